/*
 * Builds content cache events on JibeEvent and reads their fields back through static accessors,
 * which first check that the event carries the expected code.
 */
package jibe.sdk.client.contentcache;

import jibe.sdk.client.events.JibeEvent;

/************************************************************************************************************************************
 * 
 * @class description This class is used in event listener, these events are fired by content cache
 * 
 ************************************************************************************************************************************/
public class JibeEventContentCache extends JibeEvent {

    public static final int             CACHE_CLEARED        = 30001;
    public static final int             GET_CONTENT_RESPONSE = 30002;
    public static final String          ERROR_MESSAGE        = "This method can't be used with this type of event";

    /**
     * A GET_CONTENT_RESPONSE event; dbRawId is the value getCachedContentRowId later returns
     * through getInfo.
     */
    public JibeEventContentCache(int clientIdentity, long dbRawId) {

        super(GET_CONTENT_RESPONSE, clientIdentity, dbRawId);
    }

    public JibeEventContentCache(boolean success) {

        // The source is 0, and success is encoded as 1 or failure as 0, which
        // getCacheClearedSuccess compares against 1.
        super(CACHE_CLEARED, 0L, success ? 1 : 0);
    }

    public static long getCachedContentRowId(JibeEvent event) {

        checkMethod(GET_CONTENT_RESPONSE, event);
        return event.getInfo();
    }

    public static boolean getCacheClearedSuccess(JibeEvent event) {

        checkMethod(CACHE_CLEARED, event);
        if (event.getInfo() == 1) {
            return true;
        }
        return false;
    }

    /**
     * Does not check the event code, so it returns the source of any JibeEvent.
     */
    public static long getClientIdentity(JibeEvent event) {

        return event.getSource();
    }

    protected static void checkMethod(int requestedCode, JibeEvent event) {

        // Calling an accessor on the wrong kind of event throws a RuntimeException with
        // ERROR_MESSAGE instead of returning a meaningless value.
        if (requestedCode != event.getEventCode()) {
            throw new RuntimeException(ERROR_MESSAGE);
        }
    }



}
