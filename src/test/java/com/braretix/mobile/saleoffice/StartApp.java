/*
 * Boots the app for inspection by hand. It starts the local API server, builds MainActivity and
 * waits for its first toast. It then prints that toast, the city button's text and each home
 * tile's label, grouped into pages of nine.
 */
package com.braretix.mobile.saleoffice;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app: the API stand-in on this machine, then MainActivity under Robolectric, its
 * host. Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		TestSupport.startServer();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The toast is printed as the location result; idling once more runs whatever it posted
		// before the views are read.
		TestSupport.await(() -> ShadowToast.getTextOfLatestToast() != null);
		ShadowLooper.idleMainLooper();
		System.out.println("定位结果: " + ShadowToast.getTextOfLatestToast());

		System.out.println("城市按钮: " + ((Button) activity.findViewById(R.id.main_location_city_btn)).getText());
		ViewGroup page = (ViewGroup) activity.findViewById(R.id.main_home_page);
		StringBuilder tiles = new StringBuilder();
		for (int i = 0; i < page.getChildCount(); i++) {
			// A page header comes before every ninth tile: i = 0 starts page 1, i = 9 page 2 and i
			// = 18 page 3.
			tiles.append(i % 9 == 0 ? "\n第" + (i / 9 + 1) + "页:" : "").append(' ')
					.append(((TextView) page.getChildAt(i).findViewById(R.id.home_page_item_text)).getText());
		}
		System.out.println("首页模块:" + tiles);
	}
}
