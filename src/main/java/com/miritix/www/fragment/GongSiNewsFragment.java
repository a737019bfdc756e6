/*
 * Shows a paged list of news from the server in a pull-to-refresh list, one page at a time.
 * Pulling down steps page back, pulling up steps it forward, and both send GetMemberNewsList with
 * the current page. Replies come back to onTaskComplete under GET_NEWS, which hands the array to
 * the adapter and sets isLastPage from its size. Tapping a row opens NewsDetailActivity with that
 * item's id.
 */
package com.miritix.www.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.miritix.www.R;
import com.miritix.www.activity.NewsDetailActivity;
import com.miritix.www.adapter.NewsAdapter;
import com.miritix.www.interfaces.AsyncTaskCompleteListener;
import com.miritix.www.model.Constant;
import com.miritix.www.model.MyRunnable;
import com.miritix.www.model.PermanentSavedObject;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GongSiNewsFragment extends BaseFramgent implements AsyncTaskCompleteListener<JSONObject>, PullToRefreshBase.OnRefreshListener2<ListView>,
		AdapterView.OnItemClickListener {
	private static final String GET_INTRODUCE = "getintroduce";
	private static final String GET_NEWS = "getnews";
	private WebView webView;
	private final static String TAG = "GongSiJieShaoFragment";
	private View view;
	private PullToRefreshListView mPullToRefresh;
	private ListView mListView = null;
	private NewsAdapter mNewsAdapter;
	/**
	 * One-based page number sent as "Page"; moved by the pull handlers and never below 1.
	 */
	private int page = 1;
	/**
	 * Set when a reply holds fewer than Constant.Records items; while true, pulling up sends no
	 * request.
	 */
	private boolean isLastPage = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_gongsixinwen, null);
		initView(view);
		// Loads the current page as soon as the view exists.
		GetMemberNewsList();
		return view;
	}

	private void initView(View view) {
		webView = (WebView) view.findViewById(R.id.webView_gongsijianjie);
		// The title view is found in the host activity's layout, not in this fragment's view.
		tv_title = (TextView) getActivity().findViewById(R.id.titleaname);
		tv_title.setText(getResources().getString(R.string.gongsixinwen));
		initPullView();
	}

	/**
	 * 初始化PullToRefreshListView
	 */
	private void initPullView() {
		// Reads the field view, so onCreateView must assign it before calling initView.
		mPullToRefresh = (PullToRefreshListView) view.findViewById(R.id.news_listview);
		mListView = mPullToRefresh.getRefreshableView();
		mPullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
		mPullToRefresh.setOnRefreshListener(this);
		mListView.setOnItemClickListener(this);
		mNewsAdapter = new NewsAdapter(getActivity());
		mListView.setAdapter(mNewsAdapter);

	}

	/**
	 * 列表点击事件
	 * 
	 * @param parent
	 * @param view
	 * @param position
	 * @param id
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {

			// The adapter index is the list position minus one, so the first data row is expected
			// at list position 1.
			JSONObject json = (JSONObject) mNewsAdapter.getItem(position - 1);
			Bundle bundle = new Bundle();
			bundle.putString("GongGaoId", json.getString("id"));
			Intent i = new Intent();
			i.putExtras(bundle);
			i.setClass(getActivity(), NewsDetailActivity.class);
			startActivity(i);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// At page 1 only a message is shown, but page 1 is still requested again below.
		if (page == 1) {
			wu.showMsg_By_String(getResources().getString(R.string.arrive_top));
		} else {
			page--;
		}
		// The delayed MyRunnable is posted on every pull down, whether or not the page changed.
		mPullToRefresh.postDelayed(new MyRunnable(mPullToRefresh), Constant.DELAYMILLIS);
		GetMemberNewsList();

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// On the last page no request is sent, though MyRunnable is still posted below.
		if (isLastPage) {
			wu.showMsg_By_String(getResources().getString(R.string.arrive_buttom));
		} else {
			page++;
			GetMemberNewsList();
		}
		mPullToRefresh.postDelayed(new MyRunnable(mPullToRefresh), Constant.DELAYMILLIS);
	}

	@Override
	public void onTaskComplete(JSONObject result, String token) {
		if (result == null) {
			wu.showMsg_By_String("网络出问题");
			return;
		} else {
			try {
				if (result.getInt("Success") == SUCCESS) {
					if (token.equals(GET_NEWS)) {
						JSONArray arrs = result.getJSONArray("NewsList");
						// An empty first page only marks the last page and leaves the adapter's
						// data untouched.
						if (arrs.length() == 0 && page == 1) {
							isLastPage = true;
						} else {
							// For example, with Records of 10 a reply of 7 items marks the last
							// page, while 10 items allows another pull up; an empty later page
							// also lands here and passes the empty array to setDatas.
							if (arrs.length() < Constant.Records) {
								isLastPage = true;
							} else {
								isLastPage = false;
							}
							mNewsAdapter.setDatas(arrs);
						}
					}

				} else {
					// On failure the server's Message is decoded by wu.decode2String before it is
					// shown.
					wu.showMsg_By_String(wu.decode2String(result.getString("Message")));
				}

			} catch (JSONException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}

	private void GetMemberNewsList() {
		params.clear();
		params.put("action", "GetMemberNewsList");
		params.put("mod", "orderbuy");
		params.put("Page", page);
		params.put("Records", Constant.Records);
		// The member id comes from handInfo's zone, not from the stored user.
		params.put("Mid", handInfo.getZoneMid());
		permanentSavedObject = (PermanentSavedObject) spu.getInfo("info_user");
		// The last argument is true only when a stored user with a non-null GUID exists.
		if (permanentSavedObject != null && permanentSavedObject.getGUID() != null) {
			httpRequestHelper.sendHTData2Server(this, GET_NEWS, params, true);
		} else {
			httpRequestHelper.sendHTData2Server(this, GET_NEWS, params, false);
		}
	}
}
