/*
 * Links a user and an application to a challenge level, adding the id, dates and version it
 * inherits from AbstractEntity. The no-argument constructor leaves all three references null for
 * later setters. The other constructor stores the given objects without checking them.
 */
package jibe.common.data.model;

import jibe.common.data.datatype.ChallengeLevel;

public class ArenaSetting extends AbstractEntity {

	private ChallengeLevel challengeLevel;
	private User user;
	private Application application;
	
	public ArenaSetting() {
		
	}
	
	public ArenaSetting(ChallengeLevel challengeLevel, User user, Application application) {
		this.challengeLevel = challengeLevel;
		this.user = user;
		this.application = application;
	}
	
	public ChallengeLevel getChallengeLevel() {
		return challengeLevel;
	}
	
	public void setChallengeLevel(ChallengeLevel challengeLevel) {
		this.challengeLevel = challengeLevel;
	}
	

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}
	
	public Application getApplication() {
		return application;
	}
	
	public void setApplication(Application application) {
		this.application = application;
	}
	
}
