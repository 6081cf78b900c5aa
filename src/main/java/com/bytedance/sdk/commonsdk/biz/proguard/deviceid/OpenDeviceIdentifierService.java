/*
 * Binder plumbing with no declared calls: the stub attaches its descriptor, the proxy keeps the
 * remote binder for asBinder, and asInterface returns the local stub when present, otherwise a
 * proxy.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.deviceid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface OpenDeviceIdentifierService extends IInterface {

    /**
     * No onTransact override, so incoming transactions are handled only by Binder's defaults.
     */
    public abstract static class OpenDeviceIdentifierServiceStub extends Binder implements OpenDeviceIdentifierService {
        private static final String DESCRIPTOR = "com.uodis.opendevice.aidl.OpenDeviceIdentifierService";

        public OpenDeviceIdentifierServiceStub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static class OpenDeviceIdentifierServiceProxy implements OpenDeviceIdentifierService {
            public IBinder remote;

            public OpenDeviceIdentifierServiceProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }
        }

        public static OpenDeviceIdentifierService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // Returns null for a binder from another process, in which case the binder is wrapped
            // in a new proxy.
            IInterface localInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (localInterface == null || !(localInterface instanceof OpenDeviceIdentifierService)) {
                return new OpenDeviceIdentifierServiceProxy(iBinder);
            }
            return (OpenDeviceIdentifierService) localInterface;
        }
    }
}
