package standin;

import java.util.ArrayList;
import java.util.List;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import org.robolectric.Robolectric;

/**
 * STAND-IN for Android's contacts provider, which Robolectric does not have. It answers the phone
 * lookup (phone rows whose number equals the one asked for) from the rows a test adds.
 */
public class StandInContacts extends ContentProvider {

	private static final List<Object[]> phones = new ArrayList<Object[]>();

	/** Registers the provider under the contacts authority, with no rows. */
	public static void install() {
		synchronized (phones) {
			phones.clear();
		}
		Robolectric.setupContentProvider(StandInContacts.class, ContactsContract.AUTHORITY);
	}

	/** Adds a phone number of a contact. */
	public static void addPhone(String number, long rawContactId, long contactId) {
		synchronized (phones) {
			phones.add(new Object[] { number, rawContactId, contactId });
		}
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		if (!Phone.CONTENT_URI.equals(uri) || !(Phone.NUMBER + "=?").equals(selection))
			throw new UnsupportedOperationException("Only the phone lookup by number is served: " + uri + " " + selection);
		MatrixCursor cursor = new MatrixCursor(projection);
		synchronized (phones) {
			for (Object[] phone : phones) {
				if (!phone[0].equals(selectionArgs[0]))
					continue;
				Object[] row = new Object[projection.length];
				for (int i = 0; i < projection.length; i++)
					row[i] = Phone.RAW_CONTACT_ID.equals(projection[i]) ? phone[1] : Phone.CONTACT_ID.equals(projection[i]) ? phone[2] : null;
				cursor.addRow(row);
			}
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return Phone.CONTENT_TYPE;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}
}
