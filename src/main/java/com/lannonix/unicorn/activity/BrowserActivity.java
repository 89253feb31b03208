/*
 * Shows a WebView for a URL taken from an extra or from the intent data path, after
 * RooyeeUrlUtils.replaceUrl rewrites it asynchronously. It also builds a bottom menu from the JSON
 * extra string of an application found through rtpManager. The WebViewClient catches "sip" and
 * "xmppapi:" URLs to open other screens, change the window mode or close with a result. The chrome
 * client reports the title and progress and asks for files; the pending callbacks wait in fields
 * until onActivityResult answers them. After each page loads, injected JavaScript passes the page
 * HTML to PageContentInterface, which fills mUrlBean for sharing.
 */
package com.lannonix.unicorn.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.actionsheet.ActionSheet;
import com.lannonix.unicorn.R;
import com.lannonix.unicorn.bean.ApplicationBean;
import com.lannonix.unicorn.bean.UrlBean;
import com.lannonix.unicorn.helper.CustomActionBar;
import com.lannonix.unicorn.logs.RyLog;
import com.lannonix.unicorn.model.ShareInfo;
import com.lannonix.unicorn.tools.LogUtil;
import com.lannonix.unicorn.tools.RooyeeUrlUtils;
import com.lannonix.unicorn.tools.VersionUtils;
import com.lannonix.unicorn.tools.WebPageReader;
import com.lannonix.unicorn.widget.PopMenus;
import com.lannonix.unicorn.xmpp.interfaces.RyJidProperty;
import com.lannonix.unicorn.xmpp.interfaces.RyRTPApplication;
import com.lannonix.unicorn.xmpp.interfaces.RyRTPManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

@EActivity(R.layout.activity_browser)
@OptionsMenu(R.menu.share)
public class BrowserActivity extends RyBaseActivity {

    /**
     * Request codes that let onActivityResult tell the single-Uri callback path apart from the
     * Uri[] path used by onShowFileChooser.
     */
    private static final int FILECHOOSER_RESULTCODE = 1;
    private static final int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 2;
    private static final String TAG = "BrowserActivity";
    /**
     * Result-intent extra key. When a page asks for a category refresh, the value holds the
     * category id, or "" if the request had none.
     */
    public static final String REFRESH_CATEGORY = "BrowserActivity_refreshCategory";
    /**
     * One entry of the "menuitems" JSON array. When subitems is non-null and non-empty, a click
     * opens a popup; otherwise the click loads uri directly.
     */
    class ApplicationMenuItem {
        private String id;
        private String title;
        private String uri;
        private JSONArray subitems;

        public ApplicationMenuItem(String id, String title, String uri, JSONArray subitems) {
            this.id = id;
            this.title = title;
            this.subitems = subitems;
            this.uri = uri;
        }

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getUri() {
            return uri;
        }

        public JSONArray getSubitems() {
            return subitems;
        }
    }
    @Extra
    String url;
    @Extra
    String authkey;
    /**
     * Chooses the application whose JSON configuration drives the bottom menu and full-screen
     * mode. When it is empty, the button bar is hidden.
     */
    @Extra
    String applicationId;
    /**
     * Drag tracking for the floating button. lastX/lastY move with each MOVE event so each delta
     * is incremental, while currentX/currentY keep the DOWN point to detect a tap.
     */
    int lastX, lastY,currentX,currentY;
    /**
     * Screen size in pixels, read in initOtherView, which bounds where the floating button can be
     * dragged.
     */
    int screenWidth, screenHeight, maxMove;
    /**
     * isLoadFinish becomes false when a normal navigation is allowed through and true in
     * onPageFinished, and sharing is refused while it is false. fullscreen records whether the
     * title bar is hidden through the floating button or the app configuration.
     */
    boolean fullscreen,isLoadFinish;

    @ViewById(R.id.quit_full_screen)
    ImageView quitFullScreen;
    @ViewById(R.id.web_progress)
    ProgressBar webProgress;
    @ViewById(R.id.web_view)
    WebView webView;
    @ViewById(R.id.layout_btn)
    LinearLayout btnLayout;
    @ViewById(R.id.layout_custommenu)
    LinearLayout customMenu;
    /**
     * A new popup replaces this one each time a menu entry that has subitems is clicked.
     */
    PopMenus popupWindow_custommenu;
    @Bean
    ApplicationBean applicationBean;

