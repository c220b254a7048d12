package jibe.sdk.client.simple;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;
import android.util.Log;
import android.view.SurfaceView;

import jibe.sdk.client.JibeServiceListener;
import jibe.sdk.client.simple.filetransfer.FileTransferConnection;
import jibe.sdk.client.simple.session.DatagramSocketConnection;
import jibe.sdk.client.simple.videocall.VideoCallConnection;
import jibe.sdk.client.simple.videosharing.OneWayVideoSharingConnection;

/**
 * Challenge dialog shown when there's an incoming challenge
 *
 */
public class ChallengeDialog {

    /**
     * dismiss releases the media player and clears the context and intent, so use a new instance
     * for each challenge.
     */
    private static final String TAG = ChallengeDialog.class.getCanonicalName();

    /**
     * Challenge dialog listener interface
     */
    public interface Listener {
        /**
         * Invoked when the user accepts the incoming challenge
         *
         * @param dialog The dialog instance
         * @param intent The incoming intent
         */
        public void onAccepted(ChallengeDialog dialog, Intent intent);

        /**
         * Invoked when the user rejects the incoming challenge
         *
         * @param dialog The dialog instance
         */
        public void onRejected(ChallengeDialog dialog);

        /**
         * Invoked in case of error to process the incoming intent.
         * Possible errors are:
         * - the connection could not be initialized or monitored
         * - the incoming connection could not be started
         *
         * @param dialog The dialog instance
         * @param errorCode The error code
         */
        public void onError(ChallengeDialog dialog, int errorCode);
    }

    private Context context;
    private SimpleConnection connection;
    private AlertDialog alertDialog;
    private MediaPlayer mediaPlayer = new MediaPlayer();
    private Vibrator vibrator;
    private Listener listener;

    private Intent intent;


    private boolean playRingtone = false;
    private boolean vibrate = false;

    private String acceptButtonText = "Accept";
    private String declineButtonText = "Decline";
    private String message = "Do you want to accept?";
    private String title = "Incoming challenge";

    /**
     * A pattern of {500, 500} waits 500 ms and then vibrates for 500 ms. With repeat index 0 it
     * loops until cancel is called.
     */
    private long[] vibrationPattern = new long[] { 500, 500 };
    private int vibrationRepeat = 0;

