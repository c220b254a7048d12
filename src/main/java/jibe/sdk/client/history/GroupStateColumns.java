package jibe.sdk.client.history;

/**
 * Gives group-specific names to the generic text1 and number1 columns.
 */
public class GroupStateColumns extends HistoryDatabaseConstants.BaseColumns
{
	/**
	 * Display name (TEXT)
	 * <P>Type: TEXT</P>
	 */
	public static final String DISPLAY_NAME = "text1";

    /**
     * Event info (INT)
     * <P>Type: INT</P>
     */
	public static final String EVENT_INFO = "number1";
}
