/*
 * Draws a speed selector: a background colour fill, a bitmap centred at its natural size, and the
 * shared MainActivity.g_fSpeed value printed to one decimal over the middle of that bitmap. A
 * single-finger press on the left or right edge zone of the bitmap lowers or raises the speed by
 * 0.1, clamped to 0.1..3.0, then forces a redraw. FunSetBtnImage must run before the first draw,
 * since onDraw draws m_bmpNormal and centres it using the bitmap size taken from it. onDraw caches
 * the view size in m_iBtnWid and m_iBtnHei, and onTouchEvent builds its hit zones from those
 * cached values.
 */
package com.bradeno.www.src;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.bradeno.www.piano.MainActivity;

public class CNButtonExSpeed extends Button
{
	/*************************************************************************************
	 * 定义:公有、私有成员变量
	 *************************************************************************************/
	// 定义:变量------------------------------------------------------------------------------
	String 	m_sColor		= "#ffffff";				// 背景颜色
	int 	m_iImgNormal	= 0;						// 未选中图片
	int 	m_iImgSelect	= 0;						// 选中图片
	/**
	 * Stays 0 until the first onDraw; the touch zones read this cached value rather than
	 * getWidth().
	 */
	int 	m_iBtnWid		= 0;						// 按钮宽度
	int 	m_iBtnHei		= 0;						// 按钮高度
	/**
	 * Taken from the normal bitmap only, so both states are laid out with its size.
	 */
	int 	m_iBmpWid		= 0;						// 按钮图片宽度
	int 	m_iBmpHei		= 0;						// 按钮图片高度
	Bitmap	m_bmpNormal		= null;						// 正常状态图片资源
	Bitmap	m_bmpSelect		= null;						// 选中状态图片资源
	
	/*************************************************************************************
	 * 定义:构造函数
	 *************************************************************************************/
	public CNButtonExSpeed(Context context)
	{
		super(context);
	}

