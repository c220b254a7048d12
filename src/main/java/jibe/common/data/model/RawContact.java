/*
 * Carries one contact's fields from one community as a mutable bean, plus a link to a merged
 * contact and a sort order. compareTo orders raw contacts first by sortOrder and then by
 * rawContactId, so sorted collections list them by sort order with the id as tie-break. Every
 * other member only stores or returns a field.
 */
package jibe.common.data.model;

/**
 * One contact of one community, as held by a {@link ContactDetail} and folded into a
 * {@link MergedContact}. Raw contacts order by sort order, then by id, so a TreeSet keeps
 * each one added to a merged contact.
 */
public class RawContact extends AbstractEntity implements Comparable<RawContact> {

	private long rawContactId;
	private String displayName;
	private String tu;
	private String cuserId;
	private int comId;
	/**
	 * The email, phone and address fields below are free strings; no member checks their format or
	 * ties one to another.
	 */
	private String emailHome;
	private String emailWork;
	private String emailOther;
	private String phoneMobile;
	private String phoneHome;
	private String phoneWork;
	private String phoneOther;
	private String phonePager;
	private String phoneWorkFax;
	private String phoneHomeFax;
	private String addressHome;
	private String addressWork;
	private String addressOther;
	/**
	 * Profile text fields, stored and returned as given; each stays null until its setter runs.
	 */
	private String profileAboutMe;
	private String profileActivities;
	private String profileBooks;
	private String profileEducation;
	private String profileHometown;
	private String profileInterests;
	private String profileMovies;
	private String profileMusic;
	private String profilePolitics;
	private String profileTV;
	private String profileWork;
	/**
	 * First key of compareTo: lower values sort first, and equal values fall back to rawContactId.
	 */
	private int sortOrder;
	/**
	 * Setting this only stores the reference; it does not add this raw contact to anything.
	 */
	private MergedContact mergedContact;
	/**
	 * compareTo ignores this, so two revisions of one contact with equal sort order and id compare
	 * equal.
	 */
	private long revision;

	public long getRawContactId() {
		return rawContactId;
	}

