package jibe.sdk.client.history;

import static jibe.sdk.client.history.HistoryDatabaseConstants.HISTORY_TABLE;
import static jibe.sdk.client.history.HistoryDatabaseConstants.BaseColumns.*;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;

import java.security.InvalidParameterException;

import jibe.sdk.client.history.HistoryDatabaseConstants.Direction;
import jibe.sdk.client.history.HistoryDatabaseConstants.State;
import jibe.sdk.client.history.HistoryDatabaseConstants.Type;

/**
 * This class provides a history database for IMS RCS. It provides a minimal framework where an
 * application may persistently save its session history. It is up to the application to do any
 * database management such as cleaning up sessions that are long-running, "clear all"
 * functionality, backup, etc. A single table is used for all entries.
 */
public class HistoryDatabase extends SQLiteOpenHelper {

    private static final String TAG = HistoryDatabase.class.getName();
    /**
     * Kept for the contacts lookup in buildBaseValues.
     */
    private Context context;
    /**
     * On by default, so every insert queries the contacts provider unless
     * setAutomaticContactIdLookup(false) is called.
     */
    private boolean automaticContactIdLookup = true;

    public HistoryDatabase(Context context) {
        // Raising the version 6 makes onUpgrade run on existing installs, which discards all
        // stored history.
        super(context, "imshistory.db", null, 6);
        this.context = context;
    }

    private static void createTable(SQLiteDatabase db) {
        // Six columns are NOT NULL: creationTimestamp, timestamp, type, direction, state and
        // userid, so a ContentValues lacking any of them makes replace return -1. The only unique
        // key is the id, and no insert here supplies it, so replace always adds a new row.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + HISTORY_TABLE + " ( "
                // mandatory columns
                + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + CREATION_TIMESTAMP
                + " INTEGER NOT NULL, " + TIMESTAMP + " INTEGER NOT NULL, " + TYPE
                + " INTEGER NOT NULL, " + DIRECTION + " INTEGER NOT NULL, " + STATE
                + " INTEGER NOT NULL, " + INFO + " INTEGER, " + REMOTE_PARTY_USER_ID
                + " TEXT NOT NULL, " +
                // optional columns
                REMOTE_PARTY_RAW_CONTACT_ID + " INTEGER, " + REMOTE_PARTY_CONTACT_ID + " INTEGER, "
                + SESSION_ID + " INTEGER, " + DURATION + " INTEGER, " +
                // type-specific columns
                TEXT1 + " TEXT, " + TEXT2 + " TEXT, " + TEXT3 + " TEXT, " + TEXT4 + " TEXT, "
                + TEXT5 + " TEXT, " + TEXT6 + " TEXT, " + TEXT7 + " TEXT, " + TEXT8 + " TEXT, "
                + TEXT9 + " TEXT, " + NUMBER1 + " INTEGER, " + NUMBER2 + " INTEGER, " + NUMBER3
                + " INTEGER, " + NUMBER4 + " INTEGER, " + NUMBER5 + " INTEGER, " + NUMBER6
                + " INTEGER, " + NUMBER7 + " INTEGER, " + NUMBER8 + " INTEGER, " + NUMBER9
                + " INTEGER, " + BLOB1 + " BLOB, " + BLOB2 + " BLOB, " + BLOB3 + " BLOB)");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // There is no migration: any upgrade drops every row.
        Log.e(TAG, "onUpgrade not implemented for update from version " + oldVersion + " to "
                + newVersion + ", clearing data and creating again");

        // Drop and create commit together, so a failed create leaves the old table in place rather
        // than no table.
        db.beginTransaction();
        try {
            dropTable(db);
            createTable(db);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Whether the {@link HistoryDatabase} should automatically lookup the contact id for the inserted entries.
     * 
     * @param enable
     */
    public void setAutomaticContactIdLookup(boolean enable) {
        // Applies only to inserts made after the call; existing rows keep the contact ids they
        // were stored with.
        automaticContactIdLookup = enable;
    }

    /**
     * Clear all data.
     */
    public void clearDatabase() {
        // Drops and recreates the table in one transaction instead of deleting rows.
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            dropTable(db);
            createTable(db);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private static void dropTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + HISTORY_TABLE);
    }

