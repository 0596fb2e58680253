package common.fcm;

import api.request.PushRegisterRequest;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.rendania.rendania.R;
import com.rendania.rendania.db.RendaNiaDBAPIHelper;

import java.util.Map;

/**
 * Base of the app's FCM service: each message the push service delivers goes to onFcmReceiver with
 * its data, and a new token is kept (FCM_TOKEN) and registered with the server.
 */
public abstract class FcmReceiver extends FirebaseMessagingService {

    public abstract void onFcmReceiver(RemoteMessage remoteMessage, Map<String, String> data);

    /** Registers the channels the notifications name: Android 8 and later drop a notification without one. */
    @Override
    public void onCreate() {
        super.onCreate();
        NotificationManagerCompat manager = NotificationManagerCompat.from(this);
        for (int channel : new int[] { R.string.default_notification_channel_push, R.string.default_notification_channel_chat }) {
            manager.createNotificationChannel(new NotificationChannelCompat.Builder(getString(channel),
                    NotificationManagerCompat.IMPORTANCE_HIGH).setName(getString(R.string.push_channel_name)).build());
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        onFcmReceiver(remoteMessage, remoteMessage.getData());
    }

    @Override
    public void onNewToken(String token) {
        RendaNiaDBAPIHelper.set(TYPEDEF.FCM_TOKEN, token);
        PushRegisterRequest request = new PushRegisterRequest(this);
        request.pushToken = token;
        request.request(0, null);
    }
}
