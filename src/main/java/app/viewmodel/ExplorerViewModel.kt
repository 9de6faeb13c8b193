package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.FenceApi
import app.model.FencingUpdateData

class ExplorerViewModel: ViewModel() {
    init{
        val exploreTextData = MutableLiveData<String>()
    }

    /** Sends the whole list of added, changed and dropped fences in one request. */
    suspend fun updateAllDeviceFencing(fences: ArrayList<FencingUpdateData>) = FenceApi().updateAllDeviceFencingApi(fences)
}
