/*
 * Shows the recruitment news tab: a sliding ad header above a paged, pull-to-refresh list of news
 * items, each opening a detail screen when tapped. initView builds the header and list; initData
 * loads the ads and then either resolves the current city's id from its name (getCityId then calls
 * getInfo) or refreshes directly with the saved city. headRefresh and loadMore choose the saved
 * city id when it is nonzero, else the resolved one, and share pageIndex with getInfo. getInfo
 * reads the base class flags isRefresh and isLoadMore to decide whether to replace or append rows
 * and which pull indicator to close.
 */
package com.jalromex.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalromex.adapter.OrationAdapter;
import com.jalromex.base.BaseListFragment;
import com.jalromex.bean.AdBean;
import com.jalromex.bean.OrationBean;
import com.jalromex.httputils.HttpRequest;
import com.jalromex.httputils.HttpRequestCallback;
import com.jalromex.util.AppDefs;
import com.jalromex.util.StaticMember;
import com.jalromex.view.ADView.AbSlidingPlayView;
import com.jalromex.zhaojiao.CityListActivity;
import com.jalromex.zhaojiao.MainApp;
import com.jalromex.zhaojiao.OrationDetailActivity;
import com.jalromex.zhaojiao.WebViewActivity;
import com.jaltania.sc.zhaojiaoapp.R;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 招教资讯
 */

public class FragmentOration extends BaseListFragment{

    /**
     * Carousel header added to the list; initView fills it with placeholder pages and getTopPic
     * later replaces them with the loaded ads.
     */
    private AbSlidingPlayView mSlidingPlayView = null;
    /**
     * Rows shown by the adapter; a refresh clears it before adding the new page, and a load-more
     * appends to it.
     */
    private List<OrationBean> mList = new ArrayList<OrationBean>();
    private List<AdBean> imgList = new ArrayList<AdBean>();
    private OrationAdapter adapter;
    /**
     * One-based page number sent as pageCurrent; headRefresh resets it to 1 and loadMore
     * increments it.
     */
    private int pageIndex = 1;
    private int width;

