/*
 * Shows a family authorization number and code with a live countdown to their expiry. onCreate
 * reads FamilyInfoData from the intent and chooses one of three paths: an expiration time of 0
 * requests a code through callFamilyAuthCodeSuspend in the view model's scope, a future time
 * starts startCountdown, and a past time clears the display. startCountdown drives a Timer that
 * ticks once a second on a background thread and posts each display change through runOnUiThread.
 * When the countdown reaches zero, the timer clears the display and cancels itself, and onDestroy
 * also cancels it.
 */
package com.solnonia.mytracker.view

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.binding.ActionBarBinding
import app.binding.ActivitySetRelativeCodeBinding
import app.dialog.ProgressDialog
import app.factory.ViewModelFactory
import app.listener.callFamilyAuthCodeSuspend
import app.listener.RelativeCodeClickListener
import app.model.FamilyAuthInfoData
import app.model.FamilyInfoData
import app.viewmodel.LoadingViewModel
import com.solnonia.mytracker.BaseActivity
import com.solnonia.myangel.R
import kotlinx.coroutines.launch
import java.util.Timer
import java.util.TimerTask

class SetRelativeCodeActivity : BaseActivity() {
    lateinit var binding: ActivitySetRelativeCodeBinding
    lateinit var relativeViewModel: LoadingViewModel

    var familyInfo: FamilyInfoData? = null
    lateinit var progressBarDialog: ProgressDialog
    /**
     * Set to true while a countdown is running and set back to false whenever the code display is
     * cleared.
     */
    @JvmField var isCounting = false

    private var timer: Timer? = null
    companion object {
        const val DEFAULT_VALUE = 0 /** 預設整數起始值 */
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivitySetRelativeCodeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The cast is to a non-null type, so a bundle without the "familyInfoData" key throws here
        // instead of leaving familyInfo null.
        intent.extras?.let { bundle ->
            familyInfo = bundle.getSerializable("familyInfoData") as FamilyInfoData
        }

        relativeViewModel = ViewModelProvider(this, ViewModelFactory()).get(LoadingViewModel::class.java)
        progressBarDialog = ProgressDialog(this)

        ((binding.actionBar as ActionBarBinding).titleText as TextView).text = getString(R.string.title_relative_code)
        (binding.actionBar as ActionBarBinding).backIcon.visibility = View.VISIBLE

        // 點擊監聽
        (binding.actionBar as ActionBarBinding).backIcon.setOnClickListener(RelativeCodeClickListener(this, 0))
        // The three views share one listener class, and the integer argument tells them apart:
        // back is 0, next is 1 and the checkbox is 2.
        binding.nextButton.setOnClickListener(RelativeCodeClickListener(this, 1))
        binding.deviceCheckBox.setOnClickListener(RelativeCodeClickListener(this, 2))

        familyInfo?.let { info ->
            if (info.familyAuthInfo.expirationTime == 0L) {
                // An expiration time of 0 is treated as having no code yet, so a new one is
                // requested instead of counted down.
                relativeViewModel.viewModelScope.launch { callFamilyAuthCodeSuspend() }
            } else {
                if (info.familyAuthInfo.expirationTime > System.currentTimeMillis()) {
                    startCountdown(info.familyAuthInfo) //開始倒數
                } else {
                    // Performs the same reset as the end of the countdown in startCountdown, so an
                    // expired code shows "00:00" with the overlay hidden.
                    timer?.cancel()
                    timer = null

                    (binding.titleText as TextView).text = ""
                    (binding.deviceTitleText as TextView).text = ""
                    isCounting = false
                    binding.deviceImage.visibility = View.GONE
                    (binding.deviceRadioGroup as TextView).text = String.format("%02d:%02d", DEFAULT_VALUE, DEFAULT_VALUE)
                    binding.setOverLayout.visibility = View.INVISIBLE
                }
            }
        }
    }

    /**
     * 重寫 onBackPressed() 方法，並在其中執行一些額外的邏輯後呼叫 super.onBackPressed() 方法進行預設的返回行為
     */
    override fun onBackPressed() {
        // The caller receives RESULT_OK even when the user leaves with the back action.
        setResult(Activity.RESULT_OK)

        finish()
        super.onBackPressed()
    }

    override fun onDestroy() {
        // Stops the task so it cannot post view updates after the activity is destroyed.
        timer?.cancel()
        timer = null

        super.onDestroy()
    }

    fun startCountdown(familyAuthInfo: FamilyAuthInfoData) {
        (binding.titleText as TextView).text = familyAuthInfo.authNumber
        (binding.deviceTitleText as TextView).text = familyAuthInfo.authCode

        isCounting = true

        // Example: 125,400 ms remaining gives 125 s, which is 2 min and 5 s, shown as "2:05".
        var remainingTime = familyAuthInfo.expirationTime - System.currentTimeMillis()
        var remainingTimeSeconds = remainingTime / 1000
        var remainingTimeMinutes = remainingTimeSeconds / 60
        remainingTimeSeconds %= 60

        (binding.deviceRadioGroup as TextView).text = String.format("%d:%02d", remainingTimeMinutes, remainingTimeSeconds)
        // Cancels any previous timer so that repeated calls never leave two tasks counting at
        // once.
        timer?.cancel()
        timer = null
        timer = Timer()
        // The first run happens right away because the delay is 0, so 125,400 ms immediately
        // becomes 124,400 ms, shown as "2:04".
        timer?.schedule(object : TimerTask() {
            override fun run() {
                val currentRemaining = remainingTime
                // Because remainingTime is not rounded, it can step from 400 to -600, which still
                // displays "0:00". The reset branch then runs on the next tick.
                if (currentRemaining > DEFAULT_VALUE) {
                    remainingTime = currentRemaining - 1000
                    remainingTimeSeconds = remainingTime / 1000
                    remainingTimeMinutes = remainingTimeSeconds / 60
                    remainingTimeSeconds %= 60
                    // The TimerTask runs off the main thread, so view changes are posted to the UI
                    // thread.
                    runOnUiThread {
                        (binding.deviceRadioGroup as TextView).text =
                            String.format("%d:%02d", remainingTimeMinutes, remainingTimeSeconds)
                    }
                } else {
                    // 倒數結束，清除驗證碼顯示
                    runOnUiThread {
                        (binding.titleText as TextView).text = ""
                        (binding.deviceTitleText as TextView).text = ""
                        isCounting = false
                        binding.deviceImage.visibility = View.GONE
                        (binding.deviceRadioGroup as TextView).text = String.format("%02d:%02d", DEFAULT_VALUE, DEFAULT_VALUE)
                        binding.setOverLayout.visibility = View.INVISIBLE
                    }

                    // Cancelling from inside the task stops any further scheduled runs.
                    timer?.cancel()
                    timer = null
                }
            }
        }, DEFAULT_VALUE.toLong(), 1000)

        // The overlay stays visible for as long as a countdown is running and is hidden again on
        // every reset.
        binding.setOverLayout.visibility = View.VISIBLE
    }
}
