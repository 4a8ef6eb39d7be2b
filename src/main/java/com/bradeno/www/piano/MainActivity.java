/*
 * Shows one score on screen and drives its playback, gesture scrolling, A/B repeat and export to
 * PNG, PDF and print. onCreate reads the screen size and orientation, builds the controls in
 * fnInit, loads the saved settings, starts CMyThread and loads the score in fnOpenFile.
 * fnPlayStatus switches between stop, play and pause. In follow mode it also drives the song and
 * an 800 ms timer; in screen mode it drives only a 500 ms timer. Timers and other threads never
 * touch views directly: they post numbered messages to handler, which does the UI work on the main
 * thread. The static fields hold the file, the settings and the loaded score, which the rest of
 * the app reads.
 */
package com.bradeno.www.piano;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.print.PrintManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.bradeno.www.ges.GestureViewBinder;
import com.bradeno.www.src.CNButtonEx;
import com.bradeno.www.src.CNButtonExHand;
import com.bradeno.www.src.CNButtonExPlay;
import com.bradeno.www.src.CNButtonExSpeed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/*
 * 主程序
 */
public class MainActivity extends AppCompatActivity {
	/**
	 * Started once in onCreate; fnPlayStatus hands it the current score before a fresh follow-mode
	 * start.
	 */
	private CMyThread m_hThread = null;	//midi线程

	/**
	 * fnOpenFile joins g_cFilePath and g_cFileName; the name alone also names page snapshots (with
	 * ".xml" cut) and the print file.
	 */
	public static String g_cFileName = "";	//文件名
	public static String g_cFilePath = "";	//文件路径
	public static float g_fSpeed = 1;	//回放速度
	public static int g_iChannel = 0;	//伴奏通道
	/**
	 * Display size in pixels, read once in onCreate and not refreshed on rotation.
	 */
	public static int g_iScreenWid = 0;	//屏幕宽度
	public static int g_iScreenHig = 0;	//屏幕高度
	/**
	 * Set to the full screen width in onCreate and used as the width of the portrait "more"
	 * pop-up.
	 */
	private int m_iWndSettingWid = 0;	//菜单宽度
	/**
	 * Picks every H-versus-V choice below: page rectangles, canvas sizes and which buttons and
	 * pop-ups fnInit builds.
	 */
	public static boolean g_bLandScope = false;	//是否横屏
	public static boolean g_bLastScope = false;
	public static int g_iTempSpeed = 0;	//临时速度变量
	public static boolean g_bScoreType = false;

	public CScoreView m_ViewScore = null;	//曲谱画布
	public LinearLayout m_ViewGroup = null;
	private CNButtonEx m_btn_back = null;	//返回主页按钮
	private CNButtonExHand m_btn_foll = null;
	public CNButtonExPlay m_btn_play = null;	//播放按钮
	private CNButtonExSpeed m_btn_sped = null;
	public CNButtonEx m_btn_more = null;

	private CNButtonEx m_btn_more_scoreof = null;	//快照
	public CNButtonEx m_btn_more_mode = null;	//屏幕/随跟
	private CNButtonEx m_btn_more_pdf = null;	//pdf
	private CNButtonEx m_btn_more_print = null;	//打印
	private CNButtonEx m_btn_more_abpart = null;	//复读
	private CNButtonEx m_btn_more_settings = null;	//设置

	boolean m_bStatusPlay = true;	//播放状态
	/**
	 * While true, a follow-mode stop skips the full redraw of the score view; handler message 5
	 * sets it around its stop.
	 */
	public boolean m_bStatusAbPart = false;	//复读状态
	public boolean g_bFlagPart = false;
	/**
	 * Bounds of the repeat range; FunSetABPart keeps m_pObjectPartA at a measure index no higher
	 * than m_pObjectPartB.
	 */
	public CMyObjectMeasure m_pObjectPartA = null;
	public CMyObjectMeasure m_pObjectPartB = null;

	/**
	 * Shared paints, set up in onCreate: same typeface, size 22 px for the vertical layout and 36
	 * px for the horizontal one.
	 */
	public static Paint g_ptNumbeNoteV = new Paint();	//竖版乐谱字体
	public static Paint g_ptNumbeNoteH = new Paint();	//横版乐谱字体
	/**
	 * Static, so it outlives this activity; fnOpenFile replaces it on every open, and most callers
	 * check it for null first.
	 */
	public static CMyObjectScore m_pObjectScore = null;	//文件信息管理类
	private Message m_msgCuresor = null;

	/**
	 * All three are loaded from the "settings" preferences in onCreate; only FollowMode is written
	 * back, by OnBnClickedMode.
	 */
	public static int g_iSettingsReCount = 0;	//复读次数
	/**
	 * A value of 1 makes OnBnClickedMode refuse to switch the display mode.
	 */
	public static int g_iSettingsSlideMode = 0;
	public static boolean g_bSettingsFollowMode = true;	//显示模式

	/**
	 * Rebuilt by fnInit after every setContentView, because the views it was bound to are
	 * replaced.
	 */
	public GestureViewBinder bind = null;	//手势检测

