/*
 * Keeps the score view's zoom between 1 and 4 and moves the pivot to the finger midpoint at the
 * start of each pinch. scaleTemp holds the scale committed between gestures, and scale holds the
 * live value, which onScaleEnd commits. onScaleBegin reads the focus from the binder's scale
 * detector and writes compensating translation into the scroll listener's stored distances, so all
 * three share state through m_binder.
 */
package com.bradeno.www.ges;

import android.view.ScaleGestureDetector;
import android.view.ViewGroup;

import com.bradeno.www.piano.CScoreView;
import com.bradeno.www.piano.MainActivity;

public class ScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener {
    public GestureViewBinder m_binder;
    private float scale = 1.0f;//当前的缩放比例
    private float scaleTemp = 1.0f;//上一次缩放时的比例
    public CScoreView m_viewScore;

    ScaleGestureListener(CScoreView view, ViewGroup pViewBg)
    {
        m_viewScore = view;
    }

    /**
     * Pivot and translation are left as they are, and the result is always false.
     */
    public boolean ResetScale()
    {
        scale = 1.0f;
        scaleTemp = 1.0f;
        m_viewScore.setScaleX(1.0f);
        m_viewScore.setScaleY(scale);
        return false;

    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        //计算缩放的比例
        //detector.getScaleFactor是相对上一次的比例

        if (MainActivity.g_iSettingsSlideMode == 1)
        {
            // Slide mode applies the same clamped zoom but does nothing while a song is playing.
            onScaleSlideMode(detector);
            return false;
        }

        // When the product reaches 4 or falls to 1, the view is left untouched, but scale keeps
        // that value and onScaleEnd commits it.
        scale = scaleTemp * detector.getScaleFactor();
        //如果大于4、小于1则不执行，也不移动焦点,否则会产生偏移
        if(scale >= 4){
            //TODO 可以添加提示：已放大到最大比例
            return false;
        }
        if(scale <= 1){
            //TODO 可以添加提示：已缩小到最小比例
            return false;
        }

        m_viewScore.setScaleX(scale);
        m_viewScore.setScaleY(scale);
        return false;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {

        float translationX = m_viewScore.getTranslationX();
        float translationY = m_viewScore.getTranslationY();
        float pivotX = m_viewScore.getPivotX();
        float pivotY = m_viewScore.getPivotY();
        float scaleX = m_viewScore.getScaleX();
        float scaleY = m_viewScore.getScaleY();
        //焦点就是按住屏幕时，两个点形成的中心点
        float focusX = m_binder.scaleGestureBinder.m_fFocusX;
        float focusY = m_binder.scaleGestureBinder.m_fFocusY;

        //更换缩放中心时补偿平移量，使视图位置保持不变
        translationX= translationX+(pivotX-focusX)*(1-scaleX);
        translationY= translationY+(pivotY-focusY)*(1-scaleY);

        // With pivot 300, focus 100 and scale 2, translationX gains (300-100)*(1-2) = -200, which
        // cancels the jump the new pivot would cause.
        m_viewScore.setTranslationX(translationX);
        m_viewScore.setTranslationY(translationY);

        m_viewScore.setPivotX(focusX);
        m_viewScore.setPivotY(focusY);

        //开始缩放时，将滚动手势记录的移动距离同步为新的平移量
        m_binder.scrollGestureListener.distanceXTemp = -translationX;
        m_binder.scrollGestureListener.distanceYTemp = -translationY;

        // Returning true keeps the detector delivering onScale calls for this gesture.
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        //缩放结束，将该比例赋值为上一次缩放比例
        scaleTemp = scale;
    }

    float getScale()
    {
        return scale;
    }

    /**
     * Snaps a committed scale outside 1 to 4 back to the nearest bound, e.g. 4.3 becomes 4. It
     * reads scaleTemp, so it only sees values that onScaleEnd has committed.
     */
    void onActionUp()
    {
        if (scaleTemp < 1){
            scale = 1;
            m_viewScore.setScaleX(1.0f);
            m_viewScore.setScaleY(scale);
            scaleTemp = scale;
        }

        if (scaleTemp > 4){
            scale = 4;
            m_viewScore.setScaleX(4.0f);
            m_viewScore.setScaleY(scale);
            scaleTemp = scale;
        }
    }

    public boolean onScaleSlideMode(ScaleGestureDetector detector){
        if (MainActivity.g_MainActivity.FunIsSongPlaying())
        {
            return false;
        }
        //计算缩放的比例
        //detector.getScaleFactor是相对上一次的比例
        scale = scaleTemp * detector.getScaleFactor();
        //如果大于4、小于1则不执行，也不移动焦点,否则会产生偏移
        if(scale >= 4){
            //TODO 可以添加提示：已放大到最大比例
            return false;
        }
        if(scale <= 1){
            //TODO 可以添加提示：已缩小到最小比例
            return false;
        }
        //现在缩放的比例就是计算出来的新的比例
        m_viewScore.setScaleX(scale);
        m_viewScore.setScaleY(scale);
        return false;
    }
}
