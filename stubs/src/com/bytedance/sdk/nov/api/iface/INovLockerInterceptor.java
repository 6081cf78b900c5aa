// Stand-in for the story (novel) SDK com.bytedance.sdk.nov, which is closed and served by no registry.
// When set, decides for each page whether the locker covers it (instead of the catalogue's lock flags).
package com.bytedance.sdk.nov.api.iface;

import com.bytedance.sdk.nov.api.model.NovPage;

public interface INovLockerInterceptor {
    boolean onInterceptPage(NovPage page);
}
