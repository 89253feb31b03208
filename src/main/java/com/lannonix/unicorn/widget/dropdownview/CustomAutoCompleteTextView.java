/*
 * Extends AutoCompleteTextView into an account field that fills in a matching record inline as the
 * user types. It shows a clear icon on the right only while focused, and empties the text when
 * that icon is tapped. Typing never filters the adapter, and an open dropdown is closed after each
 * text change, so the list appears only through showDropDown, which also sets a 2 px divider
 * through reflection. DropdownView builds it and forwards records and listeners to it.
 */
package com.lannonix.unicorn.widget.dropdownview;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;

import com.lannonix.unicorn.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public class CustomAutoCompleteTextView extends AutoCompleteTextView {
    
    /**
     * Runs after a tap on the clear icon has emptied the text.
     */
    public interface DeleteCallback{
        public void afterDelete();
    }

    private Context mContext;
    private Drawable delDrawable;
    private Drawable leftDrawable;
    private Drawable leftDrawableSel;
    /** 标示PopupWindow是否已显示，用来控制下拉是否显示 **/
    private boolean showingPopup;
    /**
     * Text length at the last change or blur; inline completion only fires when the text grew past
     * it, so deleting characters never fills in a record again.
     */
    private int mBeforeLength;

    private List<String> records;
	private DropdownView.OnAutoFilledCommpleteListener onAutoFilledCommpleteListener;
	private DeleteCallback callback;
	private DropdownView dropdownView;

    public CustomAutoCompleteTextView(final DropdownView dropdownView, Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        init(dropdownView);
    }

    public CustomAutoCompleteTextView(final DropdownView dropdownView, Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init(dropdownView);
    }

    public CustomAutoCompleteTextView(DropdownView dropdownView, Context context) {
        super(context);
        this.mContext = context;
        init(dropdownView);
    }
    
    public void setCallback(DeleteCallback callback){
    	this.callback = callback;
    }

    private void init(DropdownView dropdownView) {
    	this.dropdownView = dropdownView;
        this.showingPopup = true;
        delDrawable = mContext.getResources().getDrawable(R.drawable.ic_content_input_delete);
        leftDrawable = mContext.getResources().getDrawable(R.drawable.ic_user);
        leftDrawableSel = mContext.getResources().getDrawable(R.drawable.ic_user_input);
        // Sets the starting icons from the current focus state, since onFocusChanged runs only on
        // a later change.
        setDrawable(this.isFocused());
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // On blur the length is stored, so text set while unfocused becomes the base for the next
        // comparison.
        if (!focused) {
            /* 用来比较输入框中内容的变化 */
            this.mBeforeLength = getText().length();
        }
        setDrawable(focused);
    }

    /** 
     * 设置删除图片 
     */
    private void setDrawable(boolean hasFoused) {
    	// Keeps the existing top and bottom drawables; only the left icon and the right clear icon
    	// change.
    	Drawable[] oldDrawables = this.getCompoundDrawables();
    	
		if(!hasFoused){
	        this.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, oldDrawables[1], null, oldDrawables[3]);
		}else{
	        this.setCompoundDrawablesWithIntrinsicBounds(leftDrawableSel, oldDrawables[1], delDrawable, oldDrawables[3]);
		}
    }

    /** 
     * 不限制输入长度，始终允许过滤 
     */
    @Override
    public boolean enoughToFilter() {
        return true;
    }

    @Override
    public boolean isPopupShowing() {
        // Reports showing only when the flag and the real popup state both hold.
        return showingPopup && super.isPopupShowing();
    }

    @Override
    public void onEditorAction(int actionCode) {
        // NEXT moves focus to the view found by focusSearch(130), and a found view that refuses
        // focus throws IllegalStateException; other actions get the default handling.
        if (actionCode == EditorInfo.IME_ACTION_NEXT) {
            View localView = focusSearch(130);
            if (localView != null)
                if (!localView.requestFocus(130)) {
                    throw new IllegalStateException("focus search returned a view that wasn't able to take focus!");
                }
        } else {
            super.onEditorAction(actionCode);
        }
    }

    /** 
     * 监听焦点变化和输入内容变化，如果输入框有焦点，则显示删除按钮，否则不显示；
     * 输入内容与记录前缀匹配时自动补全 
     */
    @Override
    protected void onTextChanged(CharSequence s, int start, int before, int count) {
        super.onTextChanged(s, start, before, count);

        // Refreshes the icons on every text change, so setText while focused keeps the clear icon.
        setDrawable(this.hasFocus());
        
        if (records != null) {
	        // Records are checked in order and the first match wins; a null record or null text
	        // ends the scan.
	        for(String name : records){
	    		if(s == null || name == null){
	    			break;
	    		}
	        	// Needs at least 2 characters, a record strictly longer than the text, growing
	        	// text and a case-sensitive prefix; e.g. "a" to "al" with record "alice" sets
	        	// "alice" and selects "ice", so the next typed character replaces it. setText
	        	// re-enters this method.
	        	if (s != null && s.length() >= 2 && s.length() < name.length() && mBeforeLength < s.length() && name.startsWith(s.toString())) {
	        		this.setText(name);
	        		this.setSelection(s.length(), name.length());
	        		if(onAutoFilledCommpleteListener != null){
	        			onAutoFilledCommpleteListener.onFilled(name);
	        		}
	        		break;
	        	}
	        }
			// Stored after each change while records are set, as the base for the next comparison.
			this.mBeforeLength = s.length();
        }
		
		// Typing hides any open dropdown; exceptions from the check or the dismissal are ignored.
		try {
			if(this.isPopupShowing()){
				this.dismissDropDown();
			}
		} catch (Exception e) {
		}
    }

    /** 
     * 设置删除图片的点击事件 
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isFocused()) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // The hit area is the right strip of the global visible rect, 50 px plus the
                // drawableRightImageWidth dimension wide, e.g. 50 + 48 = 98 px.
                int x = (int) event.getRawX();
                int y = (int) event.getRawY();
                Rect rect = new Rect();
                getGlobalVisibleRect(rect);
                rect.left = rect.right - 50 - getResources().getDimensionPixelSize(R.dimen.drawableRightImageWidth);
                if (rect.contains(x, y)){
                	// Then runs DeleteCallback; the event still reaches the superclass.
                	this.setText("");
    				if(this.callback != null){
    					this.callback.afterDelete();
    				}
                }
            }
        }
        return super.onTouchEvent(event);
    }

	/** 
	 * 不进行过滤 
	 */
	@Override
	protected void performFiltering(CharSequence text, int keyCode) {
	}
    
    @Override
    public void showDropDown() {
    	super.showDropDown();
    	
        // Reflection assumes getClass().getSuperclass() is AutoCompleteTextView, which holds only
        // for this exact class. It first tries an mDropDownList field there, then the one inside
        // mPopup, and finds setDividerHeight through the list's superclass; if both fail, the
        // divider keeps its default.
        if (Build.VERSION.SDK_INT > 8) {
            try {
                Field fieldDropDownList = getClass().getSuperclass().getDeclaredField("mDropDownList");
                fieldDropDownList.setAccessible(true);
                Object mDropDownList = fieldDropDownList.get(this);
                Class<?> clazzDropDownList = mDropDownList.getClass().getSuperclass();
                Class<?>[] argsClass = { int.class };
                Method setDividerHeight = clazzDropDownList.getMethod("setDividerHeight", argsClass);
                Object[] args = { 2 };
                setDividerHeight.invoke(mDropDownList, args);
            } catch (Exception e) {
                /*
                 * 改为通过mPopup获取mDropDownList再设置setDividerHeight
                 */
                try {
                    Field fieldPopup = getClass().getSuperclass().getDeclaredField("mPopup");
                    fieldPopup.setAccessible(true);
                    Object mPopup = fieldPopup.get(this);
                    Field fieldDropDownList = mPopup.getClass().getDeclaredField("mDropDownList");
                    fieldDropDownList.setAccessible(true);
                    Object mDropDownList = fieldDropDownList.get(mPopup);
                    Class<?> clazzDropDownList = mDropDownList.getClass().getSuperclass();
                    Class<?>[] argsClass = { int.class };
                    Method setDividerHeight = clazzDropDownList.getMethod("setDividerHeight", argsClass);
                    Object[] args = { 2 };
                    setDividerHeight.invoke(mDropDownList, args);
                } catch (Exception e2) {
                }
            }
        }

    }

	public void setOnAutoFilledCommpleteListener(DropdownView.OnAutoFilledCommpleteListener onAutoFilledCommpleteListener) {
		this.onAutoFilledCommpleteListener = onAutoFilledCommpleteListener;
	}
	
	/**
	 * Records for inline completion, scanned in order on each text change; null turns completion
	 * off.
	 */
	public void setRecords(List<String> records) {
		this.records = records;
	}
}
