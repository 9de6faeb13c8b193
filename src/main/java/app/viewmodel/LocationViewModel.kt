package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.model.TraceData

class LocationViewModel : ViewModel() {
    /**
     * Uses kotlin.Pair; it holds no value until one is posted.
     */
    val location = MutableLiveData<Pair<Int, TraceData>>()

    val historyTracks get() = location
}
