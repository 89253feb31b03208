/*
 * Lays out a CustomAutoCompleteTextView filling this layout, with an arrow ImageView vertically
 * centered on its right edge, and passes adapter, records, text and listener calls through to the
 * text field. Arrow clicks go to an OnDropdownClick. ListDropdownItems, DropdownInvisible and
 * onDismiss share the public fields to open the list, swap the arrow icon and track
 * showingDropItems. Reflection reaches AutoCompleteTextView's private mPopup to register this view
 * as its dismiss listener and to dismiss it on request; if that fails, only a stack trace is
 * printed.
 */
package com.lannonix.unicorn.widget.dropdownview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.lannonix.unicorn.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

@SuppressLint("NewApi")
public class DropdownView extends RelativeLayout implements PopupWindow.OnDismissListener{
	private RelativeLayout.LayoutParams relativeLayout = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

	/**
	 * drawableCollapse shows while the list is closed, drawableExpend once ListDropdownItems has
	 * opened it.
	 */
	public Drawable drawableExpend;
	public Drawable drawableCollapse;
	/****** 用来标识是否要显示下拉项,代表下拉项的展示状态 **/
	public boolean showingDropItems = false;
	public InputMethodManager inputMethodManager;
	/**
	 * Public because ListDropdownItems and OnDeleteViewClick reach the text field through this
	 * field.
	 */
	public CustomAutoCompleteTextView autoCompleteTextView;

	private ImageView dropdownImageView;
	private DisplayMetrics dm;
	private float density;

	public DropdownView(Context context) {
		super(context);
		autoCompleteTextView = new CustomAutoCompleteTextView(this, context);
		// This constructor always assigns an id. The others keep the id read from attrs, and init
		// assigns this one when attrs give none, since the ALIGN_RIGHT rule below depends on it.
		autoCompleteTextView.setId(R.id.myautocomplete);
		init(context);
	}

