/*
 * Records that a user installed an application, reporting INSTALLED_APP as its type. Each public
 * constructor takes the application id and event time plus either a User, whose details setUser
 * copies into the base fields, or a bare user id that leaves the User, msisdn and display name
 * null. The constructors never set the string app id or the descriptive application fields; these
 * start null and are filled only through the ApplicationData setters.
 */
package jibe.common.data.model.activityfeed;

import jibe.common.data.datatype.ActivityFeedEventType;
import jibe.common.data.model.User;

/**
 *  Captures an activity feed event for when a user installs an app.
 */
public class ApplicationInstalledActivityFeedItem extends AbstractActivityFeedItem implements ActivityFeedItem, ApplicationData {

    /**
     * Leaves every field at its default (user null, ids and timestamp 0, application details
     * null); being private, it is reachable only inside this class or by reflection.
     */
    private ApplicationInstalledActivityFeedItem() {
    }

    public ApplicationInstalledActivityFeedItem(User user, long applicationId, long timestamp) {
        setUser(user);
        this.applicationId = applicationId;
        // The long argument is boxed to match setTimestamp(Long) and then unboxed into the base
        // class's primitive field.
        setTimestamp(timestamp);
    }

    public ApplicationInstalledActivityFeedItem(long userId, long applicationId, long timestamp) {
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

    /**
     * String app id, kept apart from the numeric applicationId; nothing in this class derives one
     * from the other.
     */
    private String appId;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public ActivityFeedEventType getType() {
        return ActivityFeedEventType.INSTALLED_APP;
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
        // Lists this class's application fields first, then appends the base summary of timestamp,
        // id and user details before the closing brace.
        return "ApplicationInstalledActivityFeedItem{" +
                ", applicationId='" + applicationId + '\'' +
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
