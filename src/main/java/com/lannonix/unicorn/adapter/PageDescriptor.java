package com.lannonix.unicorn.adapter;

import android.os.Parcelable;

/**
 * 页面描述对象
 * 
 * 
 */
public interface PageDescriptor extends Parcelable {

    /** 获取标题 */
    public String getTitle();

    /** 获取 Fragment 标签 */
    public String getFragmentTag();

}
