/*
 * Builds a non-focusable popup from the wnd_foll layout on a transparent background. show centres
 * it horizontally on the screen and places it relative to MainActivity's score view.
 */
package com.bradeno.www.piano;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

public class CMyPopWindowFoll extends PopupWindow{
	public CMyPopWindowFoll(Context context,int width,int height,IPopuWindowListener listenerClick)
	{
	  super(context);  
	  
	  View contentView = LayoutInflater.from(context).inflate(R.layout.wnd_foll, null);  
	  setContentView(contentView);  
	  setWidth(width);  
	  setHeight(height);  
	  
	  /**设置弹出窗体可点击*/  
	  this.setFocusable(false);  
	  this.setTouchable(true);  
	  this.setOutsideTouchable(false);  
	 
	  this.setBackgroundDrawable(new BitmapDrawable());
	  // This second call replaces the BitmapDrawable set just above, so the background that stays
	  // is the transparent one.
	  this.setBackgroundDrawable(context.getResources().getDrawable(android.R.color.transparent));
	  
	  this.fnInit();
	  
	}  
	public void show(View anchor)//显示弹出菜单
	{
		DisplayMetrics dm = MainActivity.g_MainActivity.getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
							
		int width =this.getWidth();
		int height=this.getHeight();
	
		// For example, a 1080x1920 px screen and a 400 px popup give x0 = 340 and y0 = 960. The
		// popup then starts 340 px from the left and 960 px above the bottom edge of m_ViewScore.
		int x0=(screenWidth-width)/2;
		int y0=screenHeight/2;
		showAsDropDown(MainActivity.g_MainActivity.m_ViewScore,x0,-y0,0);
	
	}
	
	public static interface IPopuWindowListener  
	{  
	      public void dispose();    //弹窗关闭时触发  
	}  
	
	private void fnInit()
	{
		

	}  
	
}
