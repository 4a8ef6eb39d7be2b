/*
 * Shows a settings popup with a repeat-count spinner and a two-choice slide-mode radio group, both
 * loaded from the "settings" preferences when it is built. The exit button saves both values as
 * strings and closes the popup. If the chosen mode differs from
 * `MainActivity.g_iSettingsSlideMode`, it then copies it over and reopens the current score, and
 * mode 1 also turns on follow mode. The mode picked on the radios is held in
 * `m_iSettingsSlideMode` and reaches the activity only on exit. `FunShow` places the popup around
 * the activity's view group.
 */
package com.bradeno.www.piano;

import android.content.Context;
import android.content.SharedPreferences;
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

public class CMyPopWindowSettings extends PopupWindow{
    private Context m_Context;
    public View m_vAnchor = null;

    private CNButtonEx      m_btn_settings_exit = null;

    Spinner m_spnner;
    RadioGroup m_radioGroup;
    RadioButton m_radioVert;
    RadioButton m_radioSlide;
    private ArrayAdapter<String> adapter;
    private static final String[] secondLabels = {
            "0秒","1秒","2秒","3秒","4秒","5秒"
    };
    SharedPreferences m_preferences;

    /**
     * Pending slide mode: 0 for the vertical radio, 1 for the slide radio. It is loaded from
     * preferences and changed by the radio listener.
     */
    private int m_iSettingsSlideMode = 0;