    /**
     * Routes by substring of the action, not equality, so any action containing one of these names
     * is accepted. Group chat messages share the chat message action and always land here as
     * CHAT_MESSAGE; call insertIncomingGroupChatMessage directly for them. Image sharing actions
     * match no branch and throw.
     */
    public long insertIncomingHistoryEntry(Intent intent) throws InvalidParameterException {
        if (intent == null) {
            throw new InvalidParameterException("Intent must not be null");
        }

        String action = intent.getAction();
        if (action.contains("jibe.intent.action.incomingCall")) {
            return insertIncomingCall(intent);

        } else if (action.contains("jibe.intent.action.incomingChatMessage")) {
            return insertIncomingChatMessage(intent);

        } else if (action.contains("jibe.intent.action.incomingChatSession")) {
            return insertIncomingChatSession(intent);

        } else if (action.contains("jibe.intent.action.incomingFileTransfer")) {
            return insertIncomingFileTransfer(intent);

        } else if (action.contains("jibe.intent.action.incomingDataSession")) {
            return insertIncomingDataSession(intent);

        } else if (action.contains("jibe.intent.action.incomingVideoShare")) {
            return insertIncomingVideoSharing(intent);
        }

        throw new InvalidParameterException(action + " cannot be entered into the history");
    }

    /**
     * Insert an incoming video sharing session.
     * 
     * @param intent An intent broadcasted as jibe.intent.action.incomingVideoShare
     * @returns a long containing the id of the history entry, or -1 on sql error.
     */
    public long insertIncomingVideoSharing(Intent intent) throws InvalidParameterException {
        if (intent == null) {
            throw new InvalidParameterException("Intent must not be null");
        }

        // Substring check like the dispatcher, so longer actions containing this name are accepted
        // too.
        if (!intent.getAction().contains("jibe.intent.action.incomingVideoShare")) {
            throw new InvalidParameterException("Not an incoming video intent");
        }

        // prefill content values with common info
        ContentValues values = buildIncomingValues(intent);
        values.put(TYPE, Type.VIDEO_SHARING);
        values.put(STATE, State.ONGOING);

        // Like every insert here, returns the new row id or -1 when SQLite rejects the row.
        return getWritableDatabase().replace(HISTORY_TABLE, null, values);
    }

    /**
     * Insert an incoming data session.
     * 
     * @param intent An intent broadcasted as jibe.intent.action.incomingDataSession
     * @returns a long containing the id of the history entry, or -1 on sql error.
     */
    public long insertIncomingDataSession(Intent intent) throws InvalidParameterException {
        if (intent == null) {
            throw new InvalidParameterException("Intent must not be null");
        }

        if (!intent.getAction().contains("jibe.intent.action.incomingDataSession")) {
            throw new InvalidParameterException();
        }

        ContentValues values = buildIncomingValues(intent);
        values.put(TYPE, Type.DATA_SESSION);
        values.put(STATE, State.ONGOING);

        return getWritableDatabase().replace(HISTORY_TABLE, null, values);
    }

    /**
     * Insert an incoming file transfer.
     * 
     * @param intent An intent broadcasted as jibe.intent.action.incomingFileTransfer or
     *            jibe.intent.action.incomingImageSharing
     * @returns a long containing the id of the history entry, or -1 on sql error.
     */
    public long insertIncomingFileTransfer(Intent intent) throws InvalidParameterException {
        if (intent == null) {
            throw new InvalidParameterException("Intent must not be null");
        }

        // Image sharing actions are accepted here as well and stored as FILE_TRANSFER.
        if (!intent.getAction().contains("jibe.intent.action.incomingFileTransfer")
                && !intent.getAction().contains("jibe.intent.action.incomingImageSharing")) {
            throw new InvalidParameterException("Not an incoming file transfer intent");
        }

        // -1 marks a missing size; only positive sizes are stored, so 0 and missing both leave
        // NUMBER2 null.
        long fileSize = intent.getLongExtra("jibe.intent.extra.size", -1);
        String fileName = intent.getStringExtra("jibe.intent.extra.filename");
        String url = intent.getStringExtra("jibe.intent.extra.url");
        // Absent extras come back null and their columns stay null.
        byte[] preview = intent.getByteArrayExtra("jibe.intent.extra.previewData");
        String previewContentType = intent.getStringExtra("jibe.intent.extra.previewContentType");

        // prefill content values with common info
        ContentValues values = buildIncomingValues(intent);
        values.put(TYPE, Type.FILE_TRANSFER);
        values.put(STATE, State.ONGOING);

        if (fileSize > 0) {
            values.put(NUMBER2, fileSize);
        }
        if (fileName != null) {
            values.put(TEXT1, fileName);
        }
        if (url != null) {
            values.put(TEXT2, url);
        }
        if (preview != null) {
            values.put(BLOB1, preview);
        }
        if (previewContentType != null) {
            values.put(TEXT5, previewContentType);
        }

        // file transfer is added as not delivered/not read
        values.put(NUMBER3, 0);

        return getWritableDatabase().replace(HISTORY_TABLE, null, values);
    }

