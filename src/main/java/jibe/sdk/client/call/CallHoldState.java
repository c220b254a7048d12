package jibe.sdk.client.call;

/**
 * CallHoldState enum indicates if the call has been held.
 */
public enum CallHoldState
{
	/**
	 * Unknown hold state.
	 */
	UNKNOWN(0x0),
	/**
	 * Call is going on hold.
	 */
	HOLDING(0x1),
	/**
	 * Call is on hold.
	 */
	HOLD(0x2),
	/**
	 * Call is resuming from hold.
	 */
	RESUMING(0x3),
	/**
	 * Call is connected.
	 */
	CONNECTED(0x4);

	private int value;

	//getting Value
	public final int getValue()
	{
		return value;
	}

	private CallHoldState(int x)
	{
		value = x;
	}

	/**
	 * Returns null, not UNKNOWN, for a value no constant carries, so callers must check for null.
	 * For example, fromValue(2) is HOLD and fromValue(7) is null.
	 */
	public static CallHoldState fromValue(int value)
	{
		CallHoldState []values = values();
		for (int i=0; i<values.length; i++)
		{
			if (values[i].value == value)
				return values[i];
		}

		return null;
	}
}
