/*
 * Each binder gets a listener that works on the same score view and view group, and the public
 * methods here only forward to those listeners, in a set order when the canvas changes. The scale
 * listener and the scale binder hold a back-reference to this object, so the scale side can reach
 * both listeners through it.
 */
package com.bradeno.www.ges;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bradeno.www.piano.CMyObjectScore;
import com.bradeno.www.piano.CScoreView;

/**
 * Joins the pinch and scroll detectors to the score area: every touch on the group goes to both,
 * and when the last finger lifts the zoom is brought back into range and the bounds are rebuilt.
 */
public class GestureViewBinder {
    public ScaleGestureBinder scaleGestureBinder;
    private ScrollGestureBinder scrollGestureBinder;
    public ScaleGestureListener scaleGestureListener;
    public ScrollGestureListener scrollGestureListener;

    /**
     * Building the binder also installs its touch listener, which replaces any OnTouchListener the
     * group had before.
     */
    public static GestureViewBinder bind(Context context, ViewGroup viewGroup, CScoreView scoreView) {
        return new GestureViewBinder(context, viewGroup, scoreView);
    }

    private GestureViewBinder(Context context, ViewGroup viewGroup, CScoreView scoreView) {
        scaleGestureListener = new ScaleGestureListener(scoreView, viewGroup);
        scrollGestureListener = new ScrollGestureListener(scoreView, viewGroup);
        scaleGestureBinder = new ScaleGestureBinder(context, scaleGestureListener);
        scrollGestureBinder = new ScrollGestureBinder(context, scrollGestureListener);
        // Both scale parts get a back-reference to this binder; the scroll side is given none.
        scaleGestureListener.m_binder = this;
        scaleGestureBinder.m_binder = this;
        viewGroup.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                scaleGestureBinder.onTouchEvent(event);
                scrollGestureBinder.onTouchEvent(event);
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {    //最后一个手指抬起
                    // The scale listener is told first, so the scroll listener gets the scale as
                    // it stands after that call.
                    scaleGestureListener.onActionUp();
                    scrollGestureListener.onScaleEnd(scaleGestureListener.getScale());
                }
                // Consuming every event, ACTION_DOWN included, keeps the rest of each gesture
                // coming to this listener.
                return true;
            }
        });
    }

    public void FunReset() {
        scrollGestureListener.FunReset();
    }

    public void trans(CMyObjectScore pObjectScore) {    //光标跟随
        scrollGestureListener.FunAutoScroll(pObjectScore);
    }

    public void FunAutoScreen() {
        scrollGestureListener.FunAutoScreen();
    }

    public void FunInitCanvas(int iWidth, int iHeight) {
        // The scale goes back to its start before the scroll listener takes the new canvas size.
        scaleGestureListener.ResetScale();
        scrollGestureListener.FunInitCanvas(iWidth, iHeight);
    }

    public void FunInitScreen(int iWidth, int iHeight) {
        scrollGestureListener.FunInitScreen(iWidth, iHeight);
    }
}