    /**
     * Insert an incoming chat session.
     * 
     * @param intent An intent broadcasted as jibe.intent.action.incomingChatSession
     * @returns a long containing the id of the history entry, or -1 on sql error.
     */
    public long insertIncomingChatSession(Intent intent) throws InvalidParameterException {
        if (intent == null) {
            throw new InvalidParameterException("Intent must not be null");
        }

        if (!intent.getAction().contains("jibe.intent.action.incomingChatSession")) {
            throw new InvalidParameterException("Not an incoming chat session intent");
        }

        // prefill content values with common info
        ContentValues values = buildIncomingValues(intent);
        values.put(TYPE, Type.CHAT_SESSION);
        values.put(STATE, State.ONGOING);

        return getWritableDatabase().replace(HISTORY_TABLE, null, values);
    }

    /**
     * Insert an incoming chat message.
     * 
     * @param intent An intent broadcasted as jibe.intent.action.incomingChatMessage
     * @returns a long containing the id of the history entry, or -1 on sql error.
     */
    public long insertIncomingChatMessage(Intent intent) throws InvalidParameterException {
        if (intent == null) {
            throw new InvalidParameterException("Intent must not be null");
        }

        if (!intent.getAction().contains("jibe.intent.action.incomingChatMessage")) {
            throw new InvalidParameterException("Not an incoming chat message intent");
        }

        String message = intent.getStringExtra("jibe.intent.extra.text");

        // prefill content values with common info
        ContentValues values = buildIncomingValues(intent);
        values.put(TYPE, Type.CHAT_MESSAGE);
        // Incoming chat messages are stored as SUCCEEDED, while the other incoming types start
        // ONGOING.
        values.put(STATE, State.SUCCEEDED);

        if (message != null) {
            values.put(TEXT1, message);
        }

        return getWritableDatabase().replace(HISTORY_TABLE, null, values);
    }

    /**
     * Insert an incoming group chat message.
     * 
     * @param intent An intent broadcasted as jibe.intent.action.incomingChatMessage
     * @returns a long, ID of inserted group chat message or -1 if not inserted
     */
    public long insertIncomingGroupChatMessage(Intent intent) throws InvalidParameterException {
        if (intent == null) {
            throw new InvalidParameterException("Intent must not be null");
        }

        // Same action as one-to-one messages; only the method chosen decides that the row is typed
        // GROUP_CHAT_MESSAGE.
        if (!intent.getAction().contains("jibe.intent.action.incomingChatMessage")) {
            throw new InvalidParameterException("Not an incoming group chat message intent");
        }

        String message = intent.getStringExtra("jibe.intent.extra.text");

        // prefill content values with common info
        ContentValues values = buildIncomingValues(intent);
        values.put(TYPE, Type.GROUP_CHAT_MESSAGE);
        values.put(STATE, State.SUCCEEDED);

        if (message != null) {
            values.put(TEXT1, message);
        }

        return getWritableDatabase().replace(HISTORY_TABLE, null, values);
    }

    /**
     * Insert an incoming call.
     * 
     * @param intent An intent broadcasted as jibe.intent.action.incomingCall
     * @returns a long containing the id of the history entry. -1 indicates an sql error.
     */
    public long insertIncomingCall(Intent intent) throws InvalidParameterException {
        if (intent == null) {
            throw new InvalidParameterException("Intent must not be null");
        }

        if (!intent.getAction().contains("jibe.intent.action.incomingCall")) {
            throw new InvalidParameterException("Not an incoming call intent");
        }

        // prefill content values with common info
        ContentValues values = buildIncomingValues(intent);
        values.put(TYPE, Type.CALL);
        values.put(STATE, State.ONGOING);

        return getWritableDatabase().replace(HISTORY_TABLE, null, values);
    }

    /**
     * Insert an incoming chat message. Fallback in case no intent is available.
     * 
     * @param user Remote user (i.e. +15556)
     * @param chatMessage Chat message
     * @param sessionId Session identifier to associate this message with
     * @param messageId Message ID
     * @returns a long containing the id of the history entry, or -1 on sql error.
     */
    public long insertIncomingChatMessage(String user, String chatMessage, long sessionId,
            String messageId) {
        // The helper sets neither DIRECTION nor STATE; both are NOT NULL, so both must be put
        // before the replace.
        ContentValues values = getCommonChatContentValues(user, chatMessage, sessionId, messageId);
        values.put(DIRECTION, Direction.INCOMING);
        values.put(STATE, State.SUCCEEDED);

        return getWritableDatabase().replace(HISTORY_TABLE, null, values);
    }

