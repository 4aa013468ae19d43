package com.braretix.mobile.saleoffice;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
	}

	private List<String> tiles(MainActivity activity) {
		ViewGroup page = (ViewGroup) activity.findViewById(R.id.main_home_page);
		List<String> labels = new ArrayList<String>();
		for (int i = 0; i < page.getChildCount(); i++) {
			labels.add(((TextView) page.getChildAt(i).findViewById(R.id.home_page_item_text)).getText().toString());
		}
		return labels;
	}

	@Test
	public void homeTilesFollowTheCityFlags() {
		AppContext.isSupportSecondHouse = false;
		AppContext.isSupportLJD = false;
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(Arrays.asList("找新房", "贷款计算", "税费计算", "房价评估", "房产资讯", "购房优惠", "看房团", "还款提醒"),
				tiles(activity));
	}
}
