/*
 * Must run in a coroutine while the fragment is attached, since requireContext throws otherwise.
 * The token is read before anything is cleared, and if checkStatus rejects the answer nothing is
 * cleared and no screen opens.
 */
package app.listener

import android.content.Intent
import app.api.LogoutApi
import app.config.DeviceDataStore
import com.solnonia.mytracker.view.LoginActivity
import com.solnonia.mytracker.view.SetFragment

/**
 * A family login cannot pay: logs out, clears the stored data and opens the login screen, as the
 * pay-right-now dialog of SetFragment does.
 */
suspend fun SetFragment.setFragmentLoginCheck() {
    val statusData = LogoutApi().logout(DeviceDataStore.loginByPhoneNumberData.token)
    if (checkStatus(statusData)) {
        DeviceDataStore.clear()
        val intent = Intent()
        intent.setClass(requireContext(), LoginActivity::class.java)
        // NEW_TASK with CLEAR_TASK removes every activity of the old task, so Back cannot lead to
        // screens of the signed-out account.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
    }
}
