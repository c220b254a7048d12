package jibe.sdk.client.session.tcp;

import android.os.RemoteException;
import android.util.Log;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

import jibe.sdk.client.JibeServiceException;
import jibe.sdk.client.events.JibeEvent;
import jibe.sdk.client.events.JibeEventObserver;
import jibe.sdk.client.session.SessionService;
import jibe.sdk.client.session.SessionEvent;
import jibe.sdk.client.session.Media;

/**
 * Manages a TCP session
 *
 */
public class TcpSession {

    private long sessionId;

    private SessionService sessionService;

    private Socket socket;
    private TcpMedia media;
    /** The accepting end listens here until the other end connects. */
    private ServerSocket server;
    private boolean accepting;


    /**
     * Events for other sessions are ignored; only established and terminated events for sessionId
     * are acted on.
     */
    private JibeEventObserver eventHandler = new JibeEventObserver() {
        @Override
        public final void notifyEvent(JibeEvent event) throws RemoteException {
            if (event.getSource() != sessionId)
                return;

            switch (event.getEventCode()) {
                // session established: connect to the remote media
                case SessionEvent.SESSION_STARTED :
                    try {
                        Media [] remoteMedia = sessionService.getRemoteMedia(sessionId);

                        // Exactly one remote media is expected; any other count leaves socket null
                        // without logging.
                        if (remoteMedia.length != 1) {
                            return;
                        }

                        String remoteAddress = remoteMedia[0].getLocalInterface();
                        int remotePort = remoteMedia[0].getLocalPort();

                        // the accepting end listens on its local port; the other end connects to it
                        if (accepting) {
                            server = new ServerSocket(media.getLocalPort());
                            break;
                        }
                        socket = new Socket();
                        // media is null when the two-argument constructor was used and accept(int)
                        // has not run yet. The resulting failure is caught below and only logged.
                        socket.bind(new InetSocketAddress(media.getLocalPort()));
                        socket.connect(new InetSocketAddress(remoteAddress, remotePort));
                    }
                    catch (Exception ex) {
                        Log.e("JIBE_SDK", "Error while connecting to remote address: " + ex.getMessage(), ex);
                    }
                    break;
                // session terminating: close the socket and any listening server socket
                case SessionEvent.SESSION_TERMINATING :
                    try {
                        if (server != null) {
                            server.close();
                            server = null;
                        }
                        if (socket != null) {
                            // An IOException from close is swallowed, and socket then keeps its
                            // reference.
                            socket.close();

                            socket = null;
                        }
                    }
                    catch (IOException e) {
                    }
                    break;
            }
        }
    };

    /**
     * Initializes a new instances of the TcpSession class
     *
     * @param sessionService The data session service to use
     * @param sessionId The session ID
     * @param media TcpMedia for the session being created
     */
    public TcpSession(SessionService sessionService, long sessionId, TcpMedia media) {
        this.sessionService = sessionService;
        this.sessionId = sessionId;
        this.media = media;
    }

    /**
     * Initializes a new instance of the TcpSession class
     *
     * @param sessionService The data session service to use
     * @param sessionId The session ID
     */
    public TcpSession(SessionService sessionService, long sessionId) {
        // media stays null until accept(int) is called.
        this.sessionService = sessionService;
        this.sessionId = sessionId;
    }

    /**
     * Writes data to the socket
     *
     * @param buffer Buffer with data to be sent
     * @param offset Offset from buffer's start from where data is to be sent
     * @param length Number of bytes to send
     * @throws IOException when not connected or unable to write
     */
    public void write(byte[] buffer, int offset, int length) throws IOException {
        connected().getOutputStream().write(buffer, offset, length);
    }

    /**
     * Reads exactly length bytes from the socket
     *
     * @param buffer Buffer to read data to
     * @param offset Offset from buffer's start where to start reading
     * @param length Amount of data to read
     * @throws IOException when not connected, unable to read or at end of stream
     */
    public void read(byte[] buffer, int offset, int length) throws IOException {
        new DataInputStream(connected().getInputStream()).readFully(buffer, offset, length);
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

    /**
     * Gets event handler implementation for this object
     *
     * @return Event handler
     */
    public JibeEventObserver getEventHandler() {
        return eventHandler;
    }

    /**
     * Accepts a session using the specified port
     *
     * @param localPort The local port
     * @exception JibeServiceException
     */
    public void accept(int localPort) throws JibeServiceException {
        media = new TcpMedia(null, localPort);
        media.setLocalPort(localPort);
        accepting = true;

        // media must be assigned before this call, because the established event reads its local
        // port.
        sessionService.acceptSession(sessionId, new Media[] { media });
    }

    /**
     * Terminates the session
     *
     * @exception JibeServiceException
     */
    public void terminate() throws JibeServiceException {
        sessionService.terminateSession(sessionId);
    }
}
