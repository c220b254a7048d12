/*
 * Records that a user signed up, reporting SIGNUP as its type. It adds no fields, and its
 * constructors take the event time with either a User, whose details setUser copies, or a bare
 * user id that leaves those details null.
 */
package jibe.common.data.model.activityfeed;

import jibe.common.data.datatype.ActivityFeedEventType;
import jibe.common.data.model.User;

/**
 *  Captures an activity feed event for when a user signs up.
 */
public class SignupActivityFeedItem extends AbstractActivityFeedItem implements ActivityFeedItem {

    private SignupActivityFeedItem() {
    }

    public SignupActivityFeedItem(User user, long timestamp) {
        setUser(user);
        setTimestamp(timestamp);
    }

    public SignupActivityFeedItem(long userId, long timestamp) {
        setUserId(userId);
        setTimestamp(timestamp);
    }

    public ActivityFeedEventType getType() {
        return ActivityFeedEventType.SIGNUP;
    }

    @Override
    public String toString() {
        return "SignupActivityFeedItem{" +
                super.toString()
                + "} ";
    }

}
