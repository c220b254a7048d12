package jibe.sdk.client.call;

/**
 * AudioEncodingOption enumerator defines available audio codecs and encoding options with description of each.
 */
public enum AudioEncodingOption
{
	/**
	 * G711 aka PCM aka uLaw, 16bit, 8kHz aka NB
	 */
	MIN_CPU_USAGE("G711/PCM/uLaw, 16bit, 8kHz"),
	/**
	 * AMR, 13bit, 8kHz aka NB, dynamic bitrate up to 12.2kbps
	 */
	MAX_COMPRESSION("AMR, 13bit, 8kHz, dynamic bitrate up to 12.2kbps"),
	/**
	 * AMR, 14bit, 16kHz aka WB, dynamic bitrate up to 23.85kbps
	 */
	MAX_QUALITY("AMR, 14bit, 16kHz, dynamic bitrate up to 23.85kbps");

	// Member variables
	private String description;

	/**
	 * Constructor
	 *
	 * @param description        description of the audio option
	 */
	private AudioEncodingOption(String description)
	{
		// Set once per constant when the enum is loaded. The field is not final, but nothing in
		// this enum reassigns it.
		this.description = description;
	}

	/**
	 * Get description of the audio option
	 * @return	audio option description
	 */
	public final String getDescription()
	{
		return description;
	}

};
