/*
 * Constants: the site id App passes to ad SDK init, and a settings file name.
 */
package com.ralrevel.aikan

object DemoConst {

    const val SITE_ID = "YOUR_SITE_ID"

    const val SDK_SETTINGS_CONFIG = "SDK_Setting_5605647.json"

}