    /**
     * Insert an incoming chat message. Fallback in case no intent is available.
     * 
     * @param user Remote user (i.e. +15556)
     * @param chatMessage Chat message
     * @param sessionId Session identifier to associate this message with
     * @param messageId Message ID
     * @param timestamp Timestamp when the message was received
     * @returns a long containing the id of the history entry, or -1 on sql error.
     */
    public long insertIncomingChatMessage(String user, String chatMessage, long sessionId,
            String messageId, long timestamp) {
        ContentValues values = getCommonChatContentValues(user, chatMessage, sessionId, messageId);
        values.put(DIRECTION, Direction.INCOMING);
        values.put(STATE, State.SUCCEEDED);
        // Replaces the local time in TIMESTAMP; CREATION_TIMESTAMP keeps the time of insertion.
        values.put(TIMESTAMP, timestamp);

        return getWritableDatabase().replace(HISTORY_TABLE, null, values);
    }

    /**
     * Insert incoming group chat chat message. Fallback in case no intent is
     * available.
     * 
     * @param user Remote user (i.e. +15556)
     * @param chatMessage Chat message text
     * @param sessionId Session identifier to associate this message with
     * @param remoteMessageId Remote message ID
     * @param timestamp Timestamp when the message was received
     * @returns a long containing the id of the history entry, or -1 on sql error.
     */
    public long insertIncomingGroupChatMessage(String user, String chatMessage, long sessionId,
            String remoteMessageId, long timestamp) {
        ContentValues values = getCommonGroupChatContentValues(user, chatMessage, sessionId,
                remoteMessageId);
        values.put(DIRECTION, Direction.INCOMING);
        values.put(STATE, State.SUCCEEDED);
        values.put(TIMESTAMP, timestamp);

        return getWritableDatabase().replace(HISTORY_TABLE, null, values);
    }

    /**
     * Insert a group state change event.
     * 
     * @param user remote user (i.e. +15556)
     * @param sessionId Session identifier to associate this group chat session with
     * @param timestamp timestamp of the entry
     * @param state state of the entry
     * @param info group state information
     * @return a long containing the id of the history entry, or -1 on sql error.
     */
    public long insertGroupStateChange(String user, long sessionId, long timestamp, int state,
            String info) {
        // date defaults to 0 in NUMBER1.
        return insertGroupStateChange(user, sessionId, timestamp, state, info, 0);
    }

    /**
     * Insert a group state change event.
     * 
     * @param user remote user number (i.e. +15556)
     * @param sessionId Session identifier to associate this group chat session with
     * @param timestamp timestamp of the entry
     * @param state group participant status information
     * @param info group state information
     * @param date time when the group state change was made.
     * @return a long containing the id of the history entry, or -1 on sql error.
     */
    public long insertGroupStateChange(String user, long sessionId, long timestamp, int state,
            String info, long date) {
        // prefill content values with common info
        ContentValues values = buildBaseValues(user, sessionId);
        values.put(TYPE, Type.GROUP_STATE_CHANGE);
        values.put(TEXT1, info);
        values.put(NUMBER1, date);
        values.put(DIRECTION, Direction.INCOMING);
        // Stored as given, without checking it against the State constants.
        values.put(STATE, state);
        values.put(TIMESTAMP, timestamp);

        return getWritableDatabase().replace(HISTORY_TABLE, null, values);
    }

    /**
     * Insert an incoming chat session. Fallback in case no intent is available.
     * 
     * @param user Remote user (i.e. +15556)
     * @param sessionId Session identifier to associate this chat session with
     * @param firstMessageType Chat message type for the first chat message in the chat session
     * @returns a long containing the id of the history entry, or -1 on sql error.
     */
    public long insertIncomingChatSession(String user, long sessionId, int firstMessageType) {
        // prefill content values with common info
        ContentValues values = buildChatSessionValues(user, sessionId, firstMessageType);
        // This overload stores the first message type in NUMBER1 and starts in SUCCEEDED.
        values.put(DIRECTION, Direction.INCOMING);
        values.put(STATE, State.SUCCEEDED);

        return getWritableDatabase().replace(HISTORY_TABLE, null, values);
    }

    /**
     * Insert an outgoing chat message.
     * 
     * @param remoteUser
     * @param chatMessage
     * @param sessionId
     * @param messageId
     * @return a long identifying the row that was entered or -1 on sql error.
     */
    public long insertOutgoingChatMessage(String remoteUser, String chatMessage, long sessionId,
            String messageId) {

        ContentValues values = getCommonChatContentValues(remoteUser, chatMessage, sessionId,
                messageId);
        values.put(DIRECTION, Direction.OUTGOING);
        // Outgoing messages start ONGOING; updateOutgoingChatMessageState moves them on.
        values.put(STATE, State.ONGOING);

        return getWritableDatabase().replace(HISTORY_TABLE, null, values);
    }

