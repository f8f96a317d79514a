/*
 * Robolectric run that starts BuyVipActivity, waits until its list has rows or the lin_loading
 * view is visible, then prints every visible text on screen depth first and writes the window as a
 * PNG.
 */
package com.teldaza.hellohsk;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldaza.hellohsk.activity.membership.BuyVipActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric, its host here: BuyVipActivity with the API server at api.url.
 * Prints the texts on the screen and saves it to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

	@Test
	public void launch() throws Exception {
		// setup drives create, start, resume and visible, so the views below exist.
		BuyVipActivity activity = Robolectric.buildActivity(BuyVipActivity.class).setup().get();
		ViewGroup list = activity.findViewById(R.id.vip_buy_lv);
		View retry = activity.findViewById(R.id.lin_loading);
		// Polls at most 500 times with 20 ms sleeps, about 10 s, idling the main looper each round
		// so results posted by the loading thread run; it stops early once rows or the retry view
		// appear.
		for (int i = 0; i < 500 && list.getChildCount() == 0 && retry.getVisibility() != View.VISIBLE; i++) {
			Thread.sleep(20);
			shadowOf(getMainLooper()).idle();
		}
		View screen = activity.getWindow().getDecorView();
		print(screen);
		// NATIVE graphics mode lets draw produce real pixels into this bitmap sized to the decor
		// view.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The target directory must exist; try-with-resources closes the stream even if compress
		// throws.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static void print(View view) {
		// A hidden or gone view skips its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// TextView subclasses such as Button are printed too; other non-group views print nothing.
		if (view instanceof TextView) {
			System.out.println(((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
