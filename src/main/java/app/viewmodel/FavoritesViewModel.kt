/*
 * ViewModel that creates a local LiveData in init and exposes no members.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class FavoritesViewModel : ViewModel() {
	init {
		val favoritesTextData = MutableLiveData<String>()
	}
}
