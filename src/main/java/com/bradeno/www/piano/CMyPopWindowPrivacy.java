/*
 * Provides a settings popup over wnd_settings that edits two values kept as decimal strings in the
 * "settings" SharedPreferences. These are the recount index, chosen from a spinner over
 * R.array.recount, and the slide mode, chosen with radio buttons (0 vertical, 1 slide). fnInit
 * loads the saved values into MainActivity.g_iSettingsReCount and m_iSettingsSlideMode and shows
 * them in the controls. The exit button writes both back and closes the popup. If the slide mode
 * changed, it updates MainActivity, reopens the loaded score, and when slide mode is chosen also
 * turns follow mode on and saves it.
 */
package com.bradeno.www.piano;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.bradeno.www.src.CNButtonEx;

public class CMyPopWindowPrivacy extends PopupWindow{
	SharedPreferences m_preferences;	
	private Context m_Context=null;
		
	public View m_vAnchor=null;
	
	private CNButtonEx m_btn_settings_exit  = null;	
	/**
	 * Holds the mode picked in the radio group; MainActivity.g_iSettingsSlideMode gets it only on
	 * exit, and only when the two differ.
	 */
	private int m_iSettingsSlideMode = 0;
	   RadioGroup m_radioGroup;
	   RadioButton m_radioVert;
	   RadioButton m_radioSlide;
	
	private   ArrayAdapter<String> adapter; 
	private final static String[] timeOptions= new String[]{"0秒", "1秒", "2秒","3秒","4秒","5秒"};
	Spinner m_spnner;

	public CMyPopWindowPrivacy(Context context,int width,int height)
    {
        super(context);
        m_Context = context;

        View contentView = LayoutInflater.from(context).inflate(R.layout.wnd_settings, null);
        setContentView(contentView);
        setWidth(width);
        setHeight(height);

        /**设置弹出窗体可点击*/
        this.setFocusable(false);
        this.setTouchable(true);
        this.setOutsideTouchable(false);

        this.setBackgroundDrawable(new ColorDrawable());

        //0-255,0为完全透明,255为完全不透明
        this.getBackground().setAlpha(50);
        fnInit();
    }

