/*
 * Calls the presenters directly with views built by java.lang.reflect.Proxy, so each view callback
 * is recorded in calls instead of updating a screen. answer runs the app until a callback is
 * recorded, checks its method name and returns its arguments, so each request is paired with the
 * next recorded answer in order. Every test signs in a new Firebase account through
 * LoginPresenter, except the first half of the token test. The tests check charging per reply,
 * cursor paging, how code 1000 is handled, and receipt crediting and lookup against the server's
 * stored records.
 */
package com.ai.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.chat.presenter.AiInfoPagePresenter;
import app.chat.presenter.DeleteAccountPresenter;
import app.chat.presenter.IapCheckPresenter;
import app.chat.presenter.IapUploadPresenter;
import app.chat.presenter.LoginPresenter;
import app.chat.presenter.SendMessagePresenter;
import app.chat.presenter.UserInfoPresenter;
import app.prefs.AppPrefs;
import app.util.Md5Utils;
import app.view.IMServiceView;
import contract.AiInfoPageView;
import contract.IMHistoryView;
import contract.SessionView;
import presenter.IMHistoryPresenterImpl;
import presenter.IapInfoPresenter;
import presenter.SessionPresenter;
import ui.AuthView;
import view.DeleteAccountView;
import view.IapCheckView;
import view.IapConsumeView;
import view.IapUploadView;
import view.UserInfoView;

