/*
 * Exposes an event's user id, msisdn and display name; only the latter two are settable.
 */
package jibe.common.data.model.activityfeed;

public interface UserData {

    public long getUserId();

    public String getMsisdn();
    public String getDisplayName();

    public void setMsisdn (String msisdn);
    public void setDisplayName (String displayName);
}
