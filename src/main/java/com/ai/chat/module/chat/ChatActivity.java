/*
 * Runs the chat screen for one AI conversation taken from the launching intent: it shows the
 * locally stored history, then pages remote history through the history presenter until the server
 * reports no more, appends and stores it, and only then sends any first message carried by the
 * intent. Sending hands a request to IMService and adds two temporary items, the user's message
 * and a "thinking" placeholder; the outcome arrives as an IMSendMessageSuccessEvent whose handler
 * either fills in the answer or removes the temporary items after a delay. The sending flag,
 * pendingMsgId and the accumulated responses list are the state shared between these steps.
 * EventBus is registered in onStart and unregistered in onDestroy, and bindViews must run before
 * loadIntentData because the latter writes to the views.
 */
package com.ai.chat.module.chat;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ai.chat.app.AppApplication;
import com.ai.chat.base.BaseActivity;
import com.ai.chat.common.adapter.ChatInspirationListAdapter;
import com.ai.chat.common.adapter.IMMessageListAdapter;
import com.ai.chat.data.db.AppDatabase;
import com.ai.chat.entity.common.IMConversationLastIdBean;
import com.ai.chat.entity.common.IMMessageContentBean;
import com.ai.chat.entity.common.IMTokenBean;
import com.ai.chat.entity.common.PageBean;
import com.ai.chat.entity.common.TemplateProblemsBean;
import com.ai.chat.entity.db.AiBot;
import com.ai.chat.entity.db.IMConversation;
import com.ai.chat.entity.db.IMMessage;
import com.ai.chat.entity.event.IMSendMessageSuccessEvent;
import com.ai.chat.entity.event.PaySuccessEvent;
import com.ai.chat.entity.event.RefreshTokenCountEvent;
import com.ai.chat.entity.request.CommonIDRequest;
import com.ai.chat.entity.request.IMSendMessageRequest;
import com.ai.chat.entity.request.PageRequest;
import com.ai.chat.entity.response.AiInfoResponse;
import com.ai.chat.entity.response.IMConversationResponse;
import com.ai.chat.entity.response.IMMessageResponse;
import com.ai.chat.entity.response.IMSendMessageResponse;
import com.ai.chat.module.detail.DetailActivity;
import com.ai.chat.service.IMService;
import com.ai.chat.utils.thread.ThreadPriority;
import com.ai.chat.utils.thread.ThreadType;
import com.ai.chat.widgets.custom.MsgInputtingLayout;
import com.ai.chat.widgets.custom.OffsetLinearLayoutManager;
import com.ai.chat.widgets.custom.font.FontMediueTextView;
import com.ai.chat.widgets.custom.font.FontRegularEditText;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.ActionCodeSettings;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.hiai.chat.chatgpt.ai.chatbot.R;

import contract.AiInfoView;
import contract.IMHistoryView;

import dialog.EmailVerifyDialog;
import dialog.InspirationDialog;
import dialog.LoginTipDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.prefs.AppPrefs;

import app.chat.presenter.AiInfoApi;
import app.chat.presenter.AiInfoPresenter;
import presenter.IMHistoryPresenter;
import presenter.IMHistoryPresenterImpl;

import com.ai.chat.utils.thread.ThreadTask;

import com.ai.chat.utils.thread.ThreadManager;

