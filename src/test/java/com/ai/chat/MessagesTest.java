/*
 * Robolectric tests of the Messages tab (tab1) of the main screen. Users are created already
 * verified and then signed in through the app. Chats are started by opening the detail page with a
 * bare bot uuid. Each send waits until the gem count in the preferences drops, taking that as the
 * reply having arrived, then leaves the chat. Row texts are read after a forced phone-sized
 * layout. saved() reads the user's conversations from the database on a separate thread. The first
 * test also holds the server object's monitor to show that the saved list appears before the
 * server's answer.
 */
package com.ai.chat;

import static com.ai.chat.AppHost.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.prefs.AppPrefs;
import app.util.DateFormatUtils;

import com.ai.chat.data.db.AppDatabase;
import com.ai.chat.entity.db.IMConversation;
import com.ai.chat.entity.response.AiInfoResponse;
import com.ai.chat.entity.response.IMConversationResponse;
import com.ai.chat.module.chat.ChatActivity;
import com.ai.chat.module.detail.DetailActivity;
import com.ai.chat.module.main.MainActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.hiai.chat.chatgpt.ai.chatbot.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.FutureTask;

/** The Messages tab lists the user's conversations and follows the chats. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    @Before
    public void setUp() throws Exception {
        AppHost.reset();
    }

    /** A signed-in user whose e-mail is verified, so the chat screen lets them send. */
    private static MainActivity verifiedUser(String email) {
        // The account is created and verified, then signed out, so sign-in goes through the app's
        // own flow with an account that is already verified.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret7");
        FirebaseAuth.getInstance().verifyEmail(email);
        FirebaseAuth.getInstance().signOut();
        return SignInTest.signIn(email, "secret7");
    }

    /** Opens the bot's page as Discover does and starts a chat there. */
    private static ChatActivity startChat(String botUuid) {
        AiInfoResponse bot = new AiInfoResponse();
        bot.setUuid(botUuid);
        AppHost.start(new Intent(AppHost.app(), DetailActivity.class).putExtra("parcelable_obj", bot));
        DetailActivity detail = screen(DetailActivity.class);
        View chatNow = detail.findViewById(R.id.tv_chat_now);
        AppHost.waitUntil("the bot's page", chatNow::isEnabled);
        click(chatNow);
        return screen(ChatActivity.class);
    }

    /** Types and sends in the chat, waits for the reply and leaves the chat. */
    private static void send(ChatActivity chat, String text) {
        // The count before sending. The wait below treats any lower count as the reply having been
        // charged and arrived.
        long gems = AppPrefs.getTokenCount();
        ((EditText) chat.findViewById(R.id.et_input)).setText(text);
        click(chat.findViewById(R.id.iv_send));
        AppHost.waitUntil("the reply", () -> AppPrefs.getTokenCount() < gems);
        // Finishing the chat and stepping brings the main screen back on top before the next
        // action.
        chat.finish();
        AppHost.step();
    }

    private static void click(View view) {
        AppHost.tap(view);
        AppHost.step();
    }

    private static RecyclerView list(MainActivity main) {
        // Stepping after showTab lets the fragment create its view before it is looked up.
        main.showTab(1);
        AppHost.step();
        return main.getSupportFragmentManager().findFragmentByTag("tab1").getView().findViewById(R.id.recycler_view);
    }

    /** The text of a view in the list's row (rows laid out as on a phone screen). */
    private static String text(RecyclerView list, int row, int id) {
        // A 1080×1920 layout gives views to the visible rows. findViewByPosition returns null for
        // a row that was not laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return ((TextView) list.getLayoutManager().findViewByPosition(row).findViewById(id)).getText().toString();
    }

    /** The user's conversations in the database, read off the main thread as the app reads them. */
    private static List<IMConversation> saved() {
        // The query runs on its own thread and get() blocks until it finishes. The tests compare
        // its order with the list's rows.
        FutureTask<List<IMConversation>> read = new FutureTask<>(
                () -> AppDatabase.getInstance(AppHost.app()).conversationDao().findByUuid(AppPrefs.getUserId()));
        new Thread(read).start();
        try {
            return read.get();
        } catch (Exception e) {
            // Checked exceptions from the task are rethrown as an AssertionError, so a failed read
            // fails the test.
            throw new AssertionError(e);
        }
    }

    @Test
    public void chatsAreListedNewestFirstAndSendingMovesOneToTheTop() throws Exception {
        MainActivity main = verifiedUser("messages-two@example.com");
        send(startChat("bot-aria"), "hello aria");
        send(startChat("bot-max"), "hello max");

        // the user comes back: the tab shows the server's list, and the database keeps it
        main.finish();
        AppHost.step();
        AppHost.launch();
        RecyclerView list = list(screen(MainActivity.class));
        // Newest first: Max was written to last, so it is row 0.
        AppHost.waitUntil("the server's list", () -> list.getAdapter().getItemCount() == 2
                && text(list, 0, R.id.tv_msg).contains("hello max"));
        assertEquals("Max", text(list, 0, R.id.tv_ai_name));
        assertEquals("Aria", text(list, 1, R.id.tv_ai_name));
        assertTrue(text(list, 1, R.id.tv_msg).contains("\"hello aria\""));
        // Waiting for the second saved row's last message makes sure the database write has
        // finished before it is read.
        AppHost.waitUntil("the list saved", () -> saved().get(1).getLastMsg() != null);
        List<IMConversation> saved = saved();
        // The time label is the saved timestamp formatted by DateFormatUtils.formatTime.
        assertEquals(DateFormatUtils.formatTime(saved.get(0).getTimestamp()), text(list, 0, R.id.tv_time));

        // Tapping a row opens the chat for that row's session, here Aria's.
        list.getLayoutManager().findViewByPosition(1).performClick();
        AppHost.step();
        ChatActivity chat = screen(ChatActivity.class);
        IMConversationResponse opened = chat.getIntent().getParcelableExtra("parcelable_obj");
        assertEquals(saved.get(1).getSessionId(), opened.getUuid());
        assertEquals("Aria", ((TextView) chat.findViewById(R.id.tv_ai_name)).getText().toString());
        // Sending in Aria's chat moves Aria to the top of the already open list, and Max drops to
        // row 1.
        send(chat, "once more");
        screen(MainActivity.class);
        assertEquals("Aria", text(list, 0, R.id.tv_ai_name));
        assertTrue(text(list, 0, R.id.tv_msg).contains("\"once more\""));
        assertEquals("Max", text(list, 1, R.id.tv_ai_name));

        // Tapping a row's avatar opens the bot's detail page instead of the chat.
        list.getLayoutManager().findViewByPosition(1).findViewById(R.id.iv_avatar).performClick();
        AppHost.step();
        DetailActivity detail = screen(DetailActivity.class);
        assertEquals("bot-max", ((AiInfoResponse) detail.getIntent().getParcelableExtra("parcelable_obj")).getUuid());

        // next start, the server held busy (its lock): the database's list shows at once, the server's after
        detail.finish();
        AppHost.top().finish();
        AppHost.step();
        RecyclerView again;
        // While this block holds the server object's monitor, the server's answer is held back, so
        // only the list saved in the database can appear. That list still shows Max first.
        synchronized (AppHost.server()) {
            AppHost.launch();
            again = list(screen(MainActivity.class));
            AppHost.waitUntil("the saved list", () -> again.getAdapter().getItemCount() == 2);
            assertEquals("Max", text(again, 0, R.id.tv_ai_name));
        }
        // Once the monitor is released the server answers, and Aria rises to the top with the
        // latest message.
        AppHost.waitUntil("the server's list", () -> text(again, 0, R.id.tv_ai_name).equals("Aria"));
        assertTrue(text(again, 0, R.id.tv_msg).contains("\"once more\""));
    }

    @Test
    public void newUserSeesTheEmptyViewUntilAChatStarts() {
        MainActivity main = verifiedUser("messages-new@example.com");
        RecyclerView list = list(main);
        View empty = main.getSupportFragmentManager().findFragmentByTag("tab1").getView().findViewById(R.id.layout_no_data);
        // A new user has no conversations, so the empty view shows.
        AppHost.waitUntil("the empty view", () -> empty.getVisibility() == View.VISIBLE);
        assertEquals(0, list.getAdapter().getItemCount());

        send(startChat("bot-luna"), "hi luna");
        screen(MainActivity.class);
        // After one chat, and without a relaunch, the list has one row and the empty view is
        // hidden.
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Luna", text(list, 0, R.id.tv_ai_name));
        assertTrue(text(list, 0, R.id.tv_msg).contains("\"hi luna\""));
    }
}
