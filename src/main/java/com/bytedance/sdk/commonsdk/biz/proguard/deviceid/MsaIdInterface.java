/*
 * Binder interface with one no-argument call, getId, that returns a string under transaction code
 * 1. The stub answers incoming calls on the service side, the proxy sends them to a remote binder,
 * and asInterface chooses the local stub or a proxy. When the remote binder does not handle the
 * call, the proxy asks a static defaultImpl instead, if one is set.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.deviceid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface MsaIdInterface extends IInterface {
    String getId() throws RemoteException;

    public abstract static class MsaIdInterfaceStub extends Binder implements MsaIdInterface {
        private static final String DESCRIPTOR = "com.bun.lib.MsaIdInterface";

        public MsaIdInterfaceStub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only code 1 is handled here; the rest goes to Binder's default handling.
            if (code != 1) {
                return super.onTransact(code, data, reply, flags);
            }
            // Checks the interface token the proxy writes first, throwing SecurityException on a
            // mismatch.
            data.enforceInterface(DESCRIPTOR);
            String result = getId();
            reply.writeNoException();
            reply.writeString(result);
            return true;
        }

        public static class MsaIdInterfaceProxy implements MsaIdInterface {
            /**
             * Shared by all proxies and null unless assigned elsewhere; consulted only when
             * transact returns false.
             */
            public static MsaIdInterface defaultImpl;
            public IBinder remote;

            public MsaIdInterfaceProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public java.lang.String getId() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String result;
                try {
                    data.writeInterfaceToken(MsaIdInterfaceStub.DESCRIPTOR);
                    // Falls back to the default implementation when the remote side does not handle the call
                    if (this.remote.transact(1, data, reply, 0) || MsaIdInterfaceStub.getDefaultImpl() == null) {
                        // Rethrows any exception the remote side recorded before its string is
                        // read.
                        reply.readException();
                        result = reply.readString();
                    } else {
                        result = MsaIdInterfaceStub.getDefaultImpl().getId();
                    }
                    // The parcels are recycled on both paths; the catch recycles them and
                    // rethrows.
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

        public static MsaIdInterface getDefaultImpl() {
            return MsaIdInterfaceProxy.defaultImpl;
        }

        public static MsaIdInterface asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // The stub registered itself through attachInterface, so a same-process binder returns
            // it directly and avoids parceling.
            IInterface localInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (localInterface == null || !(localInterface instanceof MsaIdInterface)) {
                return new MsaIdInterfaceProxy(iBinder);
            }
            return (MsaIdInterface) localInterface;
        }
    }
}
