/*
 * Shows a paged customer list fetched from the server and opens an editor for a tapped entry.
 * onCreate first checks the saved user's isHshj value and finishes the screen when it is "2", then
 * wires up pull-to-refresh. onResume and each pull call getDatas, and the reply arrives in
 * onTaskComplete under the "getdata" token. The current_page and isLastPage fields are shared
 * between the refresh handlers and the reply handler: pull-up moves on a page only while
 * isLastPage is false, and pull-down steps back one page but not below 1.
 */
package com.fenvozo.www.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.fenvozo.www.R;
import com.fenvozo.www.adapter.KeHuManagerAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshSwipeListView;
import com.handmark.pulltorefresh.library.swipemenu.SwipeMenuCreator;
import com.handmark.pulltorefresh.library.swipemenu.SwipeMenuListView;
import com.miritix.www.activity.BaseActivity;
import com.miritix.www.interfaces.AsyncTaskCompleteListener;
import com.miritix.www.model.Constant;
import com.miritix.www.model.PermanentSavedObject;
import com.miritix.www.model.UserInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//客户管理
public class KeHuManagerActivity extends BaseActivity implements AsyncTaskCompleteListener<JSONObject>,AdapterView.OnItemClickListener{

	private Handler handler;
	private PullToRefreshSwipeListView mySwipeListView;
	private SwipeMenuListView listView;
	private KeHuManagerAdapter adapter;

	public static final String FLAG_KEY = "bundle_key";
	private static final String TOKEN = "getdata";

	private Bundle bundle;
	private Intent intent;

	private SwipeMenuCreator creator;

	private PermanentSavedObject permanentSavedObject = null;
	private String isHshj;
	/**
	 * Page number sent to the server; it starts at 1 and is moved only by the pull handlers.
	 */
	private int current_page = 1;//当前页
	/**
	 * Set by onTaskComplete when a reply holds fewer than Constant.Records rows or none; while
	 * true, pull-up shows a message instead of requesting another page.
	 */
	private boolean isLastPage = false;
	private String kehuid;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.fragment_kehumanager);
		super.onCreate(savedInstanceState);
		yanzhen();
		handler = new Handler();
		intent = new Intent();
		init();
	}

	@Override
	public void onResume() {
		// Refetches the current page each time the screen comes to the foreground, both on first
		// show and after returning from KeHuEditActivity.
		getDatas(current_page);
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/*验证是否为华商惠界号*/
	private void yanzhen() {
		permanentSavedObject = (PermanentSavedObject) spu.getInfo("info_user");
		if (permanentSavedObject != null) {
			UserInfo userInfo = permanentSavedObject.getUser();
			isHshj = userInfo.getIsHshj();
		}
		// isHshj stays null when no saved user exists, and "2".equals(null) is false, so only a
		// stored value of exactly "2" closes the screen.
		if("2".equals(isHshj)) {
			this.finish();
			wu.showMsg_By_ID("nolevel");
		}
		
	}

	private void init() {
		btn_back.setVisibility(View.VISIBLE);
		tv_title = (TextView) findViewById(R.id.titleaname);
		tv_title.setText(getResources().getString(R.string.kehuguanli1));

		mySwipeListView = (PullToRefreshSwipeListView) findViewById(R.id.kehumanagerlist_listview);

		mySwipeListView.setMode(PullToRefreshBase.Mode.BOTH);
		mySwipeListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<SwipeMenuListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<SwipeMenuListView> refreshView) {
				// The request waits Constant.DELAYMILLIS on the handler, and onRefreshComplete
				// runs right after the request is sent, not when the reply arrives.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						
						// Pull-down steps back one page, e.g. page 3 becomes 2, while page 1 stays
						// 1 and is simply reloaded.
						if(current_page != 1){
							current_page--;
						}
						getDatas(current_page);
						mySwipeListView.onRefreshComplete();
					}
				}, Constant.DELAYMILLIS);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<SwipeMenuListView> refreshView) {
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if(isLastPage){
							wu.showMsg_By_ID("arrive_buttom");//到达页底
						}else
						{
							current_page++;
							getDatas(current_page);
						}
						mySwipeListView.onRefreshComplete();
					}
				}, Constant.DELAYMILLIS);
			}

		});
		
		listView = mySwipeListView.getRefreshableView();	//获取可刷新的listView
		listView.setOnItemClickListener(this);
		
		adapter = KeHuManagerAdapter.newInstance(this);

	}

	@Override
	public void onTaskComplete(JSONObject result, String token) {
		JSONArray arrs = null;
		if (result != null) {
			try {
				if (result.getString("Success").equals(Constant.SUCCESS)) {
					if (token.equals(TOKEN)) {
						arrs = result.getJSONArray("Results");
						// A non-empty page replaces the adapter's whole list rather than appending
						// to it; an empty page leaves the shown rows as they were and only marks
						// the end.
						if (arrs.length() > 0) {
							adapter.setList(arrs);
							listView.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							// A short page means no more data: e.g. if Records were 10 and 7 rows
							// came back, isLastPage becomes true and the next pull-up only shows
							// the bottom message.
							if(arrs.length() < Constant.Records)
								isLastPage = true;
							else
								isLastPage = false;
						} else {
							isLastPage = true;
						}
					}
				} else {
					// On a failed reply the server's Message text is decoded and shown, whatever
					// the token.
					wu.showMsg_By_String(wu.decode2String(result.getString("Message")));
				}

			} catch (JSONException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}

	private void getDatas(int page) {
		params.clear();
		params.put("action", "ZoneAppGetCustomerList");
		params.put("mod", "ZoneAppInfo");
		params.put("ZoneMid", handInfo.getZoneMid());
		params.put("id", "-1");
		// The page sent is read from the current_page field, so callers must set that field before
		// calling.
		params.put("Page", current_page + "");
		params.put("Records", Constant.Records + "");
		httpRequestHelper.sendHTData2Server(this, TOKEN, params, true);

	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		bundle = new Bundle();
		// The list view's position counts the pull-to-refresh header, so one is subtracted to
		// reach the adapter row; the row's JSON text goes to the editor under FLAG_KEY.
		bundle.putString(FLAG_KEY, adapter.getItem(position - 1).toString()); //position-1 对应数据源
		intent.putExtras(bundle);
		intent.setClass(this, KeHuEditActivity.class);
		startActivity(intent);
		
	}

}
