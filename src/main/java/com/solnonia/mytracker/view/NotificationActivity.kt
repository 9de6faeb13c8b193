/*
 * Forwards the intent it was launched with, extras included, to
 * NotificationUtils.NotificationIntentService under the action "Notification", then finishes
 * without showing content.
 */
package com.solnonia.mytracker.view

import android.os.Bundle
import com.solnonia.mytracker.BaseActivity
import com.solnonia.mytracker.utilities.NotificationUtils

class NotificationActivity : BaseActivity() {

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		val intent = this.intent
		intent?.setClass(this@NotificationActivity, NotificationUtils.NotificationIntentService()::class.java)!!
		intent.action = "Notification"
		startService(intent)
		finish()
	}
}
