package jibe.sdk.client.internal;

/** A class that contains definitions of private database names */
public class PrivateDatabaseConstants  {
	/** Phone number synchronization definitions of the app-to-app service. */
	public static class AppToApp {
		/** The name of the phone number sync table */
		public final static String PHONE_NO_SYNC_TABLE = "PhoneNumberSync";
		/** The name of the phone id column in the phone number sync table */
		public final static String PHONE_ID = "PhoneId";
		/** The name of the version column in the phone number sync table */
		public final static String VERSION = "Version";
		/** The name of the MSISDN (phone number) column in the phone number sync table */
		public final static String MSISDN = "Msisdn";
	}

}
