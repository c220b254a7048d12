/*
 * Groups several RawContact records belonging to one user and presents them as one contact.
 * addRawContact is the intended way in: it points each contact back at this object and gives it
 * the next sort order before storing it in the set. Display name, tu and the email, phone, address
 * and profile lists are all derived on demand by walking the set in its iteration order, with no
 * cached state. getRevision and compareTo rank merged contacts by the newest revision found among
 * the contact and its raw contacts.
 */
package jibe.common.data.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import jibe.common.data.datatype.Email;
import jibe.common.data.datatype.PhoneNumber;
import jibe.common.data.datatype.PostalAddress;
import jibe.common.data.datatype.ProfileItem;
import jibe.common.util.CommonStringUtil;

/**
 * Represents a plurality of <code>RawContact</code>s that have been merged together.
 */
public class MergedContact extends AbstractEntity implements Comparable<MergedContact> {

	/**
	 * Identity used first by compareTo: two instances with the same id compare as 0 whatever their
	 * revisions are.
	 */
	private long mergedContactId;

	private User user;

	private Date deletedDate;

	/**
	 * Base revision for the merged record itself; getRevision returns the larger of this and every
	 * raw contact's revision.
	 */
	private long srevision;

	/**
	 * Iteration order of this set decides which contact getFirstRawContact, getDisplayName and
	 * getTu pick and the order of every derived list; setRawContacts can swap in a set with a
	 * different order.
	 */
	private Set<RawContact> rawContacts = new TreeSet<RawContact>();

	public MergedContact() {
	}

	/**
	 * Goes through addRawContact so the first contact gets sort order 0 and its back-reference,
	 * just as later additions do.
	 */
	public MergedContact(final User user, final RawContact rawContact) {
		this.user = user;
		addRawContact(rawContact);
	}

	public int getNumRawContacts() {
		return rawContacts.size();
	}

	/**
	 * Returns null when the set is empty, so callers must check before dereferencing.
	 */
	public RawContact getFirstRawContact() {
		RawContact firstRawContact = null;

		if(!rawContacts.isEmpty()) {
			firstRawContact = rawContacts.iterator().next();
		}

		return firstRawContact;
	}

	public long getMergedContactId() {
		return mergedContactId;
	}

	public void setMergedContactId(final long mergedContactId) {
		this.mergedContactId = mergedContactId;
	}

	public User getUser() {
		return user;
	}

	public void setUser(final User user) {
		this.user = user;
	}

	/**
	 * Throws NullPointerException if no user was set, for example after the no-argument
	 * constructor.
	 */
	public long getUserId() {
		return user.getUserId();
	}

	public String getDisplayName() {
		// With no raw contacts the first contact is null and the next line throws
		// NullPointerException; toString calls this too.
		final RawContact firstRawContact = getFirstRawContact();
		return firstRawContact.getDisplayName();
	}

	/**
	 * Returns the live set, so elements added through it skip the sort order and back-reference
	 * that addRawContact assigns.
	 */
	public Set<RawContact> getRawContacts() {
		return rawContacts;
	}

	public void setRawContacts(final Set<RawContact> rawContacts) {
		this.rawContacts = rawContacts;
	}

	@SuppressWarnings("synthetic-access")
	public void addRawContact(final RawContact rawContact) {
		// Starting at -1 makes the first contact's sort order 0; with existing orders 0 and 2 the
		// new contact gets 3, and gaps are never refilled.
		int max = -1;
		for(final RawContact aRawContact : rawContacts) {
			if(max < aRawContact.getSortOrder()) {
				max = aRawContact.getSortOrder();
			}
		}

		// Both fields are set before the add so the set sees the contact with its final sort order
		// when placing it; if the set already holds an equal element the add does nothing, but
		// these fields have still been changed.
		rawContact.setMergedContact(this);
		rawContact.setSortOrder(max + 1);

		rawContacts.add(rawContact);
	}

	public long getRevision() {
		// Example: srevision 5 and raw revisions 3 and 8 give 8; with no raw contacts the result
		// is srevision alone.
		long maxRevision = srevision;

		for(final RawContact aRawContact : rawContacts) {
			if(maxRevision < aRawContact.getRevision())
				maxRevision = aRawContact.getRevision();
		}

		return maxRevision;
	}

