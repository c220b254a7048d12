/*
 * Writes a TextItem as an int com id followed by two modified-UTF strings, the user id and then
 * the text. Reading takes the same three values in the same order and builds a new TextItem from
 * them.
 */
package jibe.common.data.serializer.impl;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import jibe.common.data.datatype.TextItem;
import jibe.common.data.serializer.Serializer;
import jibe.common.util.CommonStringUtil;

public class TextItemSerializer implements Serializer<TextItem> {

	public TextItemSerializer() {
	}

	/**
	 * @see jibe.common.data.serializer.Serializer#serialize(Object)
	 */
	@Override
	public byte[] serialize(TextItem ti) throws IOException {
		// Rejects a missing item, a com id of zero or less, or empty text before any bytes are
		// written. The user id is not checked, and writeUTF throws on a null string.
		if(ti == null || ti.getComId()<=0 || CommonStringUtil.isEmpty(ti.getText())) {
			throw new IOException("textItem has null values");
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		serialize(dos, ti);
		return baos.toByteArray();
	}

	/**
	 * @see jibe.common.data.serializer.Serializer#serialize(java.io.DataOutputStream, Object)
	 */
	@Override
	public void serialize(DataOutputStream dos, TextItem ti) throws IOException {
		dos.writeInt(ti.getComId());
		// writeUTF prefixes each string with a two-byte length, so a string longer than 65535
		// encoded bytes makes it throw UTFDataFormatException.
		dos.writeUTF(ti.getCuserId());
		dos.writeUTF(ti.getText());
		dos.flush();
	}

	@Override
	public TextItem deserialize(DataInputStream dis) throws IOException {
		int comId = dis.readInt();
		String cUserId = dis.readUTF();
		String text = dis.readUTF();
		return new TextItem(comId, cUserId, text);
	}

}
