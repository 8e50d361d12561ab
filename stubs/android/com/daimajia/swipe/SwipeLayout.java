// Stand-in for the swipe library's SwipeLayout, which no registry serves. The top (last) child is
// the surface; dragging it left reveals the view given to addDrag, dragging it back covers it.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeLayout extends FrameLayout {

    public enum ShowMode { LayDown }

    public enum DragEdge { Right }

    private View bottomView;
    private float downX;
    private boolean dragging;
    private final int touchSlop;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** The bottom view always lies beneath the surface (LayDown), the one mode the app asks for. */
    public void setShowMode(ShowMode mode) {
    }

    public void addDrag(DragEdge edge, View child) {
        bottomView = child;
        bottomView.setVisibility(getSurfaceView().getTranslationX() < 0 ? VISIBLE : INVISIBLE);
    }

    /** Covers the bottom view at once; the stand-in has no animation, so smooth is not used. */
    public void close(boolean smooth) {
        getSurfaceView().setTranslationX(0);
        if (bottomView != null) bottomView.setVisibility(INVISIBLE);
    }

    public View getSurfaceView() {
        return getChildAt(getChildCount() - 1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX() - getSurfaceView().getTranslationX();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(ev.getX() - getSurfaceView().getTranslationX() - downX) > touchSlop) {
            dragging = bottomView != null;
            getParent().requestDisallowInterceptTouchEvent(dragging);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (bottomView == null) {
            return super.onTouchEvent(ev);
        }
        View surface = getSurfaceView();
        int width = bottomView.getWidth();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX() - surface.getTranslationX();
                return true;
            case MotionEvent.ACTION_MOVE:
                surface.setTranslationX(Math.max(-width, Math.min(0, ev.getX() - downX)));
                bottomView.setVisibility(VISIBLE);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                boolean open = surface.getTranslationX() < -width / 2f;
                surface.setTranslationX(open ? -width : 0);
                bottomView.setVisibility(open ? VISIBLE : INVISIBLE);
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
