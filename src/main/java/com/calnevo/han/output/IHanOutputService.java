/*
 * Connects clients to the output service over Android Binder, splitting each call into a caller
 * side (Proxy) and a service side (Stub) that a service class extends. A Proxy method writes the
 * interface token and its arguments into a pooled Parcel, sends them with a numbered transaction
 * code, then reads an exception header and any result from the reply. Stub.onTransact reads those
 * fields back in the same order, calls the matching abstract method and writes the reply.
 * asInterface picks between the two, returning the Stub itself in the same process and a Proxy
 * otherwise. Both sides share DESCRIPTOR, the TRANSACTION_ codes and each method's field order, so
 * all three must change together. HanOutput values travel as Parcelables, and callbacks travel as
 * binders of IHanOutputServiceCallback.
 */
package com.calnevo.han.output;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Output service of the device: braille display, LCD and speech. HanDevice binds it at
 * com.calnevo.han.accessibility / com.calnevo.han.output.HanOutputService.
 */
public interface IHanOutputService extends IInterface {
  /** Registers a client; the same token is passed to unregister. */
  void register(IBinder token) throws RemoteException;

  /**
   * The token travels as a strong binder, so across processes the service receives the same
   * IBinder identity for it in both register and unregister and can compare the two.
   */
  void unregister(IBinder token) throws RemoteException;

  /**
   * The result crosses as an int, 1 for true and 0 for false, and the proxy reads any nonzero
   * value as true.
   */
  boolean isTtsSetupDone() throws RemoteException;

  /**
   * The engine type comes back as a plain int; nothing in this interface limits its range.
   */
  int getTtsEngineType() throws RemoteException;

  /**
   * cmd: 0 display and speak, 1 speak, 2 display, 3 and 4 display and speak or speak ignoring
   * the Voice option. Returns 0 when accepted; the speech events then go to callback.
   */
  int displayAndPlayTTS(int cmd, HanOutput output, boolean isSync, boolean isForce, boolean ignoreKey, int language, int volume, int pitch, int speed, IHanOutputServiceCallback callback) throws RemoteException;

  /**
   * braille goes through writeString and readString, so a null string reaches the service as null;
   * wordWrap travels as 1 or 0.
   */
  void displayBrailleWordWrap(String braille, boolean wordWrap) throws RemoteException;

  /**
   * pos and len follow the string as two ints; neither the proxy nor the stub checks them against
   * the string length.
   */
  void displayBraille2(String braille, int pos, int len) throws RemoteException;

  void displayBraille(String braille) throws RemoteException;

  /**
   * Across processes the service receives a copy of cells, rebuilt from the Parcel; in the same
   * process asInterface returns the Stub itself, so the implementation gets the caller's own
   * array.
   */
  void displayRawBraille(byte[] cells) throws RemoteException;

  /**
   * For this and the other boolean calls, readException runs before the result is read, so a
   * failure reported by the service throws instead of showing up as false.
   */
  boolean brailleCursorPos(int pos) throws RemoteException;

  boolean brailleCursorRange(int pos, int len) throws RemoteException;

  boolean brailleCursorType(int type) throws RemoteException;

  void brailleCursorBlinkOn(boolean on) throws RemoteException;

  void setTerminalScreenReaderCell(boolean use) throws RemoteException;

  int getBrailleCellLine() throws RemoteException;

  int getBrailleTotalCellLine() throws RemoteException;

  /**
   * lineIndex is passed through unchanged; nothing on either side of this interface compares it
   * with getBrailleTotalCellLine.
   */
  boolean setCurrentCellLine(int lineIndex) throws RemoteException;

  /**
   * A null msg is sent as null, because writeString keeps null apart from a string value.
   */
  void displayLcd(String msg) throws RemoteException;

  /**
   * Each element is written through HanOutput.writeToParcel and rebuilt by HanOutput.CREATOR, and
   * a null array arrives as null; this call returns no status, unlike displayAndPlayTTS.
   */
  void displayOutputArray(HanOutput[] outputs, IHanOutputServiceCallback callback) throws RemoteException;

