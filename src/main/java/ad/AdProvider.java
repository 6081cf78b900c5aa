/*
 * Contract for ad loaders: load2 starts fetching an ad, show displays an ad taken from the cache
 * by key, and onReport receives platform reports.
 */
package ad;

import android.content.Context;
import android.view.ViewGroup;

import com.evvanor.adsdk.dto.NativeViewConfig;
import com.evvanor.adsdk.service.EAADListener;

public interface AdProvider {
    void load2();

    void show(Context context, ViewGroup containerVG, String adKey, EAADListener listener, NativeViewConfig nativeViewConfig);
    void onReport(Object ad, int adPlatformID, int responseStatus, int eventType, String responseError);
}
