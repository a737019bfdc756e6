package com.fenvozo.www;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.miritix.www.activity.OrderDetailOpt_WeiQueRenActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class OrderConfirmTest extends AppTestBase {

	private static OrderDetailOpt_WeiQueRenActivity open(String ddid) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), OrderDetailOpt_WeiQueRenActivity.class).putExtra("ddid", ddid);
		OrderDetailOpt_WeiQueRenActivity a = Robolectric.buildActivity(OrderDetailOpt_WeiQueRenActivity.class, i).setup().get();
		settle();
		return a;
	}

	@Test
	public void explore() {
		login("buyer", "123456");
		OrderDetailOpt_WeiQueRenActivity a = open("1");
		System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
		for (int id : new int[] {R.id.OrderNo, R.id.CompanyName, R.id.WareId, R.id.jiaogedizhi, R.id.jiaogecangku, R.id.fahuoname, R.id.shouhuorenname, R.id.dingdanzhuangtai, R.id.totalprice}) {
			System.out.println("VIEW " + ((TextView) a.findViewById(id)).getText());
		}
		assertEquals(2, ((android.widget.LinearLayout) a.findViewById(R.id.res_add)).getChildCount());
	}
}
