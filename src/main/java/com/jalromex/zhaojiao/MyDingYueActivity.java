/*
 * Lists the user's subscribed lessons, fetched in a single request with no paging. initData, a
 * pull-down refresh, and a tap on the error page all call getVideosList. It GETs by user id, puts
 * "totalCount" in the header, and refills mList from the "listdates" array. The adapter shares
 * that list, so mList is refilled in place and then notified.
 */
package com.jalromex.zhaojiao;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalromex.adapter.VideoListAdapter;
import com.jalromex.base.BaseListActivity;
import com.jalromex.bean.LessonClassBean;
import com.jalromex.httputils.HttpRequest;
import com.jalromex.httputils.HttpRequestCallback;
import com.jalromex.util.AppDefs;
import com.jaltania.sc.zhaojiaoapp.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyDingYueActivity extends BaseListActivity
{

  private List<LessonClassBean> mList = new ArrayList<LessonClassBean>();
  private VideoListAdapter adapter;
  private View listTopView;
  private TextView tv_count;
  /**
   * Kept only to be shown in the header; it is the server's total, not the number of parsed items.
   */
  private int totalCount;

  @Override
  public void headRefresh()
  {
    getVideosList();
  }

  @Override
  public void loadMore()
  {

  }

  @Override
  public void onClick(View v)
  {
    switch (v.getId()) {
    case R.id.iv_left:
      finish();
      break;

    default:
      break;
    }
  }

  @Override
  protected void initMyView()
  {
    tv_title.setText("我的订阅");
    mPullRefreshView.setLoadMoreEnable(false);
    listTopView = LayoutInflater.from(this).inflate(R.layout.list_my_top, null);
    tv_count = (TextView) listTopView.findViewById(R.id.tv_count);
    ll_top.addView(listTopView);
    adapter = new VideoListAdapter(this, mList, R.layout.list_item_video, 1);
    listview.setAdapter(adapter);
  }

  @Override
  protected void initData()
  {
    getVideosList();
  }

  @Override
  protected void onErrorPagerClick()
  {
    getVideosList();
  }

  private void getVideosList()
  {
    HttpRequest httpRequest = new HttpRequest(this,
        new HttpRequestCallback<String>() {

          @Override
          public void onResult(String result)
          {
            // The spinner is finished on every response, including the first load, where no
            // refresh is in progress.
            mPullRefreshView.onHeaderRefreshFinish();
            if (result == null) {
              setErrorView();
            }

            try {
              JSONObject res = new JSONObject(result).getJSONObject("res");
              totalCount = res.getInt("totalCount");
              tv_count.setText("" + totalCount);
              String listdates = res.getString("listdates");
              Gson gson = new Gson();
              Type type = new TypeToken<List<LessonClassBean>>() {
              }.getType();
              List<LessonClassBean> tempList = gson.fromJson(listdates, type);
              // If Gson returns null, the old entries stay on screen while the content view is
              // still shown.
              if (tempList != null) {
                mList.clear();
                mList.addAll(tempList);
              }
              setMyContentView();
              adapter.notifyDataSetChanged();
            } catch (Exception e) {
              e.printStackTrace();
              setErrorView();
            }

          }
        });

    httpRequest.get(AppDefs.GETMYVEDIOCOLLECT,
        "u_id=" + MainApp.theApp.userId, false);

  }

}
