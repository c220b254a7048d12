/*
 * Holds one contact group's values, each set once by the constructor; with no setters, every
 * getter returns exactly what was passed in, so the order of the eight constructor arguments is
 * the only mapping from caller data to fields.
 */
package jibe.common.data.dto;

import java.util.Date;

/**
 * DTO representing a contact group.
 */
public class GroupDto {

	private long id;
	private String name;
	private String icon;
	private String cDeviceId;
	private String cSystemId;
	private long userId;
	/**
	 * The getter returns this same Date object, so a caller that changes it also changes the
	 * group's create date.
	 */
	private Date createDate;
	private long revision;

	public GroupDto(long id, String name, String icon, String cDeviceId, String cSystemId, long userId, Date createDate, long revision) {
		this.id = id;
		this.name = name;
		this.icon = icon;
		this.cDeviceId = cDeviceId;
		this.cSystemId = cSystemId;
		this.userId = userId;
		this.createDate = createDate;
		this.revision = revision;
	}

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getIcon() {
		return icon;
	}

	public String getCDeviceId() {
		return cDeviceId;
	}

	public String getCSystemId() {
		return cSystemId;
	}

	public long getUserId() {
		return userId;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public long getRevision() {
		return revision;
	}
}
