/*
 * Defines a binder interface to a device control service and the two halves that carry its five
 * calls across processes. A client turns the service's IBinder into this interface with
 * Stub.asInterface. In the same process it gets the Stub back, and otherwise it gets a Proxy. Each
 * Proxy method writes the DESCRIPTOR token and any argument into a Parcel and sends it with that
 * call's transaction code. Stub.onTransact checks the token, calls the implementation and writes
 * an exception header and then the result. The write order on one side must match the read order
 * on the other, and the shared transaction codes must match as well.
 */
package com.calnevo.han.util;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Device control service of the device, the system service "han_devicecontrol".
 */
public interface IHanDeviceControlService extends IInterface {
  /**
   * Each call may cross a process boundary through Proxy, so each one declares RemoteException,
   * which is raised when the transaction itself fails.
   */
  String getUSBLanMacAddress() throws RemoteException;

  String getDeviceType() throws RemoteException;

  int getSysBoardID() throws RemoteException;

  int shellCommand(String command) throws RemoteException;

  int getUSBConnectionStatus() throws RemoteException;

  /**
   * Local-side IPC implementation stub class.
   */
  abstract class Stub extends Binder implements IHanDeviceControlService {
    /**
     * The same string has three uses: every Proxy call writes it as the interface token, every
     * Stub case checks that token with enforceInterface, and attachInterface and
     * queryLocalInterface use it as the lookup key.
     */
    private static final String DESCRIPTOR = "com.calnevo.han.util.IHanDeviceControlService";

    /**
     * Construct the stub and attach it to the interface.
     */
    public Stub() {
      // Registering this object under DESCRIPTOR is what lets queryLocalInterface on this binder
      // return the Stub itself, which is the local case in asInterface.
      this.attachInterface(this, DESCRIPTOR);
    }

    /**
     * Cast an IBinder object into an IHanDeviceControlService interface,
     * generating a proxy if needed.
     */
    public static IHanDeviceControlService asInterface(IBinder obj) {
      // A null binder, such as one for a service that could not be found, gives a null interface,
      // so callers must check the result before using it.
      if ((obj == null)) {
        return null;
      }
      // In the same process the Stub itself is returned and calls skip marshalling. Otherwise a
      // Proxy wraps the binder.
      IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      // The instanceof test keeps a local interface registered under the same descriptor, but of
      // another type, from being cast; such an object falls through to a Proxy.
      if (((iin != null) && (iin instanceof IHanDeviceControlService))) {
        return ((IHanDeviceControlService) iin);
      }
      return new Proxy(obj);
    }

    @Override
    public IBinder asBinder() {
      return this;
    }

    /**
     * Dispatches on the code sent by Proxy.transact and fills reply in the order the matching
     * Proxy method reads it: the exception header first, then the value.
     */
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      switch (code) {
        // The descriptor query is answered without enforceInterface, because the caller sends no
        // token with it.
        case INTERFACE_TRANSACTION: {
          reply.writeString(DESCRIPTOR);
          return true;
        }
        case TRANSACTION_getUSBLanMacAddress: {
          // enforceInterface reads the token that Proxy wrote first, so it must run before any
          // argument is read, and a token that does not match rejects the call.
          data.enforceInterface(DESCRIPTOR);
          String _result = this.getUSBLanMacAddress();
          // The no-exception header has to come before the result, because Proxy calls
          // readException before it reads the value.
          reply.writeNoException();
          reply.writeString(_result);
          return true;
        }
        case TRANSACTION_getDeviceType: {
          data.enforceInterface(DESCRIPTOR);
          String _result = this.getDeviceType();
          reply.writeNoException();
          reply.writeString(_result);
          return true;
        }
        case TRANSACTION_getSysBoardID: {
          data.enforceInterface(DESCRIPTOR);
          int _result = this.getSysBoardID();
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_shellCommand: {
          data.enforceInterface(DESCRIPTOR);
          // The only argument is read right after the token, which is the same order shellCommand
          // in Proxy writes them.
          String _arg0 = data.readString();
          int _result = this.shellCommand(_arg0);
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_getUSBConnectionStatus: {
          data.enforceInterface(DESCRIPTOR);
          int _result = this.getUSBConnectionStatus();
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
      }
      // Unknown codes go to Binder's default handling.
      return super.onTransact(code, data, reply, flags);
    }

    /**
     * Client side of a remote service. It holds no state except the remote binder, and every
     * method makes one blocking transaction.
     */
    private static class Proxy implements IHanDeviceControlService {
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
      public String getUSBLanMacAddress() throws RemoteException {
        // A fresh pair of Parcels is taken for each call, and the finally block recycles both of
        // them even when transact or readException throws.
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // A flags value of 0 makes the call two-way, so it blocks until the service has filled
          // _reply.
          mRemote.transact(Stub.TRANSACTION_getUSBLanMacAddress, _data, _reply, 0);
          // Rethrows any exception the service wrote into the header. Only when there is none is
          // the string read that follows it.
          _reply.readException();
          _result = _reply.readString();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public String getDeviceType() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_getDeviceType, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readString();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public int getSysBoardID() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_getSysBoardID, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readInt();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public int shellCommand(String command) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // The command is written after the token, which is the order the shellCommand case in
          // Stub reads them.
          _data.writeString(command);
          mRemote.transact(Stub.TRANSACTION_shellCommand, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readInt();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public int getUSBConnectionStatus() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_getUSBConnectionStatus, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readInt();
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
    static final int TRANSACTION_getUSBLanMacAddress = (IBinder.FIRST_CALL_TRANSACTION + 0);
    /**
     * The codes are consecutive offsets from FIRST_CALL_TRANSACTION, which is 1, so getSysBoardID
     * goes out as 1 + 2 = 3. Reordering these lines or inserting a code between them would shift
     * every code after that point.
     */
    static final int TRANSACTION_getDeviceType = (IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_getSysBoardID = (IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_shellCommand = (IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_getUSBConnectionStatus = (IBinder.FIRST_CALL_TRANSACTION + 4);
  }
}
