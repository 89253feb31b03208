package com.lannonix.unicorn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannonix.unicorn.R;
import com.lannonix.unicorn.RooyeeApplication;
import com.lannonix.unicorn.model.MessageListItem;
import com.lannonix.unicorn.service.RooyeeXMPPService;
import com.lannonix.unicorn.service.RooyeeXMPPService_;
import com.lannonix.unicorn.storage.impl.RySharePreferencesConfiguration;
import com.lannonix.unicorn.xmpp.interfaces.RyConnection;
import com.lannonix.unicorn.xmpp.interfaces.RyMessage;
import com.rockerhieu.emojicon.EmojiconSpan;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import stubserver.XmppServer;

/**
 * The chat jobs through the real screens, logged in to the stand-in server; the other side is the
 * second account, logged in to the same app in turn.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {
    private static final String EMOJI = "\uD83D\uDE00";

    private XmppServer server;
    private RooyeeApplication app;
    private RyConnection connection;
    private ServiceController<RooyeeXMPPService_> service;
    private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

    @Before
    public void setUp() throws Exception {
        server = new XmppServer();
        server.setPort(0);
        server.start();
        app = (RooyeeApplication) RuntimeEnvironment.getApplication();
        new RySharePreferencesConfiguration(app).edit().putInt("sys_port", server.getPort()).commit();
        Field field = RooyeeApplication.class.getDeclaredField("connection");
        field.setAccessible(true);
        connection = (RyConnection) field.get(app);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        connection.disconnect();
        server.stop();
    }

    @Test(timeout = 120000)
    public void textWithAnEmojiReachesTheOtherSideAndItsReceiptComesBack() throws Exception {
        login("alice");
        ChatActivity_ chat = openChat("bob@localhost");
        type(chat, "hi " + EMOJI);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.txt_send).getVisibility());
        chat.findViewById(R.id.txt_send).performClick();
        RyMessage sent = waitForMessage(chat, 0, "hi " + EMOJI);
        assertTrue(sent.isSent());
        assertEquals("", text(chat.findViewById(R.id.edit_input)));
        // bob is away: the server keeps it for him and says so, and the open chat shows it
        final ChatActivity_ first = chat;
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return row(first, 0).findViewById(R.id.message_progress).getVisibility() == View.GONE;
            }
        });
        assertEquals(RyMessage.State.offline, message(chat, 0).getState());

        login("bob");
        ChatActivity_ bobChat = openChat("alice@localhost");
        RyMessage received = waitForMessage(bobChat, 0, "hi " + EMOJI);
        assertFalse(received.isSent());
        TextView shown = (TextView) row(bobChat, 0).findViewById(R.id.message_emoji);
        assertEquals("hi " + EMOJI, shown.getText().toString());
        assertEquals(1, ((Spanned) shown.getText()).getSpans(0, shown.length(), EmojiconSpan.class).length);

        // bob's client answered with a delivered receipt; alice sees it on her message
        login("alice");
        final ChatActivity_ again = openChat("bob@localhost");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return message(again, 0).getState() == RyMessage.State.delivered;
            }
        });
        assertEquals(View.GONE, row(again, 0).findViewById(R.id.message_progress).getVisibility());
        assertEquals(View.GONE, row(again, 0).findViewById(R.id.message_state).getVisibility());
    }

    @Test(timeout = 120000)
    public void anEmptyMessageIsNotSentAndMoreThanTwentyEmojiGiveTheirWarning() throws Exception {
        login("alice");
        ChatActivity_ chat = openChat("bob@localhost");
        assertEquals(View.GONE, chat.findViewById(R.id.txt_send).getVisibility());
        chat.findViewById(R.id.txt_send).performClick();
        idle(1000);
        assertEquals(0, chat.mMessageListAdapter.getCount());

        StringBuilder many = new StringBuilder();
        for (int i = 0; i < 21; i++) {
            many.append(EMOJI);
        }
        type(chat, many.toString());
        chat.findViewById(R.id.txt_send).performClick();
        idle(1000);
        assertEquals(app.getString(R.string.tip_emoji_too_long, 20), ShadowToast.getTextOfLatestToast());
        assertEquals(0, chat.mMessageListAdapter.getCount());
        assertEquals(many.toString(), text(chat.findViewById(R.id.edit_input)));

        // twenty are allowed
        type(chat, many.substring(EMOJI.length()));
        chat.findViewById(R.id.txt_send).performClick();
        waitForMessage(chat, 0, many.substring(EMOJI.length()));
    }

    @Test(timeout = 120000)
    public void aDraftStaysWhenLeavingTheChat() throws Exception {
        login("alice");
        ActivityController<ChatActivity_> controller = Robolectric.buildActivity(ChatActivity_.class,
                ChatActivity_.intent(app).jid("bob@localhost").get()).setup();
        type(controller.get(), "half a thought");
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        idle(200);

        ChatActivity_ chat = openChat("bob@localhost");
        assertEquals("half a thought", text(chat.findViewById(R.id.edit_input)));
        assertEquals(0, chat.mMessageListAdapter.getCount());
    }

    // ---- support

    /**
     * Logs the app in as user (password user + "123") through its XMPP service, as the login
     * screen does, and waits until it is connected.
     */
    void login(final String user) throws Exception {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        opened.clear();
        app.startService(RooyeeXMPPService.login(app, user, user + "123", null));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                runServices();
                return connection.isConnected() && (user + "@localhost").equals(connection.getJid());
            }
        });
        idle(1500);
    }

    ChatActivity_ openChat(String jid) throws Exception {
        ActivityController<ChatActivity_> controller = Robolectric.buildActivity(ChatActivity_.class,
                ChatActivity_.intent(app).jid(jid).get()).setup();
        opened.add(controller);
        idle(500);
        return controller.get();
    }

    static void type(ChatActivity_ chat, String text) {
        TextView input = (TextView) chat.findViewById(R.id.edit_input);
        input.setText(text);
        ((android.widget.EditText) input).setSelection(text.length());
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    static RyMessage message(ChatActivity_ chat, int position) {
        MessageListItem item = chat.mMessageListAdapter.getItem(position);
        return (RyMessage) item.obj;
    }

    static RyMessage waitForMessage(final ChatActivity_ chat, final int position, final String body) throws Exception {
        return waitFor(new Callable<RyMessage>() {
            public RyMessage call() {
                if (chat.mMessageListAdapter.getCount() <= position) {
                    return null;
                }
                RyMessage message = message(chat, position);
                return message != null && body.equals(message.getBody()) ? message : null;
            }
        });
    }

    static View row(ChatActivity_ chat, int position) {
        ListView list = ((PullToRefreshListView) chat.findViewById(R.id.ptrlv)).getRefreshableView();
        return chat.mMessageListAdapter.getView(position, null, list);
    }

    void runServices() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.getComponent() == null || !RooyeeXMPPService_.class.getName().equals(intent.getComponent().getClassName())) {
                continue;
            }
            if (service == null) {
                service = Robolectric.buildService(RooyeeXMPPService_.class, intent).create();
            }
            service.withIntent(intent).startCommand(0, 1);
        }
    }

    static void idle(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    static <T> T waitFor(Callable<T> condition) throws Exception {
        long end = System.currentTimeMillis() + 45000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            T result = condition.call();
            if (result != null && !Boolean.FALSE.equals(result)) {
                return result;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
