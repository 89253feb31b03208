package com.lannonix.unicorn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import com.lannonix.unicorn.R;
import com.lannonix.unicorn.xmpp.interfaces.RyRTPApplication;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppsJobsTest extends AppJobs {

    /**
     * The apps tab lists the favourite Notes; in edit mode a tap moves it to the other apps, whose
     * add button makes it a favourite again.
     */
    @Test(timeout = 120000)
    public void listAppsRemoveAFavouriteAndMarkItAgain() throws Exception {
        Activity home = home("alice", "alice123");
        home.findViewById(R.id.main_tab_apps).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final GridView favorites = ((PullToRefreshGridView) home.findViewById(R.id.grid_view)).getRefreshableView();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return favorites.getAdapter().getCount() == 1;
            }
        });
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
     * loads its pages, one directly and one from a sub-menu.
     */
    @Test(timeout = 120000)
    public void searchAppsAndUseAWebAppsMenuInTheBrowser() throws Exception {
        Activity home = home("alice", "alice123");
        home.findViewById(R.id.main_tab_apps).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final GridView favorites = ((PullToRefreshGridView) home.findViewById(R.id.grid_view)).getRefreshableView();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return favorites.getAdapter().getCount() == 1;
            }
        });
        home.findViewById(R.id.search).performClick();
        Activity search = Robolectric.buildActivity(ApplicationSearchActivity_.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ((EditText) search.findViewById(R.id.application_keyword)).setText("ote");
        ListView results = search.findViewById(R.id.application_result);
        assertEquals(1, results.getAdapter().getCount());
        results.performItemClick(null, 0, 0);
        final Activity from = search;
        Intent open = waitFor(new Callable<Intent>() {
            public Intent call() {
                return shadowOf(from).getNextStartedActivity();
            }
        });
        assertEquals(BrowserActivity_.class.getName(), open.getComponent().getClassName());
        assertEquals("http://127.0.0.1/apps/notes", open.getStringExtra("url"));

        Activity browser = Robolectric.buildActivity(BrowserActivity_.class, open).setup().get();
        idle(500);
        WebView web = browser.findViewById(R.id.web_view);
        assertEquals("http://127.0.0.1/apps/notes", shadowOf(web).getLastLoadedUrl());
        ViewGroup menu = browser.findViewById(R.id.layout_custommenu);
        assertEquals(2, menu.getChildCount());
        assertEquals("All notes", ((TextView) menu.getChildAt(0).findViewById(R.id.tv_custommenu_name)).getText().toString());
        menu.getChildAt(0).performClick();
        assertEquals("http://127.0.0.1/apps/notes/list", shadowOf(web).getLastLoadedUrl());
        menu.getChildAt(1).performClick();
        ViewGroup popup = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("Text note", ((TextView) popup.getChildAt(0)).getText().toString());
        popup.getChildAt(0).performClick();
        assertEquals("http://127.0.0.1/apps/notes/new?kind=text", shadowOf(web).getLastLoadedUrl());
    }
}
