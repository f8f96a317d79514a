/*
 * Robolectric tests of the VIP purchase screen against a local ApiServer. Before each test a new
 * server starts on a free port, api.url points at it and PayProvider is set to refuse payments.
 * Helpers open the screen and wait for it to load, poll conditions while idling the main looper,
 * and read views; the tests then tap, choose dialog options and check prices, the VIP state in
 * preferences, server balances and started activities.
 */
package com.teldaza.hellohsk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.teldaza.hellohsk.activity.ShowUrlActivity;
import com.teldaza.hellohsk.activity.membership.BuyVipActivity;
import com.teldaza.hellohsk.activity.membership.MyOrderActivity;
import com.teldaza.hellohsk.activity.membership.PaymentFailedActivity;
import com.teldaza.hellohsk.pojo.Payment;
import com.teldaza.hellohsk.utils.UserInfoUtil;
import com.teldaza.hellohsk.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import apiserver.ApiServer;
import payprovider.PayProvider;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BuyVipActivityTest {

	private ApiServer server;
	private BuyVipActivity activity;

	@Before
	public void startServer() throws Exception {
		// Port 0 asks for a free port; getPort gives the one used, which goes into api.url.
		server = new ApiServer(0);
		server.start();
		// BuyService reads this property each time it builds a call, so the activity's requests go
		// to this server.
		System.setProperty("api.url", "http://localhost:" + server.getPort() + "/");
		// Provider payments are refused unless a test sets this to true, as paidProviderMakesVip
		// does.
		PayProvider.setPaid(false);
	}

	@After
	public void stopServer() {
		// In stoppedServerShowsRetryAndTapOnMainLoads the field holds the second server by now, so
		// that one is stopped here.
		server.stop();
	}

	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Up to 500 rounds of 10 ms, about 5 s; each round idles the main looper so results posted
		// from background threads are delivered, and the final assert fails the test if the
		// condition never held.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	private void open() throws InterruptedException {
		activity = Robolectric.buildActivity(BuyVipActivity.class).setup().get();
		ViewGroup list = activity.findViewById(R.id.vip_buy_lv);
		// Loading counts as done when the list has rows or the retry view is visible, covering
		// both a running and a stopped server.
		waitFor(() -> list.getChildCount() > 0 || shown(R.id.lin_loading));
	}

	private boolean shown(int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		// Idling runs whatever the click posted to the main thread before the next assertion.
		shadowOf(getMainLooper()).idle();
	}

	private static View content(Activity activity) {
		// The first child of the content frame is the view passed to setContentView, e.g. the
		// TextView of PaymentFailedActivity or the ListView of MyOrderActivity.
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	private boolean isVip() {
		// Reads the same preferences the purchase flow writes to.
		return UserInfoUtil.getInstance(activity).getVipStatusResult();
	}

	@Test
	public void openShowsCardsAndPrice() throws Exception {
		open();
		ListView list = activity.findViewById(R.id.vip_buy_lv);
		// The server offers three cards; the first row is duration, dollar price and shell price
		// joined as in vip_item_str.
		assertEquals(3, list.getChildCount());
		assertEquals("1 month $9.99 999 shells", ((TextView) list.getChildAt(0).findViewById(R.id.item_text)).getText().toString());
		// With no deduction row shown, the amount to pay is the first card's full $9.99.
		assertEquals("$9.99", text(R.id.vip_pay_price));
		assertFalse(shown(R.id.vip_hold_lin));
		assertFalse(shown(R.id.vip_date_of_time));
	}

	@Test
	public void vipUserSeesEndDate() throws Exception {
		// End time is stored in seconds; the expected text formats the same moment in millis,
		// 4102444800 times 1000.
		UserInfoUtil.getInstance(RuntimeEnvironment.getApplication()).setVip("vip", 4102444800L, 0);
		open();
		assertEquals("VIP until: " + Utils.formatTimeStamp(4102444800000L, "yyyy-MM-dd"), text(R.id.vip_date_of_time));
	}

	@Test
	public void shellsDeductAndToggle() throws Exception {
		// The expected texts imply 100 shells per dollar: 500 shells take $5.0 off, so $9.99 - 5.0
		// = $4.99.
		server.credit("", 500);
		open();
		assertTrue(shown(R.id.vip_hold_lin));
		assertEquals("Use 500 shells to take $5.0 off", text(R.id.vip_hold));
		assertEquals("$4.99", text(R.id.vip_pay_price));
		// The first tap turns the deduction off, restoring $9.99 and the unchecked image; the
		// second turns it back on.
		click(R.id.vip_hold_lin);
		assertEquals("$9.99", text(R.id.vip_pay_price));
		ImageView holdImage = activity.findViewById(R.id.vip_hold_select);
		assertEquals(R.drawable.cb_unchecked, shadowOf(holdImage.getDrawable()).getCreatedFromResId());
		click(R.id.vip_hold_lin);
		assertEquals("$4.99", text(R.id.vip_pay_price));
	}

	@Test
	public void choosingARowChangesThePrice() throws Exception {
		open();
		((ListView) activity.findViewById(R.id.vip_buy_lv)).getChildAt(1).performClick();
		shadowOf(getMainLooper()).idle();
		// Tapping row 1 selects the second card, whose $24.99 replaces $9.99.
		assertEquals("$24.99", text(R.id.vip_pay_price));
	}

	@Test
	public void stoppedServerShowsRetryAndTapOnMainLoads() throws Exception {
		// With the server stopped the load fails and the retry view must appear.
		server.stop();
		open();
		assertTrue(shown(R.id.lin_loading));
		// startServer starts a new server and points api.url at its port, so the retry reaches it.
		startServer();
		// A tap on the main view reloads; the test waits until the retry view is hidden.
		click(R.id.main);
		waitFor(() -> !shown(R.id.lin_loading));
		assertEquals("$9.99", text(R.id.vip_pay_price));
	}

	@Test
	public void privilegesOpenShowUrl() throws Exception {
		open();
		click(R.id.vip_privilege);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShowUrlActivity.class.getName(), intent.getComponent().getClassName());
		// The url ends with product=hsk, the value MyApplication.getProductId returns.
		assertTrue(intent.getStringExtra("url").endsWith("/vip/intro?product=hsk"));
	}

	@Test
	public void menuOpensOrdersAndHomeFinishes() throws Exception {
		open();
		// Menu item order_btn starts MyOrderActivity, and the home item finishes the screen.
		shadowOf(activity).clickMenuItem(R.id.order_btn);
		assertEquals(MyOrderActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		shadowOf(activity).clickMenuItem(android.R.id.home);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void payWithShellsMakesVip() throws Exception {
		// The first card costs 999 shells, so 1000 cover it fully, the pay price is $0.0 and 1
		// shell is left on the server afterwards.
		server.credit("", 1000);
		open();
		assertEquals("$0.0", text(R.id.vip_pay_price));
		click(R.id.buy_vip);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Buy VIP for 1 month with your shells?", shadowOf(confirm).getMessage().toString());
		// Confirming starts the purchase; the wait ends once the VIP end date becomes visible.
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> shown(R.id.vip_date_of_time));
		assertTrue(isVip());
		assertEquals("Payment succeeded, you are VIP now", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(1, server.getBalance(""));
	}

	@Test
	public void refusedPaymentShowsServerMessage() throws Exception {
		server.credit("", 1000);
		open();
		// The shells are removed on the server after the screen has loaded, so the screen still
		// offers the shell purchase and the server refuses it, its message shown as a toast.
		server.credit("", -1000);
		click(R.id.buy_vip);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Not enough shells", ShadowToast.getTextOfLatestToast());
		assertFalse(isVip());
	}

	@Test
	public void unpaidOrderIsKeptAndShown() throws Exception {
		server.credit("", 500);
		open();
		click(R.id.buy_vip);
		// Item 0 of the payment dialog, while the provider refuses, ends in PaymentFailedActivity.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent failed = shadowOf(activity).getNextStartedActivity();
		assertEquals(PaymentFailedActivity.class.getName(), failed.getComponent().getClassName());
		// Expected order text: title, "Order" with the generated id, and the $4.99 left after 500
		// shells, one per line.
		String order = "1 month\nOrder " + failed.getSerializableExtra("payment", Payment.class).getOrderID() + "\n$4.99";
		TextView failedText = (TextView) content(Robolectric.buildActivity(PaymentFailedActivity.class, failed).setup().get());
		assertTrue(failedText.getText().toString().startsWith("Not paid."));
		assertTrue(failedText.getText().toString().endsWith(order));
		assertFalse(isVip());
		// The balance stays 500, matching PayMentBaseActivity returning before vip/buy when the
		// provider refuses.
		assertEquals(500, server.getBalance(""));

		// The unpaid order was saved, so the order list has exactly one row with the same text.
		ListView orders = (ListView) content(Robolectric.buildActivity(MyOrderActivity.class).setup().get());
		assertEquals(1, orders.getAdapter().getCount());
		assertEquals(order, orders.getAdapter().getItem(0));
	}

	@Test
	public void paidProviderMakesVip() throws Exception {
		// Now the provider accepts, so option 1 completes the purchase and the server takes all
		// 500 shells, leaving 0.
		PayProvider.setPaid(true);
		server.credit("", 500);
		open();
		click(R.id.buy_vip);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		waitFor(() -> shown(R.id.vip_date_of_time));
		assertTrue(isVip());
		assertEquals(0, server.getBalance(""));
	}
}