    /**
     * Needs listview to exist already, so it runs inside initView. The two pages show a bundled
     * image until getTopPic returns.
     */
    private void initAdView(){
        mSlidingPlayView = new AbSlidingPlayView(getActivity());

        final View mPlayView = LayoutInflater.from(getActivity()).inflate(R.layout.ad_view_item, null);
        ImageView mPlayImage= (ImageView)mPlayView.findViewById(R.id.mPlayImage);
        mPlayImage.setBackgroundResource(R.drawable.test_ad);
        mSlidingPlayView.addView(mPlayView);

        View mPlayView1 = LayoutInflater.from(getActivity()).inflate(R.layout.ad_view_item, null);
        ImageView mPlayImage1= (ImageView)mPlayView1.findViewById(R.id.mPlayImage);
        mPlayImage1.setBackgroundResource(R.drawable.test_ad);
        mSlidingPlayView.addView(mPlayView1);

        mSlidingPlayView.setNavHorizontalGravity(Gravity.CENTER_HORIZONTAL);

        width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        // The header height is 40% of the screen width, truncated to int; for example a
        // 1080-pixel-wide screen gives 432 pixels.
        mSlidingPlayView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int)(width * 0.40)));
        mSlidingPlayView.startPlay();
        // Adding the header shifts every list position by one, which is why the click handler
        // reads mList at position - 1.
        listview.addHeaderView(mSlidingPlayView);
        mSlidingPlayView.setParentListView(listview);
    }

    @Override
    protected void initData() {
        getTopPic();
        // A saved city id of 0 means the user has not picked a city, so the stored current city
        // name is used instead.
        if (MainApp.theApp.mLoginUtils.getSelectCityId() == 0){//城市未选择
            if (!TextUtils.isEmpty(MainApp.theApp.curCity)){
                // Drops the last character of the city name before lookup; a name of n characters
                // sends its first n - 1. If curCity is empty, nothing is requested here.
                String cname = MainApp.theApp.curCity.substring(0,MainApp.theApp.curCity.length() - 1);
                try {
                    // The name goes into the query string of getCityId, so it is URL-encoded as
                    // UTF-8 first.
                    cname = URLEncoder.encode(cname,"utf-8");
                    getCityId(cname);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }else {//城市选择了
    		headRefresh();
        }
    }

    @Override
    protected void initView(View view) {
        tv_title.setText("招聘资讯");
        // Tapping this label opens the city list through onClick.
        tv_top_city.setText(MainApp.theApp.mLoginUtils.getSelectCityName());
        tv_top_city.setVisibility(View.VISIBLE);
        iv_right.setVisibility(View.GONE);
        // 初始化广告轮播
        initAdView();

        adapter = new OrationAdapter(getActivity(), mList, R.layout.list_item_oration);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        	
        	@Override
        	public void onItemClick(AdapterView<?> parent, View view, int position,
        			long id) {
        		Intent intent = new Intent(getActivity(),OrationDetailActivity.class);
        		// Position 0 is the ad header, so list row 1 maps to mList index 0.
        		intent.putExtra("OrationBean", mList.get(position - 1));
                startActivity(intent);
        	
        	}
       
		});
    }

    /**
     * 获取招教资讯
     * @param
     */
    private void getInfo(int cityId){
        HttpRequest httpRequest = new HttpRequest(getActivity(), new HttpRequestCallback<String>() {
            @Override
            public void onResult(String result) {
                // 下拉刷新
                if(isRefresh){
                    // On a pull-down refresh the old rows are cleared before this page is added,
                    // so page 1 replaces the list instead of extending it.
                    isRefresh = false;
                    isLoadMore = false;
                    mList.clear();
                    mPullRefreshView.onHeaderRefreshFinish();
                }
                // 上拉加载更多
                if(isLoadMore){
                    isRefresh = false;
                    isLoadMore = false;
                    mPullRefreshView.onFooterLoadFinish();
                }
                // The pull indicators are closed above, before this check, so they stop even when
                // the request fails.
                if (result == null) {
                    setErrorView();
                    return;
                }else {
                    try {
                        JSONObject json = new JSONObject(result);



                        // The reply nests a JSON string under "res", whose "Listdates" field holds
                        // the item array that Gson maps to OrationBean objects.
                        String inf = new JSONObject(json.getString("res")).getString("Listdates");
                        Gson gson = new Gson();
                        Type type=new TypeToken<List<OrationBean> >(){}.getType();
                        List<OrationBean> tempList = gson.fromJson(inf, type);
                        if (tempList != null){
                            mList.addAll(tempList);
                        }
                        if (null != tempList){
                            // An empty page means the server has no more items; the rows already
                            // loaded stay in the list.
                            if (tempList.size() == 0){
                                Toast.makeText(getActivity(), "没有更多资讯", Toast.LENGTH_SHORT).show();
                            }

                        }

                        adapter.notifyDataSetChanged();
                        setMyContentView();


                    } catch (JSONException e) {
                        e.printStackTrace();
                        setErrorView();
                    }
                }

            }


        });
        // The page size is StaticMember.DEFAULT_SIZE, and u_id is the logged-in user id from
        // MainApp.
        httpRequest.get(AppDefs.GETINF, "i_cs_id=" + cityId + "&u_id=" + MainApp.theApp.userId + "&pageCurrent=" + pageIndex + "&pageSize=" + StaticMember.DEFAULT_SIZE, false);
    }

    /**
     * 获取广告图片
     */
    private void getTopPic(){
        HttpRequest httpRequest = new HttpRequest(getActivity(), new HttpRequestCallback<String>() {
            @Override
            public void onResult(String result) {
                // When the request fails, the placeholder pages from initAdView stay in place.
                if (result != null) {
                    try {
                        JSONObject json = new JSONObject(result);
                        JSONObject res = json.getJSONObject("res");
                        imgList.clear();
                        // 1
						String s_pic = res.getString("s_pic");
						String s_pic_info = res.getString("s_pic_info");
						AdBean bean = new AdBean(s_pic, s_pic_info);
						imgList.add(bean);
                        // 2
						String s_pic1 = res.getString("s_pic1");
						String s_pic1_info = res.getString("s_pic1_info");
						AdBean bean1 = new AdBean(s_pic1, s_pic1_info);
						imgList.add(bean1);
                        // 3
						String s_pic2 = res.getString("s_pic2");
						String s_pic2_info = res.getString("s_pic2_info");
						AdBean bean2 = new AdBean(s_pic2, s_pic2_info);
						imgList.add(bean2);
                        // Reached only after all three picture keys are read, so a missing key
                        // throws first and leaves the placeholders untouched.
                        mSlidingPlayView.removeAllViews();
                        for (final AdBean abbean : imgList){
                            View mPlayView = LayoutInflater.from(getActivity()).inflate(R.layout.ad_view_item, null);
                            ImageView mPlayImage= (ImageView)mPlayView.findViewById(R.id.mPlayImage);
                            // Each ad page loads its image from its URL and opens the ad's content
                            // in WebViewActivity when tapped.
                            MainApp.theApp.mImageLoader.displayImage(abbean.getUrl(), mPlayImage, MainApp.theApp.options);
                            mPlayImage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(getActivity(),WebViewActivity.class);
                                    intent.putExtra("from",1);
                                    intent.putExtra("content",abbean.getContent());
                                    intent.putExtra("title","广告详情");
                                    startActivity(intent);
                                }
                            });
                            mSlidingPlayView.addView(mPlayView);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });
        httpRequest.get(AppDefs.GETTOPPIC, "", false);
    }

    /**
     * 获取城市对应id
     */
    public void getCityId(String cname){
        HttpRequest httpRequest = new HttpRequest(getActivity(), new HttpRequestCallback<String>() {
            @Override
            public void onResult(String result) {
                if (result != null) {
                    try {
                        JSONObject json = new JSONObject(result);
                        // "res" is the numeric id for the city name; it is stored on MainApp so
                        // headRefresh and loadMore can reuse it.
                        int cityId = json.getInt("res");
                        MainApp.theApp.curCityId = cityId;
                        tv_top_city.setText(MainApp.theApp.curCity.substring(0,MainApp.theApp.curCity.length() - 1));
                        // Setting isRefresh makes getInfo clear the list and close the header
                        // indicator when its reply arrives.
                        isRefresh = true;
                        isLoadMore = false;
                        getInfo(MainApp.theApp.curCityId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        httpRequest.get(AppDefs.GETCIDBYCNAME, "sname=" + cname, false);
    }

    @Override
    public void headRefresh() {
        pageIndex = 1;
        // Same city choice as initData: the saved id when it is nonzero, otherwise the id found by
        // getCityId.
        if (MainApp.theApp.mLoginUtils.getSelectCityId() == 0){
            getInfo(MainApp.theApp.curCityId);
        }else {
            getInfo(MainApp.theApp.mLoginUtils.getSelectCityId());
        }
    }

    @Override
    public void loadMore() {
        // Moves to the next page; for example after page 1 the request asks for pageCurrent=2, and
        // the results are appended because isRefresh is false.
        pageIndex++;
        if (MainApp.theApp.mLoginUtils.getSelectCityId() == 0){
            getInfo(MainApp.theApp.curCityId);
        }else {
            getInfo(MainApp.theApp.mLoginUtils.getSelectCityId());
        }
    }

    @Override
    protected void onErrorPagerClick() {
        headRefresh();
    }

    /**
     * 切换城市
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_top_city:
            Intent intent = new Intent(getActivity(), CityListActivity.class);
            // The request code is matched in onActivityResult.
            startActivityForResult(intent, StaticMember.SELECT_CITY);
            break;
        default:
            break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case StaticMember.SELECT_CITY:
                // Only a confirmed selection with data changes the city; a cancelled picker leaves
                // everything as it was.
                if (resultCode == getActivity().RESULT_OK && data != null){
                    int cityId = data.getIntExtra("cityId", 0);
                    String cityName = data.getStringExtra("cityName");
                    // Saving the choice makes the saved id nonzero, so later refreshes use this
                    // city instead of curCityId.
                    MainApp.theApp.mLoginUtils.saveSelectCity(cityId,cityName);
                    tv_top_city.setText(cityName);
                    // The list is emptied and the loading view shown before page 1 of the new city
                    // is requested.
                    mList.clear();
                    setLoadingView();
                    pageIndex = 1;
                    getInfo(cityId);
                }
                break;
            default:
                break;
        }
    }

}
