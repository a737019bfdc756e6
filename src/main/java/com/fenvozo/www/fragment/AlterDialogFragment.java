/*
 * Shows a list of strings in a dialog with no title bar and confirm and cancel buttons, and
 * reports the chosen text back through a listener. Callers set the list with setList, the view to
 * hand back with setView, and the listener before the dialog is shown, because init reads the list
 * only once, when the dialog layout is built. Either button closes the dialog. The callback fires
 * only on confirm, with a selected row and a listener set.
 */
package com.fenvozo.www.fragment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

import com.fenvozo.www.R;
import com.miritix.www.adapter.SpinnerAdapter;
import com.miritix.www.tools.WieghtUtils;

import java.util.ArrayList;
import java.util.List;

public class AlterDialogFragment extends DialogFragment implements View.OnClickListener{
	private Button btn_sure,btn_cancel;
	private ListView list_city;
	/**
	 * Held only so it can be handed back to the listener; the inflated dialog layout is a separate
	 * local in onCreateView.
	 */
	private View view;//承载传递过来的视图
	private OnMyAlterDialogListener listener;//回调接口
	private SpinnerAdapter adapter;
	private WieghtUtils wu;
	/**
	 * Starts empty so the dialog still builds if setList is never called; setList swaps the
	 * reference rather than copying items.
	 */
	private List<String> list = new ArrayList<String>();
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
	/**
	 * 传递View
	 * @param view
	 */
	public void setView(View view){
		this.view = view;
	}
	/**
	 * 传入数据集合
	 * @param list
	 */
	public void setList(List<String> list){
		this.list = list;
	}
	/**
	 * 控件初始化
	 * @param view
	 */
	private void init(View view){
		list_city = (ListView) wu.getSpecialWidget(view, "list_city");
		btn_sure = wu.getButton(view, "sure");
		btn_cancel = wu.getButton(view, "cancel");
		btn_sure.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
		adapter = new SpinnerAdapter(getActivity());
		adapter.setList(list);
		list_city.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
	@Override
	public void onClick(View v) {
		// The dialog closes on either button before the selection is read, so cancel does nothing
		// more.
		dismiss();
		if(btn_sure.getId() == v.getId()){
			// A position of -1 or less from the adapter means no row was picked.
			int position = adapter.getPosition();
			if ((position > -1) && (listener != null)) {
				// Concatenating with an empty string turns the item into text whatever its type,
				// and a null item into the word null.
				String str = "" + adapter.getItem(position);
				/** 回调接口，传递保存的View与选中的文字 **/
				listener.getChoosePosition(view, str);
			} else {
				// This log also fires when nothing was selected, because both failed conditions
				// share this branch.
				Log.e("AlterDialogFragment", "没有设置listener");
			}
		}
	}
	/**
	 * 外部调用接口方法，获取消息-选项位置，放回相应View
	 * @param listener
	 */
	public void setOnMyAlterDialogListener(OnMyAlterDialogListener listener) {
		this.listener = listener;
	}
	/**
	 * 回调接口
	 */
	public interface OnMyAlterDialogListener {
		/**
		 * 回调接口，获取选中的文字，返回相应View
		 * @param view
		 * @param info
		 */
		void getChoosePosition(View view, String info);
	}
}
