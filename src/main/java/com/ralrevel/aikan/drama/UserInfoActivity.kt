package com.ralrevel.aikan.drama

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.squareup.picasso.Picasso
import com.ralrevel.aikan.BaseActivity
import com.ralrevel.aikan.MainActivity
import com.ralrevel.aikan.R
import com.ralrevel.aikan.api.AuthService
import com.ralrevel.aikan.api.ImageUploadService
import com.ralrevel.aikan.utils.CircleTransform

import java.io.File

class UserInfoActivity : BaseActivity() {

    private val imageUploadService: ImageUploadService by lazy {
        ImageUploadService(this)
    }

    private lateinit var sharedPref: SharedPreferences

    lateinit var profileImage: ImageView
    private lateinit var nickname: EditText
    private lateinit var confirmBtn: Button

    private var token: String? = null
    private var imageUrl: String? = null
    internal var newImageUrl: String? = null


    private val SELECT_IMAGE_REQUEST_CODE = 1

    private fun getPathFromURI(uri: Uri): String? {
        var res: String? = null
        var cursor: Cursor? = null
        try {
            val proj = arrayOf(MediaStore.Images.Media.DATA)
            cursor = contentResolver.query(uri, proj, null, null, null)
            // Throws if the provider has no DATA column; a null cursor leaves the result null.
            val columnIndex = cursor?.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            cursor?.moveToFirst()
            if (columnIndex != null) {
                // Content URIs that have no file path give null here, and then the upload is
                // skipped.
                res = cursor?.getString(columnIndex)
            }
        } finally {
            cursor?.close()
        }
        return res
    }


    private fun selectImage() {
        val intent = Intent()
        intent.type = "image/*"
        intent.action = Intent.ACTION_GET_CONTENT
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), SELECT_IMAGE_REQUEST_CODE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // resultCode is not checked; a cancelled picker usually gives null data, which this
        // condition rejects.
        if (requestCode == SELECT_IMAGE_REQUEST_CODE && data != null) {
            val imageUri: Uri? = data.data
            val imagePath: String? = imageUri?.let { getPathFromURI(it) }

            if (imagePath != null) {
                val imageFile = File(imagePath)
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

        profileImage.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if(ContextCompat.checkSelfPermission(this@UserInfoActivity, android.Manifest.permission.READ_EXTERNAL_STORAGE)
                    !=  PackageManager.PERMISSION_GRANTED) {
                    // The request code is the same one the picker uses; once permission is granted
                    // the user has to tap again to open the picker.
                    ActivityCompat.requestPermissions(this@UserInfoActivity,
                    arrayOf (android.Manifest.permission.READ_EXTERNAL_STORAGE),
                    SELECT_IMAGE_REQUEST_CODE )
                }else {
                    selectImage()
                }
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
        sharedPref = this.getSharedPreferences("aikan_account_key", Context.MODE_PRIVATE)
        // A missing token is read as "", so the null test and the empty test both send the user to
        // MainActivity.
        token = sharedPref.getString("aikan_token", "")
        if (token==null || token?.length == 0) {
            finish()
            startActivity(Intent(this, MainActivity::class.java))
        }else{
            val userName = sharedPref.getString("aikan_nick_name", "")
            val imageUrl = sharedPref.getString("aikan_head_pic", "")
            nickname.setText(userName)
            // Seed newImageUrl from the stored picture so that a nickname-only update sends the
            // current image.
            newImageUrl = imageUrl
            val request = Picasso.get().load(imageUrl)
            request.transform(CircleTransform())
            request.into(profileImage)
        }
    }

    fun updateUserInfo(newNickname: String){
        val authService = AuthService(this)
        // newImageUrl is set in onResume and by the upload callback; if the stored head pic is
        // absent it is "" rather than null.
        authService.updateUserInfo(newNickname, newImageUrl!!, { response ->
            showToast("更新成功")
            // Prefs are updated only after the server accepts the change, so a failure leaves the
            // local profile as it was.
            val edit: SharedPreferences.Editor = sharedPref.edit()
            edit.putString("aikan_nick_name", newNickname)
            edit.putString("aikan_head_pic", newImageUrl)
            edit.apply()
            finish()
            val intent = Intent(this@UserInfoActivity, MainActivity::class.java)
            startActivity(intent)
        }, { errorMessage ->
            showToast("更新失败")
        })
    }

}
