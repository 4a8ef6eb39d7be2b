/*
 * Draws a button whose image is split into three touch zones and reports the pressed zone to
 * MainActivity through FunSetABPart: 1 for the left zone, 0 for the middle and 2 for the right.
 * onDraw fills the background, records the view size in m_iBtnWid and m_iBtnHei, and centres one
 * of two bitmaps. onTouchEvent builds its zones from those recorded sizes, so touches only map
 * correctly after at least one draw. FunGetTextBaselinePos is a standalone helper that aligns text
 * inside a rectangle and returns the x position to draw at.
 */
package com.bradeno.www.src;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.bradeno.www.piano.MainActivity;

public class CNButtonExABPart extends Button {
    String          m_sColor            = "#ffffff";                          /** 按钮背景色 **/
    int             m_iImgNormal        = 0;
    int             m_iImgSelect        = 0;
    int             m_iBtnWid           = 0;
    int             m_iBtnHei           = 0;
    int             m_iBmpWid           = 0;
    int             m_iBmpHei           = 0;
    Bitmap          m_bmpNormal         = null;
    Bitmap          m_bmpSelect         = null;
    /**
     * Starts false; in this class false selects the normal bitmap and true the selected one.
     */
    boolean         m_bStatus           = false;

    public CNButtonExABPart(Context context) {
        super(context);
    }

