/*
 * Render callback for the KS feed ad; neither outcome changes any state or calls back to the
 * caller.
 */
package ad;

import android.view.View;

import com.kwad.sdk.api.KsFeedAd;

    public final class KsFeedRenderListener implements KsFeedAd.AdRenderListener{
        @Override
        public void onAdRenderSuccess(View view) {


        }

        @Override
        public void onAdRenderFailed(int code, String msg) {
            String logMessage = "KS Feed广告渲染失败" + code + msg;
        }
    }
