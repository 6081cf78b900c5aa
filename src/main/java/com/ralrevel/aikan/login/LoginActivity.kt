/*
 * Puts LoginForm on a full screen bound to the content root; its callback sets RESULT_OK, then
 * finishes.
 */
package com.ralrevel.aikan.login

import android.app.Activity
import android.os.Bundle
import android.view.View
import com.ralrevel.aikan.BaseActivity
import com.ralrevel.aikan.R

/** Phone + SMS code login as a screen; on success it closes with RESULT_OK. */
class LoginActivity : BaseActivity() {

    private var form: LoginForm? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        form = LoginForm(findViewById<View>(android.R.id.content)) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun onDestroy() {
        // Stops the countdown and drops answers still in flight, so none touches this destroyed
        // screen.
        form?.close()
        super.onDestroy()
    }
}
