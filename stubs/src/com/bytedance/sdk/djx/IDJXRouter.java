// Stand-in for the closed short-drama SDK (com.bytedance.sdk.djx), served by no registry.
// Host routes the SDK calls into; a widget asks for login before it stores a favourite.
package com.bytedance.sdk.djx;

public interface IDJXRouter {
    /** The host shows its login screen and answers onSuccess(true) once the user is signed in. */
    void onLogin(IDJXService.IDJXCallback<Boolean> callback);
}
