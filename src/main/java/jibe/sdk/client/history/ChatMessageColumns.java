package jibe.sdk.client.history;

/**
 * Uses the generic textN and numberN columns; READ is number3, the same as in FileTransferColumns.
 */
public class ChatMessageColumns extends HistoryDatabaseConstants.BaseColumns
{
	/**
	 * Message string (TEXT)
	 * <P>Type: TEXT</P>
	 */
	public static final String MESSAGE = "text1";

	/**
	 * Message ID (TEXT)
	 * <P>Type: TEXT</P>
	 */
	public static final String MESSAGE_ID = "text2";

    /**
     * Read flag (INT)
     * <P>Type: INT</P>
     */
	public static final String READ = "number3";
}
