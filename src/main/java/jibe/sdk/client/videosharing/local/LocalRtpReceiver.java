package jibe.sdk.client.videosharing.local;

import android.util.Log;

import com.brasavik.rcs.core.ims.protocol.rtp.b.a;
import com.brasavik.rcs.core.ims.protocol.rtp.c.d;
import com.brasavik.rcs.core.ims.protocol.rtp.d.b;
import com.brasavik.rcs.platform.network.DatagramConnection;

/**
 * Local rtp receiver.
 */
public class LocalRtpReceiver extends Thread {

    /** The 'started' flag. */
    private boolean started;
    
    /** The 'open' flag. */
    private boolean open;
    
    /** RTP session. */
    private d session;

    /** Callback handler. */
    private BufferHandler handler;
    
    /** Player format. */
    private b format;

    /**
     * Is started.
     * 
     * @return true if started, otherwise false
     */
    public boolean isStarted() {
        return started;
    }

    /**
     * Is open.
     * 
     * @return true if open, otherwise false
     */
    public boolean isOpen() {
        return open;
    }

    /**
     * Constructor.
     * 
     * @param handler
     *            callback handler
     * @param port
     *            local port
     * @param format
     *            format
     */
    public LocalRtpReceiver(BufferHandler handler, int port, b format) {
        // Names the thread so it can be told apart in logs and dumps.
        super("LocalRtpReceiver");
         
        this.handler = handler;
        this.format = format;
        this.session = new d(port, format);
    }

    /**
     * Constructor.
     * 
     * @param handler
     *            callback handler
     * @param playerSocket
     *            player socket
     * @param format
     *            format
     */
    public LocalRtpReceiver(BufferHandler handler, DatagramConnection playerSocket, b format) {
        super("LocalRtpReceiver");

        this.handler = handler;
        this.format = format;
        this.session = new d(playerSocket);
    }

    /**
     * RTP connection.
     * 
     * @return datagram connection
     */
    public DatagramConnection getRTPConnection() {
        return this.session.e().a(); 
    }

    /**
     * RTCP connection.
     * 
     * @return datagram connection
     */
    public DatagramConnection getRTCPConnection() {
        return this.session.d().a();
    }

    /**
     * Format.
     * 
     * @return format
     */
    public b getFormat() {
        return this.format;
    }

    /**
     * Open. Failures are logged, the receiver then stays closed.
     */
    public void open() {
        // Open may be called only once; if it fails, open stays false and it can be tried again.
        if(open) {
            throw new IllegalStateException("Receiver allready open");
        }
        
        Log.d("JIBE_SDK", "Opening Local RTP receiver");
        try {
            session.a();
            open = true;
            Log.d("JIBE_SDK", "Opened Local RTP receiver");
        } catch(Exception e) {
            Log.e("JIBE_SDK", "Error while opening Local RTP receiver: " + e.getMessage(), e);
        }
        
    }

    /**
     * Close.
     */
    public void close()  {
        if(!open) {
            throw new IllegalStateException("Receiver not open");
        }
        
        Log.d("JIBE_SDK", "Closing Local RTP receiver");

        // Clearing started first makes a running loop leave before the session is released.
        if(started) {
            stopReceiver();
        }

        session.b();
        // After close this instance cannot be reopened; create a new receiver instead.
        session = null;
        open = false;
        Log.d("JIBE_SDK", "Closed Local RTP receiver");
    }

    /**
     * Start receiving. 
     */
    public void startReceiver() {
        if(started) {
            throw new IllegalStateException("Receiver allready started");
        }
        
        if(!open) {
            throw new IllegalStateException("Receiver not open");
        }
        
        Log.d("JIBE_SDK", "Starting Local RTP receiver");
        // Set before start() so the loop in run sees true on its first check.
        started = true;
        // Thread.start works only once per instance, so a stopped receiver cannot be started
        // again.
        start();
        Log.d("JIBE_SDK", "Started Local RTP receiver");
    }

    /**
     * Stop receiving.
     */
    public void stopReceiver() {
        if(!started) {
            throw new IllegalStateException("Receiver not started started");
        }
        
        Log.d("JIBE_SDK", "Stopping Local RTP receiver");
        // Only clears the flag; run leaves its loop after its current pass.
        started = false;
        
        Log.d("JIBE_SDK", "Stopped Local RTP receiver");
    }

    @Override
    public void run() {
        a p;
        
        try {
            // Polls until started is cleared; when session.c() yields null, nothing is written and
            // the loop polls again.
            while (started) {
                if ((p = session.c()) != null) {
                    handler.write((byte[])p.f(), p.h(), p.g(), p.j(), p.d());
                }
            }
        } catch (Exception e) {
            // Any exception, including one thrown by the handler, ends the thread and clears
            // started; the receiver stays open and must still be closed.
            Log.e("JIBE_SDK", "Error while processing data: " + e.getMessage());
            started = false;
            return;
        }
    }
}
