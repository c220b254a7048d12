package jibe.sdk.client.session.tcp;

import jibe.sdk.client.session.Format;
import jibe.sdk.client.session.Media;

/**
 * Provides media information for a TCP media stream
 *
 */
public class TcpMedia extends Media {

    /**
     * Creates a TcpMedia with the specified parameters
     *
     * @param localInterface The local IP address (not applied to this media)
     * @param localPort The local port (not applied to this media)
     */
    public TcpMedia(String localInterface, int localPort) {
        // Neither argument is stored, so the local port stays unset here; callers that need one
        // set it afterwards, as TcpMediaStream.accept does.
        setName("application");
        setProtocol("TCP");
        //could be specified to more particular format if needed
        setFormats(new Format[] { Format.ANY_FORMAT });
        setDirection(3);
        setMediaDataHandling(2);
    }

}
