/*
 * Draws a transport button whose image follows the main activity's play state, and whose two
 * halves send commands to the main activity's handler. A tap on the left half flips m_bStatus and
 * sends message 9 carrying the new value; a tap on the right half resets m_bStatus to true and
 * sends message 8. The tap does not redraw anything itself: onDraw maps m_ePlayType to a bitmap,
 * so the image changes only once that state is updated and the view is redrawn. FunSetBtnImage
 * must run before the first draw.
 */
package com.bradeno.www.src;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.bradeno.www.piano.CMyObject;
import com.bradeno.www.piano.MainActivity;

public class CNButtonExPlay extends Button {
    public float mLastTouchX,mLastTouchY;
    String          m_sColor        = "#ffffff";       /** 按钮背景色 **/
    int             m_iImgPlay      = 0;               /** 播放背景图 **/
    int             m_iImgPause     = 0;               /** 暂停背景图 **/
    int             m_iImgStop      = 0;               /** 停止背景图 **/
    /** 控件宽度和高度 **/
    int     m_iBtnWid   = 0;
    int     m_iBtnHei   = 0;
    /** 背景图的宽度和高度 **/
    int     m_iBmpWid   = 0;
    int     m_iBmpHei   = 0;
    /** 背景图控件 **/
    Bitmap  m_bmpPlay       = null;            /** 保存播放背景图  **/
    Bitmap  m_bmpPause      = null;            /** 保存暂停背景图  **/
    Bitmap  m_bmpStop       = null;            /** 保存停止背景图 **/
    /** 当前显示状态 **/
    boolean         m_bStatus = true;
    CMyObject.PlayType  m_ePlayType = CMyObject.PlayType.Play_Type_Stop;

    boolean         m_bLftHand      = true;            /** 左手选择状态，true为选中状态 **/
    boolean         m_bRhtHand      = true;            /** 右手选择状态，true为选中状态 **/

    public CNButtonExPlay(Context context) {
        super(context);
    }

    public CNButtonExPlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CNButtonExPlay(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CNButtonExPlay(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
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
        // Stopped shows the play bitmap, playing shows the pause bitmap and paused shows the stop
        // bitmap; any other m_ePlayType value draws only the background.
        if( MainActivity.g_MainActivity.m_ePlayType == CMyObject.PlayType.Play_Type_Stop ){
            canvas.drawBitmap( m_bmpPlay, null, rc, paint);
        }
        if( MainActivity.g_MainActivity.m_ePlayType == CMyObject.PlayType.Play_Type_Play ){
            canvas.drawBitmap(m_bmpPause, null, rc, paint);
        }
        if( MainActivity.g_MainActivity.m_ePlayType == CMyObject.PlayType.Play_Type_Pause ){
            canvas.drawBitmap(m_bmpStop, null, rc, paint);
        }
    }
    /**
     * 处理触摸相应
     * @param event 事件编号
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a single-finger ACTION_DOWN is acted on. The halves split at m_iBtnWid/2 from the
        // last draw, so before the first draw both rectangles are empty and taps send nothing.
        if( event.getPointerCount() == 1 && event.getAction() == MotionEvent.ACTION_DOWN ) {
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
                m_bStatus  = !m_bStatus;
                // Message.obtain takes a message from the shared pool; obj carries the toggled
                // state as a Boolean, e.g. true flips to false and message 9 carries false.
                Message msg = Message.obtain();
                msg.what = 9;
                msg.obj = m_bStatus;
                MainActivity.g_MainActivity.handler.sendMessage(msg);
            }
            /** 点击右边的按钮，状态复位为 true **/
            if( Rc_Right.contains((int)x,(int)y) ){
                // The right half always resets to true, so a following left tap sends message 9
                // with false.
                m_bStatus  = true;
                Message msg = Message.obtain();
                msg.what = 8;
                msg.obj = true;
                MainActivity.g_MainActivity.handler.sendMessage(msg);
            }
        }
        // The event is left unconsumed, so no further events of the gesture reach this view.
        return false;
    }
    /**
     * 设置按钮背景色和背景图片等资源
     * @param All 播放状态的图
     * @param Lft 暂停状态的图
     * @param Rht 停止状态的图
     * @param sColor 背景色字符串
     */
    public void FunSetBtnImage(int All, int Lft ,int Rht ,String sColor ){
        m_sColor        = sColor;
        // All is stored as the play image, Lft as the pause image and Rht as the stop image; the
        // play image's size sets the rectangle for all three.
        m_iImgPlay       = All;
        m_iImgPause       = Lft;
        m_iImgStop       = Rht;
        m_bmpPlay        = BitmapFactory.decodeResource( getContext().getResources() ,m_iImgPlay );
        m_bmpPause        = BitmapFactory.decodeResource( getContext().getResources() ,m_iImgPause );
        m_bmpStop        = BitmapFactory.decodeResource( getContext().getResources() ,m_iImgStop );
        m_iBmpWid       = m_bmpPlay.getWidth();
        m_iBmpHei       = m_bmpPlay.getHeight();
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
        // While m_bStatusAbPart is set, the new state is stored without scheduling a redraw.
        if(!MainActivity.g_MainActivity.m_bStatusAbPart)
        {
            invalidate();
        }
    }
    /**
     * 获取切换按钮的当前显示状态
     * @return true:当前是显示正常背景图; false:当前是显示选中背景图
     */
    public boolean FunGetStatus(){
        return m_bStatus;
    }
}
