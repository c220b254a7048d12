package jibe.sdk.client.session.udp;

import jibe.sdk.client.session.Format;
import jibe.sdk.client.session.Media;

/**
 * Provides media information for a UDP media stream
 *
 */
public class UdpMedia extends Media {

    /**
     * Creates a UdpMedia with the specified parameters
     *
     * @param localInterface The local IP address to use
     * @param localPort The local port to use
     */
    public UdpMedia(String localInterface, int localPort) {
        // Unlike TcpMedia, the given interface and port are stored; no media name is set.
        setProtocol("UDP");
        //could be specified to more particular format if needed
        setFormats(new Format[] { Format.ANY_FORMAT });
        setDirection(3);
        setLocalPort(localPort);
        setLocalInterface(localInterface);
        setMediaDataHandling(2);
    }

}
