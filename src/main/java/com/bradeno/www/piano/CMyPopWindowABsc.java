/*
 * Builds a small popup from the wnd_absc layout that holds one CNButtonExABPart, with open and
 * exit images set in fnInit. The popup takes touches but not focus, and outside touches do not
 * close it. show places it in one of two ways. With no m_vParent it is centred horizontally just
 * below the given anchor. Once m_vParent and m_vAnchor have been set, which CMyPopWindowMore does
 * before it is used, the popup is lifted above the anchor and shifted sideways by the distance
 * between those two views. FunDismiss runs FunResetPart and then dismisses the popup.
 */
package com.bradeno.www.piano;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.bradeno.www.ges.GestureViewBinder;
import com.bradeno.www.src.CNButtonExABPart;

public class CMyPopWindowABsc extends PopupWindow{

	/**
	 * Both views are null until a caller assigns them, and while m_vParent is null show() uses the
	 * first branch.
	 */
	public View m_vParent=null;
	public View m_vAnchor=null;

	public CNButtonExABPart m_btn_abpart = null;
	private Context m_Context=null;
	public GestureViewBinder m_gesBind = null;

	  public static interface IPopuWindowListener  
	  {  
	      public void dispose();    //弹窗关闭时触发  
	  }  
	  
	  private IPopuWindowListener m_OnClickListener;  
	  
	  public CMyPopWindowABsc(Context context,int width,int height,IPopuWindowListener listenerClick)
	  {  
	      super(context);  
	      m_OnClickListener = listenerClick;    //接口对象  
	      View contentView = LayoutInflater.from(context).inflate(R.layout.wnd_absc, null);  
	      setContentView(contentView);  

	      setWidth(width);  
	      setHeight(height);  

	      /**设置弹出窗体可点击*/  
	      this.setFocusable(false);  
	      this.setTouchable(true);  
	      this.setOutsideTouchable(false);  

	      this.setBackgroundDrawable(new BitmapDrawable());
	      	      
	      fnInit();
	  }
	  
	  private void fnInit()
	  {
	  	  
		  m_btn_abpart = (CNButtonExABPart)this.getContentView().findViewById(R.id.BTN_MORE_ABPART);
		  m_btn_abpart.FunSetBtnImage(R.drawable.abpart_open,R.drawable.abpart_exit,"#404040");
		  
	  }
	  
	  
	  public void show(View anchor)
	  {
		  if(m_vParent == null) {
			  int xOffset = 0;
			  int yOffset = 0;
			  
			  int w = anchor.getWidth();
			  int h = anchor.getHeight();
			  
			  int gw = this.getWidth();
			  int gh = this.getHeight();
			  
			  // This centres the popup on the anchor; for example, anchor width 100 and popup
			  // width 320 give xOffset -110, and the popup sits 2 px below the anchor.
			  xOffset = -((gw - w)/2);
			  yOffset = 2;
			  showAsDropDown(anchor,xOffset,yOffset);
		  }else {
			  int xOffset = 0;
			  int yOffset = 0;

			  int[] popLocation = new int[2];
			  m_vParent.getLocationInWindow(popLocation); //获取在当前窗体内的绝对坐标 

			  int[] location = new int[2];
			  m_vAnchor.getLocationInWindow(location);

			  int x0   = location[0];
			  int y0   = location[1];

			  int w = m_vParent.getWidth();
			  int h = m_vParent.getHeight();
			  
			  int gw = this.getWidth();
			  int gh = this.getHeight();
			  
			  int w0 = anchor.getWidth();
			  int h0 = anchor.getHeight();

			  // The popup is centred on m_vParent's width, then moved by how far m_vAnchor sits
			  // from m_vParent in the window. For example, widths 80 and 320 give -120; with
			  // m_vAnchor at x 500 and m_vParent at x 560 this adds 60, so the offset is -60.
			  xOffset = -(gw - w)/2 - (x0-popLocation[0]);
			  // The popup moves up past m_vParent's height, its own height and the anchor's
			  // height, plus a 2 px gap; heights 60, 120 and 80 give -262.
			  yOffset = -(h+gh+h0) - 2;
			  
			  this.showAsDropDown(anchor,xOffset,yOffset);
		  }
	  }
	  
	  public void FunDismiss()
	  {
		  // The reset runs before dismiss() so that part state is cleared on every close made
		  // through FunDismiss.
		  FunResetPart();
		  
		  dismiss();
		  
	  }	  

	  public void FunResetPart()
	  {
	  }
	  

}
