/*
 * Shows the user's ware entries in a pull-to-refresh swipe list, fetched with the ZgdzwzGetWare
 * action for the Mid of the saved user. Swiping a row reveals a delete button, which opens a
 * password dialog. The dialog's callback sends ZgdzwzDelWare with the remembered row ID, and a
 * successful delete reloads the list. Tapping a row opens AddJiaoHuoDiFragment in "update" mode.
 * Both server replies come back through onTaskComplete and are told apart by their token, and an
 * ismain value of "0" blocks both delete and edit.
 */
package com.miritix.www.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshSwipeListView;
import com.handmark.pulltorefresh.library.swipemenu.SwipeMenu;
import com.handmark.pulltorefresh.library.swipemenu.SwipeMenuCreator;
import com.handmark.pulltorefresh.library.swipemenu.SwipeMenuItem;
import com.handmark.pulltorefresh.library.swipemenu.SwipeMenuListView;
import com.miritix.www.R;
import com.miritix.www.adapter.JiaoHuoDiAdapter;
import com.miritix.www.interfaces.AsyncTaskCompleteListener;
import com.miritix.www.interfaces.DialogCallBack;
import com.miritix.www.model.Constant;
import com.miritix.www.model.PermanentSavedObject;
import com.miritix.www.model.UserInfo;
import com.miritix.www.tools.EncryptionUtil;
import com.miritix.www.view.AlertDialog_PSW;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyJiaoHuoDiMangerFragment extends BaseFramgent implements
		SwipeMenuListView.OnMenuItemClickListener, AsyncTaskCompleteListener<JSONObject>,
		DialogCallBack, AdapterView.OnItemClickListener {
	// 常量
	private static final String TOKEN_WARE = "getware";
	/**
	 * These tokens are passed with each request and handed back to onTaskComplete, which uses them
	 * to decide whether to fill the list or confirm a delete.
	 */
	private static final String TOKEN_DELWARE = "delware";

	/**
	 * Set when the swipe delete button is pressed and read later by callback. The press must
	 * therefore come before the password is submitted, and a failed ID lookup leaves the previous
	 * value in place.
	 */
	private String wid; // 货号uid
	private RadioGroup rg_ccwl_tab_top_menu;
	private AlertDialog_PSW dialog_psw;
	private Handler handler;
	private PullToRefreshSwipeListView mySwipeListView;
	private SwipeMenuCreator creator;
	private SwipeMenuListView listView;// 下拉刷新
	private PermanentSavedObject permanentSavedObject = null;// 本地化存储信息
	private JiaoHuoDiAdapter adapter;
	// 主账号？
	private String ismain;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.fragment_myjiaohuodi, null);
		// 获取保存信息
		permanentSavedObject = (PermanentSavedObject) spu
				.getInfo("info_user");
		// 初始化
		init(mView);
		// ismain is read only after init has already started the first getWare request, and only
		// the two click handlers use it.
		UserInfo info = permanentSavedObject.getUser();
		ismain = info.getIsMain();
		return mView;
	}

	/** 初始化组件 */
	private void init(View v) {
		handler = new Handler();
		dialog_psw = new AlertDialog_PSW(getActivity());
		initView(v);
		getWare();
	};

	/** 初始化布局 */
	private void initView(View v) {
		mySwipeListView = (PullToRefreshSwipeListView) wu.getSpecialWidget(v,"cangku");
		mySwipeListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<SwipeMenuListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<SwipeMenuListView> refreshView) {
				// The reload waits Constant.DELAYMILLIS. onRefreshComplete hides the indicator as
				// soon as getWare has handed the request off, without waiting for onTaskComplete.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// 获取资源的数据
						getWare();
						mySwipeListView.onRefreshComplete();
					}
				}, Constant.DELAYMILLIS);
			}

			// Pulling up does nothing, because one getWare request returns the whole list with no
			// paging.
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<SwipeMenuListView> refreshView) {
			}
		});
		listView = mySwipeListView.getRefreshableView();
		adapter = JiaoHuoDiAdapter.newInstance(getActivity());

		// 初始化菜单创建器
		initSwipeMenuCreator();
	}

	/** 初始化菜单创建器 */
	private void initSwipeMenuCreator() {
		creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity()
						.getApplicationContext());
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,
						0x25)));
				// set item width
				deleteItem.setWidth(90);
				// set a icon
				deleteItem.setIcon(wu.getDrawable("ic_delete"));
				// add to menu
				menu.addMenuItem(deleteItem);
			}

		};
		// set creator
		listView.setMenuCreator(creator);
		listView.setOnMenuItemClickListener(this);
		listView.setOnItemClickListener(this);

	}

	@Override
	public void onMenuItemClick(int position, SwipeMenu menu, int index) {
		switch (index) {
		case 0:
			// Index 0 is the only item the creator adds. A non-main account ("0") gets the
			// nozhulevel2 message and no dialog opens.
			if (ismain.equals("0")){
				wu.showMsg_By_String(getResources().getString(
						R.string.nozhulevel2));
			}else {
				// 删除数据
				// 显示输入框
				dialog_psw.setCallBack(this);
				dialog_psw.showDialog();
				dialog_psw.setTitle("警告！！");
				dialog_psw.setMsg("请输入交易密码");
				// Here the row position indexes the adapter unchanged, and the row's "ID" field
				// becomes the WareId for deldata.
				JSONObject json = adapter.getItem(position);
				try {
					wid = json.getString("ID");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
		}
	}

	@Override
	public void onTaskComplete(JSONObject result, String token) {
		if (result != null) {
			try {
				// Success is read as an int and compared with the inherited SUCCESS. Any other
				// value shows the server's Message after it passes through wu.decode2String.
				if (result.getInt("Success") == SUCCESS) {
					if (token.equals(TOKEN_WARE)) {
						adapter.setLayout(JiaoHuoDiAdapter.LAYOUT_WODEJIAOHUODI);
						adapter.setList(result.getJSONArray("Results"));
						// The adapter is attached again on every successful load, so the first
						// load also installs it on the list.
						listView.setAdapter(adapter);
						adapter.notifyDataSetChanged();
					} else if (token.equals(TOKEN_DELWARE)) {
						wu.showMsg_By_String("删除成功");
						// A confirmed delete is followed by a fresh getWare, so the removed row
						// disappears once that reply arrives.
						getWare();
					}
				} else {
					wu.showMsg_By_String(wu.decode2String(result
							.getString("Message")));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} else {
			// A null result means no usable reply, and it is reported with a fixed message.
			wu.showMsg_By_String("接口出问题了");
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// 选中顶部第一个标签
		RadioGroup rg = (RadioGroup) getActivity()
				.findViewById(R.id.cangku_tab_top_menu);
		// Every time the fragment resumes, the first radio button of the activity's
		// cangku_tab_top_menu is checked.
		RadioButton rb = (RadioButton) rg.getChildAt(0);
		rb.setChecked(true);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 非主账号不能修改
		if (ismain.equals("0")){
			wu.showMsg_By_String(getResources().getString(R.string.nozhulevel2));
		}else {
			Bundle b = new Bundle();
			// The position is shifted down by one before indexing the adapter. The row's JSON text
			// is passed as "json" for the edit screen.
			b.putString("json", adapter.getItem(position - 1).toString());
			b.putString("flag", "update");
			AddJiaoHuoDiFragment fragment = new AddJiaoHuoDiFragment();
			fragment.setArguments(b);
			setFragment(fragment, R.id.cangku_content, true);
		}
	}

	/**
	 * The "psd" entry typed into the dialog goes through EncryptionUtil.md5 and is sent with the
	 * wid chosen by the last swipe.
	 */
	@Override
	public void callback(Map<String, Object> map, View v, int type) {
		// 用交易密码删除货物
		deldata(wid, EncryptionUtil.md5(map.get("psd").toString()));
	}

	/** 获取仓库中货物 */
	private void getWare() {
		// params is shared by every request from this fragment, so it is cleared to keep keys from
		// an earlier request out of this one.
		params.clear();
		params.put("mod", "orderbuy");
		UserInfo info = permanentSavedObject.getUser();
		params.put("Mid", info.getMid());
		params.put("action", "ZgdzwzGetWare");
		httpRequestHelper.sendHTData2Server(this, TOKEN_WARE, params, true);
	}

	/** 删除货物 */
	private void deldata(String wid, String psw) {
		// Clearing params removes the Mid that getWare added, so the delete request carries only
		// its own keys.
		params.clear();
		params.put("mod", "orderbuy");
		params.put("action", "ZgdzwzDelWare");
		params.put("WareId", wid);
		params.put("ComfirmPass", psw);
		httpRequestHelper.sendHTData2Server(this, TOKEN_DELWARE, params, true);
	}

}
