package com.ralrevel.aikan.drama

import com.bytedance.sdk.commonsdk.biz.proguard.j5.t
import com.ralrevel.aikan.utils.CircleTransform

/**
 * Reloads the profile image from the URL held by the upload callback's activity, drawn as a
 * circle.
 */
class ProfileImageRefresh(private val callback: UploadCallback) : Runnable {
    override fun run() {
        // 重新加载圆形头像
        val request = t.h().l(callback.activity?.newImageUrl)
        request.i(CircleTransform())
        request.e(callback.activity?.profileImage)
    }
}
