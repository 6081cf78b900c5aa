// Stand-in for the Kuaishou (KS) ad SDK, a closed SDK that no registry serves.
// One image of a native ad's material.
package com.kwad.sdk.api;

public final class KsImage {
    private final String imageUrl;

    KsImage(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public boolean isValid() {
        return imageUrl != null && !imageUrl.isEmpty();
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
