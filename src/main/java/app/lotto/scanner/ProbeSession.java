/*
 * Serves connections accepted on the proxy server's own probe listener, which are used to test
 * whether a relay endpoint answers. The client sends a type byte, a four-byte address and a
 * two-byte port. The session connects there, sends an encrypted host-and-port header followed by
 * an encrypted request tag, and relays the decrypted reply back to the client. isOkReply lets the
 * probing side check that reply.
 */
package app.lotto.scanner;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.SocketChannel;

public class ProbeSession extends RelaySession {
    private static final byte[] REQUEST_TAG = "CT".getBytes();
    private static final byte[] OK_TAG = "OK".getBytes();
    private static final byte[] BAD_TAG = "BAD".getBytes();
    private static final byte[] PROBE_HOST = "probe.relay.example".getBytes();

    ProbeSession(ProxyServer server, SelectionKey key) throws Exception {
        super(server, key);
    }

    @Override
    public void onReadable(SelectionKey key) throws Exception {
        SocketChannel channel = (SocketChannel) key.channel();
        ByteBuffer buffer = server.getReadBuffer();
        // The read goes into the server's single shared buffer, so its bytes must be consumed
        // before any other session handles an event.
        int size = channel.read((ByteBuffer) ((Buffer) buffer).clear());
        if (size > 0) {
            if (channel.equals(clientChannel)) {
                // Only the first client read carries the target; later client reads are not acted
                // on.
                if (target == null) {
                    buffer = server.getReadBuffer();
                    ((Buffer) buffer).flip();
                    // skip the leading type byte
                    buffer.get();
                    byte[] addr = new byte[4];
                    buffer.get(addr);
                    // Masking turns the signed short into an unsigned port. For example, bytes
                    // 0x1F90 become 8080, and 0xFFFF becomes 65535 rather than -1.
                    final int port = 0x0000FFFF & buffer.getShort();
                    target = new ProxyTarget(addr, port);
                    connectRemote();
                }
            } else {
                receiveDecrypted();
                flushTo(clientChannel);
            }
        } else {
            // A read of zero or less tears down the whole session.
            channel.close();
            key.cancel();
            // the other side ends with it
            clientChannel.close();
            if (remoteChannel != null) remoteChannel.close();
        }
    }

    @Override
    public void onConnectable(SelectionKey key) throws Exception {
        SocketChannel channel = (SocketChannel) key.channel();
        if (channel.equals(remoteChannel)) {
            // The header uses the domain-name form: type 0x03, a length byte, the host bytes, then
            // port 80.
            if (channel.finishConnect()) {
                ((ByteBuffer) ((Buffer) server.getReadBuffer()).clear())
                        .put((byte) 0x03)
                        .put((byte) PROBE_HOST.length)
                        .put(PROBE_HOST)
                        .putShort((short) 80);
                // The header and the tag go out as two separate encrypted writes, header first.
                sendEncrypted();
                flushTo(channel);
                server.fillReadBuffer(REQUEST_TAG);
                sendEncrypted();
                flushTo(channel);
                // Switches the remote key from connect interest to read interest, so the reply
                // arrives through onReadable.
                key.interestOps(SelectionKey.OP_READ);
            } else {
                // While the connect is still pending, the client gets the BAD tag unencrypted.
                server.fillReadBuffer(BAD_TAG);
                flushTo(clientChannel);
            }
        }
    }

    /** True when the buffer holds exactly the "OK" reply. */
    public static boolean isOkReply(ByteBuffer buffer) {
        final boolean result;
        // A buffer still in write mode is flipped first; one at position 0 is read as it stands.
        if (buffer.position() > 0) {
            ((Buffer) buffer).flip();
        }
        if (buffer.limit() == 0) result = false;
        else {
            byte[] buf = new byte[buffer.limit()];
            buffer.get(buf);
            // True only for exactly two bytes matching OK, so OK gives true while OKX and BAD give
            // false.
            result = !(buf.length != OK_TAG.length
                    || buf[0] != OK_TAG[0]
                    || buf[1] != OK_TAG[1]);
        }
        return result;
    }
}
