// Stand-in for the Alipay mobile RPC client (mrpc), a closed SDK that no registry serves.
// RPC config: the gateway URL every call of a service proxy is posted to.
package com.alipay.android.phone.mrpc.core;

public class aa {
    private String gatewayUrl;

    public aa() {}

    /** Sets the gateway URL. */
    public void a(String url) {
        this.gatewayUrl = url;
    }

    String gatewayUrl() {
        return gatewayUrl;
    }
}
