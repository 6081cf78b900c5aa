/*
 * Run as a Runnable, reloads the picture at the callback activity's newImageUrl into that
 * activity's profileImage, cropped by CircleTransform.
 */
package com.ralrevel.aikan.drama

import com.squareup.picasso.Picasso
import com.ralrevel.aikan.utils.CircleTransform

class ProfileImageRefresh(private val callback: UploadCallback) : Runnable {
    override fun run() {
        // 重新加载圆形头像
        val request = Picasso.get().load(callback.activity?.newImageUrl)
        request.transform(CircleTransform())
        request.into(callback.activity?.profileImage)
    }
}
