/*
 * Registers a new user with a phone number, a password and an SMS code. The code button asks the
 * server to text a code. The register button checks the fields in turn, then posts them. On
 * success, the returned user is saved as the logged-in user and this screen is replaced by
 * SelectMyExamAndCityActivity. The back link and the login link both just close the screen.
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
import com.jalromex.util.AppManager;
import com.jalromex.util.StrUtil;
import com.jalromex.view.MultiStateView;
import com.jaltania.sc.zhaojiaoapp.R;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {
    private EditText et_phone;//手机号码
    private EditText et_code;//验证码 
    private EditText et_pwd;//密码 
    private TextView tv_code;	//获取验证码
    private TextView tv_back;	//返回
    private TextView tv_login;	//立即登录
    private Button bt_register;	//注册

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
            // Both links fall through to finish, returning to whichever screen opened this one.
            case R.id.tv_login:
                finish();
                break;
            case R.id.tv_code:
                String tel = et_phone.getText().toString();
                // Only emptiness is checked before sending the code; the mobile-number format
                // check runs only at registration.
                if (TextUtils.isEmpty(tel)) {
                    Toast.makeText(this, "请填写手机号码", Toast.LENGTH_SHORT).show();
                } else {
                    sendAuthCode(tel);//发送验证码
                }
                break;
            case R.id.bt_register:
                String phone = et_phone.getText().toString();
                String pwd = et_pwd.getText().toString();
                String code = et_code.getText().toString();
                // Checks run in this order and stop at the first failure, so only one toast shows.
                // For example, an empty phone shows the phone message even if the password is
                // empty too.
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(this, "请输入手机号码!", Toast.LENGTH_SHORT).show();
                } else if (!StrUtil.isMobileNo(phone)) {
                    Toast.makeText(this, "手机号码不正确!", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(pwd)) {
                    Toast.makeText(this, "请输入密码!", Toast.LENGTH_SHORT).show();
                } else if (pwd.matches("[0-9]+")) {
                    Toast.makeText(this, "密码不能为纯数字!", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(code)) {
                    Toast.makeText(this, "请输入验证码!", Toast.LENGTH_SHORT).show();
                } else {
                    register(phone, pwd, code);//注册
                }


                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_register_layout;
    }

    @Override
    protected void initView(View view) {
        // The top bar is hidden and the multi-state view is set straight to content, since this
        // screen loads nothing at start.
        topView.setVisibility(View.GONE);
        mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_code = (EditText) findViewById(R.id.et_code);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        tv_code = (TextView) findViewById(R.id.tv_code);
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_login = (TextView) findViewById(R.id.tv_login);
        bt_register = (Button) findViewById(R.id.bt_register);
        tv_code.setOnClickListener(this);
        bt_register.setOnClickListener(this);
        tv_back.setOnClickListener(this);
        tv_login.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onErrorPagerClick() {

    }

    //注册
    private void register(String tel, String pwd, String code) {
        HttpRequest httpRequest = new HttpRequest(this, new HttpRequestCallback<String>() {
            @Override
            public void onResult(String result) {
                if (result == null) {
                    Toast.makeText(RegisterActivity.this, "网络不稳定!", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        JSONObject json = new JSONObject(result);
                        // Success depends only on whether "res.user" decodes into a UserBean;
                        // "state" is not read here. A missing "res" or "user" throws and shows the
                        // failure toast.
                        JSONObject res = new JSONObject(json.getString("res"));
                        String user = res.getString("user");
                        Gson gson = new Gson();
                        Type listType = new TypeToken<UserBean>() {
                        }.getType();
                        UserBean userBean = gson.fromJson(user, listType);
                        if (userBean != null) {
                            // Stores the id, picture and token, and sets the in-memory userId that
                            // other screens compare with zero to decide whether someone is logged
                            // in.
                            MainApp.theApp.mLoginUtils.saveUserInfo(userBean.getU_id(), userBean.getU_pic(), userBean.getToken());
                            MainApp.theApp.userId = userBean.getU_id();
                            Toast.makeText(RegisterActivity.this, "注册成功!", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(RegisterActivity.this, SelectMyExamAndCityActivity.class);
                            startActivity(intent);
                            // Finished after the next screen starts, so pressing back does not
                            // return to registration.
                            AppManager.getAppManager().finishActivity(RegisterActivity.this);
                        } else {
                            Toast.makeText(RegisterActivity.this, "注册失败!", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(RegisterActivity.this, "注册失败!", Toast.LENGTH_SHORT).show();
                    }


                }
            }
        });
        // Field names pair with the values by position: phone, password, code.
        httpRequest.postForString(AppDefs.USERREG, new String[] { "u_tel", "u_psw", "u_code" },
                new Object[] { tel, pwd, code }, true);
    }

    /**
     * 发送验证码
     *
     * @param tel 手机号码
     */
    private void sendAuthCode(String tel) {
        HttpRequest httpRequest = new HttpRequest(this, new HttpRequestCallback<String>() {
            @Override
            public void onResult(String result) {
                if (result == null) {
                    Toast.makeText(RegisterActivity.this, "网络不稳定!", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        JSONObject json = new JSONObject(result);
                        // Only "state" is read. A malformed reply is only logged, with no toast.
                        boolean state = json.getBoolean("state");
                        if (state) {
                            Toast.makeText(RegisterActivity.this, "短信验证发送成功!", Toast.LENGTH_SHORT).show();

                        } else {
                            Toast.makeText(RegisterActivity.this, "短信验证发送失败!", Toast.LENGTH_SHORT).show();

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }
            }
        });
        // The typed number is appended to "tel=" as it is.
        httpRequest.get(AppDefs.SENDAUTHCODE,
                "tel=" + tel,
                true);
    }

}
