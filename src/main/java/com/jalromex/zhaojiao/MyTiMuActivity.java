/*
 * Shows the user's two question lists in one ListView: the wrong-answer book (from == 1, loaded
 * first by initData) and the collected questions (from == 2). Each list has its own backing list
 * and CollectionTimuAdapter, so switching tabs reuses rows already fetched. getTimu and
 * getErrorTimu fetch the page named by pageIndex. The pull callbacks set isRefresh or isLoadMore
 * first, and each response handler uses those flags to clear or append and to end the matching
 * pull animation. Tapping a row opens MoniTiMuActivityOne, long-pressing deletes one entry after
 * confirmation, and the top-right button clears the current list on the server and locally.
 */
package com.jalromex.zhaojiao;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalromex.adapter.CollectionTimuAdapter;
import com.jalromex.base.BaseActivity;
import com.jalromex.bean.TiMuBean;
import com.jalromex.httputils.HttpRequest;
import com.jalromex.httputils.HttpRequestCallback;
import com.jalromex.util.AppDefs;
import com.jalromex.util.StaticMember;
import com.jalromex.view.MultiStateView;
import com.jalromex.views.pulllistview.AbPullToRefreshView;
import com.jaltania.sc.zhaojiaoapp.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyTiMuActivity extends BaseActivity implements
		AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {
	
	private TextView tv_show_answer,tv_show_test,tv_collection;
	private MultiStateView mMultiStateView;
	private ListView listview;
	private AbPullToRefreshView mPullRefreshView;
	private CollectionTimuAdapter adapter;
	/**
	 * Selects which list the screen is on: 1 for the wrong-answer book, 2 for the collection.
	 * Titles, clicks, paging, deletion and clearing all branch on it, and it starts at 1 to match
	 * the first load in initData.
	 */
	private int from=1;
	/**
	 * One-based page sent as pageCurrent. Header refresh and a tab switch to an empty list reset
	 * it to 1, and footer load increments it before fetching, so two footer loads after a refresh
	 * request page 3.
	 */
	private int pageIndex=1;
	/**
	 * Collected questions behind adapter, filled by getTimu.
	 */
	private List<TiMuBean> mList=new ArrayList<TiMuBean>();
	/**
	 * Wrong-answer questions behind errorAdapter, filled from both groups in getErrorTimu.
	 */
	private List<TiMuBean> mErrorList=new ArrayList<TiMuBean>();
	/**
	 * Set by onHeaderRefresh so the next response clears the list before appending; every response
	 * handler resets both flags.
	 */
	private boolean isRefresh;
	/**
	 * Set by onFooterLoad so the next response appends to the list and ends the footer animation.
	 */
	private boolean isLoadMore;
	private CollectionTimuAdapter errorAdapter;
	private AlertDialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Turns the top-right header view into the clear-all button handled as R.id.tv_top_city in
		// onClick; it is touched only after super.onCreate returns.
		tv_top_city.setText("清空");
		tv_top_city.setVisibility(View.VISIBLE);
		tv_top_city.setOnClickListener(this);
	}
	@Override
    public void onClick(View v) {
	        switch (v.getId()) {
	            // Switches to the collection. A list fetched earlier is shown again without a
	            // request; an empty one starts a fetch from page 1.
	            case R.id.tv_collection:
	            	from=2;
	            	tv_title.setText("我的收藏本");
	            	if(mList.size()>0){
	            		listview.setAdapter(adapter);
	            		mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
	            	}else{
	            		pageIndex=1;
	            		getTimu();
	            	}
	                
	                break;
	            // Switches back to the wrong-answer book with the same reuse-or-fetch rule.
	            case R.id.tv_show_answer:
	            	from=1;
	            	tv_title.setText("我的错题本");
	            	if(mErrorList.size()>0){
	            		listview.setAdapter(errorAdapter);
	            		mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
	            	}else{
	            		pageIndex=1;
	            		getErrorTimu();
	            	}
	                
	                break;
	            case R.id.iv_left:
	            	finish();
	                break;
	            // Clears every entry of whichever list from currently selects.
	            case R.id.tv_top_city:
	            	deleteall(MainApp.theApp.userId);
	                break;
	          
	        }
	    }
	@Override
	protected int getLayoutId() {
		return R.layout.ac_my_timu_layout;
	}

	@Override
	protected void initView(View view) {
		setMyContentView();
		if(from==1){
			 tv_title.setText("我的错题本");
		}else if(from==2){
			 tv_title.setText("我的收藏本");
		}
       
		  mMultiStateView=(MultiStateView) view.findViewById(R.id.multiStateView);
	      // The retry button in the error state shows the loading view and runs a header refresh,
	      // which reloads page 1 of the current list.
	      mMultiStateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {

	  		@Override
	  		public void onClick(View v) {
	  			 mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
	  	         onHeaderRefresh(mPullRefreshView);
	  		}
	  	});

			mPullRefreshView = (AbPullToRefreshView) view
					.findViewById(R.id.mPullRefreshView);
			mPullRefreshView.setOnHeaderRefreshListener(this);
			mPullRefreshView.setOnFooterLoadListener(this);
		ll_top=(LinearLayout) view.findViewById(R.id.ll_top);
		listview = (ListView) view.findViewById(R.id.listview);
		// Each list gets its own adapter, so a tab switch only swaps the ListView's adapter and
		// keeps fetched rows.
		adapter=new CollectionTimuAdapter(this, mList, R.layout.list_item_collection_timu);
		errorAdapter=new CollectionTimuAdapter(this, mErrorList, R.layout.list_item_collection_timu);
		tv_show_answer=(TextView) view.findViewById(R.id.tv_show_answer);
		tv_show_test=(TextView) view.findViewById(R.id.tv_show_test);
		tv_collection=(TextView) view.findViewById(R.id.tv_collection);
		tv_show_answer.setOnClickListener(this);
		tv_show_test.setOnClickListener(this);
		tv_collection.setOnClickListener(this);
		// Reads the tapped row from whichever list from selects; position indexes that list
		// directly, so the adapter currently set must be the one backed by that list.
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(from==1){
					Intent in=new Intent(MyTiMuActivity.this,MoniTiMuActivityOne.class);
					 Bundle bu = new Bundle();
				        bu.putString("title", mErrorList.get(position).getZt_content());
				        bu.putString("answer", mErrorList.get(position).getZt_answer());
				        bu.putInt("id", mErrorList.get(position).getZt_id());
				        bu.putString("choice_a", mErrorList.get(position).getZt_choic_a());
				        bu.putString("choice_b", mErrorList.get(position).getZt_choic_b());
				        bu.putString("choice_c", mErrorList.get(position).getZt_choic_c());
				        bu.putString("choice_d", mErrorList.get(position).getZt_choic_d());
				        // No fifth option is carried, so choice_e is always an empty string.
				        bu.putString("choice_e", "");
				        in.putExtras(bu);
					startActivity(in);
				}else if(from==2){
					Intent in=new Intent(MyTiMuActivity.this,MoniTiMuActivityOne.class);
					 Bundle bu = new Bundle();
				        bu.putString("title", mList.get(position).getZt_content());
				        bu.putString("answer", mList.get(position).getZt_answer());
				        bu.putInt("id", mList.get(position).getZt_id());
				        bu.putString("choice_a", mList.get(position).getZt_choic_a());
				        bu.putString("choice_b", mList.get(position).getZt_choic_b());
				        bu.putString("choice_c", mList.get(position).getZt_choic_c());
				        bu.putString("choice_d", mList.get(position).getZt_choic_d());
				        bu.putString("choice_e", "");
				        in.putExtras(bu);
					startActivity(in);
				}
				
			}
			
		});
		 // Takes the question id from the current list and asks for confirmation. Returning true
		 // consumes the long press, so no item click follows it.
		 listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Stays 0 only when from is neither 1 nor 2.
					int id2 = 0;
					if(from==1){
						id2=mErrorList.get(position).getZt_id();
					}else if(from==2){
						id2=mList.get(position).getZt_id();
					}
					initDeleteDialog(id2,position);
					return true;
				}
			});
	}

	  /**
	   * Builds and shows a confirmation dialog whose message depends on from. Only the positive
	   * button calls delete, passing the id and row position captured at long-press time.
	   */
	  private void initDeleteDialog(final int id,final int position) {
          String msg="";
          if(from==1){
        	  msg="是否删除错题?";
          }else if(from==2){
        	  msg="是否取消该收藏?";
          }
      dialog=new AlertDialog.Builder(this)
              .setTitle("温馨提示!")
              .setMessage(msg)
              .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                      dialog.dismiss();
                  }
              })
              .setPositiveButton("确定",new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                      delete(id,position);
                      dialog.dismiss();
                  }
              })
              .create();

              dialog.show();
  }

	@Override
	protected void initData() {
		 // The wrong-answer book is the starting view, so only its first page loads on start.
		 getErrorTimu();
	}

	/**
	 * Fetches one page of collected questions for the current user and pageIndex. A refresh
	 * response clears mList first and a load-more response appends. Either one ends its pull
	 * animation before the result is even checked.
	 */
	private void getTimu() {
		HttpRequest httpRequest = new HttpRequest(MyTiMuActivity.this,
                new HttpRequestCallback<String>() {

                    @Override
                    public void onResult(String result) {
                        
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
                        // A null result shows the error state. The flags were already reset above,
                        // so the next gesture starts clean.
                        if (result == null) {
                            mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
                        } else {
                        	try {
                                    // Expects res.Listdates to hold a JSON array string that Gson
                                    // turns into TiMuBean objects. A missing res or Listdates
                                    // throws JSONException and shows the error state.
                                    JSONObject json=new JSONObject(result);
                                    JSONObject res=json.getJSONObject("res");
                                    String Listdates=res.getString("Listdates");
                                    Gson gson=new Gson();
        			                Type type = new TypeToken<List<TiMuBean>>(){}.getType();
        			                List<TiMuBean> tempList=gson.fromJson(Listdates,type);
        			                if (tempList != null) {
        									mList.addAll(tempList);
        								}
        			                // The state follows the total list size, not the page, so an
        			                // empty later page still shows earlier rows.
        			                if(mList.size()>0){
        			                	 mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
        			                }else{
        			                	 mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
        			                }
        			                // Setting the adapter here puts the collection on screen once
        			                // its data arrives, even when another adapter was showing.
        			                listview.setAdapter(adapter);
        			                adapter.notifyDataSetChanged();
                            } catch (JSONException e) {
                            	
                                e.printStackTrace();
                                mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
                            }
                        }

                    }
                });
        // Query string is built by hand from u_id, pageCurrent taken from pageIndex, and pageSize
        // taken from StaticMember.DEFAULT_SIZE.
        httpRequest.get(AppDefs.ZHENTIGETMYCOLLECT,"u_id="+MainApp.theApp.userId+"&pageCurrent="+pageIndex+"&pageSize="+StaticMember.DEFAULT_SIZE,
               false);
	}


	/**
	 * Left empty; retry goes through the retry button wired in initView.
	 */
	@Override
	protected void onErrorPagerClick() {
		
	}


	/**
	 * Same flow as getTimu for the wrong-answer book, except res holds two groups, moni and
	 * zhenti, each with its own Listdates. They are appended to mErrorList in that order and are
	 * both requested with the same page number.
	 */
	private void getErrorTimu() {
		HttpRequest httpRequest = new HttpRequest(MyTiMuActivity.this,
                new HttpRequestCallback<String>() {

                    @Override
                    public void onResult(String result) {
                        
                        if (isRefresh) {
                			isRefresh = false;
                			isLoadMore = false;
                			mErrorList.clear();
                			mPullRefreshView.onHeaderRefreshFinish();
                		}
                		if (isLoadMore) {
                			isRefresh = false;
                			isLoadMore = false;
                			mPullRefreshView.onFooterLoadFinish();
                		}
                        if (result == null) {
                            mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
                        } else {
                        	try {
                                    JSONObject json=new JSONObject(result);
                                    JSONObject res=json.getJSONObject("res");
                                    // wrong answers come in two groups: mock tests and past exams
                                    String Listdates=res.getJSONObject("moni").getString("Listdates");
                                    Gson gson=new Gson();
        			                Type type = new TypeToken<List<TiMuBean>>(){}.getType();
        			                List<TiMuBean> tempList=gson.fromJson(Listdates,type);
        			                if (tempList != null) {
        									mErrorList.addAll(tempList);
        								}
        			                // If zhenti is missing, the moni rows added above stay in
        			                // mErrorList and the catch shows the error state.
        			                String zhentiListdates=res.getJSONObject("zhenti").getString("Listdates");
        			                List<TiMuBean> zhentitempList=gson.fromJson(zhentiListdates,type);
        			                if (zhentitempList != null) {
        									mErrorList.addAll(zhentitempList);
        								}
        			                if(mErrorList.size()>0){
        			                	 mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
        			                }else{
        			                	 mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
        			                }
        			                // Both groups share errorAdapter, so rows from the two sources
        			                // appear in one list.
        			                listview.setAdapter(errorAdapter);
        			                errorAdapter.notifyDataSetChanged();
                            } catch (JSONException e) {
                            	
                                e.printStackTrace();
                                mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
                            }
                        }

                    }
                });
        httpRequest.get(AppDefs.SHOWWRONGTEST,"u_id="+MainApp.theApp.userId+"&pageCurrent="+pageIndex+"&pageSize="+StaticMember.DEFAULT_SIZE,
               false);
	}

	/**
	 * Advances to the next page and fetches it for the current list; with isLoadMore set the
	 * response appends, so pageIndex 1 becomes 2 and page 2 follows the existing rows.
	 */
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		isLoadMore=true;
		isRefresh=false;
		pageIndex++;
		if(from==1){
			getErrorTimu();
		}else if(from==2){
			getTimu();
		}
		
	}

	/**
	 * Restarts at page 1 with isRefresh set, so the response replaces the current list instead of
	 * appending.
	 */
	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		isLoadMore=false;
		isRefresh=true;
		pageIndex=1;
		if(from==1){
			getErrorTimu();
		}else if(from==2){
			getTimu();
		}
	}
	/**
	 * Removes one entry on the server and, on success, drops the row at position from the current
	 * list. The wrong-answer book sends a GET with w_id and u_id and expects a boolean res. The
	 * collection sends a POST of zc_id, u_id and the login token and expects res equal to "OK".
	 * from is read both when sending and when the reply arrives.
	 */
	private void delete(final int id,final int position){
		  HttpRequest httpRequest = new HttpRequest(this,
	              new HttpRequestCallback<String>() {
	                  @Override
	                  public void onResult(String result) {

	                      // A null result only shows a toast; the list is left as is.
	                      if (result == null) {
	                          Toast.makeText(MyTiMuActivity.this, "网络不稳定", Toast.LENGTH_SHORT).show();
	                      } else {
	                          try {
	                              JSONObject json = new JSONObject(result);
	                              if(from==1){
	                            	  boolean res = json.getBoolean("res");
			                        	  if (res) {
			                                  Toast.makeText(MyTiMuActivity.this, "取消成功！", Toast.LENGTH_SHORT).show();
			                                  mErrorList.remove(position);
			                                  errorAdapter.notifyDataSetChanged();

			                              } else {
			                                  Toast.makeText(MyTiMuActivity.this, "取消失败！", Toast.LENGTH_SHORT).show();
			                              }
	                              }else if(from==2){
	                            	  String res = json.getString("res");
			                        	  if ("OK".equals(res)) {
			                                  Toast.makeText(MyTiMuActivity.this, "取消成功！", Toast.LENGTH_SHORT).show();
			                                  mList.remove(position);
			                                  adapter.notifyDataSetChanged();

			                              } else {
			                                  Toast.makeText(MyTiMuActivity.this, "取消失败！", Toast.LENGTH_SHORT).show();
			                              }
	                              }

	                          } catch (JSONException e) {
	                              // A reply that is not JSON, or whose res has another type, is
	                              // logged and leaves the list unchanged.
	                              e.printStackTrace();
	                          }

	                      }

	                  }
	              });
	                  if(from==2){
	                	  httpRequest.postForString(AppDefs.CANCELCOLLECT, new String[] { "zc_id", "u_id", "token" },
	                			  new Object[] { id, MainApp.theApp.userId, MainApp.theApp.mLoginUtils.getUserToken() }, true);
	                  }else if(from==1){
	                	  httpRequest.get(AppDefs.DELETEWRONGBOOK, "w_id=" + id + "&u_id=" + MainApp.theApp.userId, true);
	                  }
	}
	/**
	 * Clears the whole current list on the server for user uid. When res is the string "2000", the
	 * local list is emptied too; any other value keeps the rows and shows a failure toast.
	 */
	private void deleteall(int uid){
		  HttpRequest httpRequest = new HttpRequest(this,
	              new HttpRequestCallback<String>() {
	                  @Override
	                  public void onResult(String result) {

	                      if (result == null) {
	                          Toast.makeText(MyTiMuActivity.this, "网络不稳定", Toast.LENGTH_SHORT).show();
	                      } else {
	                          try {
	                              JSONObject json = new JSONObject(result);
	                              if(from==1){
	                            	  String res = json.getString("res");
	                            	  if("2000".equals(res)){
			                        		  mErrorList.clear();
			                        		  errorAdapter.notifyDataSetChanged();
			                                  Toast.makeText(MyTiMuActivity.this, "错题本清空成功！", Toast.LENGTH_SHORT).show();
	                                  }else{
	                                	  Toast.makeText(MyTiMuActivity.this, "错题本清空失败！", Toast.LENGTH_SHORT).show();
	                                  }
	                              }else if(from==2){
	                            	  String res = json.getString("res");
	                            	  if("2000".equals(res)){
			                        		  mList.clear();
			                        		  adapter.notifyDataSetChanged();
			                                  Toast.makeText(MyTiMuActivity.this, "收藏题目清空成功！", Toast.LENGTH_SHORT).show();
	                                  }else{
	                                	  Toast.makeText(MyTiMuActivity.this, "收藏题目清空失败！", Toast.LENGTH_SHORT).show();
	                                  }

			                             

	                              }

	                          } catch (JSONException e) {
	                              e.printStackTrace();
	                          }

	                      }

	                  }
	              });
	                  // The collection uses zhenticlear and the wrong-answer book uses
	                  // clearwrongbook; both send only u_id.
	                  if(from==2){
				        		  httpRequest.get(AppDefs.zhenticlear, "u_id="+uid, true);
	                  }else if(from==1){
				        		  httpRequest.get(AppDefs.clearwrongbook, "u_id="+uid, true);
	                  }
	}
}
