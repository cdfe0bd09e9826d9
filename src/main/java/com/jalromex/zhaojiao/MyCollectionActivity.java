/*
 * Shows the logged-in user's saved articles in a pull-to-refresh list, with a header that shows
 * the total count reported by the server. Both initData and a pull-down refresh call
 * getMyCollection. It posts the user id and token, parses the article array with Gson, and refills
 * mList in place so the adapter bound to that list sees the change. A long press opens a confirm
 * dialog that deletes one entry on the server and then removes it locally by position. The top-bar
 * "清空" button opens a second dialog that clears every entry.
 */
package com.jalromex.zhaojiao;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalromex.adapter.OrationAdapter;
import com.jalromex.base.BaseListActivity;
import com.jalromex.bean.OrationBean;
import com.jalromex.httputils.HttpRequest;
import com.jalromex.httputils.HttpRequestCallback;
import com.jalromex.util.AppDefs;
import com.jalromex.util.AppManager;
import com.jaltania.sc.zhaojiaoapp.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCollectionActivity extends BaseListActivity
{

  /**
   * The adapter is built on this exact list instance, so every loader clears and refills it
   * instead of assigning a new list; otherwise the adapter would keep showing stale data.
   */
  private List<OrationBean> mList = new ArrayList<OrationBean>();
  private OrationAdapter adapter;
  private View listTopView;
  private TextView tv_desc;
  private TextView tv_count;
  /**
   * Set only by headRefresh and reset by the next getMyCollection response, which then stops the
   * header spinner; the first load from initData leaves it false.
   */
  private boolean refresh;
  private AlertDialog dialog;
  private AlertDialog dialog2;

  @Override
  public void headRefresh()
  {
    refresh = true;
    getMyCollection();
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
      AppManager.getAppManager().finishActivity(this);
      break;
    case R.id.tv_top_city:
      initDeleteDialog2();
      break;

    default:
      break;
    }
  }

  @Override
  protected void initMyView()
  {
    
    tv_top_city.setText("清空");
    tv_top_city.setVisibility(View.VISIBLE);
    tv_top_city.setOnClickListener(this);
    
    tv_title.setText("我的收藏");
    // Load-more is disabled, so the whole collection comes back in one request and loadMore has
    // nothing to do.
    mPullRefreshView.setLoadMoreEnable(false);
    listTopView = LayoutInflater.from(this).inflate(R.layout.list_my_top, null);
    tv_desc = (TextView) listTopView.findViewById(R.id.tv_desc);
    tv_count = (TextView) listTopView.findViewById(R.id.tv_count);
    tv_desc.setText("我的收藏");
    ll_top.addView(listTopView);
    adapter = new OrationAdapter(this, mList, R.layout.list_item_oration);
    listview.setAdapter(adapter);
    listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
    {

      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position,
          long id)
      {
        Intent intent = new Intent(MyCollectionActivity.this,
            OrationDetailActivity.class);
        // The tapped bean is passed as an intent extra, which only compiles if OrationBean is
        // Serializable or Parcelable; position indexes mList directly because the top view sits in
        // ll_top, not in the list.
        intent.putExtra("OrationBean", mList.get(position));
        intent.putExtra("sharedid", "1");
        startActivity(intent);
      }
    });

    listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

      @Override
      public boolean onItemLongClick(AdapterView<?> parent, View view,
          int position, long id)
      {
        // Only the row position is captured here; the server item id is looked up from mList when
        // the user confirms.
        initDeleteDialog(0, position);

        // Returning true consumes the long press, so the normal item click does not also open the
        // detail screen.
        return true;

      }

    });

  }

  private void initDeleteDialog(final int id, final int position) {
    dialog = new AlertDialog.Builder(this).setTitle("温馨提示!")
        .setMessage("确定要删除该条资讯收藏吗？")
        .setNegativeButton("取消", new DialogInterface.OnClickListener() {

          @Override
          public void onClick(DialogInterface dialog, int which)
          {
            dialog.dismiss();
          }
        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {

          @Override
          public void onClick(DialogInterface dialog, int which)
          {
            // The same position is passed on so that a successful server delete removes exactly
            // this row from mList.
            removeMyCollect(MainApp.theApp.userId, position,
                mList.get(position).getI_id());
          }
        }).create();
    dialog.show();
  }
  private void initDeleteDialog2() {
    dialog2 = new AlertDialog.Builder(this).setTitle("温馨提示!")
        .setMessage("确定要清空该条资讯收藏吗？")
        .setNegativeButton("取消", new DialogInterface.OnClickListener() {

          @Override
          public void onClick(DialogInterface dialog, int which)
          {
            dialog.dismiss();
          }
        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {

          @Override
          public void onClick(DialogInterface dialog, int which)
          {
          	clearMyCollect(MainApp.theApp.userId);
          }
        }).create();
    dialog2.show();
  }
  @Override
  protected void initData()
  {
    getMyCollection();
  }

  @Override
  protected void onErrorPagerClick()
  {

  }

  private void getMyCollection()
  {
    HttpRequest httpRequest = new HttpRequest(this,
        new HttpRequestCallback<String>() {
          @Override
          public void onResult(String result)
          {
            // The spinner is finished before the null and parse checks, so it stops even when the
            // request fails.
            if (refresh) {
              refresh = false;
              mPullRefreshView.onHeaderRefreshFinish();
            }
            if (result == null) {
              setErrorView();
            }
            else {
              try {
                JSONObject json = new JSONObject(result);
                // "res" is read as a string and parsed a second time, which works whether it
                // arrives as a nested object or as an encoded JSON string.
                JSONObject res = new JSONObject(json.getString("res"));
                String collectList = res.getString("Listdates");
                int count = res.getInt("totalCount");
                // The header count comes from the server's totalCount, not from mList.size().
                tv_count.setText(count + "");
                Gson gson = new Gson();
                Type type = new TypeToken<List<OrationBean>>() {
                }.getType();
                List<OrationBean> tempList = gson.fromJson(collectList, type);
                // Gson returns null for null or empty input; in that case the previous entries are
                // kept rather than cleared.
                if (tempList != null) {
                  mList.clear();
                  mList.addAll(tempList);
                }
                // An empty array shows a toast, and the size check below then switches to the
                // empty view.
                if (tempList != null && tempList.size() == 0) {
					Toast.makeText(MyCollectionActivity.this, "没有更多收藏", Toast.LENGTH_SHORT).show();
				}
                adapter.notifyDataSetChanged();
                if (mList.size() > 0) {
                  setMyContentView();
                }
                else {
                  setEmptyView();
                }

              }
              catch (JSONException e) {
                e.printStackTrace();
                // A missing key or malformed JSON takes the same error page as a failed request.
                setErrorView();
              }
            }
          }

        });
    httpRequest.postForString(AppDefs.GETMYCOLLECT, new String[] { "u_id", "token" },
        new Object[] { MainApp.theApp.userId, MainApp.theApp.mLoginUtils.getUserToken() }, false);

  }
  
  	private void clearMyCollect(int uid) {
		HttpRequest httpRequest = new HttpRequest(this, new HttpRequestCallback<String>() {

			@Override
			public void onResult(String result) {
				try {
					
					// Clearing counts as a success only when "res" equals the string "2000"; any
					// other reply or a parse error shows the failure toast and leaves the list
					// untouched.
					if(result != null && "2000".equals(new JSONObject(result).getString("res"))){
						Toast.makeText(MyCollectionActivity.this, "我的收藏清除成功", 500).show();
						mList.clear();
						adapter.notifyDataSetChanged();
						tv_count.setText("0");
						setEmptyView();
					}else{
						Toast.makeText(MyCollectionActivity.this, "清空失败，请重新操作", 500).show();
					}
					
				} catch (JSONException e) {
					
					e.printStackTrace();
					Toast.makeText(MyCollectionActivity.this, "清空失败，请重新操作", 500).show();
				}
				
			}
		});
		
		httpRequest.get(AppDefs.CLEARMYCOLLECT, "u_id="+MainApp.theApp.userId, false);
	}
  	private void removeMyCollect(int uid, final int position, int iid) {
		HttpRequest httpRequest = new HttpRequest(this, new HttpRequestCallback<String>() {

			@Override
			public void onResult(String result) {
				try {
					
					// Unlike clearing, a single removal succeeds when "res" is the string "true".
					if(result != null && "true".equals(new JSONObject(result).getString("res"))){
						Toast.makeText(MyCollectionActivity.this, "取消关注成功", 500).show();
						mList.remove(position);
						adapter.notifyDataSetChanged();
						// After the local removal the count is recomputed from mList, so it drops
						// by one, for example from 5 to 4, with no reload.
						tv_count.setText(mList.size() + "");
						if (mList.size() == 0) {
							setEmptyView();
						}
					}else{
						Toast.makeText(MyCollectionActivity.this, "取消关注失败，请重新操作", 500).show();
					}
					
				} catch (JSONException e) {
					
					e.printStackTrace();
					Toast.makeText(MyCollectionActivity.this, "取消关注失败，请重新操作", 500).show();
				}
				
			}
		});
		
		httpRequest.get(AppDefs.REMOVECOLLECT, "u_id="+MainApp.theApp.userId+"&i_id="+iid, false);
	}

}
