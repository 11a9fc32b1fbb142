/*
 * Feeds raw response bodies to ResponseParser with each of its three callback kinds and turns the
 * outcome into a string. Meanwhile the test instance subscribes to the default EventBus and
 * collects every posted event. common clears outcome first; plain and list rely on their callback
 * overwriting it. The first group of checks covers unreadable bodies and ordinary codes that post
 * nothing, the second the codes that post events or change prefs.
 */
package com.ai.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import app.prefs.AppPrefs;

import com.ai.chat.entity.common.PageBean;
import com.ai.chat.entity.event.APIErrorEvent;
import com.ai.chat.entity.event.OtherDevicesLoginEvent;
import com.ai.chat.entity.event.ShowPopInfoEvent;
import com.ai.chat.entity.event.TokenExpiresEvent;
import com.ai.chat.entity.event.UpgradeEvent;
import com.ai.chat.entity.response.AiInfoResponse;
import com.ai.chat.entity.response.IAPCheckExistResponse;
import com.ai.chat.network.response.HttpResponse;
import com.ai.chat.network.response.ResponseParser;
import com.ai.chat.network.response.ResponseParserCallBack;
import com.ai.chat.network.response.ResponseParserCallBackCommon;
import com.ai.chat.network.response.ResponseParserCallBackForList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** How ResponseParser reads a body, and the events its failure codes post. */
@RunWith(RobolectricTestRunner.class)
public class ResponseParserTest {

    /**
     * Events are kept in posting order, so the checks below take them from index 0.
     */
    private final List<Object> events = new ArrayList<>();
    private String outcome;

    /**
     * Subscribing to Object makes this method receive every event posted to the default bus once
     * the instance is registered.
     */
    @Subscribe
    public void onEvent(Object event) {
        events.add(event);
    }

    private String plain(String body) {
        // Parses a single-object body into IAPCheckExistResponse; success reports the exist value,
        // failure the code and message.
        new ResponseParser(body, IAPCheckExistResponse.class, new ResponseParserCallBack<IAPCheckExistResponse>() {
            @Override
            public void onSuccess(IAPCheckExistResponse bean) {
                outcome = "exist " + bean.getExist();
            }

            @Override
            public void onFailure(int code, String message) {
                outcome = code + " " + message;
            }
        }).parse(true);
        return outcome;
    }

    private String list(String body) {
        new ResponseParser(body, AiInfoResponse.class, new ResponseParserCallBackForList<List<AiInfoResponse>>() {
            @Override
            public void onSuccess(List<AiInfoResponse> bots, PageBean page) {
                // A list success gets the items and the page block; only the first item's name and
                // the page's haveMore and lastId are reported.
                outcome = bots.get(0).getName() + ", more " + page.getHaveMore() + " after " + page.getLastId();
            }

            @Override
            public void onFailure(int code, String message) {
                outcome = code + " " + message;
            }
        }).parse(true);
        return outcome;
    }

    private String common(String body) {
        outcome = null;
        new ResponseParser(body, IAPCheckExistResponse.class, new ResponseParserCallBackCommon<IAPCheckExistResponse>() {
            @Override
            public void onSuccess(IAPCheckExistResponse bean) {
                outcome = "exist " + bean.getExist();
            }

            @Override
            public void onFailure(HttpResponse response) {
                // The envelope callback receives the whole HttpResponse on failure, so code and
                // message are read from it.
                outcome = response.getCode() + " " + response.getMessage();
            }
        }).parse(true);
        return outcome;
    }

    @Test
    public void readsTheEnvelopeAndPostsTheEventsOfItsCodes() throws Exception {
        AppHost.reset();
        // Registering this instance lets onEvent collect what the parser posts from here on.
        EventBus.getDefault().register(this);

        // An empty body and a non-JSON body fail with the codes 0xff00 and 0xff01 and their fixed
        // messages.
        assertEquals(0xff00 + " response is null！", plain(""));
        assertEquals(0xff01 + " response not a json string！", list("<html>busy</html>"));
        // A body without a code fails with -1 and an empty message, even though it carries a
        // message field.
        assertEquals("-1 ", plain("{\"message\":\"no code\"}"));
        assertEquals("exist 1", plain("{\"code\":200,\"data\":{\"exist\":1}}"));
        assertEquals("Aria, more 1 after a", list("{\"code\":200,\"data\":[{\"name\":\"Aria\"}],\"page\":{\"haveMore\":1,\"lastId\":\"a\"}}"));
        // Only 200 counts as success; 2001 fails with its own code and message.
        assertEquals("a code that only starts with 20", "2001 odd", plain("{\"code\":2001,\"message\":\"odd\"}"));
        // When both error and message are present, the error text is what the callback gets.
        assertEquals("error wins over message", "1041 no gems", plain("{\"code\":1041,\"message\":\"m\",\"error\":\"no gems\"}"));
        assertEquals("the envelope callback hears of a body it cannot read", 0xff00 + " response is null！", common(""));
        assertEquals(0xff01 + " response not a json string！", common("<html>busy</html>"));
        assertTrue("no event for these", events.isEmpty());

        // A stored token shows that code 1000 clears it in addition to posting TokenExpiresEvent.
        AppPrefs.setUserToken("session");
        plain("{\"code\":1000,\"message\":\"expired\"}");
        assertEquals("", AppPrefs.getUserToken());
        assertTrue(events.remove(0) instanceof TokenExpiresEvent);
        list("{\"code\":1001}");
        assertTrue(events.remove(0) instanceof OtherDevicesLoginEvent);
        // 1020 and 1022 both post an APIErrorEvent carrying the code, whether the callback is
        // single or list.
        plain("{\"code\":1020}");
        list("{\"code\":1022}");
        assertEquals(1020, ((APIErrorEvent) events.remove(0)).getCode());
        assertEquals(1022, ((APIErrorEvent) events.remove(0)).getCode());
        // 1023 stores the data block as upgrade info and posts an UpgradeEvent.
        plain("{\"code\":1023,\"data\":{\"version\":\"9.0\",\"forced\":1}}");
        assertTrue(events.remove(0) instanceof UpgradeEvent);
        assertEquals("9.0", AppPrefs.getUpgradeInfo().getVersion());
        // 1033 and 1037 post a ShowPopInfoEvent carrying the body's popUps block.
        plain("{\"code\":1033,\"popUps\":{\"title\":\"Sale\"}}");
        list("{\"code\":1037,\"popUps\":{\"title\":\"News\"}}");
        assertEquals("Sale", ((ShowPopInfoEvent) events.remove(0)).getResponse().getPopUps().getTitle());
        assertEquals("News", ((ShowPopInfoEvent) events.remove(0)).getResponse().getPopUps().getTitle());
        // No other event was posted along the way.
        assertTrue(events.isEmpty());
    }
}
