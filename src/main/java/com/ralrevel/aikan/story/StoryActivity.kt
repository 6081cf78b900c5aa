/*
 * Launcher screen for the story section: each of its four buttons opens one screen through a plain
 * explicit intent with no extras, so each target screen must be able to start without arguments.
 */
package com.ralrevel.aikan.story

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.ralrevel.aikan.R
import com.ralrevel.aikan.login.LoginActivity

class StoryActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.story_activity)

        findViewById<View>(R.id.btn_story_home).setOnClickListener {
            val intent = Intent(this, StoryHomeActivity::class.java)
            startActivity(intent)
        }

        findViewById<View>(R.id.btn_story_api).setOnClickListener {
            val intent = Intent(this, StoryApiActivity::class.java)
            startActivity(intent)
        }

        // The login button opens the shared LoginActivity from the login package rather than a
        // story screen, and this screen expects no result back from it.
        findViewById<View>(R.id.btn_story_login).setOnClickListener {
            val intent = Intent(this, LoginActivity::class.java)
            startActivity(intent)
        }

        findViewById<View>(R.id.btn_reader).setOnClickListener {
            val intent = Intent(this, StoryReaderConfigActivity::class.java)
            startActivity(intent)
        }
    }

}
