/*
 * Wraps the raw bytes of one or more packets. The bytes are either given directly or produced by
 * this instance's own PacketSerializer from a single Packet or a list.
 */
package jibe.common.data.dto;

import java.io.IOException;
import java.util.List;

import jibe.common.data.serializer.impl.PacketSerializer;

public class SocketPacketWrapper {

	private byte[] data;

	private PacketSerializer serializer = new PacketSerializer();

	public SocketPacketWrapper(byte[] data) {
		this.data = data;
	}

	public SocketPacketWrapper(List<Packet> packets) throws IOException {
		data = serializer.serializeMultiple(packets);
	}

	public SocketPacketWrapper(Packet packet) throws IOException {
		data = serializer.serialize(packet);
	}

	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

}
