/*
 * Groups the text views of one resource-management list row for reuse.
 */
package com.miritix.www.adapter;

import android.widget.TextView;

/**
 * 资源管理缓存类
 * */
final class ResManagerHolderView {
  TextView tv_caizhi,tv_guige,tv_shuliang,tv_zhuangtai,tv_banjiafangshi,
  tv_pinming,tv_endtime,tv_resID,tv_jiaogetime,tv_jiaogechengshi;
}