    private void fnInit()
    {    	
    	m_btn_settings_exit=(CNButtonEx)this.getContentView().findViewById(R.id.btn_wnd_settings_exit);
    	m_btn_settings_exit.FunSetBtnImage(R.drawable.exit,R.drawable.exit,"#444444",true);
    	
    	// The listener reads m_spnner and m_preferences, which are assigned further down in
    	// fnInit; this works because a click can only come after fnInit has finished.
    	m_btn_settings_exit.setOnClickListener(new View.OnClickListener() {
    	    @Override
    	    public void onClick(View v) {
    	    	
    	        // The recount is the spinner position, i.e. the index into R.array.recount, not
    	        // the item text.
    	        MainActivity.g_iSettingsReCount = m_spnner.getSelectedItemPosition();
    	                    
    	        // Values are stored as strings such as "3", which fnInit reads back with
    	        // Integer.valueOf.
    	        String sReCount=String.format("%d", MainActivity.g_iSettingsReCount);
    	        String sMode=String.format("%d", m_iSettingsSlideMode);
    	        
    	        SharedPreferences.Editor editor = m_preferences.edit();
    	        editor.putString("ReCount",sReCount);
    	        editor.putString("SlideMode",sMode);
    	        editor.commit();
    	        
    	        dismiss();

    	        // Reopening and the follow-mode change happen only on a real mode change, so
    	        // pressing exit with the same mode just saves and closes.
    	        if(m_iSettingsSlideMode!=MainActivity.g_iSettingsSlideMode) {
    	        	MainActivity.g_iSettingsSlideMode=m_iSettingsSlideMode;

    				// The file is reopened only when a score is loaded, so the new layout mode
    				// takes effect on screen.
    				if (MainActivity.m_pObjectScore != null)
    					MainActivity.g_MainActivity.fnOpenFile();

    	        	if(MainActivity.g_iSettingsSlideMode == 1) {//Slide Mode
    					CNButtonEx btn_more;

    					// In landscape the mode button belongs to MainActivity; otherwise it is
    					// the one inside the "more" popup.
    					if(MainActivity.g_bLandScope)
        					btn_more=MainActivity.g_MainActivity.m_btn_more_mode;
        					else
        					btn_more=MainActivity.g_MainActivity.m_wndMore.m_btn_more_mode;

    					if(btn_more!=null)
    						btn_more.FunSetStatus(true);//控制按钮状态
    	        	
    	        		// Slide mode forces follow mode on, in memory and in the saved
    	        		// "FollowMode" key, to match the button state set just above.
    	        		MainActivity.g_bSettingsFollowMode=true;
    	        		editor=m_preferences.edit();
    	        		editor.putString("FollowMode","true");
    	        		editor.commit();
    	        	}
    	        }
    	    }
    	});
    	
    	m_spnner=(Spinner)this.getContentView().findViewById(R.id.Spin);
    	
		Resources res = this.getContentView().getResources();
		String[] strTitles= res.getStringArray(R.array.recount);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(m_Context,R.layout.spinner_item,strTitles);
		        // 设置下拉列表风格
		        adapter.setDropDownViewResource(R.layout.spinner_item);

		        m_spnner.setAdapter(adapter);
		        m_spnner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
		        {   
		            @Override
		            public void onItemSelected(AdapterView<?> adapter, View view, int position,long id) 
		            {   
		            	Resources res = getContentView().getResources();
		            	String[] strTitles= res.getStringArray(R.array.recount);
		            }
		                
		            @Override
		            public void onNothingSelected(AdapterView<?> arg0) {
		            }
		        });
    	
    	
		m_radioGroup = (RadioGroup)this.getContentView().findViewById(R.id.mode_list);
		m_radioVert = (RadioButton)this.getContentView().findViewById(R.id.radio_btn_vert);
		m_radioSlide = (RadioButton)this.getContentView().findViewById(R.id.radio_btn_slide);
				
		// 绑定监听器
		m_radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {				
				if(m_radioVert.isChecked()){
					m_iSettingsSlideMode=0;
				}
				if(m_radioSlide.isChecked()){
					m_iSettingsSlideMode=1;
				}
			}			
		});
		
	    m_preferences = m_Context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    	String sReCount = m_preferences.getString("ReCount", "0");
    	String sMode = m_preferences.getString("SlideMode", "0");				
		
    	// If a stored string is not a number, the trace is printed and the value keeps what it
    	// had. The recount stays as before in MainActivity and the mode stays at 0, though a
    	// recount parsed before the failing mode is kept.
    	try{
    		MainActivity.g_iSettingsReCount = Integer.valueOf(sReCount);
    		m_iSettingsSlideMode = Integer.valueOf(sMode);
    	}
    	catch (NumberFormatException e){
    		e.printStackTrace();//打印出错误
    	}
    	
    	m_spnner.setSelection(MainActivity.g_iSettingsReCount);

		// A stored mode other than 0 or 1 leaves both radio buttons as the layout defines them.
		if(m_iSettingsSlideMode == 0){
			m_radioVert.setChecked(true);
			m_radioSlide.setChecked(false);
		}
		if(m_iSettingsSlideMode == 1){
			m_radioVert.setChecked(false);
			m_radioSlide.setChecked(true);
		}		
		
    }
    
	public void FunShow(View anchor)
	{		
		m_vAnchor=anchor;
		
		int[] location = new int[2];  
        anchor.getLocationInWindow(location);

        int width = getWidth();
        int height = getHeight();
        int gh = anchor.getHeight();
        
		  // The popup always appears 100 px right of and 100 px below the anchor's bottom-left
		  // corner.
		  showAsDropDown(anchor,100,100);
	}	   
	
	void FunDismiss()
	{
		dismiss();  
	}
    
}