    /**
     * Insert an outgoing group chat message.
     * 
     * @param remoteUser
     * @param chatMessage
     * @param sessionId
     * @param messageId
     * @return a long identifying the row that was entered or -1 on sql error.
     */
    public long insertOutgoingGroupChatMessage(String remoteUser, String chatMessage,
            long sessionId, String messageId) {

        ContentValues values = getCommonGroupChatContentValues(remoteUser, chatMessage, sessionId,
                messageId);
        values.put(DIRECTION, Direction.OUTGOING);
        values.put(STATE, State.ONGOING);

        return getWritableDatabase().replace(HISTORY_TABLE, null, values);
    }

    /**
     * Inserts an outgoing chat session.
     * 
     * @param user Remote user
     * @param sessionId Chat session
     * @return a long identifying the row that was entered or -1 on sql error.
     */
    public long insertOutgoingChatSession(String user, long sessionId) {
        // prefill content values with common info
        ContentValues values = buildOutgoingValues(user, sessionId);
        // Unlike the three-argument form, NUMBER1 stays null and the state starts ONGOING.
        values.put(STATE, State.ONGOING);
        values.put(TYPE, Type.CHAT_SESSION);

        return getWritableDatabase().replace(HISTORY_TABLE, null, values);
    }

    /**
     * Insert an outgoing chat session. Fallback in case no intent is available.
     * 
     * @param user Remote user (i.e. +15556)
     * @param sessionId Session identifier to associate this chat session with
     * @param firstChatMessageType Chat message type for the first chat message in the chat session
     * @returns a long containing the id of the history entry, or -1 on sql error.
     */
    public long insertOutgoingChatSession(String user, long sessionId,
            int firstChatMessageType) {
        // prefill content values with common info
        ContentValues values = buildChatSessionValues(user, sessionId, firstChatMessageType);
        values.put(DIRECTION, Direction.OUTGOING);
        values.put(STATE, State.SUCCEEDED);

        return getWritableDatabase().replace(HISTORY_TABLE, null, values);
    }

    /**
     * Insert a data session request.
     * 
     * @param user Remote user to associate this data request with
     * @param sessionId Session identifier to associate this data request with
     * @return a long identifying the row that was entered or -1 on sql error.
     */
    public long insertOutgoingDataSession(String user, long sessionId) {
        // prefill content values with common info
        ContentValues values = buildOutgoingValues(user, sessionId);
        values.put(STATE, State.ONGOING);
        values.put(TYPE, Type.DATA_SESSION);

        return getWritableDatabase().replace(HISTORY_TABLE, null, values);
    }

    /**
     * Insert file transfer, outgoing.
     * 
     * @param remoteUser Remote user
     * @param sessionId Chat session
     * @param fileName filename to send
     * @param fileSize file size
     * @param preview preview bytes, optional
     * @param previewContentType
     * @return a long identifying the row that was entered or -1 on sql error.
     */
    public long insertOutgoingFileTransfer(String remoteUser, long sessionId, String fileName,
            long fileSize, byte[] preview, String previewContentType) {
        // prefill content values with common info
        ContentValues values = buildOutgoingValues(remoteUser, sessionId);
        values.put(STATE, State.ONGOING);
        values.put(TYPE, Type.FILE_TRANSFER);

        if (fileName != null) {
            values.put(TEXT1, fileName);
        }

        // Non-positive sizes leave NUMBER2 null. NUMBER3 is not set here, so outgoing transfers
        // start with a null read flag rather than 0.
        if (fileSize > 0) {
            values.put(NUMBER2, fileSize);
        }

        if (preview != null) {
            values.put(BLOB1, preview);
        }

        if (previewContentType != null) {
            values.put(TEXT5, previewContentType);
        }

        return getWritableDatabase().replace(HISTORY_TABLE, null, values);
    }

    /**
     * Insert a video sharing.
     * 
     * @param user
     * @param sessionId
     * @return a long identifying the row that was entered or -1 on sql error.
     */
    public long insertOutgoingVideoSharing(String user, long sessionId) {
        // prefill content values with common info
        ContentValues values = buildOutgoingValues(user, sessionId);
        values.put(STATE, State.ONGOING);
        values.put(TYPE, Type.VIDEO_SHARING);

        return getWritableDatabase().replace(HISTORY_TABLE, null, values);
    }

