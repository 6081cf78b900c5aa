/*
 * Shared activity base that picks the light or dark theme from the system night mode, shows toasts
 * from any thread and opens URLs in WebViewActivity.
 */
package com.ralrevel.aikan

import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.ralrevel.aikan.drama.WebViewActivity

open class BaseActivity : AppCompatActivity() {

    /**
     * setTheme only affects views inflated afterwards, so this has to run before the content view
     * is set.
     */
    fun checkTheme(){
        val apiVersion = Build.VERSION.SDK_INT
        // There is no else branch, so an undefined night mode keeps the current theme.
        when (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
            Configuration.UI_MODE_NIGHT_NO -> {
                setTheme(R.style.AppTheme_Light)
                if (apiVersion >= Build.VERSION_CODES.M) {
                    // Dark status bar icons for the light theme, applied only on API 23 and above.
                    window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    window.statusBarColor = resources.getColor(R.color.statusBarColor)
                }
            }
            Configuration.UI_MODE_NIGHT_YES  -> {
                setTheme(R.style.AppTheme_Dark)
                if (apiVersion >= Build.VERSION_CODES.M) {
                    // Clearing the flags restores light status bar icons for the dark theme.
                    window.decorView.systemUiVisibility = 0
                    window.statusBarColor = resources.getColor(R.color.statusBarColor)
                }
            }
        }
    }

    fun showToast(message: String) {
        // Lets background callbacks show a toast without touching the UI from their own thread.
        runOnUiThread(object : Runnable {
            override fun run() {
                Toast.makeText(this@BaseActivity, message, Toast.LENGTH_SHORT).show()
            }
        })
    }

    fun showWebView(url: String) {
        val intent = Intent(this, WebViewActivity::class.java)
        // WebViewActivity has to read the url under this same extra_url key.
        intent.putExtra("extra_url", url)
        startActivity(intent)
    }
}
