package com.ralrevel.aikan.drama

import com.ralrevel.aikan.dto.ApiResponse
import com.ralrevel.aikan.dto.res.UploadPicRes
import java.lang.ref.WeakReference

/**
 * Takes the upload's answer: keeps the new picture's address on the profile screen and redraws
 * the picture there. The screen is held weakly, since the answer may come after it closed.
 */
class UploadCallback(activity: UserInfoActivity) : (ApiResponse<UploadPicRes>) -> Unit {
    private val activityRef = WeakReference(activity)

    val activity: UserInfoActivity?
        get() = activityRef.get()

    override fun invoke(response: ApiResponse<UploadPicRes>) {
        // When the profile screen is gone, the answer is dropped.
        val target = activity ?: return
        val url = response.data?.url
        if (url == null) {
            target.showToast("头像更新失败，稍后再试")
            return
        }
        // Stored before the refresh is posted, so the new address is in place when the refresh
        // runs.
        target.newImageUrl = url
        target.runOnUiThread(ProfileImageRefresh(this))
    }
}
