/*
 * Start-up screen that loads the score fonts and the 88 piano sounds into public static fields,
 * then checks the server for a newer version on a background thread. Results return to the main
 * thread through the handler: the new version name is shown, a downloaded package is handed to the
 * system, and the song site always opens last, after which this screen finishes.
 */
package com.bradeno.www.piano;

import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

/*
 * 启动画面：载入字体和音色，检查服务器版本，然后打开曲谱网站
 */
public class SplashActivity extends AppCompatActivity {
	public static Typeface g_pFontFace = null;	//乐谱符号字体
	public static Typeface g_pFontNums = null;	//简谱数字字体
	public static SoundPool soundPool = null;	//钢琴音色
	/**
	 * Filled by fnLoadNotes; each entry is the sample id that SoundPool.load returned for that
	 * key.
	 */
	public static int[] m_iNoteId = new int[88];	//音色ID, 0为n021(A0)
	public static int serverVersionCode = 0;	//服务器版本号
	public static String serverVersionName = "";	//服务器版本名

	private ProgressBar m_progressBar = null;

	public Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Each message whose what is 1001 moves the bar one step; any other message is
			// ignored.
			if(msg.what == 1001){	//下载了一块
				m_progressBar.incrementProgressBy(1);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		// CUpdate is given the application context and this screen before any update call is made.
		CUpdate.m_context = getApplicationContext();
		CUpdate.m_ActivitySplash = this;
		m_progressBar = (ProgressBar)findViewById(R.id.progress_bar);

		g_pFontFace = Typeface.createFromAsset(getAssets(), "fonts/face.ttf");
		g_pFontNums = Typeface.createFromAsset(getAssets(), "fonts/nums.ttf");
		fnLoadNotes();

		final CUpdate update = CUpdate.getInstance();
		((TextView)findViewById(R.id.version_now)).setText(update.FunGetAppVersionName(this));
		final int iAppVersionCode = update.FunGetAppVersionCode(this);
		new Thread() {	//网络操作不能在主线程
			public void run() {
				boolean bInstall = false;
				if(update.FunCheckServer() && serverVersionCode > iAppVersionCode){	//有新版本
					handler.post(new Runnable() {
						@Override
						public void run() {
							((TextView)findViewById(R.id.version_new)).setText(serverVersionName);
						}
					});
					bInstall = update.FunGoUpdate();
				}
				// A final copy, since the posted Runnable can only capture effectively final
				// locals.
				final boolean bInstallApk = bInstall;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if(bInstallApk){
							MainActivity.FunOpenFile(SplashActivity.this, new File(update.m_cLocalFileName), "application/vnd.android.package-archive");	//交给系统安装
						}
						// Runs whether an update was found, skipped or failed.
						fnOpenSite();
					}
				});
			}
		}.start();
	}

	private void fnLoadNotes() {
		AudioAttributes attributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA)
				.setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build();
		// At most 16 sounds play at the same time.
		soundPool = new SoundPool.Builder().setMaxStreams(16).setAudioAttributes(attributes).build();
		for(int i = 0; i < 88; i++){
			// Assumes the 88 raw ids follow R.raw.n021 one after another; every sound is loaded
			// with priority 1.
			m_iNoteId[i] = soundPool.load(this, R.raw.n021 + i, 1);
		}
	}

	private void fnOpenSite() {
		startActivity(new Intent(SplashActivity.this, HtmlActivity.class));
		// Finishing removes the splash screen, so Back from the site does not return here.
		finish();
	}
}
