// Stand-in for the Kuaishou (KS) content SDK, a closed SDK that no registry serves.
// A content (draw video) page for one scene; its fragment shows the page name and scene id.
package com.kwad.sdk.api;

import androidx.fragment.app.Fragment;

public final class KsContentPage {
    private final long posId;
    private Fragment fragment;

    KsContentPage(long posId) {
        this.posId = posId;
    }

    public Fragment getFragment() {
        if (fragment == null) {
            fragment = KsPageFragment.newInstance("KsContentPage", posId);
        }
        return fragment;
    }
}
