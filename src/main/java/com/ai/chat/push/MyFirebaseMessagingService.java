/*
 * Receives Firebase Cloud Messaging pushes and token refreshes. For each incoming message, the
 * payload is logged, the "message" field is taken as the type and the "data" field is parsed into
 * a PushInfoBean. A PushEvent is posted on the default EventBus only when the bean's target id
 * equals the user id stored in AppPrefs. New registration tokens are written to AppPrefs.
 */
package com.ai.chat.push;

import android.text.TextUtils;

import app.prefs.AppPrefs;

import com.ai.chat.entity.event.PushEvent;
import com.ai.chat.entity.event.PushInfoBean;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.greenrobot.eventbus.EventBus;

import app.util.LogUtils;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final AtomicReference<String> tokenHolder = new AtomicReference<>();
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        LogUtils.logInfo("[Firebase][Push]", "From: " + remoteMessage.getFrom());
        if (remoteMessage.getData().size() > 0) {
            LogUtils.logInfo("[Firebase][Push]", "Message data payload: " + remoteMessage.getData());
        }
        if (remoteMessage.getNotification() != null) {
            LogUtils.logInfo("[Firebase][Push]", "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

        try {
            LogUtils.logInfo("[Firebase][Push]", "============PUSH===============");
            Map<String, String> data = remoteMessage.getData();
            LogUtils.logInfo("[Firebase][Push]", "data: " + data.toString());
            // The "message" key carries the push type. If it is missing or empty, handling ends
            // with no event, so a notification-only push is just logged.
            String messageType = data.get("message");
            LogUtils.logInfo("[Firebase][Push]", "messageType: " + messageType);
            if (TextUtils.isEmpty(messageType)) {
                LogUtils.logInfo("[Firebase][Push]", "============PUSH===============");
                return;
            }

            String subData = data.get("data");
            LogUtils.logInfo("[Firebase][Push]", "subData=" + subData);
            // A null bean from createPushInfoBean, for absent or unparsable data, skips the user
            // check and posts nothing.
            PushInfoBean pushInfoBean = PushInfoBean.createPushInfoBean(subData);
            if (pushInfoBean != null) {
                String tUid = pushInfoBean.gettUid();
                String fUid = pushInfoBean.getfUid();
                String gId = pushInfoBean.getGId();
                LogUtils.logInfo("[Firebase][Push]", "messageType=" + messageType);
                LogUtils.logInfo("[Firebase][Push]", "tUid=" + tUid);
                LogUtils.logInfo("[Firebase][Push]", "fUid=" + fUid);

                // A push whose target id differs from the stored user id is dropped without an
                // event. This includes a null target id, because equals returns false for it.
                if (!AppPrefs.getUserId().equals(tUid)) {
                    LogUtils.logInfo("[Firebase][Push]", "当前用户id不匹配，忽略");
                    LogUtils.logInfo("[Firebase][Push]", "当前用户id="+AppPrefs.getUserId());
                    LogUtils.logInfo("[Firebase][Push]", "============PUSH===============");
                    return;
                }

                PushEvent pushEvent = new PushEvent();
                pushEvent.setMessageType(messageType);
                pushEvent.setPushInfoBean(pushInfoBean);
                // Subscribers receive both the type string and the whole parsed bean. The delivery
                // thread follows each subscriber's EventBus thread mode.
                EventBus.getDefault().post(pushEvent);
            }
            LogUtils.logInfo("[Firebase][Push]", "============PUSH===============");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNewToken(String token) {
        LogUtils.logInfo("[Firebase][Push]", "onNewToken(" + token + ")");
        saveToken(token);
    }

    private void saveToken(String token) {
        // The token is only stored locally here; this method sends nothing to a server.
        AppPrefs.setFirebaseToken(token);
    }
}
