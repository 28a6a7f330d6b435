// Stand-in for the encrypted relay server (a Shadowsocks-style aes-256-cfb server) that
// app.lotto.scanner.RelaySession and its subclasses talk to. It decrypts each connection, reads the
// address header (01 IPv4 / 03 name / 04 IPv6, then the port), connects to that destination and
// relays both ways, encrypting the replies. The probe host probe.relay.example:80 is answered here:
// "CT" gets "OK". Names this machine cannot resolve are mapped with name=address options.
// Run: java -cp target/classes relay.RelayServer <port> relay-secret [name=address ...]
// (the password is app.lotto.scanner.ProxyTarget.PASSWORD; listens on 127.0.0.1)
package relay;

import com.tools.dminibrowser.vm.shadowsocks.tunnel.shadowsocks.AesCfbCrypt;
import com.tools.dminibrowser.vm.shadowsocks.tunnel.shadowsocks.ICrypt;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class RelayServer {
    static final String PROBE_HOST = "probe.relay.example";

    public static void main(String[] args) throws Exception {
        Map<String, String> hosts = new HashMap<>();
        for (int i = 2; i < args.length; i++) {
            hosts.put(args[i].substring(0, args[i].indexOf('=')), args[i].substring(args[i].indexOf('=') + 1));
        }
        ServerSocket server = start(Integer.parseInt(args[0]), args[1], hosts);
        System.out.println("relay server on 127.0.0.1:" + server.getLocalPort());
    }

    /** Listens on 127.0.0.1 (port 0 picks a free one) and serves each connection on its own thread. */
    public static ServerSocket start(int port, final String password, final Map<String, String> hosts) throws Exception {
        final ServerSocket server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (!server.isClosed()) {
                    try {
                        final Socket client = server.accept();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                serve(client, new AesCfbCrypt(password), hosts);
                            }
                        }).start();
                    } catch (Exception e) {
                        return;
                    }
                }
            }
        }).start();
        return server;
    }

    static void serve(Socket client, ICrypt crypt, Map<String, String> hosts) {
        Socket remote = null;
        try {
            InputStream in = client.getInputStream();
            ByteArrayOutputStream plain = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int headerLength;
            // read until the whole address header is in
            while ((headerLength = headerLength(plain.toByteArray())) < 0 || plain.size() < headerLength) {
                int n = in.read(buf);
                if (n < 0) return;
                plain.write(crypt.decrypt(Arrays.copyOf(buf, n)));
            }
            byte[] data = plain.toByteArray();
            String host = headerHost(data);
            int port = ((data[headerLength - 2] & 0xFF) << 8) | (data[headerLength - 1] & 0xFF);
            plain.reset();
            plain.write(data, headerLength, data.length - headerLength);
            OutputStream out = client.getOutputStream();
            if (PROBE_HOST.equals(host) && port == 80 && !hosts.containsKey(host)) {
                while (plain.size() < 2) {
                    int n = in.read(buf);
                    if (n < 0) return;
                    plain.write(crypt.decrypt(Arrays.copyOf(buf, n)));
                }
                if ("CT".equals(plain.toString())) out.write(crypt.encrypt("OK".getBytes()));
                return;
            }
            remote = new Socket(hosts.containsKey(host) ? hosts.get(host) : host, port);
            remote.getOutputStream().write(plain.toByteArray());
            final Socket from = remote;
            Thread back = new Thread(new Runnable() {
                @Override
                public void run() {
                    byte[] b = new byte[8192];
                    try {
                        InputStream rin = from.getInputStream();
                        for (int n; (n = rin.read(b)) > 0; ) out.write(crypt.encrypt(Arrays.copyOf(b, n)));
                    } catch (Exception ignored) {
                    }
                    close(client);
                }
            });
            back.start();
            for (int n; (n = in.read(buf)) > 0; ) remote.getOutputStream().write(crypt.decrypt(Arrays.copyOf(buf, n)));
        } catch (Exception e) {
            System.err.println("relay: " + e);
        } finally {
            close(remote);
            close(client);
        }
    }

    /** The header's length once its first bytes are in, else -1. */
    static int headerLength(byte[] d) {
        if (d.length < 2) return -1;
        switch (d[0]) {
            case 0x01: return 1 + 4 + 2;
            case 0x03: return 2 + (d[1] & 0xFF) + 2;
            case 0x04: return 1 + 16 + 2;
            default: throw new IllegalArgumentException("bad address type " + d[0]);
        }
    }

    static String headerHost(byte[] d) throws Exception {
        if (d[0] == 0x03) return new String(d, 2, d[1] & 0xFF, "US-ASCII");
        return InetAddress.getByAddress(Arrays.copyOfRange(d, 1, d[0] == 0x01 ? 5 : 17)).getHostAddress();
    }

    static void close(Socket s) {
        try {
            if (s != null) s.close();
        } catch (Exception ignored) {
        }
    }
}
