/*
 * Client and server halves of a Binder interface that lets a process inject keys into the braille
 * keyboard input service and set or query its input state. Proxy turns each call into a Parcel
 * holding the interface token, then the arguments, and sends it with a transaction code. Stub's
 * onTransact reads the same values in the same order and hands them to the implementation.
 * asInterface chooses between the local Stub and a new Proxy, so callers use one type either way.
 */
package com.calnevo.han.input;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Braille keyboard input service of the device, the system service "han_brailleinput".
 */
public interface IHanBrailleInputService extends IInterface {
  /**
   * Proxy writes keyCode, metaState and scanCode in this order and Stub reads them back in this
   * order; reordering on only one side would swap the values without any error.
   */
  void injectKey(int keyCode, int metaState, int scanCode) throws RemoteException;

  void setJpnInputMode(int mode) throws RemoteException;

  void setJpnDialogState(int state) throws RemoteException;

  /**
   * Crosses the process boundary as an int, 1 for true and 0 for false.
   */
  boolean is6DotMode() throws RemoteException;

  /**
   * Local-side IPC implementation stub class.
   */
  abstract class Stub extends Binder implements IHanBrailleInputService {
    private static final String DESCRIPTOR = "com.calnevo.han.input.IHanBrailleInputService";

    /**
     * Construct the stub and attach it to the interface.
     */
    public Stub() {
      this.attachInterface(this, DESCRIPTOR);
    }

    /**
     * Cast an IBinder object into an IHanBrailleInputService interface,
     * generating a proxy if needed.
     */
    public static IHanBrailleInputService asInterface(IBinder obj) {
      // A null binder yields null rather than a Proxy, so callers must check the result before
      // calling through it.
      if ((obj == null)) {
        return null;
      }
      // In the same process the Stub itself is returned and calls skip marshalling. Otherwise a
      // Proxy wraps the binder.
      IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin != null) && (iin instanceof IHanBrailleInputService))) {
        return ((IHanBrailleInputService) iin);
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
        // Answers the standard query for the descriptor without checking a token or calling the
        // implementation.
        case INTERFACE_TRANSACTION: {
          reply.writeString(DESCRIPTOR);
          return true;
        }
        case TRANSACTION_injectKey: {
          // Rejects a Parcel whose token, written by Proxy's writeInterfaceToken, names a
          // different descriptor; Android throws SecurityException on a mismatch.
          data.enforceInterface(DESCRIPTOR);
          int _arg0 = data.readInt();
          int _arg1 = data.readInt();
          int _arg2 = data.readInt();
          this.injectKey(_arg0, _arg1, _arg2);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_setJpnInputMode: {
          data.enforceInterface(DESCRIPTOR);
          int _arg0 = data.readInt();
          this.setJpnInputMode(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_setJpnDialogState: {
          data.enforceInterface(DESCRIPTOR);
          int _arg0 = data.readInt();
          this.setJpnDialogState(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_is6DotMode: {
          data.enforceInterface(DESCRIPTOR);
          boolean _result = this.is6DotMode();
          // The no-exception header must come before the result, because Proxy calls readException
          // first and only then readInt.
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
      }
      // Unknown codes go to Binder's default handling.
      return super.onTransact(code, data, reply, flags);
    }

    private static class Proxy implements IHanBrailleInputService {
      /**
       * Calls through this binder block until the service replies, since every transact here
       * passes flags 0.
       */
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
      public void injectKey(int keyCode, int metaState, int scanCode) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(keyCode);
          _data.writeInt(metaState);
          _data.writeInt(scanCode);
          // readException rethrows, in this process, an exception that the service reported in the
          // reply.
          mRemote.transact(Stub.TRANSACTION_injectKey, _data, _reply, 0);
          _reply.readException();
        } finally {
          // In finally so both Parcels go back to the pool even when transact or readException
          // throws.
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public void setJpnInputMode(int mode) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(mode);
          mRemote.transact(Stub.TRANSACTION_setJpnInputMode, _data, _reply, 0);
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public void setJpnDialogState(int state) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(state);
          mRemote.transact(Stub.TRANSACTION_setJpnDialogState, _data, _reply, 0);
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public boolean is6DotMode() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_is6DotMode, _data, _reply, 0);
          _reply.readException();
          // Any nonzero int is true, matching the 1 or 0 that Stub writes.
          _result = (0 != _reply.readInt());
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
    }

    /**
     * Stub and Proxy both use these codes, and the remote side must use the same values.
     */
    static final int TRANSACTION_injectKey = (IBinder.FIRST_CALL_TRANSACTION + 0);
    /**
     * Codes are offsets in declaration order: inserting a method before another shifts every later
     * code, so Stub and Proxy must always be built from the same list.
     */
    static final int TRANSACTION_setJpnInputMode = (IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_setJpnDialogState = (IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_is6DotMode = (IBinder.FIRST_CALL_TRANSACTION + 3);
  }
}
