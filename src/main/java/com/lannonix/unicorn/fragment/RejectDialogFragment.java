/*
 * Dialog that lets the user pick a rejection reason from a radio group, with an "other" option
 * backed by a free-text field. onCreateDialog inflates the layout and keeps the "other" radio and
 * the text field in step through a check listener and a focus listener. The OK button builds the
 * reason string, passes it to the hosting activity if it implements OnItemClickListener, and then
 * dismisses the dialog. newInstance creates the fragment with an empty argument bundle.
 */
package com.lannonix.unicorn.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lannonix.unicorn.R;

public class RejectDialogFragment extends DialogFragment {

    private RadioGroup radioGroup;
    private Button ok;
    private EditText reasonOtherEdit;
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        final View view = inflater.inflate(R.layout.dialog_reject, null);
        radioGroup = (RadioGroup) view.findViewById(R.id.radio_group);
        reasonOtherEdit = (EditText) view.findViewById(R.id.reason_other_text);
        ok = (Button) view.findViewById(R.id.ok);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Choosing "other" moves focus to the text field; any other choice clears that
                // focus and hides the soft keyboard.
                if (i == R.id.reason_other) {
                    reasonOtherEdit.requestFocus();
                } else {
                    reasonOtherEdit.clearFocus();
                    InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(reasonOtherEdit.getWindowToken(), 0);
                }
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("INFO", String.valueOf(radioGroup.getCheckedRadioButtonId()));
                // -1 means no radio is checked. In that case, or when the activity does not
                // implement the listener, the dialog closes without a callback.
                if (radioGroup.getCheckedRadioButtonId() != -1 && getActivity() instanceof OnItemClickListener) {
                    // By default the reason is the label of the checked radio button.
                    String reason = ((RadioButton)getDialog().findViewById(radioGroup.getCheckedRadioButtonId())).getText().toString();
                    // Typed text replaces the label only when "other" is checked and the field is
                    // not empty; an empty field falls back to the "other" label.
                    if (radioGroup.getCheckedRadioButtonId() == R.id.reason_other && !TextUtils.isEmpty(reasonOtherEdit.getText())) {
                        reason = reasonOtherEdit.getText().toString();
                    }
                    ((OnItemClickListener) getActivity()).click(reason);
                }
                // The dialog is dismissed whether or not a reason was delivered.
                RejectDialogFragment.this.dismiss();
            }
        });

        reasonOtherEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                // Focusing the text field checks the "other" radio, so typing a reason always
                // selects that option.
                if(view.hasFocus()){
                    radioGroup.check(R.id.reason_other);
                }
            }
        });

        builder.setView(view);
        return builder.create();
    }

    public static RejectDialogFragment newInstance() {
        Bundle args = new Bundle();
        RejectDialogFragment fragment = new RejectDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public interface OnItemClickListener{
        void click(String reason);
    }

}