    /**
     * Insert call.
     * 
     * @param user Remote user
     * @param sessionId Call (dialog) identifier
     * @return a long identifying the row that was entered or -1 on sql error.
     */
    public long insertOutgoingCall(String user, long sessionId) {
        // prefill content values with common info
        ContentValues values = buildOutgoingValues(user, sessionId);
        values.put(STATE, State.ONGOING);
        values.put(TYPE, Type.CALL);

        return getWritableDatabase().replace(HISTORY_TABLE, null, values);
    }

    /**
     * @param sessionId Session id
     * @param newState New value for session state
     * @return boolean indicating if successful
     */
    public boolean updateState(long sessionId, int newState) {
        boolean success = false;
        String[] whereArgs = new String[] {
            String.valueOf(sessionId)
        };
        ContentValues values;

        values = new ContentValues();
        values.put(STATE, newState);

        // Every row carrying this session id gets the new state, so a chat session row and the
        // messages filed under the same session id change together. Returns false when nothing
        // matches, including entries stored with no session id.
        int rows = getWritableDatabase().update(HISTORY_TABLE, values, SESSION_ID + "=?" + "",
                whereArgs);

        if (rows > 0) {
            success = true;
        }

        return success;
    }

    /**
     * @param sessionId Session id
     * @param newState New value for session state
     * @param bandwidth allowed bandwidth
     * @return boolean indicating if successful
     */
    public boolean updateState(long sessionId, int newState, long bandwidth) {
        boolean success = false;
        String[] whereArgs = new String[] {
            String.valueOf(sessionId)
        };
        ContentValues values;

        values = new ContentValues();
        values.put(STATE, newState);
        values.put(INFO, bandwidth);

        // Same session-wide match as the two-argument form; the bandwidth goes into INFO, which no
        // insert method fills.
        int rows = getWritableDatabase().update(HISTORY_TABLE, values, SESSION_ID + "=?", whereArgs);

        if (rows > 0) {
            success = true;
        }

        return success;
    }

    /**
     * Update the state for the received chat message.
     * 
     * @param messageId The remote message ID assigned to the entry
     * @param newState New value for state
     * @return a boolean indicating if successful
     */
    public boolean updateIncomingChatMessageState(String messageId, int newState) {
        // With a null messageId this matches no row, since -1 is never a row id.
        return updateIncomingChatMessageState(messageId, -1, newState);
    }

    /**
     * Update the state for the received chat message.
     * 
     * @param messageId The remote message ID assigned to the entry
     * @param id The row ID of the entry (optional, set -1 to disable)
     * @param newState New value for state
     * @return a boolean indicating if successful
     */
    public boolean updateIncomingChatMessageState(String messageId, long id, int newState) {
        return updateMessageState(messageId, id, newState, Direction.INCOMING);
    }

    /**
     * Update the state for a sent chat message.
     * 
     * @param messageId the message id of the chat message
     * @param newState the new state for the chat message
     * @return {@code true} if successful, {@code false} otherwise
     */
    public boolean updateOutgoingChatMessageState(String messageId, int newState) {
        // Direction is fixed to OUTGOING, so an incoming row with the same message id is left
        // alone.
        return updateMessageState(messageId, -1, newState, Direction.OUTGOING);
    }

    /**
     * Update the state for a chat message.
     * 
     * @param messageId the message id of the chat message
     * @param id the id of the chat message
     * @param newState the new state for the chat message
     * @param direction the direction, incoming or outgoing, of the message
     * @return {@code true} if successful, {@code false} otherwise
     */
    private boolean updateMessageState(String messageId, long id, int newState, int direction) {

        Log.e(TAG, "Updating message: message id: " + messageId + " id: " + id + " state: "
                + newState + " direction: " + direction);

        String where;
        String whereArgs[];
        int rows;
        boolean success = false;

        // A non-null messageId wins and id is ignored. With a null messageId and id -1 nothing
        // matches, because AUTOINCREMENT row ids start at 1.
        if (messageId != null) {
            where = TEXT2 + "=?";
            // The second argument binds the DIRECTION clause appended after the if/else, so both
            // branches must keep it in second place.
            whereArgs = new String[] {
                    messageId, String.valueOf(direction)
            };
        } else {
            where = _ID + "=?";
            whereArgs = new String[] {
                    Long.toString(id), String.valueOf(direction)
            };
        }
        where += " AND " + DIRECTION + "= ?";
        ContentValues values = new ContentValues();
        values.put(STATE, newState);
        rows = getWritableDatabase().update(HISTORY_TABLE, values, where, whereArgs);
        if (rows > 0) {
            success = true;
        }
        return success;
    }

