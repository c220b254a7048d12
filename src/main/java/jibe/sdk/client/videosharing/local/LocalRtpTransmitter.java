/*
 * Forwards buffers handed to write over a session that reuses the given receiver's RTP and RTCP
 * connections and its format. Calls must go open, then start; write sends nothing until both have
 * succeeded. Each written buffer becomes one packet sent on its own.
 */
package jibe.sdk.client.videosharing.local;

import com.brasavik.rcs.core.ims.protocol.rtp.b.a;
import com.brasavik.rcs.core.ims.protocol.rtp.c.c;
import com.brasavik.rcs.core.ims.protocol.rtp.d.b;

import java.io.IOException;

public class LocalRtpTransmitter implements BufferHandler {

    /** The 'open' flag. */
    private boolean open = false;

    /** The 'started' flag. */
    private boolean started = false;
    
    /** RTP session. */
    private c session;

    /** Player format. */
    private b format;

    public LocalRtpTransmitter(String ipAddress, int port, LocalRtpReceiver receiver) throws IOException {
        // Reuses the receiver's sockets, so receiver must exist first.
        this.session = new c(ipAddress, port, receiver.getRTPConnection(), receiver.getRTCPConnection());
        this.format = receiver.getFormat();
    }
    
    public void open() {
        if(open) {
            throw new IllegalStateException("Transmitter allready open");
        }
        
        // On failure only a stack trace is printed and open stays false, so a later start throws.
        try {
            session.b();
            open = true;
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    
    public void close() {
        if(!open) {
            throw new IllegalStateException("Transmitter not open");
        }
    }
    
    public boolean isStarted() {
        return this.started;
    }
    
    public boolean isOpen() {
        return this.open;
    }
    
    public void start() {
        if(started) {
            throw new IllegalStateException("Transmitter allready started");
        }
        
        if(!open) {
            throw new IllegalStateException("Transmitter not open");
        }
        
        started = true;
    }
    
    public void stop() {
        if(!started) {
            throw new IllegalStateException("Transmitter not started");
        }
        
        started = false;
    }

    @Override
    public void write(byte[] buffer, int offset, int length, long timestamp, boolean m) throws IOException {
        // Buffers arriving before start or after stop are silently dropped.
        if(!started) {
            return;
        }
        
        a p = new a(format, buffer, offset, length);
        // Passes 6144 when m is true, otherwise 4096.
        p.a(m ? 128 * 48 : 128 * 32);
        p.a(timestamp);
        // A send IOException is printed and swallowed, so callers never see it.
        try {
            session.a(new a[] { p });
        } catch(IOException e) {
            e.printStackTrace();        
        }
    }
}
