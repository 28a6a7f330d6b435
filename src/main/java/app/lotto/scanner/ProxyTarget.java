package app.lotto.scanner;

import com.tools.dminibrowser.vm.shadowsocks.tunnel.shadowsocks.AesCfbCrypt;
import com.tools.dminibrowser.vm.shadowsocks.tunnel.shadowsocks.ICrypt;

import java.net.InetAddress;
import java.net.InetSocketAddress;

/** A relay server (address and port) and the cipher its connections use. */
public class ProxyTarget {
    /** The relay server's password; the relay stand-in in stubs/ is started with it. */
    public static final String PASSWORD = "relay-secret";

    private final InetSocketAddress address;

    public ProxyTarget(String host, int port) {
        address = new InetSocketAddress(host, port);
    }

    public ProxyTarget(byte[] ipv4, int port) throws Exception {
        address = new InetSocketAddress(InetAddress.getByAddress(ipv4), port);
    }

    public InetSocketAddress getSocketAddress() {
        return address;
    }

    public ICrypt createCrypt() {
        return new AesCfbCrypt(PASSWORD);
    }
}
