/*
 * Queues a chat message send through an IntentService and records its result. startSendMessage
 * packs the request and its conversation into an Intent, and onHandleIntent, on the service's
 * worker thread, unpacks them and hands them to a lazily created SendMessagePresenter, with this
 * service as its view. The success callback posts a success event, deducts used tokens, saves the
 * session's last id and writes the sent message and the reply to the message table on a
 * ThreadManager thread. The failed and error callbacks post a failure event, and every success or
 * failure callback ends by detaching the presenter.
 */
package com.ai.chat.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.ai.chat.app.AppApplication;
import com.ai.chat.data.db.AppDatabase;
import com.ai.chat.entity.common.IMConversationLastIdBean;
import com.ai.chat.entity.common.IMMessageContentBean;
import com.ai.chat.entity.common.IMTokenBean;
import com.ai.chat.entity.db.IMMessage;
import com.ai.chat.entity.event.IMSendMessageSuccessEvent;
import com.ai.chat.entity.event.RefreshTokenCountEvent;
import com.ai.chat.entity.request.IMSendMessageRequest;
import com.ai.chat.entity.response.IMConversationResponse;
import com.ai.chat.entity.response.IMSendMessageResponse;
import com.ai.chat.utils.thread.ThreadManager;
import com.ai.chat.utils.thread.ThreadPriority;
import com.ai.chat.utils.thread.ThreadTask;
import com.ai.chat.utils.thread.ThreadType;

import app.chat.presenter.SendMessageApi;
import app.chat.presenter.SendMessagePresenter;

import app.view.IMServiceView;

import org.greenrobot.eventbus.EventBus;

import app.util.LogUtils;

import app.prefs.AppPrefs;

public class IMService extends IntentService implements IMServiceView {

    /**
     * Created on the first dispatch and kept; the result callbacks detach it but leave the field
     * set, so later intents handled by the same instance reuse this object.
     */
    private SendMessageApi presenter;

    public IMService() {
        // IntentService uses this name for its worker thread.
        super("IMService");
    }

