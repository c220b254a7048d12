/*
 * Holds one user's per-device client options: the notify flag, the poll interval and a free-form
 * string map. The four scalar values are fixed at construction and only the map can be replaced.
 * Value equality and the hash cover all five fields, so two instances match only when their maps
 * match as well.
 */
package jibe.common.data.dto;

import java.util.HashMap;
import java.util.Map;

import jibe.common.util.CommonJibeUtil;

public class ClientSettings {
    private long userId;
    private String deviceId;
    private boolean notify;
    private long pollInterval;

    /**
     * Starts as an empty map, so getParams is non-null unless setParams is given null; the map is
     * stored and returned by reference, and changing it changes equals and hashCode.
     */
    private Map<String, String> params = new HashMap<String, String>();


    public ClientSettings(long userId, String deviceId, boolean notify, long pollInterval) {
        this.userId = userId;
        this.deviceId = CommonJibeUtil.denull(deviceId);
        this.notify = notify;
        this.pollInterval = pollInterval;
    }

    public long getUserId() {
        return userId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public boolean isNotify() {
        return notify;
    }

    public long getPollInterval() {
        return pollInterval;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ClientSettings that = (ClientSettings) o;

        if (notify != that.notify) return false;
        if (pollInterval != that.pollInterval) return false;
        if (userId != that.userId) return false;
        if (deviceId != null ? !deviceId.equals(that.deviceId) : that.deviceId != null)
            return false;
        if (params != null ? !params.equals(that.params) : that.params != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int by XORing its high and low halves, e.g. userId 2^32+5
        // gives 1 ^ 5 = 4.
        int result = (int) (userId ^ (userId >>> 32));
        result = 31 * result + (deviceId != null ? deviceId.hashCode() : 0);
        result = 31 * result + (notify ? 1 : 0);
        result = 31 * result + (int) (pollInterval ^ (pollInterval >>> 32));
        result = 31 * result + (params != null ? params.hashCode() : 0);
        return result;
    }
}
