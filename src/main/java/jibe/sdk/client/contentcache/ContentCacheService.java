/*
 * Client-side wrapper around the remote IContentCache interface held in mInterface by
 * JibeServiceBase. Most methods call checkPreconditions first, then forward to mInterface and wrap
 * any exception in JibeServiceException, so callers handle one exception type. The two callback
 * registration methods instead skip the check and do nothing when mInterface is null. getContent
 * always asks the service to cache what it fetches.
 */
package jibe.sdk.client.contentcache;

import android.content.Context;

import jibe.sdk.client.JibeServiceBase;
import jibe.sdk.client.JibeServiceException;
import jibe.sdk.client.JibeServiceListener;

/************************************************************************************************************************************
 * 
 * @class description This class allows the content cache service to be called, cached content
 *              events and thread requests can be set via this class
 * 
 ************************************************************************************************************************************/
public class ContentCacheService extends JibeServiceBase<IContentCache> {

    /** Low request priority */
    public final static int PRIORITY_LOW = 0;
    /** High request priority */
    public final static int PRIORITY_HIGH = 1;

    public ContentCacheService(Context context, JibeServiceListener listener) {
        super(IContentCache.class, context, listener);
    }

    public void cancelRequest(String getContentRequestId) throws JibeServiceException {
        checkPreconditions();
        try {
            mInterface.cancelRequest(getContentRequestId);
        } catch (Exception e) {
            throw new JibeServiceException(e);
        }
    }

    public void cancelAll(int priority) throws JibeServiceException {
        checkPreconditions();
        try {
            // Meant for PRIORITY_LOW or PRIORITY_HIGH; no range check is made on this side.
            mInterface.cancelAll(priority);
        } catch (Exception e) {
            throw new JibeServiceException(e);
        }

    }

    public int getQueueLength() throws JibeServiceException {
        checkPreconditions();
        try {
            // Maps to the remote getRemainingRequestCount; a remote failure surfaces as
            // JibeServiceException rather than as a default count.
            return mInterface.getRemainingRequestCount();
        } catch (Exception e) {
            throw new JibeServiceException(e);
        }
    }

    public boolean setThreadCount(int threadCount) throws JibeServiceException {
        checkPreconditions();
        try {
            // Returns the remote setNoOfRequests result unchanged; threadCount is not validated
            // here.
            return mInterface.setNoOfRequests(threadCount);
        } catch (Exception e) {
            throw new JibeServiceException(e);
        }
    }

    public void getContent(String remoteUrl, int priority) throws JibeServiceException {
        checkPreconditions();
        try {
            // The true argument is cacheContent, so every fetch through this wrapper asks for
            // caching; the call itself returns no content.
            mInterface.getContent(remoteUrl, true, priority);
        } catch (Exception e) {
            throw new JibeServiceException(e);
        }
    }

    public void clearCache() throws JibeServiceException {
        checkPreconditions();
        try {
            mInterface.clearCache();
        } catch (Exception e) {
            throw new JibeServiceException(e);
        }
    }

    public void registerForCallbacks(String url, int clientIdenitity) throws JibeServiceException {
        // Without checkPreconditions, an unbound service makes this a silent no-op rather than an
        // exception.
        if (mInterface != null) {
            try {
                mInterface.registerCallback(url, clientIdenitity);
            } catch (Exception e) {
                throw new JibeServiceException(e);
            }
        }
    }

    public void unregisterForCallbacks(String url, int clientIdentity) throws JibeServiceException {
        // The same silent no-op as registerForCallbacks when mInterface is null.
        if (mInterface != null) {
            try {
                mInterface.unregisterCallback(url, clientIdentity);
            } catch (Exception e) {
                throw new JibeServiceException(e);
            }
        }
    }
}
