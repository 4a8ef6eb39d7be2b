/*
 * Shows the countdown dialog: the wnd_foll layout holding a CNButtonExRecount, with both the
 * window and the button sized to one fifth of the playtimer image width and its full height.
 * Touches outside do not cancel it. showDialog hands the button this dialog and the stored recount
 * index, shows the dialog, and waits in a nested main-looper run. That run ends only when the
 * handler throws after the cancel listener has stopped the button's timer and posted a message.
 * The method then dismisses the dialog and returns dialogResult.
 */
package com.bradeno.www.piano;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.bradeno.www.src.CNButtonExRecount;

import java.util.Timer;
import java.util.TimerTask;

public class CMyDialogRecount extends Dialog {
    private static Timer mTimer = null;
    private static TimerTask mTimerTask = null;
    public Handler mHandler;
    int dialogResult;
    int m_iIndex = 0;
    CNButtonExRecount m_btn_recount = null;
    
  public CMyDialogRecount(Context context) {
    super(context);

    setContentView(R.layout.wnd_foll);

    m_btn_recount = (CNButtonExRecount)findViewById(R.id.ImageRecount);

	m_iIndex=MainActivity.g_iSettingsReCount;
  }

  @Override
  public void onStart() {
    super.onStart();
    
    Window window=getWindow();
    WindowManager.LayoutParams lp=window.getAttributes();

    window.setBackgroundDrawableResource(android.R.color.transparent);

    Bitmap bitmap = BitmapFactory.decodeResource( getContext().getResources(), R.drawable.playtimer);
    int iBitmapWidth = bitmap.getWidth();
    int iBitmapHeight = bitmap.getHeight();

    // The window is one fifth of the image width and the full image height, e.g. 500x120 px gives
    // 100x120 px, then centred.
    lp.width=iBitmapWidth/5;
    lp.height=iBitmapHeight;
    lp.gravity=Gravity.CENTER;

    window.setAttributes(lp);
	
	  
	    this.setCanceledOnTouchOutside(false);  //区域外不能点击消失
	    
		// The button gets the same size as the window, so the playtimer image fills the whole
		// dialog.
		ViewGroup.LayoutParams lpBtn = m_btn_recount.getLayoutParams();
	    lpBtn.width = iBitmapWidth/5;
	    lpBtn.height = iBitmapHeight;
	    m_btn_recount.setLayoutParams(lpBtn);
	  
	    m_btn_recount.FunSetBtnImage(R.drawable.playtimer,R.drawable.playtimer,"#00000000",false);
	  
  }

  @Override
  public void onStop() {
    super.onStop();
  }
  
  public int showDialog() {
	    // Bound to the calling thread's looper; any message it receives throws, which is the only
	    // exit from the loop below.
	    mHandler = new Handler() {
	        public void handleMessage(Message msg) {
	          throw new RuntimeException();
	        }
	      };
	    // The button is given the dialog and the recount index before show(), so they are in place
	    // when the dialog first appears.
	    m_btn_recount.m_dialog=this;
	    m_btn_recount.FunSetIndex(m_iIndex);
	    // The back key cancels the dialog: that stops the countdown and ends the wait as well.
	    setOnCancelListener(new DialogInterface.OnCancelListener() {
	        public void onCancel(DialogInterface dialog) {
	          m_btn_recount.fnDestroyTimer();
	          mHandler.sendMessage(new Message());
	        }
	      });
	          
	    super.show();

	    try {
	      // Events keep being dispatched while showDialog blocks here; the catch swallows the
	      // exception that ends the wait.
	      Looper.getMainLooper().loop();
	    }
	    catch(RuntimeException e2) {}

	    dismiss();

	    return dialogResult;
   }
	  
}
