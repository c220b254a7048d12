/*
 * Holds the table name, column names and integer codes that HistoryDatabase uses to create its
 * single history table and to fill and match its rows. The TEXT, NUMBER and BLOB columns are
 * generic slots whose meaning depends on the entry type, so a reader must know which insert method
 * wrote a row.
 */
package jibe.sdk.client.history;

public class HistoryDatabaseConstants {

    public static final String HISTORY_TABLE = "history";

    /*
     * Common fields. All entries must have a type, timestamps, direction, state and
     * REMOTE_PARTY_USER_ID. Those with a contact will also have CONTACT_ID entered in.
     */
    public static class BaseColumns {
        /**
         * The column is named "id"; it is the autoincrement key that the id-based state and read
         * updates match when no message id is given.
         */
        public static final String _ID = "id";
        public static final String TYPE = "type";
        public static final String CREATION_TIMESTAMP = "creationTimestamp";
        /**
         * Set to the insert time alongside CREATION_TIMESTAMP, but some inserts overwrite it with
         * a caller-supplied time, and calculateDuration reads it as the session start.
         */
        public static final String TIMESTAMP = "timestamp";
        public static final String DIRECTION = "direction";
        public static final String STATE = "state";
        /**
         * The three-argument updateState writes the bandwidth here.
         */
        public static final String INFO = "info";
        public static final String REMOTE_PARTY_RAW_CONTACT_ID = "rawContactId";
        public static final String REMOTE_PARTY_CONTACT_ID = "contactId";
        public static final String REMOTE_PARTY_USER_ID = "userid";
        public static final String SESSION_ID = "sessionid";

        /* Session duration in milliseconds */
        public static final String DURATION = "duration";

        /* String fields */
        public static final String TEXT1 = "text1";
        /**
         * Holds the message id for chat and group chat messages, which state and read updates
         * match on, but the URL for incoming file transfers.
         */
        public static final String TEXT2 = "text2";
        public static final String TEXT3 = "text3";
        public static final String TEXT4 = "text4";
        public static final String TEXT5 = "text5";
        public static final String TEXT6 = "text6";
        public static final String TEXT7 = "text7";
        public static final String TEXT8 = "text8";
        public static final String TEXT9 = "text9";

        /* Numeric fields */
        public static final String NUMBER1 = "number1";
        public static final String NUMBER2 = "number2";
        /**
         * Read flag: inserts write 0, and read updates write 1 or 0.
         */
        public static final String NUMBER3 = "number3";
        public static final String NUMBER4 = "number4";
        public static final String NUMBER5 = "number5";
        public static final String NUMBER6 = "number6";
        public static final String NUMBER7 = "number7";
        public static final String NUMBER8 = "number8";
        public static final String NUMBER9 = "number9";

        /* Blob fields */
        public static final String BLOB1 = "blob1";
        public static final String BLOB2 = "blob2";
        public static final String BLOB3 = "blob3";
    }

    public static class Type {
        public static final int CHAT_SESSION = 1;
        public static final int CHAT_MESSAGE = 2;
        public static final int CALL = 3;
        public static final int FILE_TRANSFER = 4;
        public static final int VIDEO_SHARING = 5;
        public static final int DATA_SESSION = 6;
        public static final int GROUP_CHAT_MESSAGE = 7;
        public static final int GROUP_STATE_CHANGE = 8;
    }

    public static class Direction {
        public static final int INCOMING = 1;
        public static final int OUTGOING = 2;
    }

    /**
     * Group state change entries store the caller's state int directly, so this column may hold
     * values outside these codes.
     */
    public static class State {
        public static final int ONGOING = 1;
        public static final int FAILED = 2;
        public static final int SUCCEEDED = 3;
        public static final int CONFIRMED = 4;
        public static final int DISPLAYED = 5;
    }
}
