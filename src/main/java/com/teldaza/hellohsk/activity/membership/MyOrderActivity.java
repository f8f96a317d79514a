/*
 * Lists every order saved by PaymentDBHelper, newest first, as one formatted text row per order in
 * a ListView built in code.
 */
package com.teldaza.hellohsk.activity.membership;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.teldaza.hellohsk.R;
import com.teldaza.hellohsk.db.PaymentDBHelper;
import com.teldaza.hellohsk.pojo.Payment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单：未支付成功而保存在数据库中的订单
 */
public class MyOrderActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setTitle(R.string.my_order_str);
		List<String> orders = new ArrayList<String>();
		// Each row is order_item_str filled with title, order id and price in that order; an empty
		// table gives an empty list.
		for (Payment ment : new PaymentDBHelper(this).getPayments()) {
			orders.add(getString(R.string.order_item_str, ment.getTitle(), ment.getOrderID(), ment.getPrice()));
		}
		ListView listView = new ListView(this);
		// simple_list_item_1 shows each string as a single text view, so no custom row layout is
		// needed.
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, orders));
		setContentView(listView);
	}
}