    /**
     * Update the chat read state for received chat message. This function should be called to
     * indicate when the receiver has read the chat message.
     * 
     * @param messageId the unique message id of the message
     * @param id the row ID of the entry, used when messageId is null
     * @param read {@code true} if read, {@code false} otherwise
     * @return {@code true} if successful, {@code false} otherwise
     */
    public boolean updateChatReadState(String messageId, long id, boolean read) {

        // Updates NUMBER3 whatever the direction of the row; with messageId set, the row id is
        // ignored.
        return updateReadState(messageId, id, NUMBER3, read);
    }

    /**
     * Update the file transfer read state. This function should be called to
     * indicate when the receiver has read the file transfer message.
     * 
     * @param id the row ID of the entry
     * @param read {@code true} if read, {@code false} otherwise
     * @return {@code true} if successful, {@code false} otherwise
     */
    public boolean updateFileTransferReadState(long id, boolean read) {

        // Always matches by row id.
        return updateReadState(null, id, NUMBER3, read);
    }

    /**
     * Update the read indication state associated with the entry.
     * 
     * @param messageId The remote message id assigned to the entry
     * @param id The row ID associated with the entry (optional, set -1 to disable)
     * @param col The field in which the update should be made
     * @param read The new state for the read flag
     * @return a boolean indicating if successful
     */
    private boolean updateReadState(String messageId, long id, String col, boolean read) {
        String where;
        String whereArgs[];
        int rows;
        boolean success = false;

        // TEXT2 is matched with no TYPE or DIRECTION filter, so a message id matches rows of
        // either direction.
        if (messageId != null) {
            where = TEXT2 + "=?";
            whereArgs = new String[] {
                    messageId
            };
        } else {
            where = _ID + "=?";
            whereArgs = new String[] {
                    Long.toString(id)
            };
        }

        // Stored as 0 or 1 in the given column; the chat inserts and incoming transfers start
        // NUMBER3 at 0.
        int readValue = 0;
        if (read)
            readValue = 1;

        ContentValues values = new ContentValues();
        values.put(col, readValue);

        rows = getWritableDatabase().update(HISTORY_TABLE, values, where, whereArgs);

        if (rows > 0) {
            success = true;
        }
        return success;
    }

    /**
     * @param sessionId Session identifier
     * @return a boolean, true if successful.
     */
    public boolean calculateDuration(long sessionId) {
        boolean success = false;
        long startTime = -1;
        // Taken before the query, so the time spent querying is not counted in the duration.
        long endTime = System.currentTimeMillis();
        String[] whereArgs = {
            String.valueOf(sessionId)
        };

        /* Get the starting time first. */
        String[] args = new String[] {
            String.valueOf(sessionId)
        };

        String[] projection = {
            TIMESTAMP
        };

        // No ORDER BY, so when several rows share the session id the start time comes from
        // whichever row SQLite returns first.
        Cursor c = getReadableDatabase().query(HISTORY_TABLE, projection, SESSION_ID + "=?", args,
                null, null, null);

        if (c.moveToFirst()) {
            startTime = c.getLong(c.getColumnIndex(TIMESTAMP));
        }

        c.close();

        // -1 marks that no row was found; a stored TIMESTAMP of exactly -1 is treated the same
        // way.
        if (startTime == -1) {
            return false;
        } else {
            /* Start time has been found, calculate duration */
            long duration = endTime - startTime;
            // Duration is wall-clock milliseconds from that TIMESTAMP to now, e.g. TIMESTAMP 1,000
            // and now 4,500 give 3,500; a TIMESTAMP later than now gives a negative value.
            ContentValues values = new ContentValues();
            values.put(DURATION, duration);

            // The same duration is written to every row with this session id, not only the one the
            // start time came from.
            int rows = getWritableDatabase().update(HISTORY_TABLE, values, SESSION_ID + "=?",
                    whereArgs);

            if (rows > 0) {
                success = true;
            }
        }
        return success;
    }

    private ContentValues buildIncomingValues(Intent intent) {
        if (intent == null) {
            throw new InvalidParameterException("Intent must not be null");
        }

        // A missing extra gives -1, which buildBaseValues stores as a null SESSION_ID.
        long sessionId = intent.getLongExtra("jibe.intent.extra.sessionid", -1);

        // A missing userid extra makes buildBaseValues throw InvalidParameterException.
        ContentValues values = buildBaseValues(
                intent.getStringExtra("jibe.intent.extra.userid"), sessionId);
        values.put(DIRECTION, Direction.INCOMING);

        return values;
    }

