/*
 * Reads a keyword from the edit box and, when it is not blank after trimming, passes it to
 * showResult, which opens the result screen. Subclasses change the title, the hint and the target
 * screen by overriding afterViews and showResult.
 */
package com.lannonix.unicorn.activity;

import android.text.TextUtils;
import android.widget.EditText;

import com.lannonix.unicorn.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Asks for the account to look up on the server; SearchFriendResultActivity lists what is found.
 */
@EActivity(R.layout.activity_search_keyword)
public class SearchFriendActivity extends RyBaseActivity {

    @ViewById(R.id.edit_keyword)
    EditText keywordEdit;

    @AfterViews
    void afterViews() {
        getCustomActionBar().setTitle(getString(R.string.search_friend));
        keywordEdit.setHint(R.string.search_friend_hint);
    }

    @Click(R.id.btn_search)
    void clickSearch() {
        String keyword = keywordEdit.getText().toString().trim();
        // Blank or whitespace-only input does nothing and shows no message.
        if (!TextUtils.isEmpty(keyword)) {
            showResult(keyword);
        }
    }

    void showResult(String keyword) {
        SearchFriendResultActivity_.intent(activity).keyword(keyword).start();
    }
}
