/*
 * Builds a NotificationChannel from an id, a display name and an importance level.
 */
package vpn.control;

import android.app.NotificationChannel;

public abstract class ChannelFactory {
    public static NotificationChannel createChannel(String channelId, CharSequence channelName, int importance) {
        return new NotificationChannel(channelId, channelName, importance);
    }
}