    private ContentValues buildOutgoingValues(String userId, long sessionId) {
        ContentValues values = buildBaseValues(userId, sessionId);
        values.put(DIRECTION, Direction.OUTGOING);

        return values;
    }

    /**
     * Common stuff for incoming/outgoing chat messages.
     * Shared between {@link #insertOutgoingChatMessage(String, String, long, String)} and
     * {@link #insertIncomingChatMessage(String, String, long, String)}.
     * 
     * @param user
     * @param chatMessage
     * @param sessionId
     * @param messageId
     * @return
     */
    protected ContentValues getCommonChatContentValues(String user, String chatMessage,
            long sessionId, String messageId) {

        // Sets TYPE, the text, the id and NUMBER3 but no DIRECTION or STATE; callers add both. A
        // null messageId leaves the row matchable only by row id.
        ContentValues values = buildBaseValues(user, sessionId);
        values.put(TYPE, Type.CHAT_MESSAGE);
        values.put(TEXT1, chatMessage);
        /* TEXT2 holds the unique ID assigned to the message. */
        values.put(TEXT2, messageId);

        /* NUMBER3 holds the read/delivered state of the message. */
        values.put(NUMBER3, 0);

        return values;
    }

    protected ContentValues getCommonGroupChatContentValues(String user, String chatMessage,
            long sessionId, String messageId) {

        ContentValues values = buildBaseValues(user, sessionId);
        values.put(TYPE, Type.GROUP_CHAT_MESSAGE);
        values.put(TEXT1, chatMessage);
        /* TEXT2 holds the unique ID assigned to the message. */
        values.put(TEXT2, messageId);

        /* NUMBER3 holds the read/delivered state of the message. */
        values.put(NUMBER3, 0);

        return values;
    }

    private ContentValues buildChatSessionValues(String user, long sessionId,
            int chatSessionMessageType) {
        ContentValues values = buildBaseValues(user, sessionId);
        // Direction and state are left to the caller; both are NOT NULL.
        values.put(TYPE, Type.CHAT_SESSION);
        values.put(NUMBER1, chatSessionMessageType);

        return values;
    }

    /*
     * This function populates the first fields of a ContentValues object. For outgoing/incoming
     * entries it's necessary to fill in DIRECTION. This is easiest done by call one of the custom
     * build methods.
     */
    private ContentValues buildBaseValues(String remoteUser, long sessionId) {
        // TextUtils.isEmpty rejects both null and "", which keeps the NOT NULL userid column
        // satisfied. The exception escapes every insert method, including those that declare no
        // throws.
        if (TextUtils.isEmpty(remoteUser)) {
            throw new InvalidParameterException("Must contain a user id");
        }

        long currentTime = System.currentTimeMillis();

        ContentValues values = new ContentValues();
        // Negative ids, such as the -1 default when an intent lacks the sessionid extra, leave
        // SESSION_ID null, and such rows are never matched by updateState or calculateDuration.
        if (sessionId >= 0) {
            values.put(SESSION_ID, sessionId);
        }
        values.put(REMOTE_PARTY_USER_ID, remoteUser);
        // Both timestamps start equal; overloads that take a timestamp overwrite only TIMESTAMP.
        values.put(CREATION_TIMESTAMP, currentTime);
        values.put(TIMESTAMP, currentTime);
        // DURATION starts at 0 and only calculateDuration changes it.
        values.put(DURATION, 0);

        // With lookup off no contacts query runs and both contact id columns stay null.
        if (!automaticContactIdLookup)
            return values;

        // look up the contact owning the phone number of the remote user
        String userId = remoteUser;
        ContentResolver cr = context.getContentResolver();
        ContentValues ret = new ContentValues();
        if (userId == null)
            return values;

        String[] projection = {
                ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID
        };

        // Exact string match on the stored number, so the same number written in another format
        // finds no contact.
        String selection = ContactsContract.CommonDataKinds.Phone.NUMBER + "=?";

        String[] selectionArgs = {
            userId
        };

        // Querying ContactsContract needs the READ_CONTACTS permission; without it the provider
        // throws SecurityException out of the insert call.
        Cursor c = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                projection, selection, selectionArgs, null);

        // Only the first matching contact row is used; with no match both contact id columns stay
        // null.
        if (c.moveToFirst()) {
            long rawContactId = c.getLong(
                    c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID));
            long contactId = c.getLong(
                    c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
            ret.put(REMOTE_PARTY_CONTACT_ID, contactId);
            ret.put(REMOTE_PARTY_RAW_CONTACT_ID, rawContactId);
        }
        c.close();

        // ret is empty when nothing matched, so putAll then adds nothing.
        values.putAll(ret);

        return values;
    }
}
