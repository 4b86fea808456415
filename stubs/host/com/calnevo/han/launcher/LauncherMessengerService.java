package com.calnevo.han.launcher;

import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.calnevo.han.messenger.MessengerConstant;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the device launcher's messenger service (package com.calnevo.han.launcher, action
 * com.calnevo.han.LauncherMessengerService), which these machines lack. A program registers its
 * Messenger under its name (CLIENT_REQUEST_ADD or CLIENT_RECONNECT, with the name as "Program")
 * and is answered SERVER_RESPONSE_ADD; CLIENT_DISCONNECT removes it. The launcher hands the media
 * keys (SERVER_RESPONSE_SEND_KEY, with the MediaCommand as "MediaKey" and "LongPress") to the
 * program registered last, the one in front. Bound by com.calnevo.han.DeviceStandIn where
 * MessengerManager binds it; messages are handled on the main looper.
 */
public class LauncherMessengerService extends Handler {
    private final Map<String, Messenger> mPrograms = new LinkedHashMap<String, Messenger>();
    private final Messenger mMessenger = new Messenger(this);

    public LauncherMessengerService() {
        super(Looper.getMainLooper());
    }

    /** What a bound program gets in onServiceConnected. */
    public IBinder getBinder() {
        return mMessenger.getBinder();
    }

    @Override
    public void handleMessage(Message msg) {
        String program = msg.getData().getString(MessengerConstant.CONNECT_PROGRAM);
        switch (msg.what) {
            case MessengerConstant.CLIENT_REQUEST_ADD:
            case MessengerConstant.CLIENT_RECONNECT:
                mPrograms.remove(program);
                mPrograms.put(program, msg.replyTo);
                send(msg.replyTo, Message.obtain(null, MessengerConstant.SERVER_RESPONSE_ADD));
                break;
            case MessengerConstant.CLIENT_DISCONNECT:
                mPrograms.remove(program);
                break;
            default:
                super.handleMessage(msg);
                break;
        }
    }

    /**
     * Sends a media key, a MediaCommand value, to the program in front. Returns false when no
     * program is registered.
     */
    public boolean sendMediaKey(int command, boolean longPress) {
        Messenger front = null;
        for (Messenger messenger : mPrograms.values()) {
            front = messenger;
        }
        if (front == null) {
            return false;
        }
        Bundle data = new Bundle();
        data.putInt(MessengerConstant.SEND_MEDIA_COMMAND, command);
        data.putBoolean(MessengerConstant.MEDIA_LONG_PRESS, longPress);
        Message msg = Message.obtain(null, MessengerConstant.SERVER_RESPONSE_SEND_KEY);
        msg.setData(data);
        return send(front, msg);
    }

    private static boolean send(Messenger to, Message msg) {
        try {
            to.send(msg);
            return true;
        } catch (RemoteException e) {
            return false;
        }
    }
}
