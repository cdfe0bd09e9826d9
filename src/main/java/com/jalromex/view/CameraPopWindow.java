package com.jalromex.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.jaltania.sc.zhaojiaoapp.R;

/**
 * 选择头像：拍照 / 相册 / 取消
 */
public class CameraPopWindow extends PopupWindow implements View.OnClickListener {
    private OnBtnClickListener mListener;

    public interface OnBtnClickListener {
        void cameraClick();

        void pictureClick();

        void cancelClick();
    }

    public CameraPopWindow(Activity context) {
        super(LayoutInflater.from(context).inflate(R.layout.pop_camera_layout, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View view = getContentView();
        view.findViewById(R.id.tv_camera).setOnClickListener(this);
        view.findViewById(R.id.tv_picture).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        setAnimationStyle(R.style.popWindow_anim_style);
        // 有背景时点击外部才能关闭
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public void setBtnClickListener(OnBtnClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (mListener == null) {
            return;
        }
        if (v.getId() == R.id.tv_camera) {
            mListener.cameraClick();
        } else if (v.getId() == R.id.tv_picture) {
            mListener.pictureClick();
        } else {
            mListener.cancelClick();
        }
    }
}
