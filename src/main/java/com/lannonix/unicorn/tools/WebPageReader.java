/*
 * Sorts URLs into the Weixin page style when they are http or https and their host ends with one
 * of the entries in R.array.wx_hosts, and into Undefine otherwise. parseWxPage pulls the
 * msg_title, msg_desc, msg_cdn_url and msg_link script variables out of page HTML into a UrlBean.
 */
package com.lannonix.unicorn.tools;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.lannonix.unicorn.R;
import com.lannonix.unicorn.bean.UrlBean;

public class WebPageReader {
    public static PageStyle getPageStyle(Context context, String uriStr) {
        PageStyle pageStyle;

        if (TextUtils.isEmpty(uriStr)) {
            pageStyle = PageStyle.Undefine;
        } else {
            // A blank string passes the isEmpty check but trims to empty, which is not a network
            // URL, so it ends as Undefine.
            uriStr = uriStr.trim();
            if (URLUtil.isNetworkUrl(uriStr)) {
                Uri uri = Uri.parse(uriStr);
                final String uriHost = uri.getHost();
                final String[] hosts = context.getResources().getStringArray(R.array.wx_hosts);
                boolean isWx = false;

                for (String host : hosts) {
                    // This is a suffix match, so subdomains of a listed host count too; a URL
                    // without a host never matches.
                    if (uriHost != null && uriHost.endsWith(host)) {
                        isWx = true;
                        break;
                    }
                }
                if (isWx) {
                    pageStyle = PageStyle.Weixin;
                } else {
                    pageStyle = PageStyle.Undefine;
                }
            } else {
                pageStyle = PageStyle.Undefine;
            }
        }
        return pageStyle;
    }


    public static UrlBean parseWxPage(String html) {
        String msg_title = HtmlParser.findValueByVar(html, "msg_title");
        String msg_desc = HtmlParser.findValueByVar(html, "msg_desc");
        String msg_cdn_url = HtmlParser.findValueByVar(html, "msg_cdn_url");
        String msg_link = HtmlParser.findValueByVar(html, "msg_link");
        msg_title = HtmlParser.trim(msg_title);

        // Only the title is trimmed and checked; a page without one yields null, whatever the
        // other fields hold.
        if (TextUtils.isEmpty(msg_title)) {
            return null;
        } else {
            return new UrlBean(msg_title, msg_desc, msg_cdn_url, msg_link);
        }
    }

    public enum PageStyle {
        Undefine, Weixin
    }
}
