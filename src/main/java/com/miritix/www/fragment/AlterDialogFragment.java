/*
 * Dialog fragment that lists strings in a ListView and, when sure is pressed, reports the selected
 * item to a listener together with the view set through setView. Callers set the list, the target
 * view and the listener before showing it. init copies the list into a new SpinnerAdapter each
 * time the dialog's view is created.
 */
package com.miritix.www.fragment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

import com.miritix.www.R;
import com.miritix.www.adapter.SpinnerAdapter;
import com.miritix.www.tools.WieghtUtils;

import java.util.ArrayList;
import java.util.List;

public class AlterDialogFragment extends DialogFragment implements
		View.OnClickListener {
	private OnMyAlterDialogListener listener;
	private View view;
	private ListView list_city;
	private Button btn_sure, btn_cancel;
	private WieghtUtils wu;
	/**
	 * Starts empty, so a dialog shown without setList displays no rows.
	 */
	private List<String> list = new ArrayList<String>();
	private SpinnerAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		wu = WieghtUtils.getInstanceWieght(getActivity());

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_fragment, container);
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		init(view);
		return view;
	}

	public void setView(View v) {
		this.view = v;
	}

	public void setList(List<String> list) {
		this.list = list;
	}

	private void init(View view) {

		list_city = (ListView) wu.getSpecialWidget(view, "list_city");
		btn_sure = wu.getButton(view, "sure");
		btn_cancel = wu.getButton(view, "cancel");
		btn_sure.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
		adapter= new SpinnerAdapter(getActivity());
		adapter.setList(list);
		list_city.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		// Both buttons close the dialog first. Sure forwards the adapter's selected item only when
		// its position is above -1 and a listener is set; otherwise only a log line is written.
		dismiss();
		if (btn_sure.getId() == v.getId()) {
			int position = adapter.getPosition();
			if (position > -1 && listener != null) {
				String value = "" + adapter.getItem(position);
				listener.getChoosePosition(view, value);
			} else {
				Log.e("AlterDialogFragment", "没有设置listener");
			}
		}

	}

	public void setOnMyAlterDialogListener(OnMyAlterDialogListener listener) {
		this.listener = listener;
	}

	public interface OnMyAlterDialogListener {
		public void getChoosePosition(View view, String info);
	}

}
