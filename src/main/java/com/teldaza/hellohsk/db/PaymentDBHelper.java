/*
 * SQLite store of orders in one payment table keyed by order_id. savePaymentMsg writes a Payment
 * with a status, replacing any row with the same order id, and getPayments reads every row back as
 * Payment objects sorted by time_stamp descending. Each call opens and closes its own database
 * handle.
 */
package com.teldaza.hellohsk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.teldaza.hellohsk.pojo.Payment;

import java.util.ArrayList;
import java.util.List;

/**
 * 保存未完成的订单
 */
public class PaymentDBHelper extends SQLiteOpenHelper {

	private static final String TABLE = "payment";

	public PaymentDBHelper(Context context) {
		// File payment.db at schema version 1; onCreate runs only when the file does not yet
		// exist.
		super(context, "payment.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Column order matters: getPayments reads by index, 0 to 6 being order_id through title.
		db.execSQL("CREATE TABLE " + TABLE + " (order_id TEXT PRIMARY KEY, card_id TEXT, price REAL, currency TEXT,"
				+ " order_type TEXT, hs_num INTEGER, title TEXT, status INTEGER, time_stamp INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Saving the same order id twice keeps only the later row, since CONFLICT_REPLACE deletes the
	 * old one first.
	 */
	public void savePaymentMsg(Payment ment, int status) {
		ContentValues values = new ContentValues();
		values.put("order_id", ment.getOrderID());
		values.put("card_id", ment.getCardID());
		values.put("price", ment.getPrice());
		values.put("currency", ment.getCurrency());
		values.put("order_type", ment.getOrderType());
		values.put("hs_num", ment.getHsNum());
		values.put("title", ment.getTitle());
		values.put("status", status);
		// Stores the Payment's own timeStamp, which is 0 unless setTimeStamp was called; the DESC
		// sort puts such rows last.
		values.put("time_stamp", ment.getTimeStamp());
		SQLiteDatabase db = getWritableDatabase();
		db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
		db.close();
	}

	/** 所有订单，新的在前 */
	public List<Payment> getPayments() {
		List<Payment> list = new ArrayList<Payment>();
		SQLiteDatabase db = getReadableDatabase();
		// Null columns and selection return every column of every row, ordered newest first.
		Cursor cursor = db.query(TABLE, null, null, null, null, null, "time_stamp DESC");
		while (cursor.moveToNext()) {
			// Status and time_stamp (indexes 7 and 8) are not read, so each returned Payment has
			// timeStamp 0.
			list.add(new Payment(cursor.getString(0), cursor.getString(1), cursor.getDouble(2),
					cursor.getString(3), cursor.getString(4), cursor.getLong(5), cursor.getString(6)));
		}
		cursor.close();
		db.close();
		return list;
	}
}