  /**
   * The request carries only the interface token and no arguments.
   */
  void stopTTS() throws RemoteException;

  boolean isSpeaking() throws RemoteException;

  /** The voice getters and setters return -1 on failure. */
  int getVoiceVolume() throws RemoteException;

  /**
   * level and save are written in that order, save as 1 or 0, and the stub reads them back in the
   * same order before calling the implementation.
   */
  int setVoiceVolume(int level, boolean save) throws RemoteException;

  int getVoiceSpeed() throws RemoteException;

  /**
   * Same wire layout as setVoiceVolume: one int level, one boolean as an int, and an int result
   * after the exception header.
   */
  int setVoiceSpeed(int level, boolean save) throws RemoteException;

  int getVoicePitch() throws RemoteException;

  /**
   * Same wire layout as the other two voice setters; only the transaction code differs.
   */
  int setVoicePitch(int level, boolean save) throws RemoteException;

  int getTTSStatus() throws RemoteException;

  boolean getActiveOutputService() throws RemoteException;

  /**
   * active crosses as 1 or 0; getActiveOutputService returns it in the same encoding.
   */
  void setActiveOutputService(boolean active) throws RemoteException;

  /**
   * The string result keeps null apart from a string value on the way back, so the caller gets
   * null when the implementation returns null.
   */
  String getLastMessage() throws RemoteException;

  /**
   * Local-side IPC implementation stub class.
   */
  abstract class Stub extends Binder implements IHanOutputService {
    /**
     * The proxy writes this first in every request and enforceInterface checks it in onTransact; a
     * service and client that disagree on it fail that check on every call.
     */
    private static final String DESCRIPTOR = "com.calnevo.han.output.IHanOutputService";

    /**
     * Construct the stub and attach it to the interface.
     */
    public Stub() {
      // Registering the Stub under DESCRIPTOR is what lets queryLocalInterface in asInterface find
      // this object for callers in the same process.
      this.attachInterface(this, DESCRIPTOR);
    }

    /**
     * Cast an IBinder object into an IHanOutputService interface,
     * generating a proxy if needed.
     */
    public static IHanOutputService asInterface(IBinder obj) {
      // A null binder yields a null interface rather than a Proxy around null, so callers must
      // check the result.
      if ((obj == null)) {
        return null;
      }
      // In the same process the Stub itself is returned and calls skip marshalling. Otherwise a
      // Proxy wraps the binder.
      IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      // The instanceof test covers a local object attached under this descriptor that does not
      // implement this interface; such an object falls through to a Proxy.
      if (((iin != null) && (iin instanceof IHanOutputService))) {
        return ((IHanOutputService) iin);
      }
      // Any other binder is wrapped without checks of its own; a binder for some other interface
      // is noticed only when a call is made.
      return new Proxy(obj);
    }

