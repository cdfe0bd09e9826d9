/*
 * Shows a paged grid of lessons loaded from one of three server queries, chosen by the "from"
 * extra: a video type, a keyword search, or the current user's collection for a type. The intent
 * extras are read first, initView wires up the pull-to-refresh view and the grid, and initData
 * starts the first load. Header refresh resets pageIndex to 1 and footer load advances it, and
 * both then call getVideosList. Its callback uses the isRefresh and isLoadMore flags to clear or
 * append to mList, then shows the content, empty or error view. Tapping an item opens
 * VideoDetailActivity with that lesson.
 */
package com.jalromex.zhaojiao;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalromex.adapter.VideoCatagoryListAdapter;
import com.jalromex.base.BaseActivity;
import com.jalromex.bean.LessonBean;
import com.jalromex.httputils.HttpRequest;
import com.jalromex.httputils.HttpRequestCallback;
import com.jalromex.util.AppDefs;
import com.jalromex.util.StaticMember;
import com.jalromex.views.pulllistview.AbPullToRefreshView;
import com.jaltania.sc.zhaojiaoapp.R;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class VideoCatagoryListActivity extends BaseActivity implements AbPullToRefreshView.OnHeaderRefreshListener,
        AbPullToRefreshView.OnFooterLoadListener {
    private AbPullToRefreshView mPullRefreshView;
    private GridView gv_video;
    private VideoCatagoryListAdapter adapter;
    private List<LessonBean> mList = new ArrayList<LessonBean>();
    /**
     * Set by the header and footer handlers, then read and reset in the response callback. On the
     * first load both are false, so results are appended to the empty list.
     */
    protected boolean isLoadMore, isRefresh;
    private int vt_id;
    private String keys;
    private String title;
    /**
     * <pre>
     *     from = 0 表示从视频分类类型进入
     *     from = 1 表示从搜索进入
     *     from = 2 表示从我的收藏进入
     * </pre>
     */
    private int from;
    /**
     * One-based page number, sent as pageCurrent.
     */
    protected int pageIndex = 1;

    @Override
    protected void onBeforeSetContentLayout() {
        // When the extras are absent, from and vt_id default to 0, so the type listing is used,
        // and keys and title stay null.
        from = getIntent()
                .getIntExtra("from", 0);
        vt_id = getIntent()
                .getIntExtra("vt_id", 0);
        keys = getIntent()
                .getStringExtra("keys");
        title = getIntent()
                .getStringExtra("title");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // Only the left title-bar icon is handled, and it closes this screen.
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_video_catagory_grid_layout;
    }

    @Override
    protected void initView(View view) {
        tv_title.setText(title);
        mPullRefreshView = (AbPullToRefreshView) view
                .findViewById(R.id.mPullRefreshView);
        mPullRefreshView.setOnHeaderRefreshListener(this);
        mPullRefreshView.setOnFooterLoadListener(this);
        gv_video = (GridView) view
                .findViewById(R.id.gv_video);
        adapter = new VideoCatagoryListAdapter(this, mList,
                R.layout.grid_item_video);
        gv_video.setAdapter(adapter);
        gv_video.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(VideoCatagoryListActivity.this, VideoDetailActivity.class);
                // The adapter shows mList itself, so the tapped position indexes the same item.
                intent.putExtra("videobean", mList.get(position));
                // isBuy is true only when the screen was opened from the collection.
                if (from == 2) {
                    intent.putExtra("isBuy", true);
                } else {
                    intent.putExtra("isBuy", false);
                }
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        getVideosList();
    }

    @Override
    protected void onErrorPagerClick() {
        // Retries with the current pageIndex and whatever flags are still set.
        getVideosList();
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // For example, with page 1 shown, pageIndex becomes 2 and pageCurrent=2 is requested, and
        // the new items are appended.
        isLoadMore = true;
        isRefresh = false;
        pageIndex++;
        getVideosList();
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        isLoadMore = false;
        isRefresh = true;
        // The list is cleared only when the response arrives, so old items stay visible while the
        // request runs.
        pageIndex = 1;
        getVideosList();
    }

    private void getVideosList() {
        HttpRequest httpRequest = new HttpRequest(VideoCatagoryListActivity.this,
                new HttpRequestCallback<String>() {
                    @Override
                    public void onResult(String result) {
                        // Resetting both flags here means a later plain call, such as a retry,
                        // appends rather than clears.
                        if (isRefresh) {
                            isRefresh = false;
                            isLoadMore = false;
                            mList.clear();
                            mPullRefreshView.onHeaderRefreshFinish();
                        }
                        if (isLoadMore) {
                            isRefresh = false;
                            isLoadMore = false;
                            mPullRefreshView.onFooterLoadFinish();
                        }
                        if (result == null) {
                            setErrorView();
                        }
                        try {
                            JSONObject obj = new JSONObject(result);
                            // The response must be an object whose "res" object holds "Listdates"
                            // as a string of JSON. A missing key throws, and the catch below shows
                            // the error view.
                            String Listdates = obj.getJSONObject("res")
                                    .getString("Listdates");
                            Gson gson = new Gson();
                            Type type = new TypeToken<List<LessonBean>>() {
                            }.getType();
                            // Gson returns null for null or empty input, which is why tempList is
                            // checked.
                            List<LessonBean> tempList = gson.fromJson(
                                    Listdates, type);
                            // the list was already cleared above on refresh; later pages are appended
                            if (tempList != null) {
                                mList.addAll(tempList);
                            }
                            // The check is on the combined list, so a later page that returns
                            // nothing still leaves the content view.
                            if (mList.size() > 0) {
                                setMyContentView();
                            } else {
                                setEmptyView();
                            }
                            adapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                            setErrorView();
                        }
                    }
                });
        // Any other from value sends no request.
        if (from == 0) {
            // For example, with vt_id 5 and page 2 the query is
            // "vt_type=5&pageCurrent=2&pageSize=" followed by StaticMember.DEFAULT_SIZE.
            httpRequest.get(AppDefs.GETVEDIO, "vt_type=" + vt_id
                    + "&pageCurrent=" + pageIndex + "&pageSize=" + StaticMember.DEFAULT_SIZE, false);
        } else if (from == 1) {
            // The raw keys are kept only if encoding throws. Java requires UTF-8 to be supported,
            // so encode succeeds.
            String encodedKeys = keys;
            try {
                encodedKeys = URLEncoder.encode(keys, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            httpRequest.get(AppDefs.SEARCHVEDIO, "keys=" + encodedKeys
                    + "&pageCurrent=" + pageIndex + "&pageSize=" + StaticMember.DEFAULT_SIZE, false);
        } else if (from == 2) {
            // Adds the user id from MainApp.theApp to the type and paging parameters.
            httpRequest.get(AppDefs.GETMYCOLLECTEDVEDIOBYTYPE, "vt_type="
                    + vt_id
                    + "&u_id="
                    + MainApp.theApp.userId
                    + "&pageCurrent=" + pageIndex + "&pageSize=" + StaticMember.DEFAULT_SIZE, false);
        }
    }
}
