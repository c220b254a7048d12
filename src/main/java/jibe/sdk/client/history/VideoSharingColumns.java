/*
 * Inherits every base column name and adds no members.
 */
package jibe.sdk.client.history;

public class VideoSharingColumns extends HistoryDatabaseConstants.BaseColumns {
}
