package jibe.sdk.client.simple;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import jibe.sdk.client.apptoapp.Config;

/**
 * Factory to create notifications to show when a missed challenge was received.
 *
 */
public class MissedChallengeNotificationFactory {

    /**
     * Creates a notification to show when there's a missed challenge from an unknown (Jibe or non-Jibe) user.
     * The notification will show a intent to launch Arena Friend's list.
     *
     * @param context The application context.
     */
    public static Notification create(Context context) {
        // The pending intent is built first, so a missing app ID throws before any notification is
        // created.
        PendingIntent pending = MissedChallengeNotificationFactory.createPendingArenaFriendListIntent(context);

        Notification missedChallengeNotification = MissedChallengeNotificationFactory.createBaseNotification(context);

        missedChallengeNotification.setLatestEventInfo(context, "Jibe Arena", "You missed a challenge.", pending);

        return missedChallengeNotification;
    }

    /**
     * Creates a notification to show when there's a missed challenge from a known Jibe user.
     * The notification shows the sender's display name, if available, and an intent to launch Arena Friend's list.
     *
     * @param context The application context.
     * @param remoteUserExtras The extras received in the incoming user notification.
     */
    public static Notification create(Context context, Bundle remoteUserExtras) {
        String description = "You missed a challenge.";

        // A missing or empty display name keeps the generic description; a null bundle is not
        // accepted.
        String remoteUserDisplayname = remoteUserExtras.getString("jibe.intent.extra.displayname");

        if (!TextUtils.isEmpty(remoteUserDisplayname)) {
            description = String.format("You missed a challenge from %s", remoteUserDisplayname);
        }

        PendingIntent pending = MissedChallengeNotificationFactory.createPendingArenaFriendListIntent(context);

        Notification missedChallengeNotification = MissedChallengeNotificationFactory.createBaseNotification(context);

        missedChallengeNotification.setLatestEventInfo(context, "Jibe Arena", description, pending);

        return missedChallengeNotification;
    }

    /**
     * Creates a pending intent to display the user profile in Arena
     *
     * @param context
     * @param notificationExtras
     * @return Pending intent that can be used to launch Arena and show the remote user profile
     * @throws IllegalArgumentException Thrown if the Jibe user ID is not found in the notification extras
     */
    public static PendingIntent createPendingArenaProfileIntent(Context context, Bundle notificationExtras) throws IllegalArgumentException {
        // A missing user ID reads as -1 and is rejected; 0 and larger are accepted.
        long jibeUserId = notificationExtras.getLong("jibe.intent.extra.jibeUserId", -1);

        if (jibeUserId < 0) {
            throw new IllegalArgumentException("Unable to find Jibe user ID in extras!");
        }

        Intent arenaIntent = new Intent(Intent.ACTION_VIEW);
        arenaIntent.setType("vnd.android.cursor.item/jibe.arena.profile");
        arenaIntent.putExtra("jibe.intent.extra.jibeUserId", jibeUserId);

        // Creates a PendingIntent to start the arena
        return PendingIntent.getActivity(context, (int) (jibeUserId ^ (jibeUserId >>> 32)),  arenaIntent, PendingIntent.FLAG_UPDATE_CURRENT );
    }

    /**
     * Creates a pending intent to display the Friend's list in Arena
     *
     * @param context
     * @return Pending intent that can be used to launch Arena and display the Friend's list
     * @throws IllegalStateException Thrown if the app ID has not been
     * defined using Config
     */
    public static PendingIntent createPendingArenaFriendListIntent(Context context) throws IllegalStateException {
        Config config = Config.getInstance();

        // Both create methods go through this check and propagate its IllegalStateException.
        if (!config.isReady()) {
            throw new IllegalStateException("App ID has not been set. Please make sure you set it using Config.getInstance before calling this method.");
        }

        Intent arenaIntent = new Intent("jibe.intent.action.arena.showFriends");
        arenaIntent.putExtra("jibe.intent.extra.appid", config.getApplicationId());

        // Creates a PendingIntent to start the arena
        return PendingIntent.getActivity(context, 0,  arenaIntent, 0 );
    }


    private static Notification createBaseNotification(Context context) {
        int icon = context.getApplicationInfo().icon;
        long when = System.currentTimeMillis();

        Notification notification = new Notification(icon, "Missed challenge!", when);
        // The notification is removed from the status bar when the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        return notification;
    }
}
