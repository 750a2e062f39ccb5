package com.dravelor.tq.activity;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.view.View;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * A WebView hands its frame to its Chromium provider, which on a phone sets it as any view's; the host's provider
 * does nothing, so a laid-out WebView stays 0 x 0. Under this shadow the WebView takes the frame its parent lays out
 * (its content is still not rendered: the host has no Chromium).
 */
@Implements(WebView.class)
public class ShadowWebViewLaidOut extends ShadowWebView {

    @RealObject
    private WebView realWebView;

    @Implementation
    protected boolean setFrame(int left, int top, int right, int bottom) {
        return reflector(ViewReflector.class, realWebView).setFrame(left, top, right, bottom);
    }

    @ForType(View.class)
    interface ViewReflector {
        @Direct
        boolean setFrame(int left, int top, int right, int bottom);
    }
}
