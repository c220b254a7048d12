/*
 * Checks how MergedContact combines its raw contacts and how User deletes contacts. A merged
 * contact keeps the first raw contact's display name, gives later raw contacts increasing sort
 * orders, and gathers emails, phones, addresses and profile items across all of them.
 * User.deleteContact matches the stored contact by id rather than by identity, marks it deleted
 * and keeps its first deletion date when it is deleted again.
 */
package jibe.common.data.model;

import static org.junit.Assert.*;

import java.util.Date;

import org.junit.Test;

public class ContactModelTest {

	private static RawContact raw(long id, int comId, String name) {
		RawContact raw = new RawContact();
		raw.setRawContactId(id);
		raw.setComId(comId);
		raw.setCuserId("cuser" + id);
		raw.setDisplayName(name);
		return raw;
	}

	@Test
	public void mergedContactFoldsItsRawContactsInOrder() {
		RawContact first = raw(20, 6, "First"), second = raw(10, 7, "Second");
		first.setEmailHome("a@example.test");
		first.setPhoneMobile("+1555");
		second.setEmailWork("b@example.test");
		second.setTu("tu-2");
		second.setAddressOther("street 1");
		second.setProfileMusic("jazz");
		first.setRevision(3);
		second.setRevision(8);

		MergedContact merged = new MergedContact(new User(), first);
		merged.addRawContact(second);

		assertEquals(2, merged.getNumRawContacts());
		assertEquals("First", merged.getDisplayName());
		assertEquals(1, second.getSortOrder());
		assertSame(merged, second.getMergedContact());
		assertEquals("tu-2", merged.getTu());
		// The merged revision is expected to be 8, the second raw contact's value rather than the
		// first one's 3.
		assertEquals(8, merged.getRevision());
		assertEquals(2, merged.getEmailList().size());
		// Emails keep the order of the raw contacts: the first contact's home email, then the
		// second's work email.
		assertEquals("Work", merged.getEmailList().get(1).getType());
		assertEquals(1, merged.getPhoneNumberList().size());
		assertEquals(1, merged.getPostalAddressList().size());
		assertEquals(1, merged.getProfileItems().size());
		// The comIdString joins the community ids of the raw contacts in the order they were
		// added.
		assertTrue(merged.toString().contains("comIdString=6,7"));
	}

	@Test
	public void userDeletesTheStoredContactThatMatchesById() {
		User user = new User();
		MergedContact stored = new MergedContact(user, raw(1, 6, "A")), other = new MergedContact(user, raw(2, 6, "B"));
		stored.setMergedContactId(1);
		other.setMergedContactId(2);
		user.addContact(stored);
		user.addContact(other);
		MergedContact request = new MergedContact();
		request.setMergedContactId(1);

		// The request object only carries the id; it is the stored contact with the same id that
		// gets marked.
		user.deleteContact(request);

		assertTrue(stored.isDeleted());
		assertFalse(request.isDeleted());
		assertEquals(1, user.getContacts().size());
		// getContacts leaves out deleted contacts, while getAllContacts still includes them.
		assertEquals(2, user.getAllContacts().size());
		Date first = stored.getDeletedDate();
		user.deleteContact(stored);
		assertSame("an already deleted contact keeps its date", first, stored.getDeletedDate());
	}
}
