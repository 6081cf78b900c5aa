/*
 * Binder interface for a one-string query answered by a remote service under transaction code 2.
 * The stub decodes incoming calls on the service side and passes the argument to queryDeviceId;
 * the proxy encodes the same call on the client side and reads the reply. asInterface picks
 * between them, and a static defaultImpl serves calls that the remote binder does not handle.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.deviceid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface DeviceIdManager extends IInterface {
    String queryDeviceId(String input) throws RemoteException;

    public abstract static class DeviceIdManagerStub extends Binder implements DeviceIdManager {
        private static final String DESCRIPTOR = "com.coolpad.deviceidsupport.IDeviceIdManager";

        public DeviceIdManagerStub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Any other code is left to Binder's own handling, which covers the framework's
            // built-in transactions.
            if (code != 2) {
                return super.onTransact(code, data, reply, flags);
            }
            // Checks the token the proxy wrote with writeInterfaceToken; a call under another
            // descriptor throws SecurityException before the argument is read.
            data.enforceInterface(DESCRIPTOR);
            String result = queryDeviceId(data.readString());
            reply.writeNoException();
            reply.writeString(result);
            return true;
        }

        public static class DeviceIdManagerProxy implements DeviceIdManager {
            /**
             * Static and shared by every proxy; null unless set elsewhere, and read only when
             * transact returns false.
             */
            public static DeviceIdManager defaultImpl;
            public IBinder remote;

            public DeviceIdManagerProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public java.lang.String queryDeviceId(java.lang.String input) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String result;
                try {
                    data.writeInterfaceToken(DeviceIdManagerStub.DESCRIPTOR);
                    data.writeString(input);
                    // Falls back to the default implementation when the remote side does not handle the call
                    if (this.remote.transact(2, data, reply, 0) || DeviceIdManagerStub.getDefaultImpl() == null) {
                        // Rethrows an exception the remote side wrote with writeException, so
                        // remote failures surface here as exceptions.
                        reply.readException();
                        result = reply.readString();
                    } else {
                        result = DeviceIdManagerStub.getDefaultImpl().queryDeviceId(input);
                    }
                    // Parcels come from a pool and are recycled on both the normal and the
                    // exception path, with the throwable rethrown after.
                    reply.recycle();
                    data.recycle();
                    return result;
                } catch (Throwable th) {
                    reply.recycle();
                    data.recycle();
                    throw th;
                }
            }
        }

        public static DeviceIdManager getDefaultImpl() {
            return DeviceIdManagerProxy.defaultImpl;
        }

        public static DeviceIdManager asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // Returns the stub itself when the binder lives in this process, since the constructor
            // attached it under DESCRIPTOR; otherwise calls go through a proxy.
            IInterface localInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (localInterface == null || !(localInterface instanceof DeviceIdManager)) {
                return new DeviceIdManagerProxy(iBinder);
            }
            return (DeviceIdManager) localInterface;
        }
    }
}
