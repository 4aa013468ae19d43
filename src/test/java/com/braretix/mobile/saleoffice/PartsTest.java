/*
 * Exercises the app's small parts one at a time under Robolectric: list and wheel adapters bound
 * to hand-built beans, the search-condition factory's clone and reset copies, the DAOs' column
 * upgrades and storage, two dialogs' window sizing, and the look-house beans' equality. Each test
 * builds its own objects from the application context and reads the results back through views,
 * tags and return values. Only the database test changes a static field, and it restores that
 * field.
 */
package com.braretix.mobile.saleoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.braretix.mobile.saleoffice.adpter.SecondHouseAdapter;
import com.braretix.mobile.saleoffice.adpter.SpnnierAdapter;
import com.braretix.mobile.saleoffice.assessment.adapter.DictWheelAdapter;
import com.braretix.mobile.saleoffice.bean.Factory.SearchConditionFactory;
import com.braretix.mobile.saleoffice.bean.LookHouseSaveBean;
import com.braretix.mobile.saleoffice.bean.LookHouseSaveOtherBean;
import com.braretix.mobile.saleoffice.bean.SearchConditionBean;
import com.braretix.mobile.saleoffice.daobean.CityDao;
import com.braretix.mobile.saleoffice.daobean.HouseTehuiDao;
import com.braretix.mobile.saleoffice.daobean.SecondHandCommunityDao;
import com.braretix.mobile.saleoffice.dialog.ApplyLookHouseDialog;
import com.braretix.mobile.saleoffice.dialog.CustomDialog;
import com.braretix.mobile.saleoffice.newhouse.adapter.BannerAdapter;
import com.braretix.mobile.saleoffice.newhouse.adapter.CommentAdapter;
import com.braretix.mobile.saleoffice.newhouse.adapter.GalleryAdapter;
import com.braretix.mobile.saleoffice.newhouse.bean.BuildingCommentBean;
import com.braretix.mobile.saleoffice.newhouse.bean.BuildingDetailBean;
import com.braretix.mobile.saleoffice.newhouse.bean.GalleryBean;
import com.braretix.mobile.saleoffice.secondhandhouse.bean.Community;
import com.braretix.mobile.saleoffice.secondhandhouse.bean.SecondHouse;
import com.braretix.mobile.saleoffice.shake.RealtorsAdapter;
import com.braretix.mobile.saleoffice.secondhandhouse.bean.Agent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class PartsTest {
	/**
	 * JUnit creates one instance per test method, so this is the application of the test that is
	 * running.
	 */
	private Context context = RuntimeEnvironment.getApplication();

	/**
	 * Finds a TextView by id inside a bound row and returns its text as a String; a wrong id or a
	 * view that is not a TextView fails the test with an exception.
	 */
	private String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void secondHouseAdapterAppendsClearsAndHidesTheUnitPrice() {
		SecondHouse house = new SecondHouse();
		house.style = "3室";
		house.are = "120平米";
		house.unitPrice = "50000";
		SecondHouseAdapter withPrice = new SecondHouseAdapter(context, true);
		withPrice.update(new ArrayList<SecondHouse>(Arrays.asList(house)));
		// A second update with the same one-item list appends rather than replaces, so the count
		// is 2 even though both rows hold the same bean.
		withPrice.update(new ArrayList<SecondHouse>(Arrays.asList(house)));
		assertEquals(2, withPrice.getCount());
		View row = withPrice.getView(0, null, null);
		// Style and area are joined by two spaces, and the unit price gets a label prefix.
		assertEquals("3室  120平米", text(row, R.id.second_houselist_item_housestyle));
		assertEquals("单价：50000", text(row, R.id.second_houselist_item_price));
		// The row's tag is the bean object itself.
		assertSame(house, row.getTag());
		withPrice.clear();
		assertEquals(0, withPrice.getCount());

		SecondHouseAdapter noPrice = new SecondHouseAdapter(context, false);
		noPrice.update(new ArrayList<SecondHouse>(Arrays.asList(house)));
		// Built with false, the adapter still inflates the price view but sets it to GONE.
		assertEquals(View.GONE, noPrice.getView(0, null, null).findViewById(R.id.second_houselist_item_price).getVisibility());
	}

	@Test
	public void realtorsWithoutACompanyShowTheNameOnly() {
		Agent agent = new Agent();
		agent.name = "李强";
		agent.mobile = "13900139002";
		agent.housecount = "5";
		RealtorsAdapter adapter = new RealtorsAdapter(context);
		assertEquals(0, adapter.getCount());
		adapter.setData(Arrays.asList(agent));
		View row = adapter.getView(0, null, null);
		assertEquals("李强", text(row, R.id.agent_houselist_bottom_name));
		// With no company set, the name view holds only the name and the phone view gets three
		// leading spaces.
		assertEquals("   13900139002", text(row, R.id.agent_houselist_bottom_phone));
	}

	@Test
	public void commentBannerAndGalleryAdaptersBindTheirItems() {
		BuildingCommentBean.BBSComment comment = new BuildingCommentBean.BBSComment();
		comment.datetime = "2026-12-01";
		comment.username = "张三";
		comment.title = "交通方便";
		CommentAdapter comments = new CommentAdapter(context);
		// add appends each entry of the list, so the same comment twice gives two rows.
		comments.add(Arrays.asList(comment, comment));
		assertEquals(2, comments.getCount());
		View row = comments.getView(0, null, null);
		// Time and user name are joined by four spaces.
		assertEquals("2026-12-01    张三", text(row, R.id.comment_time));
		assertEquals("交通方便", text(row, R.id.comment_title));

		BuildingDetailBean.Banner banner = new BuildingDetailBean.Banner();
		BannerAdapter banners = new BannerAdapter(context, new BuildingDetailBean.Banner[] { banner });
		// Position 1 is past the end of the one-item array, and getItem returns null instead of
		// throwing.
		assertNull(banners.getItem(1));
		ImageView image = (ImageView) banners.getView(0, null, null);
		assertEquals(ImageView.ScaleType.FIT_XY, image.getScaleType());
		// Banners stretch with FIT_XY and carry their bean as the tag; gallery images below use
		// CENTER_CROP.
		assertSame(banner, image.getTag());

		GalleryAdapter gallery = new GalleryAdapter(context, new GalleryBean.ItemBean[] { new GalleryBean.ItemBean() });
		assertEquals(ImageView.ScaleType.CENTER_CROP, ((ImageView) gallery.getView(0, null, null)).getScaleType());
		// updateDatas(null) empties the adapter, yet getView(0) still returns a view, with no tag.
		gallery.updateDatas(null);
		assertEquals(0, gallery.getCount());
		assertNull(gallery.getView(0, null, null).getTag());
	}

	@Test
	public void dictWheelAndSpinnerAdaptersShowTheirTexts() {
		DictWheelAdapter wheel = new DictWheelAdapter(context, Arrays.asList(new DictWheelAdapter.Dict("一居", "1")));
		TextView item = (TextView) wheel.getItem(0, null, null);
		assertEquals("一居", item.getText().toString());
		// Expects 40 dp converted to pixels and rounded: at density 1.0 this is 40, and at 1.5 it
		// is (int) 60.5 = 60. Min and max both equal it, so each wheel row has a fixed height.
		int rowHeight = (int) (40 * context.getResources().getDisplayMetrics().density + 0.5);
		assertEquals(rowHeight, item.getMinHeight());
		assertEquals(rowHeight, item.getMaxHeight());
		// Indexes above and below the single entry give null rather than an exception.
		assertNull(wheel.getItemText(1));
		assertNull(wheel.getItemText(-1));

		SpnnierAdapter<String> spinner = new SpnnierAdapter<String>(context, new String[] { "不限", "一居" });
		// The closed view and the drop-down row both show the array string at their position.
		assertEquals("一居", ((TextView) spinner.getView(1, null, null)).getText().toString());
		assertEquals("不限", ((TextView) spinner.getDropDownView(0, null, null)).getText().toString());
	}

	/**
	 * Returns a fresh factory bean with keys "0" and "chaoyang" and the given selected index.
	 */
	private SearchConditionBean condition(int index) {
		SearchConditionBean bean = SearchConditionFactory.getNewSearchConditonBean();
		bean.keys.addAll(Arrays.asList("0", "chaoyang"));
		bean.index = index;
		return bean;
	}

	@Test
	public void searchConditionsCloneKeepingOrResettingTheSelection() {
		SearchConditionBean district = condition(1);
		SearchConditionBean area = condition(1);
		// Builds three levels, district, then chaoyang, then deeper, each with index 1.
		area.mapArea.put("deeper", condition(1));
		district.mapArea.put("chaoyang", area);
		HashMap<String, SearchConditionBean> map = new HashMap<String, SearchConditionBean>();
		map.put("district", district);

		// The clone is a new bean that shares the same keys list and keeps index 1 on the first
		// two levels; the second level's mapArea comes back empty, so the third level is not
		// copied.
		SearchConditionBean clone = SearchConditionFactory.getCloneConditonMap(map).get("district");
		assertNotSame(district, clone);
		assertSame(district.keys, clone.keys);
		assertEquals(1, clone.index);
		assertEquals(1, clone.mapArea.get("chaoyang").index);
		assertTrue(clone.mapArea.get("chaoyang").mapArea.isEmpty());

		// The init copy resets the index to 0 on both levels while the source keeps 1; a null map
		// gives null.
		SearchConditionBean init = SearchConditionFactory.getInitConditonMap(map).get("district");
		assertEquals(0, init.index);
		assertEquals(0, init.mapArea.get("chaoyang").index);
		assertEquals(1, district.index);
		assertNull(SearchConditionFactory.getInitConditonMap(null));
	}

	@Test
	public void daoUpgradesAddTheirColumnOnlyInTheirVersions() {
		SQLiteDatabase db = context.openOrCreateDatabase("leju.db", Context.MODE_PRIVATE, null);
		// CityBean starts with only _id, id and city_cn, so ljd is absent until a DAO adds it.
		db.execSQL("CREATE TABLE CityBean (_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT, city_cn TEXT)");
		db.close();
		try {
			// At dbVersion 6 CityDao leaves ljd absent, and at 4 it adds it. Constructing it again
			// at 4 must not throw now that the column exists.
			AppContext.dbVersion = 6;
			assertFalse(new CityDao(context).checkColumnExist("ljd"));
			AppContext.dbVersion = 4;
			assertTrue(new CityDao(context).checkColumnExist("ljd"));
			new CityDao(context);

			// HouseTehuiDao follows the same pattern for is_sort: absent at 7, added at 6, and a
			// repeat construction must not throw.
			AppContext.dbVersion = 7;
			assertFalse(new HouseTehuiDao(context).checkColumnExist("is_sort"));
			AppContext.dbVersion = 6;
			assertTrue(new HouseTehuiDao(context).checkColumnExist("is_sort"));
			new HouseTehuiDao(context);
		} finally {
			// dbVersion is static, so it is put back to 6 even when an assertion fails.
			AppContext.dbVersion = 6;
		}
	}

	@Test
	public void beansAreStoredAndReadBackWithTheirInheritedFields() {
		Community community = new Community();
		community.name = "望京花园";
		community.x = "116.47";
		SecondHandCommunityDao dao = new SecondHandCommunityDao(context);
		dao.insert(community);
		// The single stored row must come back with both name and x set, and after deleteAll
		// queryAll must return nothing.
		Community read = dao.queryAll().get(0);
		assertEquals("望京花园", read.name);
		assertEquals("116.47", read.x);
		dao.deleteAll();
		assertTrue(dao.queryAll().isEmpty());
	}

	@Test
	public void dialogsFillTheDisplay() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		DisplayMetrics display = context.getResources().getDisplayMetrics();
		// The dialog inflates the given layout, so the layout's label is findable. It has no title
		// and a window as wide and as tall as the display.
		CustomDialog dialog = new CustomDialog(activity, R.layout.assessment_list_footer);
		assertTrue(dialog.findViewById(R.id.label) instanceof TextView);
		assertTrue(dialog.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		assertEquals(display.widthPixels, dialog.getWindow().getAttributes().width);
		assertEquals(display.heightPixels, dialog.getWindow().getAttributes().height);

		LookHouseSaveBean line = new LookHouseSaveBean();
		line.activity_name = "秋季看房团";
		// The look-house dialog shows the bean's activity name in its line-name view and is also
		// as wide as the display.
		ApplyLookHouseDialog apply = new ApplyLookHouseDialog(activity, line);
		assertEquals("秋季看房团", text(apply.getWindow().getDecorView(), R.id.line_name));
		assertEquals(display.widthPixels, apply.getWindow().getAttributes().width);
	}

	@Test
	public void lookHouseBeansCompareByActivityId() {
		LookHouseSaveBean save = new LookHouseSaveBean();
		LookHouseSaveOtherBean other = new LookHouseSaveOtherBean();
		// Beans of the two classes with null activity_id compare equal, and equality follows
		// activity_id in both directions.
		assertTrue(save.equals(other));
		save.activity_id = "3";
		assertFalse(save.equals(other));
		other.activity_id = "3";
		assertTrue(save.equals(other));
		assertTrue(other.equals(save));
		assertFalse(save.equals(null));
		LookHouseSaveBean copy = new LookHouseSaveBean();
		copy.activity_id = "3";
		// indexOf calls save.equals on each element: the fresh bean's null id fails and the copy's
		// "3" matches, which gives 1.
		assertEquals(1, Arrays.asList(new LookHouseSaveBean(), copy).indexOf(save));
		assertFalse(other.equals(new LookHouseSaveOtherBean()));
		// null and a String never equal a bean.
		assertFalse(save.equals("3"));
	}
}
