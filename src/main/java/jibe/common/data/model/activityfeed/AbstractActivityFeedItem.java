/*
 * Holds the state shared by user-related feed events: an event time, a string parameter map, and
 * the acting user as either a full User or a bare user id. Subclass constructors pick one path.
 * setUser stores the User and copies its display name, msisdn and id into plain fields, while
 * setUserId sets only the id and leaves the User and copied details null. Subclasses report their
 * event kind through getType and append this toString's common fields to their own summaries.
 */
package jibe.common.data.model.activityfeed;

import java.util.HashMap;
import java.util.Map;

import jibe.common.data.datatype.ActivityFeedEventType;
import jibe.common.data.model.AbstractEntity;
import jibe.common.data.model.User;

public abstract class AbstractActivityFeedItem extends AbstractEntity implements UserData {

    private long timestamp;
    /**
     * Starts as an empty mutable map, and the getter returns this same map, so callers that add
     * entries change the item itself.
     */
    private Map<String, String> paramMap = new HashMap<String, String>();

    private User user;
    private String msisdn;
    private String displayName;
    private long userId;

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public Map<String, String> getParamMap() {
        return paramMap;
    }

    public void setParamMap(Map<String, String> paramMap) {
        this.paramMap = paramMap;
    }

    /**
     *  Allow subtypes to return their actual type.
     */
    public abstract ActivityFeedEventType getType();

    /**
     * Return the actual user.
     */
    public User getUser() {
        return user;
    }

    protected void setUser(User user) {
        this.user = user;
        // Copy the user's details only when a user is given; otherwise they stay unset.
        if (user != null) {
            setDisplayName(user.getDisplayName());
            setMsisdn(user.getMsisdn());
            setUserId(user.getUserId());
        }
    }

    public long getUserId() {
        return this.userId;
    }

    protected void setUserId(long userId) {
        this.userId = userId;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    @Override
    public String toString() {
        return "  timestamp=" + timestamp +
                ", id=" + getId() +
                ", user=" + getUser() +
                ", userId=" + getUserId() +
                ", displayName=" + getDisplayName() +
                ", msisdn=" + getMsisdn() + " ";
    }
}
