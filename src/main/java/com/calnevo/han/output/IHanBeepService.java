package com.calnevo.han.output;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Beep service of the device, the system service "han_beep".
 */
public interface IHanBeepService extends IInterface {
  /** type is one of HanBeep.TYPE_*. */
  void playBeep(int type) throws RemoteException;

  /**
   * Local-side IPC implementation stub class.
   */
  abstract class Stub extends Binder implements IHanBeepService {
    private static final String DESCRIPTOR = "com.calnevo.han.output.IHanBeepService";

    /**
     * Construct the stub and attach it to the interface.
     */
    public Stub() {
      this.attachInterface(this, DESCRIPTOR);
    }

    /**
     * Cast an IBinder object into an IHanBeepService interface,
     * generating a proxy if needed.
     */
    public static IHanBeepService asInterface(IBinder obj) {
      if ((obj == null)) {
        return null;
      }
      // In the same process the Stub itself is returned and calls skip marshalling. Otherwise a
      // Proxy wraps the binder.
      IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin != null) && (iin instanceof IHanBeepService))) {
        return ((IHanBeepService) iin);
      }
      return new Proxy(obj);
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
        case TRANSACTION_playBeep: {
          data.enforceInterface(DESCRIPTOR);
          int _arg0 = data.readInt();
          this.playBeep(_arg0);
          reply.writeNoException();
          return true;
        }
      }
      // Unknown codes go to Binder's default handling.
      return super.onTransact(code, data, reply, flags);
    }

    private static class Proxy implements IHanBeepService {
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
      public void playBeep(int type) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(type);
          mRemote.transact(Stub.TRANSACTION_playBeep, _data, _reply, 0);
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }
    }

    /**
     * Stub and Proxy both use these codes, and the remote side must use the same values.
     */
    static final int TRANSACTION_playBeep = (IBinder.FIRST_CALL_TRANSACTION + 0);
  }
}
