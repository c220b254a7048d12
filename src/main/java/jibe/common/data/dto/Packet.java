/*
 * Holds one message with its routing fields (user id, mobile type, request id), optional string
 * params, and an opaque payload byte array with the count of items it carries. Each of the four
 * constructors ends with fillRequestIdFromContext, which replaces a request id of zero or less
 * with the one from the current RequestContext, if there is one. The message list type is kept as
 * the "message_list_type" entry of params and read back by getMlt. The ts, auth, nonce, appId and
 * appVersion fields are filled in through setters after construction.
 */
package jibe.common.data.dto;

import java.util.HashMap;
import java.util.Map;

import jibe.common.data.datatype.MessageListType;
import jibe.common.data.datatype.MobileType;
import jibe.common.util.RequestContext;

public class Packet {

	public static final short MESSAGE_DELIMITER = -1;
	/**
	 * getMlt reads this map with no null check, so it must be non-null whenever getMlt is called;
	 * setParams accepts null as given.
	 */
	private Map<String, String> params = new HashMap<String, String>();

	private boolean compressed = false;
	/**
	 * Both appId and appVersion stay the string "0" until their setters run.
	 */
	private String appId = "0";
	private String appVersion = "0";
	private long userId;
	private MobileType mobileType;
	private int payloadItemCount;
	private byte[] payload;
	private int requestId;
	private long ts;
	private String auth;
	private long nonce;

    /**
     * The payload array is stored by reference, not copied. fillRequestIdFromContext runs last so
     * it sees the requestId passed in.
     */
    public Packet(long userId, MobileType mobileType, int requestId, int payloadItemCount, byte[] payload) {
        super();
        this.requestId = requestId;
        this.userId = userId;
        this.mobileType = mobileType;
        this.payload = payload;
        this.payloadItemCount = payloadItemCount;
        fillRequestIdFromContext();
    }
	
    public void setParams(Map<String, String> params) {
    	this.params = params;
    }
    
    public void setMobileType(MobileType mobileType) {
        this.mobileType = mobileType;
    }
    
    public void setPayloadItemCount(int payloadItemCount) {
        this.payloadItemCount = payloadItemCount;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    /**
     * Only ids of zero or less are replaced. For example, 0 with a context holding 42 becomes 42,
     * while 7 stays 7. With no context the id stays as passed.
     */
    private void fillRequestIdFromContext() {
        if (requestId <= 0) {
            RequestContext ctx = RequestContext.get();
            if (ctx != null) {
                this.requestId = ctx.getPacketRequestId();
            }
        }
    }
    

   /**
    * mlt must be non-null, because mlt.name() is called on it. params is always a new map holding
    * only this one entry.
    */
   public Packet(long userId, MobileType mobileType, int requestId, MessageListType mlt, int payloadItemCount, byte[] payload) {
       super();
       this.userId = userId;
       this.mobileType = mobileType;
       this.requestId = requestId;
       this.payload = payload;
       this.payloadItemCount = payloadItemCount;
       fillRequestIdFromContext();
       this.params = new HashMap<String, String>();
       this.params.put("message_list_type", mlt.name());
    }
   
    public Packet(long userId, MobileType mobileType, int requestId, Map<String, String> params, int payloadItemCount, byte[] payload) {
        super();
        this.userId = userId;
        this.mobileType = mobileType;
        this.requestId = requestId;
        this.payload = payload;
        // A null params is swapped for an empty map, so getMlt then returns null instead of
        // failing.
        this.params = params != null ? params : new HashMap<String, String>();
        this.payloadItemCount = payloadItemCount;
        fillRequestIdFromContext();
    }

    /**
     * This is the only constructor that sets the compressed flag; the others leave it false.
     */
    public Packet(long userId, MobileType mobileType, int requestId, Map<String, String> params, boolean compressed, int payloadItemCount, byte[] payload) {
    	super();
    	this.userId = userId;
    	this.mobileType = mobileType;
    	this.requestId = requestId;
    	this.compressed = compressed;
    	this.payload = payload;
    	this.params = params != null ? params : new HashMap<String, String>();
    	this.payloadItemCount = payloadItemCount;
    	fillRequestIdFromContext();
    }
    

	public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setCompressed(boolean compressed) {
    	this.compressed = compressed;
    }
    
    public void setPayload(byte[] payload) {
    	this.payload = payload;
    }
    
    public Map<String, String> getParams() {
		return params;
	}

	public MobileType getMobileType() {
        return mobileType;
    }

    /**
     * Returns the stored array itself, so writes by the caller change this packet's payload.
     */
    public byte[] getPayload() {
        return payload;
    }

	

    public int getRequestId() {
		return requestId;
	}

	public boolean isCompressed() {
		return compressed;
	}
	
	public int getPayloadItemCount() {
		return payloadItemCount;
	}

	public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public long getNonce() {
        return nonce;
    }

    public void setNonce(long nonce) {
        this.nonce = nonce;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    /**
     * Returns null when params has no "message_list_type" entry. Otherwise the stored enum name is
     * converted back through MessageListType.fromName.
     */
    public MessageListType getMlt() {
        String s = params.get("message_list_type");
        return s != null ? MessageListType.fromName(s) : null;
    }

    @Override
    public String toString() {
        // Shows the payload only as its length, 0 when null, instead of printing its bytes.
        return "Packet [userId=" + userId + ", auth=" + auth + ", appId="
                + appId + ", appVersion=" + appVersion + ", isCompressed=" + compressed
                + ", mobileType=" + mobileType + ", nonce=" + nonce
                + ", params=" + params + ", payloadSize="
                + (payload == null ? 0 : payload.length) + ", payloadItemCount="
                + payloadItemCount + ", requestId=" + requestId + ", ts=" + ts
                + "]";
    }
}