    @Override
    public IBinder asBinder() {
      // On the service side the Stub is itself the binder, so handing it out lets other processes
      // reach onTransact.
      return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      // Each case reads arguments in exactly the order the matching Proxy method wrote them, calls
      // the implementation, then writes the no-exception header before any result; moving one read
      // on either side alone would shift every later field.
      switch (code) {
        case INTERFACE_TRANSACTION: {
          // This query is answered before any token check and without an exception header, so the
          // reply holds only the descriptor string.
          reply.writeString(DESCRIPTOR);
          return true;
        }
        case TRANSACTION_register: {
          // enforceInterface consumes the token the proxy wrote first and throws if it differs
          // from DESCRIPTOR, so the reads that follow start at the first argument.
          data.enforceInterface(DESCRIPTOR);
          IBinder _arg0 = data.readStrongBinder();
          this.register(_arg0);
          // Reached only if register returned normally; the proxy's readException consumes this
          // header before it reads anything else.
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_unregister: {
          data.enforceInterface(DESCRIPTOR);
          IBinder _arg0 = data.readStrongBinder();
          this.unregister(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_isTtsSetupDone: {
          data.enforceInterface(DESCRIPTOR);
          boolean _result = this.isTtsSetupDone();
          reply.writeNoException();
          // Booleans travel as ints, with true written as 1 and false as 0.
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_getTtsEngineType: {
          data.enforceInterface(DESCRIPTOR);
          int _result = this.getTtsEngineType();
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        // Service side of displayAndPlayTTS, which reads ten arguments: cmd, the HanOutput behind
        // its presence flag, three booleans, four ints, then the callback binder.
        case TRANSACTION_displayAndPlayTTS: {
          data.enforceInterface(DESCRIPTOR);
          int _arg0 = data.readInt();
          HanOutput _arg1;
          // A leading int tells whether a HanOutput follows: 0 means the caller passed null and
          // nothing more is read for it, while any other value means CREATOR rebuilds the object
          // from the fields that come next.
          if ((0 != data.readInt())) {
            _arg1 = HanOutput.CREATOR.createFromParcel(data);
          } else {
            _arg1 = null;
          }
          // isSync, isForce and ignoreKey follow as ints, and any nonzero value counts as true,
          // matching the 1 or 0 the proxy writes.
          boolean _arg2 = (0 != data.readInt());
          boolean _arg3 = (0 != data.readInt());
          boolean _arg4 = (0 != data.readInt());
          // language, volume, pitch and speed are read as plain ints in that order; no range is
          // checked here.
          int _arg5 = data.readInt();
          int _arg6 = data.readInt();
          int _arg7 = data.readInt();
          int _arg8 = data.readInt();
          // The callback binder is the last field of the request and is turned back into a
          // callback object by the callback type's own asInterface.
          IHanOutputServiceCallback _arg9 = IHanOutputServiceCallback.Stub.asInterface(data.readStrongBinder());
          int _result = this.displayAndPlayTTS(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6, _arg7, _arg8, _arg9);
          reply.writeNoException();
          // The status follows the no-exception header, so a caller that receives it knows the
          // service did not report an exception.
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_displayBrailleWordWrap: {
          data.enforceInterface(DESCRIPTOR);
          String _arg0 = data.readString();
          boolean _arg1 = (0 != data.readInt());
          this.displayBrailleWordWrap(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_displayBraille2: {
          data.enforceInterface(DESCRIPTOR);
          String _arg0 = data.readString();
          int _arg1 = data.readInt();
          int _arg2 = data.readInt();
          this.displayBraille2(_arg0, _arg1, _arg2);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_displayBraille: {
          data.enforceInterface(DESCRIPTOR);
          String _arg0 = data.readString();
          this.displayBraille(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_displayRawBraille: {
          data.enforceInterface(DESCRIPTOR);
          // createByteArray builds a new array from the length-prefixed bytes and returns null
          // when the proxy wrote a null array.
          byte[] _arg0 = data.createByteArray();
          this.displayRawBraille(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_brailleCursorPos: {
          data.enforceInterface(DESCRIPTOR);
          int _arg0 = data.readInt();
          boolean _result = this.brailleCursorPos(_arg0);
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_brailleCursorRange: {
          data.enforceInterface(DESCRIPTOR);
          int _arg0 = data.readInt();
          int _arg1 = data.readInt();
          boolean _result = this.brailleCursorRange(_arg0, _arg1);
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_brailleCursorType: {
          data.enforceInterface(DESCRIPTOR);
          int _arg0 = data.readInt();
          boolean _result = this.brailleCursorType(_arg0);
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_brailleCursorBlinkOn: {
          data.enforceInterface(DESCRIPTOR);
          boolean _arg0 = (0 != data.readInt());
          this.brailleCursorBlinkOn(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_setTerminalScreenReaderCell: {
          data.enforceInterface(DESCRIPTOR);
          boolean _arg0 = (0 != data.readInt());
          this.setTerminalScreenReaderCell(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_getBrailleCellLine: {
          data.enforceInterface(DESCRIPTOR);
          int _result = this.getBrailleCellLine();
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_getBrailleTotalCellLine: {
          data.enforceInterface(DESCRIPTOR);
          int _result = this.getBrailleTotalCellLine();
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_setCurrentCellLine: {
          data.enforceInterface(DESCRIPTOR);
          int _arg0 = data.readInt();
          boolean _result = this.setCurrentCellLine(_arg0);
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_displayLcd: {
          data.enforceInterface(DESCRIPTOR);
          String _arg0 = data.readString();
          this.displayLcd(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_displayOutputArray: {
          data.enforceInterface(DESCRIPTOR);
          // createTypedArray reads the element count and rebuilds each element with CREATOR; a
          // null array written by the proxy comes back as null.
          HanOutput[] _arg0 = data.createTypedArray(HanOutput.CREATOR);
          // The callback is read after the array, matching the proxy's write order.
          IHanOutputServiceCallback _arg1 = IHanOutputServiceCallback.Stub.asInterface(data.readStrongBinder());
          this.displayOutputArray(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_stopTTS: {
          data.enforceInterface(DESCRIPTOR);
          this.stopTTS();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_isSpeaking: {
          data.enforceInterface(DESCRIPTOR);
          boolean _result = this.isSpeaking();
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_getVoiceVolume: {
          data.enforceInterface(DESCRIPTOR);
          int _result = this.getVoiceVolume();
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_setVoiceVolume: {
          data.enforceInterface(DESCRIPTOR);
          int _arg0 = data.readInt();
          // save follows level as 1 or 0.
          boolean _arg1 = (0 != data.readInt());
          int _result = this.setVoiceVolume(_arg0, _arg1);
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_getVoiceSpeed: {
          data.enforceInterface(DESCRIPTOR);
          int _result = this.getVoiceSpeed();
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_setVoiceSpeed: {
          data.enforceInterface(DESCRIPTOR);
          int _arg0 = data.readInt();
          boolean _arg1 = (0 != data.readInt());
          int _result = this.setVoiceSpeed(_arg0, _arg1);
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_getVoicePitch: {
          data.enforceInterface(DESCRIPTOR);
          int _result = this.getVoicePitch();
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_setVoicePitch: {
          data.enforceInterface(DESCRIPTOR);
          int _arg0 = data.readInt();
          boolean _arg1 = (0 != data.readInt());
          int _result = this.setVoicePitch(_arg0, _arg1);
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_getTTSStatus: {
          data.enforceInterface(DESCRIPTOR);
          int _result = this.getTTSStatus();
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_getActiveOutputService: {
          data.enforceInterface(DESCRIPTOR);
          boolean _result = this.getActiveOutputService();
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_setActiveOutputService: {
          data.enforceInterface(DESCRIPTOR);
          boolean _arg0 = (0 != data.readInt());
          this.setActiveOutputService(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_getLastMessage: {
          data.enforceInterface(DESCRIPTOR);
          String _result = this.getLastMessage();
          reply.writeNoException();
          // A null result is written as null and read back as null by the proxy.
          reply.writeString(_result);
          return true;
        }
      }
      // Unknown codes go to Binder's default handling.
      return super.onTransact(code, data, reply, flags);
    }

    /**
     * Caller side: each method fills a request in the order the Stub's matching case reads it,
     * sends it with transact and decodes the reply. It holds only the remote binder, and every
     * call obtains its own Parcels, so calls never share buffers.
     */
    private static class Proxy implements IHanOutputService {
      /**
       * Set once in the constructor from the binder passed to asInterface and not reassigned
       * afterwards.
       */
      private IBinder mRemote;

      Proxy(IBinder remote) {
        mRemote = remote;
      }

      @Override
      public IBinder asBinder() {
        // Returns the remote binder rather than this Proxy, so passing the interface into a Parcel
        // or back into asInterface reaches the service itself.
        return mRemote;
      }

      public String getInterfaceDescriptor() {
        // Answered locally from the constant, with no transaction.
        return DESCRIPTOR;
      }

      /**
       * Every proxy method follows the pattern shown here: obtain two Parcels, write the token and
       * arguments, transact, check for an exception, read any result, then recycle both Parcels.
       */
      @Override
      public void register(IBinder token) throws RemoteException {
        // Parcels come from a shared pool; the finally block returns both even when transact or
        // readException throws, so a failing call does not keep them out of the pool.
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          // The token goes first because the Stub's enforceInterface reads it before any argument.
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongBinder(token);
          // Flags 0 makes this a two-way call: transact blocks until the service has run the
          // method and filled the reply, and it throws RemoteException if the service process has
          // died.
          mRemote.transact(Stub.TRANSACTION_register, _data, _reply, 0);
          // Reads the header the Stub wrote; if the service reported an exception, it is rethrown
          // here in the caller.
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public void unregister(IBinder token) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongBinder(token);
          mRemote.transact(Stub.TRANSACTION_unregister, _data, _reply, 0);
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public boolean isTtsSetupDone() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_isTtsSetupDone, _data, _reply, 0);
          _reply.readException();
          // Must come after readException, which consumes the header that comes before the result.
          _result = (0 != _reply.readInt());
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        // _result is assigned inside try; if anything throws there, this return is skipped, so an
        // unset value is never returned.
        return _result;
      }

      @Override
      public int getTtsEngineType() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_getTtsEngineType, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readInt();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public int displayAndPlayTTS(int cmd, HanOutput output, boolean isSync, boolean isForce, boolean ignoreKey, int language, int volume, int pitch, int speed, IHanOutputServiceCallback callback) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(cmd);
          // The 1 or 0 presence flag lets the Stub tell null from an object; for example, a null
          // output writes only 0, and the next int the Stub reads is isSync.
          if ((output != null)) {
            _data.writeInt(1);
            // Flag 0 requests no special Parcelable handling; HanOutput writes its own fields, and
            // CREATOR on the service side must read them in the same order.
            output.writeToParcel(_data, 0);
          } else {
            _data.writeInt(0);
          }
          _data.writeInt(((isSync)?(1):(0)));
          _data.writeInt(((isForce)?(1):(0)));
          _data.writeInt(((ignoreKey)?(1):(0)));
          _data.writeInt(language);
          _data.writeInt(volume);
          _data.writeInt(pitch);
          _data.writeInt(speed);
          // A null callback is sent as a null binder; otherwise its binder is sent so the service
          // can call back into this process.
          _data.writeStrongBinder(((((callback != null))?(callback.asBinder()):(null))));
          mRemote.transact(Stub.TRANSACTION_displayAndPlayTTS, _data, _reply, 0);
          _reply.readException();
          // The service's status for the request, read after the exception header.
          _result = _reply.readInt();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public void displayBrailleWordWrap(String braille, boolean wordWrap) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(braille);
          _data.writeInt(((wordWrap)?(1):(0)));
          mRemote.transact(Stub.TRANSACTION_displayBrailleWordWrap, _data, _reply, 0);
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public void displayBraille2(String braille, int pos, int len) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(braille);
          _data.writeInt(pos);
          _data.writeInt(len);
          mRemote.transact(Stub.TRANSACTION_displayBraille2, _data, _reply, 0);
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public void displayBraille(String braille) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(braille);
          mRemote.transact(Stub.TRANSACTION_displayBraille, _data, _reply, 0);
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public void displayRawBraille(byte[] cells) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // The bytes are copied into the Parcel here, so changes the caller makes to cells after
          // this line do not alter the request.
          _data.writeByteArray(cells);
          mRemote.transact(Stub.TRANSACTION_displayRawBraille, _data, _reply, 0);
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public boolean brailleCursorPos(int pos) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(pos);
          mRemote.transact(Stub.TRANSACTION_brailleCursorPos, _data, _reply, 0);
          _reply.readException();
          _result = (0 != _reply.readInt());
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public boolean brailleCursorRange(int pos, int len) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(pos);
          _data.writeInt(len);
          mRemote.transact(Stub.TRANSACTION_brailleCursorRange, _data, _reply, 0);
          _reply.readException();
          _result = (0 != _reply.readInt());
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public boolean brailleCursorType(int type) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(type);
          mRemote.transact(Stub.TRANSACTION_brailleCursorType, _data, _reply, 0);
          _reply.readException();
          _result = (0 != _reply.readInt());
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public void brailleCursorBlinkOn(boolean on) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(((on)?(1):(0)));
          mRemote.transact(Stub.TRANSACTION_brailleCursorBlinkOn, _data, _reply, 0);
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public void setTerminalScreenReaderCell(boolean use) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(((use)?(1):(0)));
          mRemote.transact(Stub.TRANSACTION_setTerminalScreenReaderCell, _data, _reply, 0);
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public int getBrailleCellLine() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_getBrailleCellLine, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readInt();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public int getBrailleTotalCellLine() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_getBrailleTotalCellLine, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readInt();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public boolean setCurrentCellLine(int lineIndex) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(lineIndex);
          mRemote.transact(Stub.TRANSACTION_setCurrentCellLine, _data, _reply, 0);
          _reply.readException();
          _result = (0 != _reply.readInt());
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public void displayLcd(String msg) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(msg);
          mRemote.transact(Stub.TRANSACTION_displayLcd, _data, _reply, 0);
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public void displayOutputArray(HanOutput[] outputs, IHanOutputServiceCallback callback) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // writeTypedArray writes the element count and then each HanOutput through writeToParcel
          // with flags 0, the layout createTypedArray in onTransact expects.
          _data.writeTypedArray(outputs, 0);
          // The callback binder follows the array, matching the read order in onTransact.
          _data.writeStrongBinder(((((callback != null))?(callback.asBinder()):(null))));
          mRemote.transact(Stub.TRANSACTION_displayOutputArray, _data, _reply, 0);
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public void stopTTS() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_stopTTS, _data, _reply, 0);
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public boolean isSpeaking() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_isSpeaking, _data, _reply, 0);
          _reply.readException();
          _result = (0 != _reply.readInt());
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public int getVoiceVolume() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_getVoiceVolume, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readInt();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public int setVoiceVolume(int level, boolean save) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(level);
          // save goes after level, matching the Stub's two reads.
          _data.writeInt(((save)?(1):(0)));
          mRemote.transact(Stub.TRANSACTION_setVoiceVolume, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readInt();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public int getVoiceSpeed() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_getVoiceSpeed, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readInt();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public int setVoiceSpeed(int level, boolean save) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(level);
          _data.writeInt(((save)?(1):(0)));
          mRemote.transact(Stub.TRANSACTION_setVoiceSpeed, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readInt();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public int getVoicePitch() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_getVoicePitch, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readInt();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public int setVoicePitch(int level, boolean save) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(level);
          _data.writeInt(((save)?(1):(0)));
          mRemote.transact(Stub.TRANSACTION_setVoicePitch, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readInt();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public int getTTSStatus() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_getTTSStatus, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readInt();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public boolean getActiveOutputService() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_getActiveOutputService, _data, _reply, 0);
          _reply.readException();
          _result = (0 != _reply.readInt());
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public void setActiveOutputService(boolean active) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(((active)?(1):(0)));
          mRemote.transact(Stub.TRANSACTION_setActiveOutputService, _data, _reply, 0);
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public String getLastMessage() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_getLastMessage, _data, _reply, 0);
          _reply.readException();
          // readString gives null when the service wrote null.
          _result = _reply.readString();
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
    static final int TRANSACTION_register = (IBinder.FIRST_CALL_TRANSACTION + 0);
    /**
     * FIRST_CALL_TRANSACTION is 1, so register is code 1 and unregister is code 2; each code is 1
     * plus the method's offset, and inserting a method in the middle would renumber every later
     * code.
     */
    static final int TRANSACTION_unregister = (IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_isTtsSetupDone = (IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_getTtsEngineType = (IBinder.FIRST_CALL_TRANSACTION + 3);
    /**
     * displayAndPlayTTS is code 1 + 4 = 5, the value its proxy method sends and its case in
     * onTransact matches.
     */
    static final int TRANSACTION_displayAndPlayTTS = (IBinder.FIRST_CALL_TRANSACTION + 4);
    static final int TRANSACTION_displayBrailleWordWrap = (IBinder.FIRST_CALL_TRANSACTION + 5);
    static final int TRANSACTION_displayBraille2 = (IBinder.FIRST_CALL_TRANSACTION + 6);
    static final int TRANSACTION_displayBraille = (IBinder.FIRST_CALL_TRANSACTION + 7);
    static final int TRANSACTION_displayRawBraille = (IBinder.FIRST_CALL_TRANSACTION + 8);
    static final int TRANSACTION_brailleCursorPos = (IBinder.FIRST_CALL_TRANSACTION + 9);
    static final int TRANSACTION_brailleCursorRange = (IBinder.FIRST_CALL_TRANSACTION + 10);
    static final int TRANSACTION_brailleCursorType = (IBinder.FIRST_CALL_TRANSACTION + 11);
    static final int TRANSACTION_brailleCursorBlinkOn = (IBinder.FIRST_CALL_TRANSACTION + 12);
    static final int TRANSACTION_setTerminalScreenReaderCell = (IBinder.FIRST_CALL_TRANSACTION + 13);
    static final int TRANSACTION_getBrailleCellLine = (IBinder.FIRST_CALL_TRANSACTION + 14);
    static final int TRANSACTION_getBrailleTotalCellLine = (IBinder.FIRST_CALL_TRANSACTION + 15);
    static final int TRANSACTION_setCurrentCellLine = (IBinder.FIRST_CALL_TRANSACTION + 16);
    static final int TRANSACTION_displayLcd = (IBinder.FIRST_CALL_TRANSACTION + 17);
    static final int TRANSACTION_displayOutputArray = (IBinder.FIRST_CALL_TRANSACTION + 18);
    static final int TRANSACTION_stopTTS = (IBinder.FIRST_CALL_TRANSACTION + 19);
    static final int TRANSACTION_isSpeaking = (IBinder.FIRST_CALL_TRANSACTION + 20);
    static final int TRANSACTION_getVoiceVolume = (IBinder.FIRST_CALL_TRANSACTION + 21);
    static final int TRANSACTION_setVoiceVolume = (IBinder.FIRST_CALL_TRANSACTION + 22);
    static final int TRANSACTION_getVoiceSpeed = (IBinder.FIRST_CALL_TRANSACTION + 23);
    static final int TRANSACTION_setVoiceSpeed = (IBinder.FIRST_CALL_TRANSACTION + 24);
    static final int TRANSACTION_getVoicePitch = (IBinder.FIRST_CALL_TRANSACTION + 25);
    static final int TRANSACTION_setVoicePitch = (IBinder.FIRST_CALL_TRANSACTION + 26);
    static final int TRANSACTION_getTTSStatus = (IBinder.FIRST_CALL_TRANSACTION + 27);
    static final int TRANSACTION_getActiveOutputService = (IBinder.FIRST_CALL_TRANSACTION + 28);
    static final int TRANSACTION_setActiveOutputService = (IBinder.FIRST_CALL_TRANSACTION + 29);
    /**
     * The highest code is 1 + 30 = 31; a higher code matches no case and goes to the default
     * handling at the end of onTransact.
     */
    static final int TRANSACTION_getLastMessage = (IBinder.FIRST_CALL_TRANSACTION + 30);
  }
}
