/*
 * ViewModel whose init creates a local LiveData and posts one text to it.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class MapViewModel : ViewModel() {
    init {
        val mapTextData = MutableLiveData<String>()
        mapTextData.postValue("地圖")
    }
}
