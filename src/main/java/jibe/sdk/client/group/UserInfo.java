/*
 * Describes one participant: its ids, a SIP-style address split into display name, bare URI and
 * parameters, and a connection state numbered by the STATE_ constants. setUserUri parses a full
 * address into those three parts, and getFullUserUri joins them back together. matchesUri compares
 * bare URIs by scheme, user and domain. Every field travels through a Parcel in a fixed order that
 * writeToParcel and readFromParcel share.
 */
package jibe.sdk.client.group;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class UserInfo implements Parcelable
{
	// Pending
	final public static int STATE_PENDING = 1;
	// Joining
	final public static int STATE_DIALING_OUT = 2;
	// Incoming
	final public static int STATE_DIALING_IN = 3;
	final public static int STATE_ALERTING = 4;
    // On Hold
	final public static int STATE_ON_HOLD = 5;

	// Explicitly connected
	final public static int STATE_CONNECTED = 6;
	final public static int STATE_MUTED_VIA_FOCUS = 7;        // Muted via focus          
	
	// Disconnecting
	final public static int STATE_DISCONNECTING = 8;
	// Disconnected
    final public static int STATE_DISCONNECTED = 9;           // Disconnected

    private int communityId;
    private long rawContactId;
	private String userId;
	private String userUri;
	private String displayName;
	/**
	 * Starts at 0, which matches none of the STATE_ values, until it is set.
	 */
	private int connectionState;
	
	/**
	 * Construct a blank UserInfo
	 */
	public UserInfo()
	{
	}

	/**
	 * Construct from parcel
	 * 
	 * @param source
	 */
	public UserInfo(Parcel source)
	{
		readFromParcel(source);
	}
	
	public int getCommunityId()
	{
		return communityId;
	}

	public void setCommunityId(int communityId)
	{
		this.communityId = communityId;
	}
	
    /**
     * @return Returns the rawContactId.
     */
	public long getRawContactId()
	{
		return rawContactId;
	}

    /**
     * @param rawContactId
     *            The rawContactId to set.
     */
	public void setRawContactId(long rawContactId)
	{
		this.rawContactId = rawContactId;
	}
	
	/**
	 * @return Returns the userId.
	 */
	public String getUserId()
	{
		return userId;
	}

	/**
	 * @param userId
	 *            The userId to set.
	 */
	public void setUserId(String userId)
	{
		this.userId = userId;
	}
	
    /**
     * @return Returns the userUri.
     */
	public String getUserUri()
	{
		return userUri;
	}

	/**
	 * @return Returns the userUri with its parameters and, if set, the quoted display name.
	 */
	public String getFullUserUri()
	{
		// Needs a non-null userUri. The three inserts at index 0 run in reverse order, so for name
		// N, URI sip:a@b and params x=1 the result is "N" <sip:a@b;x=1>. With no name, neither
		// quotes nor angle brackets are added.
		StringBuilder sb = new StringBuilder(userUri);
			
		if(userUriParams != null)
		{
			sb.append(';').append(userUriParams);
		}
		
		if (displayName != null)
		{
			sb.insert(0, "\" <").insert(0, displayName).insert(0, '"').append('>');
		}

		return sb.toString();
	}

	/**
	 * @param userUri
	 *            The userUri to set.
	 */
	public void setUserUri(String userUri)
	{
		if(userUri == null)
		{
			// Null clears the address and also userId, which setUserUri touches nowhere else.
			this.displayName = null;
			this.userUri = null;
			this.userId = null;
			this.userUriParams = null;
			return;
		}
		// Non-null input must still be non-empty after trimming, because the first character is
		// read straight away.
		userUri = userUri.trim();
		
		// extract display name
		if (userUri.charAt(0) == '"')
		{
			// A leading quote needs a closing one. The text between the quotes becomes the display
			// name and the rest is trimmed, e.g. "Desk" <sip:d@h;x=1> leaves <sip:d@h;x=1>.
			int endQuoteIndex = userUri.indexOf('"', 1);
			this.displayName = userUri.substring(1, endQuoteIndex);
			userUri = userUri.substring(endQuoteIndex + 1).trim();
		}
		else
		{
			this.displayName = null;
		}

		// Each angle bracket is removed on its own, so a URI with only one of them is still
		// accepted.
		if (userUri.charAt(0) == '<')
		{
			userUri = userUri.substring(1);
		}

		if (userUri.charAt(userUri.length() - 1) == '>')
		{
			userUri = userUri.substring(0, userUri.length() - 1);
		}
		
		// Only the first semicolon splits the text: from sip:d@h;x=1;y=2 the URI is sip:d@h and
		// the parameters are x=1;y=2, kept without the leading semicolon.
		int semicolonIndex = userUri.indexOf(';');
		if (semicolonIndex >= 0)
		{
			this.userUri = userUri.substring(0, semicolonIndex);
			this.userUriParams = userUri.substring(semicolonIndex + 1);
		}
		else
		{
			this.userUri = userUri;
			this.userUriParams = null;
		}
	}
	
	/**
	 * Both URIs need a "scheme:" prefix. Parameters are ignored. When the schemes are equal, user
	 * and domain must both be equal; otherwise only the user parts are compared.
	 */
	public boolean matchesUri(String uri)
	{
		if(uri == null)
		{
			return false;
		}
		
		int semicolonIndex = uri.indexOf(';');
		if(semicolonIndex >= 0)
		{
			uri = uri.substring(0, semicolonIndex);
		}
		
		// The user part is everything after the first colon and before the first @. With no @, the
		// domain stays null.
		int colonIndex = uri.indexOf(':');
		String scheme = uri.substring(0, colonIndex);
		String user = uri.substring(colonIndex + 1);
		String domain = null;
		int domainIndex = user.indexOf('@');
		if(domainIndex >= 0)
		{
			domain = user.substring(domainIndex + 1);
			user = user.substring(0, domainIndex);
		}
		
		colonIndex = userUri.indexOf(':');
		String thisScheme = userUri.substring(0, colonIndex);
		String thisUser = userUri.substring(colonIndex + 1);
		String thisDomain = null;
		domainIndex = thisUser.indexOf('@');
		if(domainIndex >= 0)
		{
			thisDomain = thisUser.substring(domainIndex + 1);
			thisUser = thisUser.substring(0, domainIndex);
		}
		
		// Example: a stored sip:+100@host matches tel:+100, because the schemes differ and only
		// the users are compared. It does not match sip:+100, because that URI's null domain
		// differs from host.
		if(Objects.equals(thisScheme, scheme))
		{
			return Objects.equals(thisUser, user) && Objects.equals(thisDomain, domain);
		}
		else
		{
			return Objects.equals(thisUser, user);
		}
	}

    /**
     * @return Returns the displayName.
     */
	public String getDisplayName()
	{
		return displayName;
	}

    /**
     * @param displayUri
     *            The display name to set.
     */
	public void setDisplayName(String displayUri)
	{
		this.displayName = displayUri;
	}
	
	public int getConnectionState(){
		return connectionState;
	}

	public void setConnectionState(int connectionState){
		this.connectionState = connectionState;
	}
	
	/**
	 * Parameter text that followed the first semicolon of the address, stored without that
	 * semicolon.
	 */
	private String userUriParams;
	
	public String getUserUriParams()
	{
		return userUriParams;
	}

	public void setUserUriParams(String userUriParams)
	{
		if(userUriParams == null)
		{
			this.userUriParams = null;
		}
		else if (userUriParams.startsWith(";"))
		{
			this.userUriParams = userUriParams.substring(1);
		}
		else
		{
			this.userUriParams = userUriParams;
		}
	}


	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// readFromParcel must read these seven values in this same order and with these same
		// types, so adding a field means changing both methods.
		dest.writeInt(communityId);
		dest.writeLong(rawContactId);
		dest.writeString(userId);
		dest.writeString(userUri);
		dest.writeString(displayName);
		dest.writeInt(connectionState);
		dest.writeString(userUriParams);
	}

	public void readFromParcel(Parcel source)
	{
		this.communityId = source.readInt();
		this.rawContactId = source.readLong();
		this.userId = source.readString();
		this.userUri = source.readString();
		this.displayName = source.readString();
		this.connectionState = source.readInt();
		this.userUriParams = source.readString();
	}

	public static final Parcelable.Creator<UserInfo> CREATOR = new Parcelable.Creator<UserInfo>()
	{
		public UserInfo[] newArray(int size)
		{
			return new UserInfo[size];
		}

		public UserInfo createFromParcel(Parcel source)
		{
			return new UserInfo(source);
		}
	};

}
