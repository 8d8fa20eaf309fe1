package com.ixbevo.auction;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;

import com.tendcloud.tenddata.TCAgent;

/**
 * Page analytics: the page reports a page or an event by opening a talkingdata: link, such as
 * talkingdata://onPageStart?page=home or talkingdata://onEvent?id=share; other links are left alone.
 */
public class TalkingDataHTML {
    private static final TalkingDataHTML INSTANCE = new TalkingDataHTML();

    public static TalkingDataHTML GetInstance() {
        return INSTANCE;
    }

    public void execute(Context context, String url, WebView webView) {
        // Links with any other scheme return at once; a null url throws here.
        if (!url.startsWith("talkingdata://")) {
            return;
        }
        Uri uri = Uri.parse(url);
        // A host other than onPageStart or onEvent does nothing, and a missing parameter reaches
        // TCAgent as null.
        if ("onPageStart".equals(uri.getHost())) {
            TCAgent.onPageStart(context, uri.getQueryParameter("page"));
        } else if ("onEvent".equals(uri.getHost())) {
            TCAgent.onEvent(context, uri.getQueryParameter("id"));
        }
    }
}
