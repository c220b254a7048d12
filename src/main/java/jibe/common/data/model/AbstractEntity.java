/*
 * Base for model objects, giving them a nullable Long id, creation and modification dates, and an
 * int version. The dates and version have protected setters, so only subclasses and classes in
 * this package can change them.
 */
package jibe.common.data.model;

import java.util.Date;

public abstract class AbstractEntity {

	private Long id;
	private Date createDate = new Date();
	/**
	 * Starts at the same instant as createDate, but as a separate Date object.
	 */
	private Date modifiedDate = new Date(createDate.getTime());
	private int version;

	protected AbstractEntity() {

	}

	protected AbstractEntity(final Long id) {
		this();
		setId(id);
	}

	public Long getId() {
		return id;
	}

	public void setId(final Long id) {
		this.id = id;
	}

	public Date getCreateDate() {
		return createDate;
		
	}

	protected void setCreateDate(final Date createDate) {
		this.createDate = createDate;
	}

	public Date getModifiedDate() {
		return modifiedDate;
	}

	protected void setModifiedDate(final Date modifiedDate) {
		this.modifiedDate = modifiedDate;
	}

	public int getVersion() {
		return version;
	}

	protected void setVersion(int version) {
		this.version = version;
	}

	/**
	 * Delegates to equals, which this class does not override, so it is identity unless a subclass
	 * overrides equals.
	 */
	public boolean isSame(Object obj) {
		return this.equals(obj);
	}

}
