/*
 * Robolectric tests of the chat screen, each opened through openChat. openChat signs in,
 * optionally lets another device spend gems and marks the e-mail verified, waits for the user-info
 * fetch, then opens the first Discover bot and taps "chat now". Helpers change server state behind
 * the app's back with plain OkHttp form posts, and read the server's gem count through
 * ReplacementServer. They also read the chat list's rows after forcing a layout, and read stored
 * messages from the database on a pool thread. Tests cover a normal send-and-reply round, the
 * local 35-gem check, the e-mail verification gate and a server refusal with code 1041.
 */
package com.ai.chat;

import static com.ai.chat.AppHost.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.prefs.AppPrefs;

import com.ai.chat.data.db.AppDatabase;
import com.ai.chat.entity.db.IMMessage;
import com.ai.chat.entity.response.IMConversationResponse;
import com.ai.chat.module.chat.ChatActivity;
import com.ai.chat.module.detail.DetailActivity;
import com.ai.chat.module.main.MainActivity;
import com.ai.chat.module.pay.PayForConsumeActivity;
import com.ai.chat.service.FetchUserInfoService;
import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hiai.chat.chatgpt.ai.chatbot.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import backend.ReplacementServer;
import dialog.EmailVerifyDialog;
import dialog.InspirationDialog;
import dialog.LoginTipDialog;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Chatting with a bot, opened from its detail page. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /**
     * Static so the static helpers such as gems() can read it. It is reassigned in every setUp to
     * the server of the fresh AppHost.
     */
    private static ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        AppHost.reset();
        server = AppHost.server();
    }

    /**
     * Signed in; another device of the account spends gems if asked; verified if asked (the user's click on the
     * link, then the user-info fetch the app makes); then Discover, the first bot's page and "chat now".
     */
    static ChatActivity openChat(String email, int spentElsewhere, boolean verified) throws Exception {
        MainActivity main = SignInTest.signIn(email, "secret6");
        // Spending happens before the info fetch, so the count awaited below is the server's count
        // after spending.
        spendElsewhere(spentElsewhere);
        if (verified) {
            FirebaseAuth.getInstance().verifyEmail(email);
        }
        // The fetch is started explicitly so the preferences catch up with the server. The wait
        // checks both the count and the verified flag, so values left over from sign-in do not
        // pass it.
        FetchUserInfoService.startFetchUserInfo(AppHost.app());
        AppHost.waitUntil("the user's info", () -> AppPrefs.getTokenCount() == gems(email) && AppPrefs.isEmailVerified() == verified);
        RecyclerView bots = main.findViewById(R.id.recycler_view);
        AppHost.waitUntil("the bots", () -> bots.getChildCount() > 0);
        assertTrue(AppHost.tap(bots.getChildAt(0)));
        TextView chatNow = screen(DetailActivity.class).findViewById(R.id.tv_chat_now);
        // "Chat now" is enabled only once the detail page has its data, so tapping earlier would
        // do nothing.
        AppHost.waitUntil("chat now", chatNow::isEnabled);
        assertTrue(AppHost.tap(chatNow));
        return screen(ChatActivity.class);
    }

    /** Another device of the same account sends messages to the second bot, straight to the server. */
    static void spendElsewhere(int messages) throws Exception {
        // Zero needs no login, so tests that spend nothing make no extra server calls.
        if (messages == 0) {
            return;
        }
        // A freshly forced id token is exchanged at login for an X-User-Token, giving this second
        // device its own session on the same account.
        String idToken = FirebaseAuth.getInstance().getCurrentUser().getIdToken(true).getResult().getToken();
        String token = post("api/user/login", "", "idToken=" + idToken).header("X-User-Token");
        // The second bot (index 1 of a two-item page) is used, so the spending never touches the
        // first bot's chat that openChat opens.
        String bot = json(post("api/ai/page", token, "pageSize=2")).getAsJsonArray("data").get(1).getAsJsonObject().get("uuid").getAsString();
        String session = json(post("api/im/session/create", token, "otherUuids=" + bot)).getAsJsonObject("data").get("uuid").getAsString();
        for (int i = 0; i < messages; i++) {
            // The msg field is itself form-encoded "content=hi" (%3D is '='). Every send must
            // answer code 200, so the full number of messages is known to be charged.
            assertEquals(200, json(post("api/im/send", token, "sessionUuid=" + session + "&msg=content%3Dhi")).get("code").getAsInt());
        }
    }

    static Response post(String path, String token, String form) throws Exception {
        // Every call is a form POST with the X-User-Token header. The form string must already be
        // URL-encoded.
        return new OkHttpClient().newCall(new Request.Builder().url(AppHost.app().getString(R.string.api_base_url) + path)
                .header("X-User-Token", token).post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), form)).build()).execute();
    }

    static JsonObject json(Response response) throws Exception {
        // The body can be read only once, so each Response is parsed a single time.
        return JsonParser.parseString(response.body().string()).getAsJsonObject();
    }

    static long gems(String email) {
        // The server's own gem count under iap.tokenCount, independent of what the app shows.
        return server.findUserByEmail(email).getAsJsonObject("iap").get("tokenCount").getAsLong();
    }

    static void send(ChatActivity chat, String text) throws InterruptedException {
        ((EditText) chat.findViewById(R.id.et_input)).setText(text);
        assertTrue(AppHost.tap(chat.findViewById(R.id.iv_send)));
    }

    /** The rows the chat list shows, a thinking row as "…". */
    static List<String> rows(ChatActivity chat) {
        RecyclerView list = chat.findViewById(R.id.recycler_view);
        // An exact height of 100000 pixels gives every row a child view. Otherwise RecyclerView
        // only has children for the rows that fit on screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100_000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 100_000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View thinking = list.getChildAt(i).findViewById(R.id.tv_thinking);
            // A row whose tv_thinking is visible is the pending reply placeholder. A row without
            // that view counts as an ordinary message and is read from tv_content.
            boolean isThinking = thinking != null && thinking.getVisibility() == View.VISIBLE;
            rows.add(isThinking ? "…" : ((TextView) list.getChildAt(i).findViewById(R.id.tv_content)).getText().toString());
        }
        return rows;
    }

    static String session(ChatActivity chat) {
        // The session uuid comes from the conversation the chat screen was opened with.
        return ((IMConversationResponse) chat.getIntent().getParcelableExtra("parcelable_obj")).getUuid();
    }

    static List<String> stored(String session) {
        List<String> contents = new ArrayList<>();
        // The query runs on a pool thread and is joined, so the read stays off the test's main
        // thread.
        for (IMMessage m : CompletableFuture.supplyAsync(() -> AppDatabase.getInstance(AppHost.app()).messageDao().findBySessionId(session)).join()) {
            contents.add(m.getContent());
        }
        return contents;
    }

    static boolean sending(ChatActivity chat) {
        // The send button is hidden while a message is in flight, so a button that is not visible
        // means a send is in progress.
        return chat.findViewById(R.id.iv_send).getVisibility() != View.VISIBLE;
    }

    @Test
    public void sendsTwoMessagesAndReopensWithTheFour() throws Exception {
        String email = "chat1@example.com";
        ChatActivity chat = openChat(email, 0, true);
        TextView balance = chat.findViewById(R.id.tv_diamond_count);
        assertEquals(String.valueOf(gems(email)), balance.getText().toString());

        send(chat, "");
        assertEquals("an empty message is not sent", List.of(), rows(chat));

        List<String> shown = new ArrayList<>();
        for (String text : List.of("hello", "what time is it")) {
            long before = gems(email);
            send(chat, text);
            shown.add(text);
            // While waiting, the rows are everything shown so far plus one thinking row at the
            // end.
            List<String> thinking = new ArrayList<>(shown);
            thinking.add("…");
            assertEquals(thinking, rows(chat));
            assertTrue(sending(chat));

            AppHost.waitUntil("the reply", () -> !rows(chat).contains("…"));
            String reply = rows(chat).get(shown.size());
            // The local server's reply quotes the text and contains it reversed. For example,
            // "hello" must yield a reply containing "\"hello\"" and "olleh".
            assertTrue(reply, reply.contains("\"" + text + "\"") && reply.contains(new StringBuilder(text).reverse()));
            shown.add(reply);
            assertEquals(shown, rows(chat));
            assertFalse(sending(chat));
            // Strictly lower: each send must cost gems on the server, and the label must then show
            // the new server count.
            assertTrue("the server charged", gems(email) < before);
            assertEquals(String.valueOf(gems(email)), balance.getText().toString());
        }
        String session = session(chat);
        // Two sends, each storing the user's message and the reply, make four stored rows.
        AppHost.waitUntil("both messages of each send stored", () -> stored(session).size() == 4);
        assertEquals(shown, stored(session));

        // layout_left leads back to the main screen. The bot is then reopened the same way
        // openChat does.
        assertTrue(AppHost.tap(chat.findViewById(R.id.layout_left)));
        MainActivity main = screen(MainActivity.class);
        assertTrue(AppHost.tap(((RecyclerView) main.findViewById(R.id.recycler_view)).getChildAt(0)));
        TextView chatNow = screen(DetailActivity.class).findViewById(R.id.tv_chat_now);
        AppHost.waitUntil("chat now", chatNow::isEnabled);
        assertTrue(AppHost.tap(chatNow));
        ChatActivity again = screen(ChatActivity.class);
        AppHost.waitUntil("the history", () -> rows(again).size() == 4);
        // An extra step after the history arrives lets any later change show before the rows are
        // compared.
        AppHost.step();
        assertEquals(shown, rows(again));
        assertEquals(shown, stored(session));
    }

    @Test
    public void balanceUnder35ShowsTheGetGemsDialogAndSendsNothing() throws Exception {
        String email = "chat2@example.com";
        // Seventeen messages spent elsewhere leave the account under 35 gems, as checked next. The
        // user-info fetch in openChat puts that low count into the preferences.
        ChatActivity chat = openChat(email, 17, true);
        long gems = gems(email);
        assertTrue(gems < 35);

        // The app refuses locally: it shows the get-gems dialog, adds no row, and makes no charge
        // on the server.
        send(chat, "hello");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LoginTipDialog && dialog.isShowing());
        assertEquals(List.of(), rows(chat));
        AppHost.step();
        assertEquals(gems, gems(email));

        // Confirming the dialog leads to the pay screen.
        assertTrue(AppHost.tap(dialog.findViewById(R.id.tv_confirm)));
        screen(PayForConsumeActivity.class);
    }

    @Test
    public void unverifiedEmailShowsTheVerifyDialogAndResendsOnce() throws Exception {
        String email = "chat3@example.com";
        ChatActivity chat = openChat(email, 0, false);
        long gems = gems(email);

        // The loop's first pass expects the verify dialog already showing, so picking a question
        // both fills the input and tries to send.
        assertTrue(AppHost.tap(chat.findViewById(R.id.layout_inspiration)));
        Dialog inspiration = ShadowDialog.getLatestDialog();
        assertTrue(inspiration instanceof InspirationDialog && inspiration.isShowing());
        RecyclerView questions = inspiration.findViewById(R.id.recycler_view);
        AppHost.waitUntil("the bot's questions", () -> questions.getChildCount() > 0);
        TextView question = questions.getChildAt(0).findViewById(R.id.tv_content);
        assertTrue(AppHost.tap(questions.getChildAt(0)));
        assertEquals(question.getText().toString(), ((EditText) chat.findViewById(R.id.et_input)).getText().toString());

        // In each of two rounds, resend is tapped and send is tapped again. The sent-mail count
        // stays at 1, so a repeated resend in one run sends nothing more, while every send attempt
        // still reopens the dialog.
        for (int i = 0; i < 2; i++) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof EmailVerifyDialog && dialog.isShowing());
            assertEquals(email, ((TextView) dialog.findViewById(R.id.tv_email)).getText().toString());
            assertTrue(AppHost.tap(dialog.findViewById(R.id.tv_resend)));
            AppHost.step();
            assertEquals("sent once a run", 1, FirebaseAuth.getInstance().getVerificationEmailCount());
            assertTrue(AppHost.tap(chat.findViewById(R.id.iv_send)));
        }
        // Nothing was shown and, after a step, nothing was charged.
        assertEquals(List.of(), rows(chat));
        AppHost.step();
        assertEquals(gems, gems(email));
    }

    @Test
    public void serverAnswer1041ShowsTheGetGemsDialogAndFreesTheInput() throws Exception {
        String email = "chat4@example.com";
        ChatActivity chat = openChat(email, 0, true);
        spendElsewhere(20); // the server now holds too few gems for a message; the app still shows 200
        // The preferences still hold at least 35, so the local check passes and the request
        // reaches the server, which refuses it.
        assertTrue(AppPrefs.getTokenCount() >= 35);

        send(chat, "hello");
        // The message and a thinking row appear at once, before the server answers.
        assertEquals(List.of("hello", "…"), rows(chat));
        AppHost.waitUntil("the get-gems dialog", () -> ShadowDialog.getLatestDialog() instanceof LoginTipDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(sending(chat));
        // After the refusal, the optimistic row is removed from the list and nothing is stored for
        // the session.
        AppHost.waitUntil("the failed message removed", () -> rows(chat).isEmpty());
        assertEquals(List.of(), stored(session(chat)));
    }
}
