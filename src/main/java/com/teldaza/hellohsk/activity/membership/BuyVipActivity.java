/*
 * Shows the VIP plans a user can buy, works out the dollar price left after optionally spending
 * the user's coin balance, and starts a payment for the chosen plan. A background task loads the
 * plans, the exchange rate and the balance into vipBuyBean, vipBuys and balance, and then calls
 * showHoldNum. showHoldNum reads the list's checked index and the deduction toggle isHold, and
 * writes USD, holdUSD and hsNum. buyVip later passes those three values to createPayment. The
 * payment outcome comes back through payResumeShow, which stores the new VIP state and posts to
 * mHandler so the screen is updated on the main thread.
 */
package com.teldaza.hellohsk.activity.membership;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teldaza.hellohsk.R;
import com.teldaza.hellohsk.activity.ShowUrlActivity;
import com.teldaza.hellohsk.activity.frame.MyApplication;
import com.teldaza.hellohsk.adapter.BuyVipAdapter;
import com.teldaza.hellohsk.custom.HsDialog;
import com.teldaza.hellohsk.custom.NoScrollListView;
import com.teldaza.hellohsk.db.PaymentDBHelper;
import com.teldaza.hellohsk.pojo.PaymentMsgBean;
import com.teldaza.hellohsk.pojo.PaymentResult;
import com.teldaza.hellohsk.pojo.VipBuy;
import com.teldaza.hellohsk.pojo.VipBuyBean;
import com.teldaza.hellohsk.service.BuyService;
import com.teldaza.hellohsk.utils.HttpUtils_2;
import com.teldaza.hellohsk.utils.StringUtil;
import com.teldaza.hellohsk.utils.UIUtils;
import com.teldaza.hellohsk.utils.UserInfoUtil;
import com.teldaza.hellohsk.utils.Utils;
import com.squareup.okhttp.Call;
import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.tendcloud.tenddata.TCAgent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

@Deprecated
@SuppressLint({ "NewApi", "HandlerLeak" })
public class BuyVipActivity extends PayMentBaseActivity implements View.OnClickListener{

