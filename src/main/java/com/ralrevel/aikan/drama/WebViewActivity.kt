/*
 * Hosts a full-screen WebView with JavaScript on; without the extra the page stays blank.
 */
package com.ralrevel.aikan.drama

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import com.ralrevel.aikan.BaseActivity

/** Shows the web page whose address arrives in the "extra_url" extra. */
class WebViewActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        // Setting a WebViewClient keeps followed links inside this WebView.
        webView.webViewClient = WebViewClient()
        webView.settings.javaScriptEnabled = true
        setContentView(webView)
        intent.getStringExtra("extra_url")?.let { webView.loadUrl(it) }
    }
}
