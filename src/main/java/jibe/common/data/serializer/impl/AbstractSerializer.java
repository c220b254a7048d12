/*
 * Provides paired write and read helpers for optional dates, strings and ids over Java data
 * streams. Each value written by a set method must be read back by the matching get method, in the
 * same order.
 */
package jibe.common.data.serializer.impl;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Date;

import jibe.common.util.CommonStringUtil;

public abstract class AbstractSerializer {
	
	/**
	 * A flag byte precedes the text. Any value that CommonStringUtil.isEmpty accepts is written as
	 * a false flag alone and reads back as null.
	 */
	public void setNullableString(String value, DataOutputStream dataOS) throws IOException{
		if (CommonStringUtil.isEmpty(value)) {
			dataOS.writeBoolean(false);

		} else {
			dataOS.writeBoolean(true);
			dataOS.writeUTF(value);
		}
	}

	public String getNullableString(DataInputStream dataIS) throws IOException{
		boolean notNull = dataIS.readBoolean();
		if(notNull){
			return dataIS.readUTF();
		}else{
			return null;
		}
	}

	public void setNullableDate(Date value, DataOutputStream dataOS) throws IOException{
		if(value == null){
			dataOS.writeBoolean(false);
		} else{
			dataOS.writeBoolean(true);
			dataOS.writeLong(value.getTime());
		}
	}

	public Date getNullableDate(DataInputStream dataIS) throws IOException{
		boolean notNull = dataIS.readBoolean();
		if(notNull){
			return new Date(dataIS.readLong());
		}else{
			return null;
		}
	}
	
	/**
	 * No flag is written for ids: null is encoded as 0, and getNullableId turns a read 0 back into
	 * null. A real id of 0 therefore round-trips as null.
	 */
	public void setNullableId(Long value, DataOutputStream dataOS) throws IOException{
		dataOS.writeLong(value == null ? 0l : value);
	}

	public Long getNullableId(DataInputStream dataIS) throws IOException{
		long value = dataIS.readLong();
		return value == 0l ? null : value;
	}
	
}
