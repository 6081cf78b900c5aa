/*
 * Binder plumbing for an interface with no declared calls: a stub bound to its descriptor, a proxy
 * that only keeps the remote binder, and asInterface, which prefers the local stub over a new
 * proxy.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.deviceid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface DidAidlInterface extends IInterface {

    /**
     * Without an onTransact override, all transaction codes reach Binder's default handling.
     */
    public abstract static class DidAidlInterfaceStub extends Binder implements DidAidlInterface {
        private static final String DESCRIPTOR = "com.asus.msa.SupplementaryDID.IDidAidlInterface";

        public DidAidlInterfaceStub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static class DidAidlInterfaceProxy implements DidAidlInterface {
            public IBinder remote;

            public DidAidlInterfaceProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }
        }

        public static DidAidlInterface asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // Finds the stub only when it lives in this process; any other binder is wrapped in a
            // proxy.
            IInterface localInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (localInterface == null || !(localInterface instanceof DidAidlInterface)) {
                return new DidAidlInterfaceProxy(iBinder);
            }
            return (DidAidlInterface) localInterface;
        }
    }
}
