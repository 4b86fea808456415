/*
 * Binder interface with one call, onDialogChange, that carries a single boolean between processes.
 * Stub is the receiving side: asInterface returns the object itself when the binder is local and
 * otherwise wraps it in Proxy. Proxy writes the interface token and the boolean as an int, then
 * sends transaction 1. Stub.onTransact checks the token, reads the int back with any non-zero
 * value as true, and calls the subclass's onDialogChange.
 */
package com.calnevo.han.systemui;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IHanSystemUiSendCallbackService extends IInterface {
    public abstract class Stub extends Binder implements IHanSystemUiSendCallbackService {
        private static final String DESCRIPTOR = "com.calnevo.han.systemui.IHanSystemUiSendCallbackService";
        static final int TRANSACTION_onDialogChange = 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IHanSystemUiSendCallbackService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A local object under this descriptor that does not implement this interface is
            // wrapped in Proxy like a remote binder.
            if (iin == null || !(iin instanceof IHanSystemUiSendCallbackService)) {
                return new Proxy(obj);
            }
            return (IHanSystemUiSendCallbackService) iin;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != 1) {
                // Codes other than 1 and this one go to Binder's default handling; this code is
                // answered with the descriptor string and no method call.
                if (code != 1598968902) {
                    return super.onTransact(code, data, reply, flags);
                }
                reply.writeString(DESCRIPTOR);
                return true;
            }
            data.enforceInterface(DESCRIPTOR);
            onDialogChange(data.readInt() != 0);
            return true;
        }

        private static class Proxy implements IHanSystemUiSendCallbackService {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public void onDialogChange(boolean show) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(show ? 1 : 0);
                    // No reply parcel is passed, so nothing is read back from the receiver.
                    this.mRemote.transact(1, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }
        }
    }

    void onDialogChange(boolean show) throws RemoteException;
}
