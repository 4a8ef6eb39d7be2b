/*
 * Draws a two-state image button: FunSetBtnImage decodes a normal and a selected bitmap from
 * resources, and onDraw paints an optional solid background and then one of the two bitmaps
 * centred in the view. The FunSetStatus overloads flip or set which bitmap is shown. The boolean
 * overload redraws only while MainActivity's m_bStatusAbPart flag is false. FunSetBtnImage must
 * run before the first draw, because onDraw draws whichever bitmap field is current and sizes the
 * target from m_iBmpWid and m_iBmpHei.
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
import android.widget.Button;

import com.bradeno.www.piano.MainActivity;

public class CNButtonEx extends Button {

    /** 按钮背景色 **/
    String          m_sColor        = "#ffffff";
    /** 按钮背景图 **/
    int             m_iImgNormal    = 0;
    int             m_iImgSelect    = 0;
    /** 控件宽度和高度 **/
    int             m_iBtnWid       = 0;
    int             m_iBtnHei       = 0;
    /** 背景图的宽度和高度 **/
    int             m_iBmpWid       = 0;
    int             m_iBmpHei       = 0;
    Bitmap          m_bmpNormal     = null;
    Bitmap          m_bmpSelect     = null;
    /** 当前显示状态， true: 显示 ImgNormal ; false: 显示 ImgSelect **/
    boolean         m_bStatus       = true;
    /**
     * When false, onDraw skips the background fill and keeps whatever super.onDraw painted, so
     * m_sColor is only parsed when this is true.
     */
    boolean           m_bColor = false;


    public CNButtonEx(Context context) {
        super(context);
    }

    public CNButtonEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CNButtonEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CNButtonEx(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
    /**
     * 主绘图函数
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
        /** 背景图片在按钮居中显示 **/
        m_iBtnWid = getWidth();
        m_iBtnHei = getHeight();
        Rect rc = new Rect(
                (m_iBtnWid - m_iBmpWid) / 2,
                (m_iBtnHei - m_iBmpHei) / 2,
                (m_iBtnWid - m_iBmpWid) / 2 + m_iBmpWid,
                (m_iBtnHei - m_iBmpHei) / 2 + m_iBmpHei );
        // When the view is narrower than the bitmap, the target is clamped to the full view width,
        // so the image is squeezed horizontally; e.g. a 100x80 view with a 120x60 bitmap turns
        // (-10,10,110,70) into (0,10,100,70), and the height is never clamped.
        if( m_iBtnWid < m_iBmpWid ){
            rc.left     = 0;
            rc.right    = m_iBtnWid;
        }
        if( m_bStatus ){
            canvas.drawBitmap(m_bmpNormal, null, rc, paint);
        }
        else {
            // The selected bitmap goes into the same rectangle, which is sized from the normal
            // bitmap, so a selected image of a different size is scaled to fit it.
            canvas.drawBitmap(m_bmpSelect, null, rc, paint);
        }
        super.onDraw(canvas);
    }
    /**
     * 设置按钮背景色和背景图片等资源
     * @param ImgNormal 正常状态的图
     * @param ImgSelect 选中状态的图
     * @param sColor 背景色字符串 例如"#00ff00"
     * @param bColor 背景色是否填充
     */
    public void FunSetBtnImage(int ImgNormal, int ImgSelect, String sColor, boolean bColor ){
        m_sColor        = sColor;
        m_bColor        = bColor ;
        m_iImgNormal    = ImgNormal;
        m_iImgSelect    = ImgSelect;
        m_bmpNormal     = BitmapFactory.decodeResource(getContext().getResources() ,m_iImgNormal);
        m_bmpSelect     = BitmapFactory.decodeResource(getContext().getResources(), m_iImgSelect);
        // Only the normal bitmap's size is kept; it defines the drawing rectangle for both states.
        m_iBmpWid       = m_bmpNormal.getWidth();
        m_iBmpHei       = m_bmpNormal.getHeight();
    }
    /**
     * 对切换按钮的显示状态进行切换
     * @return true:当前是显示正常背景图; false:当前是显示选中背景图
     */
    public boolean FunSetStatus(){
        m_bStatus = !m_bStatus;
        // invalidate schedules onDraw, which picks the bitmap from the new m_bStatus; the value
        // returned is the state after flipping.
        invalidate();
        return m_bStatus;
    }
    /**
     * 对切换按钮的显示状态进行设置
     * @param status true:显示正常背景图; false:显示选中背景图
     */
    public void FunSetStatus( boolean status ){
        m_bStatus = status;
        // While m_bStatusAbPart on the main activity is set, the state is stored without a redraw,
        // so the change only appears when the view is next redrawn for some other reason.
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
    /**
     * 获取图像的大小
     * */
    public void FunGetImageSize( int []iWidth ){
        // The caller's array must hold at least two elements; it receives the normal bitmap's
        // width at index 0 and height at index 1, both 0 before FunSetBtnImage has run.
        iWidth[0] = m_iBmpWid;
        iWidth[1] = m_iBmpHei;
    }
}
