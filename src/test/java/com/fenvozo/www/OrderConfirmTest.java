/*
 * Tests OrderDetailOpt_WeiQueRenActivity on seeded order 1, which has two lines, first as the
 * buyer and then as the seller (admin). open builds the screen with the ddid extra and waits for
 * its load, and withPassword presses a confirm or cancel button and answers the trade-password
 * dialog it opens. A term that one party changed is shown in red to the other party, and results
 * are checked on the order, orderTerms and orderLines rows in server.store.
 */
package com.fenvozo.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.miritix.www.activity.OrderDetailOpt_WeiQueRenActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** An unconfirmed order's screen: each party's terms, confirming with the trade password, cancelling. */
public class OrderConfirmTest extends AppTestBase {

	private static OrderDetailOpt_WeiQueRenActivity open(String ddid) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), OrderDetailOpt_WeiQueRenActivity.class).putExtra("ddid", ddid);
		OrderDetailOpt_WeiQueRenActivity a = Robolectric.buildActivity(OrderDetailOpt_WeiQueRenActivity.class, i).setup().get();
		settle();
		return a;
	}

	/** Presses the button and answers the password dialog. */
	private static void withPassword(OrderDetailOpt_WeiQueRenActivity a, int button, String password) {
		a.findViewById(button).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.psw)).setText(password);
		d.findViewById(R.id.psw_sure).performClick();
		settle();
	}

	private static TextView text(OrderDetailOpt_WeiQueRenActivity a, int id) {
		return (TextView) a.findViewById(id);
	}

	/** The price field of line i (0-based). */
	private static EditText price(OrderDetailOpt_WeiQueRenActivity a, int i, int id) {
		// Each order line is a child of res_add, in line order.
		return (EditText) ((LinearLayout) a.findViewById(R.id.res_add)).getChildAt(i).findViewById(id);
	}

	private JSONObject order() {
		return server.store.find("orders", "id", "1");
	}

	@Test
	public void buyerThenSellerWithTheSameTermsStartTheOrder() throws Exception {
		login("buyer", "123456");
		OrderDetailOpt_WeiQueRenActivity a = open("1");
		assertEquals("订单状态：未确认", text(a, R.id.dingdanzhuangtai).getText().toString());
		assertEquals("3800", price(a, 0, R.id.dingdan_caigoujiage).getText().toString());
		assertEquals("3850", price(a, 0, R.id.dingdan_xiaohoujiage).getText().toString());
		// The option at child 1 is disabled for this order.
		assertFalse("the customer pays first", ((RadioGroup) a.findViewById(R.id.FuKuanFangShi)).getChildAt(1).isEnabled());
		((EditText) a.findViewById(R.id.YuFuKuanPercent)).setText("30");
		withPassword(a, R.id.dingdanqueren, "123456");
		assertEquals("订单确认成功", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
		// Only the buyer's flag is set; the order's Type stays unchanged until the seller also
		// confirms.
		assertEquals("1", order().getString("BuyerConfirmed"));

		// The buyer now only sees the order; the seller gets the buyer's terms to accept.
		a = open("1");
		assertEquals(View.GONE, a.findViewById(R.id.button_view).getVisibility());
		assertEquals("订单状态：已确认", text(a, R.id.dingdanzhuangtai).getText().toString());
		login("admin", "123456");
		a = open("1");
		assertEquals("30", ((EditText) a.findViewById(R.id.YuFuKuanPercent)).getText().toString());
		// The seller sees the buyer's 30 percent and the buyer's 3800 against their own 3850, both
		// marked red as differences.
		assertEquals(Color.RED, text(a, R.id.YuFuKuanPercentIsSame).getCurrentTextColor());
		assertEquals(Color.RED, price(a, 0, R.id.dingdan_xiaohoujiage).getCurrentTextColor());
		// Matching the buyer's price makes every term agree, so the seller's confirmation starts
		// the order.
		price(a, 0, R.id.dingdan_xiaohoujiage).setText("3800");
		withPassword(a, R.id.dingdanqueren, "123456");

		JSONObject o = order();
		// Type becomes 2 once both parties confirm the same terms.
		assertEquals("2", o.getString("Type"));
		assertEquals("1001", o.getString("DDStatus"));
		assertEquals("56280", o.getString("YuFuKuan")); // 30% of 20*3800 + 30*3720
		assertEquals("3800", server.store.find("orderLines", "DetailId", "1").getString("Price"));
	}

	@Test
	public void differentTermsAreFlaggedAndGoBackToTheOtherParty() throws Exception {
		login("buyer", "123456");
		withPassword(open("1"), R.id.dingdanqueren, "123456");
		login("admin", "123456");
		OrderDetailOpt_WeiQueRenActivity a = open("1");
		((EditText) a.findViewById(R.id.QualityStandard)).setText("企业标准");
		withPassword(a, R.id.dingdanqueren, "123456");
		JSONObject o = order();
		// A seller change to any term sends the order back: Type stays 1 and the buyer's
		// confirmation is cleared.
		assertEquals("1", o.getString("Type"));
		assertEquals("0", o.getString("BuyerConfirmed"));

		login("buyer", "123456");
		a = open("1");
		assertEquals(View.VISIBLE, a.findViewById(R.id.button_view).getVisibility());
		assertEquals("企业标准", ((EditText) a.findViewById(R.id.QualityStandard)).getText().toString());
		assertEquals(Color.RED, text(a, R.id.QualityStandardIsSame).getCurrentTextColor());
		assertFalse(Color.RED == text(a, R.id.YuFuKuanPercentIsSame).getCurrentTextColor());
		assertEquals(Color.RED, price(a, 0, R.id.dingdan_caigoujiage).getCurrentTextColor());
		assertFalse(Color.RED == price(a, 1, R.id.dingdan_caigoujiage).getCurrentTextColor());
	}

	@Test
	public void deliveryUsesTheBuyersWarehouseAndDock() throws Exception {
		login("buyer", "123456");
		OrderDetailOpt_WeiQueRenActivity a = open("1");
		((RadioGroup) a.findViewById(R.id.jiaohuofangshi)).getChildAt(1).performClick();
		settle();
		assertEquals("恒达厂区仓库", text(a, R.id.jiaogecangku).getText().toString());
		((RadioGroup) a.findViewById(R.id.yunshufangshi)).getChildAt(1).performClick();
		settle();
		assertEquals("太仓港", text(a, R.id.otheryunshuzhanming).getText().toString());
		a.findViewById(R.id.otheryunshuzhanming).performClick();
		// The dock list opens in a PopupWindow, which the shadow application tracks as its latest
		// popup.
		ListView docks = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lvGroup);
		docks.performItemClick(null, 0, 0);
		withPassword(a, R.id.dingdanqueren, "123456");
		JSONObject o = order();
		assertEquals("2", o.getString("YunShuFangshi"));
		assertEquals("太仓港", o.getString("MaTou"));
		JSONObject terms = server.store.where("orderTerms", "DDId", "1", "IsSeller", "0").get(0);
		assertEquals("2", terms.getString("JiaoHuoFangShi"));
		// The chosen delivery method and warehouse are stored on the buyer's terms row, the one
		// with IsSeller 0.
		assertEquals("3", terms.getString("WareId"));
	}

	@Test
	public void aWrongTradePasswordIsRefused() throws Exception {
		login("buyer", "123456");
		OrderDetailOpt_WeiQueRenActivity a = open("1");
		withPassword(a, R.id.dingdanqueren, "654321");
		assertEquals("交易密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		assertEquals("0", order().getString("BuyerConfirmed"));
		// Cancelling also needs the trade password, and with the wrong one the order keeps Type 1.
		withPassword(a, R.id.quxiaodingdan, "654321");
		assertEquals("交易密码错误", ShadowToast.getTextOfLatestToast());
		assertEquals("1", order().getString("Type"));
	}

	@Test
	public void cancellingRemovesTheOrder() throws Exception {
		login("buyer", "123456");
		OrderDetailOpt_WeiQueRenActivity a = open("1");
		withPassword(a, R.id.quxiaodingdan, "123456");
		assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
		// Cancelling sets Type to 4; the order row itself is still in the store.
		assertEquals("4", order().getString("Type"));
	}
}