	public Date getDeletedDate() {
		return deletedDate;
	}

	public void setDeletedDate(final Date deletedDate) {
		this.deletedDate = deletedDate;
	}

	public long getSrevision() {
		return srevision;
	}

	public void setSrevision(final long srevision) {
		this.srevision = srevision;
	}

	public boolean isDeleted() {
		// Deletion is defined only by deletedDate being set; there is no separate flag.
		if(deletedDate != null) {
			return true;
		}
		else {
			return false;
		}
	}

	public String getTu() {
		// Returns the first raw contact's tu that CommonStringUtil.isEmpty does not reject, in set
		// order, or null if none qualifies.
		for(final RawContact rawContact : rawContacts) {
			if(!CommonStringUtil.isEmpty(rawContact.getTu())) {
				return rawContact.getTu();
			}
		}
	
		return null;
	}

	public List<Email> getEmailList() {
		final List<Email> emailList = new ArrayList<Email>();

		// For each raw contact in set order, adds Home, Work then Other; empty values are skipped
		// and identical addresses from different raw contacts are all kept.
		for(final RawContact rawContact : rawContacts) {
			final int comId = rawContact.getComId();
			final String cuserId = rawContact.getCuserId();
			addEmail(emailList, comId, cuserId, rawContact.getEmailHome(), "Home");
			addEmail(emailList, comId, cuserId, rawContact.getEmailWork(), "Work");
			addEmail(emailList, comId, cuserId, rawContact.getEmailOther(), "Other");
		}

		return emailList;
	}

	/**
	 * Shared by the Email loop; tags the value with the source contact's comId and cuserId so each
	 * entry can be traced back to it.
	 */
	private static void addEmail(final List<Email> emailList
		, final int comId, final String cuserId
		, final String email, final String type) {
		if(!CommonStringUtil.isEmpty(email)) {
			emailList.add(new Email(comId, cuserId, email, type));
		}
	}

	public List<PhoneNumber> getPhoneNumberList() {
		final List<PhoneNumber> phoneNumberList = new ArrayList<PhoneNumber>();

		// Same pattern as the email list, over seven phone fields per raw contact in the fixed
		// order Mobile, Home, Work, Other, Pager, Work Fax, Home Fax.
		for(final RawContact rawContact : rawContacts) {
			final int comId = rawContact.getComId();
			final String cuserId = rawContact.getCuserId();
			addPhoneNumber(phoneNumberList, comId, cuserId, rawContact.getPhoneMobile(), "Mobile");
			addPhoneNumber(phoneNumberList, comId, cuserId, rawContact.getPhoneHome(), "Home");
			addPhoneNumber(phoneNumberList, comId, cuserId, rawContact.getPhoneWork(), "Work");
			addPhoneNumber(phoneNumberList, comId, cuserId, rawContact.getPhoneOther(), "Other");
			addPhoneNumber(phoneNumberList, comId, cuserId, rawContact.getPhonePager(), "Pager");
			addPhoneNumber(phoneNumberList, comId, cuserId, rawContact.getPhoneWorkFax(), "Work Fax");
			addPhoneNumber(phoneNumberList, comId, cuserId, rawContact.getPhoneHomeFax(), "Home Fax");
		}

		return phoneNumberList;
	}

	private static void addPhoneNumber(final List<PhoneNumber> phoneNumberList
		, final int comId, final String cuserId
		, final String phoneNumber, final String type) {
		if(!CommonStringUtil.isEmpty(phoneNumber)) {
			phoneNumberList.add(new PhoneNumber(comId, cuserId, phoneNumber, type));
		}
	}

	public List<PostalAddress> getPostalAddressList() {
		final List<PostalAddress> postalAddressList = new ArrayList<PostalAddress>();

		// Same pattern over the three address fields, with the type label given as plain text.
		for(final RawContact rawContact : rawContacts) {
			final int comId = rawContact.getComId();
			final String cuserId = rawContact.getCuserId();
			addPostalAddress(postalAddressList, comId, cuserId, rawContact.getAddressHome(), "Home");
			addPostalAddress(postalAddressList, comId, cuserId, rawContact.getAddressWork(), "Work");
			addPostalAddress(postalAddressList, comId, cuserId, rawContact.getAddressOther(), "Other");
		}

		return postalAddressList;
	}

