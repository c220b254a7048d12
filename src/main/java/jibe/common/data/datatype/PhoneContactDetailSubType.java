/*
 * Gives phone subtypes ids that are not in declaration order but cover every value from 0 to 24
 * exactly once.
 */
package jibe.common.data.datatype;

public enum PhoneContactDetailSubType {

	CUSTOM(0),
	ASSISTANT(19),
	CALLBACK(8),
	CAR(9),
	COMPANY_MAIN(10),
	FAX_HOME(5),
	FAX_WORK(4),
	HOME(1),
	ISDN(11),
	MAIN(12),
	MMS(20),
	MOBILE(2),
	OTHER(7),
	OTHER_FAX(13),
	PAGER(6),
	RADIO(14),
	TELEX(15),
	TTY_TDD(16),
	WORK(3),
	WORK_MOBILE(17),
	WORK_PAGER(18),
	HOME_MOBILE(21),	
	FAX(22),
	HOME_TELEPHONE(23),	
	TELEPHONE(24);
	
	private int id;

	PhoneContactDetailSubType(int id) {
		this.id = id;
	}

	public final int getId() {
		return id;
	}

	/**
	 * Matches by id, not by ordinal, so reordering the constants does not change the result; any
	 * id outside 0 to 24 returns null.
	 */
	public static PhoneContactDetailSubType fromId(int id) {
		for (PhoneContactDetailSubType subType : PhoneContactDetailSubType.values()) {
			if (subType.getId() == id) {
				return subType;
			}
		}
		return null;
	}

}
