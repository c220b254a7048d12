package jibe.common.data.datatype;

import java.util.Date;

/**
 * Implemented by records that expose their creation time.
 */
public interface CreateDate {
	/**
	 * @return the datetime for when this record was created
	 */
	Date getCreateDate();
}
