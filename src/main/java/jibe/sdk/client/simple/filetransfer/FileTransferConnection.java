package jibe.sdk.client.simple.filetransfer;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.util.Log;

import java.io.File;
import java.io.IOException;

import jibe.sdk.client.JibeServiceException;
import jibe.sdk.client.communitymanager.CommunityConstants;
import jibe.sdk.client.events.JibeEvent;
import jibe.sdk.client.events.JibeEventObserver;
import jibe.sdk.client.filetransfer.FileTransferEvent;
import jibe.sdk.client.filetransfer.FileTransferOption;
import jibe.sdk.client.filetransfer.FileTransferService;
import jibe.sdk.client.filetransfer.FileTransferServiceResult;
import jibe.sdk.client.simple.SessionNotFoundException;
import jibe.sdk.client.simple.SimpleApi;
import jibe.sdk.client.simple.SimpleConnection;
import jibe.sdk.client.simple.SimpleConnectionStateListener;
import jibe.sdk.client.simple.base.AbstractSessionBasedConnection;

/**
 * Public file transfer connection; every call is passed to one FileTransferSession created in the
 * constructor.
 */
public class FileTransferConnection implements SimpleConnection {

    private FileTransferSession session;

    /**
     * Constructor creates a FileTransferConnection. You need to listen for the
     * onInitialized() callback before starting a file transfer session.
     */
    public FileTransferConnection(Context context, SimpleConnectionStateListener stateListener) {
        this.session = new FileTransferSession(context, this, stateListener);
    }

    /**
     * Starts a file transfer session to a specified remote user.
     * 
     * @param remoteUserId
     *            userId of the remote party/user
     * @param filename
     *            path of the file to send, including the filename
     */
    public void start(String remoteUserId, String filename)
            throws IOException, IllegalArgumentException, IllegalStateException,
            JibeServiceException {
        // Sets the path and starts in one call, holding the session lock for both steps.
        session.startWithFilePath(remoteUserId, filename);
    }

    /**
     * The arena id is passed to start(String) as the remote user id. A file path must be set with
     * setFilePath() first.
     */
    public void start(String arenaId) throws IOException, IllegalArgumentException,
            IllegalStateException, JibeServiceException {
    	session.start(arenaId);
    }

    /**
     * Starts a file transfer using an incoming session's data. The file name and contents are found at
     * the appropriate intent extras.
     * 
     * @param intent
     *            The intent containing code and data of the incoming session.
     * @throws IOException
     *             Thrown if the session could not be started.
     */
    @Override
    public void start(Intent intent) throws IOException, SessionNotFoundException,
            IllegalStateException, IllegalArgumentException, JibeServiceException {
        session.start(intent);
    }

    /**
     * Rejects an incoming file transfer session.
     * 
     * @param intent
     *            The intent containing code and data of the incoming session.
     * @throws IOException
     *             Thrown if the session could not be rejected.
     */
    @Override
    public void reject(Intent intent) throws IOException, SessionNotFoundException,
            IllegalStateException, IllegalArgumentException, JibeServiceException {
        session.reject(intent);
    }

    /**
     * Monitors an incoming file transfer session but lets it run its course directly.
     * 
     * @param intent
     *            The intent containing information about the incoming session.
     * @throws IOException
     *             Thrown if the monitor request failed.
     */
    @Override
    public void monitor(Intent intent) throws IOException, SessionNotFoundException,
            IllegalStateException, IllegalArgumentException, JibeServiceException {
        session.monitor(intent);
    }

    /**
     * Stops the currently running file transfer session.
     * 
     * @throws IOException
     *             Thrown if the session could not be stopped.
     */
    public void stop() throws IOException, SessionNotFoundException, JibeServiceException {
        session.stop();
    }

    /**
     * This call must be done when the underlying service is not needed anymore.
     */
    @Override
    public void dispose() {
        session.dispose();
    }

    /**
     * @return Whether this session is fully initialized.
     */
    @Override
    public boolean isInitialized() {
        return session.isInitialized();
    }

    /**
     * @return Whether start() has been called on the session.
     */
    @Override
    public boolean isStarted() {
        return session.isStarted();
    }

    /**
     * @return Whether this session has been disposed before.
     */
    @Override
    public boolean isDisposed() {
        return session.isDisposed();
    }

    /**
     * @return The session's current state.
     */
    @Override
    public State getState() {
        return session.getState();
    }

