package jibe.sdk.util;

/**
 * A data type that encapsulates information about how much data has been
 * exchanged between machines
 */
public class DataVolume
{
	/**
	 * An enum that models that three available data units: Bytes, Kilobytes,
	 * and Megabytes
	 */
	public enum Unit
	{
		BYTE("B", 1),
		KILOBYTE("KB", 1024),
		MEGABYTE("MB", 1024 * 1024);

		private String symbol;
		private long divider;

		private Unit(String symbol, long divider)
		{
			this.symbol = symbol;
			this.divider = divider;
		}

		@Override
		public final String toString()
		{
			return symbol;
		}

		public final long getDivider()
		{
			return divider;
		}

		public static Unit getUnitFor(long numberOfBytes)
		{
			// Largest unit is checked first, so a count gets the biggest unit it reaches; zero and
			// negative counts fall through to BYTE.
			if (numberOfBytes >= MEGABYTE.getDivider())
			{
				return MEGABYTE;
			}
			
			if (numberOfBytes >= KILOBYTE.getDivider())
			{
				return KILOBYTE;
			}
			
			return BYTE;
		}
	};
	
	/**
	 * The number of bytes involved
	 */
	private long numberOfBytes;
	
	/**
	 * The value scaled by the current unit
	 */
	private float scaledValue;
	
	/**
	 * The unit that is best fitted
	 */
	private Unit unit;

	public DataVolume()
	{
		set(0);
	}
	
	public DataVolume(long newNumberOfBytes)
	{
		set(newNumberOfBytes);
	}

	/**
	 * Sets the number of bytes and calculates the best fitted unit.
	 * 
	 * @param newNumberOfBytes The number of bytes to set this DataVolume to
	 */
	public void set(long newNumberOfBytes)
	{
		this.numberOfBytes = newNumberOfBytes;
		this.unit = Unit.getUnitFor(numberOfBytes);
		// 1536 bytes gives KILOBYTE and 1536 / 1024 = 1.5, shown as "1.50 KB". A float keeps about
		// seven significant digits, so only numberOfBytes stays exact.
		this.scaledValue = (float) this.numberOfBytes / (float) unit.getDivider();
	}
	
	/**
	 * Gets the number of bytes that this DataVolume represents
	 * 
	 * @return The number of bytes
	 */
	public long getNumberOfBytes()
	{
		return this.numberOfBytes;
	}
	
	/**
	 * Returns a string representation of this DataVolume. If the unit is
	 * {@link Unit#BYTE}, no decimal places will be shown, i.e. 14 B, otherwise
	 * two decimal points are written, e.g. 14.12 KB
	 * 
	 * @return A human-readable string representation of this DataVolume
	 */
	@Override
	public String toString()
	{
		String format;
		
		if (this.unit == Unit.BYTE)
		{
			// BYTE divides by 1, so the value is already whole.
			format = "%1$.0f %2$s";
		} else
		{
			format = "%1$.2f %2$s";
		}
		
		// No locale is given, so the decimal separator follows the default locale.
		return String.format(format, this.scaledValue, this.unit.toString());
	}
}
