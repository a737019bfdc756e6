/*
 * Shows the items of a ParentAdpater in a popup list that is built entirely by resource name
 * through WieghtUtils. The view set with setTargetView travels with each selection, so one popup
 * can serve several fields. A tapped row sends that target and the adapter item at its position to
 * the ListViewCallBack, then the popup dismisses itself.
 */
package com.miritix.www.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.miritix.www.adapter.ParentAdpater;
import com.miritix.www.interfaces.ListViewCallBack;
import com.miritix.www.tools.WieghtUtils;

import org.json.JSONObject;

public class SpinerPopWindow extends PopupWindow implements OnItemClickListener{
	private static final String TAG="SpinerPopWindow";
	private Context mContext;
	private ListView mListView;
	private ParentAdpater mAdapter;
	private ListViewCallBack callback;
	private JSONObject json;
	private WieghtUtils wu;
	private View target;
	private int cbType;
	public SpinerPopWindow(Context c) {
		super(c);
		// Must come before init, whose layout, colour and view lookups all go through wu; passing
		// c gives the singleton a context when no instance exists yet.
		wu = WieghtUtils.getInstanceWieght(c);
		mContext = c;
		init();
	}

	public void setAdatper(ParentAdpater adapter) {
		mAdapter = adapter;
		mListView.setAdapter(mAdapter);
	}

	private void init() {
		// getIdentifier returns 0 for an unknown name, and inflation then fails.
		View view = LayoutInflater.from(mContext).inflate(wu.getLayoutID("spiner_window_layout"), null);
		setContentView(view);
		setWidth(LayoutParams.WRAP_CONTENT);
		setHeight(LayoutParams.WRAP_CONTENT);

		setFocusable(true);

		// Throws Resources.NotFoundException when the app has no color resource named "red".
		ColorDrawable dw = new ColorDrawable(wu.getFontColor("red"));
		setBackgroundDrawable(dw);

		// Returns null if the layout has no view with the id name "listview".
		mListView = (ListView)wu.getSpecialWidget(view, "listview");
		mListView.setOnItemClickListener(this);
		update();
	}
	public void setType(int type) {
		cbType = type;
	}
	//用参数标记是哪个的点击
	public void setTargetView(View target) {
		this.target = target;
	}
	
	public View getTargetView() {
		return target;
	}

	public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
		// Without a callback the tap is only logged; the popup still dismisses.
		if (callback == null) {
			Log.e(TAG, "请设置cb" );
		}else {
			callback.callback(target, mAdapter.getItem(pos));
		}
		dismiss();
	}
	
	public void getValue() {
	}

	//set function 
	public void setOnListViewListListener(ListViewCallBack cb) {
		this.callback = cb;
	}
}
