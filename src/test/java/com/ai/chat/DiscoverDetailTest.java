/*
 * Robolectric tests of the Discover grid and a bot's detail page against the local server's four
 * bots, run with a tall screen so every grid row gets a view. grid() waits until the names match
 * BOTS in order. page() drives the fragment's own presenter with a chosen cursor and page size, so
 * paging can be exercised although the app's own page size fetches all four bots at once. Tests
 * cover pull-to-refresh and load-more, creating a session once and reusing it from the detail
 * page, and reading a bot back from the database when the server no longer answers.
 */
package com.ai.chat;

import static com.ai.chat.AppHost.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.chat.presenter.AiInfoPagePresenter;
import app.prefs.AppPrefs;

import com.ai.chat.data.db.AppDatabase;
import com.ai.chat.entity.db.AiBot;
import com.ai.chat.entity.request.PageRequest;
import com.ai.chat.entity.response.AiInfoResponse;
import com.ai.chat.entity.response.IMConversationResponse;
import com.ai.chat.module.chat.ChatActivity;
import com.ai.chat.module.detail.DetailActivity;
import com.ai.chat.module.main.MainActivity;
import com.ai.chat.module.main.discover.DiscoverFragment;
import com.ai.chat.module.pay.PayForConsumeActivity;
import com.hiai.chat.chatgpt.ai.chatbot.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;