	/**
	 * The id is the second key of compareTo. Changing it while this object sits in a TreeSet
	 * leaves it filed under its old position, so later contains or remove calls can miss it. Take
	 * it out, change it, then add it back.
	 */
	public void setRawContactId(final long rawContactId) {
		this.rawContactId = rawContactId;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(final String displayName) {
		this.displayName = displayName;
	}

	public String getTu() {
		return tu;
	}

	public void setTu(final String tu) {
		this.tu = tu;
	}

	public String getCuserId() {
		return cuserId;
	}

	public void setCuserId(final String cuserId) {
		this.cuserId = cuserId;
	}

	public int getComId() {
		return comId;
	}

	public void setComId(final int comId) {
		this.comId = comId;
	}

	public String getEmailHome() {
		return emailHome;
	}

	public void setEmailHome(final String emailHome) {
		this.emailHome = emailHome;
	}

	public String getEmailWork() {
		return emailWork;
	}

	public void setEmailWork(final String emailWork) {
		this.emailWork = emailWork;
	}

	public String getEmailOther() {
		return emailOther;
	}

	public void setEmailOther(final String emailOther) {
		this.emailOther = emailOther;
	}

	public String getPhoneMobile() {
		return phoneMobile;
	}

	public void setPhoneMobile(final String phoneMobile) {
		this.phoneMobile = phoneMobile;
	}

	public String getPhoneHome() {
		return phoneHome;
	}

	public void setPhoneHome(final String phoneHome) {
		this.phoneHome = phoneHome;
	}

	public String getPhoneWork() {
		return phoneWork;
	}

	public void setPhoneWork(final String phoneWork) {
		this.phoneWork = phoneWork;
	}

	public String getPhoneOther() {
		return phoneOther;
	}

	public void setPhoneOther(final String phoneOther) {
		this.phoneOther = phoneOther;
	}

	public String getPhonePager() {
		return phonePager;
	}

	public void setPhonePager(final String phonePager) {
		this.phonePager = phonePager;
	}

	public String getPhoneWorkFax() {
		return phoneWorkFax;
	}

	public void setPhoneWorkFax(final String phoneWorkFax) {
		this.phoneWorkFax = phoneWorkFax;
	}

	public String getPhoneHomeFax() {
		return phoneHomeFax;
	}

	public void setPhoneHomeFax(final String phoneHomeFax) {
		this.phoneHomeFax = phoneHomeFax;
	}

	public String getAddressHome() {
		return addressHome;
	}

	public void setAddressHome(final String addressHome) {
		this.addressHome = addressHome;
	}

	public String getAddressWork() {
		return addressWork;
	}

	public void setAddressWork(final String addressWork) {
		this.addressWork = addressWork;
	}

	public String getAddressOther() {
		return addressOther;
	}

	public void setAddressOther(final String addressOther) {
		this.addressOther = addressOther;
	}

	public String getProfileAboutMe() {
		return profileAboutMe;
	}

	public void setProfileAboutMe(final String profileAboutMe) {
		this.profileAboutMe = profileAboutMe;
	}

	public String getProfileActivities() {
		return profileActivities;
	}

	public void setProfileActivities(final String profileActivities) {
		this.profileActivities = profileActivities;
	}

	public String getProfileBooks() {
		return profileBooks;
	}

	public void setProfileBooks(final String profileBooks) {
		this.profileBooks = profileBooks;
	}

	public String getProfileEducation() {
		return profileEducation;
	}

	public void setProfileEducation(final String profileEducation) {
		this.profileEducation = profileEducation;
	}

	public String getProfileHometown() {
		return profileHometown;
	}

	public void setProfileHometown(final String profileHometown) {
		this.profileHometown = profileHometown;
	}

	public String getProfileInterests() {
		return profileInterests;
	}

	public void setProfileInterests(final String profileInterests) {
		this.profileInterests = profileInterests;
	}

	public String getProfileMovies() {
		return profileMovies;
	}

	public void setProfileMovies(final String profileMovies) {
		this.profileMovies = profileMovies;
	}

	public String getProfileMusic() {
		return profileMusic;
	}

	public void setProfileMusic(final String profileMusic) {
		this.profileMusic = profileMusic;
	}

	public String getProfilePolitics() {
		return profilePolitics;
	}

	public void setProfilePolitics(final String profilePolitics) {
		this.profilePolitics = profilePolitics;
	}

	public String getProfileTV() {
		return profileTV;
	}

	public void setProfileTV(final String profileTV) {
		this.profileTV = profileTV;
	}

	public String getProfileWork() {
		return profileWork;
	}

	public void setProfileWork(final String profileWork) {
		this.profileWork = profileWork;
	}

	public int getSortOrder() {
		return sortOrder;
	}

	/**
	 * Same rule as for the id: a sorted set holding this object does not re-sort when the sort
	 * order changes.
	 */
	public void setSortOrder(final int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public MergedContact getMergedContact() {
		return mergedContact;
	}

	public void setMergedContact(final MergedContact mergedContact) {
		this.mergedContact = mergedContact;
	}

	public long getRevision() {
		return revision;
	}

	public void setRevision(final long revision) {
		this.revision = revision;
	}

	/**
	 * Compares with < and > rather than subtracting, so extreme values such as Integer.MIN_VALUE
	 * or Long.MAX_VALUE cannot overflow into the wrong sign. A null argument throws
	 * NullPointerException from the first getter call.
	 */
	@Override
	public int compareTo(final RawContact rawContact) {
		// Example: sort orders 1 and 2 give -1 without looking at the ids; sort orders 5 and 5 go
		// on to compare the ids.
		if(sortOrder != rawContact.getSortOrder())
			return sortOrder < rawContact.getSortOrder() ? -1 : 1;
		// Example: ids 10 and 7 give 1, and 7 and 10 give -1. Equal sort order and equal id give
		// 0, and a TreeSet then keeps only the first such contact added.
		return rawContactId < rawContact.getRawContactId() ? -1 : rawContactId > rawContact.getRawContactId() ? 1 : 0;
	}
}
