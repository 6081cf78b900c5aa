/*
 * Binder plumbing with no declared calls: a descriptor-bound stub, a proxy holding the remote
 * binder, and asInterface choosing between them.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.deviceid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface OpenID extends IInterface {

    /**
     * Incoming transactions get only Binder's default handling, since onTransact is not
     * overridden.
     */
    public abstract static class OpenIDStub extends Binder implements OpenID {
        private static final String DESCRIPTOR = "com.heytap.openid.IOpenID";

        public OpenIDStub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static class OpenIDProxy implements OpenID {
            public IBinder remote;

            public OpenIDProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }
        }

        public static OpenID asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // Succeeds only for a same-process stub; anything else gets a proxy.
            IInterface localInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (localInterface == null || !(localInterface instanceof OpenID)) {
                return new OpenIDProxy(iBinder);
            }
            return (OpenID) localInterface;
        }
    }
}
