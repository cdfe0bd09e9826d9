/*
 * Mock-exam screen. On start it requests the list of mock-exam groups, shown in an expandable list
 * with one group open at a time, and the total question count. Each time the screen resumes it
 * reads the answered and correct counts from the "moni" preferences and shows the answered count
 * and the accuracy percentage. A right-side icon, hidden at start, toggles a tag panel built from
 * a fixed list of subject names. Either request showing an error view replaces the content with
 * the base class's error page.
 */
package com.jalromex.zhaojiao;

import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalromex.adapter.ParentAdapter;
import com.jalromex.base.BaseActivity;
import com.jalromex.bean.ParantTopicBean;
import com.jalromex.httputils.HttpRequest;
import com.jalromex.httputils.HttpRequestCallback;
import com.jalromex.util.AppDefs;
import com.jalromex.view.FlowLayout;
import com.jaltania.sc.zhaojiaoapp.R;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模拟考试
 * 
 * @file MoniExamActivity.java
 * @package com.jalromex.zhaojiao
 */
public class MoniExamActivity extends BaseActivity implements ExpandableListView.OnGroupExpandListener {

    /**
     * Filled by the question-count request.
     */
    private TextView tv_timu_allcount; // 总题量
    private TextView tv_timu_count; // 已答题数
    /**
     * Shows correct answers divided by answered questions as a percentage, recomputed in onResume.
     */
    private TextView tv_score; // 正确率
    private ExpandableListView listView;
    /**
     * This same list instance is handed to the adapter and is refilled in place, so
     * notifyDataSetChanged shows the new groups.
     */
    private ArrayList<ParantTopicBean> topicList = new ArrayList<ParantTopicBean>();
    private ParentAdapter parantAdapter;
    // 标签布局
    private FlowLayout flow_flag;
    /**
     * Each entry becomes one tag view in flow_flag, in this order.
     */
    private String[] flags = { "教育学", "心理学", "教育心理学", "教育政策法规解读", "新课程改革", "教师职业道德", "教育学技能", "公共基础知识", "教育写作",
            "附录二  教育理论基础知识梳理与汇总", };
    /**
     * Set from the intent's "mn_type" extra, or 1 when the extra is absent, and passed to
     * getMonniList.
     */
    private int mn_type = 1; // 模拟名称列表类型
    /**
     * Answered and correct counts are kept as strings, as they are stored in preferences; "0"
     * means none answered.
     */
    private String all = "0";
    private String zhunque = "0";