    @ViewById(R.id.image_swipe_back)
    View imageView;

    @Inject
    RyRTPManager rtpManager;
    @Inject
    RyJidProperty jidProperty;

    private ValueCallback<Uri> uploadFile;
    /**
     * While this is non-null, a callback-style file request is pending, and chooseFile ignores
     * further requests until onActivityResult clears it.
     */
    private ValueCallback mUploadMessage;
    private ValueCallback<Uri[]> mUploadMessageForAndroid5;


    /**
     * Holds the URL-rewrite subscription so onDestroy can cancel it.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Set from onReceivedTitle. It is used as the share title only when no mUrlBean could be
     * parsed from the page.
     */
    private String currentPageTitle;
    /**
     * Filled by PageContentInterface from the finished page's HTML. When it is null,
     * shareWithFriend falls back to a ShareInfo.
     */
    private UrlBean mUrlBean;


    @AfterViews
    void afterViews() {
        CloseListener closeListener = new CloseListener();
        setSecondActionBarClickListener(closeListener);
        Uri data = getIntent().getData();
        if (data != null) {
            // An intent data path overrides the url extra. Removing the prefix string followed by
            // "/" leaves the target, so a path of prefix + "/x" becomes "x".
            url = data.getPath()
                    .replace(getString(R.string.path_prefix_openurl) + "/", "");
        }
        if (url == null) {
            // A missing URL becomes "", so the replaceAll and the rewrite below never work on
            // null.
            url = "";
        }
        initWebView();
        // HTML-escaped ampersands are restored, for example "a?x=1&amp;y=2" becomes "a?x=1&y=2".
        url = url.replaceAll("&amp;","&");
        //如果URL中有RTP_TOKEN的字段需要动态替换
        Subscription subscription = RooyeeUrlUtils.replaceUrl(url, connection, rtpManager, jidProperty).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onCompleted() {
                hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                hideLoading();
                Toast.makeText(BrowserActivity.this, "验证失败", Toast.LENGTH_SHORT).show();
                // If the rewrite fails, a failure toast is shown and the unrewritten URL is still
                // loaded, so the page opens anyway.
                webView.loadUrl(url);
            }

            @Override
            public void onNext(String s) {
                // Each rewritten URL emitted is loaded in turn.
                webView.loadUrl(s);

            }
        });
        subscriptions.add(subscription);
        initOtherView();
        initButtomData();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (mUploadMessage != null) {
                Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;

            }
        } else if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDROID_5) {
            if (mUploadMessageForAndroid5 != null) {
                Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
                if (result != null) {
                    mUploadMessageForAndroid5.onReceiveValue(new Uri[]{result});
                } else {
                    mUploadMessageForAndroid5.onReceiveValue(new Uri[]{});
                }
                mUploadMessageForAndroid5 = null;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flag is set ahead of super.onCreate, so anything the base onCreate does with it
        // already sees false.
        setShouldStartService(false);
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
    }

    /**
     * Close button on the secondary action bar. It clears the cache and history and then leaves,
     * as onBackPressed does once there is no history left.
     */
    public class CloseListener implements CustomActionBar.SecondActionBarClickListener {
        @Override
        public void onClick() {
            webView.clearCache(true);
            webView.clearHistory();
            finish();
        }
    }

    @OptionsItem(R.id.action_share)
    void actionShare() {
        if (!isLoadFinish){
            applicationBean.showToast(R.string.webview_load_not_finish);
        }else {
            ActionSheet.Builder builder = ActionSheet.createBuilder(activity, getSupportFragmentManager());

            builder.setCancelButtonTitle(R.string.cancel);

            builder.setCancelableOnTouchOutside(true);

            builder.setOtherButtonTitles("复制链接", "分享给朋友");

            builder.setListener(new ActionSheet.ActionSheetListener() {
                @Override
                public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                }

                @Override
                public void onOtherButtonClick(ActionSheet actionSheet, int index) {

                    switch (index) {
                        case 0://copy link
                            copyUrl();
                            break;
                        case 1://share with friend
                            shareWithFriend();
                            break;
                    }
                }
            });
            builder.show();
        }

    }



    private void shareWithCoworker() {
        PublishDynamicActivity_.intent(this).urlBean(mUrlBean).start();
    }

    private void shareWithFriend() {
        // A bean parsed from the page is preferred. Otherwise the share carries the page title and
        // the url field, which is the starting URL and not the page the user has browsed to.
        if (mUrlBean != null) {
            ContactChooserActivity_.intent(activity).isShare(true).urlBean(mUrlBean).start();
        } else {
            ShareInfo shareInfo = new ShareInfo();
            shareInfo.setTitle(currentPageTitle);
            shareInfo.setText(url);
            ContactChooserActivity_.intent(activity).isShare(true).shareInfo(shareInfo).start();
        }
    }

    private void copyUrl() {
        // Copies the WebView's current URL, which can differ from the url field after navigation.
        String url = webView.getUrl();
        ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText(null, url));
    }

    @Override
    protected void onDestroy() {
        // Cancelling before super.onDestroy keeps a late rewrite result from loading into a
        // WebView that is being torn down.
        subscriptions.unsubscribe();
        super.onDestroy();
        Log.d(TAG, "onDestroy: ");
    }

    @Override
    public void finish() {
        Log.d(TAG, "finish: ");
        super.finish();
    }

    /**
     * Sends the starting URL as plain text to the exact activity described by the chosen
     * ResolveInfo. FLAG_ACTIVITY_NEW_TASK starts it in its own task.
     */
    public void clickShareItem(final ResolveInfo appInfo) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setComponent(new ComponentName(appInfo.activityInfo.packageName, appInfo.activityInfo.name));
        shareIntent.setType("text/*");
        shareIntent.putExtra(Intent.EXTRA_TEXT, url);
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(shareIntent);
    }

    private void initOtherView() {
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        // Returning false leaves the view's own touch handling in place. The listener only moves
        // the button and toggles full screen as a side effect.
        quitFullScreen.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int ea = event.getAction();
                switch (ea) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        currentX = lastX;
                        currentY = lastY;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int dx = (int) event.getRawX() - lastX;
                        int dy = (int) event.getRawY() - lastY;
                        moveViewWithFinger(v, event, dx, dy);
                        break;
                    case MotionEvent.ACTION_UP:// a tap without moving toggles full screen
                        int upX = (int) event.getRawX();
                        int upY = (int) event.getRawY();
                        // Only an UP event at exactly the DOWN position counts as a tap. For
                        // example, DOWN at (100,200) and UP at (100,200) toggles, but any
                        // one-pixel drift is treated as a drag.
                        if (upX == currentX &&upY==currentY ){
                            clickQuitFullScreen();
                        }
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Moves the view by the delta and clamps it inside the screen while keeping its size. For
     * example, with width 80 and screenWidth 1080, a left of 1050 gives a right of 1130, which is
     * clamped to right 1080 and left 1000. The last position is then reset so the next MOVE adds
     * only the new movement.
     */
    private void moveViewWithFinger(View v, MotionEvent event, int dx, int dy) {
        int left = v.getLeft() + dx;
        int top = v.getTop() + dy;
        int right = v.getRight() + dx;
        int bottom = v.getBottom() + dy;
        if (left < 0) {
            left = 0;
            right = left + v.getWidth();
        }
        if (right > screenWidth) {
            right = screenWidth;
            left = right - v.getWidth();
        }
        if (top < 0) {
            top = 0;
            bottom = top + v.getHeight();
        }
        if (bottom > screenHeight) {
            bottom = screenHeight;
            top = bottom - v.getHeight();
        }
        v.layout(left, top, right, bottom);
        lastX = (int) event.getRawX();
        lastY = (int) event.getRawY();
    }

    /**
     * Toggles the title bar and swaps the button icon to match, keeping fullscreen in step with
     * what is shown.
     */
    void clickQuitFullScreen() {
        if (fullscreen) {
            showTitleBar();
            quitFullScreen.setImageResource(R.drawable.ic_to_full_screen);
            fullscreen = false;
        } else {
            hideTitleBar();
            fullscreen = true;
            quitFullScreen.setImageResource(R.drawable.ic_to_nomal_screen);
        }

    }


    /**
     * 创建菜单相关
     */
    void initButtomData() {
        //设置底部(自定义)菜单的栏目
        if (TextUtils.isEmpty(applicationId)) {
            // With no application id, there is no menu configuration to read.
            btnLayout.setVisibility(View.GONE);
        } else {
            Collection<RyRTPApplication> rtpApplications = rtpManager.searchApplications(applicationId, null);
            if (rtpApplications == null || rtpApplications.size() == 0) {
                // If no application matches, or it has no extra string, the method returns early
                // and leaves the layouts as they were.
                return;
            }
            Iterator<RyRTPApplication> iterator = rtpApplications.iterator();
            // Only the first matching application's configuration is used.
            RyRTPApplication rtpApplication = iterator.next();
            String id;
            JSONArray subItems;
            List<ApplicationMenuItem> applicationMenuItems = new ArrayList<>();
            String extraStr = rtpApplication.getExtraStr();
            if (extraStr == null) {
                return;
            }
            //设置菜单数量
            try {
                JSONObject extraJson = new JSONObject(extraStr);
                // optBoolean yields false when "fullscreen" is absent. When it is true, the
                // floating button appears and the title bar is hidden from the start.
                fullscreen = extraJson.optBoolean("fullscreen");
                if(fullscreen){
                    quitFullScreen.setVisibility(View.VISIBLE);
                    hideTitleBar();
                }

                JSONArray menuitems = extraJson.optJSONArray("menuitems");
                if (menuitems == null) {
                    btnLayout.setVisibility(View.GONE);
                    return;
                }
                for (int i = 0, length = menuitems.length(); i < length; i++) {
                    JSONObject item = menuitems.optJSONObject(i);
                    // optString yields "" for a missing key, so an item without a "uri" ends up in
                    // the "no uri" toast branch when clicked.
                    id = item.optString("id");
                    String title = item.optString("title");
                    String uri = item.optString("uri");
                    subItems = item.optJSONArray("subitems");
                    ApplicationMenuItem menuItem = new ApplicationMenuItem(id, title, uri, subItems);
                    applicationMenuItems.add(menuItem);
                }
            } catch (JSONException e) {
                // On a parse error the items read so far are still passed on, so a partly valid
                // array builds a partial menu.
                RyLog.e(e.getMessage());
            }
            initMenuView(applicationMenuItems);

        }
    }

    /**
     * Builds one equal-weight cell per item, since each has weight 1. removeAllViews first keeps a
     * repeated call from duplicating cells. A null or empty list hides the menu.
     */
    void initMenuView(List<ApplicationMenuItem> applicationMenuItems) {
        if (applicationMenuItems != null && applicationMenuItems.size() != 0) {
            customMenu.setVisibility(View.VISIBLE);
            LinearLayout layout;
            TextView tv_custommenu_name;
            View menuIcon;
            customMenu.removeAllViews();
            for (final ApplicationMenuItem item : applicationMenuItems) {
                layout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.item_custommenu, customMenu, false);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                layout.setLayoutParams(lp);
                tv_custommenu_name = (TextView) layout.findViewById(R.id.tv_custommenu_name);
                menuIcon = layout.findViewById(R.id.menu_icon);
                tv_custommenu_name.setText(item.getTitle());

                if (item.getSubitems() == null || item.getSubitems().length() == 0) {
                    // The submenu indicator is shown only for items that open a popup.
                    menuIcon.setVisibility(View.GONE);
                }
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.getSubitems() != null && item.getSubitems().length() != 0) {
                            // The popup is 30 pixels narrower than the clicked cell, and the entry
                            // the user picks is loaded into the WebView.
                            popupWindow_custommenu = new PopMenus(getApplicationContext(), item.getSubitems(), v.getWidth()-30, 0);
                            popupWindow_custommenu.setPopClickCallBack(new PopMenus.PopMenuClickCallBack() {
                                @Override
                                public void clickCallBack(String uri) {
                                    webView.loadUrl(uri);
                                }
                            });
                            popupWindow_custommenu.showAtLocation(v);
                        } else if (!TextUtils.isEmpty(item.getUri())) {
                            webView.loadUrl(item.getUri());
                        } else {
                            applicationBean.showToast(R.string.application_no_uri);
                        }
                    }
                });
                customMenu.addView(layout);
            }

        } else {
            customMenu.setVisibility(View.GONE);
        }
    }

    /**
     * Registered with JavaScript as "HtmlViewer". onPageFinished calls showHTML with the innerHTML
     * of the html element, and the result is parsed into mUrlBean. Empty HTML leaves the previous
     * bean in place.
     */
    public class PageContentInterface {

        private Context mContext;

        public PageContentInterface(Context context) {
            mContext = context;
        }

        @JavascriptInterface
        public void showHTML(String html) {
            if (!TextUtils.isEmpty(html)){
                mUrlBean =  WebPageReader.parseWxPage(html);
            }
        }
    }


    @SuppressLint("SetJavaScriptEnabled")
    void initWebView() {
        webView.addJavascriptInterface(new PageContentInterface(this), "HtmlViewer");
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Mixed-content mode and the third-party cookie switch exist only from Lollipop on, so
        // they are set behind the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(
                    WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView,
                    true);
        }
        webView.setWebViewClient(new WebViewClient() {


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (TextUtils.isEmpty(url)) {
                    return false;
                }
                // Any URL starting with "sip" goes to whichever app handles ACTION_VIEW for it. If
                // that fails, false hands the URL back to the WebView.
                if (url.startsWith("sip")) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(url)));
                        return true;
                    } catch (Exception e) {
                        RyLog.e("Exception in the view :" + e.getMessage());
                        return false;
                    }
                }

                // xmppapi:imagePreview;baseurl=...;imagelist=...;callback=...
                else if (url.startsWith("xmppapi:")) {
                    // The lowercase copy is used only to detect the image-preview command. The
                    // index searches that follow run on the original string, so they match the key
                    // spelling exactly.
                    String lowerUrl = url.toLowerCase();

                    if (lowerUrl.contains("imagepreview;baseurl=")) {
                        int index = url.indexOf("baseurl=")
                                + "baseurl=".length();
                        int imagelistIndex = url.indexOf(";imagelist=");
                        String baseUrl = url
                                .substring(index, imagelistIndex);
                        int imagelistEnd = url.indexOf(";callback");
                        String imageListStr = url.substring(
                                imagelistIndex + ";imagelist=".length(),
                                imagelistEnd);
                        String[] imageNameList = imageListStr.split(",");
                        int callBackIndex = url.indexOf("callback=");
                        String js = url.substring(callBackIndex
                                + "callback=".length());
                        for (int i = 0; i < imageNameList.length; i++) {
                            imageNameList[i] = Uri.decode(baseUrl
                                    + imageNameList[i]);
                        }
                        PhotoViewerActivity_.intent(activity)
                                .urlList(imageNameList).cacheOnDisk(true)
                                .showBar(true).start();

                        return true;
                    }
                    // xmppapi:filepreview;fileurl=
                    if (url.contains("?filepreview;fileurl=")) {
                        int index = url.indexOf("filepreview;fileurl=")
                                + "filepreview;fileurl=".length();
                        int endIndex = url.indexOf(";", index);
                        if (endIndex < 0) endIndex = url.length();
                        String pdfUrl = url.substring(index, endIndex);
                        RyPdfViewActivity_.intent(activity).urlString(pdfUrl)
                                .start();
                        return true;
                    }
                    if (url.contains("?barcode")) {
                        // barcode requests are not handled here
                    } else if (url.contains("?screenMode;mode=fullscreen")) {
                        // Only the title bar changes here; the fullscreen flag and the floating
                        // button icon keep their current state.
                        hideTitleBar();
                    } else if (url.contains("?screenMode;mode=normal")) {
                        showTitleBar();
                    } else if (url.contains("localservice?news;")) {
                        try {
                            String[] cacheString = url.split("serverurl=");
                            String currentUrl = cacheString[1].replace(
                                    ";rtp_token={rtp_token}", "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (url.contains("localservice?closeWindow")) {
                        finish();
                    } else if (url.contains("localservice?refreshNewsCategory")) {
                        String id = "";
                        try {
                            // Takes the first ';'-separated part that contains "categoryid=" and
                            // strips that key, so "...;categoryid=7;..." gives "7". If no part
                            // matches, "" is returned.
                            String[] split = url.split(";");
                            for (String string : split) {
                                if (string.contains("categoryid=")){
                                    String newString = string.replace("categoryid=", "");
                                    id = newString;
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            RyLog.e(e);
                        }
                        // The activity's own launch intent is reused as the result, so the caller
                        // receives its original extras plus the category id.
                        Intent intent = getIntent();
                        intent.putExtra(REFRESH_CATEGORY,id);
                        setResult(RESULT_OK,intent);
                        finish();

                    }
                    // Every "xmppapi:" URL is consumed here, even one that matches no command, so
                    // the WebView never navigates to it.
                    return true;
                }
                // A regular navigation is starting, so sharing is blocked until onPageFinished.
                isLoadFinish = false;
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                isLoadFinish = true;
                // Runs after isLoadFinish is set, so the page HTML is parsed for sharing after
                // each finished load.
                view.loadUrl("javascript:window.HtmlViewer.showHTML(document.getElementsByTagName('html')[0].innerHTML);");
                // The secondary action bar button is shown only while there is history to go back
                // to.
                showSencondButton(webView.canGoBack());
            }


            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // refuse pages whose certificate cannot be verified
                handler.cancel();
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page title goes to the action bar and is kept as the fallback share title.
                getCustomActionBar().setTitle(title);
                currentPageTitle = title;

            }

            // These overloads are not part of the public WebChromeClient API, so they carry no
            // @Override. All three go to chooseFile, and the accept type and capture hints are
            // ignored.
            @SuppressWarnings("unused")
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                chooseFile(uploadMsg);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                        String acceptType) {
                chooseFile(uploadMsg);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                        String acceptType, String capture) {
                chooseFile(uploadMsg);
            }

            public void chooseFile(ValueCallback<Uri> uploadMsg) {
                if (mUploadMessage != null)
                    return;
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                // Any openable content of any MIME type may be picked; the reply arrives in
                // onActivityResult under FILECHOOSER_RESULTCODE.
                i.setType("*/*");
                startActivityForResult(
                        Intent.createChooser(i, "choose"),
                        FILECHOOSER_RESULTCODE);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                openFileChooserImplForAndroid5(filePathCallback);
                return true;
            }


            private void openFileChooserImplForAndroid5(ValueCallback<Uri[]> uploadMsg) {
                // Any callback already pending on this path is replaced by the new one.
                mUploadMessageForAndroid5 = uploadMsg;
                Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
                contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
                contentSelectionIntent.setType("*/*");

                Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
                chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");

                startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE_FOR_ANDROID_5);
            }


            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {

                // Returning true marks console messages as handled, so the WebView does not log
                // them itself.
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                updateProgressBar(newProgress);
            }

        });
        webView.setDownloadListener(new DownloadListener() {
            /**
             * 下载监听
             * @param url
             * @param userAgent
             * @param contentDisposition
             * @param mimetype
             * @param Contentlength
             */
            @Override
            @TargetApi(11)
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long Contentlength) {
                try {
                    DownloadManager downloadManager = (DownloadManager) BrowserActivity.this
                            .getSystemService(DOWNLOAD_SERVICE);
                    DownloadManager.Request request = new DownloadManager.Request(
                            Uri.parse(url));
                    request.setTitle(url);
                    request.setDescription(contentDisposition);
                    request.setMimeType(mimetype);
                    if (VersionUtils.hasHoneycomb()) {
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    }
                    downloadManager.enqueue(request);

                } catch (Exception e) {
                    LogUtil.e(e.getMessage());
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            }
        });
    }

    @UiThread
    void updateProgressBar(int newProgress) {
        if (newProgress == 100) {
            webProgress.setVisibility(View.GONE);
        } else {
            webProgress.setVisibility(View.VISIBLE);
            webProgress.setProgress(newProgress);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            webView.clearCache(true);
            webView.clearHistory();
            super.onBackPressed();
        }
    }
}
