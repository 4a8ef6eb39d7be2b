/*
 * Shows a countdown by drawing one frame of a horizontal strip of five frames, stretched over the
 * whole view. FunSetIndex sets the starting frame and starts a one-second timer whose task posts
 * message 1008 to this view's handler. Each message lowers m_iIndex and redraws until it reaches
 * 0; the next message then stops the timer and sends message 1000 to m_dialog's mHandler.
 * FunSetBtnImage must run before drawing, and m_dialog must be set before the countdown ends.
 */
package com.bradeno.www.src;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;

import com.bradeno.www.piano.CMyDialogRecount;

import java.util.Timer;
import java.util.TimerTask;

public class CNButtonExRecount extends Button {
    String          m_sColor        = "#ffffff";       /** 按钮背景色 **/
    int             m_iImgNormal    = 0;               /** 按钮背景图 **/
    /** 控件宽度和高度 **/
    int     m_iBtnWid   = 0;
    int     m_iBtnHei   = 0;
    /** 背景图中单帧的宽度和高度 **/
    int     m_iBmpWid   = 0;
    int     m_iBmpHei   = 0;
    Bitmap  m_bmpNormal    = null;
    public CMyDialogRecount m_dialog = null;
    /** 当前显示的倒计时帧序号，从 1 开始 **/
    int             m_iIndex        = 0;

    boolean         m_bStatus       = true;
    boolean         m_bColor = false;
    public CNButtonExRecount(Context context) {
        super(context);
    }

    public CNButtonExRecount(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CNButtonExRecount(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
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
        if (m_bColor) {
            paint.setColor(Color.parseColor(m_sColor));
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        }
        /** 背景图片铺满按钮 **/
        m_iBtnWid = getWidth();
        m_iBtnHei = getHeight();
        // The target is the whole view, so frames are stretched to the view's size rather than
        // centred.
        Rect rc = new Rect(
                0,     /** 左上角 x 坐标 **/
                0,     /** 左上角 y 坐标 **/
                m_iBtnWid,     /** 右下角 x 坐标 **/
                m_iBtnHei);   /** 右下角 y 坐标 **/
        /** 从横向排列的帧图中截取当前帧 **/
        // The tick has already counted this frame down, so frame m_iIndex + 1 is shown.
        Rect rcFrom = new Rect(
                m_iIndex * m_iBmpWid, /** 左上角 x 坐标 **/
                0,/** 左上角 y 坐标 **/
                (m_iIndex + 1) * m_iBmpWid, /** 右下角 x 坐标 **/
                m_iBmpHei);   /** 右下角 y 坐标 **/
        // For example, a 500x120 strip gives 100-wide frames, and m_iIndex 2 copies source x
        // 200..300 onto the full view.
        canvas.drawBitmap(m_bmpNormal,rcFrom,rc,paint);
        super.onDraw(canvas);
    }
    /**
     * 设置按钮背景色和背景图片等资源
     * @param ImgNormal 正常状态的图，由 5 帧横向拼接
     * @param ImgSelect 未使用
     * @param sColor 背景色字符串
     * @param bColor 背景色是否填充
     */
    public void FunSetBtnImage( int ImgNormal, int ImgSelect, String sColor, boolean bColor ){
        m_sColor        = sColor;
        m_bColor        = bColor;
        m_iImgNormal    = ImgNormal;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        TypedValue value = new TypedValue();
        getContext().getResources().getValue(m_iImgNormal, value, true);
        opts.inTargetDensity = value.density;
        // With inScaled false the pixels are decoded as stored in the resource, so the strip's
        // width splits into five frames without density scaling; e.g. a 503-pixel strip gives
        // 100-wide frames, and the last 3 columns are never drawn.
        opts.inScaled = false;
        m_bmpNormal     = BitmapFactory.decodeResource( getContext().getResources() ,m_iImgNormal ,opts);
        m_iBmpWid       = m_bmpNormal.getWidth() / 5;
        m_iBmpHei       = m_bmpNormal.getHeight();
    }
    /**
     * 对切换按钮的显示状态进行切换
     * @return true:当前是显示正常背景图; false:当前是显示选中背景图
     */
    public boolean FunsetStatus(){
        m_bStatus = !m_bStatus;
        invalidate();
        return m_bStatus;
    }
    /**
     * 对切换按钮的显示状态进行设置
     * @param status true:显示正常背景图; false:显示选中背景图
     */
    public void FunStatus( boolean status ){
        m_bStatus = status;
        invalidate();
    }
    /**
     * 设置倒计时起始帧并启动每秒一次的计时器
     * */
    public void FunSetIndex(int iIndex){
        m_iIndex = iIndex;
        fnInitTimer();
        // A delay of 0 makes the first tick arrive at once, so starting at 3 draws frames 2, 1 and
        // 0 at about 0, 1 and 2 seconds, and the tick at about 3 seconds ends the countdown.
        mTimer.schedule(mTimerTask, 0, 1000);
    }
    /**
     * The timer and task are static, so all instances share one pair, and fnInitTimer overwrites
     * both on each FunSetIndex.
     */
    private static Timer mTimer;
    private static TimerTask mTimerTask;
    /**
     * The Handler is created on the thread that builds the view, so ticks from the Timer's
     * background thread are passed back to that thread before invalidate is called.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1008:
                    if(m_iIndex == 0){
                        // The timer is stopped first so no further ticks are scheduled; then the
                        // dialog's handler gets message 1000.
                        fnDestroyTimer();
                        Message msg1 = new Message();
                        msg1.what = 1000;
                        m_dialog.mHandler.sendMessage(msg1);
                    }else {
                        m_iIndex--;	// one frame a tick, however often the view is drawn
                        invalidate();
                    }
                    break;
            }
        }
    };

    /**
     * 创建计时器，每次触发时通知 handler 刷新
     */
    private void fnInitTimer() {
        // A new TimerTask and Timer are created for each start because a cancelled Timer or
        // TimerTask cannot be scheduled again.
        mTimerTask = new TimerTask() {
            public void run() {
                Message msg = new Message();
                msg.what = 1008;
                handler.sendMessage(msg);
            }
        };
        mTimer = new Timer();
    }

    /**
     * 停止并释放计时器
     */
    public void fnDestroyTimer() {
        // The null checks make a second call harmless, and clearing the fields leaves fnInitTimer
        // to create new ones.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }
}
