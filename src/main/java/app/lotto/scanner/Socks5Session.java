/*
 * SOCKS5-style handler driven by a state field. The first client read gets the no-authentication
 * method choice, and the second is parsed as the connect request. A successful remote connect
 * sends the encrypted address header upstream and a success reply downstream, then switches to
 * relaying. While relaying, client bytes are encrypted toward the remote and remote bytes are
 * decrypted toward the client. A read of zero or less, or any read on a channel that is not
 * connected, closes both sides.
 */
package app.lotto.scanner;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.SocketChannel;

public class Socks5Session extends RelaySession {
    private InetSocketAddress targetAddress;

    /**
     * Starts at STATE_NEGOTIATION, moves to STATE_REQUEST after the method reply, and to
     * STATE_RELAYING after the remote connects.
     */
    private int state;
    private static final int STATE_CLOSING = -1;
    private static final int STATE_NEGOTIATION = 1;
    private static final int STATE_REQUEST = 2;
    private static final int STATE_RELAYING = 3;


    Socks5Session(ProxyServer server, SelectionKey key) throws Exception {
        super(server, key);
        this.state = STATE_NEGOTIATION;
    }

    @Override
    public void onReadable(SelectionKey key) throws Exception {
        SocketChannel channel = (SocketChannel) key.channel();
        // A channel that is not connected is treated as end of stream: -1 closes the session.
        int size = channel.isConnected()
                ? channel.read((ByteBuffer) ((Buffer) server.getReadBuffer()).clear()) : -1;
        if (size > 0) {
            if (channel.equals(clientChannel)) {
                switch (state) {
                    case STATE_REQUEST:
                        targetAddress = readAddress();
                        connectRemote();
                        break;
                    case STATE_RELAYING:
                        sendEncrypted();
                        flushTo(remoteChannel);
                        break;
                    // The client's offered methods are not inspected; the reply always picks
                    // method 0x00, no authentication.
                    case STATE_NEGOTIATION:
                        ((ByteBuffer) ((Buffer) server.getReadBuffer()).clear())
                                .put((byte) 0x05)
                                .put((byte) 0x00);
                        flushTo(clientChannel);
                        state = STATE_REQUEST;
                        break;
                    case STATE_CLOSING:
                        channel.close();
                        key.cancel();
                        remoteChannel.close();
                        break;
                }
            } else if (channel.equals(remoteChannel)) {
                // Remote data that arrives in any other state is dropped.
                switch (state) {
                    case STATE_RELAYING:
                        receiveDecrypted();
                        flushTo(clientChannel);
                        break;
                    case STATE_CLOSING:
                        channel.close();
                        key.cancel();
                        clientChannel.close();
                        break;
                }
            }
        } else {
            channel.close();
            key.cancel();
            // the other side ends with it, so that the client sees the end of the stream
            clientChannel.close();
            if (remoteChannel != null) remoteChannel.close();
        }
    }

    /**
     * Request layout is version, command, a reserved byte, then the address type at index 3. The
     * read left the buffer in write mode, so it is flipped first. An unknown address type returns
     * null.
     */
    private InetSocketAddress readAddress() throws Exception {
        InetSocketAddress result = null;
        ByteBuffer buffer = server.getReadBuffer();
        ((Buffer) buffer).flip().position(3);
        switch (buffer.get()) {
            case 0x01:
                byte[] addr = new byte[4];
                buffer.get(addr);
                InetAddress ia4 = InetAddress.getByAddress(addr);
                int port4 = 0x0000FFFF & buffer.getShort();
                result = new InetSocketAddress(ia4, port4);
                break;
            case 0x03:
                // The length byte is masked so that names up to 255 bytes give positive lengths;
                // for example, 0xC8 gives 200 rather than -56.
                byte[] domain = new byte[buffer.get() & 0xFF];
                buffer.get(domain);
                int portDomain = 0x0000FFFF & buffer.getShort();
                // Domain names stay unresolved here, and writeAddress later sends them as type
                // 0x03.
                result = InetSocketAddress.createUnresolved(new String(domain), portDomain);
                break;
            case 0x04:
                byte[] addr6 = new byte[16];
                buffer.get(addr6);
                InetAddress ia6 = InetAddress.getByAddress(addr6);
                int port6 = 0x0000FFFF & buffer.getShort();
                result = new InetSocketAddress(ia6, port6);
                break;
        }
        return result;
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
                    flushTo(remoteChannel);
                    // 0x00 is the SOCKS5 success code, and 0x01 below is the general failure code.
                    writeReply((byte) 0x00);
                    flushTo(clientChannel);
                    key.interestOps(SelectionKey.OP_READ);
                    // The state changes only after the reply is written, so client data before
                    // this point is still handled as a request.
                    state = STATE_RELAYING;
                } else {
                    writeReply((byte) 0x01);
                    flushTo(clientChannel);
                    channel.close();
                    key.cancel();
                    clientChannel.close();
                }
            }
        }
    }

    /**
     * The reply is ten bytes for IPv4 and twenty-two for IPv6. It holds version 5, the status, a
     * zero reserved byte, an address type chosen from the local address length, then the remote
     * socket's local address and port.
     */
    private void writeReply(byte code) {
        ((ByteBuffer) ((Buffer) server.getReadBuffer()).clear())
                .put((byte) 0x05)
                .put(code)
                .put((byte) 0x00)
                .put((byte) (remoteChannel.socket().getLocalAddress().getAddress().length == 4 ? 0x01 : 0x04))
                .put(remoteChannel.socket().getLocalAddress().getAddress())
                .putShort((short) (0x0000FFFF & remoteChannel.socket().getLocalPort()));
    }
}
