/*
 * Holds one subscriber's RCS client settings and resolves most of them against a linked
 * RcsConfigProfile. Per-user override fields for password, private URI, XDMS login and phone
 * context, plus the SIP proxy field, are stored here. The getters for password, SIP proxy, XDMS
 * login and phone context use the override first and fall back to the profile when the override is
 * empty. Other connection getters read only the profile and return null when there is none.
 * Username, private URI, XDMS login and XDMS password pass through replaceVariables, which needs
 * msisdn to be set before those getters run.
 */
package jibe.common.data.model;

import java.io.Serializable;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jibe.common.util.CommonStringUtil;

public class RcsConfig extends AbstractEntity implements Serializable {
	/**
	 * Matches the text $msisdn$ in any letter case as plain characters. LITERAL keeps the dollar
	 * signs from acting as end-of-input anchors.
	 */
	private static final Pattern msisdnPattern = Pattern.compile("$msisdn$", Pattern.CASE_INSENSITIVE | Pattern.LITERAL);
	
	private static final Pattern imsiPattern   = Pattern.compile("$imsi$",   Pattern.CASE_INSENSITIVE | Pattern.LITERAL);
	
	private String msisdn; // Phone number (international format)
	private String internalPassword;
	private String internalPrivateUri;
	private String internalXdmsLogin;
	private String internalPhoneContext;
	private long   profileTimestampLong = 0;
	private String sipProxy;

	/**
	 * Media settings are held as strings and keep these defaults unless a setter changes them. The
	 * three-argument constructor overwrites only audioCodec.
	 */
	private String videoFramerate = "15";
	private String videoResolution = "176x144";
	private String videoEncoder = "H264";
	private String videoBitrate = "64000";
	private String audioCodec = "PCMU";
	private String validity = "1728000";
	
	// For convenience
	private RcsConfigProfile profile; // Linked to the current configuration profile
	/**
	 * Kept in step with profile by setProfile. It can also be set on its own, so it may name a
	 * profile while profile is null.
	 */
	private String profileCode;
	private List<RcsConfigProfile> profileList; // Available list of configuration profile
	private String imsi;
	
	public RcsConfig() {
	}
	
	/**
	 * iProfile must not be null, because its audio codec is read before setProfile runs. That
	 * codec replaces the PCMU default, while the video settings keep theirs.
	 */
	public RcsConfig(String iMSISDN, String iPassword, RcsConfigProfile iProfile) {
		super();
		this.msisdn = iMSISDN;
		this.internalPassword = iPassword;
		this.audioCodec = iProfile.getAudioCodec();
		// Goes through setProfile so that profileCode is filled from the profile's code.
		this.setProfile(iProfile);
	}

	public String getMsisdn() {
		return msisdn;
	}

	public void setMsisdn(String iMsisdn) {
		msisdn = iMsisdn;
	}

	public String getInternalPassword() {
		return internalPassword;
	}

	public void setInternalPassword(String password) {
		internalPassword = password;
	}
	
	public String getInternalPrivateUri() {
		return internalPrivateUri;
	}

	public void setInternalPrivateUri(String privateUri) {
		internalPrivateUri = privateUri;
	}
	
	public String getInternalXdmsLogin() {
		return internalXdmsLogin;
	}

	public void setInternalXdmsLogin(String xdmsLogin) {
		internalXdmsLogin = xdmsLogin;
	}
	
	public String getInternalPhoneContext() {
		return internalPhoneContext;
	}

	public void setInternalPhoneContext(String phoneContext) {
		internalPhoneContext = phoneContext;
	}

	public String getVideoFramerate() {
		return videoFramerate;
	}

	public void setVideoFramerate(String videoFramerate) {
		this.videoFramerate = videoFramerate;
	}
	
	public String getVideoResolution() {
		return videoResolution;
	}

	public void setVideoResolution(String videoResolution) {
		this.videoResolution = videoResolution;
	}
	
	public String getVideoEncoder() {
		return videoEncoder;
	}

	public void setVideoEncoder(String videoEncoder) {
		this.videoEncoder = videoEncoder;
	}
	
	public String getVideoBitrate() {
		return videoBitrate;
	}

	public void setVideoBitrate(String videoBitrate) {
		this.videoBitrate = videoBitrate;
	}
	
	public RcsConfigProfile getProfile() {
		return profile;
	}

	public void setProfile(RcsConfigProfile iProfile) {
		this.profile = iProfile;
		// A null profile clears the code as well, so the two fields agree right after this call.
		this.setProfileCode(iProfile != null ? iProfile.getCode() : null);
	}
	
	public String getProfileCode() {
		return profileCode;
	}

	public void setProfileCode(String iProfileCode) {
		this.profileCode = iProfileCode;
	}
	
	public List<RcsConfigProfile> getProfileList() {
		return profileList;
	}

	public void setProfileList(List<RcsConfigProfile> iProfileList) {
		this.profileList = iProfileList;
	}
	
	// Getters on profile
	
	public String getName() {
		if (this.profile != null) {
			return this.profile.getName();
		}
		return null;
	}
	
	public String getUsername() {
		// Username comes only from the profile. It is null when there is no profile or the profile
		// has no username; otherwise the $msisdn$ marker is filled in.
		if (this.profile != null && this.profile.getUsername() != null) {
			return RcsConfig.replaceVariables(this.profile.getUsername(), this);
		}
		return null;
	}
	
