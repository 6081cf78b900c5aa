package com.ralrevel.aikan.login

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.ralrevel.aikan.R
import com.ralrevel.aikan.api.AuthService
import com.ralrevel.aikan.api.NetworkService
import com.ralrevel.aikan.dto.res.LoginRes

/**
 * The phone + SMS code login behind both LoginActivity and LoginDialog, so the two screens share
 * one flow. It binds the views of layout login_form under root, asks the backend for a code, logs
 * in, and saves the account where NetworkService and UserInfoActivity read it.
 */
class LoginForm(root: View, private val onLoggedIn: () -> Unit) {

    companion object {
        const val NICK_NAME_KEY = "aikan_nick_name"
        const val HEAD_PIC_KEY = "aikan_head_pic"

        // Seconds before another code may be asked for.
        private const val RESEND_SECONDS = 60

        /** Saves the logged-in account; every later request carries its token. */
        @JvmStatic
        fun saveAccount(context: Context, account: LoginRes) {
            // apply() writes to disk in the background, but the values can be read back at once.
            context.getSharedPreferences(NetworkService.ACCOUNT_PREFS, Context.MODE_PRIVATE)
                .edit()
                .putString(NetworkService.TOKEN_KEY, account.token)
                .putString(NICK_NAME_KEY, account.nickName)
                .putString(HEAD_PIC_KEY, account.headPic)
                .apply()
        }
    }

    private val context: Context = root.context
    private val authService = AuthService(context)
    // AuthService answers on OkHttp's threads; every view change is posted here.
    private val mainHandler = Handler(Looper.getMainLooper())

    private val phoneInput: EditText = root.findViewById(R.id.login_phone)
    private val codeInput: EditText = root.findViewById(R.id.login_code)
    private val sendCodeButton: TextView = root.findViewById(R.id.login_send_code)
    private val loginButton: Button = root.findViewById(R.id.login_button)

    /**
     * 0 means no countdown is running.
     */
    private var secondsLeft = 0
    private var closed = false

    private val countdown = object : Runnable {
        override fun run() {
            // Decremented before showing, so starting at 61 first shows "60s后重发". The step that
            // reaches 0 comes 60 seconds later and re-enables the button.
            secondsLeft--
            if (secondsLeft <= 0) {
                sendCodeButton.isEnabled = true
                sendCodeButton.text = "获取验证码"
            } else {
                sendCodeButton.text = "${secondsLeft}s后重发"
                mainHandler.postDelayed(this, 1000)
            }
        }
    }

    init {
        sendCodeButton.setOnClickListener { sendCode() }
        loginButton.setOnClickListener { login() }
    }

    private fun sendCode() {
        val phone = phoneInput.text.toString().trim()
        if (phone.isEmpty()) {
            toast("请输入手机号")
            return
        }
        // Disabled while the request runs, so a double tap sends one code. Failure re-enables it;
        // success leaves it to the countdown.
        sendCodeButton.isEnabled = false
        authService.verifyCode(phone, { response ->
            onMain {
                toast(response.msg ?: "验证码已发送")
                secondsLeft = RESEND_SECONDS + 1
                countdown.run()
            }
        }, { message ->
            // The backend's reason (e.g. a malformed number) is shown as it is.
            onMain {
                sendCodeButton.isEnabled = true
                toast(message)
            }
        })
    }

    private fun login() {
        val phone = phoneInput.text.toString().trim()
        val code = codeInput.text.toString().trim()
        if (phone.isEmpty()) {
            toast("请输入手机号")
            return
        }
        if (code.isEmpty()) {
            toast("请输入验证码")
            return
        }
        // Disabled while the request runs; both answers enable it again.
        loginButton.isEnabled = false
        authService.doLogin(phone, code, { response ->
            // Saved even if the screen has closed meanwhile: the login did happen.
            response.data?.let { saveAccount(context, it) }
            onMain {
                loginButton.isEnabled = true
                toast("登录成功")
                onLoggedIn()
            }
        }, { message ->
            // A wrong or expired code comes back here with the backend's message.
            onMain {
                loginButton.isEnabled = true
                toast(message)
            }
        })
    }

    /** Stops the countdown and drops answers that arrive after the screen has gone. */
    fun close() {
        closed = true
        // Null drops every pending post on this handler: the countdown and any queued onMain
        // blocks.
        mainHandler.removeCallbacksAndMessages(null)
    }

    private fun onMain(block: () -> Unit) {
        mainHandler.post {
            // Checked when the block runs, so anything posted after close() is dropped too.
            if (!closed) {
                block()
            }
        }
    }

    private fun toast(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}
