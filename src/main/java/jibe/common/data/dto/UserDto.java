/*
 * Carries a user's identity, contact fields, presence items and free-form params between layers.
 * revision doubles as the modification time: getModifiedDate and toString read it as epoch
 * milliseconds and treat 0 as "no date". equals and hashCode use the same eight fields, userId,
 * login, password, displayName, email, msisdn, ua and tu. So two instances that differ only in cc,
 * token, presence items, params, createDate or revision compare equal.
 */
package jibe.common.data.dto;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jibe.common.data.datatype.PresenceItem;

public class UserDto {

	private long userId;
	private String login;
	private String password;
	private String displayName;
	private String email;
	private String cc;
	private String msisdn;
	private String ua;
	private String tu;
	private String token;
	/**
	 * The list defaults to empty only for the no-argument constructor. The other constructors
	 * assign their argument directly, which may be null.
	 */
	private List<PresenceItem> presenceItemList = new ArrayList<PresenceItem>();
	private Map<String, String> params = new HashMap<String, String>();
	private Date createDate;
	private long revision;

	public UserDto() {
		super();
	}

	public UserDto(long userId, String displayName, String email, String msisdn, String ua, String tu, List<PresenceItem> presenceItemList) {
		// Delegates with a null createDate and revision 0, so getModifiedDate returns null for
		// objects built this way.
		this(userId, displayName, email, msisdn, ua, tu, presenceItemList, null, 0);
	}

	public UserDto(long userId, String displayName, String email, String msisdn, String ua, String tu, List<PresenceItem> presenceItemList, Date createDate, long revision) {
		this.userId = userId;
		this.displayName = displayName;
		this.email = email;
		this.msisdn = msisdn;
		this.ua = ua;
		this.tu = tu;
		this.presenceItemList = presenceItemList;
		this.createDate = createDate;
		this.revision = revision;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getMsisdn() {
		return msisdn;
	}

	public void setMsisdn(String msisdn) {
		this.msisdn = msisdn;
	}

	public String getUa() {
		return ua;
	}

	public void setUa(String ua) {
		this.ua = ua;
	}

	public String getTu() {
		return tu;
	}

	public void setTu(String tu) {
		this.tu = tu;
	}

	public List<PresenceItem> getPresenceItemList() {
		return presenceItemList;
	}

	public void setPresenceItemList(List<PresenceItem> presenceItemList) {
		this.presenceItemList = presenceItemList;
	}

	public Map<String, String> getParams() {
		return params;
	}

	public void setParams(Map<String, String> params) {
		this.params = params;
	}

	public Date getCreateDate() {
		return createDate;
	}

	/**
	 * Builds a new Date from revision on every call. For example, revision 1000 gives one second
	 * after the epoch, and 0 gives null.
	 */
	public Date getModifiedDate() {
		if (revision != 0) {
			return new Date(this.revision);
		}
		return null;
	}

	public long getRevision() {
		return revision;
	}

	public String getCc() {
		return cc;
	}

	public void setCc(String cc) {
		this.cc = cc;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		// Comparing getClass means an instance of a subclass never equals a plain UserDto, even
		// with identical fields.
		if (o == null || getClass() != o.getClass())
			return false;

		UserDto userDto = (UserDto) o;

		if (userId != userDto.userId)
			return false;
		// Each check treats two nulls as equal and a null against a non-null as unequal.
		if (displayName != null ? !displayName.equals(userDto.displayName) : userDto.displayName != null)
			return false;
		if (email != null ? !email.equals(userDto.email) : userDto.email != null)
			return false;
		if (login != null ? !login.equals(userDto.login) : userDto.login != null)
			return false;
		if (msisdn != null ? !msisdn.equals(userDto.msisdn) : userDto.msisdn != null)
			return false;
		if (password != null ? !password.equals(userDto.password) : userDto.password != null)
			return false;
		if (tu != null ? !tu.equals(userDto.tu) : userDto.tu != null)
			return false;
		if (ua != null ? !ua.equals(userDto.ua) : userDto.ua != null)
			return false;

		return true;
	}

	@Override
	public int hashCode() {
		// Folds the 64-bit userId into 32 bits by XORing its high and low halves. Each field's
		// hash is then mixed in with 31 * result + hash, with 0 for null. The fields match those
		// in equals, so equal objects hash the same.
		int result = (int) (userId ^ (userId >>> 32));
		result = 31 * result + (login != null ? login.hashCode() : 0);
		result = 31 * result + (password != null ? password.hashCode() : 0);
		result = 31 * result + (displayName != null ? displayName.hashCode() : 0);
		result = 31 * result + (email != null ? email.hashCode() : 0);
		result = 31 * result + (msisdn != null ? msisdn.hashCode() : 0);
		result = 31 * result + (ua != null ? ua.hashCode() : 0);
		result = 31 * result + (tu != null ? tu.hashCode() : 0);
		return result;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("UserDto [displayName=");
		sb.append(displayName);
		sb.append(", email=");
		sb.append(email);
		sb.append(", login=");
		sb.append(login);
		sb.append(", msisdn=");
		sb.append(msisdn);
		sb.append(", params=");
		sb.append(params);
		sb.append(", presenceItemList=");
		sb.append(presenceItemList);
		sb.append(", tu=");
		sb.append(tu);
		sb.append(", ua=");
		sb.append(ua);
		sb.append(", userId=");
		sb.append(userId);
		sb.append(", createDate=");
		sb.append(createDate);
		sb.append(", modifiedDate=");
		// Prints the text "null" when revision is 0, matching what getModifiedDate returns.
		sb.append(revision != 0 ? new Date(revision) : "null");
		sb.append(", revision=");
		sb.append(revision);
		sb.append("]");
		return sb.toString();
	}

}
