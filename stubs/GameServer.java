// Stand-in for the game's server, which is not rebuilt here. It listens on loopback port 50000,
// greets each connection with one line (GameActivity uploads only after a line has come), prints
// every line it receives (chapter logs as JSON, "0" on disconnect, ClientThread's strings) and keeps
// each connection open until the client closes it.
// Run it with: java stubs/GameServer.java
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class GameServer {
    public static void main(String[] args) throws IOException {
        try (ServerSocket server = new ServerSocket(50000, 50, InetAddress.getLoopbackAddress())) {
            System.out.println("game server stand-in listening on " + server.getLocalSocketAddress());
            while (true) {
                Socket socket = server.accept();
                new Thread(() -> serve(socket)).start();
            }
        }
    }

    private static void serve(Socket socket) {
        String peer = String.valueOf(socket.getRemoteSocketAddress());
        try (socket) {
            new PrintWriter(socket.getOutputStream(), true, StandardCharsets.UTF_8).println("connected");
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            for (String line; (line = in.readLine()) != null; )
                System.out.println(peer + " " + line);
        } catch (IOException e) {
            System.out.println(peer + " " + e.getMessage());
        }
        System.out.println(peer + " closed");
    }
}
