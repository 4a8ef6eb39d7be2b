/*
 * Draws the score held in MainActivity onto this view and turns taps into measure selection.
 * onTouchEvent only records the last touch point, and performClick later hands that point to the
 * score object before asking for a redraw. onDraw also watches the shared orientation flags in
 * MainActivity and moves the stop button once the parent has taken its new shape.
 */
package com.bradeno.www.piano;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class CScoreView extends View {
    public ViewGroup m_viewGroup=null;
    public float mLastTouchX;
    public float mLastTouchY;

    public MainActivity m_activity=null;
    public CScoreView(Context context, AttributeSet attrs) { //用于视图加载到父视图里面，view.inflate()等会调用这个构造方法。
        super(context, attrs);
    }

    /**
     * Replaces the layout params with LinearLayout params of the given size, carrying over the
     * margins of the current params.
     */
    public void fnMeasure(int width,int height){
        ViewGroup.MarginLayoutParams mlp = new ViewGroup.MarginLayoutParams(getLayoutParams());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mlp);

        lp.width=width;
        lp.height=height;
        setLayoutParams(lp);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (MainActivity.m_pObjectScore != null) {
            MainActivity.m_pObjectScore.FunDrawScore(canvas);
        }
        // 横竖屏切换后，等父视图尺寸与新方向一致时再更新按钮位置
        if (m_activity!=null && m_viewGroup!=null && MainActivity.g_bLastScope != MainActivity.g_bLandScope
                && this.getWidth()!=0 && this.getHeight()!=0){
            int width=m_viewGroup.getWidth();
            int height=m_viewGroup.getHeight();
            // Landscape counts as settled only once the parent is wider than it is tall. Until
            // then g_bLastScope stays different, so each later draw checks again.
            if (MainActivity.g_bLandScope && m_viewGroup.getWidth()>m_viewGroup.getHeight()){
                MainActivity.g_bLastScope=MainActivity.g_bLandScope;
                m_activity.FunUpdateStopBtnPos();
            }
            if (MainActivity.g_bLandScope==false && m_viewGroup.getWidth()<m_viewGroup.getHeight()){
                MainActivity.g_bLastScope=MainActivity.g_bLandScope;
                m_activity.FunUpdateStopBtnPos();
            }
        }

        // Runs on every draw with the parent's current size, not only after the screen turns.
        m_activity.bind.FunInitScreen(m_viewGroup.getWidth(),m_viewGroup.getHeight()); //在本子项中绘制即可，父视图自动会自动适应
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mLastTouchX = event.getX();
        mLastTouchY = event.getY();
        return false;
    }

    @Override
    public boolean performClick() {
        // Uses the point stored by the latest onTouchEvent. The int casts drop fractions, so 12.7
        // becomes 12.
        float x=mLastTouchX;
        float y=mLastTouchY;
        Point d = new Point();
        d.set((int)x,(int)y);
        if (MainActivity.m_pObjectScore != null) {
            MainActivity.m_pObjectScore.FunGetMeasureSel(d); //记住位置
        }
        invalidate(); //通式更新  onDraw函数，
        return false;
    }
}