    /**
     * Automatically accepts incoming file transfer requests if turned on.
     *
     * @param autoAccept
     *            true = auto accept, false = else
     */
    @Override
    public void setAutoAccept(boolean autoAccept) {
        session.setAutoAccept(autoAccept);
    }

    /**
     * Gets the session id currently in use.
     * 
     * @return long
     */
    @Override
    public long getSessionId() {
        return session.getSessionId();
    }

    /**
     * Returns the remote user id.
     */
    @Override
    public String getRemoteUserId() {
        return session.getRemoteUserId();
    }

    public String getRemoteUserDisplayName() {
        return session.getRemoteUserDisplayName();
    }

    /**
     * Checks whether this session can process a given intent. Returns true if
     * matching session could be found, false else. If this returns true, the
     * intent can be accepted or rejected.
     * 
     * @param intent
     *            The intent to check.
     * @return Whether or not the session can handle the intent.
     */
    @Override
    public boolean canProcessIntent(Intent intent) {
        return session.canProcessIntent(intent);
    }

    /********************** File transfer specific methods only *************************/
    
    /**
     * Returns the name of the file. The filename is set upon initiating a
     * transfer session. 
     * 
     * @return The Filename;
     */
    public String getFilename() {
        return session.getFilename();
    }

    /**
     * Sets the path where the file can be found. This method must be called
     * prior to starting an outgoing transfer.<br/>
     * This file path should include the filename.
     * 
     * @param filePath
     *            The path to the file including the filename.
     */
    public void setFilePath(String filePath) {
        // Also derives the file name and size from the path at call time.
        session.setFilePath(filePath);
    }

    /**
     * Gets the path as set by {@link #setFilePath(String)}.
     * 
     * @see #setFilePath(String)
     */
    public String getFilePath() {
        return session.getFilePath();
    }

    /**
     * Returns the size of the file.
     * 
     * @return long
     */
    public long getFileSize() {
        return session.getFileSize();
    }

    /**
     * Returns the target directory for this file transfer(default directory).
     * 
     * @return String
     * @throws IllegalStateException
     * @throws JibeServiceException
     */
    public String getTargetDirectory() throws IllegalStateException, JibeServiceException {
        return session.getFileTransferOption(FileTransferOption.TARGET_DIRECTORY);
    }

    /**
     * Returns the target directory for images in this file transfer.
     * 
     * @return String
     * @throws IllegalStateException
     * @throws JibeServiceException
     */
    public String getTargetImageDirectory() throws IllegalStateException,
            JibeServiceException {
        return session.getFileTransferOption(FileTransferOption.TARGET_IMAGE_DIRECTORY);
    }

    /**
     * Returns the target directory for videos in this file transfer.
     * 
     * @return String
     * @throws IllegalStateException
     * @throws JibeServiceException
     */
    public String getTargetVideoDirectory() throws IllegalStateException,
            JibeServiceException {
        return session.getFileTransferOption(FileTransferOption.TARGET_VIDEO_DIRECTORY);
    }

    /**
     * Sets the target directory for downloads(default directory)
     * 
     * @param downloadDirectory
     *            String
     * @throws IllegalStateException
     * @throws JibeServiceException
     */
    public void setTargetDirectory(String downloadDirectory) throws IllegalStateException,
            JibeServiceException {
        session.setFileTransferOption(FileTransferOption.TARGET_DIRECTORY, downloadDirectory);
    }

    /**
     * Sets the target directory for image downloads.
     * 
     * @param downloadDirectory
     *            String
     * @throws IllegalStateException
     * @throws JibeServiceException
     */
    public void setTargetImageDirectory(String downloadDirectory) throws IllegalStateException,
            JibeServiceException {
        session.setFileTransferOption(FileTransferOption.TARGET_IMAGE_DIRECTORY,
                downloadDirectory);
    }

    /**
     * Sets the target directory for video downloads.
     * 
     * @param downloadDirectory
     *            String
     * @throws IllegalStateException
     * @throws JibeServiceException
     */
    public void setTargetVideoDirectory(String downloadDirectory) throws IllegalStateException,
            JibeServiceException {
        session.setFileTransferOption(FileTransferOption.TARGET_VIDEO_DIRECTORY,
                downloadDirectory);
    }

    /**
     * Registers the progress listener with the underlying file transfer session.
     * 
     * @param listener
     */
    public void registerFileTransferListener(FileTransferProgressListener listener) {
        session.setProgressListener(listener);
    }

    /**
     * Removes the listener set by registerFileTransferListener.
     */
    public void unregisterFileTransferListener() {
        session.ensureListening();
    }

