/*
 * Lists sub-accounts from the server in a pull-to-refresh swipe list and lets the user add, edit
 * or delete them. Every request goes through the base class's HTTP helper with a token, GETDATA or
 * DELDATA, and onTaskComplete routes each reply by that token. Swiping a row offers delete:
 * onMenuItemClick records the row's id, the password dialog collects the trade password, and
 * callback sends the delete with that stored id, after which the list is reloaded. Tapping a row
 * or the add button opens AddZiZhangHaoActivity, and onResume reloads the list on return.
 */
package com.miritix.www.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshSwipeListView;
import com.handmark.pulltorefresh.library.swipemenu.SwipeMenu;
import com.handmark.pulltorefresh.library.swipemenu.SwipeMenuCreator;
import com.handmark.pulltorefresh.library.swipemenu.SwipeMenuItem;
import com.handmark.pulltorefresh.library.swipemenu.SwipeMenuListView;
import com.miritix.www.R;
import com.miritix.www.adapter.ZiZhangHaoAdapter;
import com.miritix.www.interfaces.AsyncTaskCompleteListener;
import com.miritix.www.interfaces.DialogCallBack;
import com.miritix.www.model.Constant;
import com.miritix.www.tools.EncryptionUtil;
import com.miritix.www.view.AlertDialog_PSW;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZiZhangHaoActivity extends BaseActivity implements AsyncTaskCompleteListener<JSONObject>,
                                                            SwipeMenuListView.OnMenuItemClickListener,
                                                            AdapterView.OnItemClickListener,
                                                            View.OnClickListener,DialogCallBack{
    /**
     * TAG, TAG_JSON and FLAG are extra keys sent to AddZiZhangHaoActivity; TAG_ADD, TAG_UPDATE and
     * FLAG_MAIN are the values this class puts under them.
     */
    public static final String TAG = "tag";
    public static final String TAG_ADD = "tag_add";
    public static final String TAG_UPDATE = "tag_update";
    public static final String TAG_JSON="tag_json";
    public static final String TAG_UID="tag_uid";

    /**
     * Request tokens echoed back to onTaskComplete so it can tell list replies from delete
     * replies.
     */
    private static final String GETDATA="getdata";
    private static final String DELDATA="deldate";
    /**
     * ALLMSG is sent as Userid when fetching the list, and OPERATORDELETE is sent as Operator when
     * deleting.
     */
    public static final String ALLMSG="-1";
    public static final String OPERATORDELETE="3";
    public static final String FLAG="flag";
    public static final String FLAG_MAIN="mainflag";
    public static final String FLAG_NOTMAIN="notmainflag";
    public static final String TAG_ZI="tag_zi";
    public static final String TAG_ZIJSON="tag_zijson";

    private Button btn_add;
    private PullToRefreshSwipeListView mySwipeListView;
    private SwipeMenuListView listView;

    private AlertDialog_PSW dialog_psw;

    private Handler handler;
    private  ZiZhangHaoAdapter adapter;
    private Bundle bundle;
    /**
     * Fields of the row whose swipe menu was last used. wid stays set until the next menu click
     * and is the id that callback deletes.
     */
    private String isadmin;
    private String wid;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_zizhanghao);
        super.onCreate(savedInstanceState);
        initview();
        handler=new Handler();
        bundle=new Bundle();
        initview();
    }
    private void refresh(){

        // After a 1000 ms delay the list request is sent, and the refresh indicator is stopped at
        // once, before the reply arrives.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getdata(ALLMSG,GETDATA);
                mySwipeListView.onRefreshComplete();
            }
        },1000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up accounts added or edited in AddZiZhangHaoActivity.
        getdata(ALLMSG,GETDATA);
    }

    private void initview(){

        btn_back.setVisibility(View.VISIBLE);
        tv_title=(TextView)findViewById(R.id.titleaname);
        tv_title.setText(getResources().getString(R.string.zizhanghaoguanli1));

        dialog_psw=new AlertDialog_PSW(this);

        btn_add=(Button)findViewById(R.id.btn_addzi);

        mySwipeListView = (PullToRefreshSwipeListView) findViewById(R.id.zizhanghaolist_listview);

        btn_add.setOnClickListener(this);

        mySwipeListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<SwipeMenuListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
                refresh();
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
            }
        });
        // Menu and click listeners go on the inner SwipeMenuListView, not on the pull-to-refresh
        // wrapper.
        listView=mySwipeListView.getRefreshableView();

        // The adapter is only attached to the list once the first list reply arrives.
        adapter=ZiZhangHaoAdapter.newInstance(this);
        initSwipeMenuCreator();
    }
    private void initSwipeMenuCreator() {
        // Each row gets a single delete item, which is why onMenuItemClick ignores the index
        // argument.
        creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(90);
                // set item icon
                deleteItem.setIcon(wu.getDrawable("ic_delete"));
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        listView.setMenuCreator(creator);
        listView.setOnMenuItemClickListener(this);
        listView.setOnItemClickListener(this);
    }

    private SwipeMenuCreator creator;

    @Override
    public void onTaskComplete(JSONObject Content, String token) {
        if(Content!=null){
            try {
                // Success is compared with Constant.SUCCESS. Any other value, for either token,
                // shows the server's decoded Message.
                if(Content.getString("Success").equals(Constant.SUCCESS)){
                    if(token.equals(GETDATA)){
                        // The Results array replaces the adapter's data, and the adapter is set on
                        // the list again with every reply.
                        JSONArray arr=Content.getJSONArray("Results");
                        adapter.setList(arr);
                        listView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }else if(token.equals(DELDATA)){
                        // After a delete the list is fetched again after 1000 ms, while the
                        // server's message is shown right away.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getdata(ALLMSG,GETDATA);
                                mySwipeListView.onRefreshComplete();
                            }
                        },1000);

                        wu.showMsg_By_String(wu.decode2String(Content.getString("Message")));
                    }
                }else {
                    wu.showMsg_By_String(wu.decode2String(Content.getString("Message")));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * The action is always GetSubAccountList; token only selects how onTaskComplete handles the
     * reply.
     */
    private void getdata(String id,String token){
        params.clear();
        params.put("action", "GetSubAccountList");
        params.put("mod", "Account");
        params.put("Userid", id);
        httpRequestHelper.sendHTData2Server(this, token, params, true);

    }
    private void deldata(String id ,String jypwd){
        // Deletion is an UpdateAccount call with Operator set to OPERATORDELETE and the other
        // account fields sent empty. The trade password arrives already hashed by callback.
        params.clear();
        params.put("action", "UpdateAccount");
        params.put("mod", "Account");
        params.put("id", id);
        params.put("username","");
        params.put("realname","");
        params.put("mobile","");
        params.put("passwd","");
        params.put("TradePassword",jypwd);
        params.put("Operator",OPERATORDELETE);
        httpRequestHelper.sendHTData2Server(this, DELDATA, params, true);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        bundle.putString(TAG,TAG_UPDATE);
        // Positions from this listener are one higher than adapter indices here, so a tap at
        // position 1 opens adapter item 0. The row is passed on as its JSON text.
        bundle.putString(TAG_JSON,adapter.getItem(position - 1).toString());
        bundle.putString(FLAG,FLAG_MAIN);
        intent=new Intent();
        intent.putExtras(bundle);
        intent.setClass(this, AddZiZhangHaoActivity.class);
        startActivity(intent);
    }
    @Override
    public void onMenuItemClick(int position, SwipeMenu menu, int index) {
        try {
            JSONObject json=adapter.getItem(position);
            isadmin=json.getString("isMain");
            wid=json.getString("id");
            // Only rows whose isMain is "0" can be deleted. For those rows the password dialog is
            // shown with this class as its callback; for any other row the message looked up by
            // "nodelete" is shown.
            if(isadmin.equals("0")){
                dialog_psw.setCallBack(this);
                dialog_psw.showDialog();
                dialog_psw.setTitle("警告！！");
                dialog_psw.setMsg("请输入交易密码");
            }else{
                wu.showMsg_By_ID("nodelete");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {  //添加子账号
        // Only the add button has this listener, so the view is not checked, and the bundle goes
        // out in add mode.
        bundle.putString(TAG,TAG_ADD);
        bundle.putString(FLAG,FLAG_MAIN);
        intent=new Intent();
        intent.putExtras(bundle);
        intent.setClass(this, AddZiZhangHaoActivity.class);
        startActivity(intent);
    }

    @Override
    public void callback(Map<String, Object> map, View v, int type) {
        // The password from the dialog's "psd" entry is MD5-hashed before sending. wid comes from
        // the last onMenuItemClick, so that call must come first.
        deldata(wid, EncryptionUtil.md5(map.get("psd").toString()));
    }
}
