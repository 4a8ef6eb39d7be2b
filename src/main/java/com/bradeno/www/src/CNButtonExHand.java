/*
 * Draws a two-hand selector: the left and right halves of the view each toggle one hand, and the
 * combination is written to the static MainActivity.g_iChannel. The codes are 0 for both hands, -1
 * for left only, 1 for right only and -100 for neither. onDraw picks among four bitmaps by reading
 * g_iChannel, not the local flags, so code elsewhere that writes g_iChannel also changes the
 * image, while m_bLftHand and m_bRhtHand change only on touches here. FunSetBtnImage must run
 * before the first draw, and the touch halves use the size recorded by the last onDraw.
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

public class CNButtonExHand extends Button {
    public float mLastTouchX,mLastTouchY;
    String          m_sColor        = "#ffffff";       /** 按钮背景色 **/
    int             m_iImgAll       = 0;               /** 两手背景图 **/
    int             m_iImgLft       = 0;               /** 左手背景图 **/
    int             m_iImgRht       = 0;               /** 右手背景图 **/
    int             m_iImgNon       = 0;               /** 静音状态背景图 **/
    /** 控件宽度和高度 **/
    int     m_iBtnWid   = 0;
    int     m_iBtnHei   = 0;
    /** 背景图的宽度和高度 **/
    int     m_iBmpWid   = 0;
    int     m_iBmpHei   = 0;
    /** 背景图控件 **/
    Bitmap          m_bmpAll        = null;            /** 保存两手背景图  **/
    Bitmap          m_bmpLft        = null;            /** 保存左手背景图  **/
    Bitmap          m_bmpRht        = null;            /** 保存右手背景图 **/
    Bitmap          m_bmpNon        = null;            /** 保存静音状态背景图 **/
    /** 当前手形状态 **/
    boolean         m_bLftHand      = true;            /** 左手选择状态，true为选中状态 **/
    boolean         m_bRhtHand      = true;            /** 右手选择状态，true为选中状态 **/

    public CNButtonExHand(Context context) {
        super(context);
    }

    public CNButtonExHand(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CNButtonExHand(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CNButtonExHand(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
    /**
     * 主绘图函数
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        /** 绘制背景色 **/
        paint.setColor(Color.parseColor(m_sColor));
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        /** 背景图片在按钮居中显示 **/
        m_iBtnWid = getWidth();
        m_iBtnHei = getHeight();
        Rect rc = new Rect(
                ( m_iBtnWid - m_iBmpWid ) / 2,     /** 左上角 x 坐标 **/
                ( m_iBtnHei - m_iBmpHei ) / 2,     /** 左上角 y 坐标 **/
                ( m_iBtnWid - m_iBmpWid ) / 2 + m_iBmpWid,     /** 右下角 x 坐标 **/
                ( m_iBtnHei - m_iBmpHei ) / 2 + m_iBmpHei );   /** 右下角 y 坐标 **/
        // The four tests are independent, so a g_iChannel value other than 0, -1, 1 or -100 draws
        // no bitmap over the background. Channel -1 shows the bitmap passed as Rht, and channel 1
        // the one passed as Lft.
        if( MainActivity.g_iChannel==0 ){
            canvas.drawBitmap(m_bmpAll, null, rc, paint);
        }
        if( MainActivity.g_iChannel==-1 ){
            canvas.drawBitmap(m_bmpRht, null, rc, paint);
        }
        if( MainActivity.g_iChannel==1 ){
            canvas.drawBitmap(m_bmpLft, null, rc, paint);
        }
        if( MainActivity.g_iChannel==-100 ){
            canvas.drawBitmap(m_bmpNon, null, rc, paint);
        }
        super.onDraw(canvas);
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
            float x = event.getX();
            float y = event.getY();
            /** 设定左边按钮边界 **/
            Rect Rc_Left = new Rect(
                    0                       ,     /** left **/
                    0                       ,     /** top  **/
                    m_iBtnWid/2             ,     /** rigth **/
                    m_iBtnHei                     /** bottom  **/
            );
            /** 设定右边按钮边界 **/
            Rect Rc_Right = new Rect(
                    m_iBtnWid/2             ,     /** left **/
                    0                       ,     /** top  **/
                    m_iBtnWid               ,     /** rigth **/
                    m_iBtnHei                     /** bottom  **/
            );
            /** 点击位置在左边按钮中, 状态在开关模式下调整 **/
            if( Rc_Left.contains((int)x,(int)y) ){
                // The halves split at m_iBtnWid/2 with integer division; e.g. width 201 gives left
                // x 0..99 and right x 100..200, and since contains excludes the right edge, a
                // touch inside the view toggles one hand. Before the first draw both sizes are 0,
                // the rectangles are empty and nothing toggles.
                m_bLftHand  = !m_bLftHand;
            }
            /** 点击位置在右边按钮中, 状态在开关模式下调整 **/
            if( Rc_Right.contains((int)x,(int)y) ){
                m_bRhtHand  = !m_bRhtHand;
            }
            /** 左右手均选中 **/
            if( m_bLftHand && m_bRhtHand ){
                // The four checks cover every flag combination, so g_iChannel is rewritten after
                // each handled touch; e.g. with both hands selected, tapping the right half leaves
                // only the left flag set and writes -1.
                MainActivity.g_iChannel = 0;
            }
            /** 仅左手选中 **/
            if( m_bLftHand && !m_bRhtHand ){
                MainActivity.g_iChannel = -1;
            }
            /** 仅右手选中 **/
            if( !m_bLftHand && m_bRhtHand ){
                MainActivity.g_iChannel = 1;
            }
            /** 左右手均未选中 **/
            if( !m_bLftHand && !m_bRhtHand ){
                MainActivity.g_iChannel = -100;
            }
            invalidate();
        }
        // The event is left unconsumed, so later events of the gesture are not delivered to this
        // view.
        return false;
    }
    /**
     * 设置按钮背景色和背景图片等资源
     * @param All 两手的图片
     * @param Lft 左手的图片
     * @param Rht 右手的图片
     * @param Non 静音状态
     * @param sColor 背景色字符串
     */
    public void FunSetBtnImage(int All, int Lft ,int Rht ,int Non ,String sColor ){
        m_sColor        = sColor;
        m_iImgAll       = All;
        m_iImgLft       = Lft;
        m_iImgRht       = Rht;
        m_iImgNon       = Non;
        m_bmpAll        = BitmapFactory.decodeResource( getContext().getResources() ,m_iImgAll );
        m_bmpLft        = BitmapFactory.decodeResource( getContext().getResources() ,m_iImgLft );
        m_bmpRht        = BitmapFactory.decodeResource( getContext().getResources() ,m_iImgRht );
        m_bmpNon        = BitmapFactory.decodeResource( getContext().getResources() ,m_iImgNon );
        // The all-hands bitmap sets the drawing size used for all four images.
        m_iBmpWid       = m_bmpAll.getWidth();
        m_iBmpHei       = m_bmpAll.getHeight();
    }
}
