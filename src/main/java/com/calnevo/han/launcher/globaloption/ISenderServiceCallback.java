/*
 * Binder interface with one call, globalOptionDiloagShow(boolean), in the standard AIDL stub and
 * proxy shape. A caller wraps an IBinder with Stub.asInterface, which returns the local object for
 * an in-process binder and a Proxy otherwise. The Proxy writes the flag as an int and sends a
 * one-way transaction. The receiving Stub.onTransact checks the descriptor, reads the int back and
 * calls the implementation.
 */
package com.calnevo.han.launcher.globaloption;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ISenderServiceCallback extends IInterface {

    public static abstract class Stub extends Binder implements ISenderServiceCallback {

        private static final String DESCRIPTOR = "com.calnevo.han.launcher.globaloption.ISenderServiceCallback";

        static final int TRANSACTION_globalOptionDiloagShow = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ISenderServiceCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // The local object is returned directly, so in-process calls skip parceling.
            if (iin != null && iin instanceof ISenderServiceCallback) {
                return (ISenderServiceCallback) iin;
            }
            return new ISenderServiceCallback.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_globalOptionDiloagShow: {
                    // Reads in the same order the Proxy writes: interface token first, then the
                    // int. Any nonzero int means true.
                    data.enforceInterface(DESCRIPTOR);
                    boolean isZoom = data.readInt() != 0;
                    this.globalOptionDiloagShow(isZoom);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ISenderServiceCallback {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void globalOptionDiloagShow(boolean isZoom) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(isZoom ? 1 : 0);
                    // FLAG_ONEWAY returns without waiting for the receiver, so no reply parcel is
                    // passed.
                    mRemote.transact(Stub.TRANSACTION_globalOptionDiloagShow, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Recycling in finally returns the parcel to the pool even if transact throws.
                    _data.recycle();
                }
            }
        }

    }

    void globalOptionDiloagShow (boolean isZoom) throws RemoteException;

}
