/*
 * Binder interface with one no-argument call, getId, returning a string under transaction code 1.
 * The stub answers the call on the service side, the proxy sends it to a remote binder and reads
 * the reply, and asInterface returns the local stub when one is attached, otherwise a proxy.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.deviceid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface DeviceIdService extends IInterface {
    String getId() throws RemoteException;

    public abstract static class DeviceIdServiceStub extends Binder implements DeviceIdService {
        private static final String DESCRIPTOR = "com.samsung.android.deviceidservice.IDeviceIdService";

        public DeviceIdServiceStub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Codes other than 1 fall through to Binder's default handling.
            if (code != 1) {
                return super.onTransact(code, data, reply, flags);
            }
            // Rejects callers that did not write this descriptor as their interface token.
            data.enforceInterface(DESCRIPTOR);
            String result = getId();
            reply.writeNoException();
            reply.writeString(result);
            return true;
        }

        public static class DeviceIdServiceProxy implements DeviceIdService {
            public IBinder remote;

            public DeviceIdServiceProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public String getId() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DeviceIdServiceStub.DESCRIPTOR);
                    // The boolean from transact is not checked, and unlike DeviceIdManager there
                    // is no defaultImpl to fall back on.
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public static DeviceIdService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface localInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (localInterface == null || !(localInterface instanceof DeviceIdService)) {
                return new DeviceIdServiceProxy(iBinder);
            }
            return (DeviceIdService) localInterface;
        }
    }
}
