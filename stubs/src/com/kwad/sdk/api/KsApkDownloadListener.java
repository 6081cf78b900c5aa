// Stand-in for the Kuaishou (KS) ad SDK, a closed SDK that no registry serves.
// Download progress of the app a native ad promotes.
package com.kwad.sdk.api;

public interface KsApkDownloadListener {
    void onIdle();

    void onDownloadStarted();

    void onProgressUpdate(int progress);

    void onDownloadFinished();

    void onDownloadFailed();

    void onInstalled();

    void onPaused(int progress);
}
