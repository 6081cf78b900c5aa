// Stand-in for the Sigmob ad SDK, a closed SDK that no registry serves.
// App credentials and privacy controller passed to WindAds.startWithOptions.
package com.sigmob.windad;

public final class WindAdOptions {
    private final String appId;
    private final String appKey;
    private WindCustomController customController;

    public WindAdOptions(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    public void setCustomController(WindCustomController controller) {
        this.customController = controller;
    }
}
