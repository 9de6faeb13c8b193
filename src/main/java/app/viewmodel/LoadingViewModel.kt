/*
 * ViewModel holding one Boolean LiveData that has no value until one is posted.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class LoadingViewModel : ViewModel() {
    val loading = MutableLiveData<Boolean>()
}
