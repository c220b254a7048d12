/*
 * Records a user's interaction with an application, reporting INTERACTION as its type. It mirrors
 * the install event. Constructors take the application id and time with either a User, copied into
 * the base fields by setUser, or a bare user id that leaves the User, msisdn and display name
 * null. The string app id and descriptive application fields start null and change only through
 * their setters, which satisfy ApplicationData.
 */
package jibe.common.data.model.activityfeed;

import jibe.common.data.datatype.ActivityFeedEventType;
import jibe.common.data.model.User;

/**
 *  Captures an activity feed event for an interaction with an app.
 */
public class InteractionActivityFeedItem extends AbstractActivityFeedItem implements ActivityFeedItem, ApplicationData {

    /**
     * Private no-argument constructor; leaves the ids and timestamp at 0 and every reference field
     * null.
     */
    private InteractionActivityFeedItem() {
    }

    public InteractionActivityFeedItem(User user, long applicationId, long timestamp) {
        setUser(user);
        this.applicationId = applicationId;
        setTimestamp(timestamp);
    }

    /**
     * Use when only the id is known; getUser then returns null and toString prints user=null.
     */
    public InteractionActivityFeedItem(long userId, long applicationId, long timestamp) {
        setUserId(userId);
        this.applicationId = applicationId;
        setTimestamp(timestamp);
    }


    // Application

    private long applicationId;

    public long getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(long applicationId) {
        this.applicationId = applicationId;
    }

    public ActivityFeedEventType getType() {
        return ActivityFeedEventType.INTERACTION;
    }


    // Application

    private String appId;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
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
        // Prints applicationId as its only own field, then the base summary; appId and the
        // descriptive application fields are left out of this text.
        return "InteractionActivityFeedItem [, applicationId=" + applicationId + super.toString() + "]";
    }

}
