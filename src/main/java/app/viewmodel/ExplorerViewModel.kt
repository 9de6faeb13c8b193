package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class ExplorerViewModel: ViewModel() {
    init{
        val exploreTextData = MutableLiveData<String>()
    }
}
