/*
 * Lists the cities the server returns and hands the tapped one back to the caller as the extras
 * cityId and cityName, with RESULT_OK. getCitys refills the shared mList in place before
 * notifyDataSetChanged, and the item click reads that same list by position. A null or unparsable
 * reply shows the error view, and tapping that view sends the same request again.
 */
package com.jalromex.zhaojiao;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalromex.adapter.BaseCommonAdapter;
import com.jalromex.adapter.ViewHolder;
import com.jalromex.base.BaseActivity;
import com.jalromex.bean.CityBean;
import com.jalromex.httputils.HttpRequest;
import com.jalromex.httputils.HttpRequestCallback;
import com.jalromex.util.AppDefs;
import com.jaltania.sc.zhaojiaoapp.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择城市，返回 cityId 与 cityName
 */
public class CityListActivity extends BaseActivity {
	/**
	 * The adapter holds this exact list object, so it is cleared and refilled but never
	 * reassigned. Otherwise the adapter and the click listener would keep showing stale data.
	 */
	private List<CityBean> mList = new ArrayList<CityBean>();
	private BaseCommonAdapter<CityBean> adapter;

	@Override
	protected int getLayoutId() {
		return R.layout.ac_select_city_letter_layout;
	}

	@Override
	protected void initView(View view) {
		tv_title.setText("选择城市");
		ListView listView = (ListView) view.findViewById(R.id.country_lvcountry);
		adapter = new BaseCommonAdapter<CityBean>(this, mList, R.layout.list_item_city) {
			@Override
			public void convert(ViewHolder helper, CityBean item, int position) {
				TextView title = helper.getView(R.id.title);
				title.setText(item.getS_name());
			}
		};
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CityBean bean = mList.get(position);
				Intent data = new Intent();
				data.putExtra("cityId", bean.getS_id());
				data.putExtra("cityName", bean.getS_name());
				// The result is set before finish so that it is the one delivered to the starting
				// activity.
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}

	@Override
	protected void initData() {
		getCitys();
	}

	/**
	 * 获取所有城市
	 */
	private void getCitys() {
		HttpRequest httpRequest = new HttpRequest(this, new HttpRequestCallback<String>() {
			@Override
			public void onResult(String result) {
				if (result == null) {
					setErrorView();
				} else {
					try {
						String res = new JSONObject(result).getString("res");
						// Gson parses the res text as a JSON array of CityBean. A res of JSON null
						// yields a null list, which is handled below as an empty one.
						List<CityBean> tempList = new Gson().fromJson(res, new TypeToken<List<CityBean>>() {
						}.getType());
						mList.clear();
						if (tempList != null) {
							mList.addAll(tempList);
						}
						adapter.notifyDataSetChanged();
						// An empty array, or a null list, shows the empty view rather than a blank
						// list.
						if (mList.isEmpty()) {
							setEmptyView();
						} else {
							setMyContentView();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						setErrorView();
					}
				}
			}
		});
		httpRequest.get(AppDefs.GETALLCITYS, "", false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		}
	}

	@Override
	protected void onErrorPagerClick() {
		getCitys();
	}
}
