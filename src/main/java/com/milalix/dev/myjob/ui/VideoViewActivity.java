/*
 * Plays one video full-screen in landscape, streaming from a fixed base address joined with the
 * intent extra "mobileurl". onCreate sets the window flags, inflates the layout, looks up the
 * video view and then calls init, which builds the path and hands it to showVideo. A spinner
 * dialog stays up until the player reports it is prepared. The activity finishes itself when
 * playback completes, and after an error as well, because onError returns false and the platform
 * then calls onCompletion.
 */
package com.milalix.dev.myjob.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.Toast;

import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.widget.MyVideoView;

public class VideoViewActivity extends Activity implements
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

	private MyVideoView videoView;
	
	private MediaController mController;
	
	private ProgressDialog progress;
	
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		// The window feature has to be requested before setContentView, so these calls must stay
		// ahead of the layout inflation.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.videoview);
		findViewById();
		init();
	}
	
	protected void init(){
		Bundle bundle = this.getIntent().getExtras();
		// A missing extra becomes an empty string, so the path is then the base address alone.
		url = bundle.get("mobileurl") == null ? "" : bundle.get("mobileurl").toString();
		showVideo("http://host.example/app" + url);
	}

	protected void findViewById() {	
		videoView = (MyVideoView) this.findViewById(R.id.video);
	}
	
	public void showVideo(String videoPath) {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);// 重定义播放窗口大小
		// The screen size in pixels goes into static fields of MyVideoView before the view gets
		// its path; being static, it is shared by every instance.
		MyVideoView.WIDTH = dm.widthPixels;
		MyVideoView.HEIGHT = dm.heightPixels;

		videoView.setVisibility(View.VISIBLE);
		mController = new MediaController(this, false);
		videoView.setVideoPath(videoPath);
		videoView.setMediaController(mController);
		videoView.setOnCompletionListener(this);
		videoView.setOnErrorListener(this);
		// The controller and the view are linked in both directions so the on-screen controls can
		// drive playback.
		mController.setMediaPlayer(videoView);
		videoView.requestFocus();
		// The dialog is only created when nothing is playing yet; the onPrepared listener below
		// dismisses it.
		if (!videoView.isPlaying()) {
			progress = new ProgressDialog(VideoViewActivity.this);
			progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progress.setMessage("视频正在玩命加载中...");
			progress.show();
		}
		videoView.start();
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				progress.dismiss(); // 进度条关闭
			}
		});
	}

	public boolean isPlaying() {
		progress.dismiss(); // 进度条关闭
		return true;
	}

	@Override
	protected void onDestroy() {
		finish();
		super.onDestroy();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Log.v("this is error", "onError method is called!!");
		if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
			Log.v("this is error", "Media Error,Server Died" + extra); // 服务器问题
		} else if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN) {
			Log.v("this is error", "Media Error,Error Unknown" + extra); // 失败信息的错误代码
		}		
		Toast.makeText(VideoViewActivity.this, "视频播放错误，请重新选择！", Toast.LENGTH_LONG).show(); // 提示用户无法播放

		return false; // 如果是true表示Listener错误将被忽略,那么不会调用onCompletion进行处理，这样该Activity就没办法退出

	}

	@Override
	public void onCompletion(MediaPlayer mp) { // 视屏播放完毕
		finish();
	}

	
}
