package com.calnevo.han.output;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * LCD output service of the device, the system service "han_lcdout".
 */
public interface IHanLcdOutService extends IInterface {
  void setPreviewOption(String key, int value) throws RemoteException;

  /**
   * Local-side IPC implementation stub class.
   */
  abstract class Stub extends Binder implements IHanLcdOutService {
    private static final String DESCRIPTOR = "com.calnevo.han.output.IHanLcdOutService";

    /**
     * Construct the stub and attach it to the interface.
     */
    public Stub() {
      this.attachInterface(this, DESCRIPTOR);
    }

    /**
     * Cast an IBinder object into an IHanLcdOutService interface,
     * generating a proxy if needed.
     */
    public static IHanLcdOutService asInterface(IBinder obj) {
      if ((obj == null)) {
        return null;
      }
      // In the same process the Stub itself is returned and calls skip marshalling. Otherwise a
      // Proxy wraps the binder.
      IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin != null) && (iin instanceof IHanLcdOutService))) {
        return ((IHanLcdOutService) iin);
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
        case TRANSACTION_setPreviewOption: {
          data.enforceInterface(DESCRIPTOR);
          String _arg0 = data.readString();
          int _arg1 = data.readInt();
          this.setPreviewOption(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
      }
      // Unknown codes go to Binder's default handling.
      return super.onTransact(code, data, reply, flags);
    }

    private static class Proxy implements IHanLcdOutService {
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
      public void setPreviewOption(String key, int value) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(key);
          _data.writeInt(value);
          mRemote.transact(Stub.TRANSACTION_setPreviewOption, _data, _reply, 0);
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
    static final int TRANSACTION_setPreviewOption = (IBinder.FIRST_CALL_TRANSACTION + 0);
  }
}
