/*
 * WebView subclass that forwards each scroll-position change to one optional listener. A caller
 * registers the listener with setOnScrollChangedCallback, and onScrollChanged passes the new and
 * previous offsets on after the platform's own handling runs.
 */
package com.dravelor.tq.scrollablewebview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class ObservableWebView extends WebView {
    private OnScrollChangedCallback scrollCallback;

    public ObservableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OnScrollChangedCallback getOnScrollChangedCallback() {
        return scrollCallback;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The super call runs first so the view's own scroll handling is done before the listener
        // hears of it. Passing null to the setter stops notifications.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollCallback != null) {
            scrollCallback.onScrolled(l, t, oldl, oldt);
        }
    }

    public void setOnScrollChangedCallback(OnScrollChangedCallback c) {
        this.scrollCallback = c;
    }

    /**
     * Impliment in the activity/fragment/view that you want to listen to the webview
     * scroll callbacks
     **/
    public static interface OnScrollChangedCallback {
        void onScrolled(int l, int t, int oldl, int oldt);
    }
}
