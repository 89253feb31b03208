package com.lannonix.unicorn.activity;

import com.lannonix.unicorn.R;

import org.androidannotations.annotations.EActivity;

/**
 * Asks for the group chat to look up on the server; SearchGroupResultActivity lists what is found.
 */
@EActivity(R.layout.activity_search_keyword)
public class SearchGroupActivity extends SearchFriendActivity {

    @Override
    void afterViews() {
        getCustomActionBar().setTitle(getString(R.string.search_group));
        keywordEdit.setHint(R.string.search_group_hint);
    }

    @Override
    void showResult(String keyword) {
        SearchGroupResultActivity_.intent(activity).keyword(keyword).start();
    }
}