	private static void addPostalAddress(final List<PostalAddress> postalAddressList
		, final int comId, final String cuserId
		, final String postalAddress, final String type) {
		if(!CommonStringUtil.isEmpty(postalAddress)) {
			postalAddressList.add(new PostalAddress(comId, cuserId, postalAddress, type));
		}
	}

	public List<ProfileItem> getProfileItems() {
		final List<ProfileItem> profileItems = new ArrayList<ProfileItem>();

		// Same pattern over eleven profile fields, typed by ProfileItemType constants rather than
		// text labels.
		for(final RawContact rawContact : rawContacts) {
			final int comId = rawContact.getComId();
			final String cuserId = rawContact.getCuserId();
			addProfileItem(profileItems, comId, cuserId, rawContact.getProfileAboutMe(), ProfileItem.ProfileItemType.ABOUT_ME);
			addProfileItem(profileItems, comId, cuserId, rawContact.getProfileActivities(), ProfileItem.ProfileItemType.ACTIVITIES);
			addProfileItem(profileItems, comId, cuserId, rawContact.getProfileBooks(), ProfileItem.ProfileItemType.BOOKS);
			addProfileItem(profileItems, comId, cuserId, rawContact.getProfileEducation(), ProfileItem.ProfileItemType.EDUCATION);
			addProfileItem(profileItems, comId, cuserId, rawContact.getProfileHometown(), ProfileItem.ProfileItemType.HOMETOWN);
			addProfileItem(profileItems, comId, cuserId, rawContact.getProfileInterests(), ProfileItem.ProfileItemType.INTERESTS);
			addProfileItem(profileItems, comId, cuserId, rawContact.getProfileMovies(), ProfileItem.ProfileItemType.MOVIES);
			addProfileItem(profileItems, comId, cuserId, rawContact.getProfileMusic(), ProfileItem.ProfileItemType.MUSIC);
			addProfileItem(profileItems, comId, cuserId, rawContact.getProfilePolitics(), ProfileItem.ProfileItemType.POLITICS);
			addProfileItem(profileItems, comId, cuserId, rawContact.getProfileTV(), ProfileItem.ProfileItemType.TV);
			addProfileItem(profileItems, comId, cuserId, rawContact.getProfileWork(), ProfileItem.ProfileItemType.WORK);
		}

		return profileItems;
	}

	private static void addProfileItem(final List<ProfileItem> profileItems
		, final int comId, final String cuserId
		, final String description, final ProfileItem.ProfileItemType profileItemType) {
		if(!CommonStringUtil.isEmpty(description)) {
			profileItems.add(new ProfileItem(comId, cuserId, description, profileItemType));
		}
	}

	private String comIdString() {
		// Builds a comma-separated list of the raw contacts' comIds, such as "3,7", or an empty
		// string when there are none; used only by toString.
		final StringBuilder comIdString = new StringBuilder();

		for(final RawContact aRawContact : rawContacts) {
			if(comIdString.length() > 0)
				comIdString.append(",");
			comIdString.append(aRawContact.getComId());
		}

		return comIdString.toString();
	}

	@SuppressWarnings("synthetic-access")
	@Override
	public int compareTo(final MergedContact mergedContact) {
		// Equal ids short-circuit to 0 before revisions are looked at.
		if(this.mergedContactId == mergedContact.getMergedContactId())
			return 0;

		// Subtracting this from the other reverses the order, so newer revisions sort first: this
		// at revision 10 against another at 4 gives -6, meaning this comes before it.
		long diff = mergedContact.getRevision() - this.getRevision();
		if(diff==0) {
			// Revision ties fall back to id, again descending, so the larger id sorts first.
			diff = mergedContact.getMergedContactId() - this.getMergedContactId();
		}

		// Reduces the long difference to -1, 0 or 1, since returning it cast to int could lose its
		// sign.
		return diff > 0 ? 1 : diff < 0 ? -1 : 0;
	}

	@SuppressWarnings("nls")
	@Override
	public String toString() {
		return new StringBuilder("MergedContact [mergedContactId=").append(mergedContactId)
			.append(", dn=").append(getDisplayName())
			.append(", comIdString=").append(comIdString())
			.append("]")
			.toString();
	}
}
