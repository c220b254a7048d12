/*
 * Entity linking a user id to a friend's ids, native and merged contact ids, msisdn and nickname.
 * An optional User object can supply the user id. setUser keeps userId in step with the User, but
 * setUserId can change the id on its own.
 */
package jibe.common.data.model;

public class JibeFriend extends AbstractEntity
{
    private User user;
    private long userId;
    private long friendId;
    private String nativeContactId;
    private long mergedContactId;
    private String msisdn;
    private String nickname;
    private String tu;

    /**
     * Sets only the id; the User reference stays null until setUser is called.
     */
    public JibeFriend(long userId)
    {
        this.userId = userId;
    }

    public JibeFriend()
    {
    }

    public User getUser()
    {
        return user;
    }

    /**
     * Copies the user's id into userId, or 0 when the User is null, so the two fields agree after
     * this call.
     */
    public void setUser(User user)
    {
        this.user = user;
        setUserId(user != null ? user.getUserId() : 0L);
    }

    public long getUserId()
    {
        return userId;
    }

    /**
     * Writes the id alone and leaves any held User untouched, so the two can disagree afterwards.
     */
    public void setUserId(long userId)
    {
        this.userId = userId;
    }

    public long getFriendId()
    {
        return friendId;
    }

    public void setFriendId(long friendId)
    {
        this.friendId = friendId;
    }

    public String getNativeContactId()
    {
        return nativeContactId;
    }

    public void setNativeContactId(String nativeContactId)
    {
        this.nativeContactId = nativeContactId;
    }

    public long getMergedContactId()
    {
        return mergedContactId;
    }

    public void setMergedContactId(long mergedContactId)
    {
        this.mergedContactId = mergedContactId;
    }

    public String getMsisdn()
    {
        return msisdn;
    }

    public void setMsisdn(String msisdn)
    {
        this.msisdn = msisdn;
    }

    public String getNickname()
    {
        return nickname;
    }

    public void setNickname(String nickname)
    {
        this.nickname = nickname;
    }

    public String getTu()
    {
        return tu;
    }

    public void setTu(String tu)
    {
        this.tu = tu;
    }

    @Override
    public String toString()
    {
        // Leaves out the User object and shows only its id.
        return "JibeFriend [userId=" + userId + ", friendId=" + friendId
                + ", nativeContactId=" + nativeContactId + ", mergedContactId="
                + mergedContactId + ", msisdn=" + msisdn + ", nickname=" + nickname
                + ", tu=" + tu + "]";
    }
}
