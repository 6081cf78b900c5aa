/*
 * Binder interface that declares no calls of its own: the stub attaches its descriptor so
 * same-process lookups find it, the proxy only holds the remote binder, and asInterface returns
 * the local stub or wraps the binder.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.deviceid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface DeviceidInterface extends IInterface {

    /**
     * There is no onTransact override, so every incoming code goes to Binder's default handling.
     */
    public abstract static class DeviceidInterfaceStub extends Binder implements DeviceidInterface {
        private static final String DESCRIPTOR = "com.zui.deviceidservice.IDeviceidInterface";

        public DeviceidInterfaceStub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static class DeviceidInterfaceProxy implements DeviceidInterface {
            public IBinder remote;

            public DeviceidInterfaceProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }
        }

        public static DeviceidInterface asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // A null lookup means the binder is in another process or not of this interface, so a
            // proxy wraps it.
            IInterface localInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (localInterface == null || !(localInterface instanceof DeviceidInterface)) {
                return new DeviceidInterfaceProxy(iBinder);
            }
            return (DeviceidInterface) localInterface;
        }
    }
}
