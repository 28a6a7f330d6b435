/*
 * SOCKS4-style handler. The first client read is taken as the connect request, and the session
 * connects to the target it names. When the connect succeeds, it sends the encrypted address
 * header upstream and an eight-byte reply to the client. From then on, client bytes are encrypted
 * toward the remote and remote bytes are decrypted toward the client. A read of zero or less on
 * either side closes both channels.
 */
package app.lotto.scanner;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.SocketChannel;

public class Socks4Session extends RelaySession {
    /**
     * Null until the first client read; once set, it marks the request phase as done.
     */
    private InetSocketAddress targetAddress;

    Socks4Session(ProxyServer server, SelectionKey key) throws Exception {
        super(server, key);
    }

    @Override
    public void onReadable(SelectionKey key) throws Exception {
        SocketChannel channel = (SocketChannel) key.channel();
        ByteBuffer buffer = server.getReadBuffer();
        int size = channel.read((ByteBuffer) ((Buffer) buffer).clear());
        if (size > 0) {
            if (channel.equals(clientChannel)) {
                if (targetAddress == null) {
                    targetAddress = readAddress();
                    connectRemote();
                } else {
                    sendEncrypted();
                    flushTo(remoteChannel);
                }
            } else if (channel.equals(remoteChannel)) {
                receiveDecrypted();
                flushTo(clientChannel);
            }
        } else {
            channel.close();
            key.cancel();
            // the other side ends with it, so that the client sees the end of the stream
            clientChannel.close();
            if (remoteChannel != null) remoteChannel.close();
        }
    }

    private InetSocketAddress readAddress() throws Exception {
        ByteBuffer buffer = server.getReadBuffer();
        ((Buffer) buffer).position(2);

        int port = 0x0000FFFF & buffer.getShort();
        byte[] addr = new byte[4];
        buffer.get(addr);
        return new InetSocketAddress(InetAddress.getByAddress(addr), port);
    }

    @Override
    public void onConnectable(SelectionKey key) throws Exception {
        SocketChannel channel = (SocketChannel) key.channel();
        if (channel.equals(remoteChannel)) {
            // A connect still pending returns false and waits for the next connect event; a failed
            // connect throws, and the server then closes the session.
            if (channel.finishConnect()) {
                if (channel.isConnected()) {
                    writeAddress(targetAddress);
                    sendEncrypted();
                    flushTo(channel);
                    // 0x5A is the SOCKS4 granted code, and 0x5B below is the rejected code.
                    writeReply((byte) 0x5A);
                    flushTo(clientChannel);
                    // The remote key moves from connect interest to read interest once the header
                    // has been sent.
                    key.interestOps(SelectionKey.OP_READ);
                } else {
                    channel.close();
                    key.cancel();
                    writeReply((byte) 0x5B);
                    flushTo(clientChannel);
                    clientChannel.close();
                }
            }
        }
    }

    /**
     * Eight-byte SOCKS4 reply: a zero version byte, the status code, the target's port, then its
     * four-byte IPv4 address.
     */
    private void writeReply(byte code) {
        ((ByteBuffer) ((Buffer) server.getReadBuffer()).clear())
                .put((byte) 0x00)
                .put(code)
                .putShort((short) (0x0000FFFF & targetAddress.getPort()))
                .put(targetAddress.getAddress().getAddress());
    }
}
