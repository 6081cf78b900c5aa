// Stand-in for the Alipay mobile RPC client (mrpc), a closed SDK that no registry serves.
// RPC factory: turns a service interface into a client bound to a gateway.
package com.alipay.android.phone.mrpc.core;

public interface w {
    <T> T a(Class<T> service, aa config);
}
