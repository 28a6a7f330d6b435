package app.lotto.scanner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Collections;

import relay.RelayServer;

@RunWith(RobolectricTestRunner.class)
public class ProxyServerTest {
    private HttpServer web;
    private ServerSocket relay;
    private ProxyServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick free ports, so tests read the actual ports from getAddress
        // and getLocalPort.
        web = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path answers 200 with a fixed body whose length is sent first, then closes the
        // exchange, so the HTTP/1.0 reader in get sees end of stream.
        web.createContext("/", exchange -> {
            byte[] body = "hello through the relay".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        web.start();
        // The name map lets the relay resolve web.relay.example, a name the client never resolves
        // itself.
        relay = RelayServer.start(0, ProxyTarget.PASSWORD, Collections.singletonMap("web.relay.example", "127.0.0.1"));
        server = new ProxyServer();
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        relay.close();
        web.stop(0);
    }

    @Test
    public void socks5ClientFetchesThroughRelayServer() throws Exception {
        Proxy proxy = server.createProxy("127.0.0.1", relay.getLocalPort());
        Socket socket = new Socket(proxy);
        // An unresolved address makes the Java socket send the host name to the proxy, so the
        // relay's map, not local DNS, has to turn it into 127.0.0.1.
        socket.connect(InetSocketAddress.createUnresolved("web.relay.example", web.getAddress().getPort()), 5000);
        assertTrue(get(socket).endsWith("hello through the relay"));
    }

    /** Each probe closes its sockets, whether the relay answers or is down. */
    @Test
    public void checkReachableAnswersForLiveAndDeadRelay() throws Exception {
        assertTrue(server.checkReachable("127.0.0.1", relay.getLocalPort(), 5000));
        // Binding and then closing a ServerSocket leaves a port with nothing listening, so
        // connecting there is refused.
        ServerSocket dead = new ServerSocket(0);
        dead.close();
        assertFalse(server.checkReachable("127.0.0.1", dead.getLocalPort(), 1000));
        // The open descriptors are counted after the first probes, so one-time descriptors are
        // already included. Twenty more probes must then add fewer than 5.
        int files = openFiles();
        for (int i = 0; i < 10; i++) {
            assertTrue(server.checkReachable("127.0.0.1", relay.getLocalPort(), 5000));
            assertFalse(server.checkReachable("127.0.0.1", dead.getLocalPort(), 1000));
        }
        // Pauses before recounting, so descriptors released shortly after a probe returns are not
        // counted.
        Thread.sleep(200);
        assertTrue(openFiles() - files < 5);
    }

    /** A client that closes first ends the relay connection too, so the destination sees the end. */
    @Test
    public void clientCloseReachesTheDestination() throws Exception {
        ServerSocket destination = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        int port = destination.getLocalPort();
        // The address of the returned Proxy is the local listening endpoint that the raw-socket
        // clients below connect to.
        InetSocketAddress local = (InetSocketAddress) server.createProxy("127.0.0.1", relay.getLocalPort()).address();
        int sdk = Build.VERSION.SDK_INT;
        try {
            Socket s5 = new Socket("127.0.0.1", local.getPort());
            // SOCKS5 greeting: version 5, one method, method 0 (no authentication). The reply is 2
            // bytes.
            s5.getOutputStream().write(new byte[]{5, 1, 0});
            read(s5, 2);
            s5.getOutputStream().write(new byte[]{5, 1, 0, 1, 127, 0, 0, 1, (byte) (port >> 8), (byte) port});
            read(s5, 10);
            assertClosedAfter(s5, destination.accept());

            // SDK 23 makes the proxy accept SOCKS4 for the second client.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 23);
            Socket s4 = new Socket("127.0.0.1", local.getPort());
            // SOCKS4 CONNECT: version 4, command 1, the port, the IPv4 address, then an empty user
            // id ended by the 0 byte. The reply is 8 bytes.
            s4.getOutputStream().write(new byte[]{4, 1, (byte) (port >> 8), (byte) port, 127, 0, 0, 1, 0});
            read(s4, 8);
            assertClosedAfter(s4, destination.accept());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
            destination.close();
        }
    }

    /**
     * Closing the client must make the proxy close its relay leg, so the accepted destination
     * socket reads -1 (end of stream) within 5 s rather than timing out.
     */
    private static void assertClosedAfter(Socket client, Socket reached) throws Exception {
        client.close();
        reached.setSoTimeout(5000);
        assertEquals(-1, reached.getInputStream().read());
    }

    private static int openFiles() {
        // Counts this process's open file descriptors through the Linux /proc listing.
        return new File("/proc/self/fd").list().length;
    }

    /** SOCKS5 with an IPv4 request on SDK > 23, SOCKS4 on 23, and a SOCKS4 rejection below. */
    @Test
    public void socksRequestsByPlatformVersion() throws Exception {
        int port = web.getAddress().getPort();
        byte[] ip = {127, 0, 0, 1};
        InetSocketAddress local = (InetSocketAddress) server.createProxy("127.0.0.1", relay.getLocalPort()).address();
        int sdk = Build.VERSION.SDK_INT;
        try {
            Socket s5 = new Socket("127.0.0.1", local.getPort());
            s5.getOutputStream().write(new byte[]{5, 1, 0});
            // The reply 5,0 means version 5 with no authentication chosen.
            assertArrayEquals(new byte[]{5, 0}, read(s5, 2));
            s5.getOutputStream().write(new byte[]{5, 1, 0, 1, 127, 0, 0, 1, (byte) (port >> 8), (byte) port});
            // The reply header means success, reserved, address type 1, so 6 more bytes of IPv4
            // address and port follow. Those are skipped before the HTTP exchange.
            assertArrayEquals(new byte[]{5, 0, 0, 1}, read(s5, 4));
            read(s5, 6);
            assertTrue(get(s5).endsWith("hello through the relay"));

            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 23);
            Socket s4 = new Socket("127.0.0.1", local.getPort());
            s4.getOutputStream().write(new byte[]{4, 1, (byte) (port >> 8), (byte) port, 127, 0, 0, 1, 0});
            // SOCKS4 reply: a null version byte, 0x5A for granted, then the request's port and
            // address echoed back.
            assertArrayEquals(new byte[]{0, 0x5A, (byte) (port >> 8), (byte) port, 127, 0, 0, 1}, read(s4, 8));
            assertTrue(get(s4).endsWith("hello through the relay"));

            // Below 23 the same SOCKS4 request gets 0x5B (rejected), and the proxy closes the
            // connection, so the next read returns -1.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
            Socket rejected = new Socket("127.0.0.1", local.getPort());
            rejected.getOutputStream().write(new byte[]{4, 1, (byte) (port >> 8), (byte) port, 127, 0, 0, 1, 0});
            assertArrayEquals(new byte[]{0, 0x5B}, read(rejected, 2));
            assertEquals(-1, rejected.getInputStream().read());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    /**
     * readFully blocks until exactly n bytes arrive, or throws on end of stream or on the 5 s
     * timeout.
     */
    private static byte[] read(Socket socket, int n) throws Exception {
        byte[] b = new byte[n];
        socket.setSoTimeout(5000);
        new DataInputStream(socket.getInputStream()).readFully(b);
        return b;
    }

    private static String get(Socket socket) throws Exception {
        socket.setSoTimeout(5000);
        // HTTP/1.0 makes the web server close after replying, so the loop below ends at end of
        // stream. The whole reply, headers included, is returned, which is why callers check with
        // endsWith.
        socket.getOutputStream().write("GET / HTTP/1.0\r\nHost: web\r\n\r\n".getBytes());
        InputStream in = socket.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
        socket.close();
        return out.toString();
    }
}
