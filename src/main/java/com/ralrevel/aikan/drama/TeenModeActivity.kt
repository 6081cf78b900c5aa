/*
 * Shows a switch for teen mode whose state and password live in the aikan_dpholder_key
 * preferences. Each tap is undone at once, and a password dialog decides the outcome. Confirming a
 * switch-on stores the typed password and sets is_teen. Confirming a switch-off checks the
 * password first and then clears both. Either success then calls PackageUtil.restartApp, and
 * cancelling leaves the switch as it was before the tap.
 */
package com.ralrevel.aikan.drama

import android.content.Context
import android.content.DialogInterface
import android.content.SharedPreferences
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.EditText
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.kyleduo.switchbutton.SwitchButton
import com.ralrevel.aikan.App
import com.ralrevel.aikan.R
import com.ralrevel.aikan.utils.PackageUtil

class TeenModeActivity : AppCompatActivity() {
    private  var  mainApplication : App? = null
    internal lateinit var myTeenModeButton: SwitchButton
    /**
     * Holds is_teen and teen_password; it is opened in onCreate before the switch state is read.
     */
    internal lateinit var sharedPref: SharedPreferences
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_drama_teen_mode)
        mainApplication = application as App
        sharedPref = this.getSharedPreferences("aikan_dpholder_key", Context.MODE_PRIVATE);
        myTeenModeButton = findViewById(R.id.my_teen_mode_btn);
        // The switch starts off when is_teen was never written.
        myTeenModeButton.isChecked = sharedPref.getBoolean("is_teen", false);
        myTeenModeButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // An unchecked state here is treated as a request to turn the mode off, matching
                // the dialog text below.
                if(myTeenModeButton.isChecked == false){
                    // Put the switch back on; it only goes off after a correct password.
                    myTeenModeButton.isChecked = true
                    val input = EditText(this@TeenModeActivity)
                    input.hint = "请输入密码"
                    input.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                    val builder = AlertDialog.Builder(this@TeenModeActivity)
                    builder.setTitle("验证")
                    builder.setMessage("请输入密码以确认关闭青少年模式，将重启应用！")
                    builder.setView(input)
                    builder.setPositiveButton("确认",
                        DialogInterface.OnClickListener { dialog, whichButton ->
                            val enteredPassword = input.text.toString()
                            // A missing key and a cleared password both read as the empty string.
                            val savedPassword = sharedPref.getString("teen_password", "")
                            // An empty saved password accepts any entry, so a mode switched on
                            // with a blank password goes off without one. Otherwise the entry must
                            // match exactly, e.g. saved 1234 and typed 1234.
                            if (savedPassword != enteredPassword && savedPassword != "") {
                                Toast.makeText(builder.context, "密码错误", Toast.LENGTH_SHORT).show()
                                myTeenModeButton.isChecked = true
                            } else {
                                // Both keys are reset so a later switch-on starts without a
                                // password.
                                sharedPref.edit().putBoolean("is_teen", false).apply()
                                sharedPref.edit().putString("teen_password", "").apply()
                                myTeenModeButton.isChecked = false
                                Toast.makeText(builder.context, "青少年模式已关闭", Toast.LENGTH_SHORT).show()
                                PackageUtil.restartApp(builder.context)
                            }
                        }).setNegativeButton("取消",
                        DialogInterface.OnClickListener { dialog, whichButton ->
                            myTeenModeButton.isChecked = true
                        })
                    builder.show()
                }else{
                    // This is the switch-on branch: the tap is reverted until the dialog is
                    // confirmed.
                    myTeenModeButton.isChecked = false
                    val input = EditText(this@TeenModeActivity)
                    input.hint = "请输入密码"
                    input.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                    val builder = AlertDialog.Builder(this@TeenModeActivity)
                    builder.setTitle("验证")
                    builder.setMessage("请输入密码以确认开启青少年模式，将重启应用！")
                    builder.setView(input)
                    builder.setPositiveButton("确认",
                        DialogInterface.OnClickListener { dialog, whichButton ->
                            val password = input.text.toString()
                            // Whatever was typed, empty included, becomes the password that the
                            // switch-off check compares against.
                            sharedPref.edit().putString("teen_password", password).apply()
                            sharedPref.edit().putBoolean("is_teen", true).apply()
                            myTeenModeButton.isChecked = true
                            Toast.makeText(builder.context, "青少年模式已开启,将重启应用", Toast.LENGTH_SHORT).show()
                            // The mode takes effect through the restart, after both values have
                            // been written with apply.
                            PackageUtil.restartApp(builder.context)
                        }).setNegativeButton("取消",
                        DialogInterface.OnClickListener { dialog, whichButton ->
                            myTeenModeButton.isChecked = false
                        })
                    builder.show()
                }
            }
        });
    }
}
