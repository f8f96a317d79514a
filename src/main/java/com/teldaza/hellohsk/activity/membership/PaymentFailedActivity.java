/*
 * Shows a failed order as padded text: the payment_failed_str message followed by the title, id
 * and price of the Payment passed as the "payment" extra.
 */
package com.teldaza.hellohsk.activity.membership;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.teldaza.hellohsk.R;
import com.teldaza.hellohsk.pojo.Payment;

public class PaymentFailedActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extra must be a Payment; without it ment is null and the getters below throw.
		Payment ment = (Payment) getIntent().getSerializableExtra("payment");
		TextView textView = new TextView(this);
		textView.setPadding(32, 32, 32, 32);
		textView.setText(getString(R.string.payment_failed_str)
				+ getString(R.string.order_item_str, ment.getTitle(), ment.getOrderID(), ment.getPrice()));
		setContentView(textView);
	}
}
