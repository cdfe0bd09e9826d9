/*
 * Shows one news item passed in through the launch intent: its title, its date and its HTML body.
 * A logged-in user can also favorite or unfavorite it with the top-right icon. The bean is read
 * before the layout is set and filled into the views in initData. Its collect flag decides both
 * which icon shows and whether a click adds or removes the favorite. Each network callback updates
 * the flag and the icon together, but only on success, so they stay in step. A user whose id is
 * not above zero is sent to the login screen instead.
 */
package com.jalromex.zhaojiao;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalromex.base.BaseActivity;
import com.jalromex.bean.OrationBean;
import com.jalromex.httputils.HttpRequest;
import com.jalromex.httputils.HttpRequestCallback;
import com.jalromex.util.AppDefs;
import com.jaltania.sc.zhaojiaoapp.R;

import org.json.JSONException;
import org.json.JSONObject;

//资讯详情
public class OrationDetailActivity extends BaseActivity {

    /**
     * Item shown on this screen, taken from the intent extra "OrationBean". If it is null, the
     * views stay empty and the favorite click does nothing.
     */
    private OrationBean bean;
    private TextView tv_oration_title;//标题
    private TextView tv_time;//时间
    /**
     * Despite its name this is a WebView, because the item body is HTML.
     */
    private WebView tv_content;//内容

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onBeforeSetContentLayout() {
        // Read here so that initData and onClick can use it. A missing extra, or one under a
        // different key, leaves bean null.
        bean = (OrationBean) getIntent().getSerializableExtra("OrationBean");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.iv_right:
                //收藏
                if (bean != null) {
                    // A user id of zero or less counts as not logged in, so the click opens the
                    // login screen and sends no request.
                    if (MainApp.theApp.userId > 0) {
                        // The collect flag picks the request: true removes the favorite, false
                        // adds it. The callbacks flip the flag on success, so the next click does
                        // the opposite.
                        if (bean.isCollect()) {//已收藏，取消收藏
                            removeCollection(MainApp.theApp.userId, bean.getI_id());
                        } else {
                            addCollection(MainApp.theApp.userId, bean.getI_id());
                        }
                    } else {
                        Intent intent = new Intent(this, LoginActivity.class);
                        startActivity(intent);
                    }
                }
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_oration_detail_layout;
    }

    @Override
    protected void initView(View view) {
        initTopBar();
        tv_oration_title = (TextView) findViewById(R.id.tv_oration_title);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_content = (WebView) findViewById(R.id.tv_content);
    }

    @Override
    protected void initData() {
        if (bean != null) {
            tv_oration_title.setText(bean.getI_title());
            tv_time.setText(bean.getI_date());
            WebSettings settings = tv_content.getSettings();
            // The HTML string is loaded directly, so its encoding is declared here and again in
            // loadDataWithBaseURL. Single-column layout and disabled zoom keep the body fitted to
            // the screen width.
            settings.setDefaultTextEncodingName("UTF-8");
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            settings.setBuiltInZoomControls(false);
            settings.setSupportZoom(false);
            // The base URL and history URL are empty, so the page comes entirely from the bean's
            // content string, loaded as text/html.
            tv_content.loadDataWithBaseURL("", bean.getI_content(), "text/html", "UTF-8", "");
            // The icon follows the flag carried in the intent and replaces the normal icon set in
            // initTopBar.
            if (bean.isCollect()) {
                iv_right.setImageResource(R.drawable.icon_collection_ed);
            } else {
                iv_right.setImageResource(R.drawable.icon_collection_normal);
            }
        }
        // Called whether or not bean exists, so the content state is always shown.
        setMyContentView();
    }

    @Override
    protected void onErrorPagerClick() {

    }

    private void initTopBar() {
        // The right icon is the favorite toggle. It starts unfavorited until initData checks the
        // bean.
        iv_right.setVisibility(View.VISIBLE);
        iv_right.setImageResource(R.drawable.icon_collection_normal);
        tv_title.setText("资讯信息");
    }

    //添加收藏信息
    private void addCollection(int u_id, int i_id) {
        HttpRequest httpRequest = new HttpRequest(this, new HttpRequestCallback<String>() {

            @Override
            public void onResult(String result) {
                if (result == null) {
                    Toast.makeText(OrationDetailActivity.this, "网络不稳定！", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        // The reply is read as JSON with a boolean "state" and a string "res". A
                        // missing key or malformed text throws JSONException, which is treated as
                        // a failure.
                        JSONObject json = new JSONObject(result);
                        boolean state = json.getBoolean("state");
                        String res = json.getString("res");
                        if (state) {
                            // With state true, "collected" means the server already had this item.
                            // The flag and the icon are left as they were.
                            if ("collected".equals(res)) {
                                Toast.makeText(OrationDetailActivity.this, "该资讯已被收藏！", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(OrationDetailActivity.this, "收藏成功！", Toast.LENGTH_SHORT).show();
                                iv_right.setImageResource(R.drawable.icon_collection_ed);
                                bean.setCollect(true);
                            }
                        } else {
                            Toast.makeText(OrationDetailActivity.this, "收藏失败！", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(OrationDetailActivity.this, "收藏失败！", Toast.LENGTH_SHORT).show();
                    }
                }
            }

        });
        // The query is built by concatenation: u_id 5 and i_id 12 give "u_id=5&i_id=12".
        httpRequest.get(AppDefs.ADDCOLLECT,
                "u_id=" + u_id + "&i_id=" + i_id, true);
    }

    //取消收藏信息
    private void removeCollection(int u_id, int i_id) {
        HttpRequest httpRequest = new HttpRequest(this, new HttpRequestCallback<String>() {

            @Override
            public void onResult(String result) {
                if (result == null) {
                    Toast.makeText(OrationDetailActivity.this, "网络不稳定！", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        JSONObject json = new JSONObject(result);
                        boolean state = json.getBoolean("state");
                        // Here "res" is read as a boolean, not a string. Only when state and res
                        // are both true is the flag cleared and the normal icon restored.
                        boolean res = json.getBoolean("res");
                        if (state) {
                            if (res) {
                                Toast.makeText(OrationDetailActivity.this, "取消收藏成功！", Toast.LENGTH_SHORT).show();
                                iv_right.setImageResource(R.drawable.icon_collection_normal);
                                bean.setCollect(false);
                            } else {
                                Toast.makeText(OrationDetailActivity.this, "取消收藏失败！", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(OrationDetailActivity.this, "收藏失败！", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        // A malformed reply is only logged: no toast, and the flag stays as it
                        // was.
                        e.printStackTrace();
                    }
                }
            }

        });
        httpRequest.get(AppDefs.REMOVECOLLECT,
                "u_id=" + u_id + "&i_id=" + i_id, true);
    }
}
