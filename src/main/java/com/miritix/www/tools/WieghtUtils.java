/*
 * Resolves app resources and views by their string names through one shared instance, so callers
 * can pass names such as "title" or "alertpsw_layout" instead of R constants. Each lookup calls
 * Resources.getIdentifier with the stored context's package name, then either returns that id or
 * passes it to findViewById, getDrawable, getStringArray or getColor. The same instance also shows
 * toasts, converts strings to and from Base64 in GB2312 or UTF-8, and fills a container with rows
 * of radio buttons. The Context-taking factory must create the instance before any resource method
 * runs, because those methods all dereference the stored context.
 */
package com.miritix.www.tools;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.miritix.www.R;

import java.io.UnsupportedEncodingException;

/**
 * @类说明 实现获取控件,资源的功能
 */
public class WieghtUtils {
	//调用用getView 的方法之前必须调用该方法
	//否则不能获得windon,View对象
	private static WieghtUtils wu = null;
	/**
	 * Only the application context of the first getInstanceWieght call is kept; later calls return
	 * the same instance and ignore their argument.
	 */
	private Context context = null;
	
	private WieghtUtils(Context context) {
		this.context = context;
	}
	
	private WieghtUtils() {
	}
	//获得实例 调用获得资源的方法之前必须调用
	public static WieghtUtils getInstanceWieght(Context context) {
		if(wu == null) {
			wu = new WieghtUtils(context.getApplicationContext());
		}
		return wu;
	}
	
	//获得实例 调用获得资源的方法之前必须调用
	public static WieghtUtils getInstanceWieght() {
		// If this factory runs first, the kept instance has a null context, and the Context
		// factory afterwards returns that same object unchanged.
		if(wu == null) {
			wu = new WieghtUtils();
		}
		return wu;
	}
	/**
	 * 获得控件
	 */
	//TextView
	public TextView getTextView(Object v,String id) {
		// Returns null when v is neither a View nor a Window or nothing matches the id; a match of
		// another widget type throws ClassCastException.
		return (TextView) getView(v, id);
	}
	//EditText
	public EditText getEditText(Object v,String id) {
		return (EditText) getView(v, id);
	}
	//CheckBox
	public CheckBox getCheckBox(View v,String id) {
		// Takes only a View and calls findViewById directly, skipping the View-or-Window dispatch
		// in getView.
		return (CheckBox)v.findViewById(getID(id));
	}
	//获得ViewID
	public int getViewID(String id) {
		return getID(id);
	}
	//Button
	public Button getButton(Object v,String id) {
		return (Button) getView(v, id);
	}
	//ImageView
	public ImageView getImageView(Object v,String id) {
		return (ImageView) getView(v, id);
	}
	//ImageButton
	public ImageButton getImageButton(View v,String id) {
		return (ImageButton)getView(v, id);
	}
	//RadioButton
	public RadioButton getRadioButton(Object v,String id) {
		return (RadioButton) getView(v, id);
	}
	//RadioGroup
	public RadioGroup getRadioGroup(Object v,String id) {
		return (RadioGroup) getView(v, id);
	}
	//ProgressBar
	public ProgressBar getProgressBar(Object v,String id) {
		return (ProgressBar) getView(v, id);
	}
	
	//Drawable
	@SuppressWarnings("deprecation")
	public Drawable getDrawable(String id) {
		// getIdentifier returns 0 for an unknown name, and Resources then throws
		// NotFoundException; the same holds for getArray and getFontColor.
		return context.getResources().getDrawable(getDrawableID(id));
	}
	
	//得到Array的资源ID
	public int getArrayID(String id) {
		return context.getResources().getIdentifier(id, "array",context.getPackageName());
	}
	
	//得到Array
	public String[] getArray(String id) {
		return context.getResources().getStringArray(getArrayID(id));
	}
	
	//得到view
	public View getSpecialWidget(Object v,String id) {
		// Goes through the static instance rather than this, which is the same object once the
		// singleton exists.
		return wu.getView(v, id);
	}
	//color
	public int getFontColor(String id)	{
		return context.getResources().getColor(getColorID(id));
	}
	
	
	private int getID(String id) {
		return context.getResources().getIdentifier(id, "id", context.getPackageName());
	}
	//CommonView
	private View getView(Object v,String id) {
		// A View searches its own subtree and a Window searches its decor view; any other object,
		// including null, leaves the result null.
		View view = null;
		if(v instanceof View) {
			view = ((View)v).findViewById(getID(id));
		}else if(v instanceof Window) {
			view = ((Window)v).findViewById(getID(id));
		}
		return view;
	}
	//得到Drawable资源ID
	public int getDrawableID(String id) {
		return context.getResources().getIdentifier(id, "drawable", context.getPackageName());
	}
	//得到String资源ID
	public int getStringID(String id) {
		return context.getResources().getIdentifier(id, "string", context.getPackageName());
	}
	//获取布局ID
	public int getLayoutID(String id) {
		return context.getResources().getIdentifier(id, "layout", context.getPackageName());
	}
	//得到ColorID
	public int getColorID(String id) {
		return context.getResources().getIdentifier(id, "color", context.getPackageName());
	}
	
	//得到动画ID
	public int getAnimID(String id) {
		return context.getResources().getIdentifier(id, "anim",context.getPackageName());
	}
	
