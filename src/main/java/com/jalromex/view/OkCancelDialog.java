package com.jalromex.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltania.sc.zhaojiaoapp.R;

/**
 * 确定/取消对话框，中间内容由调用者传入；点击按钮回调后关闭
 */
public abstract class OkCancelDialog extends Dialog implements View.OnClickListener {
    private TextView ok_btn;

    public OkCancelDialog(Context context, View contentView) {
        super(context, R.style.custom_dialog);
        setContentView(R.layout.ok_cancel_dialog_layout);
        ((LinearLayout) findViewById(R.id.ll_view)).addView(contentView);
        ok_btn = (TextView) findViewById(R.id.ok_btn);
        ok_btn.setOnClickListener(this);
        findViewById(R.id.cancel_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ok_btn) {
            OnSure();
        } else {
            OnCancel();
        }
        dismiss();
    }

    protected abstract void OnSure();

    protected abstract void OnCancel();

    public void setOk_btn(String text, int visibility) {
        ok_btn.setText(text);
        ok_btn.setVisibility(visibility);
    }
}