/** The Discover grid and a bot's detail page. A tall screen, so every row is laid out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h1600dp")
public class DiscoverDetailTest {

    /**
     * The server's bots in grid order. openBot uses indexOf on this list to find a bot's grid
     * position.
     */
    private static final List<String> BOTS = Arrays.asList("Aria", "Max", "Luna", "Theo");

    @Before
    public void setUp() throws Exception {
        AppHost.reset();
    }

    /** The texts of the list's laid-out rows, in order. */
    static List<String> rows(RecyclerView list, int textId) {
        // Reads only laid-out children, which is why the class asks for a tall screen.
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    static String text(DetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    static RecyclerView grid(MainActivity main) {
        // tab0 holds the Discover fragment. The wait also makes sure the first load has filled the
        // grid.
        RecyclerView grid = main.getSupportFragmentManager().findFragmentByTag("tab0").getView().findViewById(R.id.recycler_view);
        AppHost.waitUntil("the grid", () -> rows(grid, R.id.tv_ai_name).equals(BOTS));
        return grid;
    }

    /** Taps the bot on the grid and waits for its detail, the server's answer included. */
    static DetailActivity openBot(MainActivity main, String name) {
        RecyclerView grid = grid(main);
        // The child index is the bot's place in BOTS. For example, "Luna" is child 2.
        grid.getChildAt(BOTS.indexOf(name)).performClick();
        DetailActivity detail = screen(DetailActivity.class);
        AppHost.waitUntil("chat now", () -> detail.findViewById(R.id.tv_chat_now).isEnabled());
        return detail;
    }

    /** A page the fragment's own presenter asks for. */
    static void page(DiscoverFragment discover, String lastId, int size) {
        PageRequest request = new PageRequest();
        request.setLastId(lastId);
        request.setPageSize(size);
        // A new presenter bound to the same fragment delivers its page to the fragment, as if the
        // fragment had asked for it.
        new AiInfoPagePresenter(discover).loadPage(request);
    }

    /** Two bots after the given one, as a first page (the app asks for 40 a page and the server has four). */
    static void firstPageOfTwo(DiscoverFragment discover, RecyclerView grid, String after, List<String> expected) {
        page(discover, "bot-theo", 2); // past the end: an empty page without a cursor, so the next is a first page
        // A null lastId confirms that the empty page reset the fragment's cursor.
        AppHost.waitUntil("the empty page", () -> ReflectionHelpers.getField(discover, "lastId") == null);
        // Two bots after "bot-aria" are Max and Luna, which is BOTS.subList(1, 3). With a null
        // cursor the page is Aria and Max.
        page(discover, after, 2);
        AppHost.waitUntil("the first page of two", () -> rows(grid, R.id.tv_ai_name).equals(expected));
    }

    @Test
    public void gridShowsTheServersBotsRefreshesAndLoadMoreAppendsTheNextPage() throws Exception {
        MainActivity main = SignInTest.signIn("grid@example.com", "secret1");
        DiscoverFragment discover = (DiscoverFragment) main.getSupportFragmentManager().findFragmentByTag("tab0");
        RecyclerView grid = grid(main);
        SmartRefreshLayout refresh = discover.getView().findViewById(R.id.refreshLayout);
        assertEquals("200", ((TextView) discover.getView().findViewById(R.id.tv_diamond_count)).getText().toString());
        // All four bots came in one page, so no load-more starts.
        assertFalse("one page holds all four", refresh.autoLoadMore());

        firstPageOfTwo(discover, grid, "bot-aria", BOTS.subList(1, 3));
        // The pull-down reloads the app's own first page, so the two-row grid is replaced by all
        // four bots. The state returning to None shows the refresh ended.
        refresh.autoRefresh();
        AppHost.waitUntil("the pull-down to reload the first page", () -> rows(grid, R.id.tv_ai_name).equals(BOTS) && refresh.getState() == RefreshState.None);

        firstPageOfTwo(discover, grid, null, BOTS.subList(0, 2));
        // The cursor now points past Max, so load-more starts, appends Luna and Theo, and then
        // reports nothing further.
        assertTrue(refresh.autoLoadMore());
        AppHost.waitUntil("the next page appended", () -> rows(grid, R.id.tv_ai_name).equals(BOTS) && refresh.getState() == RefreshState.None);
        assertFalse(refresh.autoLoadMore());

        // Tapping the gem count opens the pay screen.
        AppHost.tap(discover.getView().findViewById(R.id.layout_diamond_count));
        screen(PayForConsumeActivity.class);
    }

    @Test
    public void chatNowCreatesTheSessionOnceAndASecondVisitReusesIt() throws Exception {
        MainActivity main = SignInTest.signIn("detail@example.com", "secret2");
        DetailActivity detail = openBot(main, "Aria");
        assertEquals("Aria", text(detail, R.id.tv_ai_name));
        assertEquals("Plans trips, routes and what to see on the way.", text(detail, R.id.tv_ai_intro));

        AppHost.tap(detail.findViewById(R.id.tv_chat_now));
        ChatActivity chat = screen(ChatActivity.class);
        // The chat screen receives the created session as its parcelable extra, and its aiUuid
        // names the bot.
        IMConversationResponse session = chat.getIntent().getParcelableExtra("parcelable_obj");
        assertEquals("bot-aria", session.getAiUuid());
        // The detail page finishes itself once the chat opens.
        assertTrue(detail.isFinishing());
        chat.finish();
        screen(MainActivity.class);

        DetailActivity again = openBot(main, "Aria");
        // Child 1 of the detail list is a sample question. Tapping it opens the chat with the
        // existing session's uuid and that question as "msg", without creating a second session.
        AppHost.tap(((RecyclerView) again.findViewById(R.id.recycler_view)).getChildAt(1));
        assertTrue("opened at once, no second session", again.isFinishing());
        chat = screen(ChatActivity.class);
        assertEquals(session.getUuid(), ((IMConversationResponse) chat.getIntent().getParcelableExtra("parcelable_obj")).getUuid());
        assertEquals("What should I pack for a rainy trip?", chat.getIntent().getStringExtra("msg"));
    }

    static AiBot cached(String uuid) {
        // The lookup runs on a pool thread and is joined, keeping the database read off the test's
        // main thread.
        return CompletableFuture.supplyAsync(() -> AppDatabase.getInstance(AppHost.app()).aiBotDao().findByUuid(uuid)).join();
    }

    @Test
    public void aBotSavedByTheDetailIsReadBackFromTheCache() throws Exception {
        MainActivity main = SignInTest.signIn("cache@example.com", "secret3");
        // The detail is closed as soon as it has loaded. The wait then covers the asynchronous
        // save.
        openBot(main, "Luna").finish();
        AppHost.waitUntil("the bot saved", () -> cached("bot-luna") != null);

        AppPrefs.setUserToken(""); // the server answers no more: 1000 for an unknown token
        AiInfoResponse onlyUuid = new AiInfoResponse(); // a caller that knows only the bot's uuid
        onlyUuid.setUuid("bot-luna");
        // The intent carries only the uuid, so the name, intro, category and questions checked
        // below can only come from the database.
        AppHost.start(new Intent(AppHost.app(), DetailActivity.class).putExtra("parcelable_obj", onlyUuid));
        DetailActivity detail = screen(DetailActivity.class);
        AppHost.waitUntil("the cached bot", () -> text(detail, R.id.tv_ai_name).equals("Luna"));
        assertEquals("Helps with letters, stories and clear sentences.", text(detail, R.id.tv_ai_intro));
        assertEquals("Writing", text(detail, R.id.tv_ai_category));
        assertEquals(Arrays.asList("Make this e-mail more polite", "Give me an opening line for a story"),
                rows(detail.findViewById(R.id.recycler_view), R.id.tv_work_content));
    }
}
