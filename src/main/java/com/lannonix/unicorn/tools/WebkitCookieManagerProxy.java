/*
 * Routes java.net cookie handling through the WebView cookie store. put copies each Set-Cookie or
 * Set-Cookie2 value from a response into the webkit store under the request URL. get reads the
 * stored cookie string back as one Cookie request header. Both overrides use the webkit singleton
 * taken at construction.
 */
package com.lannonix.unicorn.tools;

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.URI;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A java.net cookie handler that keeps its cookies in the WebView cookie store, so HTTP calls made
 * in Java and pages shown in a WebView share one session.
 */
public class WebkitCookieManagerProxy extends CookieManager {

    private final android.webkit.CookieManager webkitCookieManager;

    public WebkitCookieManagerProxy(CookieStore store, CookiePolicy cookiePolicy) {
        super(null, cookiePolicy);
        webkitCookieManager = android.webkit.CookieManager.getInstance();
    }

    @Override
    public void put(URI uri, Map<String, List<String>> responseHeaders) throws IOException {
        // Missing input is ignored here, while get rejects the same case with an exception.
        if (uri == null || responseHeaders == null) {
            return;
        }
        String url = uri.toString();
        for (Map.Entry<String, List<String>> header : responseHeaders.entrySet()) {
            String name = header.getKey();
            // Header names match without regard to case. The null key, which HttpURLConnection
            // uses for the status line, is skipped.
            if (name == null || !(name.equalsIgnoreCase("Set-Cookie2") || name.equalsIgnoreCase("Set-Cookie"))) {
                continue;
            }
            for (String value : header.getValue()) {
                // Each value is passed on whole, attributes included, keyed by the full request
                // URL string.
                webkitCookieManager.setCookie(url, value);
            }
        }
    }

    @Override
    public Map<String, List<String>> get(URI uri, Map<String, List<String>> requestHeaders) throws IOException {
        if (uri == null || requestHeaders == null) {
            throw new IllegalArgumentException("Argument is null");
        }
        String cookie = webkitCookieManager.getCookie(uri.toString());
        // With no cookie stored for the URL, an empty map comes back, so no Cookie header is
        // added.
        if (cookie == null) {
            return Collections.emptyMap();
        }
        // All cookies for the URL arrive joined in one string, so they go out as a single Cookie
        // header value.
        return Collections.singletonMap("Cookie", Arrays.asList(cookie));
    }
}
