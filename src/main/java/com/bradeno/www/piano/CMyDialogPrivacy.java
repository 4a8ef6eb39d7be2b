/*
 * Shows a dialog built from the wnd_foll layout, sized from the playtimer image, and makes the
 * caller wait inside a nested run of the main looper until the dialog is cancelled. showDialog
 * installs a handler whose only job is to throw a RuntimeException when it gets a message. The
 * cancel listener posts that message, the exception unwinds out of loop(), and the method then
 * dismisses the dialog and returns dialogResult. The constructor copies
 * MainActivity.g_iSettingsReCount into m_iIndex.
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
import android.view.Window;
import android.view.WindowManager;

import com.bradeno.www.src.CNButtonExRecount;

import java.util.Timer;
import java.util.TimerTask;

public class CMyDialogPrivacy extends Dialog {
    private static Timer mTimer = null;
    private static TimerTask mTimerTask = null;
    public Handler mHandler;
    int dialogResult;
    int m_iIndex = 0;
    CNButtonExRecount m_btn_recount1 = null;

  public CMyDialogPrivacy(Context context) {
    super(context);

    setContentView(R.layout.wnd_foll);

    m_btn_recount1 = (CNButtonExRecount)findViewById(R.id.ImageRecount);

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

    // The window is one fifth of the image width and the full image height, centred; for example,
    // a 500x120 px image gives a 100x120 px window.
    lp.width=iBitmapWidth/5;
    lp.height=iBitmapHeight;

    lp.gravity=Gravity.CENTER;

    window.setAttributes(lp);

  }

  @Override
  public void onStop() {
    super.onStop();
  }
  
  public int showDialog() {
	  
    // The handler binds to the calling thread's looper, so the cancel message is handled inside
    // the loop started below, and the throw is what ends it.
    mHandler = new Handler() {
        public void handleMessage(Message msg) {
          throw new RuntimeException();
        }
      };
    // Back or a tap outside cancels the dialog, and that ends the wait as well.
    setOnCancelListener(new DialogInterface.OnCancelListener() {
        public void onCancel(DialogInterface dialog) {
          mHandler.sendMessage(new Message());
        }
      });
      
    show();
    try {
      // Events keep being dispatched while showDialog waits here; the only way out is the
      // exception from mHandler, which the catch below swallows.
      Looper.getMainLooper().loop();
    }
    catch(RuntimeException e2) {}

    dismiss();

    return dialogResult;

  }
}
