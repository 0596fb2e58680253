package common.fcm;

import api.request.PushRegisterRequest;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.rendania.rendania.db.RendaNiaDBAPIHelper;

import java.util.Map;

/**
 * Base of the app's FCM service: each message the push service delivers goes to onFcmReceiver with
 * its data, and a new token is kept (FCM_TOKEN) and registered with the server.
 */
public abstract class FcmReceiver extends FirebaseMessagingService {

    public abstract void onFcmReceiver(RemoteMessage remoteMessage, Map<String, String> data);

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
