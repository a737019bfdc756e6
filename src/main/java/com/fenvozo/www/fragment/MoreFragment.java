/*
 * Builds the "more" menu: it inflates a layout of clickable rows, sets the host activity's title,
 * and sends each row tap to a matching activity. onResume reads the saved user record and shows or
 * hides the management rows based on login state and the user's flags. Many rows open the login
 * activity instead when login is needed, started for result with the row's request code.
 * onActivityResult then opens the screen for that request code once the login reports success. The
 * fields ismain and uid must be loaded by onResume before the sub-account row is tapped.
 */
package com.fenvozo.www.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvozo.www.R;
import com.fenvozo.www.activity.CompanyNews;
import com.fenvozo.www.activity.KeHuManagerActivity;
import com.fenvozo.www.activity.MemberShenHeActivity;
import com.fenvozo.www.activity.ProductManagerActivity;
import com.miritix.www.activity.AboutActivity;
import com.miritix.www.activity.AccountInfoActivity;
import com.miritix.www.activity.AddZiZhangHaoActivity;
import com.miritix.www.activity.GetWebCodeActivity;
import com.miritix.www.activity.JiaoHuoDiZhiActivity;
import com.miritix.www.activity.LoginActivity;
import com.miritix.www.activity.RegisterActivity;
import com.miritix.www.activity.SafeActivity;
import com.miritix.www.activity.ZiYuanAcivity;
import com.miritix.www.activity.ZiZhangHaoActivity;
import com.miritix.www.fragment.BaseFramgent;
import com.miritix.www.model.PermanentSavedObject;
import com.miritix.www.model.UserInfo;
import com.miritix.www.tools.WieghtUtils;

public class MoreFragment extends BaseFramgent implements View.OnClickListener
{

