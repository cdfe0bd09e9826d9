/*
 * Loads a paged list of exam papers for a city and shows it in a pull-to-refresh list; tapping a
 * row opens ExamActivity. headRefresh and loadMore set the mode flags and the page index, then
 * call getRealExamList. That method's callback reads the flags to decide whether to clear the list
 * and which pull indicator to finish. The city is the user's selected city, or the app's current
 * city when none is selected.
 */
package com.jalromex.zhaojiao;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalromex.adapter.RealTestListAdapter;
import com.jalromex.base.BaseListActivity;
import com.jalromex.bean.RealTestBean;
import com.jalromex.httputils.HttpRequest;
import com.jalromex.httputils.HttpRequestCallback;
import com.jalromex.util.AppDefs;
import com.jalromex.util.StaticMember;
import com.jaltania.sc.zhaojiaoapp.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//真题考试模块
public class RealTestListActivity extends BaseListActivity {
    /**
     * Backing list shared with the adapter. It is cleared only on a refresh reply and appended to
     * on every reply, and the adapter is notified after each change.
     */
    private List<RealTestBean> mList = new ArrayList<RealTestBean>();
    private RealTestListAdapter adapter;
    /**
     * Mode flags are set before each request and cleared in the callback; at most one is true at a
     * time.
     */
    private boolean refresh;
    private boolean loadMore;
    private int zn_type = 1;
    private int cityId = MainApp.theApp.curCityId;
    private int pageIndex = 1;

    @Override
    protected void onBeforeSetContentLayout() {
        // Read under the key "mn_type", defaulting to 1, and later passed to ExamActivity as
        // zn_type.
        zn_type = getIntent().getIntExtra("mn_type", 1);
    }

    @Override
    public void headRefresh() {
        refresh = true;
        loadMore = false;
        pageIndex = 1;
        // A selected city id of 0 means no choice was made, so the app's current city id is used.
        if (MainApp.theApp.mLoginUtils.getSelectCityId() == 0) {
            getRealExamList(zn_type, MainApp.theApp.curCityId);
        } else {
            getRealExamList(zn_type, MainApp.theApp.mLoginUtils.getSelectCityId());
        }
    }

    @Override
    public void loadMore() {
        refresh = false;
        loadMore = true;
        // Moves to the next page: after a refresh sets page 1, the first loadMore asks for page 2.
        pageIndex = pageIndex + 1;
        if (MainApp.theApp.mLoginUtils.getSelectCityId() == 0) {
            getRealExamList(zn_type, MainApp.theApp.curCityId);
        } else {
            getRealExamList(zn_type, MainApp.theApp.mLoginUtils.getSelectCityId());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.iv_right:
                Intent intent = new Intent(this, CityListActivity.class);
                startActivityForResult(intent, StaticMember.SELECT_CITY);
                break;
            default:
                break;
        }
    }

    @Override
    protected void initData() {
        headRefresh();
    }

    @Override
    protected void onErrorPagerClick() {
        headRefresh();
    }

    @Override
    protected void initMyView() {
        // The right button is set invisible, so it still takes up its space in the bar.
        iv_right.setVisibility(View.INVISIBLE);
        tv_title.setText("真题考试");
        adapter = new RealTestListAdapter(this, mList, R.layout.list_item_real_test);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(RealTestListActivity.this, ExamActivity.class);
                intent.putExtra("title", "真题考试");
                // Position indexes mList, the same list the adapter draws from.
                intent.putExtra("zt_zn_id", mList.get(position).getZn_id());
                intent.putExtra("zn_type", zn_type);
                startActivity(intent);
            }
        });
        // Footer loading is switched off here, so new data arrives through header refresh.
        mPullRefreshView.setLoadMoreEnable(false);
    }

    /**
     * 获取真题列表
     *
     * @param zn_type
     * @param zn_shi_id 城市id
     */
    private void getRealExamList(int zn_type, int zn_shi_id) {
        HttpRequest httpRequest = new HttpRequest(this, new HttpRequestCallback<String>() {

            @Override
            public void onResult(String result) {
                // The list is cleared when the reply arrives, not in headRefresh, so old rows stay
                // visible until then. A null result still clears the list before the error view
                // shows.
                if (refresh) {
                    refresh = false;
                    loadMore = false;
                    mList.clear();
                    mPullRefreshView.onHeaderRefreshFinish();
                }
                if (loadMore) {
                    refresh = false;
                    loadMore = false;
                    mPullRefreshView.onFooterLoadFinish();
                }
                if (result == null) {
                    setErrorView();
                } else {
                    try {
                        JSONObject json = new JSONObject(result);
                        // "res" holds a nested JSON string. Its "zhentiList" is decoded with Gson
                        // into RealTestBean items; a null decode adds nothing.
                        JSONObject res = new JSONObject(json.getString("res"));
                        String zhentiList = res.getString("zhentiList");
                        Gson gson = new Gson();
                        Type listType = new TypeToken<List<RealTestBean>>() {
                        }.getType();
                        List<RealTestBean> tempList = gson.fromJson(zhentiList, listType);
                        if (tempList != null) {
                            mList.addAll(tempList);
                        }
                        adapter.notifyDataSetChanged();
                        // If the list is empty after merging, the empty view shows; otherwise the
                        // content view shows.
                        if (mList.size() > 0) {
                            setMyContentView();
                        } else {
                            setEmptyView();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        adapter.notifyDataSetChanged();
                        setErrorView();
                    }
                }

            }
        });
        // The values array matches the names array by position: page index as pageCurrent, and
        // StaticMember.DEFAULT_SIZE as pageSize, together with the token and the user id.
        httpRequest.postForString(AppDefs.GETZHENBYID, new String[] { "zn_type", "zn_shi_id", "token", "u_id", "pageCurrent", "pageSize" },
                new Object[] { MainApp.theApp.mn_type, zn_shi_id, MainApp.theApp.mLoginUtils.getUserToken(), MainApp.theApp.userId, pageIndex, StaticMember.DEFAULT_SIZE },
                false);
    }
}
