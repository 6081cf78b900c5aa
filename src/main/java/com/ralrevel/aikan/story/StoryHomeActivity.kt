/*
 * Hosts the SDK's story home fragment in fl_container, but only after the SDK has started.
 * onCreate registers a bus listener and, if start already succeeded, builds the widget at once;
 * otherwise the first successful DJXStartEvent triggers init. isInited makes init run its work
 * only once, so a start event arriving after an immediate init adds no second fragment. The widget
 * is created with a default NovReaderConfig.
 */
package com.ralrevel.aikan.story

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.IDJXWidget
import com.bytedance.sdk.nov.api.NovSdk
import com.bytedance.sdk.nov.api.params.NovReaderConfig
import com.bytedance.sdk.nov.api.params.NovWidgetHomeParams
import com.ralrevel.aikan.R
import com.ralrevel.aikan.bus.Bus
import com.ralrevel.aikan.bus.BusEvent
import com.ralrevel.aikan.bus.IBusListener
import com.ralrevel.aikan.bus.event.DJXStartEvent

class StoryHomeActivity : AppCompatActivity() {

    companion object {
        private const val TAG = "DramaHomeActivity"
    }

    private var isInited = false

    private var dpWidget: IDJXWidget? = null
    private val busListener = object : IBusListener {
        override fun onBusEvent(event: BusEvent) {
            when (event) {
                is DJXStartEvent -> {
                    if (event.isSuccess) {
                        init()
                    }
                }
            }
        }

    }

    private fun init() {
        if (isInited) {
            return
        }
        // If the factory or the widget is null, isInited stays false, so a later successful start
        // event tries again.
        val factory = NovSdk.factory()
        if (factory != null) {
            val widget = factory.createStoryHome(NovWidgetHomeParams(NovReaderConfig()))
            widget?.let {
                supportFragmentManager.beginTransaction().replace(R.id.fl_container, it.getFragment()).commit()
                isInited = true
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.story_activity_home)

        Bus.getInstance().addListener(busListener)

        if (DJXSdk.isStartSuccess()) {
            init()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Removing the listener stops start events from reaching a destroyed activity and its
        // fragment manager.
        Bus.getInstance().removeListener(busListener)
    }

    private fun initWidget() {

    }
}
