/*
 * Sends JibeBundles over a datagram connection as framed packets and receives them on a background
 * thread. Session calls such as start, stop, reject and monitor go straight to the BundleSender.
 * ConnectionStateForwarder catches the sender's state callbacks and creates the PacketReceiver on
 * initialization, starts its thread on start and stops it on termination. It then passes each
 * callback to the caller's listener with this connection as the source. Each packet is MAGIC, an
 * int type (100 for a bundle, 101 for an acknowledgement) and an int sequence number; a bundle
 * packet adds an int length and the serialized bundle.
 */
package jibe.sdk.client.simple.session;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

import jibe.sdk.client.JibeServiceException;
import jibe.sdk.client.JibeServiceListener;
import jibe.sdk.client.simple.SessionNotFoundException;
import jibe.sdk.client.simple.SimpleApi;
import jibe.sdk.client.simple.SimpleConnection;
import jibe.sdk.client.simple.SimpleConnectionStateListener;

public class JibeBundleTransferConnection implements SimpleConnection {

    private static final String TAG = JibeBundleTransferConnection.class.getCanonicalName();
    /**
     * Written at the start of every outgoing packet and compared against the first bytes of every
     * incoming one; packets whose prefix differs are dropped.
     */
    private static final byte[] MAGIC = new byte[] {'J', 'I', 'B', 'E', 'M', 'A', 'P'};

    private BundleSender sender;
    /**
     * Stays null until onInitialized runs, which is why dispose and stop check it before use.
     */
    private PacketReceiver receiver;
    private JibeBundleTransferConnectionListener bundleListener;

    public JibeBundleTransferConnection(Context context, SimpleConnectionStateListener connectionStateListener, JibeBundleTransferConnectionListener jibeBundleListener) {
        this.bundleListener = jibeBundleListener;
        // The forwarder is an inner class, so it reaches this connection's receiver and
        // bundleListener fields when state callbacks arrive.
        this.sender = new BundleSender(context, new ConnectionStateForwarder(connectionStateListener));
    }

    /**
     * Sends the given bundle to the remote side.
     *
     * @return The sequence number of the sent bundle.
     */
    public int send(JibeBundle bundle) throws IOException {
        // The number comes from the sender's counter, so the first bundle gets 0; the remote side
        // echoes it in its acknowledgement to acknowledgeReceived.
        return sender.sendBundle(bundle);
    }

    @Override
    public boolean isInitialized() {
        return sender.isInitialized();
    }

    @Override
    public void dispose() {
        if (receiver != null)
            receiver.stopReceiving();
        sender.dispose();
    }

    @Override
    public boolean isDisposed() {
        return sender.isDisposed();
    }

    @Override
    public void start(String userId) throws IOException, IllegalArgumentException, IllegalStateException, JibeServiceException {
        sender.start(userId);
    }

    @Override
    public void start(Intent intent) throws IOException, SessionNotFoundException, IllegalStateException, IllegalArgumentException, JibeServiceException {
        sender.start(intent);
    }

    @Override
    public void reject(Intent intent) throws IOException, SessionNotFoundException, IllegalStateException, IllegalArgumentException, JibeServiceException {
        sender.reject(intent);
    }

    @Override
    public void monitor(Intent intent) throws IOException, IllegalStateException, IllegalArgumentException, JibeServiceException {
        sender.monitor(intent);
    }

    @Override
    public void stop() throws IOException, IllegalStateException, JibeServiceException {
        if (receiver != null)
            receiver.stopReceiving();
        sender.stop();
    }

    @Override
    public boolean isStarted() {
        return sender.isStarted();
    }

    @Override
    public State getState() {
        return sender.getState();
    }

    @Override
    public void setAutoAccept(boolean autoAccept) {
        sender.setAutoAccept(autoAccept);
    }

    @Override
    public boolean canProcessIntent(Intent intent) {
        return sender.canProcessIntent(intent);
    }

    @Override
    public long getSessionId() {
        return sender.getSessionId();
    }

    @Override
    public String getRemoteUserId() {
        return sender.getRemoteUserId();
    }

    @Override
    public String getRemoteUserDisplayName() {
        return sender.getRemoteUserDisplayName();
    }

    final class ConnectionStateForwarder implements SimpleConnectionStateListener {

        private JibeBundleTransferConnection connection;
        private SimpleConnectionStateListener listener;

        public ConnectionStateForwarder(SimpleConnectionStateListener listener) {
            this.connection = JibeBundleTransferConnection.this;
            this.listener = listener;
        }

        @Override
        public final void onInitialized(SimpleApi api) {
            // The receiver reads through the same sender that sends, so acknowledgements for
            // received bundles go back over this connection.
            connection.receiver = new PacketReceiver(connection.sender, connection.bundleListener);

            if (listener != null)
                listener.onInitialized(connection);
        }

        @Override
        public final void onInitializationFailed(SimpleApi api, JibeServiceListener.ConnectFailedReason reason) {

            if (listener != null)
                listener.onInitializationFailed(connection, reason);
        }

        @Override
        public final void onStarted(SimpleApi api) {
            // This relies on onInitialized having run first, because the receiver is assigned only
            // there.
            connection.receiver.startReceiving();

            if (listener != null)
                listener.onStarted(connection);
        }

        @Override
        public final void onStartFailed(SimpleApi api, int reason) {

            if (listener != null)
                listener.onStartFailed(connection, reason);
        }

        @Override
        public final void onTerminated(SimpleApi api, int reason) {
            connection.receiver.stopReceiving();

            if (listener != null)
                listener.onTerminated(connection, reason);
        }
    }

