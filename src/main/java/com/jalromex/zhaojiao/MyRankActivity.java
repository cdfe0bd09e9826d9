/*
 * Shows the user's exam ranking, fetched once in initData: their average score, questions
 * answered, total questions, the site-wide top score, and their place as rank/users. The content
 * view is shown at once, and the text views are filled when the response arrives. Tapping the
 * top-bar "分享" text only builds a timestamped .png path under the external storage root in
 * shareimgurl.
 */
package com.jalromex.zhaojiao;

import android.os.Environment;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jalromex.base.BaseActivity;
import com.jalromex.httputils.HttpRequest;
import com.jalromex.httputils.HttpRequestCallback;
import com.jalromex.util.AppDefs;
import com.jaltania.sc.zhaojiaoapp.R;

import java.io.File;
import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class MyRankActivity extends BaseActivity
{

  private TextView tv_score;
  private TextView tv_timu_count;
  private TextView tv_timu_allcount;
  private TextView tv_max_score;
  private TextView tv_my_rank;
  private int maxavg;
  private int orders;
  private int zhentinums;
  private int avg;
  private int usernums;
  private int tinums;
  /**
   * Starts as the storage root plus a trailing separator; each share tap replaces it with a full
   * file path.
   */
  String shareimgurl = Environment.getExternalStorageDirectory().getPath() + File.separator;
  
  @Override
  public void onClick(View v)
  {
    switch (v.getId()) {
    case R.id.iv_left:
      finish();
      break;
    case R.id.tv_top_city:
       // "yyyyMMddHHmmss" gives a 14-digit name, so two taps within the same second produce the
       // same path.
       SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
       String format = formatter.format(System.currentTimeMillis());
       shareimgurl = Environment.getExternalStorageDirectory().getPath() + File.separator + format+".png";
      break;

    default:
      break;
    }
  }

  @Override
  protected int getLayoutId()
  {
    return R.layout.ac_exam_rank_layout;
  }

  @Override
  protected void initView(View view)
  {
    tv_top_city.setText("分享");
    tv_top_city.setVisibility(View.VISIBLE);
    
    tv_title.setText("考试排名");
    // The right icon is given the share image but stays invisible; the "分享" text view handles the
    // tap instead.
    iv_right.setVisibility(View.INVISIBLE);
    iv_right.setImageResource(R.drawable.icon_share);
    // Content shows before data arrives, so the layout's default texts appear until the response
    // fills them in.
    setMyContentView();
    tv_score = (TextView) view.findViewById(R.id.tv_score);
    tv_timu_count = (TextView) view.findViewById(R.id.tv_timu_count);
    tv_timu_allcount = (TextView) view.findViewById(R.id.tv_timu_allcount);
    tv_max_score = (TextView) view.findViewById(R.id.tv_max_score);
    tv_my_rank = (TextView) view.findViewById(R.id.tv_my_rank);
    tv_top_city.setOnClickListener(this);
  }

  @Override
  protected void initData()
  {
    getMyOrder();
  }

  @Override
  protected void onErrorPagerClick()
  {
  }

  private void getMyOrder()
  {
    HttpRequest httpRequest = new HttpRequest(this,
        new HttpRequestCallback<String>() {

          @Override
          public void onResult(String result)
          {
            if (result == null) {
              Toast.makeText(MyRankActivity.this, "网络不稳定", Toast.LENGTH_SHORT)
                  .show();
            }
            else {
              try {
                JSONObject json = new JSONObject(result);
                JSONObject res = json.getJSONObject("res");
                maxavg = res.getInt("maxavg");
                orders = res.getInt("orders");
                zhentinums = res.getInt("zhentinums");
                avg = res.getInt("avg");
                usernums = res.getInt("usernums");
                tinums = res.getInt("tinums");
                
                tv_score.setText(avg + "");
                tv_timu_count.setText("答题量  " + tinums);
                tv_timu_allcount.setText("总题量  " + zhentinums);
                tv_max_score.setText("全站最高分" + maxavg);
                // The rank shows as place over total users, for example orders 3 and usernums 120
                // give "3/120".
                tv_my_rank.setText(orders + "/" + usernums);

              } catch (JSONException e) {
                // A missing key stops parsing, and the views keep their layout text;
                // onErrorPagerClick offers no retry.
                e.printStackTrace();
              }

            }

          }
        });

    httpRequest.get(AppDefs.GETMYORDER, "u_id=" + MainApp.theApp.userId, true);

  }

}