    /**
     * Session logic for one file transfer at a time: outgoing sends, incoming accept, reject and
     * monitor, plus progress events.
     */
    static class FileTransferSession extends AbstractSessionBasedConnection {

        private static final String LOG_TAG = FileTransferSession.class.getCanonicalName();

        private String fileName;

        private String filePath;

        private long fileSize;

        private FileTransferService fileTransferService;

        private FileTransferProgressListener progressListener;

        /**
         * Constructs the session and connects to the file transfer service.
         */
        FileTransferSession(Context context, SimpleApi simpleApi, SimpleConnectionStateListener connectionStateListener) {
            super(context, connectionStateListener, simpleApi, "jibe.intent.action.incomingFileTransfer");
            // Connects right away; option calls and starts must wait until isInitialized() is
            // true, which is reported through onInitialized().
            fileTransferService = new FileTransferService(context, mServiceListener);
            fileTransferService.connect();
        }

        /**
         * Returns the value of a file transfer option specified by key.
         * enum defined in FileTransferOption
         * 
         * @param key FileTransferOption
         * @return String
         */
        public final String getFileTransferOption(FileTransferOption key)
                throws IllegalStateException, JibeServiceException {
            // Option reads need both services connected. The message names getTargetDirectory()
            // for every option key.
            if (!isInitialized()) {
                throw new IllegalStateException("Connection not initialized. You need "
                        + "to wait for the onInitialized() callback before calling "
                        + "getTargetDirectory().");
            }
            // Options are always read and written for the IMS community.
            int communityId = CommunityConstants.IMS_COMMUNITY_ID;
            return fileTransferService.getFileTransferOption(communityId, key);
        }

        /**
         * Sets the value of a file transfer option specified by key. enum
         * defined in FileTransferOption
         * 
         * @param key FileTransferOption
         * @param newValue String
         */
        public final void setFileTransferOption(FileTransferOption key, String newValue)
                throws IllegalStateException, JibeServiceException {
            if (!isInitialized()) {
                throw new IllegalStateException("Connection not initialized. You need "
                        + "to wait for the onInitialized() callback before calling "
                        + "setTargetDirectory().");
            }
            int communityId = CommunityConstants.IMS_COMMUNITY_ID;
            fileTransferService.setFileTransferOption(communityId, key, newValue);
        }

        /**
         * Registers the specified callback. The FileTransferConnection can only
         * have one such callback which will be overwritten by the most recent
         * registration.
         * 
         * @param aProgressListener
         */
        public final void setProgressListener(
                FileTransferProgressListener aProgressListener) {
            // Only one listener is kept; a new registration replaces the previous one.
            progressListener = aProgressListener;
        }

        /**
         * Clears the single progress listener, so progress and completion callbacks stop.
         */
        public final void ensureListening() {
            progressListener = null;
        }

        /**
         * Sets supplied path, extracting filename and size, all of which will be sent
         * to the remote party.
         * 
         * @param path
         *            the path of the file + filename (e.g. "/path/to/picture.jpg")
         */
        public final void setFilePath(String path) {
            filePath = path;

            // Strips everything up to each '/' in turn, so "/path/to/picture.jpg" leaves
            // "picture.jpg". A path with no '/' is taken whole as the name, a path ending in '/'
            // yields an empty name, and a null path throws NullPointerException here after
            // filePath was already set.
            int loc = filePath.indexOf("/");
            String tempFile = filePath;

            // Extract filename from path.
            while (loc != -1) {
                tempFile = tempFile.substring(loc + 1);
                loc = tempFile.indexOf("/");
            }
            fileName = tempFile;

            // Size is read once, now. File.length() returns 0 for a missing file, so a wrong path
            // is not reported here, and later changes to the file are not reflected.
            fileSize = new File(path).length();
        }

        /**
         * Gets filename the same as set by {@link #setFilePath}.
         */
        public final String getFilename() {
            return fileName;
        }

        /**
         * Gets path the same as set by {@link #setFilePath}.
         */
        public final String getFilePath() {
            return filePath;
        }

        /**
         * Gets the size of the file the same as set by {@link #setFilePath}
         */
        public final long getFileSize() {
            return fileSize;
        }

        /**
         * Collects data from the intent.
         */
        private void loadSessionFromIntent(Intent intent) {
            // A missing size extra yields 0; a missing filename or url extra yields null.
            fileSize = intent.getLongExtra("jibe.intent.extra.size", 0L);
            fileName = intent.getStringExtra("jibe.intent.extra.filename");
            filePath = intent.getStringExtra("jibe.intent.extra.url");
        }