	public String pdfPathFile;
	AppStatusTracker m_AppStatusTracker = null;
	/**
	 * Static pair, so at most one play timer exists at a time; fnDestroyTimer cancels and nulls
	 * both.
	 */
	private static Timer mTimer;
	private static TimerTask mTimerTask;
	/**
	 * Tracked apart from the song's own state; in screen mode it is the only play state there is.
	 */
	public CMyObject.PlayType m_ePlayType = CMyObject.PlayType.Play_Type_Stop;
	public CMyPopWindowMore	m_wndMore = null;	//弹出窗口
	public CMyPopWindowABsc	m_wndABsc = null;	//复读窗口
	private CMyPopWindowSettings m_wndSettings = null;	//设置窗口
	public static HtmlActivity g_HtmlActivity = null;
	public static MainActivity g_MainActivity = null;

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Key-down and its repeats go to the home-page path and are consumed; the key-up falls
		// through to the framework.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() != KeyEvent.ACTION_UP) {
			OnBnClickedBack(null);
			return true; /* 拦截事件 */
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * A Handler built with no Looper binds to the thread that creates the activity, the main
	 * thread. Message codes: 1000 cursor, 1 follow tick, 10 screen tick, 2 saved image, 5 stop, 9
	 * start, pause or restart, 8 stop.
	 */
	public Handler handler = new Handler(){
		//handler接收到消息后就会执行此方法
		@Override
		public void handleMessage(Message msg) {

			// Posted by FunSetCursor. A note moves the cursor; a null note resets the gesture view
			// and sets the play button to the state fnInit uses for a paused song.
			if(msg.what == 1000) {
				CMyObjectNote objectNote = (CMyObjectNote)(msg.obj);
				if(objectNote != null){
					m_pObjectScore.FunSetCursor(objectNote);
				}
				else{
					bind.FunReset();
					m_btn_play.FunSetStatus(true);
				}
				// Only the cursor rectangle of the current orientation is redrawn, not the whole
				// score.
				if(g_bLandScope){
					m_ViewScore.invalidate(m_pObjectScore.m_rtCursorH);
				}
				else{
					m_ViewScore.invalidate(m_pObjectScore.m_rtCursorV);
				}
			}
			// Posted every 800 ms by the follow-mode timer; the view is moved only while the song
			// is actually playing, so ticks after a stop or pause do nothing.
			if(msg.what == 1){
				if(m_pObjectScore == null){
					return;
				}
				if((m_pObjectScore.m_pScoreSong.song_is_playing())){
					bind.trans(m_pObjectScore);
				}
			}

			// Posted every 500 ms by the screen-mode timer; ticks while paused are ignored because
			// the type is then Pause.
			if(msg.what == 10){
				if(m_pObjectScore == null){
					return;
				}
				if(m_ePlayType == CMyObject.PlayType.Play_Type_Play) {
					bind.FunAutoScreen();
				}
			}

			// Posted by FunSaveMyBitmap with the file path. The gallery title is the last path
			// segment, e.g. ".../DCIM/Camera/Song-分页1.png" gives "Song-分页1.png". A media-scan
			// broadcast follows.
			if(msg.what == 2) {
				String pathName = (String)msg.obj;
				String[] temp = pathName.split("/");
				String fileName = temp[temp.length - 1];
				try {
					MediaStore.Images.Media.insertImage(getApplicationContext().getContentResolver(), pathName, fileName, null);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}

				// 通知媒体库更新
				Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + pathName));
				sendBroadcast(intent);
			}
			// Stops through OnBnClickedPlay(false) with m_bStatusAbPart held true, so
			// fnPlayStatus(0) skips its full redraw.
			if(msg.what == 5){
				m_bStatusAbPart = true;
				OnBnClickedPlay(m_ViewScore, false);
				m_bStatusAbPart = false;
			}
			if(msg.what == 9){
				// obj must be a non-null Boolean; unboxing fails otherwise.
				boolean bFlagChangeLoop = (boolean)msg.obj;
				if(m_wndABsc != null){
					if(m_wndABsc.isShowing()){
						m_wndABsc.FunDismiss();
					}
				}
				if(m_wndMore != null){
					if(m_wndMore.isShowing()){
						m_btn_more.FunSetStatus(true);
						if(m_wndMore.isShowing()){
							m_wndMore.FunDismiss();
						}
					}
				}
				// From FunSetABStart, message 8 first sets Stop, so this message then finds Stop
				// and starts from the beginning. It shows the repeat-count dialog when the count
				// is above 0. With a song running, false plays and true pauses.
				if(m_ePlayType == CMyObject.PlayType.Play_Type_Stop){
					if(g_iSettingsReCount > 0){
						new CMyDialogRecount(m_ViewScore.getContext()).showDialog();
					}
					fnPlayStatus(1);
				}
				else if(!bFlagChangeLoop){
					fnPlayStatus(1);
				}
				else if(bFlagChangeLoop){
					fnPlayStatus(2);
				}
				m_btn_play.invalidate();
			}
			// Stop request; FunSetABStart posts it just before message 9.
			if(msg.what == 8){
				fnPlayStatus(0);
				m_btn_play.invalidate();
			}
		}
	};	//实例化handle

	/**
	 * Stops playback when a score is loaded, opens HtmlActivity and finishes this activity, so
	 * back does not return here.
	 */
	private void OnBnClickedBack(View v){
		if(m_pObjectScore != null){
			fnPlayStatus(0);	// the song and its timer end with the screen
		}
		startActivity(new Intent(MainActivity.this, HtmlActivity.class));
		finish();
	}

	/**
	 * false always stops. true starts only from Stop; pressed while playing or paused, it just
	 * closes the pop-ups.
	 */
	public void OnBnClickedPlay(View v, boolean bStatusPlayBtn){
		if(!bStatusPlayBtn){	//停止播放
			fnPlayStatus(0);
			return ;
		}
		// Both pop-ups are closed before playback so they do not cover the score.
		if(m_wndABsc != null){
			if(m_wndABsc.isShowing()){
				m_wndABsc.FunDismiss();
			}
		}
		if(m_wndMore != null){
			if(m_wndMore.isShowing()){
				m_btn_more.FunSetStatus(true);
				if(m_wndMore.isShowing()){
					m_wndMore.FunDismiss();
				}
			}
		}
		if(bStatusPlayBtn){
			if(m_ePlayType == CMyObject.PlayType.Play_Type_Stop){
				if(g_iSettingsReCount > 0){
					new CMyDialogRecount(v.getContext()).showDialog();
				}
				fnPlayStatus(1);
			}
		}
		else{
			fnPlayStatus(0);
		}
	}

	/**
	 * Flips the "more" button state and shows or hides its pop-up to match, anchored to the
	 * pressed view.
	 */
	private void OnBnClickedMore(View v){
		boolean bStatusMorePop = m_btn_more.FunGetStatus();
		m_btn_more.FunSetStatus(!bStatusMorePop);
		if(m_wndMore.isShowing()) {
			m_wndMore.FunDismiss();
			FunSetStopBtnPos(false);
		}
		else {
			m_wndMore.FunShow(v);
			FunSetStopBtnPos(true);
		}
	}

	/**
	 * The dialog is shown first, then every page is saved as a PNG named from the score title plus
	 * "-分页" and the page number.
	 */
	public void OnBnClickedScoreof(View v){
		if(m_pObjectScore != null){
			new	AlertDialog.Builder(this).setTitle("整体快照").setMessage("快照已经保存到相册里").setIcon(R.mipmap.ic_launcher).setPositiveButton("确定",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int which) { }
			} ).create().show();
			saveViewUserInvoke(m_pObjectScore.m_cTitleMain);
		}
	}

	/**
	 * Refused while a loaded score is playing or paused, or in slide mode 1.
	 */
	public void OnBnClickedMode(View v){
		if(m_pObjectScore != null && m_ePlayType != CMyObject.PlayType.Play_Type_Stop){
			return ;
		}
		if(g_iSettingsSlideMode == 1){
			return ;
		}
		// In portrait fnInit sets the inline button to null, so the pop-up's own mode button is
		// used instead.
		CNButtonEx btn_temp = m_btn_more_mode;
		if(btn_temp == null){
			btn_temp = m_wndMore.m_btn_more_mode;
		}
		boolean bStatusMorePop = btn_temp.FunGetStatus();
		btn_temp.FunSetStatus(!bStatusMorePop);
		// The new button state becomes the mode. E.g. status true is flipped to false, so follow
		// mode turns off and "false" is stored; commit writes synchronously.
		g_bSettingsFollowMode = !bStatusMorePop;

		SharedPreferences settings = getSharedPreferences("settings", Activity.MODE_PRIVATE);
		String cFollowMode = g_bSettingsFollowMode ? "true" : "false";
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("FollowMode", cFollowMode);
		editor.commit();
	}

	public void OnBnClickedPdf(View v){
		PdfDocument pdf = new PdfDocument();
		// A single page sized to the whole view plus a 1 px and 10 px margin; the whole view is
		// drawn onto it unsplit.
		PdfDocument.PageInfo.Builder builder = new PdfDocument.PageInfo.Builder(
				m_ViewScore.getWidth() + 1, m_ViewScore.getHeight() + 10, 1);
		builder.setContentRect(new Rect(0, 0, m_ViewScore.getWidth() + 1, m_ViewScore.getHeight() + 10));
		PdfDocument.Page pdfPage = pdf.startPage(builder.create());
		m_ViewScore.draw(pdfPage.getCanvas());
		pdf.finishPage(pdfPage);
		pdfPathFile = m_pObjectScore.m_cTitleMain  + ".pdf";
		// Spaces become dashes, e.g. title "My Song" gives "My-Song.pdf".
		pdfPathFile = pdfPathFile.replaceAll(" ", "-");
		// getExternalFilesDir(null) is this app's own external folder, so no storage permission is
		// needed to write there.
		String filePath = CUpdate.m_context.getExternalFilesDir(null).getAbsolutePath() + "/";
		String fileName = filePath + pdfPathFile;
		try (FileOutputStream out = new FileOutputStream(fileName)) {
			pdf.writeTo(out);
		} catch (Exception e) {
			e.printStackTrace();
			pdf.close();
			return ;	// not saved: no dialog that says it was
		}
		pdf.close();
		new	AlertDialog.Builder(this).setTitle("生成PDF文件").setMessage("PDF文件保存到本地存储的EveryonePiano目录下").setIcon(R.mipmap.ic_launcher).setPositiveButton("确定",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int which) { }
		} ).setNegativeButton("打开", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Rebuilds the path from the pdfPathFile field, which holds the name of the last
				// PDF made.
				String filePath = CUpdate.m_context.getExternalFilesDir(null).getAbsolutePath() + "/";
				String fileName = filePath  + pdfPathFile;
				File file = new File(fileName);

				//文件不存在则直接返回
				if(!file.exists()) {
					return ;
				}

				//跳转到Activity显示PDF文件
				FunOpenFile(MainActivity.this, file, "application/pdf");
			}
		}
		).create().show();
	}

	/**
	 * Hands the file to the app that views its type (a PDF viewer, the package installer); with
	 * none installed nothing happens.
	 */
	static void FunOpenFile(Activity activity, File file, String cType){
		Intent intent = new Intent();
		//设置Action
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.content.Intent.ACTION_VIEW);
		//设置文件类型
		if(Build.VERSION.SDK_INT >= 24) {       //如果sdk>=24，则使用FileProvider分享
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			Uri uri = FileProvider.getUriForFile(activity.getBaseContext(), "com.bradeno.www.piano.provider", file);
			intent.setDataAndType(uri, cType);
		}
		else{
			intent.setDataAndType(Uri.fromFile(file), cType);
		}
		//跳转Activity，没有对应的应用时忽略
		try{
			activity.startActivity(intent);
		}catch(ActivityNotFoundException e){
			e.printStackTrace();
		}
	}

	/**
	 * Builds the paged PDF and sends it to the system print service.
	 */
	public void OnBnClickedPrint(View v){
		FunPrintFile(2);
	}

	/**
	 * Ignored while playing. The pop-up passed in is stored in the field, so the handler and
	 * FunSetABPart close and read the same window.
	 */
	public void OnBnClickedABpart(View v, CMyPopWindowABsc m_wndABsc){
		if(m_pObjectScore.m_pScoreSong.song_is_playing()){
			return ;
		}
		if(m_wndABsc.isShowing()) {
			m_wndABsc.FunDismiss();
		}
		else {
			m_wndABsc.show(v);
		}
		this.m_wndABsc = m_wndABsc;
	}

	public void OnBnClickedSettings(View v){
		m_wndSettings.FunShow(v);
	}

	/**
	 * True for a paused song too, not only one that is sounding.
	 */
	public boolean FunIsSongPlaying(){
		if(m_pObjectScore.m_pScoreSong.song_is_playing() ||
				m_pObjectScore.m_pScoreSong.song_is_pause()){
			return true;
		}
		return false;
	}

	/**
	 * bind must already exist, so onCreate calls this after fnInit. Any running song is stopped
	 * before the score object is replaced. The gesture canvas is sized from the new score's canvas
	 * for the current orientation.
	 */
	public void fnOpenFile() {	//打开文件
		if(m_pObjectScore != null){
			if(m_pObjectScore != null && m_pObjectScore.m_pScoreSong != null){
				m_pObjectScore.m_pScoreSong.song_play_stop();
			}
		}
		m_pObjectScore = null;
		m_pObjectScore = new CMyObjectScore();
		m_pObjectScore.FunInitFile(g_cFilePath + g_cFileName, this);
		//初始化曲谱管理类;
		if(!g_bLandScope){
			bind.FunInitCanvas(m_pObjectScore.m_rtCanvasV.width(), m_pObjectScore.m_rtCanvasV.height());
		}
		else{
			bind.FunInitCanvas(m_pObjectScore.m_rtCanvasH.width(), m_pObjectScore.m_rtCanvasH.height());
		}
		m_ViewScore.invalidate();
	}

	private void fnInitTimer() {
		// A TimerTask can be scheduled only once, so each start builds a new task and Timer. The
		// task posts message 1 rather than touching views from the timer thread.
		mTimerTask = new TimerTask() {
			@Override
			public void run() {
				Message message = new Message();
				message.what = 1;
				handler.sendMessage(message);
			}
		};
		mTimer = new Timer();
	}

	private void fnInitTimerScreen() {
		// Same as fnInitTimer but posts message 10, which scrolls by screen instead of following
		// the song.
		mTimerTask = new TimerTask() {
			@Override
			public void run() {
				Message message = new Message();
				message.what = 10;
				handler.sendMessage(message);
			}
		};
		mTimer = new Timer();
	}

	/**
	 * Nulling matters: screen-mode play treats a null mTimer as "no timer running".
	 */
	public void fnDestroyTimer(){
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
	}

	/**
	 * 0 = stop, 1 = play, 2 = pause. Follow mode drives the song itself; screen mode only starts
	 * or stops the page-turn timer.
	 */
	public void fnPlayStatus(int iStatus){
		if(g_bSettingsFollowMode){
			// Needs a loaded score. The follow timer keeps running after this stop, but handler
			// message 1 ignores ticks while the song is not playing.
			if(iStatus == 0){	//停止
				m_pObjectScore.m_pScoreSong.song_play_stop();
				m_pObjectScore.m_pObjectSelect = null;
				if(!m_bStatusAbPart){
					m_ViewScore.invalidate();
				}
				m_ePlayType = CMyObject.PlayType.Play_Type_Stop;
			}
			if(iStatus == 1){	//播放
				if(m_pObjectScore == null) {
					return ;
				}
				if(m_pObjectScore.m_pScoreSong.song_is_playing()){
					return ;
				}
				// The song's pause flag separates resuming from a fresh start, which also resets
				// gestures and restarts the timer.
				if(m_pObjectScore.m_pScoreSong.m_bFlagPause){
					m_pObjectScore.m_pScoreSong.song_play_start();
				}
				else {
					m_hThread.m_pObjectScore = m_pObjectScore;
					// Without a selected measure the song is initialised first; with one, the init
					// call is skipped.
					if(m_pObjectScore.m_pObjectSelect == null){
						m_pObjectScore.m_pScoreSong.song_play_init(true);
					}
					m_pObjectScore.m_pScoreSong.song_play_start();
					bind.FunReset();
					fnDestroyTimer();
					fnInitTimer();
					// First tick at once, then one every 800 ms.
					mTimer.schedule(mTimerTask, 0, 800);
				}
				m_ePlayType = CMyObject.PlayType.Play_Type_Play;
			}
			if(iStatus == 2){	//暂停
				if(m_pObjectScore.m_pScoreSong.song_is_playing()){
					m_pObjectScore.m_pScoreSong.song_play_pause(true);
				}
				m_ePlayType = CMyObject.PlayType.Play_Type_Pause;
			}
		}
		else{
			if(iStatus == 0){	//停止
				fnDestroyTimer();
				m_ViewScore.invalidate();
				m_ePlayType = CMyObject.PlayType.Play_Type_Stop;
			}
			if(iStatus == 1){	//播放
				if(m_pObjectScore == null) {
					return ;
				}
				// A second play while the timer runs keeps it; the first tick comes after 500 ms,
				// then every 500 ms.
				if(mTimer == null){
					bind.FunReset();
					fnDestroyTimer();
					fnInitTimerScreen();
					mTimer.schedule(mTimerTask, 500, 500);
				}
				m_ePlayType = CMyObject.PlayType.Play_Type_Play;
			}
			if(iStatus == 2){	//暂停
				// The timer keeps running; its ticks do nothing because handler message 10 needs
				// Play.
				m_ePlayType = CMyObject.PlayType.Play_Type_Pause;
			}
		}
	}

	/**
	 * Runs after every setContentView and looks up all views again. Portrait gets the "more"
	 * button and pop-up; landscape gets inline buttons and the A/B pop-up. The play button is
	 * restored from m_ePlayType, and gestures are bound to the new views.
	 */
	void fnInit(){
		m_ViewGroup = (LinearLayout)findViewById(R.id.ViewGroup);
		m_ViewScore = (CScoreView)findViewById(R.id.ViewScore);
		m_ViewScore.m_viewGroup = m_ViewGroup;
		m_ViewScore.m_activity = this;
		m_ViewGroup.getWidth();
		m_ViewGroup.getHeight();
		m_btn_back = (CNButtonEx) findViewById(R.id.BTN_BACK);
		m_btn_back.FunSetBtnImage(R.drawable.btn_back_normal, R.drawable.btn_back_select, "#404040", true);
		m_btn_foll = (CNButtonExHand) findViewById(R.id.BTN_FOLL);
		m_btn_foll.FunSetBtnImage(R.drawable.btn_hand_all, R.drawable.btn_hand_rht, R.drawable.btn_hand_lft, R.drawable.btn_hand_non, "#404040");
		m_btn_play = (CNButtonExPlay) findViewById(R.id.BTN_PLAY);
		m_btn_play.FunSetBtnImage(R.drawable.btn_play_play, R.drawable.btn_play_pause, R.drawable.btn_play_stop, "#404040");
		m_btn_sped = (CNButtonExSpeed) findViewById(R.id.BTN_SPED);
		m_btn_sped.FunSetBtnImage(R.drawable.btn_speed_normal, R.drawable.btn_speed_normal, "#404040");
		// Settings pop-up sized 560 by 580.
		m_wndSettings = new CMyPopWindowSettings(m_btn_back.getContext(), 560, 580);
		if(!g_bLandScope){
			m_btn_more_mode = null;
			m_btn_more = (CNButtonEx) findViewById(R.id.BTN_MORE);
			m_btn_more.FunSetBtnImage(R.drawable.btn_more_normal, R.drawable.btn_more_select, "#404040", true);
			m_btn_more.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					OnBnClickedMore(v);
				}
			});
			// Full screen width by 120.
			m_wndMore = new CMyPopWindowMore(m_btn_more.getContext(), m_iWndSettingWid, 120);
		}
		else{
			m_btn_more_scoreof = (CNButtonEx) findViewById(R.id.btn_wnd_more_scoreof);
			m_btn_more_scoreof.FunSetBtnImage(R.drawable.btn_more_pageof_l, R.drawable.btn_more_pageof_l, "#404040", true);
			m_btn_more_mode = (CNButtonEx) findViewById(R.id.btn_wnd_more_mode);
			m_btn_more_mode.FunSetBtnImage(R.drawable.btn_more_follow_l, R.drawable.btn_more_screen_l, "#404040", true);
			m_btn_more_mode.FunSetStatus(g_bSettingsFollowMode);
			m_btn_more_pdf = (CNButtonEx) findViewById(R.id.btn_wnd_more_pdf);
			m_btn_more_pdf.FunSetBtnImage(R.drawable.btn_more_pdf_l, R.drawable.btn_more_pdf_l, "#404040", true);
			m_btn_more_print = (CNButtonEx) findViewById(R.id.btn_wnd_more_print);
			m_btn_more_print.FunSetBtnImage(R.drawable.btn_more_print_l, R.drawable.btn_more_print_l, "#404040", true);
			m_btn_more_abpart = (CNButtonEx) findViewById(R.id.btn_wnd_more_abpart);
			m_btn_more_abpart.FunSetBtnImage(R.drawable.btn_more_abpart_l, R.drawable.btn_more_abpart_l, "#404040", true);
			m_btn_more_settings = (CNButtonEx) findViewById(R.id.btn_wnd_more_settings);
			m_btn_more_settings.FunSetBtnImage(R.drawable.btn_more_settings_l, R.drawable.btn_more_settings_l, "#404040", true);
			// Created only here or passed in by OnBnClickedABpart, so in portrait it keeps the
			// landscape object from before, or null.
			m_wndABsc = new CMyPopWindowABsc(m_btn_more_abpart.getContext(), 320, 120, null);
			m_btn_more_scoreof.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					OnBnClickedScoreof(v);
				}
			});
		    m_btn_more_mode.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					OnBnClickedMode(v);
				}
			});
            m_btn_more_pdf.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					OnBnClickedPdf(v);
				}
			});
            m_btn_more_print.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					OnBnClickedPrint(v);
				}
			});
            m_btn_more_abpart.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					OnBnClickedABpart(v, m_wndABsc);
				}
			});
            m_btn_more_settings.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					OnBnClickedSettings(v);
				}
			});
		}
		// Play shows the button in its false state and Pause in its true state; Stop leaves the
		// layout's default.
		if(m_ePlayType != CMyObject.PlayType.Play_Type_Stop){
			if(m_ePlayType == CMyObject.PlayType.Play_Type_Play){
				m_btn_play.FunSetStatus(false);
			}
			if(m_ePlayType == CMyObject.PlayType.Play_Type_Pause){
				m_btn_play.FunSetStatus(true);
			}
		}
		m_btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OnBnClickedBack(v);
			}
		});
		bind = GestureViewBinder.bind(this, m_ViewGroup, m_ViewScore);
	}

	/**
	 * Listens to every activity in the app. Any activity that stops pauses a playing song and
	 * resets the play button, so returning finds it paused. It removes itself when this activity
	 * is destroyed.
	 */
	public class AppStatusTracker implements Application.ActivityLifecycleCallbacks {
		private boolean isForground = false;
		private int activeCount = 0;
		private Application application;

		private AppStatusTracker(Application application) {
			this.application = application;
			// Registration happens in the constructor, so building the object is enough to start
			// listening.
			application.registerActivityLifecycleCallbacks(this);
		}

		public boolean isForground() {
			return isForground;
		}

		@Override
		public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

		}

		@Override
		public void onActivityStarted(@NonNull Activity activity) {

		}

		@Override
		public void onActivityResumed(@NonNull Activity activity) {
			isForground = true;
		}

		@Override
		public void onActivityPaused(@NonNull Activity activity) {
		}

		@Override
		public void onActivityStopped(@NonNull Activity activity) {
			if(m_pObjectScore != null && m_pObjectScore.m_pScoreSong != null) {
				if (m_pObjectScore.m_pScoreSong.song_is_playing()) {
					if (m_pObjectScore.m_pScoreSong.song_is_playing()) {
						m_btn_play.FunSetStatus(true);
						// Pause records Play_Type_Pause, which fnInit later turns back into the
						// paused button image.
						fnPlayStatus(2);
					}
				}
			}
		}

		@Override
		public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

		}

		@Override
		public void onActivityDestroyed(@NonNull Activity activity) {
			// Only this activity's own destruction ends the listening; other activities passing
			// through leave it registered.
			if(activity == MainActivity.this){
				application.unregisterActivityLifecycleCallbacks(this);
			}
		}

		public void init(Application application) {
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		g_MainActivity = this;
		// Keeps the display on while this activity is visible.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		DisplayMetrics dmScreen = getResources().getDisplayMetrics();
        g_iScreenWid = dmScreen.widthPixels;	//屏幕宽度
        g_iScreenHig = dmScreen.heightPixels;	//屏幕高度
		m_iWndSettingWid = g_iScreenWid;
		int mOrientation = getResources().getConfiguration().orientation;	//屏幕方向
		// Any other orientation value leaves g_bLandScope as it was.
		if(mOrientation == Configuration.ORIENTATION_PORTRAIT) {	//如果是竖屏
			g_bLandScope = false;
		}
        else if(mOrientation == Configuration.ORIENTATION_LANDSCAPE) {  //如果是横屏
			g_bLandScope = true;
		}
		fnInit();

		//设置文字样式;
		g_ptNumbeNoteV.setTypeface(SplashActivity.g_pFontNums);
		g_ptNumbeNoteV.setStrokeWidth(1);
		g_ptNumbeNoteV.setTextAlign(Paint.Align.LEFT);

		g_ptNumbeNoteH.setTypeface(SplashActivity.g_pFontNums);
		g_ptNumbeNoteH.setStrokeWidth(1);
		g_ptNumbeNoteH.setTextAlign(Paint.Align.LEFT);

		//设置大小;
		g_ptNumbeNoteV.setTextSize(22);
		g_ptNumbeNoteH.setTextSize(36);

		SharedPreferences settings = getSharedPreferences("settings", Activity.MODE_PRIVATE);
		String reCount = settings.getString("ReCount", "0");
		String slideMode = settings.getString("SlideMode", "0");
		// Boolean.valueOf never throws: only "true", ignoring case, gives true, and any other text
		// gives false.
		String followMode = settings.getString("FollowMode", "true");
		// Values are assigned in order, and parsing stops at the first one that fails, so a value
		// that is not a number keeps the slide mode and g_bSettingsFollowMode as they were.
		try {
			g_iSettingsReCount = Integer.valueOf(reCount);		//复读次数
			g_iSettingsSlideMode = Integer.valueOf(slideMode);
			g_bSettingsFollowMode = Boolean.valueOf(followMode);	//显示模式
		}
		catch (NumberFormatException e) {
			e.printStackTrace();
		}
		m_hThread = new CMyThread();
		// The activity is handed over before start so the thread has it from its first run.
		m_hThread.activity = g_MainActivity;
		m_hThread.start();
		m_AppStatusTracker = new AppStatusTracker(getApplication());
		m_AppStatusTracker.init(getApplication());
		// 获取要监听的View
		final LinearLayout layout = (LinearLayout)findViewById(R.id.ViewGroup);
		// 获得ViewTreeObserver
		ViewTreeObserver observer = layout.getViewTreeObserver();
		// 注册布局观察者，首次布局后即移除
		observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// 获取画面可见区域
				Rect r = new Rect();
				m_ViewScore.getWindowVisibleDisplayFrame(r);
				// 移除监听
				layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});
		// Last, because it needs bind and the score view that fnInit set up.
		fnOpenFile();
	}

	public void FunSetStopBtnPos(boolean bShow) {
	}

	public void FunUpdateStopBtnPos()
	{
	}

	/**
	 * Android calls this instead of recreating the activity only for changes the manifest lists in
	 * configChanges. The layout is inflated again, fnInit runs again, and the view and gesture
	 * canvas are resized to the score canvas for the new orientation.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {	//自动适应屏幕
		super.onConfigurationChanged(newConfig);
		setContentView(R.layout.activity_main);
		int mOrientation = getResources().getConfiguration().orientation;
        if(mOrientation == Configuration.ORIENTATION_PORTRAIT) {
			g_bLandScope = false;
		}
        else if(mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
			g_bLandScope = true;
		}
		//切换屏幕状态后重新初始化并计算
		fnInit();

		if(m_pObjectScore == null){
			return ;
		}

		// The pop-up closed belongs to the orientation being left; fnInit does not replace it.
		if(!g_bLandScope){	//竖屏
			if(m_wndABsc.isShowing()){
				m_wndABsc.FunDismiss();
			}
			m_ViewScore.fnMeasure(m_pObjectScore.m_rtCanvasV.width(), m_pObjectScore.m_rtCanvasV.height());
			bind.FunInitCanvas(m_pObjectScore.m_rtCanvasV.width(), m_pObjectScore.m_rtCanvasV.height());
		}
        else{
			if(m_wndMore.isShowing()){
				m_wndMore.FunDismiss();
			}
			m_ViewScore.fnMeasure(m_pObjectScore.m_rtCanvasH.width(), m_pObjectScore.m_rtCanvasH.height());
			bind.FunInitCanvas(m_pObjectScore.m_rtCanvasH.width(), m_pObjectScore.m_rtCanvasH.height());
		}
	}

	/**
	 * iTime and iStart are only logged. hand 1 is labelled left hand, and any other value right
	 * hand.
	 */
	public void FunSendMidi(Byte midiStatus, Byte note, Byte velocity, Byte hand, double iTime, double iStart){
		String cHand = "右手";
        if(hand == 1){
			cHand = "左手";
		}
		String cShow = "";
		// -128 is the signed byte 0x80, the MIDI note-off status on channel 0; it stops the note,
		// and any other status plays it.
		if(midiStatus == -128) {
			// The table is indexed from note 21, e.g. note 21 gives index 0 and note 60 gives
			// index 39.
			SplashActivity.soundPool.stop(SplashActivity.m_iNoteId[note - 21]);
			cShow = String.format("抬起   时间：%.2f  %.2f  音高%d  %s， 力度%d",  iTime, iStart, note, cHand, velocity);
		}
		else {
			// Velocity 100 gives volume 1.0, 64 gives 0.64.
			float volume = velocity / (float)(100); //计算音量大小
			SplashActivity.soundPool.play(SplashActivity.m_iNoteId[note - 21], volume, volume, 1, 0, 1f);
			cShow = String.format("按下   时间：%.2f  %.2f  音高%d  %s， 力度%d",  iTime, iStart, note, cHand, velocity);
		}
		Log.d("MainActivity", cShow);
	}

	/**
	 * Queues a stop (8) and then a start with true (9); the handler runs them in that order, so
	 * playback restarts from the beginning.
	 */
	public void FunSetABStart(){
		Message msgPlay = Message.obtain();
		Boolean bTemp = true;
		m_bStatusAbPart = true;
		msgPlay.what = 8;
		msgPlay.obj = bTemp;
		handler.sendMessage(msgPlay);
		msgPlay = Message.obtain();
		m_bStatusAbPart = false;
		msgPlay.what = 9;
		msgPlay.obj = bTemp;	//表示重头开始复读
		handler.sendMessage(msgPlay);
	}

	/**
	 * Safe to call from the playback thread, since only a message is queued and the handler moves
	 * the cursor on the main thread.
	 */
	public void FunSetCursor(CMyObjectNote objectNote, double iTime, double iStart){
		m_msgCuresor = Message.obtain();
		m_msgCuresor.what = 1000;
		m_msgCuresor.obj = objectNote;
		handler.sendMessage(m_msgCuresor);
	}

	/**
	 * Type 1 saves pages under an empty title, e.g. "-分页1". Type 2 names them from the file, e.g.
	 * "song.xml" page index 0 gives "song-分页1". Any exception is printed and the loop stops.
	 */
	public void FunGetSnapMap(int iType){
		try {
			if (iType == 1){	//生成连续快照 整体内容截图
				new	AlertDialog.Builder(this).setTitle("快照").setMessage("生成连续快照").setIcon(R.mipmap.ic_launcher).setPositiveButton("确定",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) { }
				} ).create().show();
				saveViewUserInvoke("");
			}
			if (iType == 2){	//生成分页快照 分页截图
				new	AlertDialog.Builder(this).setTitle("快照").setMessage("生成分页快照").setIcon(R.mipmap.ic_launcher).setPositiveButton("确定",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) { }
				} ).create().show();
				String cFileName = g_cFileName.replace(".xml", "") + "-" + "分页";
				if(m_pObjectScore != null){
					CMyObjectPage objectPage = m_pObjectScore.m_pObjectPage;
					while(objectPage != null){
						String cPageName = String.format("%s%d", cFileName, objectPage.m_iIndex + 1);
						FunSaveMyBitmap(cPageName, FunCreateViewBitmap(objectPage, m_ViewScore));
						objectPage = (CMyObjectPage) objectPage.FunGetNext();
					}
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes to DCIM/Camera under the external storage root. PNG is lossless, so the quality
	 * argument 100 does not change the output. On IOException nothing is posted.
	 */
	public void FunSaveMyBitmap(String bitName, Bitmap bmp){
		//以最快的速度保存图片
		String cPath = Environment.getExternalStorageDirectory().getPath();
		File file = new File(cPath+ "/DCIM/Camera/" +bitName+".png");
		try {
			// createNewFile returns false for an existing file; the stream then overwrites it.
			file.createNewFile();
			FileOutputStream fos = new FileOutputStream(file);
			bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
			Message msgFile = Message.obtain();
			msgFile.what = 2;
			msgFile.obj = file.getPath();
			handler.sendMessage(msgFile);
			fos.flush();
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Draws the whole view into a bitmap of the same size. Given a page, it crops that page's
	 * rectangle for the current orientation, e.g. rect (0,1200,1080,2400) on a 1080 by 4800 view
	 * gives a 1080 by 1200 page. A rectangle outside the bitmap makes createBitmap throw.
	 */
	public Bitmap FunCreateViewBitmap(CMyObjectPage objectPage, View ScoreView) {
		// 把画布截图并且生成Bitmap
		Bitmap bitmap = Bitmap.createBitmap(ScoreView.getWidth(), ScoreView.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		ScoreView.draw(canvas);
		if(objectPage != null){
			Rect rtTemp = null;
			if(!g_bLandScope){
				rtTemp = objectPage.m_rtPageV;
			}
			else{
				rtTemp = objectPage.m_rtPageH;
			}
			bitmap = Bitmap.createBitmap(bitmap, rtTemp.left, rtTemp.top, rtTemp.width(), rtTemp.height(), null, false);
		}
		return bitmap;
	}

	/**
	 * Same per-page loop as FunGetSnapMap type 2, but named from cTitle.
	 */
	private void saveViewUserInvoke(String cTitle) { // 截取当前屏幕生成图片
		String cFileName = cTitle + "-" + "分页";
		if(m_pObjectScore != null){
			CMyObjectPage objectPage = m_pObjectScore.m_pObjectPage;
			while(objectPage != null){
				String cPageName = String.format("%s%d", cFileName, objectPage.m_iIndex + 1);
				FunSaveMyBitmap(cPageName, FunCreateViewBitmap(objectPage, m_ViewScore));
				objectPage = (CMyObjectPage) objectPage.FunGetNext();
			}
		}
	}

	/**
	 * Writes the open score as the PDF that CMyPrint reads (the score file's name with xml turned to
	 * pdf, in the Everypiano folder), one PDF page per score page, and hands CMyPrint to the system
	 * print service.
	 */
	void FunPrintFile(int iType){
		if(m_pObjectScore == null){
			return ;
		}
		CMyPrint print = new CMyPrint(this, g_cFileName);	//同时建好Everypiano目录
		PdfDocument pdf = new PdfDocument();
		CMyObjectPage objectPage = m_pObjectScore.m_pObjectPage;
		while(objectPage != null){	//分页
			Rect rtPage = g_bLandScope ? objectPage.m_rtPageH : objectPage.m_rtPageV;
			// Each PDF page is the size of its score page and numbered from 1.
			PdfDocument.Page pdfPage = pdf.startPage(new PdfDocument.PageInfo.Builder(rtPage.width(), rtPage.height(), objectPage.m_iIndex + 1).create());
			// Shifts the view so the page's top-left lands at the PDF origin, e.g. a page with top
			// 1200 draws the view 1200 px higher. Only that page's part falls on the sheet.
			pdfPage.getCanvas().translate(-rtPage.left, -rtPage.top);
			m_ViewScore.draw(pdfPage.getCanvas());
			pdf.finishPage(pdfPage);
			objectPage = (CMyObjectPage) objectPage.FunGetNext();
		}
		// A failed write is only printed; the print job is still started.
		try (FileOutputStream out = new FileOutputStream(print.pdfPath)) {
			pdf.writeTo(out);
		} catch (IOException e) {
			e.printStackTrace();
		}
		pdf.close();
		PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
		// The score title becomes the print job name, and CMyPrint supplies the document.
		printManager.print(m_pObjectScore.m_cTitleMain, print, null);
	}

	/**
	 * 0 toggles repeat mode from the pop-up's button; 1 sets A and 2 sets B to the selected
	 * measure. The redraw at the end is skipped when no measure is selected.
	 */
	public void FunSetABPart(int iStatus){
		if(iStatus == 0){
			g_bFlagPart = m_wndABsc.m_btn_abpart.FunSetStatus();
			// On the first switch-on the range spans the whole score: A is the head measure and B
			// is the last one, found by walking the list.
			if(g_bFlagPart && m_pObjectPartA == null && m_pObjectPartB == null){
				CMyObjectMeasure objectMeasure = m_pObjectScore.g_pObjectMeasure;
				while(objectMeasure.FunGetNext() != null){
					objectMeasure = (CMyObjectMeasure) objectMeasure.FunGetNext();
				}
				m_pObjectPartA = m_pObjectScore.g_pObjectMeasure;
				m_pObjectPartB = objectMeasure;
			}
			m_ViewScore.invalidate();
			return ;
		}
		if (g_bFlagPart) {
			if(iStatus == 1){	//A->
				if(m_pObjectScore.m_pObjectSelect == null){
					return ;
				}
				m_pObjectPartA = m_pObjectScore.m_pObjectSelect;
				// Swaps keep A first, e.g. A=3 and B=8, then a new A at 10 gives A=8 and B=10.
				if(m_pObjectPartA.m_iIndex > m_pObjectPartB.m_iIndex){
					CMyObjectMeasure objectMeasureTemp = m_pObjectPartA;
					m_pObjectPartA = m_pObjectPartB;
					m_pObjectPartB = objectMeasureTemp;
				}
			}
			if(iStatus == 2){	//B->
				if(m_pObjectScore.m_pObjectSelect == null){
					return ;
				}
				m_pObjectPartB = m_pObjectScore.m_pObjectSelect;
				if(m_pObjectPartA.m_iIndex > m_pObjectPartB.m_iIndex){
					CMyObjectMeasure objectMeasureTemp = m_pObjectPartA;
					m_pObjectPartA = m_pObjectPartB;
					m_pObjectPartB = objectMeasureTemp;
				}
			}
		}
		m_ViewScore.invalidate();
	}
}