	public String getPrivateUri() {
		// Unlike the other overrides, this never falls back to the profile: an unset private URI
		// gives the empty string, not null.
		if (CommonStringUtil.isEmpty(this.internalPrivateUri)) return "";
		return RcsConfig.replaceVariables(this.internalPrivateUri, this);
	}
	
	public void setPrivateUri(String iPrivateUri) {
		this.setInternalPrivateUri(iPrivateUri);
	}

	public String getPassword() {
		// When CommonStringUtil.isEmpty reports the override as empty, the profile's password is
		// used instead. With no profile the result is null.
		if (!CommonStringUtil.isEmpty(this.internalPassword)) {
			return this.internalPassword;
		} else if (this.profile != null) {
			return this.profile.getPassword();
		}
		return null;
	}
	
	public void setPassword(String iPassword) {
		this.setInternalPassword(iPassword);
	}
	
	public String getDomain() {
		if (this.profile != null) {
			return this.profile.getDomain();
		}
		return null;
	}
	
	public String getSipProxy() {
		// Same override-then-profile order as getPassword. Here the setter writes the field
		// directly rather than through an internal setter.
		if (!CommonStringUtil.isEmpty(this.sipProxy)) {
			return this.sipProxy;
		} else if (this.profile != null) {
			return this.profile.getSipProxy();
		}
		return null;
	}
	
	public void setSipProxy(String iSipProxy) {
		this.sipProxy = iSipProxy;
	}
	
	public String getLocalSipPort() {
		if (this.profile != null) {
			return this.profile.getLocalSipPort();
		}
		return null;
	}
	
	public String getLocalRtpPort() {
		if (this.profile != null) {
			return this.profile.getLocalRtpPort();
		}
		return null;
	}
	
	public String getXdmsServer() {
		if (this.profile != null) {
			return this.profile.getXdmsServer();
		}
		return null;
	}
	
	public String getXdmsLogin() {
		String lXdmsLogin = null;
		// The override or the profile value is picked first, and substitution runs on whichever
		// was picked, so an override may also carry the $msisdn$ marker.
		if (!CommonStringUtil.isEmpty(this.internalXdmsLogin)) {
			lXdmsLogin = this.internalXdmsLogin;
		} else if (this.profile != null) {
			lXdmsLogin = this.profile.getXdmsLogin();
		}
		// Any variable to replace?
		if (lXdmsLogin != null) { return RcsConfig.replaceVariables(lXdmsLogin, this); }
		return null;
	}
	
	public void setXdmsLogin(String iXdmsLogin) {
		this.setInternalXdmsLogin(iXdmsLogin);
	}
	
	public String getPhoneContext() {
		if (!CommonStringUtil.isEmpty(this.internalPhoneContext)) {
			return this.internalPhoneContext;
		} else if (this.profile != null) {
			return this.profile.getPhoneContext();
		}
		return null;
	}
	
	public void setPhoneContext(String iPhoneContext) {
		this.setInternalPhoneContext(iPhoneContext);
	}
	
	public String getXdmsPassword() {
		// The XDMS password has no per-user override. It is read from the profile and filled in
		// the same way as the username.
		if (this.profile != null && this.profile.getXdmsPassword() != null) {
			return RcsConfig.replaceVariables(this.profile.getXdmsPassword(), this);
		}
		return null;
	}
	
	public boolean isTcpEnabled() {
		// Without a profile, both feature flags read as false.
		if (this.profile != null && this.profile.isTcpEnabled()) {
			return true;
		}
		return false;
	}
	
	public boolean isPresenceEnabled() {
		if (this.profile != null && this.profile.isPresenceEnabled()) {
			return true;
		}
		return false;
	}
	
	// Replace $msisdn$ in the value by the msisdn of the owner
	public static String replaceVariables(String toChange, RcsConfig iOnwer) {
		// iOnwer and its msisdn must be non-null, since startsWith is called on the msisdn
		// directly. Example: msisdn +123 and value sip:$MSISDN$@host give sip:123@host. Every
		// occurrence is replaced, and text without the marker comes back unchanged.
		String lMsisdn = iOnwer.getMsisdn();
		if (lMsisdn.startsWith ("+") ) {
			lMsisdn = lMsisdn.substring(1); // suppress the leading '+'
		}

		// Pattern is literal and case insensitive
		Matcher lMatcher = RcsConfig.msisdnPattern.matcher(toChange);
		// quoteReplacement keeps any $ or \ in the number from being read by replaceAll as a group
		// reference.
		String lReplaced = lMatcher.replaceAll(Matcher.quoteReplacement (lMsisdn)); // For safety to not translate in some regular expression syntax

		return lReplaced;
	}

	public String getAudioCodec() {
		return audioCodec;
	}

	public void setAudioCodec(String audioCodec) {
		this.audioCodec = audioCodec;
	}

	public String getValidity() {
		return validity;
	}

	public void setValidity(String validity) {
		this.validity = validity;
	}

	public void setRcsConfigVersion(int version) {
		// Writes through to the version held by AbstractEntity via setVersion; no separate field
		// is kept here.
		this.setVersion(version);
	}

	public long getProfileTimestampLong() {
		return profileTimestampLong;
	}
	
	public void setProfileTimestampLong(long iProfileTimestampLong) {
		this.profileTimestampLong = iProfileTimestampLong;
	}

	public String getImsi() {
		return imsi;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}
	
	@Override
	public String toString() {
		// Shows only the msisdn and the profile code, leaving out every other setting.
		return "RcsConfig [msisdn=" + this.msisdn + ", " + "profile=" + profileCode + "]";
	}
}
