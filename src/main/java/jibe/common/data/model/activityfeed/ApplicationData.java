/*
 * Declares accessors for the application an event refers to: a numeric application id, a string
 * app id, and descriptive fields such as name, package id, icon, description and market link. The
 * numeric id has only a getter here; the rest can be set.
 */
package jibe.common.data.model.activityfeed;

public interface ApplicationData {

    public long getApplicationId();

    public String getAppId();
    public void setAppId(String appId);

    public String getApplicationName();
    public String getApplicationAndroidPackageId();
    public String getApplicationIconUrl();
    public String getApplicationDescription();
    public String getApplicationAndroidMarketUrl();

    public void setApplicationAndroidPackageId(String applicationAndroidPackageId);
    public void setApplicationName(String appname);
    public void setApplicationIconUrl(String applicationIconUrl);
    public void setApplicationDescription(String applicationDescription);
    public void setApplicationAndroidMarketUrl(String marketUrl);
}