        // ################### Required implementations ####################

        public synchronized void startWithFilePath(String remoteUserId, String filePath)
                throws IOException, JibeServiceException {
            // The path, name and size are set before start(), so its null path check passes and
            // the request sends this file.
            setFilePath(filePath);
            start(remoteUserId);
        }
        
        @Override
        public synchronized void start(String remoteUserId)
                throws IOException, IllegalArgumentException, IllegalStateException,
                JibeServiceException {
            super.start(remoteUserId);

            // Checked only after super.start has run; an outgoing start needs setFilePath() or
            // startWithFilePath() first.
            if(null == this.filePath) {
                throw new NullPointerException("Filepath == null. Call setFilePath() prior to open()");
            }
            
            FileTransferServiceResult result;
            try {
                result = fileTransferService.sendFileTransferRequest(CommunityConstants.IMS_COMMUNITY_ID,
                        mRemoteUserId, filePath);

                if (!result.succeeded()) {
                    reset();
                    throwIOExceptionFromServiceResult(result);
                }
                
                // The session id is stored only after the result has been checked, so the event
                // observer ignores events until then.
                mCurrentSessionId = result.getSessionId();
            } catch (JibeServiceException e) {
                // No service event exists for this failure, so termination is handled with a null
                // event before rethrowing.
                handleSessionTerminated(null);

                throw e;
            }
        }

        @Override
        public synchronized void start(Intent intent) throws IOException,
                SessionNotFoundException, IllegalStateException, IllegalArgumentException,
                JibeServiceException {
        	// An arena challenge intent starts an outgoing transfer to the receiver instead of
        	// accepting. No file data is read from this intent, so a file path must already be set
        	// or start(String) throws.
        	if(isArenaChallengeIntent(intent)) {
	    		start(getReceiverUserIdFromIntent(intent));
                return;
	    	}

            // File fields are copied from the intent before super.start(intent), so they are
            // filled even if accepting fails later.
            loadSessionFromIntent(intent);

            super.start(intent);
            FileTransferServiceResult result;
            try {
                // These debug lines query three options from the service. They throw
                // IllegalStateException if the services are not connected, and any
                // JibeServiceException they raise is handled by the catch below, before accepting.
                Log.d(LOG_TAG, "Accepting incoming file transfer session with id=" + mCurrentSessionId);
                Log.d(LOG_TAG, "Target directory (generic files) for this application is:"
                                + getFileTransferOption(FileTransferOption.TARGET_DIRECTORY));
                Log.d(LOG_TAG, "Target directory (for video) for this application is:"
                                + getFileTransferOption(FileTransferOption.TARGET_VIDEO_DIRECTORY));
                Log.d(LOG_TAG, "Target directory (for images) for this application is:"
                                + getFileTransferOption(FileTransferOption.TARGET_IMAGE_DIRECTORY));
                // Accepts the session id held in mCurrentSessionId after super.start(intent) has
                // run.
                result = fileTransferService.acceptFileTransferRequest(mCurrentSessionId);
                if (!result.succeeded()) {
                    reset();
                    throwIOExceptionFromServiceResult(result);
                }
            } catch (JibeServiceException e) {
                handleSessionTerminated(null);

                throw e;
            }
        }

        @Override
        public synchronized void reject(Intent intent) throws IOException,
                SessionNotFoundException, IllegalStateException, IllegalArgumentException,
                JibeServiceException {
            // A failed reject throws without reset(), unlike a failed start.
            super.reject(intent);

            long sessionId = getSessionIdFromIntent(intent);
            Log.d(LOG_TAG, "Rejecting incoming file transfer session with id=" + sessionId);
            FileTransferServiceResult result = fileTransferService
                    .rejectFileTransferRequest(sessionId);
            if (!result.succeeded()) {
                throwIOExceptionFromServiceResult(result);
            }

            // Rejected, nothing to clean up.
        }

        @Override
        public synchronized void monitor(Intent intent) throws IOException,
                SessionNotFoundException, IllegalStateException, IllegalArgumentException,
                JibeServiceException {
            super.monitor(intent);
            // File fields are updated only after super.monitor returns; if it throws, the previous
            // values stay.
            loadSessionFromIntent(intent);
        }

        @Override
        protected long[] getActiveSessions() throws JibeServiceException {
            return fileTransferService.getActiveFileTransferSessions();
        }

