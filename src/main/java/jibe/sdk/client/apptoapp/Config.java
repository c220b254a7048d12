package jibe.sdk.client.apptoapp;

import android.text.TextUtils;

/**
 * The App2App configuration of the application: its application id and application secret, which
 * the services hand to the engine when they connect. Set both before using a service.
 */
public class Config {

	private static final Config instance = new Config();

	private volatile String applicationId;
	private volatile String applicationSecret;

	private Config() {
	}

	public static Config getInstance() {
		return instance;
	}

	public String getApplicationId() {
		return applicationId;
	}

	public void setApplicationId(String applicationId) {
		this.applicationId = applicationId;
	}

	public String getApplicationSecret() {
		return applicationSecret;
	}

	public void setApplicationSecret(String applicationSecret) {
		this.applicationSecret = applicationSecret;
	}

	/**
	 * @return true once both the application id and the application secret are set
	 */
	public boolean isReady() {
		return !TextUtils.isEmpty(applicationId) && !TextUtils.isEmpty(applicationSecret);
	}
}