import app.util.ActionBarUtil;
import app.util.ActivityUtil;
import app.util.ClickDebounce;
import app.util.LogUtils;
import app.util.NumberFormatUtils;
import app.util.ResourceUtils;
import app.util.ToastUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class ChatActivity extends BaseActivity implements IMHistoryView, AiInfoView {

    // 按消息id升序排列
    private static Comparator<IMMessage> msgIdComparator = new Comparator<IMMessage>() {
        @Override
        public int compare(IMMessage message, IMMessage other) {
            // For ids 7 and 3 the difference is 4, so the result is 1; for 3 and 7 it is -1; equal
            // ids give 0.
            long diff = message.getMsgId() - other.getMsgId();
            return diff == 0L ? 0 : diff < 0L ? -1 : 1;
        }
    };

    private RelativeLayout rootLayout;
    private RelativeLayout layoutTop;
    private LinearLayout layoutLeft;
    private FontMediueTextView aiNameText;
    private FontMediueTextView aiCategoryText;
    private LinearLayout diamondCountLayout;
    private FontMediueTextView diamondCountText;
    private View onlineDotView;
    private RecyclerView recyclerView;
    private ImageView sendButton;
    private MsgInputtingLayout msgInputtingLayout;
    private FrameLayout inspirationLayout;
    private FontRegularEditText inputEdit;

    // 用于延时删除发送失败的临时消息
    private Handler handler = new Handler();
    // 会话信息
    private IMConversationResponse conversation;
    // 历史聊天数据presenter
    private IMHistoryPresenter historyPresenter;
    // ai角色详情presenter
    private AiInfoApi aiDetailPresenter;
    // 消息发送状态，防止频繁发送
    private boolean sending = false;
    // 当前正在发送的消息id
    private long pendingMsgId = -1;
    // 接收到的消息列表
    private List<IMMessageResponse> responses = new ArrayList<>();
    // 推荐问题列表数据
    private ArrayList<TemplateProblemsBean> templateProblems;
    // 推荐问题弹窗列表问题列表数据
    private List<String> templateQuestions;
    // 当前角色uuid
    private String aiUuid;
    // 待发送的第一条消息
    private String pendingMessage;
    // 消息列表
    private List<IMMessage> messages;
    // 聊天消息列表适配器
    private IMMessageListAdapter messageAdapter;
    // 上下布局监听
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * Last detected soft keyboard height in pixels, 0 while hidden; a scroll happens only when
     * this value changes to a new non-zero height.
     */
    private int keyboardHeight = 0;
    // 余额不足-提示弹窗
    private LoginTipDialog tipPopup;
    // 邮箱验证弹窗
    private EmailVerifyDialog verifyPopup;
    private FirebaseAuth firebaseAuth;
    private FirebaseUser firebaseUser;
    // 灵感弹窗
    private InspirationDialog inspirationPopup;
    // 列表布局管理器
    private OffsetLinearLayoutManager layoutManager;

    @Override
    public void releaseResources() {
        if (historyPresenter != null) {
            historyPresenter.release();
        }
        if (aiDetailPresenter != null) {
            aiDetailPresenter.release();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat;
    }

    @Override
    public void initViews() {
        // Both presenters call back into this activity; while either is null, syncRemoteHistory
        // and fetchAiDetail do nothing.
        historyPresenter = new IMHistoryPresenterImpl(this);
        aiDetailPresenter = new AiInfoPresenter(this);
    }

    @Override
    protected void initSdk() {
        ActivityUtil.setTranslucentStatus(this);
        ActivityUtil.setTranslucentNavigation(this);
    }

    @Override
    public void onThemeChanged(int themeMode) {
        super.onThemeChanged(themeMode);
    }

    @Override
    public void init() {
        // Views are bound first because loadIntentData writes to the header texts and may fill the
        // input box, and the keyboard listener reads rootLayout.
        bindViews();
        loadIntentData();
        onThemeChanged(AppPrefs.getThemeMode());
        registerKeyboardListener();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded because registration in onStart is conditional, and unregistering an object that
        // is not registered would throw in EventBus.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (rootLayout != null && layoutListener != null) {
            // Detaches the keyboard listener so the view tree stops calling back into a destroyed
            // activity.
            rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        if (inspirationPopup != null) {
            inspirationPopup.release();
        }
    }

    @Subscribe
    public void onEventMainThread(RefreshTokenCountEvent event) {
        LogUtils.logDebug("######RefreshTokenCountEvent事件接收:########\n" + event.toString());
        refreshDiamondCount();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // For an activity that is reused, only the "msg" extra is read again; the conversation
        // stays the one loaded at creation, and the message is sent at once without waiting for
        // history.
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            pendingMessage = bundle.getString("msg", "");
        }
        // 发送首条消息
        if (!TextUtils.isEmpty(pendingMessage)) {
            sendPendingMessage();
        }
    }

    @Subscribe
    public void onEventMainThread(IMSendMessageSuccessEvent event) {
        LogUtils.logDebug("######IMSendMessageSuccessEvent事件接收:########");
        if (event != null) {
            try {
                if (event.isSuccess()) {
                    // 评分
                    int answerCount = AppPrefs.loadAnswerCount();
                    if (answerCount <= 3) {
                        AppPrefs.setAnswerCount(answerCount + 1);
                        AppPrefs.setReviewDone(true);
                    }
                    IMSendMessageResponse sendMessageResponse = event.getResponse();
                    if (sendMessageResponse != null) {
                        String sessionUuid = sendMessageResponse.getSessionUuid();
                        if (TextUtils.isEmpty(sessionUuid)) {
                            return;
                        }
                        // Results for other sessions are ignored, so a reply from a conversation
                        // that is not on screen does not change this list or the sending flag.
                        if (sessionUuid.equals(conversation.getUuid())) {
                            // 收到ai回答，插入消息
                            // 回答id
                            long answerId = sendMessageResponse.getAnswerId();
                            // 问题id
                            long targetMsgId = sendMessageResponse.getSendId();
                            // 回答内容
                            String content = sendMessageResponse.getMsgContent();
                            // 消息消耗钻石数量
                            IMTokenBean imTokenBean = sendMessageResponse.getToken();
                            // Stays 0 when the response has no token information.
                            int cost = 0;
                            if (imTokenBean != null) {
                                cost = imTokenBean.getUseTokenCount();
                            }

                            long timestamp = System.currentTimeMillis();
                            // 更新状态
                            sending = false;
                            updateSendingState();
                            String sessionId = conversation.getUuid();
                            IMMessage imMessage = new IMMessage();
                            imMessage.setMsgId(answerId);
                            imMessage.setTargetMsgId(targetMsgId);
                            imMessage.setSessionId(sessionId);

                            imMessage.setTimestamp(timestamp);
                            // ai头像
                            String aiAvatar = conversation.getAiAvatar();
                            imMessage.setAvatar(aiAvatar);
                            // 名称
                            String aiName = conversation.getAiName();
                            imMessage.setName(aiName);
                            imMessage.setContent(content);
                            // ai消息
                            imMessage.setCost(cost);
                            // Direction 0 marks an AI-side item and 1 a user-side item; state 0 is
                            // a normal message and 1 the "thinking" placeholder.
                            imMessage.setDirect(0);
                            // 已读
                            imMessage.setState(0);

                            // Passes the id of the user message that is waiting for a reply
                            // together with the finished answer, then resets the temporary record
                            // filled by addToTempMsg, so a later failure cleanup does not remove
                            // these items.
                            messageAdapter.updateAiMessage(pendingMsgId, imMessage);
                            messageAdapter.clearTempMsg();
                            pendingMsgId = -1;
                            scrollToBottom();
                        }
                    }
                } else {
                    // Code 1041 opens the balance dialog; every other code shows a toast with the
                    // number.
                    int code = event.getCode();
                    switch (code) {
                        case 1041:// 余额不足
                            showLoginTip();
                            break;
                        default:
                            ToastUtil.show("Error:" + code);
                            break;
                    }
                    // 发送失败，恢复输入状态
                    sending = false;
                    updateSendingState();
                    // 消息发送失败，删除该条消息
                    if (handler != null) {
                        // The 1500 ms delay leaves the failed user message and placeholder on
                        // screen briefly before removeTempMsg drops them; the adapter null check
                        // covers a run after the activity has been torn down.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (messageAdapter != null) {
                                    messageAdapter.removeTempMsg();
                                }
                            }
                        }, 1500);
                    }
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs on every return to the foreground while unregistering happens only in
        // onDestroy, so the check prevents a second registration, which EventBus would reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe
    public void onEventMainThread(PaySuccessEvent event) {
        LogUtils.logDebug("######PaySuccessEvent事件接收:########\n" + event.toString());
        if (event.isSuccess()) {
            refreshDiamondCount();
        }
    }

    private void bindViews() {
        rootLayout = findViewById(R.id.layout_root);
        ActionBarUtil.applyTopPadding(this, rootLayout);

        layoutTop = findViewById(R.id.layout_top);
        layoutLeft = findViewById(R.id.layout_left);
        aiNameText = findViewById(R.id.tv_ai_name);
        aiCategoryText = findViewById(R.id.tv_ai_category);
        diamondCountText = findViewById(R.id.tv_diamond_count);
        diamondCountLayout = findViewById(R.id.layout_diamond_count);
        onlineDotView = findViewById(R.id.view_online_dot);
        recyclerView = findViewById(R.id.recycler_view);
        sendButton = findViewById(R.id.iv_send);
        msgInputtingLayout = findViewById(R.id.mil_inputting);
        msgInputtingLayout.clearBackground();
        // 设置间距
        msgInputtingLayout.setSpace(ActionBarUtil.dpToPx(this, 7.0F));
        inspirationLayout = findViewById(R.id.layout_inspiration);
        inputEdit = findViewById(R.id.et_input);

        diamondCountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToPay();
            }
        });
        inspirationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A debounce check and the sending flag both block opening the inspiration dialog.
                if (!ClickDebounce.isFastClick() && !sending) {
                    // 显示灵感弹窗
                    showInspirationPopup();
                }
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // sendMessage clears the input box only after its checks pass, so text rejected
                // for balance or verification stays in the box.
                if (!ClickDebounce.isFastClick() && !sending) {
                    String content = inputEdit.getText().toString();
                    if (!TextUtils.isEmpty(content)) {
                        sendMessage(content);
                        hideKeyboard();
                    }
                }
            }
        });

        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // 列表设置
        messages = new ArrayList<>();
        // The cast holds only because messages was just created as an ArrayList; any other List
        // type in the field would throw ClassCastException here.
        messageAdapter = new IMMessageListAdapter(this, (ArrayList<IMMessage>) messages);
        messageAdapter.setListener(new IMMessageListAdapter.OnMessageListener() {
            @Override
            public void onItemClick(IMMessage message) {

            }

            @Override
            public void onAvatarClick(IMMessage message) {
                // Tapping an avatar opens the AI detail screen, with a debounce against double
                // taps.
                if (!ClickDebounce.isFastClick()) {
                    openAiDetail();
                }
            }
        });
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        layoutManager = new OffsetLinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.requestDisallowInterceptTouchEvent(true);
        recyclerView.setAdapter(messageAdapter);

        layoutLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void loadIntentData() {
        // Reads three extras: the conversation under "parcelable_obj", template problems under
        // "parcelable_list_obj" and an optional first message under "msg"; without a conversation
        // the screen finishes, because every later step reads its uuid.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            conversation = bundle.getParcelable("parcelable_obj");
            templateProblems = bundle.getParcelableArrayList("parcelable_list_obj");
            pendingMessage = bundle.getString("msg", "");
        }
        if (conversation == null) {
            finish();
            return;
        }
        // 更新剩余钻石数量
        refreshDiamondCount();
        // 更新ai信息
        showAiInfo();
        // 会话id
        String sessionId = conversation.getUuid();
        // ai uuid
        this.aiUuid = conversation.getAiUuid();
        // 加载本地聊天记录
        loadLocalHistory(sessionId);
        // 加载本地ai信息
        loadAiInfo();

        // pendingMessage is not cleared here, so when history loading finishes sendPendingMessage
        // still calls sendMessage, which runs the same balance and verification checks again.
        if (!TextUtils.isEmpty(pendingMessage)) {
            if (!hasEnoughTokens()) {
                inputEdit.setText(pendingMessage);
                return;
            }
        }
    }

    private void loadLocalHistory(String sessionId) {
        // The database is read on a worker thread and the adapter is updated back on the UI
        // thread; remote sync with direction 0 starts whether or not local rows were found.
        ThreadManager.getInstance().execute(new ThreadTask(ThreadPriority.NORMAL) {
            @Override
            public void run() {
                try {
                    // 加载本地聊天记录
                    List<IMMessage> messages = AppDatabase.getInstance(AppApplication.getInstance()).messageDao().findBySessionId(sessionId);
                    if (null != messages && messages.size() > 0) {
                        LogUtils.logInfo("[IM]", "存在本地聊天记录！size=" + messages.size());
                        ChatActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                appendMessages(messages);
                            }
                        });
                        // 同步远程聊天记录（dir=0）
                        syncRemoteHistory(0);
                    } else {
                        LogUtils.logInfo("[IM]", "没有本地聊天记录！");
                        // 同步远程聊天记录（dir=0）
                        syncRemoteHistory(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, ThreadType.NORMAL_THREAD);
    }

    /**
     * 同步远程聊天记录
     *
     * @param dir 方向
     */
    private void syncRemoteHistory(int dir) {
        // Requests one page of up to 100 messages for this session; when preferences hold no
        // cursor, no lastId is sent. The loading indicator stays until onHistoryLoaded hides it.
        if (this.historyPresenter != null) {
            String sessionId = conversation.getUuid();
            // The cursor is read from preferences by session id, and onHistoryLoaded stores each
            // page's lastId through AppPrefs.saveConversationLastId.
            String lastId = AppPrefs.getLastId(sessionId);
            PageRequest pageRequest = new PageRequest();
            int pageSize = 100;
            pageRequest.setPageSize(pageSize);
            if (!TextUtils.isEmpty(lastId)) {
                pageRequest.setLastId(lastId);
            }
            pageRequest.setDirection(dir);
            pageRequest.setSessionUuid(sessionId);
            this.historyPresenter.loadMessages(pageRequest);
            showLoading();
            LogUtils.logInfo("[IM]", "同步远程聊天记录：lastId=" + lastId + ",dir=1");
        }
    }

    private void loadAiInfo() {
        // The question list is emptied first; problems from the intent are used directly,
        // otherwise they come from the local cache on a worker thread, and the remote fetch always
        // follows and replaces them on success.
        if (templateQuestions == null) {
            templateQuestions = new ArrayList<>();
        }
        templateQuestions.clear();
        if (templateProblems == null) {
            loadLocalAiBot();
        } else {
            fillTemplateQuestions();
        }
        // 同步远程数据
        fetchAiDetail();
    }

    private void fetchAiDetail() {
        // Skipped when the conversation has no AI uuid, since the request is keyed only by that
        // uuid.
        if (this.aiDetailPresenter != null && !TextUtils.isEmpty(this.aiUuid)) {
            LogUtils.logInfo("[IM]", "获取Remote数据：uuid=" + this.aiUuid);
            CommonIDRequest commonIDRequest = new CommonIDRequest();
            commonIDRequest.setUuid(this.aiUuid);
            this.aiDetailPresenter.getAiInfo(commonIDRequest);
        }
    }

    /**
     * 加载本地ai信息
     */
    private void loadLocalAiBot() {
        LogUtils.logInfo("[IM]", "加载本地缓存：uuid=" + this.aiUuid);
        // Looks up the cached bot by aiUuid; only its stored template problem string is used,
        // parsed into templateProblems and turned into question texts.
        ThreadManager.getInstance().execute(new ThreadTask(ThreadPriority.NORMAL) {
            @Override
            public void run() {
                try {
                    // 加载本地AiBot信息
                    AiBot aiBot = AppDatabase.getInstance(AppApplication.getInstance()).aiBotDao().findByUuid(aiUuid);
                    if (aiBot != null) {
                        LogUtils.logInfo("[IM]", "存在本地缓存aiBot：uuid=" + aiUuid);
                        // aibot name
                        String name = aiBot.getName();
                        // aibot 头像
                        String avatar = aiBot.getAvatar();
                        // aibot 领域
                        String field = aiBot.getField();
                        // aibot 领域描述
                        String fieldDesc = aiBot.getFieldDes();
                        // 在线状态
                        int onlineStatus = aiBot.getOnlineStatus();
                        // 问题列表
                        String templateProblemsString = aiBot.getTemplateProblems();
                        // 会话id
                        String sessionUuid = aiBot.getSessionUuid();
                        templateProblems = TemplateProblemsBean.createTemplateProblemsList(templateProblemsString);
                        fillTemplateQuestions();
                    } else {
                        LogUtils.logInfo("[IM]", "！！！！不存在本地缓存aiBot：uuid=" + aiUuid);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, ThreadType.NORMAL_THREAD);
    }

    private void saveAiToLocal(AiInfoResponse aiInfoResponse) {
        if (aiInfoResponse != null) {
            LogUtils.logInfo("[IM]", "saveToLocal：uuid=" + aiUuid);
            // The response is converted on the calling thread and only the insert runs on the
            // worker thread.
            final AiBot aiBot = aiInfoResponse.asAiBot();
            ThreadManager.getInstance().execute(new ThreadTask(ThreadPriority.NORMAL) {
                @Override
                public void run() {
                    try {
                        long rowId = AppDatabase.getInstance(AppApplication.getInstance()).aiBotDao().insert(aiBot);
                        LogUtils.logInfo("[IM]", "saveToLocal：rowId=" + rowId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, ThreadType.NORMAL_THREAD);
        }
    }


    private void showAiInfo() {
        if (conversation != null) {
            String aiName = conversation.getAiName();
            String aiField = conversation.getAiField();
            int aiOnlineState = conversation.getAiOnlineState();
            aiNameText.setText(aiName);
            aiCategoryText.setText(aiField);
            // The online dot is shown whenever a conversation is present, whatever its online
            // state value.
            onlineDotView.setVisibility(View.VISIBLE);
        }
    }

    private void sendPendingMessage() {
        // Consumes the first message exactly once: it is set to null after sendMessage whether or
        // not sendMessage accepted it, so a rejected first message is not tried again.
        if (TextUtils.isEmpty(pendingMessage)) {
            return;
        }
        sendMessage(pendingMessage);
        pendingMessage = null;
    }

    /**
     * 聊天请求，发送消息
     *
     * @param content 消息内容
     */
    private void sendMessage(String content) {
        // Checks run in order: empty content, balance and verification, then a send already in
        // progress; a rejection at any step leaves the input box as it was.
        if (TextUtils.isEmpty(content)) {
            LogUtils.logInfo("[IM]", "聊天消息不能为空！！");
            return;
        }
        if (!hasEnoughTokens()) {
            return;
        }
        if (sending) {
            LogUtils.logInfo("[IM]", "有消息发送中。。。");
            return;
        }
        // 清空输入框
        inputEdit.setText("");
        sending = true;
        updateSendingState();
        LogUtils.logInfo("[IM]", "发送消息：" + content);
        String sessionId = conversation.getUuid();
        IMSendMessageRequest sendMessageRequest = new IMSendMessageRequest();
        IMMessageContentBean msg = new IMMessageContentBean();
        msg.setContent(content);
        sendMessageRequest.setMsg(msg);
        sendMessageRequest.setSessionUuid(sessionId);
        sendMessageRequest.setType(0);
        // The request goes out before the local items are inserted; its outcome is handled in
        // onEventMainThread(IMSendMessageSuccessEvent).
        IMService.startSendMessage(AppApplication.getInstance(), sendMessageRequest, conversation);

        // 插入一条用户消息
        long msgId = insertUserMessage(content);
        long timestamp = System.currentTimeMillis();
        // Remembered so the answer handler can tell the adapter which user message the reply
        // belongs to.
        pendingMsgId = msgId;
        // 插入一条对方正在思考中的消息
        insertThinkingMessage(msgId, timestamp);
    }

    private boolean hasEnoughTokens() {
        // A stored count below 35 shows the balance dialog and blocks sending; for example 34
        // blocks, while 35 moves on to the email check, where an unverified account shows the
        // verification dialog instead.
        long useCount = AppPrefs.getTokenCount();
        if (useCount < 35L) {
            showLoginTip();
            return false;
        } else {
            boolean verified = AppPrefs.isEmailVerified();
            if (!verified) {
                showVerifyPopup();
                return false;
            }
            return true;
        }
    }

    private void showLoginTip() {
        // Each dialog is created once and then shown again on later calls.
        if (tipPopup == null) {
            tipPopup = new LoginTipDialog(this, new LoginTipDialog.LoginTipCallback() {
                @Override
                public void onGoToPay() {
                    goToPay();
                }
            });
        }
        tipPopup.show();
    }

    private void showInspirationPopup() {
        // Nothing opens while there are no questions; the dialog is built with the
        // templateQuestions list object, which fillTemplateQuestions clears and refills rather
        // than replacing.
        if (templateQuestions != null && templateQuestions.size() > 0) {
            if (inspirationPopup == null) {
                inspirationPopup = new InspirationDialog(this, templateQuestions, new ChatInspirationListAdapter.OnChatInspirationListener() {
                    @Override
                    public void onItemClick(String content) {
                        // When the check fails, hasEnoughTokens has already shown a dialog, and
                        // the chosen question is put into the input box so it can be sent later.
                        if (!hasEnoughTokens()) {
                            // 文字填写到输入框
                            inputEdit.setText(content);
                        } else {
                            // 发送消息
                            sendMessage(content);
                        }
                        // 滚动到最底部
                        scrollToBottom();
                        // 消失弹窗
                        inspirationPopup.dismiss();
                    }
                });
            }
            inspirationPopup.show();
        }
    }

    private void showVerifyPopup() {
        // The verification dialog can lead either to the payment screen or to another verification
        // email, and it shows the stored user email.
        if (verifyPopup == null) {
            verifyPopup = new EmailVerifyDialog(this, new EmailVerifyDialog.EmailVerifyCallback() {
                @Override
                public void onGoToPay() {
                    goToPay();
                }

                @Override
                public void onResendEmail() {
                    // 发送验证
                    sendEmailVerification();
                }
            });
        }
        String userEmail = AppPrefs.getUserEmail();
        verifyPopup.show(userEmail);
    }

    private void sendEmailVerification() {
        // Class-level flag held in memory: after one successful send, further resend requests
        // return at once.
        if (AppPrefs.sVerificationEmailSent) {
            return;
        }
        try {
            firebaseAuth = FirebaseAuth.getInstance();
            if (firebaseAuth == null) {
                return;
            }
            firebaseUser = firebaseAuth.getCurrentUser();
            LogUtils.logInfo("[IM]", "sendEmailVerification");
            String userId = AppPrefs.getUserId();
            // The continue URL is the string resource with the user id added as the uid query
            // parameter; links are handled outside the app, with the iOS bundle id and the Android
            // package, install allowed and the given minimum version.
            String actionCodeUrl = ResourceUtils.getString(R.string.dynamic_link_url) + "/?uid=" + userId;
            String dynamicLinkUrl = ResourceUtils.getString(R.string.dynamic_link_url);
            String androidPackageName = AppApplication.getInstance().getPackageName();
            String iOSBundleId = ResourceUtils.getString(R.string.ios_bundle_id);
            ActionCodeSettings actionCodeSettings = ActionCodeSettings.newBuilder()
                    .setUrl(actionCodeUrl)
                    .setHandleCodeInApp(false)
                    .setIOSBundleId(iOSBundleId)
                    .setAndroidPackageName(androidPackageName, true, "1")
                    .build();
            firebaseUser.sendEmailVerification(actionCodeSettings)
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            // Only success sets the flag and shows a toast, so a failed send can
                            // be requested again from the dialog.
                            if (task.isSuccessful()) {
                                LogUtils.logInfo("[IM]", "Email sent.");
                                ToastUtil.show(ResourceUtils.getString(R.string.tip_email_send_successful));
                                AppPrefs.sVerificationEmailSent = true;
                            } else {
                                LogUtils.logInfo("[IM]", "Email sent fail!!!!!");
                            }
                        }
                    });
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }


    @Override
    public void onHistoryLoaded(List<IMMessageResponse> responses, PageBean pageResult) {
        // Each page's lastId is saved, its items are added to responses, and another page is
        // requested while haveMore equals 1; for example pages of 100, 100 and 30 with haveMore 1,
        // 1, 0 lead to one append of all 130 items after the third page. Missing data goes
        // straight to hiding the loader and sending the pending message.
        if (responses != null && pageResult != null) {
            int haveMore = pageResult.getHaveMore();
            boolean more = haveMore == 1;
            String lastId = pageResult.getLastId();
            // 保存lastId
            IMConversationLastIdBean imConversationLastIdBean = new IMConversationLastIdBean();
            imConversationLastIdBean.setSessionId(conversation.getUuid());
            imConversationLastIdBean.setLastId(lastId);
            AppPrefs.saveConversationLastId(imConversationLastIdBean);

            if (this.responses == null) {
                this.responses = new ArrayList<>();
            }
            this.responses.addAll(responses);
            if (more) {
                syncRemoteHistory(0);
            } else {
                // 更新列表
                if (this.responses != null && this.responses.size() > 0) {
                    List<IMMessage> imMessageList = new ArrayList<>();
                    for (IMMessageResponse imMessageResponse : this.responses) {
                        if (null != imMessageResponse) {
                            imMessageList.add(imMessageResponse.asIMMessage());
                        }
                    }
                    // Items are appended and written to the database only after the final page, so
                    // the list changes once per full sync.
                    appendMessages(imMessageList);
                    // 保存到本地
                    saveMessagesToLocal(imMessageList);
                }
                // 隐藏加载框
                hideLoading();
                // 如果有待发送的消息，则发送
                sendPendingMessage();
            }
        } else {
            hideLoading();
            sendPendingMessage();
        }
    }

    /**
     * 保存消息列表到本地
     *
     * @param imMessageList
     */
    private void saveMessagesToLocal(final List<IMMessage> imMessageList) {
        // Runs on a worker thread; each message is matched by the conversation's session id and
        // its msgId, then either updated in place or inserted. Messages with a negative msgId, or
        // any message when the session id is empty, are skipped.
        if (imMessageList != null && imMessageList.size() > 0) {
            ThreadManager.getInstance().execute(new ThreadTask(ThreadPriority.NORMAL) {
                @Override
                public void run() {
                    try {
                        for (IMMessage message : imMessageList) {
                            if (message != null) {
                                long msgId = message.getMsgId();
                                // Every message is stored under the open conversation's id, not
                                // under a session id read from the message itself.
                                String sessionId = conversation.getUuid();
                                if (TextUtils.isEmpty(sessionId) || msgId < 0) {
                                    continue;
                                }
                                IMMessage saved = AppDatabase.getInstance(AppApplication.getInstance()).messageDao().findBySessionAndMsgId(sessionId, msgId);
                                if (saved != null) {
                                    // The row is matched by its primary key, which a message built
                                    // from the server does not carry.
                                    message.setUuid(saved.getUuid());
                                    AppDatabase.getInstance(AppApplication.getInstance()).messageDao().update(message);
                                    LogUtils.logInfo("[IM]", "saveToLocal：更新 message =" + message.toString());
                                } else {
                                    // 插入数据库
                                    long rowId = AppDatabase.getInstance(AppApplication.getInstance()).messageDao().insert(message);
                                    LogUtils.logInfo("[IM]", "insertMessage：rowId=" + rowId + ",msgId=" + message.getMsgId());
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, ThreadType.NORMAL_THREAD);

        }
    }

    private void appendMessages(List<IMMessage> imMessageList) {
        // Called from the UI thread by loadLocalHistory's posted runnable; nothing happens for an
        // empty list.
        try {
            if (imMessageList != null && imMessageList.size() > 0 && messageAdapter != null) {
                messageAdapter.insertMessage(imMessageList);
                scrollToBottom();
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 插入一条用户消息
     *
     * @param content
     */
    private long insertUserMessage(String content) {
        // The id is the current clock in milliseconds, so if the clock reads T the user message
        // gets id T and its placeholder later gets T+1. The id is recorded as temporary before the
        // item is inserted, so a failed send can remove it.
        long msgId = -1;
        if (TextUtils.isEmpty(content)) {
            return msgId;
        }
        if (messageAdapter != null) {
            String sessionId = conversation.getUuid();
            msgId = System.currentTimeMillis();
            long timestamp = System.currentTimeMillis();
            IMMessage imMessage = new IMMessage();
            imMessage.setMsgId(msgId);
            imMessage.setSessionId(sessionId);
            imMessage.setContent(content);
            imMessage.setTimestamp(timestamp);
            imMessage.setUid(AppPrefs.getUserId());
            imMessage.setDirect(1);
            imMessage.setState(0);

            // 记录临时消息，后续删除
            messageAdapter.addToTempMsg(msgId);
            messageAdapter.insertMessage(imMessage);
        }
        return msgId;
    }

    /**
     * 插入一条对方正在思考消息
     *
     * @param targetMsgId
     * @param targetTimestamp
     */
    private void insertThinkingMessage(long targetMsgId, long targetTimestamp) {
        // A negative target means no user message was inserted, so no placeholder is added; a
        // non-positive timestamp is replaced with the current time.
        if (targetMsgId < 0) {
            LogUtils.logInfo("[IM]", " 插入一条ai思考中的消息: targetMsgId  is null!!!");
            return;
        }
        if (targetTimestamp <= 0) {
            targetTimestamp = System.currentTimeMillis();
        }
        LogUtils.logInfo("[IM]", "插入一条ai思考中的消息: " + "targetMsgId=" + targetMsgId + ",targetTimestamp=" + targetTimestamp);
        // 插入一条对方正在思考中的消息
        String sessionId = conversation.getUuid();
        IMMessage imMessage = new IMMessage();
        // 回复对方消息，消息id加上1
        long msgId = targetMsgId + 1;
        imMessage.setSessionId(sessionId);
        imMessage.setContent("");
        imMessage.setMsgId(msgId);
        // ai头像
        String aiAvatar = conversation.getAiAvatar();
        imMessage.setAvatar(aiAvatar);
        // 名称
        String aiName = conversation.getAiName();
        imMessage.setName(aiName);
        // 关联消息id
        imMessage.setTargetMsgId(targetMsgId);
        // 消息时间
        imMessage.setTimestamp(targetTimestamp + 1);
        // ai消息
        imMessage.setDirect(0);
        // 正在思考
        imMessage.setState(1);

        // 记录临时消息，后续删除
        messageAdapter.addToTempMsg(msgId);
        messageAdapter.insertMessage(imMessage);
        // 滚动到最底部
        scrollToBottom();
    }

    private void updateSendingState() {
        // While sending, the typing indicator takes the place of the send button; otherwise the
        // button returns.
        if (sending) {
            msgInputtingLayout.show();
            sendButton.setVisibility(View.GONE);
        } else {
            msgInputtingLayout.hide();
            sendButton.setVisibility(View.VISIBLE);
        }
    }

    private void refreshDiamondCount() {
        // Shows the token count stored in preferences, formatted for display.
        long useCount = AppPrefs.getTokenCount();
        diamondCountText.setText(NumberFormatUtils.formatNumber(useCount));
    }

    private void fillTemplateQuestions() {
        // Rebuilds the question texts from templateProblems, skipping null entries and empty
        // contents, so three problems with one empty content give two questions; a null
        // templateProblems leaves the list untouched.
        if (this.templateProblems != null) {
            if (templateQuestions == null) {
                templateQuestions = new ArrayList<>();
            }
            templateQuestions.clear();
            for (TemplateProblemsBean templateProblemsBean : templateProblems) {
                if (templateProblemsBean != null) {
                    String question = templateProblemsBean.getContent();
                    if (!TextUtils.isEmpty(question)) {
                        templateQuestions.add(question);
                    }
                }
            }
        }
    }

    /**
     * 打开ai详情页面
     */
    private void openAiDetail() {
        // Builds a minimal detail object from the conversation, with online status fixed at 1, and
        // passes it under "parcelable_obj"; nothing opens without a conversation.
        AiInfoResponse aiInfo = null;
        if (conversation != null) {
            IMConversation imConversation = conversation.asIMConversation();
            if (imConversation != null) {
                String aiName = imConversation.getAiName();
                String aiField = imConversation.getAiField();
                String aiAvatar = imConversation.getAiAvatar();
                String aiUuid = imConversation.getAiUuid();
                aiInfo = new AiInfoResponse();
                aiInfo.setAvatar(aiAvatar);
                aiInfo.setUuid(aiUuid);
                aiInfo.setName(aiName);
                aiInfo.setField(aiField);
                aiInfo.setOnlineStatus(1);
                Bundle bundle = new Bundle();
                bundle.putParcelable("parcelable_obj", aiInfo);
                startActivityWithBundle(DetailActivity.class, bundle);
            }
        }
    }

    @Override
    public void onRequestFailure(int code, String msg) {

    }

    private void scrollToBottom() {
        // Scrolls in two steps: scrollToPosition brings the last item into the layout, then the
        // posted runnable, which runs after layout, measures it and applies an offset that leaves
        // 100 px below it. For a 1600 px list and a 300 px item the offset is 1200, so the item
        // ends at 1500; if the item is still not laid out, only the first scroll takes effect.
        try {
            if (recyclerView != null && messageAdapter != null && messageAdapter.getItemCount() > 0) {
                final int position = messageAdapter.getItemCount() - 1;
                // 先滚动到指定Item
                recyclerView.scrollToPosition(position);
                // 等待recyclerView测量完成
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (layoutManager != null) {
                                // 获取指定item
                                final View view = layoutManager.findViewByPosition(position);
                                if (view != null) {
                                    // 目标item的高度
                                    int holderHeight = view.getMeasuredHeight();
                                    // 预留出一些空间
                                    int extraHeight = 100;
                                    int scrollHeight = recyclerView.getMeasuredHeight() - holderHeight - extraHeight;
                                    // 设置偏移
                                    layoutManager.scrollToPositionWithOffset(position, scrollHeight);
                                }
                            }
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAiDetailSuccess(AiInfoResponse aiInfoResponse) {
        // The remote problems replace whatever came from the intent or the cache, the questions
        // are rebuilt, and the response is stored for the next offline open.
        if (aiInfoResponse != null) {
            this.templateProblems = aiInfoResponse.getTemplateProblems();
            fillTemplateQuestions();
            // 本地保存
            saveAiToLocal(aiInfoResponse);
        }
    }

    @Override
    public void onAiDetailFailure(int code, String msg) {
        LogUtils.logInfo("[IM]", "getAiDetailFailure! code=" + code);
    }

    /**
     * 注册软键盘监听器
     */
    public void registerKeyboardListener() {
        // The listener is created once and compares the bottom of the visible window frame with
        // the root view height; a gap above a quarter of the height counts as a keyboard. For a
        // 2000 px screen, a visible bottom of 1200 gives 800, above 500, so the list scrolls if
        // the height changed; a gap of 100 resets the height to 0.
        if (layoutListener == null) {
            layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    try {
                        if (rootLayout != null) {
                            Rect r = new Rect();
                            // get rootLayout visible rect,高度为可见界面高度
                            rootLayout.getWindowVisibleDisplayFrame(r);
                            // 获取可见界面高度
                            int visibleHeight = r.bottom;
                            // 获取屏幕高度
                            int screenHeight = rootLayout.getRootView().getHeight();
                            // 屏幕高度和可见界面高度差
                            int diff = screenHeight - visibleHeight;
                            if (diff > (screenHeight / 4)) {
                                if (keyboardHeight != diff) {
                                    keyboardHeight = diff;
                                    scrollToBottom();
                                }
                            } else {
                                keyboardHeight = 0;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
        }
        // rootLayout must already be bound, so this has to run after bindViews.
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }
}