    public CNButtonExABPart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CNButtonExABPart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CNButtonExABPart(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
    /**
     * 主绘图函数
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = new Paint();
        /** 绘制背景色 **/
        paint.setColor(Color.parseColor(m_sColor));
        // The background is filled on every draw, and no clamp is applied, so a bitmap wider than
        // the view gets a negative left edge and is clipped at both sides.
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        /** 背景图片在按钮居中显示 **/
        m_iBtnWid = getWidth();
        m_iBtnHei = getHeight();
        Rect rc = new Rect(
                ( m_iBtnWid - m_iBmpWid ) / 2,    /** 左上角x坐标 **/
                ( m_iBtnHei - m_iBmpHei ) / 2,    /** 左上角y坐标 **/
                ( m_iBtnWid - m_iBmpWid ) / 2 + m_iBmpWid,    /** 右下角x坐标 **/
                ( m_iBtnHei - m_iBmpHei ) / 2 + m_iBmpHei );  /** 右下角y坐标 **/
        if( !m_bStatus ){
            canvas.drawBitmap( m_bmpNormal, null, rc ,paint );
        }
        else {
            canvas.drawBitmap( m_bmpSelect, null, rc ,paint );
        }
    }
    /**
     * 处理触摸相应
     * @param event 事件编号
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        /** 当前设定为单点触摸 **/
        if( event.getPointerCount() == 1 &&
                event.getAction() == MotionEvent.ACTION_DOWN ) {
            // Only a single-finger ACTION_DOWN is handled; moves, ups and multi-touch events fall
            // straight through to return false.
            float x = event.getX();
            // The zones come from the centred bitmap: the left zone runs from the view's left edge
            // to 31% into the bitmap, and the right zone from 31% before the bitmap's right edge
            // to the view's right edge. The middle zone covers the gap. For example, a view 400
            // wide with a 300-wide bitmap gives left 0..143, middle 143..257 and right 257..400.
            float y = event.getY();
            /** 设定左部分矩形边界 **/
            Rect Rc_Left = new Rect(    /** 宽度约占为原始图片宽度的 31% **/
                    0                                              ,    /** left **/
                    0                                              ,    /** top  **/
                    (m_iBtnWid - m_iBmpWid)/2 + (int) (m_iBmpWid*0.31),    /** rigth **/
                    m_iBtnHei                                             /** bottom  **/
            );
            /** 设定右部分矩形边界 **/
            Rect Rc_Right = new Rect( /** 宽度约占为原始图片宽度的 31% **/
                    (m_iBtnWid - m_iBmpWid)/2 + m_iBmpWid - (int) (m_iBmpWid*0.31),    /** left **/
                    0                                                 ,    /** top  **/
                    m_iBtnWid                                        ,    /** rigth **/
                    m_iBtnHei                                             /** bottom  **/
            );
            /** 设定中部分矩形边界，位于左右两部分之间 **/
            Rect Rc_Mid = new Rect(
                    Rc_Left.right,                                 /** left **/
                    Rc_Left.top,                                   /** top  **/
                    Rc_Right.left,                                 /** rigth **/
                    Rc_Right.bottom                                /** bottom  **/
            );
            /** 触点在左部分矩形中 **/
            if( Rc_Left.contains((int)x,(int)y) ){
                // Rect.contains excludes the right and bottom edges and the zones only share
                // edges, so at most one FunSetABPart call runs; x = 143 in the example lands in
                // the middle zone only.
                MainActivity.g_MainActivity.FunSetABPart(1);
            }
            /** 触点在中部分矩形中 **/
            if( Rc_Mid.contains((int)x,(int)y) ){
                MainActivity.g_MainActivity.FunSetABPart(0);
            }
            /** 触点在右部分矩形中 **/
            if( Rc_Right.contains((int)x,(int)y) ){
                MainActivity.g_MainActivity.FunSetABPart(2);
            }
            // The view is redrawn even when the touch hits no zone; m_bStatus is not changed here.
            invalidate();
        }
        // Returning false leaves the event unconsumed, so this view gets no further events of the
        // same gesture, and because super.onTouchEvent is not called, Button click handling never
        // runs.
        return false;
    }
    /**
     * 设置按钮背景色和背景图片等资源
     * @param ImgNormal 正常状态的图
     * @param ImgSelect 选中状态的图
     * @param sColor 背景色字符串
     */
    public void FunSetBtnImage(int ImgNormal, int ImgSelect, String sColor ){
        m_sColor        = sColor;
        m_iImgNormal    = ImgNormal;
        m_iImgSelect    = ImgSelect;
        m_bmpNormal     = BitmapFactory.decodeResource( getContext().getResources(), m_iImgNormal);
        m_bmpSelect     = BitmapFactory.decodeResource( getContext().getResources(), m_iImgSelect);
        // The normal bitmap's size sets both the drawing rectangle and the touch zones.
        m_iBmpWid       = m_bmpNormal.getWidth();
        m_iBmpHei       = m_bmpNormal.getHeight();
    }
    /**
     * 对切换按钮的显示状态进行切换
     * @return true:当前是显示正常背景图; false:当前是显示选中背景图
     */
    public boolean FunSetStatus(){
        m_bStatus = !m_bStatus;
        invalidate();
        return m_bStatus;
    }
    /**
     * 对切换按钮的显示状态进行设置
     * @param status true:显示正常背景图; false:显示选中背景图
     */
    public void FunSetStatus( boolean status ){
        m_bStatus = status;
        // This setter always redraws, with no check of m_bStatusAbPart.
        invalidate();
    }
    /**
     * 获取切换按钮的当前显示状态
     * @return true:当前是显示正常背景图; false:当前是显示选中背景图
     */
    public boolean FunGetStatus(){
        return m_bStatus;
    }
    /**
     * 获取显示文字在矩形中的位置
     *  rc 文字所在的矩形
     *  sd 文字
     *  pt 画笔
     *  myalign 对齐方式 0:左 1:中 2:右
     *  bounds 文字所在矩阵
     * @return 文字的 x 坐标
     */
    public  int FunGetTextBaselinePos(Rect rc, String sd, Paint pt, int myalign, Rect bounds)
    {
        int textx = 0 ;
        int textlen = sd.length();
        // getTextBounds fills bounds with the glyph box relative to the baseline, so top is
        // usually negative and bottom is the descent.
        pt.getTextBounds(sd, 0, textlen, bounds);

        int textwidth = bounds.width();
        // top + bottom is twice the offset of the glyph box's centre from the baseline, and
        // subtracting half of it centres the glyphs. For example, rc top 0 and height 100 with
        // bounds top -30 and bottom 6 give textheight -24 and textv 62, so the glyphs span 32..68
        // around the centre 50.
        int textheight = bounds.top + bounds.bottom;

        int textv = rc.top + rc.height()/2 - (textheight/2);
        // The alignment is set on the caller's Paint, so textx is the anchor the caller must pass
        // to drawText: the left edge, centre or right edge of rc. For myalign outside 0 to 2,
        // textx stays 0 and bounds.left keeps its getTextBounds value.
        if (myalign == 0){
            pt.setTextAlign(Paint.Align.LEFT);
            textx = rc.left;
            bounds.left = textx;
        }
        if (myalign == 1){
            pt.setTextAlign(Paint.Align.CENTER);
            textx = rc.left+ rc.width()/2;
            bounds.left = textx - textwidth/2;
        }
        if (myalign == 2){
            pt.setTextAlign(Paint.Align.RIGHT);
            textx = rc.right;
            bounds.left = textx-textwidth;
        }
        //计算绘图包围矩形
        bounds.right    = bounds.left+ textwidth;
        bounds.bottom   = textv;
        return textx;
    }
}
