/*
 * Builds a form where the user picks a resource type from a radio group and one product name from
 * buttons generated from Constant.pingming_map, then opens FaBuResDetailActivity with those
 * choices when one of three publish buttons is pressed. Both check listeners and onClick write
 * into one shared Bundle, which is passed as the intent extras. The product-name buttons sit in
 * separate row layouts, so no RadioGroup keeps them exclusive; onCheckedChanged(CompoundButton,
 * boolean) does that by hand through rb_tmp. initpinming must run before initValue, because
 * initValue checks the first generated button.
 */
package com.miritix.www.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.miritix.www.R;
import com.miritix.www.activity.FaBuResDetailActivity;
import com.miritix.www.model.Constant;

import java.util.Map;

public class FaBuResChooseTypeFragment extends BaseFramgent implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener {
	public static final String TAG = "FaBuResChooseTypeFragment";
	private RadioGroup rg_choosezytype;
	private Button btn_fabu;
	private Button btn_piliangfabu;
	private Button btn_dabaofabu;
	private LinearLayout ll_pinming_type;
	/**
	 * The product-name button that is currently checked; each newly checked button replaces it, so
	 * only one stays checked across all rows.
	 */
	private CompoundButton rb_tmp = null;
	/**
	 * Shared by both check listeners and onClick, and never cleared, so keys written earlier stay
	 * until overwritten.
	 */
	private Bundle bundle;
	private static final String TYPE_1 = "1";
	private static final String TYPE_2 = "2";
	private static final String TYPE_3 = "3";
	public static final String KEY_TYPE = "type";
	public static final String KEY_PINZHONG = "pinzhong";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created here, once per fragment instance, so it exists before any listener in the view
		// can write into it.
		bundle = new Bundle();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_fabuziyuan_choosetype_layout, null);
		init(view);
		return view;
	}

	/**
	 * 方法说明:初始化数据 方法名称:init 传入参数:@param view 返回类型:void
	 */
	private void init(View view) {
		initView(view);
		initpinming(view);
		initValue();
	}

	/**
	 * 方法说明:方法说明:初始化页面文件 方法名称:initView 传入参数:@param view 返回类型:void
	 */
	private void initView(View view) {
		getActivity().findViewById(R.id.back).setVisibility(View.VISIBLE);
		rg_choosezytype = (RadioGroup) view.findViewById(R.id.choosezytype);
		tv_title = (TextView) view.findViewById(R.id.titleaname);
		ll_pinming_type = (LinearLayout) view.findViewById(R.id.pinming_type);
		btn_fabu = (Button) view.findViewById(R.id.fabu);
		btn_piliangfabu = (Button) view.findViewById(R.id.fabu_piliang);
		btn_dabaofabu = (Button) view.findViewById(R.id.fabu_dabao);
	}

	private void initValue() {
		// The listener is attached before the first child is checked, so that check fires
		// onCheckedChanged and stores TYPE_1 under KEY_TYPE as the default.
		rg_choosezytype.setOnCheckedChangeListener(this);
		((RadioButton) rg_choosezytype.getChildAt(0)).setChecked(true);
		LinearLayout childView = (LinearLayout) ll_pinming_type.getChildAt(0);
		// rb_tmp is set to the first button before checking it, so the listener sees rb_tmp equal
		// to buttonView, unchecks nothing, and stores that button's key as "pinzhong"; this needs
		// at least one entry in the map.
		rb_tmp = (CompoundButton) childView.getChildAt(0);
		rb_tmp.setChecked(true);
		btn_fabu.setOnClickListener(this);
		btn_piliangfabu.setOnClickListener(this);
		btn_dabaofabu.setOnClickListener(this);
	}

	// 品名按钮每行两个
	private void initpinming(View view) {
		LinearLayout.LayoutParams lp = null;
		LinearLayout childView = null;
		// Free slots left in the current row; zero means a new row must be started.
		int count = 0;
		// Entries are taken in the order given by cu.sortMapByKey; for example five entries give
		// rows holding 2, 2 and 1 buttons.
		for (Map.Entry<String, String> entry : cu.sortMapByKey(Constant.pingming_map).entrySet()) {
			if (count == 0) {
				childView = new LinearLayout(getActivity());
				lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.setMargins(0, 10, 0, 0);
				childView.setWeightSum(2);
				childView.setOrientation(LinearLayout.HORIZONTAL);
				ll_pinming_type.addView(childView, lp);
				// Each new row starts with two free slots.
				count = 2;
			}
			// Width 0 with weight 1 against the row's weightSum of 2 gives each button half the
			// row, even a lone button in the last row.
			lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
			RadioButton rb = (RadioButton) cu.CreateViewByInflater(R.layout.fabu_radiobutton, null);
			rb.setOnCheckedChangeListener(this);
			rb.setText(entry.getValue());
			// The map key goes in the tag and becomes the "pinzhong" value; the map value is only
			// the visible label.
			rb.setTag(entry.getKey());
			childView.addView(rb, lp);
			count--;
		}

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Each publish button sets "fabutype" to 1, 2 or 3; any other id leaves the previous value
		// in the bundle.
		if (id == btn_fabu.getId()) {
			bundle.putString("fabutype", TYPE_1);
		} else if (id == btn_piliangfabu.getId()) {
			bundle.putString("fabutype", TYPE_2);
		} else if (id == btn_dabaofabu.getId()) {
			bundle.putString("fabutype", TYPE_3);
		}
		Intent intent = new Intent();
		intent.setClass(getActivity(), FaBuResDetailActivity.class);
		bundle.putString("key_flag", "submit");
		bundle.putString("title", getResources().getString(R.string.ziyuanfabu));
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * @see android.widget.CompoundButton.OnCheckedChangeListener#onCheckedChanged(android.widget.CompoundButton,
	 *      boolean)
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecking the old button re-enters this method with rb_tmp still equal to that old
		// button, so the nested call only rewrites "pinzhong". Example: with A checked, checking B
		// unchecks A, the nested call stores A's tag, then this call sets rb_tmp to B and stores
		// B's tag.
		if (rb_tmp != buttonView) {
			rb_tmp.setChecked(false);
		}
		rb_tmp = buttonView;
		// Appending "" turns the tag object into its string form for the bundle.
		bundle.putString("pinzhong", buttonView.getTag() + "");

	}

	/**
	 * @see android.widget.RadioGroup.OnCheckedChangeListener#onCheckedChanged(android.widget.RadioGroup,
	 *      int)
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Only the first three children are matched; checking any later child writes no KEY_TYPE.
		if (checkedId == group.getChildAt(0).getId()) {
			bundle.putString(KEY_TYPE, TYPE_1);
		} else if (checkedId == group.getChildAt(1).getId()) {
			bundle.putString(KEY_TYPE, TYPE_2);
		} else if (checkedId == group.getChildAt(2).getId()) {
			bundle.putString(KEY_TYPE, TYPE_3);
		}

	}

}
