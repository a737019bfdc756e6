/*
 * Shows the items of a supplied BaseAdapter in a popup list, with an optional title, inflated from
 * R.layout.group_list. The opener records which view triggered it with setTargetView, so one popup
 * can serve several fields. A tapped row sends that target and the adapter item at the tapped
 * position to the ListViewCallBack.
 */
package com.miritix.www.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.miritix.www.R;
import com.miritix.www.interfaces.ListViewCallBack;

public class PopWindow extends PopupWindow implements OnItemClickListener {

	private static final String TAG = "SpinerPopWindow";

	private Context mContext;
	private ListView mListView;
	private BaseAdapter mAdapter;
	private ListViewCallBack callback;
	private View target;
	private TextView tv_title;
	public PopWindow(Context c) {
		super(c);
		mContext = c;
		init();
	}

	public void setAdatper(BaseAdapter adapter) {
		mAdapter = adapter;
		// Must be called before the popup is shown, because onItemClick reads mAdapter, which
		// stays null until set.
		mListView.setAdapter(mAdapter);
	}

	private void init() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.group_list, null);
		tv_title = (TextView) view.findViewById(R.id.title);
		setContentView(view);
		setWidth(LayoutParams.WRAP_CONTENT);
		setHeight(LayoutParams.WRAP_CONTENT);

		setFocusable(true);

		// Together with setFocusable, this lets a touch outside the content dismiss the popup.
		setOutsideTouchable(true);

		this.setBackgroundDrawable(new BitmapDrawable());

		mListView = (ListView) view.findViewById(R.id.lvGroup);
		mListView.setOnItemClickListener(this);
		update();
	}
	public void setTitle(String title) {
		tv_title.setVisibility(View.VISIBLE);
		tv_title.setText(title);
	}
	public void hideTitle() {
		tv_title.setVisibility(View.GONE);
	}
	//用参数标记是哪个的点击
	public void setTargetView(View target) {
		this.target = target;
	}
	
	public View getTargetView() {
		return target;
	}

	public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
		// Without a callback the tap is only logged; the popup still dismisses either way.
		if (callback == null) {
			Log.e(TAG, "请设置cb" );
		}else {
			callback.callback(target, mAdapter.getItem(pos));
		}
		dismiss();
	}
	//set function 
	public void setOnListViewListListener(ListViewCallBack cb) {
		this.callback = cb;
	}
}
