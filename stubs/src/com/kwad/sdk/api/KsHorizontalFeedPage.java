// Stand-in for the Kuaishou (KS) content SDK, a closed SDK that no registry serves.
// A horizontal video feed page for one scene; its fragment shows the page name and scene id.
package com.kwad.sdk.api;

import androidx.fragment.app.Fragment;

public final class KsHorizontalFeedPage {
    private final long posId;
    private Fragment fragment;

    KsHorizontalFeedPage(long posId) {
        this.posId = posId;
    }

    public Fragment getFragment() {
        if (fragment == null) {
            fragment = KsPageFragment.newInstance("KsHorizontalFeedPage", posId);
        }
        return fragment;
    }
}
