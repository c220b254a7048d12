package jibe.common.util;

import java.util.Locale;

/**
 * Holds one context per thread. get() returns null until set() is called on that thread, and
 * pooled threads keep the last context until remove() is called.
 */
public class RequestContext {

   // This variable holds the thread context for the current message processing
   private static ThreadLocal<RequestContext> current = new ThreadLocal<>();

   /**
    * Accessor for the current variables (if they exist in the current thread)
    * @return the current request variables
    */
   public static RequestContext get() {
       return RequestContext.current.get();
   }

   /**
    * Mutator for the current request variables of the current thread
    */
   public static void set(final RequestContext context) {
       RequestContext.current.set(context);
   }

   /**
    * Removes the current variables from the current thread
    * @return the removed context
    */
   public static RequestContext remove() {
       // Returns the context that was cleared, or null if none was set.
       final RequestContext currentContext = RequestContext.get();
       RequestContext.current.remove();
       return currentContext;
   }
   private String version;
   /**
    * The default locale applies only to the no-argument constructor; the full constructor stores
    * whatever is passed, even null.
    */
   private Locale locale = Locale.getDefault();
   private long userId;
   private int packetRequestId;
   private String serverRequestId;

    /** application name **/
    private String applicationName;

   /**
    * Construct a new request context
    */
   public RequestContext(final String version, final Locale locale, final long userId, final int packetRequestId, final String serverRequestId, final String applicationName) {
       this.version = version;
       this.locale = locale;
       this.userId = userId;
       this.packetRequestId = packetRequestId;
       this.serverRequestId = serverRequestId;
       this.applicationName = applicationName;
   }

    public RequestContext() {
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public Locale getLocale() {
        return locale;
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getPacketRequestId() {
        return packetRequestId;
    }

    public void setPacketRequestId(int packetRequestId) {
        this.packetRequestId = packetRequestId;
    }

    public String getServerRequestId() {
        return serverRequestId;
    }

    public void setServerRequestId(String serverRequestId) {
        this.serverRequestId = serverRequestId;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    @Override
    public String toString() {
        return "RequestContext [version=" + this.version + ", locale=" + this.locale + ", userId=" + this.userId
                + ", packetRequestId=" + this.packetRequestId + ", serverRequestId=" + this.serverRequestId + ", applicationName=" + this.applicationName + "]";
    }

}