	public DropdownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The same attrs go to the inner text field, so XML attributes on this view, including any
		// id, also apply to it.
		autoCompleteTextView = new CustomAutoCompleteTextView(this, context, attrs);
		init(context);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public DropdownView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		autoCompleteTextView = new CustomAutoCompleteTextView(this, context, attrs, defStyle);
		init(context);
	}
	
	public void setCallback(CustomAutoCompleteTextView.DeleteCallback callback){
		if(autoCompleteTextView != null){
			autoCompleteTextView.setCallback(callback);
		}
	}
	
	private void init(Context context) {
		autoCompleteTextView.setFocusable(true);
		if (autoCompleteTextView.getId() == NO_ID) {
			autoCompleteTextView.setId(R.id.myautocomplete);
		}
		dm = context.getResources().getDisplayMetrics();
		inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		density = context.getResources().getDisplayMetrics().density;
		
		// Clears this layout's own padding so the text field fills it edge to edge.
		this.setPadding(0, 0, 0, 0);
		
		// ==== autoCompleteTextView ====
		RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		addView(autoCompleteTextView, rp);
		// Removes the text field's background, leaving only this layout's.
		autoCompleteTextView.setBackgroundResource(0);
		autoCompleteTextView.setHint(getResources().getString(R.string.login_input_account));
		autoCompleteTextView.setHintTextColor(context.getResources().getColor(R.color.login_hint));
		autoCompleteTextView.setTextColor(context.getResources().getColor(R.color.login_text));
		// The dimension is already in pixels, so the size is set in PX to avoid a second scaling.
		autoCompleteTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.no_3));
		// Right padding equals the arrow's width, taken from the same dimension, so text stops
		// before the arrow.
		autoCompleteTextView.setPadding(autoCompleteTextView.getPaddingLeft(), 0, (int)getResources().getDimension(R.dimen.drawableRightImageWidth), 0);
		// The gap between text and side icons is 10 dp, e.g. 20 px at density 2.
		autoCompleteTextView.setCompoundDrawablePadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, dm));
		
		// ==== dropdownImageView ====
		LinearLayout imageField = new LinearLayout(context);
		imageField.setId(R.id.dropdownview_image_field);
		rp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		rp.setMargins(0,0,0,0);
		rp.addRule(RelativeLayout.CENTER_VERTICAL);
		// Needs the text field's id from the constructor or init; the arrow's right edge lines up
		// with the field's.
		rp.addRule(RelativeLayout.ALIGN_RIGHT,autoCompleteTextView.getId());
		
		addView(imageField, rp);
		
        dropdownImageView = new ImageView(context);
        drawableCollapse = getResources().getDrawable(R.drawable.ic_login_input_contract);
        drawableExpend = getResources().getDrawable(R.drawable.ic_login_input_deploy);
        dropdownImageView.setImageDrawable(drawableCollapse);
        dropdownImageView.setClickable(true);
        dropdownImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, getResources().getDimension(R.dimen.drawableRightImageWidth), dm);
        // With COMPLEX_UNIT_PX, applyDimension returns the value unchanged, so the arrow is a
        // square whose side is the drawableRightImageWidth dimension in pixels.
        int width = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.drawableRightImageWidth), dm);
        int height = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.drawableRightImageWidth), dm);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
        lp.gravity = Gravity.CENTER_VERTICAL;
        imageField.addView(dropdownImageView, lp);
        
        dropdownImageView.setOnClickListener(new OnDropdownClick(this));
        
        // 通过反射为下拉弹窗设置关闭监听
		try{
			// mPopup is reached through the text field's superclass, AutoCompleteTextView; if the
			// lookup fails, no listener is set and onDismiss never resets the arrow.
			Field fieldPopup = autoCompleteTextView.getClass().getSuperclass().getDeclaredField("mPopup");
	
			fieldPopup.setAccessible(true);
			Object mPopup = fieldPopup.get(autoCompleteTextView);
			Method m = mPopup.getClass().getMethod("setOnDismissListener", PopupWindow.OnDismissListener.class);
			m.invoke(mPopup, this);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public AutoCompleteTextView getAutoCompleteTextView(){
		return autoCompleteTextView;
	}
	
	public ImageView getDropdownImageView(){
		return dropdownImageView;
	}
	
	@Override
	public void onDismiss() {
		dropdownImageView.setImageDrawable(drawableCollapse);
		new Handler().postDelayed(new DropdownInvisible(this), 500);
	}

	/**
	 * Closes the popup through the same private field; when the listener is registered, this also
	 * runs onDismiss.
	 */
	public void dropDownListDismiss(){
		try{
			Field fieldPopup = autoCompleteTextView.getClass().getSuperclass().getDeclaredField("mPopup");
	
			fieldPopup.setAccessible(true);
			Object mPopup = fieldPopup.get(autoCompleteTextView);
			Method m = mPopup.getClass().getMethod("dismiss");
			m.invoke(mPopup);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener){
		autoCompleteTextView.setOnItemClickListener(onItemClickListener);
	}
	
	@Override
	public void setOnFocusChangeListener(OnFocusChangeListener onFocusChangeListener){
		// Keeps the listener in a field instead of passing it to super.
		this.onFocusChangeListener = onFocusChangeListener;
	}

	private OnFocusChangeListener onFocusChangeListener;

	/**
	 * The type bound matches what AutoCompleteTextView.setAdapter accepts.
	 */
	public <T extends ListAdapter & Filterable> void setAdapter(T adapter) {
		autoCompleteTextView.setAdapter(adapter);
	}
	
	public void setRecords(List<String> records) {
		autoCompleteTextView.setRecords(records);
	}
	
	public String getText(){
		// Returns an empty string instead of null.
		return autoCompleteTextView.getText() == null ? "" : autoCompleteTextView.getText().toString();
	}

	public void setText(CharSequence text){
		autoCompleteTextView.setText(text);
	}
	
	public void setOnAutoFilledCommpleteListener(OnAutoFilledCommpleteListener onAutoFilledCommpleteListener){
		autoCompleteTextView.setOnAutoFilledCommpleteListener(onAutoFilledCommpleteListener);
	}
	
	/**
	 * Receives the record that inline completion wrote into the field.
	 */
	public interface OnAutoFilledCommpleteListener{
		public void onFilled(CharSequence name);
	}
}
