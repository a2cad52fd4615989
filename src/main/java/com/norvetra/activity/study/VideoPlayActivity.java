/*
 * Plays one video full screen from the "VideoPath" extra, with a title bar, back button and
 * orientation toggle that show and hide along with the custom media controller. A broadcast on
 * creation stops other players, and another on destroy reports that this playback ended. Playback
 * starts in onStart. The position is saved in onSaveInstanceState, read back in
 * onRestoreInstanceState and applied in onResume. A loading dialog stays up until the player is
 * prepared; completion, an error or back finishes the activity, and an empty path finishes it at
 * once with a toast.
 */
package com.norvetra.activity.study;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.norvetra.base.BaseActivity;
import com.norvetra.util.Helper;
import com.pridaza.chs.R;

public class VideoPlayActivity extends BaseActivity implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener {
	private VideoView videoView;
	private String videoPath;
	private String videoTitle;

    /**标记播放暂停的位置*/
    private int mPositionWhenPaused = -1;
	/**
	 * Bundle key for the saved playback position.
	 */
	private final String PAUSE_POSITION = "pause_position";

	private RelativeLayout mTopBarLayout;
	private TextView videoTitleText;
	/**
	 * True while landscape is requested; it starts false, so the first tap turns the screen to
	 * landscape.
	 */
	private boolean orientation;
	private ImageView orientationVideo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//全屏
		getWindow().setFlags(
		                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
		                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
		//通知关闭其他播放器
		sendBroadcast(new Intent("norvetra.intent.action.MUSIC_TEMP_PLAY"));
	    videoPath = getIntent().getStringExtra("VideoPath");
	    videoTitle = getIntent().getStringExtra("videoTitle");
	    // A null or empty path shows a toast and finishes before the layout is set, so none of the
	    // views below are created.
	    if (TextUtils.isEmpty(videoPath)) {
			Helper.toast(this, getString(R.string.video_address_null));
	    	finish();
	    } else {
			if (TextUtils.isEmpty(videoTitle)) {
				// A missing title becomes empty so setText, here and in the controller callback,
				// always gets a string.
				videoTitle = "";
			}
			setContentView(R.layout.video_play);
			mTopBarLayout = (RelativeLayout)findViewById(R.id.video_play_topbar);
			videoTitleText = (TextView) findViewById(R.id.video_title);
			videoTitleText.setText(videoTitle);
			// Selecting the title lets a marquee-style TextView scroll long titles.
			videoTitleText.setSelected(true);
			findViewById(R.id.back_iv).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					VideoPlayActivity.this.finish();
				}
			});
			orientationVideo = (ImageView)findViewById(R.id.orientation_video);
			orientationVideo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (orientation) {
						VideoPlayActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					} else {
						VideoPlayActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					}
					orientation = !orientation;
				}
			});
			videoView=(VideoView) findViewById(R.id.video_play_view);//实例化视频播放器对象
	 		//设置视频播放错误的监听
	 		videoView.setOnErrorListener(this);
	 		//设置播放完成的监听
	 		videoView.setOnCompletionListener(this);
	 		//视频播放前的监听
	 		videoView.setOnPreparedListener(this);
			CustomMediaController controller = new CustomMediaController(this);
			// The top bar and orientation button follow the controller: visible while it shows,
			// invisible but still taking space while it hides.
			controller.setHideCallBack(new CustomMediaController.HideCallBack() {
				@Override
				public void show() {
					videoTitleText.setText(videoTitle);
					videoTitleText.setSelected(true);
					mTopBarLayout.setVisibility(View.VISIBLE);
					orientationVideo.setVisibility(View.VISIBLE);
				}

				@Override
				public void hide() {
					mTopBarLayout.setVisibility(View.INVISIBLE);
					orientationVideo.setVisibility(View.INVISIBLE);
				}
			});
	 		videoView.setMediaController(controller);//设置播放控制条
	 		videoView.setVideoPath(videoPath);
	 		// Playback begins 10 ms in rather than at zero.
	 		videoView.seekTo(10);
	 		videoView.requestFocus();
	 		
			// The dialog stays up until onPrepared removes it.
			showCustomDialog();
	    }
	}

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The -1 default means no saved position, which onResume skips.
        mPositionWhenPaused = savedInstanceState.getInt(PAUSE_POSITION, -1);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Reads the live position so a recreated activity can resume from the same point.
        mPositionWhenPaused = videoView.getCurrentPosition();
        outState.putInt(PAUSE_POSITION, mPositionWhenPaused);
    }
    
	@Override
	protected void main() {
	}

	@Override
	protected void onStart() {
		super.onStart();
		videoView.start();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
        Helper.log("onResume mPositionWhenPaused:" + mPositionWhenPaused);
        // onRestoreInstanceState runs between onStart and onResume, so the restored position is
        // applied here; it is then reset to -1 so later resumes do not jump back.
        if (mPositionWhenPaused >= 0) {
            videoView.seekTo(mPositionWhenPaused);
            mPositionWhenPaused = -1;
        }
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// Hides the top bar once the video is ready, since the controller is not showing yet.
		mTopBarLayout.setVisibility(View.INVISIBLE);
		removeCustomDialog();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		VideoPlayActivity.this.finish();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Helper.toast(this, getString(R.string.video_address_error));
		VideoPlayActivity.this.finish();
		// Returning true tells MediaPlayer the error is handled, so onCompletion is not called as
		// well.
		return true;
	}

	@Override
	public void onBackPressed() {
		// Dismisses the loading dialog before finishing.
		if (isCustomDialogShowing()) {
			removeCustomDialog();
		}
		VideoPlayActivity.this.finish();
	}
	
	@Override
	protected void onDestroy() {
		//停止临时播放
		sendBroadcast(new Intent("norvetra.intent.action.MUSIC_TEMP_PLAY_FINISH"));
		super.onDestroy();
	}
}
