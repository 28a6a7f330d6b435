/*
 * Runs a single-threaded NIO selector loop that accepts local connections and dispatches readiness
 * events to the RelaySession attached to each key. start opens the selector, launches the loop
 * thread and allocates one MTU-sized buffer that every session shares for reads and writes. Each
 * openProxy call binds an extra ephemeral listener whose key carries a ProxyTarget, and returns a
 * SOCKS Proxy pointing at it. The loop's own listener, bound in run, serves the reachability
 * probes made by checkReachable. Registration and key iteration both synchronize on the server, so
 * a new registration does not race a select in progress.
 */
package app.lotto.scanner;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.SelectableChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

public class ProxyServer implements Runnable {
    private Selector mSelector;

    private Thread thread;
    /**
     * Checked after every select return, so stop ends the loop even when select wakes without
     * events.
     */
    private boolean mRunning;
    /**
     * readBytes backs readBuffer; the two are set together in start and cleared together in stop.
     */
    private byte[] readBytes;
    private ByteBuffer readBuffer;

    private ServerSocketChannel serverChannel;
    /**
     * Holds every listener opened, including the probe listener, so stop can close them all.
     */
    private ArrayList<ServerSocketChannel> serverChannels = new ArrayList<>();

    public void start() {
        // Each resource is created only when absent, so a second call to start leaves the running
        // thread in place.
        if (mSelector == null) {
            try {
                mSelector = Selector.open();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (thread == null) {
            thread = new Thread(this);
            // mRunning is set before the thread starts, so the loop does not exit at its first
            // check.
            mRunning = true;
            thread.start();
        }
        if (readBytes == null) {
            readBytes = new byte[MTU];
            readBuffer = ByteBuffer.wrap(readBytes);
        }
    }

    public void stop() {
        if (thread != null) {
            // The loop exits after select returns and it sees mRunning false or the interrupt
            // flag.
            thread.interrupt();
            thread = null;
            mRunning = false;
        }
        closeServerChannels();
        serverChannel = null;
        if (readBytes != null) {
            readBytes = null;
            readBuffer = null;
        }
    }

    /**
     * Closing the selector deregisters its keys. The listeners are then closed one by one, and a
     * failure on one is logged without stopping the rest.
     */
    private void closeServerChannels() {
        try {
            if (mSelector != null) {
                mSelector.close();
                mSelector = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (ServerSocketChannel channel : serverChannels) {
            try {
                channel.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        serverChannels.clear();
    }

    public Proxy createProxy(String host, int port) {
        return openProxy(new ProxyTarget(host, port));
    }

    /**
     * Returns null when opening, binding or registering fails, after closing the half-opened
     * listener.
     */
    public Proxy openProxy(ProxyTarget profile) {
        Proxy proxy = null;
        ServerSocketChannel server = null;
        try {
            server = ServerSocketChannel.open();
            server.configureBlocking(false);
            // Port 0 asks the system for a free ephemeral port, which is read back on the next
            // line.
            server.socket().bind(new InetSocketAddress(0));
            int port = server.socket().getLocalPort();
            InetAddress localhost = InetAddress.getLocalHost();
            InetSocketAddress address = new InetSocketAddress(localhost, port);
            proxy = new Proxy(Proxy.Type.SOCKS, address);

            synchronized (this) {
                serverChannels.add(server);
                // the selector thread waits on this lock after select, so it selects again only after register
                mSelector.wakeup();
                // The target becomes the key's attachment. RelaySession.create uses it to choose a
                // protocol handler, and the session constructor stores it as the session's target.
                server.register(mSelector, SelectionKey.OP_ACCEPT, profile);
            }
            System.out.println(proxy.toString() + " | " + address);
        } catch (Exception e) {
            e.printStackTrace();
            // Null signals failure to the caller.
            proxy = null;
            try {
                if (server != null) server.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return proxy;
    }

    @Override
    public void run() {
        // Kept across passes; if the selector is no longer open, the previous, already drained
        // iterator is reused and yields nothing.
        Iterator<SelectionKey> keys = null;
        synchronized (this) {
            try {
                // The loop's own listener has no attachment; isServerKey identifies it, so accepts
                // on it become probe sessions.
                serverChannel = ServerSocketChannel.open();
                serverChannel.configureBlocking(false);
                serverChannel.socket().bind(new InetSocketAddress(0));
                serverChannel.register(mSelector, SelectionKey.OP_ACCEPT);
                serverChannels.add(serverChannel);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        while (mRunning) {
            try {
                // Blocks until an event arrives, openProxy calls wakeup, or the selector closes.
                // An exception from a closed selector is logged, and the checks below then end the
                // loop.
                mSelector.select();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!mRunning || Thread.currentThread().isInterrupted()) break;
            // Taking the lock here makes the thread wait while openProxy is between wakeup and
            // register.
            synchronized (this) {
                if (mSelector != null && mSelector.isOpen()) {
                    Set<SelectionKey> set = mSelector.selectedKeys();
                    keys = set.iterator();
                }
            }
            if (keys == null) continue;
            while (keys.hasNext()) {
                SelectionKey key = keys.next();
                // Removing the key marks it handled; the selector does not remove keys from the
                // selected set by itself.
                keys.remove();
                if (key.isValid()) {
                    // Only one readiness kind is handled per key per pass, checked in the order
                    // accept, read, connect.
                    if (key.isAcceptable()) acceptConnection(key);
                    else if (key.isReadable()) handleRead(key);
                    else if (key.isConnectable()) handleConnect(key);
                } else {
                    key.cancel();
                }
            }
        }
    }

    private void acceptConnection(SelectionKey key) {
        try {
            // The new session registers its accepted channel itself, so the returned object is not
            // kept.
            RelaySession.create(this, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleRead(SelectionKey key) {
        Object session = key.attachment();
        if (session instanceof RelaySession) {
            try {
                ((RelaySession) session).onReadable(key);
            } catch (Exception e) {
                e.printStackTrace();
                // The channel and both session sockets are closed; closing a channel also cancels
                // its keys.
                closeChannel(key);
            }
        } else {
            // Keys without a session are closed and cancelled.
            closeChannel(key);
            key.cancel();
        }
    }

    private void handleConnect(SelectionKey key) {
        Object session = key.attachment();
        if (session instanceof RelaySession) {
            try {
                ((RelaySession) session).onConnectable(key);
            } catch (Exception e) {
                e.printStackTrace();
                closeChannel(key);
                key.cancel();
            }
        } else {
            closeChannel(key);
            key.cancel();
        }
    }

    public Selector selector() {
        return mSelector;
    }

    /**
     * The one buffer shared by all sessions; its contents must be consumed before control returns
     * to the loop.
     */
    public ByteBuffer getReadBuffer() {
        return readBuffer;
    }

    /**
     * Clears, then writes, leaving the buffer in write mode with position equal to buf.length,
     * ready for flushTo.
     */
    public ByteBuffer fillReadBuffer(byte[] buf) {
        return ((ByteBuffer) ((Buffer) readBuffer).clear()).put(buf);
    }

    /**
     * Flips only when something was written. For example, 10 bytes put after a clear flip to limit
     * 10, and those 10 bytes are returned. Returns null when the limit is 0.
     */
    public byte[] drainReadBuffer() {
        if (readBuffer.position() != 0) ((Buffer) readBuffer).flip();
        byte[] buf = null;
        int length = readBuffer.limit();
        if (length > 0) {
            buf = new byte[length];
            readBuffer.get(buf);
        }
        return buf;
    }

    /**
     * Closes the key's channel and, when a session is attached, both of its sockets.
     */
    private void closeChannel(SelectionKey key) {
        try {
            SelectableChannel channel = key.channel();
            channel.close();
            // the session's other side ends with it
            if (key.attachment() instanceof RelaySession) {
                RelaySession session = (RelaySession) key.attachment();
                session.clientChannel.close();
                if (session.remoteChannel != null) session.remoteChannel.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Size in bytes of the shared read buffer and of each probe buffer.
     */
    private static final int MTU = 1460;

    /**
     * Blocks the caller for up to timeoutMs while a worker thread probes through this server's own
     * listener. On timeout the result is false, the value it starts with.
     */
    public boolean checkReachable(String ip, int port, long timeoutMs) {
        ProbeTask task = new ProbeTask(ip, port, this);
        new Thread(task).start();
        task.awaitResult(timeoutMs);
        return task.getResult();
    }

    public boolean isServerKey(SelectionKey key) {
        // True only for the loop's own probe listener; listeners opened by openProxy never match.
        return key.channel().equals(serverChannel);
    }

    /**
     * A worker that writes one request to the probe listener, reads the reply, and reports back
     * through mLock.
     */
    static class ProbeTask implements Runnable {
        private String host;
        private int port;
        private boolean reachable;
        /**
         * Lets awaitResult skip waiting when the worker has already finished.
         */
        private boolean done;
        private Object mLock;
        private ProxyServer server;

        ProbeTask(String ip, int port, ProxyServer server) {
            this.host = ip;
            this.port = port;
            this.server = server;
            mLock = new Object();
        }

        /**
         * Returns on notify, on timeout, or at once if done is already set, so a worker that
         * finishes first does not cost a full timeout.
         */
        void awaitResult(long timeoutMs) {
            synchronized (mLock) {
                try {
                    if (!done) mLock.wait(timeoutMs);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void run() {
            // wait until the probe server socket is bound
            while (true) {
                // Polls every 10 ms under the server's lock, which run holds while creating
                // serverChannel.
                synchronized (server) {
                    if (server.serverChannel != null) break;
                }
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            ProxyTarget target = new ProxyTarget(host, port);
            try (SocketChannel channel = SocketChannel.open()) {
                channel.configureBlocking(true);
                InetAddress localhost = InetAddress.getLocalHost();
                int serverPort = server.serverChannel.socket().getLocalPort();
                channel.connect(new InetSocketAddress(localhost.getHostName(), serverPort));

                // Request layout is type byte 0x01, the target's address bytes, then a two-byte
                // port, which matches what ProbeSession.onReadable parses.
                ByteBuffer buffer = ByteBuffer.allocate(MTU);
                ((Buffer) buffer.put((byte) 0x01)
                        .put(target.getSocketAddress().getAddress().getAddress())
                        .putShort((short) (0x0000FFFF & target.getSocketAddress().getPort())))
                        .flip();
                channel.write(buffer);
                ((Buffer) buffer).clear();
                // A single blocking read. The buffer's position is past zero afterwards, so
                // isOkReply flips it before checking.
                channel.read(buffer);
                // reachable stays false if any step above throws.
                reachable = ProbeSession.isOkReply(buffer);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // done is set under the lock before notify, so awaitResult either sees it or is woken.
            synchronized (mLock) {
                try {
                    done = true;
                    mLock.notify();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        boolean getResult() {
            return reachable;
        }
    }
}
