package com.jalromex.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.jaltania.sc.zhaojiaoapp.R;

/**
 * 修改资料弹窗，type=0 为昵称，name 为原来的值
 */
public class ChangInfoPopWindow extends PopupWindow {
    private OnBtnClickListener mListener;

    public interface OnBtnClickListener {
        void onSure(int type, String name);
    }

    public ChangInfoPopWindow(Activity context, final int type, String name) {
        super(LayoutInflater.from(context).inflate(R.layout.pop_change_info_layout, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View view = getContentView();
        final EditText et_info = (EditText) view.findViewById(R.id.et_info);
        et_info.setText(name);
        view.findViewById(R.id.bt_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onSure(type, et_info.getText().toString());
                }
            }
        });
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public void setBtnClickListener(OnBtnClickListener listener) {
        mListener = listener;
    }
}
