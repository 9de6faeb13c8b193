/*
 * Android ViewModel with an empty body that holds no state and no methods.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel

class ShellViewModel : ViewModel() {
}
