/*
 * Wraps an Android Dialog around an inflated layout that has a title, a replaceable content
 * container and two buttons. The setters return this so they can be chained before show(). Each
 * button click goes through OnButtonClickListener, which dismisses the dialog first and then calls
 * the listener set for that button. A button that has no listener only closes the dialog.
 */
package com.lannonix.unicorn.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannonix.unicorn.R;

/**
 * 自定义dialog
 */
public class CustomDialog {

    private Context context;

    private Dialog dialog;
    private TextView titleView;

    private RelativeLayout contentContainer;
    private TextView contentView;

    private TextView okBtn;//确定按钮
    private TextView cancelBtn;//取消按钮

    /**
     * Created once in the constructor and attached to the buttons; the setButton methods only swap
     * the inner listener, so the buttons' click handlers never change.
     */
    private OnButtonClickListener positiveButtonClick;
    private OnButtonClickListener negativeButtonClick;

    private LayoutInflater inflater;

    public CustomDialog(Context context) {
        this.context = context;

        inflater = LayoutInflater.from(context);

        final View view = inflater.inflate(R.layout.view_dialog, null);

        titleView = (TextView) view.findViewById(R.id.title);
        contentContainer = (RelativeLayout) view.findViewById(R.id.content_container);
        contentView = (TextView) view.findViewById(R.id.content);
        cancelBtn = (TextView) view.findViewById(R.id.cancel);
        okBtn = (TextView) view.findViewById(R.id.ok);

        positiveButtonClick = new OnButtonClickListener();
        negativeButtonClick = new OnButtonClickListener();

        okBtn.setOnClickListener(positiveButtonClick);
        cancelBtn.setOnClickListener(negativeButtonClick);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Without the frame feature and with this background, only the inflated layout's own shape
        // shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));//将背景色设为透明

        //设定Dialog的宽高
        int windWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Multiplying before dividing keeps integer precision; a 1080 px wide screen gives 864 px.
        int dialogWidth = windWidth * 4 / 5;

        dialog.setContentView(view,
                new ViewGroup.LayoutParams(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Touching outside the dialog closes it without calling either button listener.
        dialog.setCanceledOnTouchOutside(true);
    }


    public CustomDialog setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    public CustomDialog setTitle(int titleId) {
        titleView.setText(context.getResources().getString(titleId));
        return this;
    }

    public CustomDialog setMessage(String message) {
        contentView.setText(message);
        return this;
    }

    public CustomDialog setMessage(int titleId) {
        contentView.setText(context.getResources().getString(titleId));
        return this;
    }

    public CustomDialog setContentView(int resId) {
        // Clearing first means repeated calls replace the content rather than stacking views.
        contentContainer.removeAllViews();
        // With a null parent the root's layout_ attributes from the resource are not applied, so
        // the container's default layout params are used.
        final View view = inflater.inflate(resId, null);
        contentContainer.addView(view);
        return this;
    }

    public CustomDialog setContentView(View view) {
        contentContainer.removeAllViews();
        contentContainer.addView(view);
        return this;
    }

    public View findViewById(int resId) {
        // Searches only the content container's subtree, so it reaches views placed by
        // setContentView.
        return contentContainer.findViewById(resId);
    }

    public CustomDialog setNegativeButton(String title, View.OnClickListener listener) {
        cancelBtn.setText(title);

        negativeButtonClick.setListener(listener);
        return this;
    }

    public CustomDialog setNegativeButton(int titleId, View.OnClickListener listener) {
        return setNegativeButton(context.getResources().getString(titleId), listener);
    }

    public CustomDialog setPositiveButton(String title, View.OnClickListener listener) {
        okBtn.setText(title);

        positiveButtonClick.setListener(listener);
        return this;
    }

    public CustomDialog setPositiveButton(int titleId, View.OnClickListener listener) {
        return setPositiveButton(context.getResources().getString(titleId), listener);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * 监听按钮点击
     */
    class OnButtonClickListener implements View.OnClickListener {

        /**
         * Null until a listener is set, in which case a click just dismisses.
         */
        View.OnClickListener listener;

        OnButtonClickListener() {

        }

        OnButtonClickListener(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            // The dialog is already dismissed when the caller's listener runs.
            dialog.dismiss();
            if(listener != null){
                listener.onClick(v);
            }
        }

        public void setListener(View.OnClickListener listener) {
            this.listener = listener;
        }
    }

}