	public CNButtonExSpeed(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public CNButtonExSpeed(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public CNButtonExSpeed(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
	{
		super(context, attrs, defStyleAttr, defStyleRes);
	}
	
	/*************************************************************************************
	 * 重载绘制按钮函数
	 *************************************************************************************/
	@Override
	protected void onDraw(Canvas canvas) 
	{
		// 定义部分:变量
		Paint pBtn = new Paint();
		
		// 填充背景
		pBtn.setColor(Color.parseColor(m_sColor));
        // Fills using the size cached by the previous draw, because the cache is refreshed only on
        // the lines after this.
        canvas.drawRect(0, 
					    0, 
					    m_iBtnWid, 
					    m_iBtnHei, pBtn);
        
        m_iBtnWid = this.getWidth();				// 更新按钮宽度
        m_iBtnHei = this.getHeight();				// 更新按钮高度
		// Centres the bitmap without scaling; e.g. a 300x100 button and a 200x80 bitmap give
		// (50,10,250,90), and a bitmap larger than the button gets negative offsets.
		Rect rBmpPos = new Rect((m_iBtnWid - m_iBmpWid) / 2, 
			       			    (m_iBtnHei - m_iBmpHei) / 2,
			       			    m_iBmpWid + (m_iBtnWid - m_iBmpWid) / 2,
			       			    m_iBmpHei + (m_iBtnHei - m_iBmpHei) / 2);	// 将要绘制图片的位置和大小(居中)
        canvas.drawBitmap(m_bmpNormal, null, rBmpPos, pBtn);
		
		// 绘制文字
		String sText = String.format("%.1f", MainActivity.g_fSpeed);		// 获取按钮上要显示的文字
		pBtn.setColor(Color.WHITE);
		pBtn.setTextAlign(Paint.Align.LEFT);
		pBtn.setStrokeWidth(1);
		pBtn.setTextSize(48);
		// Limits the text to the middle 40% of the bitmap width; with the example above that is x
		// 110..190.
		Rect rText = new Rect(rBmpPos.left + (int)(rBmpPos.width() * 0.30),
				              rBmpPos.top,
				              rBmpPos.left + (int)(rBmpPos.width() * 0.70),
				              rBmpPos.bottom);
		Rect bounds = new Rect();
		// Passing 1 switches the paint to CENTER alignment, overriding the LEFT set above, so iX
		// is the horizontal centre of rText.
		int iX = FunGetTextBaselinePos(rText, sText, pBtn, 1, bounds);
		// bounds.bottom now holds the baseline Y, not the text bottom.
		canvas.drawText(sText, iX, bounds.bottom, pBtn);

	}

	/*************************************************************************************
	 * 重载点击事件函数
	 *************************************************************************************/
	public boolean onTouchEvent (MotionEvent event)
	{
		// 定义部分:变量
		float iX = 0;											// 点击屏幕的X轴坐标
		float iY = 0;											// 点击屏幕的Y轴坐标
		
		// 功能函数
		if(event.getPointerCount() == 1)						// 屏幕只有一个点
		{
			if(event.getAction() == MotionEvent.ACTION_DOWN)	// 手指按下
			{
				iX = event.getX();								// 获取手指点击位置的X坐标 
				iY = event.getY();								// 获取手指点击位置的Y坐标
				// The left zone runs from the view edge to 31% into the bitmap; with a 300-wide
				// button and a 200-wide bitmap it ends at 50+62=112, and the right zone starts at
				// 250-62=188.
				Rect rButtonLeft = new Rect(0, 
										0, 
										(m_iBtnWid - m_iBmpWid) / 2 + (int)(m_iBmpWid * 0.31), 
										m_iBtnHei);			// 向左点击
				Rect rButtonRight = new Rect(m_iBmpWid + (m_iBtnWid - m_iBmpWid) / 2 - (int)(m_iBmpWid * 0.31),
								 0, 
								 m_iBtnWid, 
								 m_iBtnHei);					// 向右点击
				if(rButtonLeft.contains((int)iX, (int)iY))		// 点击左边
				{
					MainActivity.g_fSpeed -= 0.1f;
					// Float steps can drift slightly, but the clamp keeps the value at or above
					// 0.1, and the %.1f display hides small errors.
					if(MainActivity.g_fSpeed < 0.1f)
						MainActivity.g_fSpeed = 0.1f;
				}
				if(rButtonRight.contains((int)iX, (int)iY))					// 点击右边
				{
					MainActivity.g_fSpeed += 0.1f;
					if(MainActivity.g_fSpeed > 3.0f)
						MainActivity.g_fSpeed = 3.0f;
				}
				invalidate();							// 通知重绘
			}
		}
		
		// Returning false on ACTION_DOWN stops the view from receiving the rest of the gesture,
		// and skipping super.onTouchEvent means no click is reported.
		return false;
	}

	
	/*************************************************************************************
	 * 设置按钮参数
	 *************************************************************************************/
	public void FunSetBtnImage(int iImgNormal, int iImgSelect, String sColor)
	{
		m_sColor = sColor;
		m_iImgNormal = iImgNormal;								// 设置按钮正常状态图片id
		m_iImgSelect = iImgSelect;								// 设置按钮选中状态图片id
		m_bmpNormal = BitmapFactory.decodeResource(getContext().getResources(), m_iImgNormal);
		m_bmpSelect = BitmapFactory.decodeResource(getContext().getResources(), m_iImgSelect);
		m_iBmpWid = m_bmpNormal.getWidth();
		m_iBmpHei = m_bmpNormal.getHeight();
	}
	
	
	/*************************************************************************************
	 * 外部 用于取文字位置
	 *****
	 * rcArea pFont 字符串 对齐 输出
	 * 画字区域、画笔、字符串、对齐方式(0左 1中 2右)、文字区域(输出)
	 * 返回绘制文字的X坐标，文字基线Y坐标写入 bounds.bottom
	 *****************************************************/
	public int FunGetTextBaselinePos(Rect rcArea, String strText, Paint pFont, int iAlign, Rect bounds)
	{
		// 计算起始位置
		int iLen = strText.length();
		pFont.getTextBounds(strText, 0, iLen, bounds);
		int iWid = bounds.width();
		// getTextBounds gives coordinates relative to the baseline, with top negative; e.g. top
		// -34 and bottom 0 give -34, so the baseline lands 17 below the area centre.
		int iHei = bounds.top + bounds.bottom;
		int iBtmPosY = rcArea.top + rcArea.height() / 2 - iHei / 2;
		int iBtmPosX = 0;
		
		if(iAlign == 0)		// 左对齐
		{
			pFont.setTextAlign(Paint.Align.LEFT); 	//设置左对齐
			iBtmPosX = rcArea.left;
			bounds.left = iBtmPosX;
		}
		// Any iAlign other than 0, 1 or 2 leaves the X at 0 and bounds.left as measured.
		if(iAlign == 1)		// 居中
		{
			pFont.setTextAlign(Paint.Align.CENTER);	//设置居中
			iBtmPosX = rcArea.left + rcArea.width() / 2;
			bounds.left = iBtmPosX - iWid / 2;
		}
		if(iAlign == 2)		// 右对齐
		{
			pFont.setTextAlign(Paint.Align.RIGHT); 	//设置右对齐
			iBtmPosX = rcArea.right;
			bounds.left = iBtmPosX - iWid;
		}
		bounds.right = bounds.left + iWid;			// 设置右侧坐标
		bounds.bottom = iBtmPosY;					// 设置底部坐标
		
		return iBtmPosX;
	}
}
