/*
 * Holds an account's identity (display name, email, msisdn, token, IMSI), some flags, and three
 * owned collections: merged contacts, friends and devices. deleteContact removes nothing from
 * allContacts; it only stamps a deletion date, and getContacts filters stamped contacts out.
 * addContact and addJibeFriend set the child's back reference to this user before adding it, so
 * both sides stay linked.
 */
package jibe.common.data.model;

import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class User extends AbstractEntity {
	private String displayName;
	private String email;
	private String msisdn; // Phone number (international format)
	private String ua;
	private String tu;
	private int tuComId;
	private long revision;
	/**
	 * Starts as an empty set so the add and delete methods work on a new User. The setters accept
	 * whatever set is passed in.
	 */
	private Set<MergedContact> allContacts = new HashSet<MergedContact>();
	private Set<JibeFriend> jibeFriends = new HashSet<JibeFriend>();
	
	private String token;
	private String imsi;
	private boolean arena;
	private boolean jibeOn;
	
	private Set<DevDevice> devDevices = new HashSet<DevDevice>();
	
	public User(){}
	
	public User(String iDisplayName, String iEmailAdd, String iMsisdn, String iToken) {
		super();
		this.displayName = iDisplayName;
		this.email = iEmailAdd;
		this.msisdn = iMsisdn;
		this.token = iToken;
	}

	public long getUserId() {
		// userId is another name for the inherited id, so both setter pairs change the same value.
		return super.getId();
	}

	public void setUserId(long userId) {
		super.setId(userId);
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

	public void setEmail(String iEmail) {
		this.email = iEmail;
	}

	public String getMsisdn() {
		return msisdn;
	}

	public void setMsisdn(String iMsisdn) {
		msisdn = iMsisdn;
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

	public int getTuComId() {
		return tuComId;
	}

	public void setTuComId(int tuComId) {
		this.tuComId = tuComId;
	}

	// Only the contacts that are not deleted
	public Set<MergedContact> getContacts() {
		// Builds a new set on every call, so adding to or removing from the result leaves
		// allContacts unchanged, though the contact objects inside are shared. The result is empty
		// when every contact is deleted.
		Set<MergedContact> lData = new HashSet<MergedContact>();
		for (MergedContact lMc : allContacts) {
			if (lMc.getDeletedDate() == null) {
				lData.add(lMc);
			}
		}
		return lData;
	}
	
	public Set<MergedContact> getAllContacts() {
		return allContacts;
	}

	public void setAllContacts(Set<MergedContact> iAllContacts) {
		this.allContacts = iAllContacts;
	}

	public Set<JibeFriend> getJibeFriends() {
		return jibeFriends;
	}

	public void setJibeFriends(Set<JibeFriend> jibeFriends) {
		this.jibeFriends = jibeFriends;
	}

	public long getRevision() {
		return revision;
	}

	public void setRevision(long revision) {
		this.revision = revision;
	}

	/**
	 * Links the contact to this user and then stores it. If the set already holds an equal
	 * contact, the set is unchanged, but the argument's user is still set.
	 */
	public void addContact(MergedContact iContactData) {
		iContactData.setUser(this); // bi-directional relationship
		this.allContacts.add(iContactData);
	}

	public void deleteContact(MergedContact iContactData) {
		// Only handle logical deletion
		if (iContactData.getDeletedDate() != null) return; // Already deleted
		// Matching is by merged contact id, not object identity, so a detached copy with the same
		// id marks the stored contact. Only the first match is stamped, and nothing happens when
		// there is no match.
		Iterator<MergedContact> lItrOrig = allContacts.iterator();
		while (lItrOrig.hasNext()) {
			final MergedContact mc = lItrOrig.next();
			if (mc.getMergedContactId() == iContactData.getMergedContactId()) {
				mc.setDeletedDate(new Date());
				break;
			}
		}
	}

	public String getToken(){
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}

	public String getImsi() {
		return imsi;
	}
	public void setImsi(String iImsi) {
		this.imsi = iImsi;
	}

	public boolean isArena() {
		return arena;
	}
	public void setArena(boolean arena) {
		this.arena = arena;
	}

	public boolean isJibeON() {
		return jibeOn;
	}
	public void setJibeON(boolean iJibeOn) {
		this.jibeOn = iJibeOn;
	}
	
	public void addJibeFriend(JibeFriend iJibeFriend) {
		iJibeFriend.setUser(this); // bi-directional relationship
		this.jibeFriends.add(iJibeFriend);
	}
	
	public void deleteJibeFriend(JibeFriend iJibeFriend) {
		// Removal relies on JibeFriend equality. The friend's user reference is left as it was.
		this.jibeFriends.remove(iJibeFriend);
	}

	public Set<DevDevice> getDevDevices() {
		return devDevices;
	}

	public void setDevDevices(Set<DevDevice> iDevDevices) {
		this.devDevices = iDevDevices;
	}
	
	public void addDevDevice(DevDevice iDevDevice) {
		this.devDevices.add(iDevDevice);
	}
	
	public void removeDevDevice(DevDevice iDevDevice) {
		this.devDevices.remove(iDevDevice);
	}
	
	public void removeDevDevice(String iMsisdn) {
		// Removes every device whose msisdn equals iMsisdn, going through the iterator so the set
		// is not changed under its own loop. Each stored device needs a non-null msisdn, since
		// equals is called on it.
		Iterator<DevDevice> lIIt = this.devDevices.iterator();
		while (lIIt.hasNext()) {
			final DevDevice ddev = lIIt.next();
			if (ddev.getMsisdn().equals(iMsisdn)) {
				lIIt.remove();
			}
		}
	}
	
	@Override
	public String toString() {
		return "User [msisdn=" + this.msisdn + ", userId=" + this.getId() + "]";
	}
}
