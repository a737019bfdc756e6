/*
 * Shows a paged, pull-to-refresh list of resources from the server and lets the user open an item,
 * add checked items to the purchase cart, search, refresh or share. Every request fills the
 * inherited params map and names a token, and onTaskComplete uses that token to pick how to handle
 * the reply. The search filters come from the extras of the field intent. That is the host
 * activity's intent at first, is replaced by a search result and is reset to an empty Intent by
 * refresh. current_page and isLastPage hold the paging state, shared by the two pull handlers and
 * the reply handler. When there is no zone member id yet, it must be fetched before the first list
 * request, because getData sends it as memberid.
 */
package com.miritix.www.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.miritix.www.R;
import com.miritix.www.activity.HTMLActivity;
import com.miritix.www.activity.LoginActivity;
import com.miritix.www.activity.ResSearchActvity;
import com.miritix.www.adapter.ResDetailListAdapter;
import com.miritix.www.dialog.WarningAlertDialog;
import com.miritix.www.interfaces.AsyncTaskCompleteListener;
import com.miritix.www.model.Constant;
import com.miritix.www.tools.MyRunnable;
import com.miritix.www.tools.ShareUitls;
import com.miritix.www.tools.ToastUtil;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XianHuoFragment extends BaseFramgent implements AsyncTaskCompleteListener<JSONObject>,PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener, AdapterView.OnItemClickListener {

	private final static String TAG="FragmentXianHuoXiaoShou";
	/**
	 * Tokens tie each reply to its request in onTaskComplete. TOKEN_DATA and TOKEN_SEARCH both
	 * send the same list request from getData; they differ only in how the reply is applied.
	 */
	private static final String TOKEN_DATA="getdata";
	private static final String TOKEN_GETOWNMID ="ZoneAppGetOwnerMid"; 
	private static final String TOKEN_SEARCH ="search"; 
	private static final String TOKEN_GETRUL="geturl"; 
	
	private View view=null;
	private ListView listView=null;
	private LayoutInflater inflater;
	private PullToRefreshListView pullToRefresh;
	private ResDetailListAdapter adapter;
	private ImageView iv_caigouche; //进入采购车
	private Button btn_search;
	private Button btn_refresh;
	private Button btn_share;
	/**
	 * Holds the filter extras that getData reads on every request, so it must be non-null before
	 * the first getData call.
	 */
	private Intent intent=null;
	private TextView tv_count;
	
	/**
	 * Paging state. current_page is 1-based. isLastPage is set only by TOKEN_DATA replies and
	 * stops pull-up from advancing past an empty page.
	 */
	private boolean isLastPage=false;
	private int current_page=1;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@SuppressLint("InflateParams") @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the layout's root layout params are not applied against
		// the container; the lint warning is suppressed for this.
		view = inflater.inflate(R.layout.fragment_xianhuo, null);
		this.inflater=inflater;
		init();
		return view;
	}
	/**
	 * The order matters: initView assigns listView before the adapter is set on it, and intent is
	 * assigned before any getData call reads it. Without a zone id, only the id is requested here;
	 * its reply then loads the list.
	 */
	private void init() {
		initView(view);
		dialog = new WarningAlertDialog(getActivity());
		adapter=new ResDetailListAdapter(getActivity());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		intent=getActivity().getIntent();
		if(handInfo.getZoneMid() == null){
			ZoneAppGetOwnerMid();
		}else{
			getData(current_page,TOKEN_DATA);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Log.e(TAG, "在线交易");
	}
	
	/**
	 * The search, share and refresh buttons belong to the host activity's title bar (ids refresh,
	 * opt and back), not to this fragment's layout. They are looked up through getActivity().
	 */
	@SuppressLint("CutPasteId") private void initView(View view) {
		pullToRefresh = (PullToRefreshListView) view.findViewById(R.id.productlist_listview);
		pullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefresh.setOnRefreshListener(this);
		listView = pullToRefresh.getRefreshableView();
		tv_title = (TextView) getActivity().findViewById(R.id.titleaname);
		btn_search= (Button) getActivity().findViewById(R.id.refresh);
		btn_share= (Button) getActivity().findViewById(R.id.opt);
		btn_refresh= (Button) getActivity().findViewById(R.id.back);
		tv_count = (TextView) view.findViewById(R.id.tv_count);
		tv_title.setText(getResources().getString(R.string.xianhuoxiaoshou));
		setPic(View.VISIBLE);
		iv_caigouche = (ImageView) view.findViewById(R.id.caigouche);
		iv_caigouche.setOnClickListener(this);
	}
	
	/**
	 * Drawables and click listeners are set only when showing. The share button is hidden again at
	 * the end whatever isShow is, so its click branch runs only if something else makes it
	 * visible.
	 */
	private void setPic(int isShow){
		if(isShow == View.VISIBLE){
			btn_search.setBackground(getResources().getDrawable(R.drawable.search));
			btn_share.setBackground(getResources().getDrawable(R.drawable.share_news));
			btn_refresh.setBackground(getResources().getDrawable(R.drawable.refresh));
			btn_search.setOnClickListener(this);
			btn_refresh.setOnClickListener(this);
			btn_share.setOnClickListener(this);
		}
		btn_search.setVisibility(isShow);
		btn_share.setVisibility(isShow);
		btn_refresh.setVisibility(isShow);
		btn_share.setVisibility(View.GONE);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Hides the title-bar buttons because they outlive this fragment in the host activity.
		setPic(View.GONE);
	}
	
	@Override
	public void onTaskComplete(JSONObject result, String token) {
		try {
			if(result != null){
				if(result.getInt("Success") == SUCCESS){
					if(result.getInt("Success") == SUCCESS){
						if(token.equals(TOKEN_DATA)){
							JSONArray arr=result.getJSONArray("Results");
							// An empty page keeps the old rows, because setArr is skipped, but
							// current_page stays where it was. Example: page 3 comes back empty,
							// so the list still shows page 2 and current_page is 3. Pull-up then
							// asks for page 3 again, and pull-down asks for page 2.
							if(arr.length() == 0){
								isLastPage = true;
								ToastUtil.showToastID(getActivity(), R.string.nomore, Toast.LENGTH_SHORT);
							}else{
								isLastPage = false;
								adapter.setArr(arr);
								wu.showMsg_By_String(wu.decode2String(result.getString("Message")));
							}
							adapter.notifyDataSetChanged();
						}else if(token.equals("addcar")){
							wu.showMsg_By_String("采购资源已经加入采购车，请进入采购车修改价格和采购数量");
							Log.e(TAG, "加入购物车成功");
						}else if(token.equals(TOKEN_GETOWNMID)){
							// Store the id before getData, which sends it as memberid. A tab left
							// before this reply has no screen to load the list into.
							handInfo.setZoneMid(result.getString("ZoneMid"));
							if(isAdded()){
								getData(current_page,TOKEN_DATA);
							}
							wu.showMsg_By_String(wu.decode2String(result.getString("Message")));
						}else if(token.equals(TOKEN_SEARCH)){
							// Search results replace the list and do not touch isLastPage; the
							// search itself restarts current_page at 1.
							JSONArray arr=result.getJSONArray("Results");
							adapter.setArr(arr);
							adapter.notifyDataSetChanged();
							wu.showMsg_By_String(wu.decode2String(result.getString("Message")));
						}else if(token.equals(TOKEN_GETRUL)){
							// The URL from the getUrl reply is passed on to the share helper.
							ShareUitls.shareUrl(getActivity(), result.getString("URL"));
						}
					}
				}else{
					wu.showMsg_By_String(wu.decode2String(result.getString("Message")));
				}
			}else{
				wu.showMsg_By_String(getResources().getString(R.string.jiekouwenti));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down steps back one page, never below 1, and reloads it; from page 1 it just
		// reloads page 1.
		if (current_page > 1) {
			current_page--;
		}
		getData(current_page,TOKEN_DATA);
		// MyRunnable is scheduled with the refresh view after Constant.DELAYMILLIS, on a timer
		// that does not wait for the server reply.
		pullToRefresh.postDelayed(new MyRunnable(pullToRefresh), Constant.DELAYMILLIS);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-up advances only while the last TOKEN_DATA reply had rows; otherwise it re-requests
		// the same page.
		if (!isLastPage) {
			current_page++;
		}
		getData(current_page, TOKEN_DATA);
		pullToRefresh.postDelayed(new MyRunnable(pullToRefresh), Constant.DELAYMILLIS);
	}
	/**加入购物车**/
	protected void ZgdzwzCarAdd(String sids){
		params.clear();
		params.put("mod", "zoneapp");
		params.put("action", "zgdzwzcaradd");
		params.put("type", "yuan");
		params.put("Sid", sids);
		params.put("memberid", handInfo.getZoneMid());
		params.put("SYSTYPE", pu.getProperty("URLMODE"));
		httpRequestHelper.sendHTData2Server(this, "addcar", params, false);
	}
	@Override
	public void onClick(View v) {
		int id=v.getId();
		// The cart icon first requires login. Once logged in, it needs at least one checked row
		// before sending the add-to-cart request.
		if(id == iv_caigouche.getId()){
			//判断用户是否登录 			
			if(isNeedLogin()){
				// this.intent is the same object getData reads filters from, so setClass retargets
				// it and its filter extras go along to the login screen.
				this.intent.setClass(getActivity(), LoginActivity.class);
			    startActivityForResult(this.intent, 2);
			}else{
					if(adapter.getCheckIDs().size() == 0){
						wu.showMsg_By_String(getResources().getString(R.string.gouwuche_tips));			
					}else{
						String ids=cu.list2String(adapter.getCheckIDs(), ",");
						ZgdzwzCarAdd(ids);
					}
			}
			Log.e(TAG, "点击采购车了");
		}else if(id == btn_search.getId()){
            // A local Intent shadows the field, so opening search leaves the current filters in
            // place until a result returns.
            Intent intent = new Intent();  
            intent.setClass(getActivity(), ResSearchActvity.class);  
            startActivityForResult(intent, 1);  
		}else if(id == btn_refresh.getId()){
			// An empty Intent drops every filter: each getStringExtra in getData then returns
			// null, and the list restarts from page 1.
			intent = new Intent();
			current_page = 1;
			getData(current_page,TOKEN_DATA);
		}else if(id == btn_share.getId()){
			getUrl();
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.e("ss", "回来了");
		super.onActivityResult(requestCode, resultCode, data);
		// The search screen is matched by resultCode, not by the request code. Its returned Intent
		// becomes the new filter source, and the request goes out under TOKEN_SEARCH so the reply
		// replaces the rows.
		if(resultCode == ResSearchActvity.REQUEST_CODE_SEARCH){
			intent = data;
			current_page = 1;
			getData(current_page,TOKEN_SEARCH);
		}else if (resultCode == LoginActivity.LOGINSUCCESS){
			Log.e(TAG, "登陆成功");
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List positions are one ahead of the adapter's items, so position 1 opens item 0. The
		// item's Sid opens the detail page as a "ziyuan" type.
		JSONObject json=(JSONObject) adapter.getItem(position-1);
		Bundle bundle=new Bundle();
		try {
			bundle.putString("type", "ziyuan");
			bundle.putString("ziyuanid", json.getString("Sid"));
			Intent intent=new Intent();
			intent.setClass(getActivity(), HTMLActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Asks for the zone member's home-page info; onTaskComplete shares the URL from that reply.
	 */
	private void getUrl() {
		params.clear();
		params.put("mod","ZoneAppMember");
		params.put("action","ZoneAppGetHPInfo");
		params.put("ZoneMid",handInfo.getZoneMid());
		params.put("SYSTYPE", pu.getProperty("URLMODE"));
		httpRequestHelper.sendHTData2Server(this,TOKEN_GETRUL, params, false);
	}
	
	/**
	 * Every filter key is copied from intent, so an extra that is missing is sent as null. The
	 * member id is concatenated with "", so an unset id goes out as the text "null". Page size
	 * comes from Constant.Records.
	 */
	private void getData(int page,String token) {
		params.clear();
		params.put("mod", "orderbuy");
		params.put("action", "ZgdzwzResourceList");
		params.put("Type", "1");
		params.put("CaiZhi", intent.getStringExtra("CaiZhi"));
		params.put("HouDu1", intent.getStringExtra("HouDu1"));
		params.put("HouDu2", intent.getStringExtra("HouDu2"));
		params.put("Width1", intent.getStringExtra("Width1"));	
		params.put("Width2", intent.getStringExtra("Width2"));	
		params.put("Length1", intent.getStringExtra("Length1"));	
		params.put("Length2", intent.getStringExtra("Length2"));	
		params.put("PinMing", intent.getStringExtra("PinMing"));		
		params.put("ChanDi", intent.getStringExtra("ChanDi"));
		params.put("City", intent.getStringExtra("City"));
		params.put("Ware", intent.getStringExtra("Ware"));
		params.put("JiaGe1", intent.getStringExtra("JiaGe1"));		
		params.put("JiaGe2", intent.getStringExtra("JiaGe2"));
		params.put("CompanyName", intent.getStringExtra("CompanyName"));
		params.put("memberid", handInfo.getZoneMid()+"");
		params.put("Page", page+"");
		params.put("Records", Constant.Records+"");
		httpRequestHelper.sendHTData2Server(this, token, params, false);
	}
	
	/****获取所属会员ID***/
	private void ZoneAppGetOwnerMid() {
		params.clear();
		params.put("mod","ZoneAppMember");
		params.put("action","ZoneAppGetOwnerMid");
		params.put("Mode","2");
		httpRequestHelper.sendHTData2Server(this,TOKEN_GETOWNMID, params, false);
	}
}
