/*
 * Stand-in for the UniversalVideoView library (com.universalvideoview), which no registry serves:
 * a plain android.widget.VideoView with only the members this app calls.
 */
package com.universalvideoview;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The library's class is its own SurfaceView; this one is the platform VideoView.
 */
public class UniversalVideoView extends VideoView {

    public interface VideoViewCallback {
        void onScaleChange(boolean isFullscreen);

        void onPause(MediaPlayer mediaPlayer);

        void onStart(MediaPlayer mediaPlayer);

        void onBufferingStart(MediaPlayer mediaPlayer);

        void onBufferingEnd(MediaPlayer mediaPlayer);
    }

    private VideoViewCallback mCallback;
    private UniversalMediaController mController;
    private MediaPlayer mMediaPlayer;

    public UniversalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnPreparedListener(mp -> mMediaPlayer = mp);
        setOnInfoListener((mp, what, extra) -> {
            if (mCallback != null && what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                mCallback.onBufferingStart(mp);
            } else if (mCallback != null && what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                mCallback.onBufferingEnd(mp);
            }
            return false;
        });
    }

    public void setMediaController(UniversalMediaController controller) {
        mController = controller;
        controller.setVideoView(this);
    }

    public void setVideoViewCallback(VideoViewCallback callback) {
        mCallback = callback;
    }

    /**
     * This only calls onScaleChange; the library's view also changes screen orientation and layout
     * before reporting the change.
     */
    public void setFullscreen(boolean fullscreen) {
        if (mCallback != null) {
            mCallback.onScaleChange(fullscreen);
        }
    }

    @Override
    public void start() {
        super.start();
        if (mController != null) {
            mController.update();
        }
        if (mCallback != null) {
            mCallback.onStart(mMediaPlayer);
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (mController != null) {
            mController.update();
        }
        if (mCallback != null) {
            mCallback.onPause(mMediaPlayer);
        }
    }
}
