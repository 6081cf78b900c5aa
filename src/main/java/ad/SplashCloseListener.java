/*
 * Closes a splash ad view on tap by emptying its container and notifying the CsjSplashService's
 * listener, if one is set.
 */
package ad;

import android.view.View;
import android.view.ViewGroup;

import com.evvanor.adsdk.service.EAADListener;

public final class SplashCloseListener implements View.OnClickListener {

    public final ViewGroup container;
    public final CsjSplashService owner;

    public SplashCloseListener(CsjSplashService service, ViewGroup container) {
        this.owner = service;
        this.container = container;
    }

    @Override
    public final void onClick(View v) {
        // Unlike the native close handler, this neither checks for a loaded ad nor hides the
        // container; it only removes the child views.
        container.removeAllViews();
        EAADListener listener = owner.listener;
        if (listener != null) {
            listener.onAdCloseClicked();
        }
    }

}
