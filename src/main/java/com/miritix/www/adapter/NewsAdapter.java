/*
 * Shows news items from a JSONArray, each row giving the stored "PublishedDate" and a "title"
 * passed through WieghtUtils.decode2String. Rows are inflated once and reused through a holder
 * kept in the view's tag, and setDatas swaps the array and redraws the list.
 */
package com.miritix.www.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.miritix.www.R;
import com.miritix.www.tools.WieghtUtils;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新闻列表适配器
 * */
public class NewsAdapter extends BaseAdapter {

  private WieghtUtils wu;
  private JSONArray datas;
  private LayoutInflater mInflater;
  private Context mContext;

  public NewsAdapter(Context cxt) {
    this.mContext = cxt;
    this.mInflater = LayoutInflater.from(cxt);
    wu = WieghtUtils.getInstanceWieght();

  }

  @Override
  public int getCount() {

    // Zero rows until setDatas supplies a non-null array.
    int count = 0;
    if (datas != null) {
      count = datas.length();
    }
    return count;
  }

  @Override
  public Object getItem(int position) {
    // null when no array is set or the index is out of range; the JSONException is printed, not
    // thrown.
    JSONObject json = null;
    if (datas != null) {
      try {
        json = datas.getJSONObject(position);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }

    return json;
  }

  @Override
  public long getItemId(int position) {
    return 0;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    NewsHolderView holder;

    if (convertView == null) {
      // Inflating against parent with attachToRoot false keeps the item layout's parameters and
      // leaves attaching the row to the list.
      convertView = mInflater.inflate(R.layout.item_news, parent, false);
      holder = new NewsHolderView();
      // 初始化控件
      initHolderView(holder, convertView);
      convertView.setTag(holder);
    }else{
      
      holder = (NewsHolderView)convertView.getTag();
    }

    // 赋值
    JSONObject data;
    try {
      // On an exception the view is returned as is, so a failing field leaves the text from the
      // view's last use.
      data = datas.getJSONObject(position);
      initHolderValue(holder, data);
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return convertView;
  }

  /**
   * 初始化控件
   * */
  private void initHolderView(NewsHolderView holder, View convertView) {
    holder.tv_newsInfo = (TextView) convertView.findViewById(R.id.newsinfo);
    holder.tv_newsDate = (TextView) convertView.findViewById(R.id.newsdate);

  }

  /**
   * 赋值
   * */
  private void initHolderValue(NewsHolderView holder, JSONObject data) throws JSONException,
      UnsupportedEncodingException {
    holder.tv_newsDate.setText(data.getString("PublishedDate"));
    holder.tv_newsInfo.setText(wu.decode2String(data.getString("title")));
  }

  /**
   * Replaces the whole array and redraws; passing null empties the list.
   */
  public void setDatas(JSONArray datas) {
    this.datas = datas;
    notifyDataSetChanged();
  }

  /**
   * 内部类，新闻的缓存类
   * */
  final class NewsHolderView {
    TextView tv_newsInfo;// 新闻标题
    TextView tv_newsDate;// 新闻时间
  }
}