    /**
     * The popup is not focusable and ignores outside touches, so it closes only through `dismiss`,
     * as the exit button or `FunDismiss` do.
     */
    public CMyPopWindowSettings(Context context, int width, int height) {
        super(context);
        m_Context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.wnd_settings, null);
        setContentView(view);
        // 设置弹出窗体的宽
        this.setWidth(width);
        // 设置弹出窗体的高
        this.setHeight(height);
        // 设置弹出窗体可点击
        this.setFocusable(false);
        this.setTouchable(true);
        this.setOutsideTouchable(false);
        ColorDrawable dw = new ColorDrawable();
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // The background alpha is 50 out of 255.
        this.getBackground().setAlpha(50);
        // Must run after `setContentView`, because `fnInit` looks up every control inside the
        // content view.
        fnInit();
    }
    private void fnInit(){
        m_btn_settings_exit = (CNButtonEx)getContentView().findViewById(R.id.btn_wnd_settings_exit);
        m_btn_settings_exit.FunSetBtnImage(R.drawable.exit,R.drawable.exit,"#444444",true);
        m_btn_settings_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spinner position is used directly as the repeat count, so position 0 stores
                // "0".
                MainActivity.g_iSettingsReCount = m_spnner.getSelectedItemPosition();
                String strReCount = String.format("%d", MainActivity.g_iSettingsReCount);
                String strSettingsMode = String.format("%d" ,m_iSettingsSlideMode);
                SharedPreferences.Editor editor = m_preferences.edit();
                editor.putString("ReCount", strReCount);
                editor.putString("SlideMode", strSettingsMode);
                // `commit` writes synchronously, so both values are stored before the popup
                // closes.
                editor.commit();

                dismiss();
                // If the mode is unchanged, exit only saves and closes; the reopen and follow-mode
                // steps run only on a real change.
                if(m_iSettingsSlideMode != MainActivity.g_iSettingsSlideMode) {
                    MainActivity.g_iSettingsSlideMode = m_iSettingsSlideMode;
                    // The file is reopened only when a score object exists, so switching modes
                    // with nothing loaded just updates the global.
                    if( MainActivity.m_pObjectScore != null )
                        MainActivity.g_MainActivity.fnOpenFile();
                    if( MainActivity.g_iSettingsSlideMode == 1 ){
                        CNButtonEx btn_more = null;
                        // In landscape the follow-mode button belongs to the activity, and in
                        // portrait to its more window. The null check covers a missing button.
                        if( MainActivity.g_bLandScope )
                            btn_more =  MainActivity.g_MainActivity.m_btn_more_mode;
                        else
                            btn_more =  MainActivity.g_MainActivity.m_wndMore.m_btn_more_mode;
                        if( btn_more != null ) btn_more.FunSetStatus(true);
                        MainActivity.g_MainActivity.g_bSettingsFollowMode = true;
                        m_preferences.edit();
                        // Uses the same editor as above, so this second `commit` adds "FollowMode"
                        // alongside the values already saved.
                        editor.putString("FollowMode", "true");
                        editor.commit();
                    }
                }
            }
        });
        // The spinner's entries come from the `recount` string array, and each uses the
        // `spinner_item` layout for both the closed and dropdown views.
        m_spnner = ( Spinner)getContentView().findViewById(R.id.Spin);
        //将可选内容与ArrayAdapter连接
        String arrayRecount[]= getContentView().getResources().getStringArray(R.array.recount);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(m_Context,
                R.layout.spinner_item, arrayRecount);

        //设置下拉列表的风格
        arrayAdapter.setDropDownViewResource(R.layout.spinner_item);
        //将adapter 添加到m_spnner中
        m_spnner.setAdapter(arrayAdapter);
        //添加事件Spinner事件监听    
        m_spnner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                getContentView().getResources().getStringArray(R.array.recount);
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        m_radioGroup = (RadioGroup)getContentView().findViewById(R.id.mode_list);
        m_radioVert = (RadioButton)getContentView().findViewById(R.id.radio_btn_vert);
        m_radioSlide = (RadioButton)getContentView().findViewById(R.id.radio_btn_slide);
        // Either radio being checked sets the pending mode. Neither handler touches preferences or
        // the activity.
        m_radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if( m_radioVert.isChecked() ) m_iSettingsSlideMode = 0;
                if( m_radioSlide.isChecked() ) m_iSettingsSlideMode = 1;
            }
        });
        // Missing keys default to "0". If "ReCount" is not an integer, parsing stops there, so the
        // slide mode also keeps its previous value.
        m_preferences = m_Context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        String strReCount = m_preferences.getString("ReCount","0");
        String strSlideMode = m_preferences.getString("SlideMode","0");
        try {
            MainActivity.g_iSettingsReCount = Integer.valueOf(strReCount);
            m_iSettingsSlideMode = Integer.valueOf(strSlideMode);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // Runs after the listeners are attached, so checking a radio here fires the listener,
        // which sets the same mode again.
        m_spnner.setSelection(MainActivity.g_iSettingsReCount);
        // A stored mode other than 0 or 1 leaves both radios in their layout state.
        if( m_iSettingsSlideMode ==0 ){
            m_radioVert.setChecked(true);
            m_radioSlide.setChecked(false);
        }

        if( m_iSettingsSlideMode ==1 ){
            m_radioVert.setChecked(false);
            m_radioSlide.setChecked(true);
        }
    }
    public void FunShow(View vAnchor){
        m_vAnchor = vAnchor;
        int[] location = new int[2];
        vAnchor.getLocationInWindow(location);
        int w = this.getWidth();
        int h = this.getHeight();
        int ww = MainActivity.g_MainActivity.m_ViewGroup.getWidth();
        int iAw = vAnchor.getHeight();
        // The x offset puts the popup's left edge at (ww-w)/2 in window coordinates. For example,
        // ww=1080, w=800 and anchor x=900 give xoff=-760, so left = 140. The y offset gives top =
        // (y+iAw-h)/2. For example, y=1500, iAw=100 and h=800 give yoff=-1200, so top = 400.
        this.showAsDropDown(vAnchor, -(location[0]-(ww-w)/2),-((location[1]+h+iAw)/2));
    }
    /**
     * Closes the popup without saving the spinner or radio values.
     */
    void FunDismiss(){
        dismiss(); 
    }
    
}
