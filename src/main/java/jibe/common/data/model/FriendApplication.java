/*
 * Pairs a friend's user id with an Application. Equality and the hash code depend only on that id
 * and the application's appId, so two pairs with different Application objects but the same appId
 * are equal.
 */
package jibe.common.data.model;

/**
 * This class is used to store an application
 * belonging to a certain friend.
 *
 */
public class FriendApplication
{
    private long userIdOfFriend;
    private Application application;

    public FriendApplication(long friendId, Application application)
    {
        this.userIdOfFriend = friendId;
        this.application = application;
    }

    public long getUserIdOfFriend()
    {
        return userIdOfFriend;
    }

    public Application getApplication()
    {
        return application;
    }

    @Override
    public String toString()
    {
        // Calls application.getName(), so the application must be non-null here.
        return "FriendApplication [userIdOfFriend=" + userIdOfFriend
                + ", application='" + application.getName() + "']";
    }

    @Override
    public boolean equals(Object o)
    {
        // self check
        if (this == o)
        {
            return true;
        }

        // null and class check
        if (o == null || getClass() != o.getClass())
        {
            return false;
        }

        FriendApplication that = (FriendApplication) o;

        if (userIdOfFriend != that.userIdOfFriend)
        {
            return false;
        }

        // Compares appIds with equals, which needs a non-null application and appId on this side.
        if (!application.getAppId().equals(that.application.getAppId()))
        {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode()
    {
        // Folds the long id into an int by XORing its high and low halves. For userIdOfFriend 5
        // this gives 5, and the next line gives 31*5 plus the appId hash, that is 155 plus that
        // hash.
        int result = (int) (userIdOfFriend ^ (userIdOfFriend >>> 32));
        result = 31 * result + application.getAppId().hashCode();
        return result;
    }
}
