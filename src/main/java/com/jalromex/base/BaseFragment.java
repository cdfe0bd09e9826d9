package com.jalromex.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalromex.view.MultiStateView;
import com.jaltania.sc.zhaojiaoapp.R;

/**
 * Fragment counterpart of BaseActivity: base_layout with the title bar and a multi-state
 * container, the subclass layout added into my_view.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
	protected View topView;
	protected TextView tv_title;
	protected MultiStateView mMultiStateView;
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 切换标签时复用已有的视图
		if (view == null) {
			view = inflater.inflate(R.layout.base_layout, null);
			initWedgit(view);
		} else {
			ViewGroup p = (ViewGroup) view.getParent();
			if (p != null) {
				p.removeView(view);
			}
		}
		return view;
	}

	private void initWedgit(View view) {
		topView = view.findViewById(R.id.top);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		view.findViewById(R.id.iv_left).setVisibility(View.GONE);
		view.findViewById(R.id.iv_right).setVisibility(View.GONE);
		mMultiStateView = (MultiStateView) view.findViewById(R.id.multiStateView);
		View errorView = mMultiStateView.getView(MultiStateView.ViewState.ERROR);
		errorView.findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
				onErrorPagerClick();
			}
		});
		LinearLayout my_view = (LinearLayout) view.findViewById(R.id.my_view);
		View childView = LayoutInflater.from(getActivity()).inflate(getLayoutId(), null);
		my_view.addView(childView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		initView(childView);
		initData();
	}

	protected abstract int getLayoutId();

	protected abstract void initView(View view);

	protected abstract void initData();

	protected abstract void onErrorPagerClick();
}
