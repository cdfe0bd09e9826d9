/*
 * Change-password screen. It checks that the old password, the new one and its repeat are all
 * filled in and that both new entries match. It then posts the user id and token from the login
 * state along with the old and new passwords. A true "res" shows success and closes the screen;
 * false shows a failure toast and keeps it open. It depends on LoginActivity having set the user
 * id and saved the token.
 */
package com.jalromex.zhaojiao;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.jalromex.base.BaseActivity;
import com.jalromex.httputils.HttpRequest;
import com.jalromex.httputils.HttpRequestCallback;
import com.jalromex.util.AppDefs;
import com.jaltania.sc.zhaojiaoapp.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码
 * 
 * @file ModifyPwdActivity.java
 * @package com.jalromex.zhaojiao
 */
public class ModifyPwdActivity extends BaseActivity {

    private EditText et_pwd;
    private EditText et_pwd_new1;
    private EditText et_pwd_new2;
    private Button bt_sure;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.bt_sure:
            // 验证密码是否输入
            String pwd = et_pwd.getText().toString();
            // The checks run in screen order, so only the first empty field is reported.
            if (TextUtils.isEmpty(pwd)) {
                Toast.makeText(ModifyPwdActivity.this, "请输入旧密码！", Toast.LENGTH_SHORT).show();
                return;
            }
            String newpwd = et_pwd_new1.getText().toString();
            if (TextUtils.isEmpty(newpwd)) {
                Toast.makeText(ModifyPwdActivity.this, "请输入新密码！", Toast.LENGTH_SHORT).show();
                return;
            }
            String newpwd2 = et_pwd_new2.getText().toString();
            if (TextUtils.isEmpty(newpwd2)) {
                Toast.makeText(ModifyPwdActivity.this, "请再次输入新密码！", Toast.LENGTH_SHORT).show();
                return;
            }
            // String.equals is exact, so "abc " and "abc" count as different and stop the request.
            if (!newpwd.equals(newpwd2)) {
                Toast.makeText(ModifyPwdActivity.this, "输入的密码不一致！", Toast.LENGTH_SHORT).show();
                return;
            }
            // 修改密码
            changeName(pwd, newpwd);
            break;
        // The left icon of the shared title bar closes the screen.
        case R.id.iv_left:
            finish();
            break;

        default:
            break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_modify_layout;
    }

    @Override
    protected void initView(View v) {
        // The title is set on the base class's title view, and the content is shown right away
        // because initData loads nothing.
        tv_title.setText("修改密码");
        setMyContentView();
        // The views are looked up in the inflated view passed in, not through the activity.
        et_pwd = (EditText) v.findViewById(R.id.et_pwd);
        et_pwd_new1 = (EditText) v.findViewById(R.id.et_pwd_new1);
        et_pwd_new2 = (EditText) v.findViewById(R.id.et_pwd_new2);
        bt_sure = (Button) v.findViewById(R.id.bt_sure);
        bt_sure.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        
    }

    @Override
    protected void onErrorPagerClick() {
        
    }

    /**
     * 修改密码
     * 
     * @param pwd
     * @param newpwd
     */
    private void changeName(String pwd, String newpwd) {
        HttpRequest httpRequest = new HttpRequest(ModifyPwdActivity.this, new HttpRequestCallback<String>() {
            @Override
            public void onResult(String data) {
                // A null result means the request got no response, and the screen stays open.
                if (data == null) {
                    Toast.makeText(ModifyPwdActivity.this, "网络不稳定", Toast.LENGTH_SHORT).show();
                } else {
                    JSONObject obj;
                    try {
                        obj = new JSONObject(data);
                        // Unlike the login response, "res" here is a boolean. If it is missing or
                        // not a boolean, getBoolean throws and the user sees no message.
                        boolean res = obj.getBoolean("res");
                        if (res) {
                            Toast.makeText(ModifyPwdActivity.this, "修改密码成功", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(ModifyPwdActivity.this, "修改密码失败", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Keys and values pair by position. The token comes from the login helper, so it must be
        // saved before this screen is used.
        httpRequest.postForString(AppDefs.CHANGEPSW, new String[] { "u_id", "token", "u_psw", "u_psw_new" },
                new Object[] { MainApp.theApp.userId, MainApp.theApp.mLoginUtils.getUserToken(), pwd, newpwd }, true);
    }

}
