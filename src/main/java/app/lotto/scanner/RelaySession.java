/*
 * Base for sessions that pair an accepted local client channel with a remote channel and move data
 * between them through the server's shared buffer. The constructor accepts from the listening key,
 * stores the key's attachment as the target, and registers the client for reads with the session
 * attached. create picks the subclass. Subclasses parse a request and call connectRemote. They
 * then use sendEncrypted and receiveDecrypted to transform the buffer in place before flushTo
 * writes it out. The crypt object is created from the target on first use and serves both
 * directions.
 */
package app.lotto.scanner;

import android.os.Build;

import com.tools.dminibrowser.vm.shadowsocks.tunnel.shadowsocks.ICrypt;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetSocketAddress;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;

public abstract class RelaySession {
    protected ProxyServer server;
    protected ProxyTarget target;
    protected SocketChannel clientChannel;
    protected SocketChannel remoteChannel;
    private ICrypt crypt;

    RelaySession(ProxyServer server, SelectionKey key) throws Exception {
        this.server = server;
        // For the probe listener the attachment is null, so target stays null until ProbeSession
        // sets it.
        this.target = (ProxyTarget) key.attachment();
        // The key must belong to a listening channel that has a pending connection.
        clientChannel = ((ServerSocketChannel) key.channel()).accept();
        clientChannel.configureBlocking(false);
        clientChannel.register(this.server.selector(), SelectionKey.OP_READ, this);
    }

    public static RelaySession create(ProxyServer server, SelectionKey key) throws Exception {
        final RelaySession result;
        // Probe listener keys are checked first, before the API-level choice below.
        if (server.isServerKey(key)) {
            return new ProbeSession(server, key);
        }
        // Only listeners opened by openProxy carry a ProxyTarget; any other attachment yields
        // null.
        if (key.attachment() instanceof ProxyTarget) {
            // protocol handler depends on the platform version
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                // Above API 23 the handler is SOCKS5, below it every request is refused, and on
                // API 23 itself it is SOCKS4.
                result = new Socks5Session(server, key);
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                result = new RejectSession(server, key);
            } else result = new Socks4Session(server, key);
        } else {
            result = null;
        }
        return result;
    }

    public abstract void onReadable(SelectionKey key) throws Exception;

    public abstract void onConnectable(SelectionKey key) throws Exception;

    /**
     * Flips only when the position is past zero, writes until nothing remains, and returns the
     * limit. For example, 12 bytes put after a clear give limit 12, and 12 is returned. On a write
     * failure the channel is closed before the exception propagates.
     */
    protected int flushTo(SocketChannel channel) throws Exception {
        ByteBuffer readBuffer = server.getReadBuffer();
        if (readBuffer.position() > 0) ((Buffer) readBuffer).flip();
        try {
            while (readBuffer.hasRemaining()) {
                channel.write(readBuffer);
            }
        } catch (Exception ex) {
            channel.close();
            throw ex;
        }
        return readBuffer.limit();
    }

    protected void connectRemote() throws Exception {
        remoteChannel = SocketChannel.open();
        remoteChannel.configureBlocking(false);
        // The connect is non-blocking, so its completion is handled later in onConnectable through
        // OP_CONNECT.
        remoteChannel.connect(target.getSocketAddress());
        remoteChannel.register(server.selector(), SelectionKey.OP_CONNECT, this);
    }

    /**
     * Drains the buffer's current bytes, encrypts them and writes the result back, leaving the
     * buffer ready for flushTo.
     */
    protected void sendEncrypted() {
        byte[] buf = server.drainReadBuffer();
        buf = getCrypt().encrypt(buf);
        server.fillReadBuffer(buf);
    }

    /**
     * The same in-place cycle as sendEncrypted, but decrypting; both use the one crypt object.
     */
    protected void receiveDecrypted() throws Exception {
        byte[] buf = server.drainReadBuffer();
        buf = getCrypt().decrypt(buf);
        server.fillReadBuffer(buf);
    }

    private ICrypt getCrypt() {
        if (crypt == null) {
            crypt = target.createCrypt();
        }
        return crypt;
    }

    protected void writeAddress(InetSocketAddress address) {
        ByteBuffer buffer = (ByteBuffer) ((Buffer) server.getReadBuffer()).clear();
        if (address.isUnresolved()) {
            String host = address.getHostName();
            buffer.put((byte) 0x03)
                    .put((byte) host.length())
                    .put(host.getBytes());
        } else if (address.getAddress() instanceof Inet4Address) {
            buffer.put((byte) 0x01).put(address.getAddress().getAddress());
        } else if (address.getAddress() instanceof Inet6Address) {
            buffer.put((byte) 0x04).put(address.getAddress().getAddress());
        }
        buffer.putShort((short) (address.getPort() & 0xFFFF));
    }
}
