/*
 * Column names, table name, MIME type and content URI shared between the content cache provider
 * and its clients.
 */
package jibe.sdk.client.contentcache;

import android.net.Uri;

/************************************************************************************************************************************
 * 
 * @class description This class contains constants required by content cache service
 * 
 ************************************************************************************************************************************/
public class ContentCacheContract {

    // Columns
    public static final String  DATABASE_ID = "_id";
    public static final String  DATABASE_URL = "url";
    public static final String  DATABASE_DATA = "data";
    public static final String  DATABASE_DATA_TYPE = "data_type";
    public static final String  DATABASE_EXPIRY = "expiry_date";
    /**
     * Creation and last-read times are kept as separate columns from the expiry date.
     */
    public static final String  DATABASE_TIMESTAMP = "created_timestamp";
    public static final String  DATABASE_LAST_READ_TIMESTAMP = "last_read_timestamp";

    // Content Provider
    public static final String  CONTENT_TYPE = "vnd.android.cursor.dir/vnd.jibe.contentcache";
    /**
     * Must match the authority the provider is registered under, since CONTENT_URI is built from
     * it.
     */
    public static final String  AUTHORITY = "jibe.sdk.services.contentcache.contentcachecontentprovider";
    /**
     * Serves both as the table name and as the path segment of CONTENT_URI.
     */
    public static final String  TABLE_NAME = "contentcache";
    public static final Uri     CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);
}
