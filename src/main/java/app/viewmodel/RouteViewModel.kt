/*
 * ViewModel exposing one FunctionStateInfo LiveData that is empty until a value is posted.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.model.FunctionStateInfo

class RouteViewModel : ViewModel() {
    val route = MutableLiveData<FunctionStateInfo>()
}
