/*
 * Replaces the support action bar's content with a custom layout holding a back button, a second
 * button beside it, a title, a subtitle and a row of tools. The host activity must call onCreate
 * first; it finds every view, and most other methods use those views. The options menu is mirrored
 * into the tool row: onCreateOptionsMenu builds one button per MenuItem and tags it with that
 * item. onPrepareOptionsMenu and onOptionsItemSelected copy each item's visibility and enabled
 * state back onto its button. A tap on a tool button is forwarded to the activity and then to each
 * attached fragment.
 */
package com.lannonix.unicorn.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannonix.unicorn.R;
import com.lannonix.unicorn.activity.BaseActivity;

import java.util.List;

public class CustomActionBar implements OnClickListener {

    /**
     * Lets a screen replace the back button's default onBackPressed with its own handling.
     */
    public interface ActionBarClickListener {

        void leftClick();
    }

    private BaseActivity activity;

    private View backAction;
    private TextView titleView, subTitleView, right_of_back;
    private LinearLayout toolbarView;
    /**
     * Starts true, so the back button shows until setDisplayHomeAsUpEnabled(false) hides it.
     */
    private boolean showBackAction = true;
    private ActionBarClickListener mActionBarListener;

    private Menu menu;
    private View actionBarView;

    public CustomActionBar(BaseActivity activity) {

        this.activity = activity;

    }

