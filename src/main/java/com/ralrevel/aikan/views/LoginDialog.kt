package com.ralrevel.aikan.views

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import com.ralrevel.aikan.R
import com.ralrevel.aikan.login.LoginForm

/**
 * The login asked for by the drama SDK (DJXRouterImpl.onLogin), over the current screen. It runs
 * the same flow as LoginActivity; after a successful login it runs the listener and closes.
 */
class LoginDialog(activity: Activity) : Dialog(activity) {

    private var loginListener: Runnable? = null
    private val form: LoginForm

    init {
        // A window feature has to be requested before setContentView, which otherwise throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view = LayoutInflater.from(context).inflate(R.layout.login_form, null)
        setContentView(view)
        // The card draws its own rounded background.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Sized after the content is set: 85% of the screen width, so 1080 px gives 918, and the
        // height follows the form.
        window?.setLayout(
            (activity.resources.displayMetrics.widthPixels * 0.85f).toInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // The listener runs before dismiss, while the dialog is still showing.
        form = LoginForm(view) {
            loginListener?.run()
            dismiss()
        }
        // The form is closed on every dismissal, including back or an outside tap, not only after
        // a login.
        setOnDismissListener { form.close() }
    }

    /**
     * The listener has to be set before the login completes, or nothing runs on success. It
     * returns this for chaining.
     */
    fun setLoginListener(listener: Runnable): LoginDialog {
        loginListener = listener
        return this
    }
}
