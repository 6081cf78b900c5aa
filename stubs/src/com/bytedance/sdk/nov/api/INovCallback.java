// Stand-in for the story (novel) SDK com.bytedance.sdk.nov, which is closed and served by no registry.
// Answer of a NovSdk.service() request, delivered on the main thread.
package com.bytedance.sdk.nov.api;

import com.bytedance.sdk.djx.model.DJXError;
import com.bytedance.sdk.djx.model.DJXOthers;

public interface INovCallback<T> {
    void onSuccess(T data, DJXOthers others);

    void onError(DJXError error);
}
