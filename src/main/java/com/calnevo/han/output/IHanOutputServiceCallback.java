/*
 * Defines a Binder IPC callback that carries five long values for a TTS event. Proxy writes an
 * interface token and the five longs, then sends them one-way. Stub's onTransact checks the token,
 * reads the longs back in the same order and calls onEventTTS. The write order in Proxy and the
 * read order in Stub must stay the same, or the arguments will shift.
 */
package com.calnevo.han.output;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 음성 출력 이벤트를 전달하는 콜백 인터페이스.
 * @see IHanOutputServiceCallback.Stub#onEventTTS(long, long, long, long, long)
 */
public interface IHanOutputServiceCallback extends IInterface {
  void onEventTTS(long data1, long data2, long data3, long data4, long data5) throws RemoteException;

  /**
   * Local-side IPC implementation stub class.
   */
  abstract class Stub extends Binder implements IHanOutputServiceCallback {
    /**
     * Proxy writes this string as the interface token and Stub checks it, so both sides must use
     * the same value.
     */
    private static final String DESCRIPTOR = "com.calnevo.han.output.IHanOutputServiceCallback";

    /**
     * Construct the stub at attach it to the interface.
     */
    public Stub() {
      this.attachInterface(this, DESCRIPTOR);
    }

    /**
     * Cast an IBinder object into an IHanOutputServiceCallback interface,
     * generating a proxy if needed.
     */
    public static IHanOutputServiceCallback asInterface(IBinder obj) {
      if ((obj == null)) {
        return null;
      }
      // Within the same process this returns the Stub itself, so calls skip parceling; otherwise a
      // Proxy wraps the remote binder.
      IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin != null) && (iin instanceof IHanOutputServiceCallback))) {
        return ((IHanOutputServiceCallback) iin);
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
        case TRANSACTION_onEventTTS: {
          // A parcel whose token does not match the descriptor is rejected here before any value
          // is read.
          data.enforceInterface(DESCRIPTOR);
          long _arg0;
          _arg0 = data.readLong();
          long _arg1;
          _arg1 = data.readLong();
          long _arg2;
          _arg2 = data.readLong();
          long _arg3;
          _arg3 = data.readLong();
          long _arg4;
          _arg4 = data.readLong();
          // Nothing is written to the reply, because the caller sends one-way and does not wait.
          this.onEventTTS(_arg0, _arg1, _arg2, _arg3, _arg4);
          return true;
        }
      }
      // Unknown codes go to the default Binder handling.
      return super.onTransact(code, data, reply, flags);
    }

    private static class Proxy implements IHanOutputServiceCallback {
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
      public void onEventTTS(long data1, long data2, long data3, long data4, long data5) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeLong(data1);
          _data.writeLong(data2);
          _data.writeLong(data3);
          _data.writeLong(data4);
          _data.writeLong(data5);
          // FLAG_ONEWAY returns without waiting for the receiver, so the reply parcel is null and
          // receiver-side exceptions never reach this caller.
          mRemote.transact(Stub.TRANSACTION_onEventTTS, _data, null, IBinder.FLAG_ONEWAY);
        } finally {
          // Recycling in finally returns the parcel to its pool even when transact throws.
          _data.recycle();
        }
      }
    }

    /**
     * This is the only call code; Proxy and Stub must agree on it.
     */
    static final int TRANSACTION_onEventTTS = (IBinder.FIRST_CALL_TRANSACTION + 0);
  }
}
