/*
 * Handles a tap on a Kuaishou native ad's close control by emptying and hiding the container, then
 * notifying the loader's listener.
 */
package ad;

import android.view.View;
import android.view.ViewGroup;

import com.evvanor.adsdk.service.EAADListener;

public final class NativeCloseListener implements View.OnClickListener {

    public final ViewGroup container;
    public final SelfNativeAdLoader owner;

    public NativeCloseListener(SelfNativeAdLoader loader, ViewGroup container) {
        this.owner = loader;
        this.container = container;
    }

    @Override
    public final void onClick(View v) {
        // A tap does nothing unless the loader holds a Kuaishou ad; the check reads the loader's
        // field at the moment of the click.
        if (owner.ksNativeAd != null) {
            container.removeAllViews();
            container.setVisibility(View.GONE);
            EAADListener listener = owner.listener;
            if (listener != null) {
                listener.onAdCloseClicked();
            }
        }
    }

}
