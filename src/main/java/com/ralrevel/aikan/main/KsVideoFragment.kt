/*
 * Hosts the EAKsVideo draw video page inside fl_container, but only after the user has answered a
 * one-time prompt. On the first run (first_load unset or true), a dialog that cannot be cancelled
 * asks the user to choose. Each of its two buttons stores is_teen, clears first_load and embeds
 * the page. On later runs, the page is embedded at once. isInited stops a second embed while the
 * view lives and is cleared when the view or the fragment is destroyed, so the next view embeds
 * again.
 */
package com.ralrevel.aikan.main

import android.content.Context.MODE_PRIVATE
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.evvanor.adsdk.facade.EAKsVideo
import com.ralrevel.aikan.R

/**
 * 快手视频
 */
class KsVideoFragment : Fragment() {
    private var TAG = "KsVideoFragment"

    /**
     * The embedded page, kept so that onPause can be passed on to it.
     */
    private var fragment: Fragment? = null
    /**
     * Becomes true only after a draw page is committed; if EAKsVideo returns null it stays false,
     * so a later init call tries again.
     */
    private var isInited: Boolean = false

    private fun initDrawWidget() {
        val drawVideoFragment = EAKsVideo.getInstance().setContext(requireActivity())
            .drawVideoFragment
        drawVideoFragment?.let {
            fragment = it
            val fragmentManager = childFragmentManager
            val fragmentTransaction = fragmentManager.beginTransaction()
            fragmentTransaction.replace(R.id.fl_container, it)
            // Runs the replace at once instead of queueing it, and still goes through after the
            // fragment's state has been saved.
            fragmentTransaction.commitNowAllowingStateLoss()
            isInited = true
        }
    }


    fun init() {
        // init is public, so it may be called before the fragment is attached; it returns early in
        // that case.
        if (!isAdded) {
            return
        }
        if (isInited) {
            return
        }
        val sharedPref = requireActivity().getSharedPreferences(
            "aikan_dpholder_key", MODE_PRIVATE
        )
        // first_load defaults to true, so on a fresh install the dialog is shown.
        val firstLoad = sharedPref.getBoolean("first_load", true)
        if (firstLoad) {
            val view = layoutInflater.inflate(R.layout.dj_dialog_isteen, null)
            // The dialog cannot be cancelled, so back and outside taps do not close it; only the
            // two buttons do, and each one stores a choice.
            val dialog = AlertDialog.Builder(requireContext())
                .setCancelable(false)
                .setView(view)
                .create()
            val cancelButton = view.findViewById<TextView>(R.id.teen_cancel_button)
            cancelButton?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    dialog.dismiss()
                    // The cancel button stores false and the confirm button stores true; both then
                    // clear first_load, so the dialog is shown once.
                    sharedPref.edit().putBoolean("is_teen", false).apply()
                    sharedPref.edit().putBoolean("first_load", false).apply()
                    initDrawWidget()
                }
            })
            val confirmButton = view.findViewById<TextView>(R.id.teen_confirm_button)
            confirmButton?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    dialog.dismiss()
                    sharedPref.edit().putBoolean("is_teen", true).apply()
                    sharedPref.edit().putBoolean("first_load", false).apply()
                    initDrawWidget()
                }
            })
            // The window background is transparent, so only the inflated layout is drawn.
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.show()
        } else {
            initDrawWidget()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val view = LayoutInflater.from(context).inflate(R.layout.fragment_ks_video, null, false)
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the flag here and in onDestroyView lets the next onViewCreated call embed the
        // page again.
        isInited = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        isInited = false
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        val message = "onHiddenChanged $hidden"
    }

    override fun onPause() {
        super.onPause()
        // Pause is passed on to the embedded page; resume is not.
        fragment?.onPause()
    }

    override fun onResume() {
        super.onResume()

    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // init runs on every view creation, and isInited keeps it from embedding twice.
        init()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        val message = "setUserVisibleHint $isVisibleToUser ${isAdded}"
    }

}
