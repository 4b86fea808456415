/*
 * Exchanges text messages over an Android LocalSocket, with each message ending in a '*' byte. One
 * constructor wraps a socket that is already connected. The other sends the parameter to the
 * launcher endpoint, reads the reply as a new address, closes that first connection and connects
 * to the returned address. disConnectSocket sends DISCONNECT as an ordinary message before
 * closing. Once mSocket is null, whether after a failed connect, end of stream or disconnect,
 * reads return an empty string and writes do nothing.
 */
package com.calnevo.han.util.socket;

import android.net.LocalSocket;
import android.net.LocalSocketAddress;

import java.io.IOException;
import java.io.InputStream;

public class SocketUtil
{

    private LocalSocket mSocket = null;

    public final static String LAUNCHER_ADDRESS = "com.calnevo.han.server.launcher";


    // String parameter values
    public final static String RECORD = "record"; // 녹음기
    public final static String RADIO = "fmradio"; // FM라디오
    public final static String TERMINALFORSCREENREADER = "terminalforscreenreader"; // 화면낭독기 구동시 구동
    public final static String DISCONNECT = "Disconnect Socket"; // disconnect socket


    /**
     * Local Socket 데이터 read/write
     */
    public SocketUtil(LocalSocket socket)
    {
        mSocket = socket;
    }


    public SocketUtil(String parameter)
    {

        /*
          * 런쳐를 통해서만 접근 가능한 소켓을 생성한다.
          * 런쳐에 파라미터를 넘기면 해당 어드레스 값을 다시 보내주는데
          * 거기다가 다시 접속한다.
          */
        LocalSocket socket = null;
        // On any IOException, mSocket stays null and the half-open socket is closed. The object is
        // still built, but later reads return "" and writes are skipped.
        try
        {
            socket = new LocalSocket();
            socket.connect(new LocalSocketAddress(LAUNCHER_ADDRESS));

            final SocketUtil connSocketUtil = new SocketUtil(socket);
            connSocketUtil.writeSocket(parameter);
            String newAddress = connSocketUtil.readSocket();
            socket.close();

            socket = new LocalSocket();
            socket.connect(new LocalSocketAddress(newAddress));
            mSocket = socket;
        }
        catch (IOException e)
        {
            e.printStackTrace();
            if (socket != null)
            {
                try
                {
                    socket.close();
                }
                catch (IOException ignored)
                {
                }
            }
        }
    }

    /**
     * Returns the bytes before the next '*' as a string in the platform default charset. It
     * returns "" when there is no socket, on an I/O error or at end of stream, so a failure and an
     * empty message look alike to the caller.
     */
    public String readSocket()
    {
        if (mSocket != null)
        {
            try
            {

                byte[] buffer = new byte[0];
                int index = 0;
                InputStream stream = mSocket.getInputStream();
                int i = stream.read();
                // read until the '*' terminator or end of stream
                while (i != -1 && i != '*')
                {

                    // Each byte grows the array to length*3/2+1 and copies the old contents over,
                    // so the array can be longer than the data; index counts the real bytes. For
                    // example, after reading "abc" the array has 4 slots and index is 3.
                    byte[] newData = new byte[buffer.length * 3 / 2 + 1];
                    System.arraycopy(buffer, 0, newData, 0, buffer.length);
                    buffer = newData;
                    buffer[index++] = (byte) i;

                    i = stream.read();
                }
                // The stream ended before a '*': any partial message is dropped and mSocket is
                // cleared so later calls do nothing.
                if (i == -1)
                {
                    mSocket = null;
                    stream.reset();
                    return "";
                }
                String str = new String(buffer, 0, index);

                return str;
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * The text must not contain '*', because the reader would end the message there; nothing is
     * sent when mSocket is null.
     */
    public void writeSocket(String data)
    {
        data = data + "*";
        try
        {
            if (mSocket != null)
            {
                mSocket.getOutputStream().write(data.getBytes());
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    public void disConnectSocket()
    {
        writeSocket(DISCONNECT);
        if (mSocket != null)
        {
            try
            {
                mSocket.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            mSocket = null;
        }
    }
}
