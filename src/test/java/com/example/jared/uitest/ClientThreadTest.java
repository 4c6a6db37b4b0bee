/*
 * Checks that a string posted to ClientThread's handler arrives on a socket the test listens on at
 * loopback port 50000. The test binds the listener before starting the client thread, waits for
 * the thread to set revHandler, posts message 0x111 carrying "hello", then reads the accepted
 * connection to end of stream and compares the text.
 */
package com.example.jared.uitest;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

@RunWith(RobolectricTestRunner.class)
public class ClientThreadTest {

    //在本机的游戏服务器端口上监听
    static ServerSocket listenOnGamePort() throws IOException {
        ServerSocket server = new ServerSocket();
        // Lets consecutive tests bind port 50000 again soon after an earlier listener has closed.
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 50000));
        // accept() throws after 10 s instead of blocking the test forever.
        server.setSoTimeout(10000);
        return server;
    }

    @Test
    public void postedStringReachesTheServer() throws Exception {
        try (ServerSocket server = listenOnGamePort()) {
            ClientThread client = new ClientThread();
            new Thread(client).start();
            // Polls for at most 200 × 10 ms = 2 s until the started thread has assigned
            // revHandler.
            for (int n = 0; n < 200 && client.revHandler == null; n++)
                Thread.sleep(10);
            client.revHandler.obtainMessage(0x111, "hello").sendToTarget();

            try (Socket socket = server.accept()) {
                socket.setSoTimeout(10000);
                InputStream in = socket.getInputStream();
                ByteArrayOutputStream received = new ByteArrayOutputStream();
                // Stops only at end of stream, so the client must close or shut down its output
                // before the 10 s read timeout.
                for (int b; (b = in.read()) != -1; )
                    received.write(b);
                assertEquals("hello", received.toString("UTF-8"));
            }
        }
    }
}
