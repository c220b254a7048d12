/*
 * Carries one arena setting between layers: a challenge level tied to an application, identified
 * both by the string appId and the numeric applicationId, plus optional row and user ids. The
 * getters and setters only read and write the fields, and the object holds no logic beyond its
 * text form.
 */
package jibe.common.data.dto;

import jibe.common.data.datatype.ChallengeLevel;

public class ArenaSettingDto{

    private long id;

    private ChallengeLevel challengeLevel;

    private long userId;

    private long applicationId;

    private String appId;

    public ArenaSettingDto(){};

    /**
     * Sets only the level and string app id, so id, userId and applicationId stay 0 until set.
     */
    public ArenaSettingDto(ChallengeLevel challengeLevel, String appId){
        this.challengeLevel = challengeLevel;
        this.appId = appId;
    }

    /**
     * Takes appId before applicationId, the reverse of the field order, so callers must not swap
     * the two.
     */
    public ArenaSettingDto(long id, ChallengeLevel challengeLevel, long userId, String appId, long applicationId){
        this.id = id;
        this.challengeLevel = challengeLevel;
        this.userId = userId;
        this.appId = appId;
        this.applicationId = applicationId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public ChallengeLevel getChallengeLevel() {
        return challengeLevel;
    }

    public void setChallengeLevel(ChallengeLevel challengeLevel) {
        this.challengeLevel = challengeLevel;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public long getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(long applicationId) {
        this.applicationId = applicationId;
    }

    @Override
    public String toString() {
        return "ArenaSettingDto [id=" + id + ", challengeLevel=" + challengeLevel
                + ", userId=" + userId + ", appId=" + appId + "]";
    }



}
