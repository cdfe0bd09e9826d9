/*
 * Shows the user's chosen city, certificate and subject, plus a button that opens
 * SelectMyExamAndCityActivity to change them. getMyInfo runs in every onResume, so coming back
 * from the selection screen reloads the saved values from the server. A null reply shows a network
 * toast. A JSON error is only logged, and the text views keep whatever they showed before.
 */
package com.jalromex.zhaojiao;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.jalromex.base.BaseActivity;
import com.jalromex.httputils.HttpRequest;
import com.jalromex.httputils.HttpRequestCallback;
import com.jalromex.util.AppDefs;
import com.jalromex.view.MultiStateView;
import com.jaltania.sc.zhaojiaoapp.R;

import org.json.JSONException;
import org.json.JSONObject;

public class MyExamActivity extends BaseActivity
{

  private String u_city;
  private String u_exam;
  private String u_domain;

  private TextView tv_city;
  private TextView tv_zhengshu;
  private TextView tv_teck;
  private Button bt_change;

  @Override
  public void onClick(View v)
  {
    Intent intent = null;
    switch (v.getId()) {
    case R.id.iv_left:
      finish();
      break;
    case R.id.bt_change:
      intent = new Intent(this, SelectMyExamAndCityActivity.class);
      startActivity(intent);
      break;

    }
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    // Reloading here instead of in initData is what makes edits made on the selection screen
    // appear on return.
    getMyInfo();
  }

  @Override
  protected int getLayoutId()
  {

    return R.layout.ac_my_exam_layout;
  }

  @Override
  protected void initView(View view)
  {
    tv_title.setText("我的考试");
    bt_change = (Button) view.findViewById(R.id.bt_change);
    bt_change.setOnClickListener(this);
    // The content state is set right away; this screen never switches to a loading or error page.
    mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
    tv_city = (TextView) view.findViewById(R.id.tv_city);
    tv_zhengshu = (TextView) view.findViewById(R.id.tv_zhengshu);
    tv_teck = (TextView) view.findViewById(R.id.tv_teck);

  }

  /**
   * Empty because onResume already triggers the first load.
   */
  @Override
  protected void initData()
  {
  }

  @Override
  protected void onErrorPagerClick()
  {
  }

  private void getMyInfo()
  {
    HttpRequest httpRequest = new HttpRequest(this,
        new HttpRequestCallback<String>() {

          @Override
          public void onResult(String result)
          {
            if (result == null) {
              Toast.makeText(MyExamActivity.this, "网络不稳定", Toast.LENGTH_SHORT)
                  .show();
            }
            else {
              try {
                JSONObject json = new JSONObject(result);
                JSONObject res = json.getJSONObject("res");
                u_city = res.getString("u_city");
                u_exam = res.getString("u_exam");
                u_domain = res.getString("u_domain");
                // All three keys must be present; if any getString throws, none of the views are
                // updated.
                tv_city.setText(u_city);
                tv_zhengshu.setText(u_exam);
                tv_teck.setText(u_domain);

              }
              catch (JSONException e) {
                e.printStackTrace();
              }

            }

          }
        });

    httpRequest.get(AppDefs.GETMYINFO, "u_id=" + MainApp.theApp.userId, true);

  }

}