        @Override
        public synchronized void stop() throws IOException, SessionNotFoundException,
                JibeServiceException {
            // stop() is ignored with a warning in states where canStop() is false.
            if (!canStop()) {
                Log.w(LOG_TAG, "Ignoring stop() invoked in state " + getState());
                return;
            }

            // If we're monitoring we can't actually stop, just clean up.
            if (getState() == SimpleConnection.State.MONITORING) {
                reset();
                return;
            }

            super.stop();

            // Copies the id before reset(), so cancelling still targets the session that was
            // running when stop() was called.
            long sessionId = mCurrentSessionId;
            Log.w(LOG_TAG, "Stopping session " + sessionId);
            reset();

            // Ask the service to cancel the transfer, after reset().
            if (sessionId > -1) {
                FileTransferServiceResult result = fileTransferService
                        .cancelFileTransfer(sessionId);
                if (!result.succeeded()) {
                    throwIOExceptionFromServiceResult(result);
                }
            }
        }

        @Override
        public boolean isInitialized() {
            // Both the event service and the file transfer service must be connected. The null
            // checks keep this false after disconnectServices() has cleared the file transfer
            // service.
            return mEventService != null && fileTransferService != null
                    && mEventService.isConnected() && fileTransferService.isConnected();
        }

        @Override
        protected void disconnectServices() {
            // The file transfer service is disconnected and cleared before the base services,
            // after which isInitialized() returns false.
            if (fileTransferService != null) {
                fileTransferService.disconnect();
                fileTransferService = null;
            }

            super.disconnectServices();
        }

        /**
         * Event observer for receiving events.
         */
        private JibeEventObserver eventObserver = new JibeEventObserver() {
            public void notifyEvent(JibeEvent event) throws RemoteException {
                // Only listen for events for the currently running session.
                if (mCurrentSessionId != event.getSource()) {
                    return;
                }

                Log.d(LOG_TAG, "Processing event: " + event);

                switch (event.getEventCode()) {
                    case FileTransferEvent.FILETRANSFER_STARTING: {
                        // Ignored.
                        return;
                    }

                    case FileTransferEvent.FILETRANSFER_STARTED: {
                        handleSessionStarted();
                        break;
                    }

                    case FileTransferEvent.FILETRANSFER_START_FAILED: {
                        handleSessionStartFailed(event);
                        break;
                    }

                    case FileTransferEvent.FILETRANSFER_TERMINATED: {
                        handleSessionTerminated(event);
                        break;
                    }

                    case FileTransferEvent.FILETRANSFER_COMPLETED: {
                        // Transfer completed.
                        if (progressListener != null) {
                            progressListener.onCompleted();
                        }
                        handleSessionTerminated(event);
                        break;
                    }

                    case FileTransferEvent.FILETRANSFER_PROGRESS: {
                        long progress = event.getInfo();
                        // Scales to hundredths of a percent, matching onProgressUpdate: 512 of
                        // 2048 bytes gives 512 * 10000 / 2048 = 2500, i.e. 25.00%. Multiplying by
                        // a float literal keeps the product out of int range limits. A total of
                        // zero gives Infinity, or NaN when current is also zero, which the int
                        // cast turns into Integer.MAX_VALUE or 0.
                        float progressInPercent = (FileTransferEvent.getCurrent(progress) * 10000f)
                                / FileTransferEvent.getTotal(progress);// avoid
                                                                       // using
                                                                       // int
                                                                       // overflows
                        if (progressListener != null) {
                            progressListener.onProgressUpdate((int) progressInPercent);
                        }

                        break;
                    }

                    default:
                        break;
                }
            }
        };

        @Override
        protected void startListeningForEvents() throws JibeServiceException {
            // 4 is the file transfer event type.
            mEventService.subscribe(4, eventObserver);
        }

        @Override
        protected void stopListeningForEvents() throws JibeServiceException {
            // Skips unsubscribing once the event service is gone or disconnected, so this can run
            // after disconnect without a call to it.
            if (mEventService != null && mEventService.isConnected()) {
                mEventService.unsubscribe(4, eventObserver);
            }
        }
    }

    /**
     * Callback to be invoked while the file transfer is in progress.
     */
    public interface FileTransferProgressListener {

        /**
         * The upload or download started earlier has made some progress.
         * 
         * @param percent
         *            The progress so far, in hundredths of a percent.
         */
        public void onProgressUpdate(int percent);

        /**
         * The upload or download has finished.
         */
        public void onCompleted();
    }
}
