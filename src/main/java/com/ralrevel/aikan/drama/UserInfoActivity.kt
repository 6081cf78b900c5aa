/*
 * Lets a signed-in user change nickname and avatar, reading both from the aikan_account_key
 * preferences in onResume and returning to MainActivity when no token is stored. Tapping the
 * avatar opens an image chooser. The picked image is copied to the cache and passed to
 * ImageUploadService with an UploadCallback built on this activity. The confirm button sends the
 * nickname together with newImageUrl through AuthService, then writes both back to preferences and
 * leaves for MainActivity.
 */
package com.ralrevel.aikan.drama

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView

import com.squareup.picasso.Picasso
import com.ralrevel.aikan.BaseActivity
import com.ralrevel.aikan.MainActivity
import com.ralrevel.aikan.R
import com.ralrevel.aikan.api.AuthService
import com.ralrevel.aikan.api.ImageUploadService
import com.ralrevel.aikan.utils.CircleTransform

import java.io.File

class UserInfoActivity : BaseActivity() {

    /**
     * Built on first use, so only when an image is actually uploaded.
     */
    private val imageUploadService: ImageUploadService by lazy {
        ImageUploadService(this)
    }

    private lateinit var sharedPref: SharedPreferences

    /**
     * Not private, like newImageUrl, so code holding this activity can reload the avatar into it.
     */
    lateinit var profileImage: ImageView
    private lateinit var nickname: EditText
    private lateinit var confirmBtn: Button

    private var token: String? = null
    private var imageUrl: String? = null
    /**
     * This is the address sent by updateUserInfo; it is internal so code outside this class can
     * read and change it.
     */
    internal var newImageUrl: String? = null


    private val SELECT_IMAGE_REQUEST_CODE = 1

    /**
     * Copies the picked picture into the cache, since a picked content URI has no file path on
     * Android 10+ and the picker's read grant covers only the stream. Null when it can't be read.
     */
    private fun copyToCache(uri: Uri): File? {
        val type = contentResolver.getType(uri)
        // The extension follows the MIME type, e.g. image/png gives avatar_upload.png, and falls
        // back to jpg when the type or its mapping is unknown.
        val ext = type?.let { MimeTypeMap.getSingleton().getExtensionFromMimeType(it) } ?: "jpg"
        // There is one fixed name per extension, so each pick overwrites the last copy.
        val file = File(cacheDir, "avatar_upload.$ext")
        return try {
            val input = contentResolver.openInputStream(uri) ?: return null
            input.use { source -> file.outputStream().use { source.copyTo(it) } }
            file
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }


    private fun selectImage() {
        val intent = Intent()
        intent.type = "image/*"
        intent.action = Intent.ACTION_GET_CONTENT
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), SELECT_IMAGE_REQUEST_CODE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Nothing is uploaded when no data came back or the URI could not be copied.
        if (requestCode == SELECT_IMAGE_REQUEST_CODE && data != null) {
            val imageUri: Uri? = data.data
            val imageFile: File? = imageUri?.let { copyToCache(it) }

            if (imageFile != null) {
                // Success is handled by UploadCallback; this lambda only covers failure and
                // ignores the message.
                imageUploadService.uploadImages(imageFile, UploadCallback(this), { errorMessage ->
                    // 处理网络请求失败的情况
                    showToast("头像更新失败，稍后再试")
                })
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_drama_user_info)
        profileImage = findViewById(R.id.profile_image)
        nickname = findViewById(R.id.nickname)
        confirmBtn = findViewById(R.id.confirm_button)

        // The picker grants read access to what the user picks, so no storage permission is
        // asked for (READ_EXTERNAL_STORAGE is never granted on Android 13+).
        profileImage.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                selectImage()
            }
        })

        confirmBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val newNickname = nickname.text.toString()
                updateUserInfo(newNickname)
            }
        })

    }

    public override fun onResume() {
        super.onResume()
        // It is read on every resume and assigned here rather than in onCreate, so updateUserInfo
        // relies on onResume having run first.
        sharedPref = this.getSharedPreferences("aikan_account_key", Context.MODE_PRIVATE)
        token = sharedPref.getString("aikan_token", "")
        // A missing or empty token means no one is signed in.
        if (token==null || token?.length == 0) {
            finish()
            startActivity(Intent(this, MainActivity::class.java))
        }else{
            val userName = sharedPref.getString("aikan_nick_name", "")
            val imageUrl = sharedPref.getString("aikan_head_pic", "")
            nickname.setText(userName)
            // Seeding from the stored address means confirming without a new upload keeps the
            // current avatar.
            newImageUrl = imageUrl
            // Picasso refuses an empty address, and a new account has no picture yet.
            val request = if (imageUrl.isNullOrEmpty()) {
                Picasso.get().load(R.drawable.avatar_male)
            } else {
                Picasso.get().load(imageUrl)
            }
            request.transform(CircleTransform())
            request.into(profileImage)
        }
    }

    fun updateUserInfo(newNickname: String){
        val authService = AuthService(this)
        // The !! throws if newImageUrl is null; onResume sets it before the button can be tapped.
        authService.updateUserInfo(newNickname, newImageUrl!!, { response ->
            showToast("更新成功")
            val edit: SharedPreferences.Editor = sharedPref.edit()
            edit.putString("aikan_nick_name", newNickname)
            // These are saved only after the server accepts them, so the next onResume shows what
            // was sent.
            edit.putString("aikan_head_pic", newImageUrl)
            edit.apply()
            // The answer arrives on OkHttp's thread; leaving the screen belongs on the main one.
            runOnUiThread {
                finish()
                val intent = Intent(this@UserInfoActivity, MainActivity::class.java)
                startActivity(intent)
            }
        }, { errorMessage ->
            showToast("更新失败")
        })
    }

}
