/*
 * Stand-in for the UniversalVideoView library's UniversalMediaController, which no registry serves:
 * a FrameLayout with one play/pause button; hidden until a UniversalVideoView takes it.
 */
package com.universalvideoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageButton;

public class UniversalMediaController extends android.widget.FrameLayout {
    private ImageButton mPlayButton;
    private UniversalVideoView mVideoView;

    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only a play/pause button is built; the library's controller also has a seek bar, time
        // labels and a fullscreen toggle.
        mPlayButton = new ImageButton(context);
        mPlayButton.setOnClickListener(v -> {
            if (mVideoView.isPlaying()) {
                mVideoView.pause();
            } else {
                mVideoView.start();
            }
        });
        addView(mPlayButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.LEFT));
        setVisibility(GONE);
        update();
    }

    void setVideoView(UniversalVideoView videoView) {
        mVideoView = videoView;
        setVisibility(VISIBLE);
        update();
    }

    void update() {
        mPlayButton.setImageResource(mVideoView != null && mVideoView.isPlaying()
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }
}
