/*
 * Holds free-text note content as a ContactDetail whose type the constructor fixes to NOTE; isSame
 * compares only that content.
 */
package jibe.common.data.model;

import jibe.common.data.datatype.ContactDetailType;
import jibe.common.util.Length;

/**
 * Model object representing a user's note.
 */
public class NoteContactDetail extends ContactDetail {

	private String content;

	public NoteContactDetail() {
		type = ContactDetailType.NOTE;
	}

	@Length("1024")
	public String getContent() {
		return content;
	}

	public void setContent(final String content) {
		this.content = content;
	}

	@Override
	public boolean isSame(final Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof NoteContactDetail))
			return false;
		final NoteContactDetail that = (NoteContactDetail) obj;
		// Two null contents count as the same; inherited ccdId, label and rawContactId play no
		// part in the result.
		if (this.content != null ? !this.content.equals(that.content) : that.content != null)
			return false;
		return true;
	}

	@SuppressWarnings("nls")
	@Override
	public String toString() {
		return new StringBuilder("NoteContactDetail [content=").append(content).append(", ccdId=")
			.append(ccdId).append(", label=").append(label).append(", rawContactId=")
			.append(rawContactId).append(", type=").append(type).append("]")
			.toString();
	}
}
