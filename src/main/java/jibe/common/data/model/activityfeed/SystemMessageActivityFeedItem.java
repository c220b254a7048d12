/*
 * Records a system-wide message with a subject, reporting SYSTEM_MESSAGE as its type; it
 * implements ActivityFeedItem directly and carries no user. The message and subject are not fields
 * but entries in the parameter map under the keys message and subject, so the getters read
 * whatever that map holds. For example, new SystemMessageActivityFeedItem("Hi", "News", 5L) leaves
 * the map as {message=Hi, subject=News} and the timestamp at 5.
 */
package jibe.common.data.model.activityfeed;

import java.util.HashMap;
import java.util.Map;

import jibe.common.data.datatype.ActivityFeedEventType;
import jibe.common.data.model.AbstractEntity;

public class SystemMessageActivityFeedItem extends AbstractEntity implements ActivityFeedItem {

    public static final String SYSTEM_FEED_MSG_KEY = "message";
    public static final String SYSTEM_FEED_SUBJECT_KEY = "subject";

    private long timestamp;
    private Map<String, String> paramMap = new HashMap<String, String>();


    public SystemMessageActivityFeedItem() {
    }

    public SystemMessageActivityFeedItem(String systemMessage, String subject, long timestamp) {
        setSystemMessage(systemMessage);
        setSubject(subject);
        setTimestamp(timestamp);
    }

    @Override
    public Long getTimestamp() {
        return timestamp;
    }

    @Override
    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public Map<String, String> getParamMap() {
        return paramMap;
    }

    /**
     * Replaces the whole map, so the message and subject become whatever the new map holds under
     * the two keys; a null map makes those accessors throw NullPointerException.
     */
    public void setParamMap(Map<String, String> paramMap) {
        this.paramMap = paramMap;
    }

    public void setSystemMessage(String systemMessage) {
        getParamMap().put(SYSTEM_FEED_MSG_KEY, systemMessage);
    }
    public String getSystemMessage() {
        return getParamMap().get(SYSTEM_FEED_MSG_KEY);
    }

    public String getSubject() {
        return getParamMap().get(SYSTEM_FEED_SUBJECT_KEY);
    }
    
    public void setSubject(String subject) {
        getParamMap().put(SYSTEM_FEED_SUBJECT_KEY, subject);
    }

    public ActivityFeedEventType getType() {
        return ActivityFeedEventType.SYSTEM_MESSAGE;
    }
    
    @Override
    public String toString() {
        return "SystemMessageActivityFeedItem{" +
         "message='" + getSystemMessage() + '\'' +
         "subject=" + getSubject() +
         "} ";
    }
}
