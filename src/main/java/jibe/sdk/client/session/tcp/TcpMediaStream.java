package jibe.sdk.client.session.tcp;

import android.util.Log;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

import jibe.sdk.client.session.Media;
import jibe.sdk.client.session.MediaStream;
import jibe.sdk.client.session.rtp.RtpMedia;

/**
 * Manages transmission and reception of data through a TCP media stream
 *
 */
public class TcpMediaStream extends MediaStream {

    /**
     * Null until connect runs, and null again after disconnect.
     */
    private Socket socket;
    /** The accepting end listens here until the other end connects. */
    private ServerSocket server;

    private boolean accepted;


    /**
     * Initializes a new instance of the TcpMediaStream class
     */
    public TcpMediaStream() {
        super();
    }

    /**
     * Initializes a new instance of the TcpMediaStream class to setup media to be received for an outgoing connection
     *
     * @param localMedia The local media information
     */
    public TcpMediaStream(RtpMedia localMedia) {
        super();

        setLocalMedia(localMedia);
    }

    @Override
    public void accept() {
        // Only the first accept call takes effect; later calls, including accept(Media), return
        // without changing the local media.
        if (accepted) return;

        Media remoteMedia = getRemoteMedia();
        // Needs remote media with at least one format whose text parses as an integer. Otherwise
        // this line throws before accepted is set, so a later call can try again.
        Media localMedia = new TcpMedia(remoteMedia.getName(), Integer.parseInt(remoteMedia.getFormats()[0].getFormat()));


        // TcpMedia stores no port, so the port is assigned here.
        localMedia.setLocalPort(23000);

        setLocalMedia(localMedia);

        accepted = true;
    }

    /**
     * Accepts a session using the specified local media
     * @param localMedia local media to use
     */
    public void accept(Media localMedia) {
        if (accepted) {
            return;
        }

        accepted = true;

        setLocalMedia(localMedia);
    }

    @Override
    public void write(byte[] buffer, int offset, int length) throws IOException {
        connected().getOutputStream().write(buffer, offset, length);
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        return connected().getInputStream().read(buffer, offset, length);
    }

    // the accepting end takes the other end's connection on first use
    private synchronized Socket connected() throws IOException {
        if (socket == null && server != null) {
            socket = server.accept();
            server.close();
        }
        if (socket == null)
            throw new IOException("Not connected");
        return socket;
    }

    @Override
    public void connect() {
        try {
            // The remote party's own interface and port are the address this side connects to.
            String remoteAddress = getRemoteMedia().getLocalInterface();
            int remotePort = getRemoteMedia().getLocalPort();

            // the accepting end listens on its local port; the other end connects to it
            if (accepted) {
                server = new ServerSocket(getLocalMedia().getLocalPort());
                return;
            }
            socket = new Socket();

            // Binding before connecting makes the outgoing connection use the local media's port.
            socket.bind(new InetSocketAddress(getLocalMedia().getLocalPort()));
            socket.connect(new InetSocketAddress(remoteAddress, remotePort));
        }
        catch (Exception ex) {
            // Failures are only logged, so the caller cannot tell from this call whether the
            // socket connected.
            Log.e("JIBE_SDK", "Error while connecting to remote address: " + ex.getMessage(), ex);
        }
    }

    @Override
    public void disconnect() {
        try {
            if (server != null) {
                server.close();
                server = null;
            }
            if (socket != null) {
                socket.close();

                socket = null;
            }
        }
        catch (IOException ex) {
            Log.e("JIBE_SDK", "Error while closing connection " + ex.getMessage(), ex);
        }
    }

}
