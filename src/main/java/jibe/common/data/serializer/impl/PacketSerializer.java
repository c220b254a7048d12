/*
 * Frames Packets as binary records, each starting with a short -1 marker. The marker is followed
 * by header fields, params, a compression flag, the item count and a length-prefixed payload.
 * Uncompressed payloads over 10000 bytes are gzipped on write, and readPacket gunzips compressed
 * payloads. Every returned Packet with a non-empty payload therefore holds raw bytes with
 * isCompressed false. serializeMultiple concatenates frames, and deserializeMultiple reads them
 * until a marker is missing or the stream ends.
 */
package jibe.common.data.serializer.impl;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jibe.common.data.datatype.MobileType;
import jibe.common.data.dto.Packet;
import jibe.common.data.serializer.Serializer;
import jibe.common.util.CommonJibeUtil;
import jibe.common.util.StreamUtil;

public class PacketSerializer extends AbstractSerializer implements Serializer<Packet> 
{
	@Override
	public byte[] serialize(Packet packet) throws IOException
	{
		// The mobile type is required because its id is written as a byte with no null case.
		if (packet == null || packet.getMobileType() == null)
			throw new IOException("packet has null values");
		
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		serialize(new DataOutputStream(bos), packet);

		return bos.toByteArray();
	}

	public byte[] serializeMultiple(List<Packet> packets) throws IOException
	{
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);

		// Frames are written back to back; the start marker is what lets deserializeMultiple tell
		// them apart.
		for (Packet packet: packets)
			serialize(dos, packet);

		return bos.toByteArray();
	}
	
	@Override
	public void serialize(DataOutputStream os , Packet packet) throws IOException 
	{
		// packet start marker
		os.writeShort(-1);
		
		os.writeLong(packet.getUserId());
		os.writeByte(packet.getMobileType().getId());
		setNullableString(packet.getAppId(), os);
		setNullableString(packet.getAppVersion(), os);
		
		os.writeInt(packet.getRequestId());
		os.writeLong(packet.getTs());
		os.writeLong(packet.getNonce());
		setNullableString(packet.getAuth(), os);
		
		os.writeInt(packet.getParams().size());
		for (Map.Entry<String, String> entry : packet.getParams().entrySet())
		{
			os.writeUTF(entry.getKey());
			os.writeUTF(entry.getValue());
		}
		
		boolean isCompressed = packet.isCompressed();
		byte[] payload = packet.getPayload();
		
		// Compression is applied to a local copy only; the Packet object keeps its original
		// payload and flag. For example, a 12000-byte raw payload is gzipped and flagged, while
		// one of exactly 10000 bytes stays raw.
		if (!isCompressed && payload != null && payload.length > 10000)
		{
			payload = CommonJibeUtil.gzip(payload);
			isCompressed = true;
		}
		
		os.writeBoolean(isCompressed);
		// The item count is written even when there is no payload.
		os.writeInt(packet.getPayloadItemCount());
		
		if (payload != null)
		{
			os.writeInt(payload.length);
			os.write(payload);
		}
		else
		{
			// A null payload and an empty array are both written as length 0, and readPacket turns
			// length 0 into a null payload.
			os.writeInt(0);
		}
		os.flush();
	}

	@Override
	public Packet deserialize(DataInputStream is) throws IOException
	{
		// Returns null when the next short is not the marker or the stream is at its end; a
		// non-marker short is still consumed.
		if (!isPacketStart(is))
			return null;
		return readPacket(is);
	}
	
	public List<Packet> deserializeMultiple(DataInputStream is) throws IOException
	{
		List<Packet> packets = new ArrayList<Packet>();
		
		// Stops at the first short that is not the marker, or at end of stream.
		while (isPacketStart(is))
		{
			Packet packet = readPacket(is);
			if (packet != null)
				packets.add(packet);
		}
		return packets; 
	}

	private Packet readPacket(DataInputStream is) throws IOException
	{
		long userId = is.readLong();
		MobileType mobileType = MobileType.fromId(is.readByte());
		String appId = getNullableString(is);
		String appVersion = getNullableString(is);
		int requestId = is.readInt();
		long ts = is.readLong();
		long nonce = is.readLong();
		String auth = getNullableString(is);

		int paramsSize = is.readInt();
		Map<String, String> params = new HashMap<String, String>();
		for (int i = 0; i < paramsSize; i++)
		{
			String key = is.readUTF();
			String value = is.readUTF();
			params.put(key, value);
		}
		

		boolean isCompressed = is.readBoolean();
		int payloadItemCount = is.readInt();
		int payloadLen = is.readInt();
		byte[] payload = null;
		// Zero length leaves the payload null and reads no bytes.
		if (payloadLen != 0)
		{
			byte[] payloadBytes = StreamUtil.read(payloadLen, is);
			if (isCompressed)
			{
				payload = CommonJibeUtil.gunzipBytes(payloadBytes);
				// The flag is cleared because the payload now holds the inflated bytes.
				isCompressed = false;
			}
			else
				payload = payloadBytes;
		}

		Packet packet = new Packet(userId, mobileType, requestId, params, isCompressed, payloadItemCount, payload);
		packet.setTs(ts);
		packet.setNonce(nonce);
		packet.setAuth(auth);
		packet.setAppId(appId);
		packet.setAppVersion(appVersion);
		return packet;
	}

	private static boolean isPacketStart(DataInputStream is) throws IOException
	{
		try
		{
			// readShort throws EOFException when fewer than two bytes remain, and that is treated
			// as a normal end rather than an error.
			if (is.readShort() == -1)
				return true;
		}
		catch (EOFException e)
		{
			return false;
		}
		return false;
	}

}
