/*
 * Turns incoming FCM data messages into system notifications. onFcmReceiver picks one of three
 * paths. A payload under the "sendbird" key is parsed with Gson and shown by
 * showSendbirdNotification. A msg_type of "chat" goes to showChatNotification. Anything else is
 * copied into a PresenterIndexCallback and, if it has msg_type, title and body, passed to
 * showNotification. Every path builds an Intent for IntroActivity that starts a fresh task and
 * carries the extras that screen reads. Only the general path also stores the push in TBL_PUSH
 * through savePushRecord, updates the launcher badge from the stored count and sends a local
 * broadcast with action "c0".
 */
package com.rendania.rendania.fcm;

import app.push.PushHelper;

import app.ui.Logger2;

import push.PresenterIndexCallback;

import app.web.BaseActivity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.rendania.rendania.R;
import com.rendania.rendania.db.TBL_PUSH;
import com.rendania.rendania.model.SendbirdPush;
import com.rendania.rendania.ui.IntroActivity;

import common.fcm.FcmReceiver;

import java.util.Map;
import java.util.Objects;
import java.util.Random;

import kr.co.rendania.zdhttp.json.Gson_;

/**
 * Extends FcmReceiver, which delivers each message to onFcmReceiver; getString, getSystemService,
 * getApplicationContext and the use of this as a Context all come from that base class chain.
 */
public class FPushReceiver extends FcmReceiver {

    /**
     * Copies every push field into a new TBL_PUSH row and inserts it. request_code is the same
     * number showNotification uses as notification id and PendingIntent request code, stored as
     * text, so 4821 becomes "4821". message_id is built by the caller and stored as given.
     */
    public static void savePushRecord(int request_code, String message_id, PresenterIndexCallback push) {
        TBL_PUSH tbl = new TBL_PUSH(true);
        tbl.message_id = message_id;
        tbl.msg_type = push.msg_type;
        tbl.title = push.title;
        tbl.body = push.body;
        tbl.footer_msg = push.footer_msg;
        tbl.data_type = push.data_type;
        tbl.data_values = push.data_values;
        tbl.landing_type = push.landing_type;
        tbl.landing_status = push.landing_status;
        tbl.landing_menu = push.landing_menu;
        tbl.click_url = push.click_url;
        tbl.image_url = push.image_url;
        tbl.receive_date = push.receive_date;
        tbl.request_code = request_code + "";
        tbl.insert();
    }


