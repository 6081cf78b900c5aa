/*
 * Checks that the trimmed feedback text is not empty, disables the button, and passes the text and
 * the trimmed contact to ReportService. Its callbacks may arrive off the UI thread, so both
 * results switch to it first. Success shows the server's message, or a thank-you, and closes the
 * page; failure re-enables the button and shows the error.
 */
package com.ralrevel.aikan.drama

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import com.ralrevel.aikan.BaseActivity
import com.ralrevel.aikan.R
import com.ralrevel.aikan.api.ReportService

/** "用户反馈": sends what the user writes, with an optional contact, to the backend. */
class ReportActivity : BaseActivity() {

    private lateinit var contentInput: EditText
    private lateinit var contactInput: EditText
    private lateinit var submitButton: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_report)
        contentInput = findViewById(R.id.report_content)
        contactInput = findViewById(R.id.report_contact)
        submitButton = findViewById(R.id.report_submit)
        submitButton.setOnClickListener { submit() }
    }

    private fun submit() {
        val content = contentInput.text.toString().trim()
        if (content.isEmpty()) {
            showToast("请输入反馈内容")
            return
        }
        // Disabled while the request runs, so one tap sends one report.
        submitButton.isEnabled = false
        // A new ReportService is built for each submit; an empty contact is sent as it is.
        ReportService(this).submit(content, contactInput.text.toString().trim(), { response ->
            runOnUiThread {
                showToast(response.msg ?: "感谢您的反馈")
                finish()
            }
        }, { message ->
            runOnUiThread {
                submitButton.isEnabled = true
                showToast(message)
            }
        })
    }
}
