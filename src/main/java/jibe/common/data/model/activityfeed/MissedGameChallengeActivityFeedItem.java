/*
 * Records a game challenge the user missed, reporting MISSED_GAME_CHALLENGE as its type. It
 * carries the id of the friend involved and the id of the application the challenge was for. The
 * constructors take the user as either a User, whose details setUser copies into the base fields,
 * or a bare user id, plus the friend id, application id and event time. The class offers no
 * setters for friendId or applicationId, so those two keep their constructor values. The appId and
 * descriptive application fields start null and are filled through setters.
 */
package jibe.common.data.model.activityfeed;

import jibe.common.data.datatype.ActivityFeedEventType;
import jibe.common.data.model.User;

/**
 *  Captures an activity feed event for a missed game challenge, with the friend
 *  involved in the challenge and the app that the challenge was for.
 */
public class MissedGameChallengeActivityFeedItem extends AbstractActivityFeedItem implements ActivityFeedItem, ApplicationData {

    /**
     * Private no-argument constructor; friendId, applicationId and timestamp stay 0 and every
     * reference field null.
     */
    private MissedGameChallengeActivityFeedItem() {
    }

    /**
     * Argument order is user, friend, application, time; the two long ids share a type, so
     * swapping them still compiles.
     */
    public MissedGameChallengeActivityFeedItem(User user, long friendId, long applicationId, long timestamp) {
        setUser(user);
        this.friendId = friendId;
        this.applicationId = applicationId;
        setTimestamp(timestamp);
    }

    public MissedGameChallengeActivityFeedItem(long userId, long friendId, long applicationId, long timestamp) {
        setUserId(userId);
        this.friendId = friendId;
        this.applicationId = applicationId;
        setTimestamp(timestamp);
    }

    /**
     * Id of the other user in the challenge, kept as a plain long and not resolved to a User here.
     */
    private long friendId;

    public long getFriendId() {
        return friendId;
    }

    // Application

    private String appId;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }


    private long applicationId;

    public long getApplicationId() {
        return applicationId;
    }

    public ActivityFeedEventType getType() {
        return ActivityFeedEventType.MISSED_GAME_CHALLENGE;
    }

    // Application derived data

    private String applicationAndroidPackageId;
    private String applicationIconUrl;
    private String applicationName;
    private String applicationDescription;
    private String applicationAndroidMarketUrl;

    @Override
    public String getApplicationAndroidPackageId() {
        return applicationAndroidPackageId;
    }

    @Override
    public void setApplicationAndroidPackageId(String applicationAndroidPackageId) {
        this.applicationAndroidPackageId = applicationAndroidPackageId;
    }

    public String getApplicationIconUrl() {
        return applicationIconUrl;
    }

    public void setApplicationIconUrl(String applicationIconUrl) {
        this.applicationIconUrl = applicationIconUrl;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    public String getApplicationDescription() {
        return applicationDescription;
    }

    public void setApplicationDescription(String applicationDescription) {
        this.applicationDescription = applicationDescription;
    }

    public String getApplicationAndroidMarketUrl() {
        return applicationAndroidMarketUrl;
    }

    public void setApplicationAndroidMarketUrl(String applicationAndroidMarketUrl) {
        this.applicationAndroidMarketUrl = applicationAndroidMarketUrl;
    }

    @Override
    public String toString() {
        // Prints friendId and the application fields, then appends the base summary of timestamp,
        // id and user details.
        return "MissedGameChallengeActivityFeedItem{" +
                ", friendId=" + friendId +
                ", appId='" + appId + '\'' +
                ", applicationAndroidPackageId='" + applicationAndroidPackageId + '\'' +
                ", applicationIconUrl='" + applicationIconUrl + '\'' +
                ", applicationName='" + applicationName + '\'' +
                ", applicationDescription='" + applicationDescription + '\'' +
                ", applicationAndroidMarketUrl='" + applicationAndroidMarketUrl + '\'' +
                super.toString()
                + "} ";
    }
}
