/*
 * Holds a changeable list of UserInfo entries that can travel through an Android Parcel, with
 * lookups by user id or by URI. The parcel carries only that list, written and read in UserInfo's
 * own format through its CREATOR.
 */
package jibe.sdk.client.group;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class GroupInfo implements Parcelable
{

	private List<UserInfo> users;

	public GroupInfo()
	{
		users = new ArrayList<UserInfo>();
	}

	public GroupInfo(GroupInfo info)
	{
		// Shallow copy: the new list is separate, but it holds the same UserInfo objects, so a
		// change to a user through either group shows in both.
		users = new ArrayList<UserInfo>(info.users);
	}

	/**
	 * Construct from parcel
	 * 
	 * @param source
	 */
	public GroupInfo(Parcel source)
	{
		readFromParcel(source);
	}

	public List<UserInfo> getUsers()
	{
		return users;
	}

	public void addUser(UserInfo userInfo)
	{
		users.add(userInfo);
	}

	public void removeUser(UserInfo userInfo)
	{
		users.remove(userInfo);
	}
	
	public void setUsers(List<UserInfo> users)
	{
		// Keeps the caller's list itself, so later changes made to it show up here.
		this.users = users;
	}
	
	public UserInfo getUserById(String userId)
	{
		for (UserInfo user : users)
		{
			// The stored id is the receiver of equals, so a null userId argument matches no one.
			if(user.getUserId().equals(userId))
			{
				return user;
			}
		}

		return null;
	}
	
	public UserInfo getUserByUri(String userUri)
	{
		// Drops URI parameters before matching, e.g. sip:a@b;x=1 becomes sip:a@b.
		int semicolonIndex = userUri.indexOf(';');
		if (semicolonIndex >= 0)
		{
			userUri = userUri.substring(0, semicolonIndex);
		}
		
		for (UserInfo user : users)
		{
			if(user.matchesUri(userUri))
			{
				return user;
			}
		}

		return null;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeTypedList(users);
	}

	public void readFromParcel(Parcel source)
	{
		// The Parcel constructor reaches this point with the field still null, because the field
		// has no initialiser.
		if (users == null)
		{
			users = new ArrayList<UserInfo>();
		}

		source.readTypedList(users, UserInfo.CREATOR);
	}

	public static final Parcelable.Creator<GroupInfo> CREATOR = new Parcelable.Creator<GroupInfo>()
	{
		public GroupInfo[] newArray(int size)
		{
			return new GroupInfo[size];
		}

		public GroupInfo createFromParcel(Parcel source)
		{
			return new GroupInfo(source);
		}
	};

}
