package jibe.sdk.client.call;

/**
 * Call session states.
 */
public enum CallState {
	/** Unknown state. */
	UNKNOWN(0),

	/** Call is not established yet. */
	OUTGOING(1),

	/** Call is not established yet. */
	INCOMING(2),

	/** Trying to establish a call. Sending or receiving some confirmation. */
	ESTABLISHING(3),

	/** Call is established. */
	ESTABLISHED(4),

	/** The call is established and video is being added. */
	ADDING_VIDEO(5),

	/** The call is established and video is being removed. */
	REMOVING_VIDEO(6),

	/** The call is established and in transfer process. */
	TRANSFERRING(7),

	/** Call is not yet terminated, but is gracefully terminating. */
	TERMINATING(8),

	/** Call is terminated (i.e. not established). */
	TERMINATED(9);

	private final int value;

	private CallState(int value) {
		this.value = value;
	}

	public final int getValue() {
		return value;
	}

	/**
	 * Values are the integers exchanged through getCallState, so renumbering breaks the mapping.
	 * Any unmatched value, such as 42, yields UNKNOWN, never null.
	 */
	public static CallState fromValue(int value) {
		CallState values[] = CallState.values();
		for (int i = 0; i < values.length; i++) {
			if (values[i].value == value) {
				return values[i];
			}
		}
		return UNKNOWN;
	}

}