    /**
     * The sendbird check reads remoteMessage.getData(), while the chat and general checks read the
     * data map passed in. Any exception, such as a malformed sendbird JSON string that Gson cannot
     * parse, is caught and printed, so it does not leave this method.
     */
    @Override
    public void onFcmReceiver(RemoteMessage remoteMessage, Map<String, String> data) {
        try {
            if (remoteMessage.getData().containsKey("sendbird")) {
                SendbirdPush sendbirdPush = new Gson().fromJson(
                        remoteMessage.getData().get("sendbird"), SendbirdPush.class);

                showSendbirdNotification(sendbirdPush);
            }

            else if (data.get("msg_type") != null && Objects.equals(data.get("msg_type"), "chat")) {
                showChatNotification(data);
            }

            else {
                PresenterIndexCallback push = new PresenterIndexCallback();
                // receive_date is the device's receive time in milliseconds, as text, not a value
                // taken from the payload.
                push.receive_date = System.currentTimeMillis() + "";
                push.msg_type = data.get("msg_type");                //--type--메시지 타입
                push.title = data.get("title");                      //--title--알림 타이틀
                push.body = data.get("body");                        //--body--메시지 본문 알림내용
                push.footer_msg = data.get("footer_msg");            //--footer_msg--알림 메시지 하단 정보
                push.data_type = data.get("data_type");              //--data_type--데이터 메시지 타입
                push.data_values = data.get("data_values");          //--data_values--data_type 데이터 값
                push.landing_type = data.get("landing_type");        //--landing_type--랜딩정보 타입
                push.landing_status = data.get("landing_status");    //--landing_status--랜딩정보 타입 상태값
                push.landing_menu = data.get("landing_menu");        //--landing_menu--랜딩 메뉴 지정
                push.click_url = data.get("click_url");              //--click_url--클릭 URL
                push.image_url = data.get("image_url");              //--image_url--이미지url

                // A push whose msg_type, title or body is null or "" is dropped silently: no
                // notification, no record and no badge change.
                if (TextUtils.isEmpty(push.msg_type)
                        || TextUtils.isEmpty(push.title)
                        || TextUtils.isEmpty(push.body)) {
                    return;
                }

                // 푸시 노티피케이션 표시
                showNotification(push);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows one chat message that opens IntroActivity on the message's channel URL. A customType
     * of "00" or "01" replaces the message text with a fixed Korean caption saying an image or a
     * file was sent; any other type shows the message text as is.
     */
    public void showSendbirdNotification(SendbirdPush sendbirdPush) {
        Intent intent = new Intent(getApplicationContext(), IntroActivity.class);
        // CLEAR_TASK together with NEW_TASK starts IntroActivity in a fresh task and drops any
        // screens already open in it; the other two builders use the same pair.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("channel_url", sendbirdPush.getChannel().getChannelUrl());

        String msg = sendbirdPush.getMessage();

        if (sendbirdPush.getCustomType().equals("00")) {
            msg = "이미지를 보냈습니다.";
        }

        else if (sendbirdPush.getCustomType().equals("01")) {
            msg = "파일을 보냈습니다.";
        }

        Uri defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder b = new NotificationCompat.Builder(
                this, getString(2132019213)
        );

        b.setSmallIcon(R.mipmap.ic_launcher);
        b.setContentTitle(sendbirdPush.getSender().getName());
        b.setContentText(msg);
        b.setAutoCancel(true);
        b.setSound(defaultSound);
        // FLAG_CANCEL_CURRENT cancels an earlier PendingIntent with the same request code, so a
        // tap delivers the newest extras. Android 12 and later require a mutability flag, which
        // FLAG_IMMUTABLE supplies.
        b.setContentIntent(PendingIntent.getActivity(getApplicationContext(), (int) sendbirdPush.getMessageId(), intent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        b.setDefaults(Notification.DEFAULT_ALL);

        Notification n = b.build();

        NotificationManagerCompat r = NotificationManagerCompat.from(this);
        // The sendbird message id is cast to int, so a later message with the same id replaces the
        // earlier notification; as the request code too, it leaves other messages' intents alone.
        r.notify((int) sendbirdPush.getMessageId(), n);
    }

    /**
     * Builds a chat notification from the title, body and channel_url keys of the data map. It
     * uses priority 1 (PRIORITY_HIGH) on the default push channel. Nothing is stored, and no badge
     * update or broadcast follows.
     */
    public void showChatNotification(Map<String, String> data) {
        String channelUrl = data.get("channel_url");
        String title = data.get("title");
        String body = data.get("body");

        Intent intent = new Intent(getApplicationContext(), IntroActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("channel_url", channelUrl);

        Uri defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder b = new NotificationCompat.Builder(
                this, getString(R.string.default_notification_channel_push)
        );

        b.setPriority(1);
        b.setSmallIcon(R.mipmap.ic_launcher);
        b.setContentTitle(title);
        b.setContentText(body);
        // The notification id is also the PendingIntent request code, so each chat notification
        // keeps its own intent and opens its own channel.
        int id = new Random().nextInt(1000);
        // nextInt(1000) yields only 0 to 999, so two chat pushes that draw the same number share
        // one notification slot, and the later one replaces the earlier.
        b.setContentIntent(PendingIntent.getActivity(this, id, intent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        b.setAutoCancel(true);
        b.setSound(defaultSound);

        Notification n = b.build();

        NotificationManagerCompat r = NotificationManagerCompat.from(this);
        r.notify(id, n);
    }

    /**
     * Shows a general push and records it. The <br/> rewrite changes title and body in place, so
     * both the intent extras and the stored row hold the newline form. It then picks a random
     * request code, stores the record, posts the notification, refreshes the badge and broadcasts,
     * in that order. Any exception is printed and ends the method, so a failure before
     * savePushRecord leaves nothing stored.
     */
    @SuppressWarnings("deprecation")
    public void showNotification(final PresenterIndexCallback messageBody) {
        try {
            if (messageBody.title != null) {
                // "<br/>" is turned into a line break without regard to case, so the replace also
                // catches "<BR/>". Other text keeps its case.
                messageBody.title = messageBody.title.replaceAll("(?i)<br/>", "\n");
            }

            if (messageBody.body != null) {
                messageBody.body = messageBody.body.replaceAll("(?i)<br/>", "\n");
            }

            Intent intent = new Intent(getApplicationContext(), IntroActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("msg_type", messageBody.msg_type);
            intent.putExtra("title", messageBody.title);
            intent.putExtra("body", messageBody.body);
            intent.putExtra("footer_msg", messageBody.footer_msg);
            intent.putExtra("data_type", messageBody.data_type);
            intent.putExtra("data_values", messageBody.data_values);
            intent.putExtra("landing_type", messageBody.landing_type);
            intent.putExtra("landing_status", messageBody.landing_status);
            intent.putExtra("landing_menu", messageBody.landing_menu);
            intent.putExtra("click_url", messageBody.click_url);
            intent.putExtra("receive_date", messageBody.receive_date);
            intent.putExtra("image_url", messageBody.image_url);

            // 로그 확인을 위한 소스
            Logger2.w("FPushReceiver", "push: " + Gson_.json2String(messageBody));

            Uri defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder b = new NotificationCompat.Builder(
                    this, getString(R.string.default_notification_channel_push)
            );

            b.setSmallIcon(R.mipmap.ic_launcher);
            // The body appears only through BigTextStyle, because setContentText is called only in
            // the branch below.
            b.setStyle(getStyle(messageBody.body));
            b.setContentTitle(messageBody.title);
            b.setAutoCancel(true);
            b.setSound(defaultSound);
            b.setDefaults(Notification.DEFAULT_ALL);

            // When msg_type equals the push_firebase string resource, the collapsed line shows the
            // msg_type value itself instead of the body.
            if (!TextUtils.isEmpty(messageBody.msg_type)
                    && messageBody.msg_type.equals(getString(R.string.push_firebase))) {
                b.setContentText(messageBody.msg_type);
            }

            Random generator = new Random();
            // request_code is 0 to 9999 and serves four roles: the "id" extra, the suffix of
            // message_id, the PendingIntent request code and the notification id. For example,
            // code 4821 at time t gives message_id "t-4821".
            int request_code = generator.nextInt(10000);

            intent.putExtra("id", String.valueOf(request_code));
            String message_id = System.currentTimeMillis() + "-" + request_code;
            intent.putExtra("message_id", message_id);
            b.setContentIntent(PendingIntent.getActivity(getApplicationContext(), request_code, intent,
                    PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE));

            Notification n = b.build();

            // 푸시 DB에 저장
            savePushRecord(request_code, message_id, messageBody);

            // The row is inserted before the notification is posted and before the badge count is
            // read from TBL_PUSH.
            NotificationManager m = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            m.notify(request_code, n);
            // 수신한 푸시 갯수 반영
            PushHelper.setBadgeCount(this, TBL_PUSH.getReceivedPushCount());

            // This inner try catches a failure in the broadcast step, so it is printed here
            // instead of reaching the outer catch.
            try {
                int currentMenu = BaseActivity.currentMenu;
                // 푸시 수신을 브로드캐스트로 알린다.
                Logger2.v("c0", "sendBroadcastReceiver : " + sendBroadcastReceiver(this));
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 콘텐츠 영역을 확장해서 보여준다.
     */
    private NotificationCompat.BigTextStyle getStyle(String text) {
        NotificationCompat.BigTextStyle styleBigText = new NotificationCompat.BigTextStyle().bigText(text);
        return styleBigText;
    }

    /**
     * Sends an in-process broadcast with action "c0" and recv_push set to true.
     * LocalBroadcastManager returns true only when at least one registered receiver matched, and
     * the caller only logs that result.
     */
    private boolean sendBroadcastReceiver(Context context) {
        Intent intent = new Intent("c0");
        intent.putExtra("recv_push", true);
        return LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

}
