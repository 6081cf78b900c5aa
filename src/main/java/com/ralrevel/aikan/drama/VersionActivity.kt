/*
 * Shows the app's label and "当前版本：" followed by the version name and, in full-width brackets, the
 * code from PackageUtil.
 */
package com.ralrevel.aikan.drama

import android.os.Bundle
import android.widget.TextView
import com.ralrevel.aikan.BaseActivity
import com.ralrevel.aikan.R
import com.ralrevel.aikan.utils.PackageUtil

/** "系统版本": the app's name and installed version. */
class VersionActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_version)
        // Flags 0 requests only basic package data; versionName may be null, hence the "" fallback
        // below.
        val info = packageManager.getPackageInfo(packageName, 0)
        findViewById<TextView>(R.id.version_app_name).text = applicationInfo.loadLabel(packageManager)
        findViewById<TextView>(R.id.version_name).text =
            "当前版本：" + (info.versionName ?: "") + "（" + PackageUtil.versionCode(this) + "）"
    }
}
