/*
 * Shows a grid of city entries and a next arrow that opens SelectMyExamActivity. The grid's
 * adapter shares mList. initView attaches the adapter, then initData fills the list and notifies
 * the adapter.
 */
package com.jalromex.zhaojiao;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.jalromex.adapter.SelectCityAdapter;
import com.jalromex.base.BaseActivity;
import com.jalromex.bean.RegisterInfoBean;
import com.jalromex.view.MultiStateView;
import com.jaltania.sc.zhaojiaoapp.R;

import java.util.ArrayList;
import java.util.List;

public class SelectMyCityActivity extends BaseActivity {
    private ImageView iv_next;
    private GridView gv_select;
    private SelectCityAdapter adapter;
    /**
     * List shared with the adapter and filled in initData.
     */
    List<RegisterInfoBean> mList = new ArrayList<RegisterInfoBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_next:
                // Starts the next screen without finishing this one, so pressing back returns
                // here.
                Intent intent = new Intent(this, SelectMyExamActivity.class);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_select_city_layout;
    }

    @Override
    protected void initView(View view) {
        topView.setVisibility(View.GONE);
        mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
        iv_next = (ImageView) findViewById(R.id.iv_next);
        iv_next.setOnClickListener(this);
        gv_select = (GridView) findViewById(R.id.gv_select);
        adapter = new SelectCityAdapter(this, mList, R.layout.list_select_item);
        gv_select.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // Appends 13 entries, all titled with the same city name. Because entries are appended,
        // another call would duplicate them.
        for (int i = 0; i < 13; i++) {
            RegisterInfoBean bean = new RegisterInfoBean();
            bean.setTitle("苏州");
            mList.add(bean);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onErrorPagerClick() {

    }
}