    public void onCreate() {

        ActionBar actionBar = activity.getSupportActionBar();

        // With no support action bar every view field stays null, and the unguarded methods below
        // would throw.
        if (actionBar != null) {

            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);

            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDefaultDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setHomeButtonEnabled(false);

            // Color 0 is fully transparent, so the custom layout supplies the only visible
            // background.
            actionBar.setBackgroundDrawable(new ColorDrawable(0));

            actionBar.setCustomView(R.layout.view_custom_actionbar);
            // Setting the options outright clears the title, home and logo flags and leaves only
            // the custom view.
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBarView = actionBar.getCustomView();

            ViewParent viewParent = actionBarView.getParent();
            if (viewParent != null && (viewParent instanceof Toolbar)) {

                Toolbar toolbar = (Toolbar) viewParent;
                // Zero insets let the custom view span the full width instead of starting after
                // the toolbar's default left gap.
                toolbar.setContentInsetsAbsolute(0, 0);

            }

            backAction = actionBarView.findViewById(R.id.actionbar_back);
            right_of_back = (TextView) actionBarView.findViewById(R.id.actionbar_right_of_back);
            backAction.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                    // 隐藏输入法
                    hideSoftInput();

                    // The keyboard is hidden first, then a registered listener takes the tap;
                    // without one the activity's normal back handling runs.
                    if (mActionBarListener != null) {
                        mActionBarListener.leftClick();
                    } else {
                        activity.onBackPressed();
                    }

                }
            });
            right_of_back.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                    // 隐藏输入法
                    hideSoftInput();

                    if (secondActionBarClickListener != null) {
                        secondActionBarClickListener.onClick();
                    }

                }
            });

            titleView = (TextView) actionBarView.findViewById(R.id.actionbar_title);

            subTitleView = (TextView) actionBarView.findViewById(R.id.actionbar_subtitle);

            toolbarView = (LinearLayout) actionBarView.findViewById(R.id.actionbar_tools);

            // Starts from the activity's title; setTitle can change it later.
            titleView.setText(activity.getTitle());
        }

    }
    /**
     * Unguarded: right_of_back is null until onCreate has found it.
     */
    public void showSecondButton(boolean isShown) {
        if (isShown) {
            right_of_back.setVisibility(View.VISIBLE);
        }else {
            right_of_back.setVisibility(View.GONE);
        }
    }
    public void setSencondButtonText(String text) {
        right_of_back.setText(text);
    }
    void hideSoftInput() {

        // 隐藏输入法
        /** Get InputMethodManager */
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Needs a focused view, because its window token is what the keyboard is closed against;
        // HIDE_NOT_ALWAYS leaves a keyboard that the user opened explicitly.
        if (imm != null && imm.isActive() && activity.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }

    public void onCreateOptionsMenu(Menu menu) {
        this.menu = menu;

        // Clearing first keeps repeated menu rebuilds from stacking duplicate buttons.
        toolbarView.removeAllViews();

        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            Drawable icon = item.getIcon();
            // Items without an icon become white text buttons with no background; text size is
            // read in pixels from the dimension resource.
            if (icon == null) {
                Button b = new Button(activity);
                b.setText(item.getTitle());
                b.setTextColor(activity.getResources().getColor(R.color.white));
                b.setBackgroundDrawable(null);
                // The MenuItem tag is how the later sync loops and onClick find the item behind
                // each view.
                b.setTag(item);
                b.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.actionbar_menu_text_size));
                b.setLayoutParams(lp);
                // Only nonzero item ids are copied, so setMenuText and setMenuIcon can reach an
                // item only if it has an id.
                if (item.getItemId() != 0)
                    b.setId(item.getItemId());
                toolbarView.addView(b);
                b.setOnClickListener(this);
            } else {
                ImageButton imageButton = new ImageButton(activity);
                imageButton.setImageDrawable(icon);
                imageButton.setTag(item);
                imageButton.setBackgroundDrawable(null);
                imageButton.setLayoutParams(lp);
                imageButton.setOnClickListener(this);
                if (item.getItemId() != 0)
                    imageButton.setId(item.getItemId());
                toolbarView.addView(imageButton);
            }
        }
    }

    public void onPrepareOptionsMenu(Menu menu) {

        // Tagged views follow their item: hidden items become GONE, so they take no space, and
        // disabled items ignore taps.
        for (int i = 0; i < toolbarView.getChildCount(); i++) {
            View view = toolbarView.getChildAt(i);
            if (view.getTag() != null && view.getTag() instanceof MenuItem) {
                MenuItem item = (MenuItem) view.getTag();
                if (item.isVisible())
                    view.setVisibility(View.VISIBLE);
                else
                    view.setVisibility(View.GONE);
                view.setEnabled(item.isEnabled());
            }
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {

        for (int i = 0; i < toolbarView.getChildCount(); i++) {
            View view = toolbarView.getChildAt(i);
            if (view.getTag() != null && view.getTag() instanceof MenuItem) {
                MenuItem menuItem = (MenuItem) view.getTag();
                if (menuItem.isVisible())
                    view.setVisibility(View.VISIBLE);
                else
                    view.setVisibility(View.GONE);
                view.setEnabled(menuItem.isEnabled());
            }
        }
        // The same sync as onPrepareOptionsMenu runs here; returning false leaves the selection
        // unconsumed.
        return false;
    }

    public void setMenuText(int id, String text) {

        if (toolbarView != null) {
            View v = toolbarView.findViewById(id);
            // ImageButton is not a Button subclass, so text is set only on text-only items and
            // icon items are skipped.
            if (v instanceof Button) {
                Button b = (Button) v;
                b.setText(text);
            }
        }
    }

    public void setMenuText(int id, int resId) {

        if (toolbarView != null) {
            View v = toolbarView.findViewById(id);
            if (v instanceof Button) {
                Button b = (Button) v;
                b.setText(resId);
            }
        }
    }

    public void setMenuIcon(int id, Bitmap bitmap) {

        if (toolbarView != null) {
            View v = toolbarView.findViewById(id);
            // Only icon items are ImageButtons, so an item created without an icon cannot gain one
            // here.
            if (v instanceof ImageButton) {
                ImageButton b = (ImageButton) v;
                b.setImageBitmap(bitmap);
            }
        }
    }

    public void setMenuIcon(int id, int resId) {

        if (toolbarView != null) {
            View v = toolbarView.findViewById(id);
            if (v instanceof ImageButton) {
                ImageButton b = (ImageButton) v;
                b.setImageResource(resId);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (activity != null) {
            // The activity gets the tapped item first, then every non-null fragment the support
            // manager reports; a fragment's return value does not stop the loop.
            activity.onOptionsItemSelected((MenuItem) view.getTag());

            List<Fragment> fragList = activity.getSupportFragmentManager().getFragments();

            if (fragList != null) {
                for (Fragment f : fragList) {
                    if (f != null) {
                        f.onOptionsItemSelected((MenuItem) view.getTag());
                    }
                }
            }
        }
    }

    private void doShowBackActionChanged() {

        // Does nothing before onCreate; the flag is kept but is not applied by onCreate later.
        if (backAction != null) {
            if (showBackAction)
                backAction.setVisibility(View.VISIBLE);
            else
                backAction.setVisibility(View.GONE);
        }

    }

    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {

        showBackAction = showHomeAsUp;

        doShowBackActionChanged();

    }


    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public CharSequence getTitle() {
        return (titleView != null) ? titleView.getText() : "";
    }

    public void setSubtitle(String subTitle) {

        // A null or empty subtitle hides the view and clears its text, so it takes no space under
        // the title.
        if (subTitleView != null && !TextUtils.isEmpty(subTitle)) {
            subTitleView.setVisibility(View.VISIBLE);
            subTitleView.setText(subTitle);
        } else if (subTitleView != null) {
            subTitleView.setVisibility(View.GONE);
            subTitleView.setText("");
        }

    }

    public CharSequence getSubtitle() {
        // Returns "" rather than null before onCreate, so callers can always read the text.
        return (subTitleView != null) ? subTitleView.getText() : "";
    }

    public void invalidateOptionsMenu() {
        if (activity != null) {
            // Asks the activity to rebuild its options menu, which brings it back through
            // onCreateOptionsMenu and onPrepareOptionsMenu.
            ActivityCompat.invalidateOptionsMenu(activity);
        }
    }

    public void setActionBarListener(ActionBarClickListener listener) {
        this.mActionBarListener = listener;
    }

    public interface SecondActionBarClickListener {
        void onClick();
    }

    private SecondActionBarClickListener secondActionBarClickListener;

    public void setSecondActionBarClickListener(SecondActionBarClickListener secondActionBarClickListener) {
        this.secondActionBarClickListener = secondActionBarClickListener;
    }

    public void setBackGroundColor(int color) {
        // Colors the layout's container view; needs onCreate to have run, since actionBarView is
        // unguarded.
        actionBarView.findViewById(R.id.container).setBackgroundColor(color);
    }
    public void hide(){
        actionBarView.setVisibility(View.GONE);
    }
    public void show(){
        actionBarView.setVisibility(View.VISIBLE);
    }

}
