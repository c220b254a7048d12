package jibe.common.data.model.activityfeed;

import jibe.common.data.datatype.ActivityFeedEventType;

/**
 * Common view of every feed entry, whether it belongs to a user or is a system message.
 */
public interface ActivityFeedItem {

    Long getId();

    Long getTimestamp();

    void setTimestamp(Long timestamp);

    /**
     *  Allow subtypes to return their actual type.
     */
    public ActivityFeedEventType getType();
}
