/*
 * A WebView that turns on whole-document drawing and the drawing cache in every constructor, so
 * the full page, not only its visible part, can be drawn to a bitmap. The shorter constructors
 * delegate to the three-argument one, so these calls repeat along the chain.
 */
package com.norletor.korisnik.myapplication;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.webkit.WebView;

public class pedjaWebView extends WebView {
    public pedjaWebView(Context context) {
        this(context, null);
        enableSlowWholeDocumentDraw();
        setDrawingCacheEnabled(true);
    }
    public pedjaWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        enableSlowWholeDocumentDraw();
        setDrawingCacheEnabled(true);
    }
    public pedjaWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        enableSlowWholeDocumentDraw();
        setDrawingCacheEnabled(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        return super.onKeyDown(keyCode, event);
    }

}
