// Stand-in for the Kuaishou (KS) content SDK, a closed SDK that no registry serves.
// A vertical video feed page for one scene; its fragment shows the page name and scene id.
package com.kwad.sdk.api;

import androidx.fragment.app.Fragment;

public final class KsFeedPage {
    private final long posId;
    private Fragment fragment;

    KsFeedPage(long posId) {
        this.posId = posId;
    }

    public Fragment getFragment() {
        if (fragment == null) {
            fragment = KsPageFragment.newInstance("KsFeedPage", posId);
        }
        return fragment;
    }
}
