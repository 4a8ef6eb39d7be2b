/*
 * Builds the "more" menu popup from wnd_more, with six image buttons: score-of, mode, PDF, print,
 * AB part and settings. Each click is forwarded to a handler on MainActivity.g_MainActivity.
 * FunShow records its anchor in m_vParent and drops the menu centred below it. The AB-part and
 * settings handlers pass that anchor on, so they rely on FunShow having run first. One
 * CMyPopWindowABsc is created in fnInit and reused, and FunDismiss closes it together with the
 * menu.
 */
package com.bradeno.www.piano;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.bradeno.www.ges.GestureViewBinder;
import com.bradeno.www.src.CNButtonEx;

public class CMyPopWindowMore extends PopupWindow{

	/**
	 * Holds the anchor from the last FunShow and stays null before the first call; the AB-part and
	 * settings clicks read it.
	 */
	private View m_vParent=null;
	private CMyPopWindowABsc m_wndABPart=null;

	private CNButtonEx m_btn_more_scoreof = null;
	/**
	 * Public because CMyPopWindowPrivacy reaches it through MainActivity.m_wndMore to switch it on
	 * when slide mode is chosen.
	 */
	public CNButtonEx m_btn_more_mode     = null;
	private CNButtonEx m_btn_more_pdf    = null;
	private CNButtonEx m_btn_more_print  = null;
	private CNButtonEx m_btn_more_abpart = null;
	private CNButtonEx m_btn_more_settings = null;
	
	public GestureViewBinder m_gesBind = null;

	

	  public static interface IPopuWindowListener  
	  {  
	      public void dispose();    //弹窗关闭时触发  
	  }  
	  
	  public CMyPopWindowMore(Context context,int width,int height)
	  {
		  super(context);
		  View contentView = LayoutInflater.from(context).inflate(R.layout.wnd_more, null);
		  setContentView(contentView);
		  setWidth(width);
		  setHeight(height);

		  /**设置弹出窗体可点击*/
		  this.setFocusable(false);
		  this.setTouchable(true);
		  this.setOutsideTouchable(false);

		  this.setBackgroundDrawable(new BitmapDrawable());
		  this.setBackgroundDrawable(context.getResources().getDrawable(android.R.color.transparent));
		  
		  fnInit();
	  }
	  
	  private void fnInit()
	  {
		  m_btn_more_scoreof  = (CNButtonEx)this.getContentView().findViewById(R.id.btn_wnd_more_scoreof);
		  m_btn_more_mode     = (CNButtonEx)this.getContentView().findViewById(R.id.btn_wnd_more_mode);
		  m_btn_more_pdf      = (CNButtonEx)this.getContentView().findViewById(R.id.btn_wnd_more_pdf);
		  m_btn_more_print    = (CNButtonEx)this.getContentView().findViewById(R.id.btn_wnd_more_print);
		  m_btn_more_abpart   = (CNButtonEx)this.getContentView().findViewById(R.id.btn_wnd_more_abpart);
		  m_btn_more_settings   = (CNButtonEx)this.getContentView().findViewById(R.id.btn_wnd_more_settings);
		  
	       m_btn_more_scoreof.FunSetBtnImage(R.drawable.btn_more_pageof,R.drawable.btn_more_pageof,"#00000000",false);
		   m_btn_more_mode.FunSetBtnImage(R.drawable.btn_more_follow,R.drawable.btn_more_screen,"#00000000",false);
	       // The initial state of the two-image mode button (follow or screen) mirrors
	       // MainActivity.g_bSettingsFollowMode at the time the menu is built.
	       m_btn_more_mode.FunSetStatus(MainActivity.g_bSettingsFollowMode);//控制按钮状态
	       m_btn_more_pdf.FunSetBtnImage(R.drawable.btn_more_pdf,R.drawable.btn_more_pdf,"#00000000",false);
		   m_btn_more_print.FunSetBtnImage(R.drawable.btn_more_print,R.drawable.btn_more_print,"#00000000",false);
		   m_btn_more_abpart.FunSetBtnImage(R.drawable.btn_more_abpart,R.drawable.btn_more_abpart,"#00000000",false);
		   m_btn_more_settings.FunSetBtnImage(R.drawable.btn_more_settings,R.drawable.btn_more_settings,"#00000000",false);
		   
           // The AB-part popup is made once, at a fixed 320x120 size with no listener, and each
           // AB-part click reuses it.
           m_wndABPart = new CMyPopWindowABsc(m_btn_more_abpart.getContext(), 320,120,null);

           m_btn_more_scoreof.setOnClickListener(new View.OnClickListener() {
        	    @Override
        	    public void onClick(View v) {
        					MainActivity.g_MainActivity.OnBnClickedScoreof(v); 
        	    }
           });
           m_btn_more_mode.setOnClickListener(new View.OnClickListener() {
        	   @Override
        	   public void onClick(View v) {
        					MainActivity.g_MainActivity.OnBnClickedMode(v); 
        	   }
           });
           m_btn_more_pdf.setOnClickListener(new View.OnClickListener() {
       	    @Override
       	      public void onClick(View v) {
       					MainActivity.g_MainActivity.OnBnClickedPdf(v); 
       	    }
           });
           m_btn_more_print.setOnClickListener(new View.OnClickListener() {
        	    @Override
        	    public void onClick(View v) {
        	    	MainActivity.g_MainActivity.FunPrintFile(2); 
        	    }
           });
           m_btn_more_abpart.setOnClickListener(new View.OnClickListener() {
        	    @Override
        	      public void onClick(View v) {
        	    		// Setting both views sends CMyPopWindowABsc.show into its second branch,
        	    		// so it is placed above relative to the tapped button and this menu's
        	    		// anchor instead of under its own anchor.
        	    		m_wndABPart.m_vParent = v;
        	    		m_wndABPart.m_vAnchor = m_vParent;
        	    	    MainActivity.g_MainActivity.OnBnClickedABpart(m_vParent,m_wndABPart);
        	    }
           });
           m_btn_more_settings.setOnClickListener(new View.OnClickListener() {
        	    @Override
        	    public void onClick(View v) {
        	    	// The settings handler receives the menu's anchor, not the tapped settings
        	    	// button.
        	    	MainActivity.g_MainActivity.OnBnClickedSettings(m_vParent);
        	    }
           });
	  }
	  
	  public void FunShow(View anchor)//显示弹出菜单
	  {
		m_vParent=anchor;  

	    int xPos, yPos;  
	    
	    int w = anchor.getWidth(); //获取锚点视图的宽
	    int h = anchor.getHeight(); //获取锚点视图的高

	    int gw = this.getWidth(); //获取弹窗视图的宽
	    int gh = this.getHeight(); //获取弹窗视图的高

	    // This centres the menu under the anchor; for example, an anchor 120 px wide and a menu
	    // 300 px wide give xPos -90.
	    xPos = -((gw - w)/2);
	    	
        yPos =0;	
		
		showAsDropDown(anchor,xPos,yPos);
	}

	
	public void FunDismiss()
	{
		dismiss();
		
		// The child popup is also closed here, so an AB-part window opened from this menu does not
		// stay on screen after the menu goes.
		m_wndABPart.FunDismiss();
	}	
	
	
	void FunGetPermission()
	{
	}
	
}
