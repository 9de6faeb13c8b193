/*
 * Shows the family login form and starts an auth-code login from it. onCreate sets the window
 * background, creates the progress dialog and the SearchViewModel, and positions a guideline at a
 * tenth of the screen height. clickLogin, bound to the buttons, does one of three things: it
 * launches runLoginByAuthCode when both input fields have text, shows an error dialog when either
 * is empty, or closes the screen.
 */
package com.solnonia.mytracker.view

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.solnonia.myangel.R
import com.solnonia.mytracker.AppSetup
import com.solnonia.mytracker.BaseActivity
import app.binding.FormBinding
import app.dialog.ConfirmDialog
import app.dialog.ProgressDialog
import app.factory.ViewModelFactory
import kotlinx.coroutines.launch
import app.listener.runLoginByAuthCode
import app.viewmodel.SearchViewModel

class FamilyLoginActivity : BaseActivity() {
    lateinit var familyLoginViewModel: SearchViewModel
    lateinit var progressBarDialog: ProgressDialog
    lateinit var binding: FormBinding

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        binding = FormBinding.inflate(layoutInflater)
        setContentView(binding.getRoot())

        window.setBackgroundDrawable(
            ResourcesCompat.getDrawable(
                resources,
                R.drawable.bg_login_window,
                theme
            )
        )
        // Lateinit fields throw if read before they are set, so onCreate must run before
        // clickLogin uses them.
        progressBarDialog = ProgressDialog(this)
        val factory: ViewModelFactory = ViewModelFactory()
        // ViewModelProvider keeps the same SearchViewModel for this activity across configuration
        // changes.
        familyLoginViewModel = ViewModelProvider(this, factory).get(SearchViewModel::class.java)
        (binding.divider as Guideline).setGuidelineBegin((AppSetup.screenHeight * 0.1).toInt())

    }

    fun clickLogin(view: View?) {

        // A null view matches no branch, so nothing happens.
        when (view?.id) {
            (binding.button as Button).id ->

                if (binding.input.length() != 0 && (binding.adapter as EditText).length() != 0) {
                    // viewModelScope ties the login coroutine to the view model, so it survives
                    // rotation and is cancelled when the view model is cleared.
                    familyLoginViewModel.viewModelScope.launch(
                        block = {
                            runLoginByAuthCode(this@FamilyLoginActivity)
                        }
                    )
                } else {
                    val dialogHelper = ConfirmDialog()
                    val dialogMessage = getString(R.string.family_auth_empty)
                    val btnText = getString(R.string.dialog_done_text)
                    dialogHelper.showOneButton(
                        this@FamilyLoginActivity,
                        dialogMessage,
                        btnText,
                        null,
                        true,
                        "TYPE_CROSS"
                    )
                }
            (binding.checkBox as AppCompatButton).id -> {
                // The second button only closes the screen, without any login attempt.
                finish()
            }
        }
    }
}