    /**
     * The extra keys and the action string must match those read in onHandleIntent. Any exception,
     * including one thrown by request.toString() for a null request or by startService, is caught
     * and only printed, so the caller gets no failure signal.
     */
    public static void startSendMessage(Context context, IMSendMessageRequest request, IMConversationResponse response) {
        try {
            LogUtils.logInfo("[IM][Server]", "sendMessage=" + request.toString());
            Intent intent = new Intent(context, IMService.class);
            intent.putExtra("parcelable_obj", request);
            intent.putExtra("parcelable_obj_2", response);
            intent.setAction("com.ai.chat.service.action.im.sendMsg");
            context.startService(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * A null request is dropped without any callback or event; a null conversation is passed on as
     * is.
     */
    private void dispatchMessage(IMSendMessageRequest request, IMConversationResponse response) {
        if (request == null) {
            return;
        }
        if (presenter == null) {
            presenter = new SendMessagePresenter(this);
        }
        presenter.sendMessage(request, response);
    }

    /**
     * Start and finish do no work here; all outcome handling is in the success, failed and error
     * callbacks.
     */
    @Override
    public void onSendStart() {

    }

    @Override
    public void onSendFinish() {

    }

    @Override
    public void onSendError(int code, String msg) {
        // Errors take the same path as failures, so listeners see both as an unsuccessful event
        // told apart only by its code.
        onSendFailed(code, msg);
    }

    @Override
    public void onSendFailed(int code, String msg) {
        // Failures reuse the success event type with the flag set to false; msg is not copied onto
        // the event.
        IMSendMessageSuccessEvent event = new IMSendMessageSuccessEvent();
        event.setSuccess(false);
        event.setCode(code);
        EventBus.getDefault().post(event);
        if (presenter != null) {
            presenter.detach();
        }
    }

    @Override
    public void onSendSuccess(IMSendMessageResponse response, IMSendMessageRequest request, IMConversationResponse conversationResponse) {
        // A null response posts and stores nothing, but the presenter is still detached below.
        if (response != null) {
            //1，成功事件，通知其他地方刷新
            IMSendMessageSuccessEvent event = new IMSendMessageSuccessEvent();
            event.setSuccess(true);
            event.setResponse(response);
            EventBus.getDefault().post(event);
            String lastId = response.getLastId();
            //3，插入聊天记录
            String sessionUuid = response.getSessionUuid();
            long answerId = response.getAnswerId();
            long sendId = response.getSendId();
            String msgContent = response.getMsgContent();
            IMTokenBean token = response.getToken();
            // Stays 0 when the response has no token bean: then nothing is deducted, no refresh
            // event is posted and the reply's cost is 0.
            int useTokenCount = 0;
            if (token != null) {
                useTokenCount = token.getUseTokenCount();
                //Token扣减
                AppPrefs.deductTokens(useTokenCount);
                //刷新Token显示
                EventBus.getDefault().post(new RefreshTokenCountEvent());
            }
            // One clock reading serves both rows and the reply gets time + 1, e.g. 1000 and 1001,
            // so ordering by timestamp puts the reply right after the question.
            long time = System.currentTimeMillis();
            IMConversationLastIdBean conversationLastIdBean = new IMConversationLastIdBean();
            conversationLastIdBean.setSessionId(sessionUuid);
            conversationLastIdBean.setLastId(lastId);
            AppPrefs.saveConversationLastId(conversationLastIdBean);
            //3.2 插入发送数据
            IMMessage sendMessage = new IMMessage();
            // The sent text comes from the request, not the response, and falls back to an empty
            // string when the request has no msg.
            IMMessageContentBean msg = request.getMsg();
            String msgContentStr = "";
            if (msg != null) {
                msgContentStr = msg.getContent();
            }
            sendMessage.setMsgId(sendId);
            sendMessage.setSessionId(sessionUuid);
            sendMessage.setContent(msgContentStr);
            sendMessage.setTimestamp(time);
            sendMessage.setUid(AppPrefs.getUserId());
            // Direct 1 marks this user-sent row; the reply below uses 0.
            sendMessage.setDirect(1);
            sendMessage.setState(0);
            //3.3 插入回复数据
            IMMessage replyMessage = new IMMessage();
            replyMessage.setSessionId(sessionUuid);
            replyMessage.setContent(msgContent);
            replyMessage.setMsgId(answerId);
            // conversationResponse is read without a null check, so it must be non-null whenever a
            // response arrives.
            replyMessage.setAvatar(conversationResponse.getAiAvatar());
            replyMessage.setName(conversationResponse.getAiName());
            // Links the reply to the sent message's server id.
            replyMessage.setTargetMsgId(sendId);
            replyMessage.setCost(useTokenCount);
            replyMessage.setTimestamp(time + 1);
            replyMessage.setDirect(0);
            replyMessage.setState(0);
            //3.4 将发送和回复的消息插入数据库
            ThreadManager.getInstance().execute(new ThreadTask(ThreadPriority.NORMAL) {
                @Override
                public void run() {
                    try {
                        long sendInsertedRowId = AppDatabase.getInstance(AppApplication.getInstance()).messageDao().insert(sendMessage);
                        LogUtils.logInfo("[IM][Server]", "insertMessage send：rowId=" + sendInsertedRowId);
                        long answerInsertedRowId = AppDatabase.getInstance(AppApplication.getInstance()).messageDao().insert(replyMessage);
                        LogUtils.logInfo("[IM][Server]", "insertMessage answer：rowId=" + answerInsertedRowId);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }, ThreadType.NORMAL_THREAD);
        }
        // Runs after every success callback, including one with a null response.
        if (presenter != null) {
            presenter.detach();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            //发送消息
            if ("com.ai.chat.service.action.im.sendMsg".equals(action)) {
                IMSendMessageRequest request = intent.getParcelableExtra("parcelable_obj");
                IMConversationResponse response = intent.getParcelableExtra("parcelable_obj_2");
                dispatchMessage(request, response);
            }
        }
    }
}
