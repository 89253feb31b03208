package com.lannonix.unicorn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import com.lannonix.unicorn.R;
import com.lannonix.unicorn.adapter.NewsPagerAdapter;
import com.lannonix.unicorn.adapter.NewsPagerAdapter_;
import com.lannonix.unicorn.common.contans.RyEvent;
import com.lannonix.unicorn.model.News;
import com.lannonix.unicorn.xmpp.impl.RyXMPPRTPApplication;
import com.lannonix.unicorn.xmpp.interfaces.RyRTPApplication;

import de.greenrobot.event.EventBus;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.Callable;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.WebServer;

@RunWith(RobolectricTestRunner.class)
public class AppsJobsTest extends AppJobs {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The apps tab lists the favourite Notes; in edit mode a tap moves it to the other apps, whose
     * add button makes it a favourite again.
     */
    @Test(timeout = 120000)
    public void listAppsRemoveAFavouriteAndMarkItAgain() throws Exception {
        Activity home = home("alice", "alice123");
        final GridView favorites = favorites(home);
        assertEquals("Notes", ((RyRTPApplication) favorites.getAdapter().getItem(0)).getTitle());

        home.findViewById(R.id.edit).performClick();
        assertEquals("Done", ((TextView) home.findViewById(R.id.edit)).getText().toString());
        favorites.performItemClick(favorites.getChildAt(0), 0, 0);
        home.findViewById(R.id.tab_more).performClick();
        final ListView more = ((PullToRefreshListView) home.findViewById(R.id.list_view_application)).getRefreshableView();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                more.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
                more.layout(0, 0, 480, 800);
                return favorites.getAdapter().getCount() == 0 && more.getAdapter().getCount() == 3;
            }
        });
        assertEquals("Notes", ((RyRTPApplication) more.getAdapter().getItem(1)).getTitle());

        more.getChildAt(1).findViewById(R.id.add_to_favorite).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return favorites.getAdapter().getCount() == 1;
            }
        });
        assertEquals("Notes", ((RyRTPApplication) favorites.getAdapter().getItem(0)).getTitle());
    }

    /**
     * The search finds Notes by part of its title and opens it in the browser, whose bottom menu
     * loads its pages, one directly and one from a sub-menu, and says so of an item without an
     * address. Notes runs full screen: its button, dragged past a corner, stays on the screen,
     * and a tap on it leaves full screen.
     */
    @Test(timeout = 120000)
    public void searchAppsAndUseAWebAppsMenuInTheBrowser() throws Exception {
        Activity home = home("alice", "alice123");
        final GridView favorites = favorites(home);
        home.findViewById(R.id.search).performClick();
        Activity search = Robolectric.buildActivity(ApplicationSearchActivity_.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ((EditText) search.findViewById(R.id.application_keyword)).setText("ote");
        ListView results = search.findViewById(R.id.application_result);
        assertEquals(1, results.getAdapter().getCount());
        results.performItemClick(null, 0, 0);
        Intent open = started(search);
        assertEquals(BrowserActivity_.class.getName(), open.getComponent().getClassName());
        assertEquals("http://127.0.0.1/apps/notes", open.getStringExtra("url"));

        Activity browser = Robolectric.buildActivity(BrowserActivity_.class, open).setup().get();
        idle(500);
        WebView web = browser.findViewById(R.id.web_view);
        assertEquals("http://127.0.0.1/apps/notes", shadowOf(web).getLastLoadedUrl());
        ViewGroup menu = browser.findViewById(R.id.layout_custommenu);
        assertEquals(3, menu.getChildCount());
        assertEquals("All notes", ((TextView) menu.getChildAt(0).findViewById(R.id.tv_custommenu_name)).getText().toString());
        menu.getChildAt(0).performClick();
        assertEquals("http://127.0.0.1/apps/notes/list", shadowOf(web).getLastLoadedUrl());
        menu.getChildAt(1).performClick();
        ViewGroup popup = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("Text note", ((TextView) popup.getChildAt(0)).getText().toString());
        popup.getChildAt(0).performClick();
        assertEquals("http://127.0.0.1/apps/notes/new?kind=text", shadowOf(web).getLastLoadedUrl());
        menu.getChildAt(2).performClick();
        assertTrue(ShadowToast.showedToast(browser.getString(R.string.application_no_uri)));
        assertEquals("http://127.0.0.1/apps/notes/new?kind=text", shadowOf(web).getLastLoadedUrl());

        View quit = browser.findViewById(R.id.quit_full_screen);
        assertFalse(browser.findViewById(R.id.actionbar_title).isShown());
        touch(quit, MotionEvent.ACTION_DOWN, 300, 30);
        touch(quit, MotionEvent.ACTION_MOVE, 1300, 1030);
        touch(quit, MotionEvent.ACTION_UP, 1300, 1030);
        assertEquals(browser.getResources().getDisplayMetrics().widthPixels, quit.getRight());
        assertEquals(browser.getResources().getDisplayMetrics().heightPixels, quit.getBottom());
        touch(quit, MotionEvent.ACTION_DOWN, 1300, 1030);
        touch(quit, MotionEvent.ACTION_UP, 1300, 1030);
        assertTrue(browser.findViewById(R.id.actionbar_title).isShown());
    }

    /**
     * A web app's page asks the browser for previews of files served on this machine: a PDF of two
     * page sizes shows both pages in their proportions, a PDF address that is not found says so, and
     * two pictures open in the picture viewer, whose photo list labels them by their types.
     */
    @Test(timeout = 120000)
    public void previewAPdfAndPicturesFromAWebApp() throws Exception {
        File files = folder.newFolder("web");
        Files.write(new File(files, "handbook.pdf").toPath(), twoPagePdf());
        Files.copy(new File(WebServer.DATA_DIR, "prescriptions/p1.png").toPath(), new File(files, "a.jpg").toPath());
        Files.copy(new File(WebServer.DATA_DIR, "prescriptions/p2.png").toPath(), new File(files, "b.png").toPath());
        WebServer web = new WebServer(files.getPath());
        web.setPort(0);
        web.start();
        try {
            Activity home = home("alice", "alice123");
            final GridView favorites = favorites(home);
            favorites.performItemClick(favorites.getChildAt(0), 0, 0);
            Activity browser = Robolectric.buildActivity(BrowserActivity_.class, started(home)).setup().get();
            WebView page = browser.findViewById(R.id.web_view);
            WebViewClient client = shadowOf(page).getWebViewClient();

            client.shouldOverrideUrlLoading(page, "xmppapi:localservice?filepreview;fileurl=" + web.getBaseUrl() + "handbook.pdf;");
            RyPdfViewActivity_ pdf = Robolectric.buildActivity(RyPdfViewActivity_.class, started(browser)).setup().get();
            waitForPreview(pdf);
            assertEquals(2, pdf.pages.getChildCount());
            Bitmap first = ((BitmapDrawable) ((ImageView) pdf.pages.getChildAt(0)).getDrawable()).getBitmap();
            Bitmap second = ((BitmapDrawable) ((ImageView) pdf.pages.getChildAt(1)).getDrawable()).getBitmap();
            assertEquals(first.getWidth() * 200 / 400, first.getHeight());
            assertEquals(second.getWidth() * 300 / 200, second.getHeight());
            assertFalse(ShadowToast.showedToast(browser.getString(R.string.can_not_open_url)));

            // a page may leave out the closing ';': the browser still takes the address and opens it
            assertTrue(client.shouldOverrideUrlLoading(page, "xmppapi:localservice?filepreview;fileurl=" + web.getBaseUrl() + "handbook.pdf"));
            assertEquals(web.getBaseUrl() + "handbook.pdf", started(browser).getStringExtra(RyPdfViewActivity_.URL_STRING_EXTRA));

            client.shouldOverrideUrlLoading(page, "xmppapi:localservice?filepreview;fileurl=" + web.getBaseUrl() + "missing.pdf;");
            RyPdfViewActivity_ missing = Robolectric.buildActivity(RyPdfViewActivity_.class, started(browser)).setup().get();
            waitForPreview(missing);
            assertEquals(0, missing.pages.getChildCount());
            assertTrue(ShadowToast.showedToast(browser.getString(R.string.can_not_open_url)));

            client.shouldOverrideUrlLoading(page, "xmppapi:imagePreview;baseurl=" + web.getBaseUrl() + ";imagelist=a.jpg,b.png;callback=previewed");
            Activity viewer = Robolectric.buildActivity(PhotoViewerActivity_.class, started(browser)).setup().get();
            final TextView number = viewer.findViewById(R.id.pager_number);
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return "1/2".equals(number.getText().toString());
                }
            });
            viewer.findViewById(R.id.bottom_image_list).performClick();
            Activity list = Robolectric.buildActivity(PhotoListActivity_.class, shadowOf(viewer).getNextStartedActivityForResult().intent).setup().get();
            ListView photos = list.findViewById(R.id.photo_list);
            assertEquals("JPG OTHER IMAGE", label(photos, 0));
            assertEquals("INTERNET IMAGE (PNG OTHER IMAGE)", label(photos, 1));
        } finally {
            web.stop();
        }
    }

    /**
     * A web app's page that names itself an article, with its title and link in its script, is
     * shared from the browser's menu with a friend: picked through the organization, bob gets the
     * link in a chat message.
     */
    @Test(timeout = 120000)
    public void shareAWebAppsArticleWithAFriend() throws Exception {
        Activity home = home("alice", "alice123");
        XMPPConnection bob = login("bob", "bob123");
        final PacketCollector chats = bob.createPacketCollector(new MessageTypeFilter(Message.Type.chat));
        final GridView favorites = favorites(home);
        favorites.performItemClick(favorites.getChildAt(0), 0, 0);
        Activity browser = Robolectric.buildActivity(BrowserActivity_.class, started(home)).setup().get();
        WebView page = browser.findViewById(R.id.web_view);
        // the page has loaded, and the browser's script hands its HTML back to the app
        shadowOf(page).getWebViewClient().onPageFinished(page, "http://127.0.0.1/apps/notes");
        ((BrowserActivity.PageContentInterface) shadowOf(page).getJavascriptInterface("HtmlViewer")).showHTML(
                "<head><script>var msg_title = \"Spring menu\"; var msg_desc = \"What the canteen serves\";"
                + " var msg_cdn_url = \"\"; var msg_link = \"http://127.0.0.1/apps/notes/spring\";</script></head>");

        shadowOf(browser).clickMenuItem(R.id.action_share);
        Dialog sheet = waitFor(new Callable<Dialog>() {
            public Dialog call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing() ? dialog : null;
            }
        });
        clickButton(sheet, "分享给朋友");
        Activity chooser = Robolectric.buildActivity(ContactChooserActivity_.class, started(browser)).setup().get();
        chooser.findViewById(R.id.entry_organization).performClick();
        NoticeJobsTest.clickRow(chooser, "Head office");
        NoticeJobsTest.clickRow(chooser, "Sales");
        NoticeJobsTest.clickRow(chooser, "Bob");
        Robolectric.buildActivity(ChatActivity_.class, started(chooser)).setup();
        Message shared = waitFor(new Callable<Message>() {
            public Message call() {
                return (Message) chats.pollResult();
            }
        });
        // the article goes out as its title and its address
        assertEquals("Spring menu\nhttp://127.0.0.1/apps/notes/spring", shared.getBody());
        bob.disconnect();
    }

    /**
     * The discovery tab lists News, the app that the server marks as discovery; a tap opens its
     * address in the browser with alice's login filled into it. The scan entry at the foot, taken
     * from the keyboard, leaves no waiting dialog up.
     */
    @Test(timeout = 120000)
    public void openADiscoveryAppWithTheLoginInItsAddress() throws Exception {
        Activity home = home("alice", "alice123");
        ListView discovery = discovery(home);
        // News, and the scan entry at the foot
        assertEquals(2, discovery.getAdapter().getCount());
        assertEquals("News", ((RyRTPApplication) discovery.getAdapter().getItem(0)).getTitle());

        final Dialog before = ShadowDialog.getLatestDialog();
        discovery.performItemClick(null, 1, 0);
        Dialog waiting = waitFor(new Callable<Dialog>() {
            public Dialog call() {
                return ShadowDialog.getLatestDialog() != before ? ShadowDialog.getLatestDialog() : null;
            }
        });
        idle(500);
        assertFalse(waiting.isShowing());

        discovery.performItemClick(null, 0, 0);
        Intent open = started(home);
        assertEquals(BrowserActivity_.class.getName(), open.getComponent().getClassName());
        assertEquals("http://127.0.0.1/apps/news?user=alice", open.getStringExtra("url"));
    }

    /**
     * A discovery app that is not on the phone offers its package; when the connection drops
     * during the download, the app says so, takes the download's notification away and lets the
     * package be downloaded again.
     */
    @Test(timeout = 120000)
    public void downloadADiscoveryAppAgainAfterTheConnectionDrops() throws Exception {
        final ServerSocket web = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        new Thread() {
            public void run() {
                try (Socket socket = web.accept()) {
                    BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                    while (!request.readLine().isEmpty()) {
                    }
                    // a part of 4096 bytes announced, and the connection closed after two of them
                    socket.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n1000\r\nPK".getBytes(StandardCharsets.ISO_8859_1));
                } catch (IOException e) {
                }
            }
        }.start();
        try {
            final Activity home = home("alice", "alice123");
            ListView discovery = discovery(home);
            RyXMPPRTPApplication news = (RyXMPPRTPApplication) discovery.getAdapter().getItem(0);
            news.setDownloadUrl("http://127.0.0.1:" + web.getLocalPort() + "/news.apk");
            EventBus.getDefault().post(new RyEvent.TouchApplicatinResult(news));
            idle(500);
            clickButton(ShadowDialog.getLatestDialog(), home.getString(R.string.ok));
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return ShadowToast.showedToast(home.getString(R.string.can_not_open_url));
                }
            });
            assertEquals(0, shadowOf((NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE)).size());
            EventBus.getDefault().post(new RyEvent.TouchApplicatinResult(news));
            idle(500);
            clickButton(ShadowDialog.getLatestDialog(), home.getString(R.string.ok));
            assertFalse(ShadowToast.showedToast(home.getString(R.string.downloading)));
        } finally {
            web.close();
        }
    }

    /** A carousel row of the news list, used again for news read anew, shows the new pictures. */
    @Test(timeout = 120000)
    public void showNewPicturesInAReusedNewsCarousel() throws Exception {
        Activity home = home("alice", "alice123");
        NewsPagerAdapter adapter = NewsPagerAdapter_.getInstance_(home);
        ListView list = new ListView(home);
        adapter.setNews(Collections.singletonList(new Gson().fromJson("{layout: carousel, images: [{title: 'Spring fair', url: ''}]}", News.ItemsBean.class)));
        View carousel = adapter.getView(0, null, list);
        adapter.setNews(Collections.singletonList(new Gson().fromJson("{layout: carousel, images: [{title: 'Summer fair', url: ''}]}", News.ItemsBean.class)));
        assertEquals(carousel, adapter.getView(0, carousel, list));
        assertEquals("Summer fair", ((TextView) carousel.findViewById(R.id.carousel_news_title)).getText().toString());
    }

    /** The home screen's apps tab with its favourite apps loaded: Notes. */
    private static GridView favorites(Activity home) throws Exception {
        home.findViewById(R.id.main_tab_apps).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final GridView favorites = ((PullToRefreshGridView) home.findViewById(R.id.grid_view)).getRefreshableView();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return favorites.getAdapter().getCount() == 1;
            }
        });
        return favorites;
    }

    /** The home screen's discovery tab with its list loaded: its apps and the scan entry. */
    private static ListView discovery(Activity home) throws Exception {
        home.findViewById(R.id.main_tab_discovery).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final ListView discovery = home.findViewById(R.id.list_view_discovery_application);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return discovery.getAdapter().getCount() > 1;
            }
        });
        return discovery;
    }

    /** The screen that the activity starts next. */
    private static Intent started(final Activity from) throws Exception {
        return waitFor(new Callable<Intent>() {
            public Intent call() {
                return shadowOf(from).getNextStartedActivity();
            }
        });
    }

    /** A touch on the view at the place on the screen. */
    private static void touch(View view, int action, int x, int y) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0));
    }

    /** The type that a row of the photo list shows. */
    private static String label(ListView photos, int position) {
        return ((TextView) photos.getAdapter().getView(position, null, photos).findViewById(R.id.list_item_text)).getText().toString();
    }

    /** Waits until the PDF screen has downloaded its file and shown what it could. */
    private static void waitForPreview(final RyPdfViewActivity_ pdf) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return pdf.progress.getVisibility() == View.GONE;
            }
        });
    }

    /** A PDF of two empty pages, 400 x 200 and 200 x 300 points. */
    private static byte[] twoPagePdf() {
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R 4 0 R] /Count 2 /Resources << >> >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 400 200] >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 200 300] >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 5\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size 5 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
