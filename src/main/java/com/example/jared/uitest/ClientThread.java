/*
 * Runs a background Looper thread whose handler, on message code 0x111, opens a new socket to the
 * game server (host from the game.server.host system property, port 50000), writes the message's
 * string payload and closes the connection. Callers must wait until run has created revHandler
 * before posting to it. The socket and stream are static, so all instances share them.
 */
package com.example.jared.uitest;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.Socket;

public class ClientThread implements Runnable {
    private static Socket socket = null;
    public  MyHandler  revHandler;
    static   OutputStream os;

    @Override
    public void run() {
        // prepare must come before the Handler is built so MyHandler binds to this thread's queue;
        // loop then blocks, dispatching messages.
        Looper.prepare();
        revHandler = new MyHandler();
        Looper.loop();

    }
    public static class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // 如果消息来自于子线程
            if (msg.what == 0x111) {
                try {
                    socket = new Socket(System.getProperty("game.server.host", "203.0.113.10"),50000);
                    os = socket.getOutputStream();
                    String stringtosend = (String)(msg.obj);

                    if (socket.isOutputShutdown()) {
                        Log.e("output is down","down");
                    }
                    else {
                        os = socket.getOutputStream();
                        // getBytes encodes with the platform default charset.
                        os.write(stringtosend.getBytes());
                        os.flush();
                        os.close();
                        socket.close();
                    }

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


}
