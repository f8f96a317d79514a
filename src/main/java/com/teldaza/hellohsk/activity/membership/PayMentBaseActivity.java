/*
 * Base for activities that sell VIP cards. createPayment shows a loading dialog, builds a Payment
 * with a generated order id, then on a background thread optionally charges through PayProvider
 * and posts the purchase to the server. The outcome goes to the subclass's payResumeShow on that
 * background thread, so views must be touched from the UI thread; dismissing the dialog is left to
 * clearDialog.
 */
package com.teldaza.hellohsk.activity.membership;

import android.support.v7.app.AppCompatActivity;

import com.teldaza.hellohsk.R;
import com.teldaza.hellohsk.custom.HsDialog;
import com.teldaza.hellohsk.pojo.Payment;
import com.teldaza.hellohsk.pojo.PaymentMsgBean;
import com.teldaza.hellohsk.service.BuyService;
import com.teldaza.hellohsk.utils.HttpUtils_2;
import com.teldaza.hellohsk.utils.Utils;

import payprovider.PayProvider;

public abstract class PayMentBaseActivity extends AppCompatActivity {

	/**
	 * Order being paid, assigned before the worker thread starts so payResumeShow can read it.
	 */
	protected Payment ment;
	private HsDialog mPayDialog;

	/**
	 * 创建订单并支付
	 * @param createType 0：只用海贝支付；1：通过第三方支付
	 * @param payType 第三方支付方式
	 * @param price 需通过第三方支付的金额
	 * @param hsNum 抵扣的海贝数量
	 */
	protected void createPayment(final int createType, final int payType, final String cardID, final double price,
			String orderType, final long hsNum, double hsPrice, String title, double totalPrice) {
		mPayDialog = new HsDialog(this, R.style.pop_dialog, "", false, false);
		mPayDialog.show();
		// Order id is the current millis followed by a random 0 to 999, e.g. millis 1234 and
		// random 42 give "123442"; the price stored is the third-party amount, in USD.
		ment = new Payment(System.currentTimeMillis() + "" + (int) (Math.random() * 1000), cardID, price,
				"USD", orderType, hsNum, title);
		// Read on the calling thread before the worker starts.
		final String uid = Utils.getUid(this);
		new Thread() {
			@Override
			public void run() {
				// With createType 1 a refused provider payment ends here: payResumeShow gets a
				// null bean and type 1, and vip/buy is never called.
				if (createType == 1 && !PayProvider.pay(price, payType)) {
					payResumeShow(null, 1);
					return;
				}
				// 只用海贝支付时第三方支付金额为0
				double paid = createType == 0 ? 0 : price;
				// The bean is null on network or HTTP failure, so payResumeShow sees null for both
				// create types.
				payResumeShow(HttpUtils_2.getResult(PaymentMsgBean.class, new BuyService().getCallToPay(uid, cardID, hsNum, paid)), createType);
			}
		}.start();
	}

	/**
	 * Does nothing if createPayment has never run.
	 */
	protected void clearDialog() {
		if (mPayDialog != null) {
			mPayDialog.dismiss();
		}
	}

	/**
	 * 支付结果，在子线程中回调
	 */
	protected abstract void payResumeShow(PaymentMsgBean paymentResultBean, int createType);
}
