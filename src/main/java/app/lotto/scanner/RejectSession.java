/*
 * Refuses every client. On the first client read it writes a two-byte reply, 0x00 then 0x5B,
 * closes the channel and cancels its key. It never opens a remote connection.
 */
package app.lotto.scanner;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.SocketChannel;

public class RejectSession extends RelaySession{

    RejectSession(ProxyServer server, SelectionKey key) throws Exception {
        super(server, key);
    }

    @Override
    public void onReadable(SelectionKey key) throws Exception {
        SocketChannel channel = (SocketChannel) key.channel();
        if (channel.equals(clientChannel)) {
            ((ByteBuffer) ((Buffer) server.getReadBuffer()).clear()).put((byte) 0x00).put((byte) 0x5B);
            // The reply goes out without reading the request; 0x5B is the same code Socks4Session
            // sends after a failed connect.
            flushTo(channel);
            channel.close();
            key.cancel();
        }
    }

    /**
     * No remote connection is ever opened, so there is nothing to finish here.
     */
    @Override
    public void onConnectable(SelectionKey key) throws Exception {

    }
}
