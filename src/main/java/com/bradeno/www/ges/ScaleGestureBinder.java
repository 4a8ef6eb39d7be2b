/*
 * Extends the platform scale detector so that, when exactly a second finger lands, both touch
 * points are mapped into the score view's unscaled coordinates and their midpoint is stored as the
 * zoom focus. Every event is then handed to the base detector, which drives the listener's
 * callbacks, and the listener's onScaleBegin reads m_fFocusX and m_fFocusY through its binder.
 */
package com.bradeno.www.ges;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

public class ScaleGestureBinder extends ScaleGestureDetector {
    public GestureViewBinder m_binder;
    public float m_fTouchX1 = 0;
    public float m_fTouchX2 = 0;
    public float m_fTouchY1 = 0;
    public float m_fTouchY2 = 0;
    public float m_fFocusX  = 0;
    public float m_fFocusY  = 0;
    ScaleGestureListener m_listen;
    ScaleGestureBinder(Context context, ScaleGestureListener l) {
        super(context, l);
        m_listen = l;
    }

    //触屏事件处理函数
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 获取手指数目
        int pointerCount = event.getPointerCount();

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // 手指按下
                Log.e(TAG, "第1个手指按下"); // 输出日志
                break;
            case MotionEvent.ACTION_UP:
                Log.e(TAG, "最后1个手指抬起");
                break;
            case MotionEvent.ACTION_POINTER_UP:
                Log.e(TAG, "第2个手指抬起");
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // 第2个手指按下并仅当只有2个手指按下的时候才判断
                if (pointerCount == 2) {
                    float fXYinClient[] = new float[] { event.getX(0), event.getY(0) };
                    FunScreenToClient(m_listen.m_viewScore, fXYinClient);
                    m_fTouchX1 = fXYinClient[0];
                    m_fTouchY1 = fXYinClient[1];

                    fXYinClient = new float[] {event.getX(1), event.getY(1)};
                    FunScreenToClient(m_listen.m_viewScore, fXYinClient);
                    m_fTouchX2 = fXYinClient[0];
                    m_fTouchY2 = fXYinClient[1];
                    m_fFocusX  = (m_fTouchX1+m_fTouchX2) / 2 ;
                    m_fFocusY  = (m_fTouchY1+m_fTouchY2) / 2 ;
                }
                break;
        }

        // The focus is stored before this call, so an onScaleBegin started by this same event
        // already sees the new midpoint.
        return super.onTouchEvent(event);
    }

    /**
     * Subtracts the view's window position and divides by its scale, e.g. x=500 on a view at x=100
     * scaled 2 gives 200. Y also uses scaleX, which matches because the listener always sets both
     * axes to the same value.
     */
    void FunScreenToClient(View view, float fXY[])
    {
        int iLocation[] = new int[2];
        view.getLocationInWindow(iLocation);

        float scale = view.getScaleX();

        fXY[0] = (fXY[0] - iLocation[0]) / scale;
        fXY[1] = (fXY[1] - iLocation[1]) / scale;
    }

    private static final String TAG = "ContentValues";
}
