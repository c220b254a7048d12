package jibe.sdk.client.history;

/**
 * These names map onto the shared generic columns, so a column such as text1 means different
 * things in other row types. Keep each name distinct within this class.
 */
public class FileTransferColumns extends HistoryDatabaseConstants.BaseColumns
{
	/**
	 * Transfer state (INT)
	 * <P>Type: INT</P>
	 */
	public static final String TRANSFER_STATE = "number1";

	/**
	 * File size (INT)
	 * <P>Type: INT</P>
	 */
	public static final String FILE_SIZE = "number2";

    /**
     * Read flag (INT)
     * <P>Type: INT</P>
     */
	public static final String READ = "number3";

    /**
     * File name (TEXT)
     * <P>Type: TEXT</P>
     */
	public static final String FILE_NAME = "text1";

    /**
     * File path (TEXT)
     * <P>Type: TEXT</P>
     */
	public static final String FILE_PATH = "text2";

	/**
	 * Original file path (TEXT)
	 * <P>Type: TEXT</P>
	 */
	public static final String ORIGINAL_FILE_PATH = "text3";

	/**
	 * Contact lookup uri (TEXT)
	 * <P>Type: TEXT</P>
	 */
	public static final String CONTACT_LOOKUP_URI = "text4";

	/**
	 * Preview data (BLOB)
	 * <P>Type: BLOB</P>
	 */
	public static final String PREVIEW_DATA = "blob1";

	/**
	 * Preview content type (TEXT)
	 * <P>Type: TEXT</P>
	 */
	public static final String PREVIEW_CONTENT_TYPE = "text5";
}
