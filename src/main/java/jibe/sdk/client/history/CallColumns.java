/*
 * Call-history columns, declaring none beyond those it inherits.
 */
package jibe.sdk.client.history;

public class CallColumns extends HistoryDatabaseConstants.BaseColumns
{
}
