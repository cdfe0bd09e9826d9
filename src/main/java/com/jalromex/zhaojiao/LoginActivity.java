/*
 * Login screen. It reads a phone number and a password, rejects either one if it is empty, and
 * posts both to the login endpoint. On success it parses the returned user, saves the id, picture
 * and token through the app's login helper, sets the app-wide user id and closes. A failure shows
 * the server's message, or a network toast when the response is missing or malformed. The back
 * text closes the screen and the register text opens RegisterActivity.
 */
package com.jalromex.zhaojiao;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalromex.base.BaseActivity;
import com.jalromex.bean.UserBean;
import com.jalromex.httputils.HttpRequest;
import com.jalromex.httputils.HttpRequestCallback;
import com.jalromex.util.AppDefs;
import com.jalromex.view.MultiStateView;
import com.jaltania.sc.zhaojiaoapp.R;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登 录
 * 
 * @file LoginActivity.java
 * @package com.jalromex.zhaojiao
 */
public class LoginActivity extends BaseActivity {

    private TextView tv_back;
    private TextView tv_register; // 注册
    private TextView tv_forget; // 忘记密码
    private EditText et_phone; // 手机
    private EditText et_pwd; // 密码
    private Button bt_login; // 登录

    int from; // 页面来源

    @Override
    protected void onBeforeSetContentLayout() {
        // Read before the layout is set; an intent without the "from" extra gives 0.
        from = getIntent().getIntExtra("from", 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_back:
            finish();
            break;
        case R.id.tv_register:
            // 进入注册页面
            Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
            startActivity(intent);
            break;
        case R.id.bt_login:
            // 先验证手机和密码是否输入
            String tel = et_phone.getText().toString();
            // TextUtils.isEmpty is true only for null or zero-length text, so a phone of only
            // spaces passes; returning here sends no request.
            if (TextUtils.isEmpty(tel)) {
                Toast.makeText(LoginActivity.this, "请 输入手机号码！", Toast.LENGTH_SHORT).show();
                return;
            }
            String pwd = et_pwd.getText().toString();
            if (TextUtils.isEmpty(pwd)) {
                Toast.makeText(LoginActivity.this, "请输入密码！", Toast.LENGTH_SHORT).show();
                return;
            }
            // 开始登录
            login(tel, pwd);
            break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_login_layout;
    }

    @Override
    protected void initView(View v) {
        // The form needs no loaded data, so the shared top bar is hidden and the state view is
        // switched to its content at once instead of waiting on initData, which does nothing.
        topView.setVisibility(View.GONE);
        mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
        bt_login = (Button) findViewById(R.id.bt_login);
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_register = (TextView) findViewById(R.id.tv_register);
        tv_forget = (TextView) findViewById(R.id.tv_forget);
        // Every listener points to this activity, so each click is routed by view id in onClick.
        bt_login.setOnClickListener(this);
        tv_back.setOnClickListener(this);
        tv_forget.setOnClickListener(this);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        tv_register.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        
    }

    @Override
    protected void onErrorPagerClick() {
    }

    /**
     * 登录
     * 
     * @param tel
     * @param pwd
     */
    private void login(String tel, String pwd) {
        HttpRequest httpRequest = new HttpRequest(LoginActivity.this, new HttpRequestCallback<String>() {
            @Override
            public void onResult(String data) {
                // A null result is treated as a network failure and the screen stays open.
                if (data == null) {
                    Toast.makeText(LoginActivity.this, "网络不稳定!", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        // getBoolean throws JSONException when "state" is missing, and that lands
                        // in the catch below with the same network toast.
                        final boolean state = jsonObject.getBoolean("state");
                        if (state) {
                            // On success "res" holds an object. Its "user" field is taken with
                            // getString, which gives the field as JSON text for Gson. For example,
                            // res {"user":{...}} yields the user JSON, which becomes a UserBean.
                            JSONObject obj = new JSONObject(jsonObject.getString("res"));
                            final String user = obj.getString("user");
                            Gson gson = new Gson();
                            Type type = new TypeToken<UserBean>() {
                            }.getType();

                            UserBean bean = gson.fromJson(user, type);

                            // If Gson returns null, for example when "user" is JSON null, nothing
                            // is saved and the screen stays open without a message.
                            if (bean != null) {
                                // 保存用户信息
                                MainApp.theApp.mLoginUtils.saveUserInfo(bean.getU_id(), bean.getU_pic(),
                                        bean.getToken());
                                // Other screens read MainApp.theApp.userId and the saved token for
                                // their requests, so both must be set before finish.
                                MainApp.theApp.userId = bean.getU_id();
                                finish();
                            }
                        } else {
                            // On failure "res" is a plain message string, shown as is.
                            String error = jsonObject.getString("res");
                            Toast.makeText(LoginActivity.this, error, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(LoginActivity.this, "网络不稳定!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // Keys and values pair by position: u_tel to tel, u_psw to pwd, and u_id to the current
        // app-wide user id.
        httpRequest.postForString(AppDefs.USERLOGIN, new String[] { "u_tel", "u_psw", "u_id" },
                new Object[] { tel, pwd, MainApp.theApp.userId }, true);
    }
}
