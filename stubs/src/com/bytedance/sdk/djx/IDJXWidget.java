// Stand-in for the closed short-drama SDK (com.bytedance.sdk.djx), served by no registry.
// A widget the SDK builds: a fragment the host adds itself, plus teardown and scroll-to-top.
package com.bytedance.sdk.djx;

import androidx.fragment.app.Fragment;

public interface IDJXWidget {
    Fragment getFragment();

    void destroy();

    void scrollToTop();
}
