package jibe.sdk.client.session.tcp;

import android.os.RemoteException;
import android.util.Log;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import jibe.sdk.client.JibeServiceException;
import jibe.sdk.client.events.JibeEvent;
import jibe.sdk.client.events.JibeEventObserver;
import jibe.sdk.client.session.DataSessionService;
import jibe.sdk.client.session.Media;

/**
 * Manages a TCP session
 *
 */
public class TcpSession {

    private long sessionId;

    private DataSessionService sessionService;

    private Socket socket;
    private TcpMedia media;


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
                case 90002 :
                    try {
                        Media [] remoteMedia = sessionService.getRemoteMedia(sessionId);

                        // Exactly one remote media is expected; any other count leaves socket null
                        // without logging.
                        if (remoteMedia.length != 1) {
                            return;
                        }

                        String remoteAddress = remoteMedia[0].getLocalInterface();
                        int remotePort = remoteMedia[0].getLocalPort();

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
                // session terminated: close the socket
                case 90004 :
                    try {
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
    public TcpSession(DataSessionService sessionService, long sessionId, TcpMedia media) {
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
    public TcpSession(DataSessionService sessionService, long sessionId) {
        // media stays null until accept(int) is called.
        this.sessionService = sessionService;
        this.sessionId = sessionId;
    }

    /**
     * Writes data to the socket
     * This method is disabled and always throws.
     *
     * @param buffer Buffer with data to be sent
     * @param offset Offset from buffer's start from where data is to be sent
     * @param length Number of bytes to send
     * @throws IllegalStateException
     */
    public void write(byte[] buffer, int offset, int length) throws IOException {
        throw new IllegalStateException("Not connected");
    }

    /**
     * Reads data from the socket
     * This method is disabled and always throws.
     *
     * @param buffer Buffer to read data to
     * @param offset Offset from buffer's start where to start reading
     * @param length Maximum required amount of data to read
     * @throws IllegalStateException
     */
    public void read(byte[] buffer, int offset, int length) throws IOException {
        throw new IllegalStateException("Not connected");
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