	private LinearLayout mMainLin;
	private NoScrollListView mVipLv;
	private List<VipBuy> vipBuys;
	private BuyVipAdapter mAdapter;
	private TextView mVipPrivilegeTv,mVipHoldTv,mVipDate;
	private LinearLayout mVipHoldLin,mLoadingLin;
	private ImageView mVipHoldImg;
	private TextView mVipPriceTv;
	// Whether coins are deducted from the price; it starts on, so the first price shown already
	// includes the deduction.
	private boolean isHold = true;
	// USD is the amount still payable after the deduction, and holdUSD is the deduction in
	// dollars; both are recomputed by showHoldNum.
	private double USD,holdUSD;
	private VipBuyBean vipBuyBean;
	// balance is the user's coin count from the server, and hsNum is how many coins the next
	// payment will spend.
	private long balance,hsNum = 0;
	// Taken from the launching intent; when it is non-zero, a successful purchase closes this
	// screen instead of showing a dialog.
	private int flag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(R.string.buyvip_str);
		setContentView(R.layout.activity_buy_vip);
		initView();
		getVipBuyList();
	}
	
	private void initView() {
		flag = getIntent().getIntExtra("flag", 0);
		mVipLv = (NoScrollListView) this.findViewById(R.id.vip_buy_lv);
		mVipPrivilegeTv = (TextView) this.findViewById(R.id.vip_privilege);
		mVipPrivilegeTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		mVipHoldLin = (LinearLayout) this.findViewById(R.id.vip_hold_lin);
		mVipHoldTv = (TextView) this.findViewById(R.id.vip_hold);
		mVipHoldImg = (ImageView) this.findViewById(R.id.vip_hold_select);
		mMainLin = (LinearLayout) this.findViewById(R.id.main);
		mLoadingLin = (LinearLayout) this.findViewById(R.id.lin_loading);
		mVipDate = (TextView) this.findViewById(R.id.vip_date_of_time);
		mVipPriceTv = (TextView) this.findViewById(R.id.vip_pay_price);
		mMainLin.setOnClickListener(this);
		// For an existing VIP, the end time is stored in seconds and multiplied by 1000 to get the
		// milliseconds the formatter expects.
		boolean isVip = UserInfoUtil.getInstance(this).getVipStatusResult();
		if (isVip) {
			mVipDate.setVisibility(View.VISIBLE);
			mVipDate.setText(getString(R.string.vip_overtime_str) + Utils.formatTimeStamp(UserInfoUtil.getInstance(this).getEndTime() * 1000, "yyyy-MM-dd"));
		}

		vipBuys = new ArrayList<VipBuy>();
		mAdapter = new BuyVipAdapter(this, vipBuys);
		// Selecting another plan recomputes the payable price for that plan.
		mAdapter.setBuyVipInterface(new BuyVipAdapter.BuyVipInterface() {
			
			@Override
			public void onItemClick() {
				showHoldNum(isHold);
				
			}
		});
		mVipLv.setAdapter(mAdapter);
		
		// Passing false only sets the checkbox look, because showHoldNum would read vipBuys and
		// vipBuyBean, which are still empty and null until the task finishes.
		alterHoldStatus(false);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.order_btn, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		int itemId = item.getItemId();
		if (itemId == android.R.id.home) {
			finish();
		} else {
			// The orders screen is opened and the item is still passed on to the superclass.
			if (itemId == R.id.order_btn){
				startActivity(new Intent(this,MyOrderActivity.class));
			}
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * 获取用户可购买的vip产品数据
	 */
	private void getVipBuyList() {
		getVipBuyListTask task = new getVipBuyListTask();
		task.execute();
	}
	
	/**
	 * 显示需要支付的价格
	 * @param isSelect 是否抵扣
	 */
	private void showHoldNum(boolean isSelect) {
		// This assumes the plan list is loaded and the checked index lies within it.
		int position = mAdapter.getCheckIndex();
		VipBuy vipBuy = vipBuys.get(position);
		USD = vipBuy.getDiscountedUSD();
		
		if (isSelect) {
			double exchange = vipBuyBean.getExchangeRate();
			// The coin balance is converted to dollars and rounded half-up to cents. For example,
			// 500 coins at a rate of 100 gives 5.00.
			holdUSD = new BigDecimal(balance / exchange).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
			int hsCount = vipBuy.getDiscountedPrice();
			// At 0.1 dollars or less, no deduction is applied: USD stays at the full plan price
			// and hsNum keeps its previous value.
			if (holdUSD > 0.1) {
				mVipHoldLin.setVisibility(View.VISIBLE);
				// When the balance covers the plan, exactly the plan's coin price is spent and
				// nothing is left to pay. With 1000 coins for an 800-coin plan costing 8.0, the
				// label shows 800 coins worth $8.0, and USD becomes 0.
				if (balance > hsCount) {
					mVipHoldTv.setText(getHoldStr(hsCount, USD));
					hsNum = hsCount;
					USD = 0;
				} else {
					holdUSD = new BigDecimal(balance / exchange).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
					mVipHoldTv.setText(getHoldStr(balance, holdUSD));
					hsNum = balance;
					// Otherwise the whole balance is spent and the rest is paid in money. Going
					// through string-based BigDecimal avoids binary rounding noise: 8.0 minus 5.0
					// gives 3.0.
					USD = new BigDecimal(Double.toString(USD)).subtract(new BigDecimal(Double.toString(holdUSD))).doubleValue();
				}
			}
		} else {
			hsNum = 0;
		}
		mVipPriceTv.setText("$" + USD);
	}
	
	/**
	 * 金币抵扣字段word
	 * @param hsCount 海贝数量
	 * @param deduction 抵扣金额
	 */
	@SuppressLint("ResourceAsColor") 
	private SpannableString getHoldStr(long hsCount, double deduction) {
		String hsHoldStr = getString(R.string.hs_hold_str);
		String deductionStr = "$" + deduction;
		String hsCountStr = hsCount + "";
		// The template's "_" is replaced by the coin count and its "%" by the dollar amount.
		int indexFirst = hsHoldStr.indexOf("_");
		hsHoldStr = hsHoldStr.replace("_", hsCountStr);
		
		// The "%" position is looked up after "_" has been replaced, so it already allows for the
		// longer coin-count text. Both positions are then used to colour the inserted values.
		int indexEnd = hsHoldStr.indexOf("%");
		hsHoldStr = hsHoldStr.replace("%", deductionStr);
		
		
		SpannableString sp = new SpannableString(hsHoldStr);
		sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.light_orange_red)), indexFirst, indexFirst + hsCountStr.length(),
			    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.light_orange_red)), indexEnd, indexEnd + deductionStr.length(),
			    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		return sp;
		
	}

	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		if(viewId == R.id.vip_hold_lin){
			// Turning the deduction on or off recomputes the price at once.
			isHold = !isHold;
			alterHoldStatus(true);
		} else if (viewId == R.id.main) {
			//刷新
			getVipBuyList();
		} else if (viewId == R.id.buy_vip) {
			
			buyVip();
		} else if (viewId == R.id.vip_privilege) {
			startActivity(new Intent(this,ShowUrlActivity.class)
			.putExtra("title", getString(R.string.viponly))
			.putExtra("url", "http://www.learnapp.example/" + MyApplication.getInstance().getLanguage() + "/vip/intro?product=hsk"));
		}
	}
	
	private void buyVip() {
		int position = mAdapter.getCheckIndex();
		AlertDialog.Builder dialog;
		TCAgent.onEvent(this, "Place_order", UserInfoUtil.getInstance(this).getUid());
		// If the plans have not loaded, the checked index is out of range, so nothing happens.
		if (vipBuys.size() <= position) {
			return;
		}
		final VipBuy vipBuy = vipBuys.get(position);
		String title = getString(R.string.vip_is_buy).replace("_", vipBuy.getDuration());
		// This exact comparison works because showHoldNum sets USD to literally 0 when the balance
		// covers the plan.
		if (0 == USD) {//应付金额等于0，直接使用海贝，确定支付。
			dialog = new AlertDialog.Builder(this);
			dialog.setMessage(title);
			dialog.setPositiveButton(R.string.btn_confirm, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					String title = vipBuy.getDuration();
					// The first argument is 0 here, and 1 in both branches of the chooser below.
					// The second argument is 1 here and for the first chooser entry, and 0 for the
					// second.
					createPayment(0, 1, vipBuy.getCardID(), USD, "1", 
							hsNum, holdUSD, title, vipBuy.getDiscountedUSD());
				}
			});
			dialog.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			dialog.show();
		} else  {//弹出支付方式的选择框
			new AlertDialog.Builder(this)
			.setTitle(title)
			.setItems(R.array.buy_array, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					String title = vipBuy.getDuration();
					switch (which) {
					case 0:
						createPayment(1, 1, vipBuy.getCardID(), USD, "1", 
								hsNum, holdUSD, title, vipBuy.getDiscountedUSD());
						break;
					case 1:
						createPayment(1, 0, vipBuy.getCardID(), USD, "1", 
								hsNum, holdUSD, title, vipBuy.getDiscountedUSD());
						break;
					default:
						break;
					}
				}
			})
			.setNegativeButton(R.string.btn_cancel, null)
			.show();
		}
	}
	
	// isFirst is true only for a user toggle; then the price is recomputed as well.
	private void alterHoldStatus(boolean isFirst) {
		if (isHold ) {
			mVipHoldImg.setImageResource(R.drawable.cb_checked);
			mVipHoldLin.setSelected(true);
		} else {
			mVipHoldImg.setImageResource(R.drawable.cb_unchecked);
			mVipHoldLin.setSelected(false);
		}
		
		if (isFirst) {
			showHoldNum(isHold);
		}
	}

	// The dialog is shown before the request, and the plan list is filled only after a successful,
	// non-cancelled response.
	private class getVipBuyListTask extends AsyncTask<Void, Void, Boolean> {
		private HsDialog mDialog;
		private Call call;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mDialog = new HsDialog(BuyVipActivity.this, R.style.pop_dialog, "", true, false);
			// Cancelling the dialog shows the loading layout, stops the task and aborts the HTTP
			// call if it has started.
			mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					mLoadingLin.setVisibility(View.VISIBLE);
					getVipBuyListTask.this.cancel(true);
					if (call!=null) {
						call.cancel();
					}
				}
			});
			mDialog.show();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			BuyService mService = new BuyService();
			String uid = Utils.getUid(BuyVipActivity.this);
			call = mService.getCallToBuyVip(MyApplication.getInstance().getLanguage(),MyApplication.getInstance().getProductId(),
					uid, "1", "0");
			// Cancellation is checked before and after the blocking request, so a cancelled task
			// returns false and onPostExecute changes nothing.
			if (isCancelled()) {
				return false;
			}
			// This field is written on the background thread and read in onPostExecute, after the
			// task completes.
			vipBuyBean = HttpUtils_2.getResult(VipBuyBean.class, call);
			if (isCancelled()) {
				return false;
			}
			return true;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if(isCancelled() || !result){
				return;
			}
			if(vipBuyBean != null && vipBuyBean.isSuccess() && vipBuyBean.getRecords() != null){
				vipBuys.clear();
				vipBuys.addAll(vipBuyBean.getRecords());
				mAdapter.notifyDataSetChanged();
				String balanceStr = vipBuyBean.getUser().getBalance();
				// An empty balance counts as 0; any other value must parse as a long.
				balance = TextUtils.isEmpty(balanceStr) ? 0 : Long.valueOf(balanceStr);
				UserInfoUtil.getInstance(getBaseContext()).setGoldNum(balance);
				// The price is recomputed only after balance and vipBuyBean are set, because
				// showHoldNum reads both.
				showHoldNum(isHold);
				mLoadingLin.setVisibility(View.GONE);
				mDialog.dismiss();
			} else {
				// A failed or empty response leaves the loading layout visible; a tap on the main
				// layout calls getVipBuyList again.
				mLoadingLin.setVisibility(View.VISIBLE);
				mDialog.dismiss();
			}
		}
	}
	
	// The handler is created while the activity is constructed on the main thread, so its messages
	// run there. What 0 reports a failure and what 1 reports a completed purchase.
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			if(what == 0){
				clearDialog();
				// The server's message is shown when there is one; otherwise a generic network
				// error is shown.
				if (null != msg.obj) {
					String msgStr = (String) msg.obj;
		        	UIUtils.showToast(getApplicationContext(),msgStr, Toast.LENGTH_LONG);
				} else {
					UIUtils.showToast(getApplicationContext(), getString(R.string.error_network_unavailable),
							Toast.LENGTH_LONG);
				}
			} else if(what == 1){
				clearDialog();
				// The price is recomputed because the stored balance may have changed after the
				// purchase.
				showHoldNum(isHold);
				mVipDate.setVisibility(View.VISIBLE);
				mVipDate.setText(getString(R.string.vip_overtime_str) + Utils.formatTimeStamp(UserInfoUtil.getInstance(BuyVipActivity.this).getEndTime() * 1000, "yyyy-MM-dd"));
				//TalkingDataSDK统计支付成功
				if (ment != null)  {
					// The price is reported in whole cents, so 9.99 becomes 999.
					TalkingDataAppCpa.onOrderPaySucc(Utils.getUid(MyApplication.getInstance()), ment.getOrderID(), (int) Math.round(ment.getPrice() * 100), ment.getCurrency(), ment.getOrderType());
					TCAgent.onEvent(BuyVipActivity.this, "Purchase_succeeded", ment.getOrderID()+"|UID:"+Utils.getUid(BuyVipActivity.this));
				}
				TalkingDataAppCpa.onCustEvent1();
        		
				if (flag != 0) {
					UIUtils.showToast(getApplicationContext(), getString(R.string.payment_success),
							Toast.LENGTH_SHORT);
					BuyVipActivity.this.finish();
				} else {
					AlertDialog.Builder dialog = new AlertDialog.Builder(BuyVipActivity.this);
					dialog.setMessage(getString(R.string.payment_success));
					dialog.setPositiveButton(R.string.btn_confirm, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					dialog.show();
				}
			}
			
		}
	};

	@Override
	protected void payResumeShow(PaymentMsgBean paymentResultBean, int createType) {
		// Type 1 handles the result of one kind of payment; any other type is handled in the else
		// branch.
		if(createType == 1){
			if(paymentResultBean != null && paymentResultBean.isSuccess()){
				PaymentResult paymentResult = paymentResultBean.getResult();
				String role = paymentResult.getRole();
				// A successful response with an empty role updates nothing and posts no message.
				if(StringUtil.isNotEmpty(role)){
					long balance = paymentResult.getBalance();
					String endTime = paymentResult.getEndTime();
					UserInfoUtil.getInstance(getBaseContext())
					.setVip(role, TextUtils.isEmpty(endTime) ? 0 : Long.valueOf(endTime), balance);
					mHandler.sendEmptyMessage(1);
				}
			} else {//没有买成功就将购买信息存数据库
				PaymentDBHelper mHelper = new PaymentDBHelper(getApplicationContext());
				ment.setTimeStamp(Utils.getTimestamp());
				mHelper.savePaymentMsg(ment, 1);
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						clearDialog();
						Bundle bundle = new Bundle();
		                bundle.putSerializable("payment", ment);
		                TCAgent.onEvent(BuyVipActivity.this, "Unfinished_order", ment.getOrderID());
		                startActivity(new Intent(getApplicationContext(),
		                        PaymentFailedActivity.class).putExtras(bundle));
					}
					
				});
			}
		} else {
			if(paymentResultBean != null){
				PaymentResult paymentResult = paymentResultBean.getResult();
				if (paymentResult != null) {
					// The returned balance is kept even when the payment failed, so the next price
					// calculation uses it.
					balance = paymentResult.getBalance();
					if(paymentResultBean.isSuccess()){
						String role = paymentResult.getRole();
						if(StringUtil.isNotEmpty(role)){
							// Here the end time must be a parseable number, unlike the type 1
							// branch, which treats an empty value as 0.
							UserInfoUtil.getInstance(getBaseContext()).setVip(role, Long.valueOf(paymentResult.getEndTime()), balance);
							LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("ACTION_SYNC_PRACTICE_RECORD_COMPLETE")
							.putExtra("type", 1));
							mHandler.sendEmptyMessage(1);
							// Only this path returns early; every other outcome, including success
							// with an empty role, falls through to the error message below.
							return;
						}
					} else {
						UserInfoUtil.getInstance(getBaseContext()).setGoldNum(balance);
					}
				}
				
			}
			Message msg = new Message();
			// A null response leaves obj empty, so the handler shows the network-unavailable text.
			msg.obj = paymentResultBean != null ? paymentResultBean.getMessage() : null;
			msg.what = 0;
			mHandler.sendMessage(msg);
		}
	}
	
}
