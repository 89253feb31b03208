/*
 * A group-creation step where the user types a group name. A text watcher keeps an indicator
 * showing the name's length, counted as UTF-8 bytes divided by three. notifyNextClick checks the
 * name and then passes it to mOnNextListener in a Bundle under the "Name" key. A valid name is 6
 * to 30 UTF-8 bytes long and uses only ASCII letters, digits and CJK characters from U+4E00 to
 * U+9FA5.
 */
package com.lannonix.unicorn.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.lannonix.unicorn.R;
import com.lannonix.unicorn.activity.RyBaseActivity;
import com.lannonix.unicorn.bean.ApplicationBean;

import java.io.UnsupportedEncodingException;
import java.util.regex.Pattern;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_group_creator_name_editor)
@OptionsMenu(R.menu.group_creator)
public class GroupNameEditorFragment extends GroupCreatorFragment {

    @Bean
    ApplicationBean mAppBean;
    @ViewById(R.id.edit_name)
    EditText mEditName;
    @ViewById(R.id.txt_indicator)
    TextView mTxtIndicator;

    private static final int NAME_MIN_BYTES_LENGTH = 6;
    private static final int NAME_MAX_BYTES_LENGTH = 30;

    @AfterViews
    void afterViews(){
        RyBaseActivity activity = (RyBaseActivity) getActivity();
        activity.getCustomActionBar().setTitle(getString(R.string.label_group_name_editor));
        mEditName.addTextChangedListener(new TextLengthWatcher());
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Recomputes the indicator from the restored text, so the count matches what the field now
        // contains.
        afterTextChanged(mEditName.getText());
    }

    @Override
    public void notifyNextClick() {
        if(mOnNextListener != null){
            String name = mEditName.getText().toString();
            int nameLength = getBytesLengthInUTF8(name);
            // The limits count bytes, not characters: each allowed CJK character is 3 bytes, so
            // 2–10 CJK characters or 6–30 letters and digits pass. Four CJK characters (12 bytes)
            // pass; "abc" (3 bytes) is rejected.
            if (nameLength < NAME_MIN_BYTES_LENGTH || nameLength > NAME_MAX_BYTES_LENGTH) {
                mAppBean.showToast(R.string.except_group_name_length);
            } else {
                // Length is checked first, so a name that is both too short and has invalid
                // characters gets the length message.
                Pattern p = Pattern.compile("^[A-Za-z0-9\\u4e00-\\u9fa5]+$",Pattern.CASE_INSENSITIVE);
                if (!p.matcher(name).matches()) {
                    mAppBean.showToast(R.string.except_group_name_regular);
                } else {
                    Bundle data = new Bundle();
                    data.putString("Name", name);
                    mOnNextListener.onNext(GroupNameEditorFragment.class, data);
                }
            }

        }
    }

    private void afterTextChanged(Editable s){
        int length = getDisplayLength(s.toString());
        mTxtIndicator.setText(getString(R.string.group_creator_name_length, length));
    }

    private int getBytesLengthInUTF8(String string) {
        try {
            // Every Java platform must support UTF-8, so the fallback to the default charset is
            // not expected to run.
            return string.getBytes("UTF-8").length;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return string.getBytes().length;
        }
    }

    private int getDisplayLength(String string) {
        // Integer division counts three bytes as one unit: two CJK characters plus three ASCII
        // letters make 9 bytes, giving 3, while five ASCII letters give 1.
        return getBytesLengthInUTF8(string) / 3;
    }

    /**
     * Only afterTextChanged does anything, so the indicator updates once after each edit.
     */
    private class TextLengthWatcher implements TextWatcher{

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            GroupNameEditorFragment.this.afterTextChanged(s);
        }
    }
}
