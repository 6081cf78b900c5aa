// Stand-in for the Kuaishou (KS) ad SDK, a closed SDK that no registry serves.
// Init result callback, called on the main thread.
package com.kwad.sdk.api;

public interface KsInitCallback {
    void onSuccess();

    void onFail(int code, String msg);
}
