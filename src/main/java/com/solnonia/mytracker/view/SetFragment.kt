/*
 * Builds the settings screen: it inflates the layout, requires every expected child view to exist
 * and packs them into a SetBinding, then attaches a SettingsItemClickListener with an integer code
 * to each row. For a row gated by AppSetup.isFunctionAvailable, the available case gets one code
 * and the unavailable case gets the next one up, and the row is dimmed and greyed. The fragment
 * acts as its own CoroutineScope on the main dispatcher. showPayRightNowDialog uses that scope to
 * log out, clear DeviceDataStore and restart at LoginActivity.
 */
package com.solnonia.mytracker.view

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBindings
import app.api.LogoutApi
import app.binding.ActionBarBinding
import databinding.SetBinding
import app.config.DeviceDataStore
import app.dialog.ConfirmDialog
import app.factory.ViewModelFactory
import app.listener.SettingsItemClickListener
import app.security.prefs.EncryptedPrefDelegate
import app.viewmodel.ReviewViewModel
import com.solnonia.mytracker.AppSetup
import com.solnonia.mytracker.BaseFragment
import com.solnonia.myangel.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class SetFragment : BaseFragment(), CoroutineScope {

    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the scope or its other
     * children.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * Delegating to scope makes every launch in this class run on Dispatchers.Main.
     */
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext
    /**
     * Assigned in onCreateView, so reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: SetBinding
    lateinit var dialog: ConfirmDialog

    lateinit var viewModel: ReviewViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Scoped to this fragment, so the same ReviewViewModel instance is returned for the
        // fragment's lifetime.
        viewModel = ViewModelProvider(this, ViewModelFactory()).get(ReviewViewModel::class.java)
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        val root: View = inflater.inflate(R.layout.fragment_set,container,false)

        // Looks up a required child view and fails with the view's resource name when it is missing.
        fun <T : View> requireChild(id: Int): T =
            ViewBindings.findChildViewById<T>(root, id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

        // The action bar is a nested layout bound from its own container view, and it fails
        // through requireChild if that container is absent.
        val actionBar = ActionBarBinding.bind(requireChild(R.id.clActionBar))
        // ivAccountInfo is only required to exist, it is not kept in the binding.
        requireChild<ImageView>(R.id.ivAccountInfo)
        // The arguments are positional and must follow SetBinding's constructor order; the cast
        // throws ClassCastException if the layout root is not a CoordinatorLayout.
        binding = SetBinding(
            root as CoordinatorLayout ,
            actionBar ,
            requireChild(R.id.ivContactUs),
            requireChild(R.id.ivDeviceManagement),
            requireChild(R.id.ivNotificationSetting),
            requireChild(R.id.ivPrivacyPolicy),
            requireChild(R.id.ivQA),
            requireChild(R.id.ivServicePolicy),
            requireChild(R.id.ivSetAssist),
            requireChild(R.id.ivSetDeviceWearer),
            requireChild(R.id.llAccountInfo),
            requireChild(R.id.llContactUs),
            requireChild(R.id.llDeviceManagement),
            requireChild(R.id.llNotificationSetting),
            requireChild(R.id.llPrivacyPolicy),
            requireChild(R.id.llQA),
            requireChild(R.id.llServicePolicy),
            requireChild(R.id.llSetAssist),
            requireChild(R.id.llSetDeviceWearer),
            requireChild(R.id.llSetTest2),
            // tvAccountInfo is only required to exist, it is not kept in the binding.
            requireChild<LinearLayout>(R.id.llSetTest3).also { requireChild<TextView>(R.id.tvAccountInfo) },
            requireChild(R.id.tvContactUs),
            requireChild(R.id.tvDeviceManagement),
            requireChild(R.id.tvNotificationSetting),
            requireChild(R.id.tvPrivacyPolicy),
            requireChild(R.id.tvQA),
            requireChild(R.id.tvServicePolicy),
            requireChild(R.id.tvSetAssist),
            requireChild(R.id.tvSetDeviceWearer),
            requireChild(R.id.tvVersion)
        )
        actionBar.titleText.setText(R.string.title_set)
        binding.clActionBar.tipIcon.visibility = View.VISIBLE
        // Code 0 is the only listener on the action bar; every other code goes to a settings row.
        binding.clActionBar.tipIcon.setOnClickListener (SettingsItemClickListener (this, 0))

        // This fills the field, while showPayRightNowDialog builds its own local ConfirmDialog.
        dialog = ConfirmDialog()
        // The literal "1.1.5" is substituted into the set_app_version format; with a format of
        // "Version %s" the text would read "Version 1.1.5".
        var version = String.format(requireContext().getString(R.string.set_app_version), "1.1.5")
        binding.tvVersion.text = version

        // The wearer row needs both the read and the write function; if either one is missing it
        // takes the disabled code 10.
        if (AppSetup.isFunctionAvailable("getWearerInfo")
            && AppSetup.isFunctionAvailable("setWearerInfo")
        ) {
            binding.llSetDeviceWearer.setOnClickListener (SettingsItemClickListener (this, 9))
        } else {
            binding.llSetDeviceWearer.setOnClickListener (SettingsItemClickListener (this, 10))
            // Dimming changes only the look, because the row still has a listener and taps still
            // reach it with the disabled code.
            binding.llSetDeviceWearer.alpha = 0.3f
            binding.ivSetDeviceWearer.setImageResource(R.drawable.ic_icon_id_off)
            binding.tvSetDeviceWearer.setTextColor(Color.GRAY)
        }

        if (AppSetup.isFunctionAvailable("searchManagement")) {
            binding.llSetAssist.setOnClickListener (SettingsItemClickListener (this, 11))
        } else {
            binding.llSetAssist.setOnClickListener (SettingsItemClickListener (this, 12))
            binding.llSetAssist.alpha = 0.3f
            binding.ivSetAssist.setImageResource(R.drawable.ic_icon_menage_off)
            binding.tvSetAssist.setTextColor(Color.GRAY)
        }

        // The account row is not gated and always gets code 13.
        binding.llAccountInfo.setOnClickListener (SettingsItemClickListener (this, 13))

        if (AppSetup.isFunctionAvailable("deviceInfo")) {
            // Device management uses codes 14 and 15. The row sits out of visual order because the
            // codes follow row order and not the order of the layout.
            binding.llDeviceManagement.setOnClickListener (SettingsItemClickListener (this, 14))
        } else {
            binding.llDeviceManagement.setOnClickListener (SettingsItemClickListener (this, 15))
            binding.llDeviceManagement.alpha = 0.3f
            binding.ivDeviceManagement.setImageResource(R.drawable.ic_icon_setting_device_off)
            binding.tvDeviceManagement.setTextColor(Color.GRAY)
        }

        if (AppSetup.isFunctionAvailable("FAQ")) {
            binding.llQA.setOnClickListener (SettingsItemClickListener (this, 16))
        } else {
            binding.llQA.setOnClickListener (SettingsItemClickListener (this, 17))
            binding.llQA.alpha = 0.3f
            binding.ivQA.setImageResource(R.drawable.ic_icon_question_off)
            binding.tvQA.setTextColor(Color.GRAY)
        }
        // The policy, contact and notification rows follow the same pattern with codes 1 to 8, odd
        // when the feature is available and even when it is not.
        if (AppSetup.isFunctionAvailable("privacyPolicy")) {
            binding.llPrivacyPolicy.setOnClickListener (SettingsItemClickListener (this, 1))
        } else {
            binding.llPrivacyPolicy.setOnClickListener (SettingsItemClickListener (this, 2))
            binding.llPrivacyPolicy.alpha = 0.3f
            binding.ivPrivacyPolicy.setImageResource(R.drawable.ic_icon_security_off)
            binding.tvPrivacyPolicy.setTextColor(Color.GRAY)
        }

        if (AppSetup.isFunctionAvailable("servicePolicy")) {
            binding.llServicePolicy.setOnClickListener (SettingsItemClickListener (this, 3))
        } else {
            binding.llServicePolicy.setOnClickListener (SettingsItemClickListener (this, 4))
            binding.llServicePolicy.alpha = 0.3f
            binding.ivServicePolicy.setImageResource(R.drawable.ic_icon_terms_off)
            binding.tvServicePolicy.setTextColor(Color.GRAY)
        }

        if (AppSetup.isFunctionAvailable("contactUs")) {
            binding.llContactUs.setOnClickListener (SettingsItemClickListener (this, 5))
        } else {
            binding.llContactUs.setOnClickListener (SettingsItemClickListener (this, 6))
            binding.llContactUs.alpha = 0.3f
            binding.ivContactUs.setImageResource(R.drawable.ic_icon_contact_off)
            binding.tvContactUs.setTextColor(Color.GRAY)
        }

        if (AppSetup.isFunctionAvailable("noticeInfo")) {
            binding.llNotificationSetting.setOnClickListener (SettingsItemClickListener (this, 7))
        } else {
            binding.llNotificationSetting.setOnClickListener (SettingsItemClickListener (this, 8))
            binding.llNotificationSetting.alpha = 0.3f
            // Unlike the other disabled rows, this icon is not an "_off" drawable; the gray text
            // and alpha alone mark it disabled.
            binding.ivNotificationSetting.setImageResource(R.drawable.ic_icon_menu_inform)
            binding.tvNotificationSetting.setTextColor(Color.GRAY)
        }
        // Both test rows are still required to exist above but are always hidden here.
        binding.llSetTest2.visibility = View.GONE
        binding.llSetTest3.visibility = View.GONE

        return binding.root
    }

    /**
     * Shows a one-button notice whose text depends on the FAMILY_LOGIN preference; confirming it
     * logs out, and the screen is replaced only if the logout succeeds.
     */
    fun showPayRightNowDialog() {
        // This is a delegated local read through EncryptedPrefDelegate, with false passed as the
        // default argument.
        val familyLoginPer: Boolean by EncryptedPrefDelegate("FAMILY_LOGIN", false)
        val dialog = ConfirmDialog()
        //如果是要來使用 family 的請幫我確認一下 ！！！
        dialog.showOneButton(requireContext(), if (familyLoginPer) requireContext().getString(R.string.dialog_expired_pay_right_now_family_context) else requireContext().getString(R.string.dialog_expired_pay_right_now_context), requireContext().getString(R.string.dialog_done_text), {
            // Runs on the fragment's main-dispatcher scope, so requireContext and startActivity
            // are called on the main thread after the logout call returns.
            launch {
                val statusData = LogoutApi().logout(DeviceDataStore.loginByPhoneNumberData.token)
                // If checkStatus returns false, nothing is cleared and the user stays on this
                // screen.
                if (checkStatus(statusData)) {
                    DeviceDataStore.clear()
                    val intent = Intent()
                    intent.setClass(requireContext(), LoginActivity::class.java)
                    // NEW_TASK together with CLEAR_TASK discards the existing task, so Back from
                    // LoginActivity cannot return to this settings screen.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    startActivity(intent)
                }
            }
        }, false, "TYPE_MAIL")
    }
}