    @Override
    protected void onBeforeSetContentLayout() {
        mn_type = getIntent().getIntExtra("mn_type", 1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_left:
            finish();
            break;
        case R.id.iv_right: // 显示标签
            // Only GONE and VISIBLE are toggled; a panel left INVISIBLE is not changed.
            if (flow_flag.getVisibility() == View.GONE) {
                flow_flag.setVisibility(View.VISIBLE);
            } else if (flow_flag.getVisibility() == View.VISIBLE) {
                flow_flag.setVisibility(View.GONE);
            }
            break;
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_moni_exam_layout;
    }

    @Override
    protected void initView(View v) {
        // The icon is hidden but still wired to onClick.
        iv_right.setVisibility(View.INVISIBLE);
        iv_right.setOnClickListener(this);
        tv_timu_allcount = (TextView) findViewById(R.id.tv_timu_allcount);
        tv_timu_count = (TextView) findViewById(R.id.tv_timu_count);
        tv_score = (TextView) findViewById(R.id.tv_score);
        listView = (ExpandableListView) v.findViewById(R.id.lv_exam);
        parantAdapter = new ParentAdapter(MoniExamActivity.this, topicList, 1);
        listView.setAdapter(parantAdapter);
        listView.setOnGroupExpandListener(this);

        flow_flag = (FlowLayout) v.findViewById(R.id.flow_flag);
        // Any children from the layout file are removed first, so the panel holds exactly one tag
        // per flags entry.
        flow_flag.removeAllViews();
        for (int i = 0; i < flags.length; i++) {
            // Inflating with a null parent drops the item root's layout params, so the FlowLayout
            // lays the tags out with its defaults.
            View view = LayoutInflater.from(this).inflate(R.layout.flow_iflag_item_layout, null);
            TextView tv_flag = (TextView) view.findViewById(R.id.tv_flag);
            tv_flag.setText(flags[i]);
            flow_flag.addView(view);
        }
    }

    @Override
    protected void initData() {
        // The two requests run independently, and a null response from either one shows the error
        // view.
        getMonniList(mn_type);
        getMonniGetTiMuNum();
    }

    @Override
    protected void onErrorPagerClick() {
        
    }

    @Override
    protected void onResume() {
        // "#.##" gives at most two decimals and no trailing zeros, for example 75 or 77.78.
        DecimalFormat df = new DecimalFormat("#.##");
        SharedPreferences sp = getSharedPreferences("moni", MODE_PRIVATE);
        all = sp.getString("all", "0");
        zhunque = sp.getString("zhunque", "0");
        tv_timu_count.setText("已答题 " + all);
        // This guard avoids dividing by zero. For example, zhunque "7" and all "9" give 7.0 / 9 *
        // 100 = 77.777…, shown as "77.78%". A stored value that is not numeric makes parseInt
        // throw.
        if ("0".equals(all)) {
            tv_score.setText(0 + "%");
        } else {
            tv_score.setText(df.format(Integer.parseInt(zhunque) * 1.0 / Integer.parseInt(all) * 1.0 * 100) + "%");
        }
        super.onResume();
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        // Every group other than the one just opened is collapsed, so at most one stays open. For
        // example, opening group 2 of 4 collapses groups 0, 1 and 3.
        for (int i = 0; i < topicList.size(); i++) {
            if (i != groupPosition) {
                listView.collapseGroup(i);
            }
        }
    }

    /**
     * 获取模拟考试列表
     */
    private void getMonniList(int mn_type) {
        HttpRequest httpRequest = new HttpRequest(this, new HttpRequestCallback<String>() {
            @Override
            public void onResult(String data) {
                if (data == null) {
                    setErrorView();
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        // "res" is parsed again as an object whose "nameList" field holds a JSON
                        // array. The TypeToken keeps the List element type so Gson can build
                        // ParantTopicBean items.
                        JSONObject obj = new JSONObject(jsonObject.getString("res"));
                        String nameList = obj.getString("nameList");
                        Gson gson = new Gson();
                        List<ParantTopicBean> tempList;
                        Type type = new TypeToken<List<ParantTopicBean>>() {
                        }.getType();
                        tempList = gson.fromJson(nameList, type);
                        // A null list leaves the earlier groups in place, yet the content view is
                        // still shown.
                        if (tempList != null) {
                            topicList.clear();
                            topicList.addAll(tempList);
                        }
                        parantAdapter.notifyDataSetChanged();
                        setMyContentView();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        setErrorView();
                    }
                }
            }
        });
        // Keys and values pair by position, with the token and user id coming from the login
        // state.
        httpRequest.postForString(AppDefs.GETMNONINAME, new String[] { "mn_type", "token", "u_id" },
                new Object[] { MainApp.theApp.mn_type, MainApp.theApp.mLoginUtils.getUserToken(), MainApp.theApp.userId }, false);
    }

    /**
     * 获取总题数
     */
    private void getMonniGetTiMuNum() {
        HttpRequest httpRequest = new HttpRequest(this, new HttpRequestCallback<String>() {
            @Override
            public void onResult(String data) {
                if (data == null) {
                    setErrorView();
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        // "res" is added to the label whatever its JSON type. A parse error only
                        // prints the stack trace and leaves the label unchanged.
                        tv_timu_allcount.setText("总题量 " + jsonObject.get("res"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // A GET request whose query string carries the app-wide mn_type.
        httpRequest.get(AppDefs.MONINUMS, "mn_type=" + MainApp.theApp.mn_type, false);
    }
}