	//得到rawID
	public int getRawID(String id) {
		return context.getResources().getIdentifier(id, "raw", context.getPackageName());
	}
	
	//得到Animator
	public int getAnimator(String id) {
		return context.getResources().getIdentifier(id, "animator", context.getPackageName());
	}
	
	//style
	public int getStyle(String id) 
	{
		return context.getResources().getIdentifier(id, "style",
				context.getPackageName());
	}
	
	
	//Toast 显示字符
	public void showMsg_By_ID(String id) {
		// The name is turned into a string resource id, and ToastUtil receives the id rather than
		// the text.
		ToastUtil.showToastID(context, getStringID(id), Toast.LENGTH_SHORT);
	}
	//Toast 显示字符
	public void showMsg_By_String(String str) {
		ToastUtil.showToastStr(context, str, Toast.LENGTH_SHORT);
	}

	/**
	 * BASE64解码
	 * @throws UnsupportedEncodingException 
	 */
	public String decode2String(String str) throws UnsupportedEncodingException {
		// Null or empty input returns "" without decoding; bytes are read as GB2312, so this
		// reverses encodeString2Base2(String), while decode2String2 reverses encodeString2Base.
		String result = "";
		if (str != null && str.length() > 0) {
			// Base64.decode throws IllegalArgumentException for malformed input.
			result = new String(Base64.decode(str, Base64.DEFAULT), "GB2312");
		}
		return result;
	}
	/**
	 * BASE64解码
	 * @throws UnsupportedEncodingException 
	 */
	public String decode2String2(String str) throws UnsupportedEncodingException {
		String result = "";
		if (str != null && str.length() > 0) {
			result = new String(Base64.decode(str, Base64.DEFAULT), "UTF-8");
		}
		return result;
	}
	/**
	 * BASE64解码
	 */
	public byte[] decode2Byte(String str){
		// Has no null or empty check, unlike the string decoders, so those inputs get
		// Base64.decode's own behaviour.
		return Base64.decode(str, Base64.DEFAULT);
	}
	/**
	 * BASE64 编码
	 * @throws UnsupportedEncodingException 
	 */
	public String encodeString2Base(String target) throws UnsupportedEncodingException {
		// Base64.DEFAULT wraps the output every 76 characters and ends it with a newline.
		return Base64.encodeToString(target.getBytes("UTF-8"),
				Base64.DEFAULT);
	}
	/**
	 * BASE64 编码
	 * @throws UnsupportedEncodingException 
	 */
	public String encodeString2Base2(String target) throws UnsupportedEncodingException {
		// Characters that GB2312 cannot represent are replaced by getBytes before encoding.
		return Base64.encodeToString(target.getBytes("GB2312"),
				Base64.DEFAULT);
	}
	/**
	 * BASE64 编码
	 * @throws UnsupportedEncodingException 
	 */
	public String encodeString2Base2(byte[] target) throws UnsupportedEncodingException {
		// This overload does no charset conversion, so its declared UnsupportedEncodingException
		// is never thrown.
		return Base64.encodeToString(target,
				Base64.DEFAULT);
	}
	/**自动填充一个组，并随添加增长
	 * @param parentView 需要动态添加的组
	 * @param every_one_line 每行个数 
	 * @param names 建立个数
	 * @param selectCount 预置选中 -1 选中最后一个
	 */
	public void autoCreateRadioButton(ViewGroup parentView,int every_one_line,String[] names,int selectCount,View.OnClickListener listener) {
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		LinearLayout radioGroup = null;
		// Example: five names with every_one_line 3 start rows at i = 0 and i = 3, giving one row
		// of three buttons and one of two; every_one_line 0 makes i % 0 throw ArithmeticException.
		for (int i = 0;i<names.length;i++) {
			if (i%every_one_line == 0) {
				radioGroup = new LinearLayout(context);
				radioGroup.setOrientation(LinearLayout.HORIZONTAL);
				// The third argument is the row's weight inside parentView, not a weight sum.
				LinearLayout.LayoutParams group_param = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, every_one_line);
				radioGroup.setMinimumHeight(CommonUtils.dip2px(context, 28));
				parentView.addView(radioGroup,group_param);
			}
			
			//得到配置参数layout_weight 位1 将剩余布局拉满
			LinearLayout.LayoutParams item_param = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
			// The row is passed only to supply layout params; false keeps the button detached
			// until addView below.
			RadioButton radioButton = 
					(RadioButton) layoutInflater.inflate(R.layout.radiobutton, radioGroup, false);
			radioButton.setOnClickListener(listener);
			//选择处理 参数 传入被选择的ID
			if (selectCount == -1 && i == names.length-1) {
				radioButton.setChecked(true);
				// The checked button is stored as parentView's tag so callers can read the preset
				// choice.
				parentView.setTag(radioButton);
				Log.e("参数对", parentView.toString()+"  "+radioButton.toString());
			}else if (i == selectCount) {
				radioButton.setChecked(true);
				parentView.setTag(radioButton);
				Log.e("参数对", parentView.toString()+"  "+radioButton.toString());
			}
			radioButton.setText(names[i]);
			// Width 0 with weight 1 shares a row equally, so in a short last row of two buttons
			// each one takes half the width.
			radioGroup.addView(radioButton,item_param);
		}
	}
	
}