    /**
     * The byte buffer and data stream are shared by both send methods, and both are synchronized.
     * A bundle sent by the caller and an acknowledgement sent from the receiver thread therefore
     * never write into the buffer at the same time.
     */
    static final class BundleSender extends DatagramSocketConnection {

        private ByteArrayOutputStream byteBuffer;
        private DataOutputStream output;
        private int sequence;

        public BundleSender(Context context, SimpleConnectionStateListener listener) {
            super(context, listener);
            this.byteBuffer = new ByteArrayOutputStream(1024);
            this.output = new DataOutputStream(byteBuffer);
        }

        public final synchronized int sendBundle(JibeBundle bundle) throws IOException {

            // The bundle is serialized before the header is written because the header needs the
            // payload length.
            byteBuffer.reset();
            byte[] data = bundle.serialize();

            // With 20 bytes of serialized data, the packet is 7 magic + 4 type + 4 sequence + 4
            // length + 20 = 39 bytes.
            output.write(MAGIC);
            output.writeInt(100);

            // Post-increment returns the old value, so the returned number is the one written into
            // the packet; past Integer.MAX_VALUE the int wraps to negative numbers.
            int sequenceNumber = sequence++;
            output.writeInt(sequenceNumber);
            output.writeInt(data.length);
            output.write(data);
            output.flush();

            send(byteBuffer.toByteArray());

            return sequenceNumber;
        }

        /**
         * An acknowledgement has no length field, so it is always 15 bytes: magic, type and
         * sequence number.
         */
        public final synchronized void sendAcknowledgement(int sequenceNumber) throws IOException {

            byteBuffer.reset();

            output.write(MAGIC);
            output.writeInt(101);
            output.writeInt(sequenceNumber);
            output.flush();

            send(byteBuffer.toByteArray());
        }
    }

    /**
     * All buffers are allocated once and reused for every packet, so only the single receive
     * thread may parse with them.
     */
    static final class PacketReceiver implements Runnable {

        private JibeBundleTransferConnectionListener bundleListener;
        private BundleSender sender;
        /**
         * Volatile so the loop in run sees the false written by stopReceiving from another thread.
         */
        private volatile boolean running;
        private Thread thread;
        private byte[] receiveBuffer;
        private byte[] magicBuffer;
        private ByteArrayInputStream bufferStream;
        private DataInputStream dataStream;

        public PacketReceiver(BundleSender sender, JibeBundleTransferConnectionListener bundleListener) {
            this.sender = sender;
            this.bundleListener = bundleListener;
            this.magicBuffer = new byte[MAGIC.length];
            this.receiveBuffer = new byte[16384];
            // The stream reads over the same array that receive fills, so each packet is parsed in
            // place without copying.
            this.bufferStream = new ByteArrayInputStream(receiveBuffer);
            this.dataStream = new DataInputStream(bufferStream);
        }

        /**
         * The method is synchronized with stopReceiving; calling it while already running does
         * nothing, so at most one thread is started.
         */
        public final synchronized void startReceiving() {
            if (running) return;

            running = true;
            thread = new Thread(this);
            thread.start();

        }

        public final synchronized void stopReceiving() {
            if (!running) return;

            running = false;
            // The loop exits once it next checks running; the interrupt is meant to wake the
            // thread if it is waiting.
            thread.interrupt();
            thread = null;
        }

        @Override
        public final void run() {
            while (running) {
                try {

                    // A ByteArrayInputStream marks position 0 by default, so reset rewinds parsing
                    // to the start of receiveBuffer for each packet.
                    dataStream.reset();
                    int receivedBytes = sender.receive(receiveBuffer);

                    if (receivedBytes == 0) {
                        Log.w(TAG, "Received empty packet, skipping");
                        continue;
                    }

                    // Fifteen bytes (magic, type and sequence) is the smallest valid packet, which
                    // is exactly the size of an acknowledgement.
                    if (receivedBytes < MAGIC.length + 4 + 4) {
                        Log.w(TAG, "Received incomplete data, skipping");
                        continue;
                    }

                    dataStream.read(magicBuffer);

                    if (!Arrays.equals(magicBuffer, MAGIC)) {
                        Log.w(TAG, "Received incomplete data, skipping");
                        continue;
                    }

                    int type = dataStream.readInt();
                    int sequenceNumber = dataStream.readInt();

                    // With a length field of 20, expected is 20 + 19 = 39. Any other size throws,
                    // the catch below logs it and no acknowledgement is sent, so the sender never
                    // sees that sequence number acknowledged.
                    if (type == 100) { // Bundle
                        // The acknowledgement is sent only after the length check and
                        // deserialization succeed.
                        // Header: magic, type, sequence number and payload length
                        final int expected = dataStream.readInt() + MAGIC.length + 4 + 4 + 4;

                        if (receivedBytes != expected)
                            throw new IOException("Received incomplete data, expected " + expected + ", but received " + receivedBytes);

                        JibeBundle bundle = new JibeBundle();
                        bundle.deserialize(dataStream);
                        sender.sendAcknowledgement(sequenceNumber);

                        if (bundleListener != null) bundleListener.jibeBundleReceived(bundle);
                    } else if (type == 101) { // Acknowledge
                        if (bundleListener != null) bundleListener.acknowledgeReceived(sequenceNumber);
                    } else {
                        Log.w(TAG, "Received unknown packet type: " + type);
                    }

                } catch (Exception e) {
                    Log.w(TAG, "Error when receiving data", e);
                }
            }
        }
    }

    /**
     * Both callbacks are invoked on the receive thread, not on the thread that created or started
     * the connection.
     */
    public interface JibeBundleTransferConnectionListener {

        void jibeBundleReceived(JibeBundle bundle);
        void acknowledgeReceived(int sequenceNumber);
    }
}
