/*
 * Lists members awaiting or past review in one state, chosen by the Type argument (1, 2 or 3), in
 * a pull-to-refresh list that pages through server results. init and onResume each request a page
 * through getData. onTaskComplete gives the adapter each non-empty page, or an empty first page.
 * Pulling down steps the page back, and pulling up steps it forward until a later page comes back
 * empty. type, page and isLastPage are shared between the request methods and the reply handler.
 * Tapping a row opens SetShenHeActivity with that member's fields.
 */
package com.fenvozo.www.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.fenvozo.www.R;
import com.fenvozo.www.adapter.MemberShenHeAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.miritix.www.activity.SetShenHeActivity;
import com.miritix.www.fragment.BaseFramgent;
import com.miritix.www.interfaces.AsyncTaskCompleteListener;
import com.miritix.www.model.Constant;
import com.miritix.www.tools.MyRunnable;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 会员审核列表
 * 
 *
 */
public class MemberShenHeListFragment extends BaseFramgent implements AsyncTaskCompleteListener<JSONObject>, PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {
	/**
	 * updatetitle makes only the header matching the current type visible and leaves the others as
	 * the layout defines them.
	 */
	private LinearLayout ll_daishenhe, ll_yishenhe, ll_yiquxiao;
	
	//GUI Widget
	private PullToRefreshListView pullToRefresh;
	private ListView listView = null;
	private MemberShenHeAdapter adapter;
	private View view;
	
	//Variable
	private String type = null;
	private String type1 = null;
	/**
	 * These codes are sent to the server as text and are also parsed as an int for the adapter.
	 */
	public static final String TYPE_DSH = "1";
	public static final String TYPE_YSH = "2";
	public static final String TYPE_YQX = "3";
	/**
	 * Pages count from 1; onTaskComplete also reads page to tell an empty later page from an empty
	 * first page.
	 */
	private int page  = 1;
	/**
	 * Set when a page above 1 comes back empty; while it is set, pulling up asks for the same page
	 * again.
	 */
	private boolean isLastPage = false;
	
	//Other
	private Context cxt;
	private MemberShenHeListFragment fragment;
	private static final String TOKEN_DATA = "getdata";
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragment = new MemberShenHeListFragment();
		cxt =getActivity();
		// The arguments must carry Type, since the code reads it with no default and later calls
		// type.equals on it.
		type = getArguments().getString("Type");
		fragment.setType1(type);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Each resume goes back to page 1; on first display this follows the request already made
		// in init, so two requests go out.
		page = 1;
		getData(type,page);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_membershenhe_list, null);
		init(view);
		return view;
	}
	
	/**
	 * 更新标题
	 */
	private void updatetitle() {
		// A type other than the three codes shows no header at all.
		if(type.equals(TYPE_DSH)){
			ll_daishenhe.setVisibility(View.VISIBLE);
		}else if(type.equals(TYPE_YSH)){
			ll_yishenhe.setVisibility(View.VISIBLE);
		}else if(type.equals(TYPE_YQX)){
			ll_yiquxiao.setVisibility(View.VISIBLE);
		}
	}
	
	
	/**
	 * 初始化
	 * @param view
	 */
	private void init(View view) {
		ll_daishenhe = (LinearLayout) view.findViewById(R.id.ll_daishenhe);
		ll_yishenhe = (LinearLayout) view.findViewById(R.id.ll_yishenhe);
		ll_yiquxiao = (LinearLayout) view.findViewById(R.id.ll_yiqixiao);
		pullToRefresh = (PullToRefreshListView) view.findViewById(R.id.membershenhe_listview);
		// BOTH enables pulling down and pulling up, which route to onPullDownToRefresh and
		// onPullUpToRefresh.
		pullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
		listView = pullToRefresh.getRefreshableView();
	
		// Integer.valueOf needs type to be numeric text such as 1; any other text throws
		// NumberFormatException.
		adapter = new MemberShenHeAdapter(cxt,Integer.valueOf(type));
		
		pullToRefresh.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		listView.setAdapter(adapter);
		
		updatetitle();
		getData(type,page);
	}	
	
	/**
	 * 获取数据
	 * @param type
	 * @param page
	 */
	private void getData(String type,int page) {			
		// Storing the type here lets setType switch lists, and later pulls and taps then use the
		// new type.
		this.type = type;
		params.clear();
		params.put("action", "GetReviewedCustomerList");
		params.put("mod", "Account");
		params.put("Type", ""+type);
		params.put("Page", page);
		params.put("Records", Constant.Records + "");
		httpRequestHelper.sendHTData2Server(this, TOKEN_DATA, params, true);
	}
	
	public void setType(String type) {
		getData(type,1);
	}
	
	public String getType1() {
		return type1;
	}

	public void setType1(String type1) {
		this.type1 = type1;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Steps one page back without going below 1; for example, page 3 becomes 2 and page 1
		// stays 1. The current page is then reloaded.
		if(page>1){
			page--;
		}
		getData(type,page);
		// MyRunnable runs after Constant.DELAYMILLIS whether or not the reply has arrived yet.
		pullToRefresh.postDelayed(new MyRunnable(pullToRefresh), Constant.DELAYMILLIS);		
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Advances only while isLastPage is clear; if page 4 came back empty, the flag holds and
		// each pull asks for page 4 again.
		if(!isLastPage){
			page++;
		}
		getData(type, page);
		pullToRefresh.postDelayed(new MyRunnable(pullToRefresh), Constant.DELAYMILLIS);
	}
	
	@Override
	public void onTaskComplete(JSONObject result, String token) {
		if (result != null) {
			try {
				int code = result.getInt("Success");
				if (code == SUCCESS) {
					JSONArray arr = null;
					// A null Results value is treated as an empty page.
					if (result.isNull("Results")) {
						arr = new JSONArray();
					} else {
						arr = result.getJSONArray("Results");
					}
					if (token.equals(TOKEN_DATA)) {
						// The success message shows on every successful reply, including an empty
						// last page.
						wu.showMsg_By_String(getResources().getString(
								R.string.shujugengxinchenggong));
						// An empty reply past page 1 leaves the current rows in place, while an
						// empty first page is still passed to setData.
						if ((arr.length() == 0) && (page > 1)) {
							isLastPage = true;
						} else {
							isLastPage = false;
							adapter.setData(arr);
							adapter.notifyDataSetChanged();
						}
					}
				} else {
					// Failure messages are passed through decode2String before being shown.
					wu.showMsg_By_String(wu.decode2String(result.getString("Message")));
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			wu.showMsg_By_String(getResources().getString(R.string.jiekouwenti));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The inner list counts one row before the adapter's items, so 1 is subtracted; tap
		// position 1 reads item 0.
		JSONObject json=(JSONObject)adapter.getItem(position-1);
		Bundle bundle=new Bundle();
		Intent intent=new Intent();
		// A missing field throws at that put, so later fields are skipped, yet the activity still
		// opens with what was stored.
		try {
			bundle.putString("Type", type);
			bundle.putString("Mid",json.getString("Mid"));
			bundle.putString("Name", json.getString("Name"));
			bundle.putString("LinkMan",json.getString("LinkMan"));
			bundle.putString("Tel", json.getString("Tel"));
			bundle.putString("ShenQingLiYou", json.getString("ShenQingLiYou"));
			bundle.putString("Remark", json.getString("Remark"));
			bundle.putInt("ReviewLevel", json.getInt("ReviewLevel"));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		intent.setClass(getActivity(), SetShenHeActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}
}
