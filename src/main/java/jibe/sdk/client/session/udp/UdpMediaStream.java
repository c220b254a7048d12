package jibe.sdk.client.session.udp;

import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketAddress;

import jibe.sdk.client.session.Media;
import jibe.sdk.client.session.MediaStream;

/**
 * Manages transmission and reception of data through a UDP media stream
 *
 */
public class UdpMediaStream extends MediaStream {

    /**
     * Null before connect and after disconnect; every read and write dereferences it and needs a
     * prior successful connect.
     */
    private DatagramSocket socket;

    private boolean accepted;


    /**
     * Initializes a new instance of the UdpMediaStream class
     */
    public UdpMediaStream() {
        super();
    }

    /**
     * Initializes a new instance of the UdpMediaStream class to setup media to be received for an outgoing connection
     *
     * @param localMedia The local media information
     */
    public UdpMediaStream(UdpMedia localMedia) {
        super();

        setLocalMedia(localMedia);
    }

    @Override
    public void accept() {
        if (accepted) return;

        Media remoteMedia = getRemoteMedia();
        // The first remote format is parsed into the port argument, and the next line then
        // replaces that port.
        Media localMedia = new UdpMedia(remoteMedia.getName(), Integer.parseInt(remoteMedia.getFormats()[0].getFormat()));


        // For example, a remote format of "5000" gives a port of 5000 here, which this line
        // overwrites with 23000.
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

    public DatagramSocket getSocket() {
        return socket;
    }

    /**
     * Writes data to the socket
     *
     * @param buffer Buffer with data to be sent
     * @throws IOException Thrown when unable to write to socket
     */
    public void write(byte[] buffer) throws IOException {
        // The packet carries no address, so it goes to the address the socket is connected to.
        socket.send(new DatagramPacket(buffer, buffer.length));
    }

    /**
     * Writes data to the socket
     *
     * @param buffer Buffer with data to be sent
     * @param offset Offset from buffer's start from where data is to be sent
     * @param length Number of bytes to send
     * @throws IOException Thrown when unable to write to socket
     */
    @Override
    public void write(byte[] buffer, int offset, int length) throws IOException {
        // Sends only bytes offset to offset+length-1 of the buffer.
        socket.send(new DatagramPacket(buffer, offset, length));
    }

    /**
     * Writes data to the socket
     *
     * @param packet Packet to be sent
     * @throws IOException Thrown when unable to write to socket
     */
    public void write(DatagramPacket packet) throws IOException {
        // On a connected socket, a packet addressed to a different destination is rejected by
        // send.
        socket.send(packet);
    }

    /**
     * Reads data from the socket
     *
     * @param buffer Buffer to read data to
     * @param offset Offset from buffer's start where to start reading
     * @param length Maximum required amount of data to read
     * @throws IOException Thrown when unable to read from socket
     */
    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        // receive blocks until a datagram arrives. A larger datagram is truncated: with length
        // 100, a 150-byte datagram returns 100 and the rest is lost.
        DatagramPacket p = new DatagramPacket(buffer, offset, length);

        socket.receive(p);

        return p.getLength();
    }

    /**
     * Reads data from the socket
     *
     * @param packet Buffer to read data from to
     * @throws IOException Thrown when unable to read from socket
     */
    public void read(DatagramPacket packet) throws IOException {
        socket.receive(packet);
    }

    @Override
    public void connect() {
        try {
            String remoteAddress = getRemoteMedia().getLocalInterface();
            int remotePort = getRemoteMedia().getLocalPort();

            // unbound socket, so it can be bound to the local media port
            socket = new DatagramSocket((SocketAddress) null);
            // Bind must come before connect so the socket uses the local media's port rather than
            // an ephemeral one.
            socket.bind(new InetSocketAddress(getLocalMedia().getLocalPort()));
            socket.connect(new InetSocketAddress(remoteAddress, remotePort));
        }
        catch (Exception ex) {
            // Errors are only logged; the socket is closed, so a later read fails with an
            // IOException rather than waiting on a socket that no peer knows.
            Log.e("JIBE_SDK", "Error while connecting to remote address: " + ex.getMessage(), ex);
            if (socket != null)
                socket.close();
        }
    }

    @Override
    public void disconnect() {
        // Repeated calls are no-ops once socket is null.
        if (socket != null) {
            socket.close();

            socket = null;
        }
    }
}