	/**
	 * Menu rows bound in init. Each one uses this fragment as its click listener, and onClick
	 * tells them apart by comparing view ids.
	 */
	private LinearLayout ll_erweima,ll_jiaohuodizhi,ll_duanxinyanzhengma,ll_ziliaoxiugai,ll_zizhanghaoguanli,ll_dingdanshenpi,ll_xiaoshoutongji,ll_daozhangqueren,ll_aboutgzj,
						 ll_gongyingshang,ll_zhanghaoguanli,ll_safemanager,ll_ziyuanfabu,
						 ll_chanpinweihu,ll_kehuguanli,ll_huiyuanshenhe,ll_jiaruzhuanqu,ll_about;
	private View view;
	private BaseFramgent fragment = null;
	/**
	 * Request codes for startActivityForResult. ACCODE_ZILIAOXIUGAI is shared by the profile and
	 * supplier rows.
	 */
	public static final int ACCODE_KEHUMANAGE = 1;
	public static final int ACCODE_JIAOHUO = 2;
	public static final int ACCODE_YANZHENMA = 3;
	public static final int ACCODE_ZILIAOXIUGAI = 4;
	public static final int ACCODE_ZHANGHAOGUANLI = 5;
	public static final int ACCODE_ZHANGHAOXINXI = 6;
	public static final int ACCODE_CHANPINWEIHU = 7;
	public static final int ACCODE_HUIYUANSHENHE = 8;
	public static final int ACCODE_JIARUZHUANQU = 9;
	public static final int ACCODE_SAFEMANAGER = 10;
	public static final int ACCODE_ZIYUANFABU = 11;
	/**
	 * Extra keys and values put in the Bundle given to launched activities. KEY_FLAG carries
	 * RegisterActivity.FLAG_UPDATE for profile editing, and FLAG carries FLAG_MAIN or FLAG_NOTMAIN
	 * for the sub-account screens.
	 */
	public static final String KEY_FLAG ="keyflag";
	public static final String FLAG_MAIN ="mainflag";
	public static final String FLAG ="flag";
	public static final String TAKENCODE ="ishshj";
	public static final String FLAG_NOTMAIN ="notmainflag"; //子账号标识
	public static final String FLAG_RESGIST ="registe";
	/**
	 * Holds the fragment's arguments, set in onCreate. onActivityResult writes KEY_FLAG into this
	 * same object, and creates a new one when the fragment was given no arguments.
	 */
	private Bundle bundle;
	/**
	 * Key under which a non-main user's uid is passed to AddZiZhangHaoActivity.
	 */
	public static final String UID ="uid";
	private String ismain,ishshjmember,ishshj,uid;
	private WieghtUtils wu;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bundle = getArguments();
		// Helper obtained once per fragment, for the host activity.
		wu =  WieghtUtils.getInstanceWieght(getActivity());
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// Inflated with a null parent, so the root's layout parameters from the XML are not
		// resolved against the container. The view is kept in a field as well as returned.
		view = inflater.inflate(R.layout.fragment_more, null);
		init(view);
		return view;
	}
	
	@Override
	public void onResume() {
		// When logged out, the customer, member-review and security rows are hidden. In the
		// logged-in branch, only the security row is made visible unconditionally; the other two
		// become visible only if ishshj is "1".
		if(isNeedLogin()){
			ll_kehuguanli.setVisibility(View.GONE);
			ll_huiyuanshenhe.setVisibility(View.GONE);
			ll_safemanager.setVisibility(View.GONE);
		}else{
			ll_safemanager.setVisibility(View.VISIBLE);
			// ismain must be non-null here because equals is called on it; ishshj stays null when the
			// owner check at login got no reply. ismain and uid are cached for onClick and are
			// refreshed only when a user record exists.
			permanentSavedObject = (PermanentSavedObject)spu.getInfo("info_user");
			UserInfo userInfo = permanentSavedObject.getUser();
			if(userInfo != null){
				ishshj = userInfo.getIsHshj();
				ismain = userInfo.getIsMain();
				ishshjmember = userInfo.getIsHshjMember();
				uid = userInfo.getUid();
				// The ishshj check runs before the ismain check, so the ismain check wins.
				// Example: ishshj "1" and ismain "0" leaves customer management and resource
				// publishing visible, but hides member review, security and product maintenance.
				if("1".equals(ishshj)){
					ll_kehuguanli.setVisibility(View.VISIBLE);
					ll_huiyuanshenhe.setVisibility(View.VISIBLE);
					ll_ziyuanfabu.setVisibility(View.VISIBLE);
				}
				if(ismain.equals("0")){
					ll_safemanager.setVisibility(View.GONE);
					ll_huiyuanshenhe.setVisibility(View.GONE);
					ll_chanpinweihu.setVisibility(View.GONE);
				}
			}
		}
		super.onResume();
	}

	private void init(View v)
	{
		// The title view is looked up in the host activity's layout, not in this fragment's view.
		// This means the activity must already contain titleaname when the view is created.
		tv_title = (TextView) getActivity().findViewById(R.id.titleaname);
		tv_title.setText(getResources().getString(R.string.gengduo));
		ll_erweima = (LinearLayout) v.findViewById(R.id.qcode);
		ll_jiaohuodizhi = (LinearLayout) v.findViewById(R.id.jiaohuodizhi);
		ll_duanxinyanzhengma = (LinearLayout) v.findViewById(R.id.jiaoyiduanxinyanzhengma);
		ll_ziliaoxiugai = (LinearLayout) v.findViewById(R.id.ziliaoxiugai);
		ll_zizhanghaoguanli = (LinearLayout) v.findViewById(R.id.zizhanghaoguanli);
		ll_zhanghaoguanli = (LinearLayout) v.findViewById(R.id.zhanghaoguanli);
		ll_safemanager = (LinearLayout) v.findViewById(R.id.safemanager);
		ll_chanpinweihu = (LinearLayout) v.findViewById(R.id.chanpinweihu);
		ll_kehuguanli = (LinearLayout) v.findViewById(R.id.kehuguanli);
		ll_huiyuanshenhe = (LinearLayout) v.findViewById(R.id.huiyuanshenhe);
		ll_jiaruzhuanqu = (LinearLayout) v.findViewById(R.id.jiaruzhuanqu);
		ll_dingdanshenpi = (LinearLayout)v.findViewById(R.id.dingdanshenpi);
		ll_xiaoshoutongji = (LinearLayout)v.findViewById(R.id.xiaoshoutongji);
		ll_daozhangqueren = (LinearLayout)v.findViewById(R.id.daokuanqueren);
		ll_gongyingshang=(LinearLayout)v.findViewById(R.id.wodegongyingshang);
		ll_ziyuanfabu = (LinearLayout) v.findViewById(R.id.ziyuanfabuview);
	    ll_about=(LinearLayout)v.findViewById(R.id.about);
	    ll_aboutgzj = (LinearLayout)v.findViewById(R.id.aboutgzj);
		// Rows hidden in onResume keep their listeners, but a GONE view cannot be tapped.
		ll_erweima.setOnClickListener(this);
		ll_jiaohuodizhi.setOnClickListener(this);
		ll_duanxinyanzhengma.setOnClickListener(this);
		ll_ziliaoxiugai.setOnClickListener(this);
		ll_zizhanghaoguanli.setOnClickListener(this);
		ll_safemanager.setOnClickListener(this);
		ll_chanpinweihu.setOnClickListener(this);
		ll_kehuguanli.setOnClickListener(this);
		ll_huiyuanshenhe.setOnClickListener(this);
		ll_jiaruzhuanqu.setOnClickListener(this);
		ll_dingdanshenpi.setOnClickListener(this);
		ll_xiaoshoutongji.setOnClickListener(this);
		ll_daozhangqueren.setOnClickListener(this);
		ll_zhanghaoguanli.setOnClickListener(this);
		ll_about.setOnClickListener(this);
		ll_gongyingshang.setOnClickListener(this);
		ll_ziyuanfabu.setOnClickListener(this);
		ll_aboutgzj.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v)
	{
		// A fresh Intent and Bundle are built for each click. The local bundle shadows the bundle
		// field, so extras added here never touch the fragment arguments.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		int id= v.getId();
		if(id ==ll_erweima.getId()){//二维码
			if(isNeedLogin())
				intent.setClass(getActivity(), LoginActivity.class);
			else
				bundle.putString(KEY_FLAG, FLAG_RESGIST);
			startActivity(intent);
		}else if(id==ll_jiaohuodizhi.getId()){
			// The login screen and the address screen are both started for result with
			// ACCODE_JIAOHUO. A successful login therefore comes back to onActivityResult, which
			// then opens the address screen.
			if(isNeedLogin())
				intent.setClass(getActivity(), LoginActivity.class);
			else
				intent.setClass(getActivity(), JiaoHuoDiZhiActivity.class);
			
			startActivityForResult(intent, ACCODE_JIAOHUO);
			
		}else if(id==ll_duanxinyanzhengma.getId()){//获取验证码
			if(isNeedLogin())
				intent.setClass(getActivity(), LoginActivity.class);
			else
				intent.setClass(getActivity(), GetWebCodeActivity.class);
		
			startActivityForResult(intent, ACCODE_YANZHENMA);
		}else if(id==ll_ziliaoxiugai.getId()){//资料修改
			if(isNeedLogin())
				intent.setClass(getActivity(), LoginActivity.class);
			else
				{
				// Profile editing reuses RegisterActivity, with KEY_FLAG set to FLAG_UPDATE.
				// onActivityResult rebuilds the same extras for ACCODE_ZILIAOXIUGAI after login.
				bundle.putString(KEY_FLAG, RegisterActivity.FLAG_UPDATE);
				intent.putExtras(bundle);
				intent.setClass(getActivity(), RegisterActivity.class);
				intent.putExtras(bundle);
				}
			startActivityForResult(intent, ACCODE_ZILIAOXIUGAI);
		}else if(id == ll_gongyingshang.getId()){
			if(isNeedLogin())
				intent.setClass(getActivity(), LoginActivity.class);
			startActivityForResult(intent, ACCODE_ZILIAOXIUGAI);
		}else if(id ==ll_zizhanghaoguanli.getId()){//子账号管理
				if(isNeedLogin())
					intent.setClass(getActivity(), LoginActivity.class);
				else{
					// A main account ("1") goes to ZiZhangHaoActivity with FLAG_MAIN. Any other
					// account goes to AddZiZhangHaoActivity with its own uid and FLAG_NOTMAIN.
					// This throws if onResume never loaded ismain. After a login, onActivityResult
					// opens ZiZhangHaoActivity for this request code with no extras.
					if(ismain.equals("1")){
						bundle.putString(FLAG, FLAG_MAIN);
						intent.putExtras(bundle);
						intent.setClass(getActivity(), ZiZhangHaoActivity.class);
					}else{
						bundle.putString(UID, uid);
						bundle.putString(FLAG, FLAG_NOTMAIN);
						intent.putExtras(bundle);
						intent.setClass(getActivity(), AddZiZhangHaoActivity.class);
					}
				}
				startActivityForResult(intent, ACCODE_ZHANGHAOGUANLI);
		}else if(id ==ll_safemanager.getId()){//安全管理
			
				if(isNeedLogin())
					intent.setClass(getActivity(), LoginActivity.class);
				else
					intent.setClass(getActivity(), SafeActivity.class);
				// The login and security screens share request code 10. Example: a logged-out tap
				// starts login with 10, and a LOGINSUCCESS result for 10 then opens SafeActivity.
				startActivityForResult(intent, ACCODE_SAFEMANAGER);
			
		}else if(id ==ll_ziyuanfabu.getId()){//资源发布
			if(isNeedLogin()){
				intent.setClass(getActivity(), LoginActivity.class);
			}else{
				intent.setClass(getActivity(), ZiYuanAcivity.class);
			}
			startActivityForResult(intent, ACCODE_ZIYUANFABU);
		} else if(id ==ll_chanpinweihu.getId()){//产品维护
					// Here the login screen is started with startActivity, not for result. So
					// onActivityResult receives no result from this login, and only
					// ProductManagerActivity's result arrives under ACCODE_CHANPINWEIHU.
					if(isNeedLogin()){
						intent.setClass(getActivity(), LoginActivity.class);
						startActivity(intent);
					}else{
					intent.setClass(getActivity(), ProductManagerActivity.class);
					startActivityForResult(intent, ACCODE_CHANPINWEIHU);
					}
		}else if(id == ll_kehuguanli.getId()){//客户管理
				// As with product maintenance, the login for this row is started without a request
				// code.
				if(isNeedLogin()){
					intent.setClass(getActivity(), LoginActivity.class);
					startActivity(intent);
				}else{
					intent.setClass(getActivity(), KeHuManagerActivity.class);
					startActivityForResult(intent, ACCODE_KEHUMANAGE);
				}
		}else if(id == ll_huiyuanshenhe.getId()){//会员审核
			// The login for member review is also started without a request code. Only
			// MemberShenHeActivity reports back under ACCODE_HUIYUANSHENHE.
			if(isNeedLogin()){
				intent.setClass(getActivity(), LoginActivity.class);
				startActivity(intent);
			}else{
				intent.setClass(getActivity(), MemberShenHeActivity.class);
				startActivityForResult(intent, ACCODE_HUIYUANSHENHE);
			}
		}else if(id == ll_jiaruzhuanqu.getId()){//加入专区
			if(isNeedLogin()){
				intent.setClass(getActivity(), LoginActivity.class);
				startActivity(intent);
			}
		}else if(id == ll_dingdanshenpi.getId()){
			if(isNeedLogin())
				intent.setClass(getActivity(), LoginActivity.class);
			startActivity(intent);
		}else if(id == ll_xiaoshoutongji.getId()){
			if(isNeedLogin())
				intent.setClass(getActivity(), LoginActivity.class);
			startActivity(intent);
		}else if(id == ll_daozhangqueren.getId()){
			if(isNeedLogin())
				intent.setClass(getActivity(), LoginActivity.class);
			else{
				intent.setClass(getActivity(), LoginActivity.class);
				intent.putExtras(bundle);
			}
			startActivity(intent);
		} else if(id == ll_about.getId()){
			// The two "about" rows open their screens without any login check.
			intent.setClass(getActivity(), AboutActivity.class);
			startActivity(intent);
		}  else if(id == ll_aboutgzj.getId()){
			intent.setClass(getActivity(), CompanyNews.class);
			startActivity(intent);
		} else if(id == ll_zhanghaoguanli.getId()){
			// The account info screen is started for result with ACCODE_ZHANGHAOXINXI, whether the
			// target is login or the screen itself.
			if(isNeedLogin())
				intent.setClass(getActivity(), LoginActivity.class);
			else
				intent.setClass(getActivity(), AccountInfoActivity.class);
			startActivityForResult(intent, ACCODE_ZHANGHAOXINXI);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		Intent intent = new Intent();
		// Only the result code LoginActivity.LOGINSUCCESS triggers a redirect. Any other code,
		// such as a result returned by a target screen itself, is ignored. The requestCode picks
		// which screen to open.
		if (resultCode == LoginActivity.LOGINSUCCESS)
		{
			if (requestCode == ACCODE_ZHANGHAOXINXI)
			{
				intent.setClass(getActivity(), AccountInfoActivity.class);
			} else if(requestCode == ACCODE_KEHUMANAGE){
				intent.setClass(getActivity(), KeHuManagerActivity.class);
			}else if(requestCode == ACCODE_CHANPINWEIHU){
				intent.setClass(getActivity(), ProductManagerActivity.class);
			}else if(requestCode == ACCODE_HUIYUANSHENHE){
				intent.setClass(getActivity(), MemberShenHeActivity.class);
			}else if(requestCode==ACCODE_JIAOHUO)
				intent.setClass(getActivity(), JiaoHuoDiZhiActivity.class);
			else if(requestCode==ACCODE_YANZHENMA)
				intent.setClass(getActivity(), GetWebCodeActivity.class);
			else if(requestCode ==ACCODE_ZHANGHAOGUANLI)
				intent.setClass(getActivity(), ZiZhangHaoActivity.class);
			else if(requestCode ==ACCODE_SAFEMANAGER)
				intent.setClass(getActivity(), SafeActivity.class);
			else if(requestCode ==ACCODE_ZIYUANFABU)
				intent.setClass(getActivity(), ZiYuanAcivity.class);
			else if(requestCode ==ACCODE_ZILIAOXIUGAI){
				// The fragment arguments are null when none were set. A new Bundle is stored in
				// the field, so later calls reuse and overwrite that same object.
				if (bundle == null)
				{
					Log.e("ss","sss");
					bundle = new Bundle();
				}
				bundle.putString(KEY_FLAG, RegisterActivity.FLAG_UPDATE);
				intent.putExtras(bundle);
				intent.setClass(getActivity(), RegisterActivity.class);
				intent.putExtras(bundle);
			}
			startActivity(intent);
		}
	}
	/**
	 * onPause and onDestroyView only pass through to the base class.
	 */
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
}