    private Uri ringtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);

    /**
     * Alerts are stopped before the listener runs. The listener receives the intent before dismiss
     * clears it and disposes the connection.
     */
    private DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            vibrator.cancel();

            if (playRingtone) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }

                // reset returns the player to its idle state whether or not it was playing.
                mediaPlayer.reset();
            }

            if (which == DialogInterface.BUTTON_POSITIVE) {
                listener.onAccepted(ChallengeDialog.this, intent);
            }
            else if (which == DialogInterface.BUTTON_NEGATIVE) {
                // A failed reject is only logged, and onRejected is still delivered.
                try {
                    connection.reject(intent);
                } catch (Exception e) {
                    Log.w(TAG, "Unable to reject incoming challenge");
                }

                listener.onRejected(ChallengeDialog.this);
            }

            ChallengeDialog.this.dismiss();
        }
    };

    /**
     * Every outcome here ends in dismiss, so dismiss can run more than once for one challenge, for
     * example after a button press.
     */
    private SimpleConnectionStateListener stateListener = new SimpleConnectionStateListener() {
        @Override
        public void onTerminated(SimpleApi api, int terminationCode) {
            //dismiss dialog in case it is still showing
            dismiss();
        }

        @Override
        public void onInitialized(SimpleApi api) {
            try {
                // Monitoring waits until the connection reports it is initialized. A failure is
                // reported as code 5, initialization failure as 0, and start failure passes
                // through the connection's own code.
                connection.monitor(intent);
            } catch (Exception e) {
                listener.onError(ChallengeDialog.this, 5);

                ChallengeDialog.this.dismiss();
            }
        }

        @Override
        public void onStarted(SimpleApi api) {
            //dismiss dialog in case it is still showing
            dismiss();
        }

        @Override
        public void onStartFailed(SimpleApi api, int errorCode) {
            //dismiss dialog in case it is still showing
            listener.onError(ChallengeDialog.this, errorCode);

            dismiss();
        }

        @Override
        public void onInitializationFailed(SimpleApi api, JibeServiceListener.ConnectFailedReason reason) {
            Log.w(TAG, "Unable to monitor connection: " + reason);

            //dismiss dialog in case it is still showing
            listener.onError(ChallengeDialog.this, 0);

            dismiss();
        }
    };

    /**
     * Initializes a new instance of the ChallengeDialog class
     *
     * @param context The application context
     */
    public ChallengeDialog(Context context) {
        this.context = context;

        vibrator = (Vibrator)this.context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * Enables ringtone playback when incoming challenge was received
     *
     * @param playRingtone True to enable ringtone playback
     */
    public void setPlayRingtone(boolean playRingtone) {
        this.playRingtone = playRingtone;
    }

    /**
     * Enables phone vibration when incoming challenge was received
     *
     * @param vibrate True to enable vibration
     */
    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    /**
     * Sets the title of the challenge dialog. Title must be set before dialog is shown.
     *
     * @param title The title to display
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Sets the message of the challenge dialog. Message must be set before dialog is shown.
     *
     * @param message The message to display
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Sets the text to be shown in the Accept button
     *
     * @param acceptButtonText The Accept button text to use
     */
    public void setAcceptButtonText(String acceptButtonText) {
        this.acceptButtonText = acceptButtonText;
    }

    /**
     * Sets the text to be shown in the Decline button
     *
     * @param declineButtonText The Decline button text to use
     */
    public void setDeclineButtonText(String declineButtonText) {
        this.declineButtonText = declineButtonText;
    }

    /**
     * Sets the vibration pattern and repeat mode to be used for the device vibration alert
     *
     * @param vibratonPattern Custom vibration pattern
     * @param repeat Index in the pattern at which to repeat, or -1 to vibrate once
     */
    public void setVibrationPattern(long[] vibratonPattern, int repeat) {
        vibrationPattern = vibratonPattern;
        vibrationRepeat = repeat;
    }

    /**
     * Sets the ringtone to be played when an incoming challenge is received
     *
     * @param ringtonUri The ringtone URI
     */
    public void setRingtoneUri(Uri ringtonUri) {
        ringtoneUri = ringtonUri;
    }

    /**
     * Shows the challenge dialog and connects the SimpleConnection accordingly
     *
     * @param listener Listener for this dialog instance
     * @param intent The incoming intent representing the challenge
     * @throws IllegalArgumentException Thrown if listener is null or the intent cannot be processed
     * @throws IllegalStateException Thrown if dialog is already used and is showing
     */
    public synchronized void show(Listener listener, Intent intent) throws IllegalArgumentException, IllegalStateException {
        if (listener == null) {
            throw new IllegalArgumentException("Challenge dialog listener must not be null");
        }

        // An instance can be shown again only once its dialog is no longer showing.
        if ((alertDialog != null) && alertDialog.isShowing()) {
            throw new IllegalStateException("Challenge dialog is already showing");
        }

        // Both fields are needed by stateListener, which can fire once the connection below is
        // created, so they are assigned first.
        this.listener = listener;
        this.intent = intent;

        //create the connection matching the incoming intent
        if (intent.getAction().startsWith("jibe.intent.action.incomingCall")) {
            connection = new VideoCallConnection(context, stateListener, null, null);
        }
        else if (intent.getAction().startsWith("jibe.intent.action.incomingDataSession")) {
            connection = new DatagramSocketConnection(context, stateListener);
        }
        else if (intent.getAction().startsWith("jibe.intent.action.incomingFileTransfer")) {
            connection = new FileTransferConnection(context, stateListener);
        }
        else if (intent.getAction().startsWith("jibe.intent.action.incomingVideoShare")) {
            connection = new OneWayVideoSharingConnection(context, stateListener, (SurfaceView) null);
        }
        else {
            throw new IllegalArgumentException("Intent cannot be processed: " + intent
                    + ". Supported intents are: jibe.intent.action.incomingCall, jibe.intent.action.incomingDataSession, jibe.intent.action.incomingFileTransfer, jibe.intent.action.incomingVideoShare");
        }

        //show dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // The back key cannot close the dialog, so ringtone and vibration end only through a
        // button or dismiss.
        builder.setCancelable(false);

        builder.setTitle(title);
        builder.setMessage(message);

        builder.setPositiveButton(acceptButtonText, buttonListener);
        builder.setNegativeButton(declineButtonText, buttonListener);

        alertDialog = builder.create();

        alertDialog.show();

        if (playRingtone) {
            // A ringtone that cannot be played is logged, and the dialog stays up without sound.
            try {
                mediaPlayer.setDataSource(context, ringtoneUri);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
                // Looping keeps the ringtone playing until a button or dismiss stops it.
                mediaPlayer.setLooping(true);
                mediaPlayer.prepare();

                mediaPlayer.start();
            }
            catch (Exception ex) {
                Log.w(TAG, "Unable to start media player", ex);
            }
        }

        if (vibrate) {
            vibrator.vibrate(vibrationPattern, vibrationRepeat);
        }
    }

    /**
     * Dismisses the dialog in case it is showing and stops the session connection
     */
    public synchronized void dismiss() {
        vibrator.cancel();

        if ((alertDialog != null) && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }

        //disposes the connection
        if (connection != null) {
            connection.dispose();
        }

        // After release this player cannot be used again by this instance.
        mediaPlayer.release();

        this.intent = null;
        this.context = null;
    }

    /**
     * Checks whether the challenge dialog is being shown
     *
     * @return True if dialog is being shown
     */
    public synchronized boolean isShowing() {
        return (alertDialog != null) && alertDialog.isShowing();
    }
}