import com.ai.chat.entity.common.IAPGemsBean;
import com.ai.chat.entity.common.IMMessageContentBean;
import com.ai.chat.entity.common.PageBean;
import com.ai.chat.entity.request.CommonIDRequest;
import com.ai.chat.entity.request.DeleteAccountRequest;
import com.ai.chat.entity.request.IAPCheckExistRequest;
import com.ai.chat.entity.request.IAPUploadInfoRequest;
import com.ai.chat.entity.request.IMSendMessageRequest;
import com.ai.chat.entity.request.LoginRequest;
import com.ai.chat.entity.request.PageRequest;
import com.ai.chat.entity.response.AiInfoResponse;
import com.ai.chat.entity.response.IAPCheckExistResponse;
import com.ai.chat.entity.response.IMConversationResponse;
import com.ai.chat.entity.response.IMMessageResponse;
import com.ai.chat.entity.response.IMSendMessageResponse;
import com.ai.chat.entity.response.UserInfoResponse;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the server calls rest on, through the presenters against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class ServerCallsTest {

    /** What the presenters told their views, loading aside: the method name, then its arguments. */
    private final List<Object[]> calls = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Clears shared state so every email below names a new account.
        AppHost.reset();
    }

    @SuppressWarnings("unchecked")
    private <T> T view(Class<T> type) {
        // Works for any interface type: the proxy implements it and sends every call through this
        // handler.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            // Object methods such as equals, hashCode and toString are answered by the test
            // instance and never recorded.
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(this, args);
            }
            // Methods whose names end in Loading are skipped, so showing or hiding loading cannot
            // be mistaken for an answer.
            if (!method.getName().endsWith("Loading")) {
                // A call with no arguments arrives with args null and is recorded as the method
                // name alone.
                List<Object> call = new ArrayList<>(Arrays.asList(args == null ? new Object[0] : args));
                call.add(0, method.getName());
                calls.add(call.toArray());
            }
            return null;
        });
    }

    /** Runs the app until a view hears back, checks which call it was, and gives its arguments. */
    private Object[] answer(String expected) {
        // Waits until something is recorded, then takes the oldest call; a different method name
        // fails with the whole call printed.
        AppHost.waitUntil(expected, () -> !calls.isEmpty());
        Object[] call = calls.remove(0);
        assertEquals(Arrays.toString(call), expected, call[0]);
        // Drops the method name, so index 0 is the callback's first argument.
        return Arrays.copyOfRange(call, 1, call.length);
    }

    /** A new account signed in through LoginPresenter, as the sign-in screen does it. */
    private UserInfoResponse signIn(String email) {
        // Creates the Firebase user, whose ID token is then sent in the login request.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret1");
        LoginRequest request = new LoginRequest();
        // getResult is read at once, so the token task must already be complete here.
        request.setIdToken(FirebaseAuth.getInstance().getCurrentUser().getIdToken(true).getResult().getToken());
        new LoginPresenter(view(AuthView.class)).login(request);
        return (UserInfoResponse) answer("onLoginSuccess")[0];
    }

    private String createSession(String bot) {
        CommonIDRequest request = new CommonIDRequest();
        // The session's only other member is the given bot; the new session's uuid comes back.
        request.setOtherUuids(Arrays.asList(bot));
        new SessionPresenter(view(SessionView.class)).createSession(request);
        return ((IMConversationResponse) answer("onCreateSessionSuccess")[0]).getUuid();
    }

    private static IMSendMessageRequest message(String session, String text) {
        IMMessageContentBean content = new IMMessageContentBean();
        content.setContent(text);
        IMSendMessageRequest request = new IMSendMessageRequest();
        request.setMsg(content);
        request.setSessionUuid(session);
        return request;
    }

    private static IAPUploadInfoRequest purchase(String product, String token) {
        IAPUploadInfoRequest request = new IAPUploadInfoRequest();
        // The package name is fixed; product and token vary so purchases can be told apart.
        request.setPackageName("com.hiai.chat.chatgpt.ai.chatbot");
        request.setSubscriptionId(product);
        request.setPurchaseToken(token);
        return request;
    }

    @Test
    public void eachReplyIsChargedWhatItReportsUntilTheBalanceIsShortThen1041() throws Exception {
        // The starting balance comes from the login answer.
        long balance = signIn("charge@example.com").getIap().getTokenCount();
        String session = createSession("bot-theo");
        SendMessagePresenter send = new SendMessagePresenter(view(IMServiceView.class));
        int replies = 0;
        int cost = 0;
        String lastReply = "";
        // Keeps sending while the balance covers the last reply's cost; cost starts at 0, so the
        // first message is always sent. Each reply must charge a positive amount and report the
        // balance minus it: a balance of 100 and a cost of 7 leaves 93.
        for (; balance >= cost; replies++) {
            send.sendMessage(message(session, "dinner idea " + replies), null);
            IMSendMessageResponse reply = (IMSendMessageResponse) answer("onSendSuccess")[0];
            cost = reply.getToken().getUseTokenCount();
            assertTrue(cost > 0);
            assertEquals(balance - cost, reply.getToken().getTokenCount());
            assertNotEquals("the reply follows the message", lastReply, reply.getMsgContent());
            // The user's message gets a smaller id than the bot's answer to it.
            assertTrue(reply.getSendId() < reply.getAnswerId());
            balance = reply.getToken().getTokenCount();
            lastReply = reply.getMsgContent();
        }

        // Once the balance is below the last cost, the next message is refused with 1041.
        send.sendMessage(message(session, "one more"), null);
        assertEquals(1041, answer("onSendFailed")[0]);
        assertEquals("the refused message costs nothing", balance,
                AppHost.server().findUserByEmail("charge@example.com").getAsJsonObject("iap").get("tokenCount").getAsLong());
        PageRequest history = new PageRequest();
        history.setSessionUuid(session);
        history.setPageSize(100);
        new IMHistoryPresenterImpl(view(IMHistoryView.class)).loadMessages(history);
        // History holds a message and a reply for each charged round, so 2 per reply, and nothing
        // for the refused message.
        assertEquals("nor is it kept", 2 * replies, ((List<?>) answer("onHistoryLoaded")[0]).size());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void pagesFollowLastIdToTheEnd() {
        signIn("pages@example.com");
        List<String> bots = new ArrayList<>();
        PageRequest request = new PageRequest();
        // A page size of 3 over four bots needs two pages, the second reached through the first
        // page's lastId.
        request.setPageSize(3);
        AiInfoPagePresenter catalogue = new AiInfoPagePresenter(view(AiInfoPageView.class));
        PageBean page;
        do {
            catalogue.loadPage(request);
            Object[] loaded = answer("onPageLoaded");
            for (AiInfoResponse bot : (List<AiInfoResponse>) loaded[0]) {
                bots.add(bot.getUuid());
            }
            page = (PageBean) loaded[1];
            // The next request continues after this page's last id; the loop ends once haveMore is
            // not 1.
            request.setLastId(page.getLastId());
        } while (page.getHaveMore() == 1);
        assertEquals(Arrays.asList("bot-aria", "bot-max", "bot-luna", "bot-theo"), bots);

        String session = createSession("bot-aria");
        SendMessagePresenter send = new SendMessagePresenter(view(IMServiceView.class));
        for (String text : new String[]{"Lisbon", "Porto", "Faro"}) {
            send.sendMessage(message(session, text), null);
            answer("onSendSuccess");
        }
        PageRequest history = new PageRequest();
        history.setSessionUuid(session);
        history.setPageSize(2);
        // Direction 0 with no cursor reads from the oldest message forward, two per page, over the
        // six messages of three rounds.
        history.setDirection(0);
        IMHistoryPresenterImpl messages = new IMHistoryPresenterImpl(view(IMHistoryView.class));
        List<String> texts = new ArrayList<>();
        long lastId = 0;
        do {
            messages.loadMessages(history);
            Object[] loaded = answer("onHistoryLoaded");
            for (IMMessageResponse m : (List<IMMessageResponse>) loaded[0]) {
                // Ids must rise across pages, so no message repeats or comes out of order.
                assertTrue("oldest first", m.getId() > lastId);
                lastId = m.getId();
                // Role 1 marks the bot's replies, which are recorded as bot so their text need not
                // be known.
                texts.add(m.getUser().getRole() == 1 ? "bot" : m.getMsgContent());
            }
            page = (PageBean) loaded[1];
            history.setLastId(page.getLastId());
        } while (page.getHaveMore() == 1);
        assertEquals(Arrays.asList("Lisbon", "bot", "Porto", "bot", "Faro", "bot"), texts);
        // The final cursor is the id of the last message returned, as a string.
        assertEquals(String.valueOf(lastId), page.getLastId());

        // A request past the end still gets an answer, with an empty list.
        messages.loadMessages(history);
        assertEquals("nothing new after the cursor", 0, ((List<?>) answer("onHistoryLoaded")[0]).size());
    }

    @Test
    public void anUnknownOrDeletedTokenIsAnswered1000AndForgotten() throws Exception {
        // A token the server never issued.
        AppPrefs.setUserToken("no-such-token");
        UserInfoPresenter info = new UserInfoPresenter(view(UserInfoView.class));
        info.getUserInfo(new CommonIDRequest());
        // The code is the second argument of the failure callback, and the stored token ends
        // empty.
        assertEquals(1000, answer("onFetchUserInfoFailure")[1]);
        assertEquals("", AppPrefs.getUserToken());

        signIn("leaving@example.com");
        // After the account is deleted through its presenter, the user is gone from the server.
        // The same user info request then gets 1000, and the stored token again ends empty.
        new DeleteAccountPresenter(view(DeleteAccountView.class)).deleteAccount(new DeleteAccountRequest());
        answer("onDeleteAccountSuccess");
        assertNull(AppHost.server().findUserByEmail("leaving@example.com"));
        info.getUserInfo(new CommonIDRequest());
        assertEquals(1000, answer("onFetchUserInfoFailure")[1]);
        assertEquals("", AppPrefs.getUserToken());
    }

    @Test
    public void aReceiptIsCreditedOnceAndKnownOnceUploaded() {
        long start = signIn("buyer@example.com").getIap().getTokenCount();
        IapUploadPresenter gems = new IapUploadPresenter(view(IapConsumeView.class));
        // The product hiai_500_gems adds 500; uploading the same purchase token twice still
        // reports start + 500.
        IAPUploadInfoRequest bought = purchase("hiai_500_gems", "server-calls-gems-1");
        gems.upload(bought);
        assertEquals(start + 500, ((IAPGemsBean) answer("onConsumeSuccess")[0]).getTokenCount());
        gems.upload(bought);
        assertEquals("the same purchase again", start + 500, ((IAPGemsBean) answer("onConsumeSuccess")[0]).getTokenCount());

        IAPCheckExistRequest check = new IAPCheckExistRequest();
        // The lookup key is the MD5 of the subscription's purchase token; it reports 0 before the
        // upload of that token and 1 after it.
        check.setReceiptMd5(Md5Utils.md5("server-calls-sub-1"));
        IapCheckPresenter checker = new IapCheckPresenter(view(IapCheckView.class));
        checker.checkExist(check, null);
        assertEquals(0, ((IAPCheckExistResponse) answer("onCheckExistSuccess")[0]).getExist());
        new IapInfoPresenter(view(IapUploadView.class)).sendInfo(purchase("hiai.premium", "server-calls-sub-1"));
        answer("onUploadSuccess");
        checker.checkExist(check, null);
        assertEquals(1, ((IAPCheckExistResponse) answer("onCheckExistSuccess")[0]).getExist());
    }
}
