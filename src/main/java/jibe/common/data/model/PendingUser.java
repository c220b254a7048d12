package jibe.common.data.model;

/**
 * Represents a pending user, identified by an access code and an MSISDN.
 */
public class PendingUser extends AbstractEntity {

	private String accessCode;

	private String msisdn;

	public PendingUser() {
	}

	/**
	 * Both values are stored exactly as given.
	 */
	public PendingUser(final String accessCode, final String msisdn) {
		this.accessCode = accessCode;
		this.msisdn = msisdn;
	}

	public String getAccessCode() {
		return accessCode;
	}

	public void setAccessCode(final String accessCode) {
		this.accessCode = accessCode;
	}

	public String getMsisdn() {
		return msisdn;
	}

	public void setMsisdn(final String msisdn) {
		this.msisdn = msisdn;
	}
}
