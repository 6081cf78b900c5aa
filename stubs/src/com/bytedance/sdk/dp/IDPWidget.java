// Stand-in for the closed video SDK (com.bytedance.sdk.dp), served by no registry.
// A widget the SDK builds: a fragment the host adds to its own layout.
package com.bytedance.sdk.dp;

import androidx.fragment.app.Fragment;

public interface IDPWidget {
    Fragment getFragment();
}
