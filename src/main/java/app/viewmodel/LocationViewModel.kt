package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.common.Pair
import app.model.TraceData

class LocationViewModel : ViewModel() {
    /**
     * Uses app.common.Pair, not kotlin.Pair; it holds no value until one is posted.
     */
    val location = MutableLiveData<Pair<Int, TraceData>>()
}
