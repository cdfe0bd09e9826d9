/*
 * Shows the video tab: a search bar, four category tabs and a list of lesson classes for the
 * chosen tab. Choosing a tab sets type and calls headRefresh, which calls getVideosList to replace
 * the whole list with the server's reply for that type. The list reloads on every onResume, and
 * load-more is turned off, so each request brings the full list. A search opens
 * VideoCatagoryListActivity with the keyword and does not change this list.
 */
package com.jalromex.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalromex.adapter.VideoListAdapter;
import com.jalromex.base.BaseListFragment;
import com.jalromex.bean.LessonClassBean;
import com.jalromex.httputils.HttpRequest;
import com.jalromex.httputils.HttpRequestCallback;
import com.jalromex.util.AppDefs;
import com.jalromex.zhaojiao.VideoCatagoryListActivity;
import com.jaltania.sc.zhaojiaoapp.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 视频
 */
public class FragmentVideoList extends BaseListFragment {


    private List<LessonClassBean> mList = new ArrayList<LessonClassBean>();
    private VideoListAdapter adapter;
    private View viewTop;
    private RadioGroup rg_type;
    /**
     * Selected tab number, from 1 to 4, sent as the type query parameter and compared with the
     * type captured when each request starts.
     */
    private int type = 1;

    private EditText et_content;// 搜索
    private Button bt_search;// 搜索
    
    @Override
    public void onResume() {
    	// Reloads every time the fragment comes back, so the list also refreshes after returning
    	// from a video screen.
    	super.onResume();
      	headRefresh();
    }
    
    @Override
    protected void initData() {
    }

    @Override
    protected void initView(View view) {
        tv_title.setText("视频");
        // Load-more is disabled because loadMore does nothing and each request returns the whole
        // list.
        mPullRefreshView.setLoadMoreEnable(false);
        // 初始化搜索布局
        viewTop = LayoutInflater.from(getActivity()).inflate(R.layout.list_top_video_search, null);
        et_content = (EditText)viewTop.findViewById(R.id.et_content);
        bt_search = (Button)viewTop.findViewById(R.id.bt_search);
        bt_search.setOnClickListener(this);
        // The search bar is placed in ll_top, outside the list, so it does not scroll with the
        // rows.
        ll_top.addView(viewTop);// 添加搜索栏
        adapter = new VideoListAdapter(getActivity(),mList,R.layout.list_item_video,0);
        listview.setAdapter(adapter);


        rg_type = (RadioGroup)view.findViewById(R.id.rg_type);
        rg_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The loading view is shown before the request, and the reply swaps it for
                // content, empty or error.
                setLoadingView();
                switch (checkedId){
                    case R.id.rb1:
                        type = 1;
                        headRefresh();
                        break;
                    case R.id.rb2:
                        type = 2;
                        headRefresh();
                        break;
                    case R.id.rb3:
                        type = 3;
                        headRefresh();
                        break;
                    case R.id.rb4:
                        type = 4;
                        headRefresh();
                        break;
                }
            }
        });
    }

    @Override
    protected void onErrorPagerClick() {
        headRefresh();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.bt_search:
                String key = et_content.getText().toString();
                // An empty keyword shows a prompt and opens nothing.
                if (TextUtils.isEmpty(key)){
                    Toast.makeText(getActivity(), "请输入关键词", Toast.LENGTH_SHORT).show();
                }else {
                    intent = new Intent(getActivity(), VideoCatagoryListActivity.class);
                    intent.putExtra("from", 1);
                    intent.putExtra("keys", key);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void headRefresh() {
        getVideosList();
    }

    @Override
    public void loadMore() {

    }



    private void getVideosList(){
        // Captures the tab at request time; for example, if tab 2 is picked while a tab 1 request
        // is still pending, the tab 1 reply finds type 2 and is ignored.
        final int reqType = type;
        HttpRequest httpRequest = new HttpRequest(getActivity(), new HttpRequestCallback<String>() {
            @Override
            public void onResult(String result) {
                // A reply for a tab that is no longer selected is dropped.
                if (reqType != type) return;
                mPullRefreshView.onHeaderRefreshFinish();
                if (result == null) {
                    setErrorView();
                    return;
                }
                try {
                    JSONObject json = new JSONObject(result);

                    String res = json.getString("res");
                    Gson gson = new Gson();
                    // This local Type shadows the int field only inside the try block; the
                    // stale-reply check above still reads the field.
                    Type type=new TypeToken<List<LessonClassBean> >(){}.getType();
                    List<LessonClassBean> tempList = gson.fromJson(res, type);

                    // A null parse result leaves the previous rows in place, while a non-null one
                    // replaces them completely.
                    if (tempList != null){
                        mList.clear();
                        mList.addAll(tempList);
                    }
                    adapter.notifyDataSetChanged();

                    // A reply with no items shows the empty view instead of a blank list.
                    if (mList.size() > 0){
                        setMyContentView();
                    }else {
                        setEmptyView();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    setErrorView();
                }

            }


        });
        httpRequest.get(AppDefs.GETVEDIOINDEX2, "type="+ type, false);
    }



}
