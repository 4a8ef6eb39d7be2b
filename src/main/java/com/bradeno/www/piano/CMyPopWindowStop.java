/*
 * Shows a small popup holding one stop button, which calls the activity's `OnBnClickedPlay` with
 * `false`. `show` sets the size on each call and places the popup beside the anchor view. In
 * portrait it is raised above the more window while that window is showing.
 */
package com.bradeno.www.piano;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.bradeno.www.src.CNButtonEx;

public class CMyPopWindowStop extends PopupWindow {
    private Context m_Context;
    private CNButtonEx btn_stop;
    /**
     * A callback type with a single `dispose` method. Nothing in this class calls it.
     */
    public interface IPopuWindowListener
    {
        public abstract void dispose();
    }

    public CMyPopWindowStop(Context context, int width, int height) {
        super(context);
        m_Context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.wnd_stop, null);
        this.setContentView(view);
        this.setFocusable(false);
        this.setTouchable(true);
        this.setOutsideTouchable(false);
        this.setBackgroundDrawable(new BitmapDrawable());
        fnInit();
    }

    private void fnInit() {
        btn_stop = (CNButtonEx)getContentView().findViewById(R.id.btn_wnd_stop_stop);
        btn_stop.FunSetBtnImage(R.drawable.btn_stop_select,R.drawable.btn_stop_select,"#00000000",false);
        btn_stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.g_MainActivity.OnBnClickedPlay(v,false);
            }
        });
    }

    /**
     * The x offset equals the anchor's width, so the popup starts at the anchor's right edge. A y
     * offset of -height-1 puts its bottom 1 pixel above the anchor's bottom. For example, height
     * 120 gives y=-121. In portrait, a showing more window of height 300 gives y=-421 instead.
     */
    public void show(View focusView,int width,int height,CMyPopWindowMore wndMore){
        this.setWidth(width);
        this.setHeight(height);
        int x = 0,y = 0;
        if( MainActivity.g_bLandScope ) {
            x = focusView.getWidth();
            y = -height-1;
        }else{
            x = focusView.getWidth();
            y = -height-1;
            if( wndMore != null && wndMore.isShowing() ) y = -wndMore.getHeight()-height-1;
        }
        showAsDropDown(focusView,x,y);
    }
}
