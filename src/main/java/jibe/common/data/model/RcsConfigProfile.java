/*
 * Plain holder for one named connection profile: SIP identity, ports, transport, XDMS account,
 * feature flags, audio codec, and group and store-and-forward URIs. Every accessor reads or writes
 * its field directly, with no checks or substitution. The $msisdn$ filling and the per-user
 * overrides happen in RcsConfig, which reads these values through the getters. Fields stay null
 * unless set, except the two URIs, which start at the defaults below, and the three boolean flags,
 * which start false.
 */
package jibe.common.data.model;

public class RcsConfigProfile extends AbstractEntity {
	
	public static final String JLOCAL = "JLOCAL";
	
	/**
	 * Copied into each new profile's URI fields. A setter can replace them, even with null, and no
	 * getter restores the default afterwards.
	 */
	public static final String GROUP_SERVER_URI_DEFAULT = "sip:conference@rcs.example";
	public static final String STORE_FORWARD_URI_DEFAULT = "sip:rcse-standfw@rcs.example";
	
	/**
	 * Copied into RcsConfig.profileCode when this profile is linked there through setProfile.
	 */
	private String code;
	private boolean jibe = false;
	private String name;
	private String username;
	private String privateUri;
	private String password;
	private String domain;
	private String sipProxy;
	/**
	 * Ports are kept as strings and are neither parsed nor range-checked here.
	 */
	private String localSipPort;
	private String sipTransport;
	private String localRtpPort;
	private String xdmsServer;
	private String xdmsLogin;
	private String xdmsPassword;
	/**
	 * Both flags default to false, and RcsConfig also reports false for each when it has no
	 * profile.
	 */
	private boolean presenceEnabled;
	private boolean tcpEnabled;
	
	/**
	 * The RcsConfig constructor copies this value once, so a later change here does not reach a
	 * configuration that was already built.
	 */
	private String audioCodec;
	
	/**
	 * RcsConfig uses this only when its own phone-context override is empty.
	 */
	private String phoneContext;
	private String groupServerUri = GROUP_SERVER_URI_DEFAULT;
	private String storeForwardUri = STORE_FORWARD_URI_DEFAULT;

	public String getCode() {
		return code;
	}
	public void setCode(String iCode) {
		this.code = iCode;
	}
	public boolean isJibe() {
		return jibe;
	}
	public void setJibe(boolean iIsJibe) {
		this.jibe = iIsJibe;
	}	
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}

	public String getPrivateUri() {
		return privateUri;
	}
	public void setPrivateUri(String privateUri) {
		this.privateUri = privateUri;
	}

	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}

	public String getDomain() {
		return domain;
	}
	public void setDomain(String domain) {
		this.domain = domain;
	}

	public String getSipProxy() {
		return sipProxy;
	}
	public void setSipProxy(String sipProxy) {
		this.sipProxy = sipProxy;
	}

	public String getLocalSipPort() {
		return localSipPort;
	}
	public void setLocalSipPort(String localSipPort) {
		this.localSipPort = localSipPort;
	}
	
	public String getLocalRtpPort() {
		return localRtpPort;
	}
	public void setLocalRtpPort(String localRtpPort) {
		this.localRtpPort = localRtpPort;
	}
	
	public String getXdmsServer() {
		return xdmsServer;
	}
	public void setXdmsServer(String xdmsServer) {
		this.xdmsServer = xdmsServer;
	}
	
	public String getXdmsLogin() {
		return xdmsLogin;
	}
	public void setXdmsLogin(String iXdmsLogin) {
		this.xdmsLogin = iXdmsLogin;
	}
	
	public String getXdmsPassword() {
		return xdmsPassword;
	}
	public void setXdmsPassword(String iXdmsPassword) {
		this.xdmsPassword = iXdmsPassword;
	}

	public boolean isPresenceEnabled() {
		return presenceEnabled;
	}
	public void setPresenceEnabled(boolean iPresenceEnabled) {
		this.presenceEnabled = iPresenceEnabled;
	}
	
	public boolean isTcpEnabled() {
		return tcpEnabled;
	}
	public void setTcpEnabled(boolean iTcpEnabled) {
		this.tcpEnabled = iTcpEnabled;
	}

	public String getSipTransport() {
		return sipTransport;
	}
	public void setSipTransport(String sipTransport) {
		this.sipTransport = sipTransport;
	}

	public String getAudioCodec() {
		return audioCodec;
	}
	public void setAudioCodec(String audioCodec) {
		this.audioCodec = audioCodec;
	}

	public String getPhoneContext() {
		return phoneContext;
	}
	public void setPhoneContext(String iPhoneContext) {
		this.phoneContext = iPhoneContext;
	}
	
	public String getGroupServerUri(){
		return groupServerUri;
	}
	
	public void setGroupServerUri(String groupServerUri){
		this.groupServerUri = groupServerUri;
	}

	public String getStoreForwardUri() {
		return storeForwardUri;
	}

	public void setStoreForwardUri(String storeForwardUri) {
		this.storeForwardUri = storeForwardUri;
	}

	@Override
	public String toString() {
		// Prints all twenty fields declared in this class, but nothing inherited from
		// AbstractEntity.
		return "RcsConfigProfile [code=" + code + ", isJibe=" + jibe + ", name=" + name + ", username=" + username + ", privateUri=" + privateUri
				+ ", password=" + password + ", domain=" + domain + ", sipProxy=" + sipProxy + ", localSipPort=" + localSipPort + ", sipTransport="
				+ sipTransport + ", localRtpPort=" + localRtpPort + ", xdmsServer=" + xdmsServer + ", xdmsLogin=" + xdmsLogin + ", xdmsPassword="
				+ xdmsPassword + ", presenceEnabled=" + presenceEnabled + ", tcpEnabled=" + tcpEnabled + ", audioCodec=" + audioCodec + ", phoneContext="
				+ phoneContext + ", groupServerUri=" + groupServerUri + ", storeForwardUri=" + storeForwardUri + "]";
	}

}
