/*
 * Builds the app's home screen as a slide view. It adds gradient strips on both sides of an
 * inflated layout, sizes the layout's bands from the screen height, and fills a paged grid of
 * entry tiles from three parallel static arrays. Construction runs a fixed chain in init, after
 * which listeners, a device-data upload and a location subscription are live. Location fixes write
 * coordinates into AppContext statics, upload the device data again and ask a server for the
 * matching city, whose answer also lands in AppContext. Header and tile taps meet in onClick,
 * which checks that a city is chosen, records a tracking event and starts the target screen.
 */
package com.braretix.mobile.saleoffice.main.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.braretix.mobile.saleoffice.AppContext;
import com.braretix.mobile.saleoffice.MainActivity;
import com.braretix.mobile.saleoffice.R;
import com.braretix.mobile.saleoffice.ad.AdBean;
import com.braretix.mobile.saleoffice.assessment.AssessmentActivity;
import com.braretix.mobile.saleoffice.assessment.CitySelectActivity;
import com.braretix.mobile.saleoffice.augmentedreality.AugmentedReality;
import com.braretix.mobile.saleoffice.calculator.MortgageCalculatorAcitivity;
import com.braretix.mobile.saleoffice.calculator.RepayRemindActivity;
import com.braretix.mobile.saleoffice.calculator.TaxCalculatorActivity;
import com.braretix.mobile.saleoffice.dymanicnews.DymanicNewsActivity;
import com.braretix.mobile.saleoffice.loaction.LejuLocationClient;
import com.braretix.mobile.saleoffice.loan.LejuLoanActivity;
import com.braretix.mobile.saleoffice.more.SwitchCityAct;
import com.braretix.mobile.saleoffice.newhouse.NewHouseActivity;
import com.braretix.mobile.saleoffice.newlookhouse.NewLookHouseActivity;
import com.braretix.mobile.saleoffice.preferential.HousePreferentialAct;
import com.braretix.mobile.saleoffice.preferential.ScanCodeAct;
import com.braretix.mobile.saleoffice.search.SearchActivity;
import com.braretix.mobile.saleoffice.shake.ShakeAct;
import com.braretix.mobile.saleoffice.util.DataCollectionUtil;
import com.braretix.mobile.saleoffice.util.StringConstants;
import com.leju.common.util.DeviceInfo;
import com.leju.common.util.Logger;
import com.leju.common.util.Utils;
import com.leju.common.util.Utils.StringUitls;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.HttpUtils;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import leju.common.widget.PageIndicatorView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 *
 */
public class MainView extends MainSlideBaseView implements View.OnClickListener {
	/**
	 * Width in pixels of each side gradient strip, converted from EDGE_SHADOW_WIDTH dp in
	 * initValue.
	 */
	private int edgeShadowWidth;
	private final int EDGE_SHADOW_WIDTH = 8;
	private final String AD_INDEX = "ad_index";
	private LinearLayout maintRoot;
	private PageIndicatorView pagepoint;
	
	private Button leftSlideBtn;
	private Button rightSlideBtn;
	private Button cityBtn;
	private TextView tv_msg_num;
	private LinearLayout searchLinear;
	private LinearLayout titleLinear;
	private PageIndicatorView homePageIndicator;
	private HomePage mHomePage;
	private ArrayList<HomePageBean> homePageViewList;
	
	private Context context;
	private View mRoot;
	private float adWidthScreenWidthRatio = 0.9375f;
	private float adWidthHeightRatio = 2.77f; //广告图的宽高比
	private final int UPDATE_TIME = 5000;
	private boolean isAdd = true;
	private HashMap<String, ArrayList<AdBean>> adMap;
	private LejuLocationClient locationClient;
	private LejuLocationClient.AllLocationDataCallBack locationCallBack;
	private LinearLayout moduleView1;
	private RelativeLayout moduleView2;
    private LinearLayout moduleView3;
    private LinearLayout moduleView4;
    private RelativeLayout moduleView5;
    private int module1 = 115;//首页模块占位比
    private int module2 = 250;
    private int module3 = 420;
    private int module4 = 50;
    private int module5 = 85;
	/**
	 * Fractions of the usable screen height given to the title band, the module3 band and the
	 * module4 band in initMainView; the module5 band takes whatever height these leave.
	 */
	private float module11 = 0.125f;
	private float module22 = 0.26f;
	private float module33 = 0.775f;
	private float module44 = 0.0523f;
	private float module55 = 0.072f;

    /**
     * The three arrays below are parallel: index i of each gives one tile's icon, its selector
     * background and its label, so all three must keep the same length and order, eleven entries
     * each.
     */
    private static int[] mBeanBgResIdArr = {R.drawable.home_xinfang, R.drawable.home_daikuan, R.drawable.home_shuifei,
            R.drawable.home_pinggu, R.drawable.home_zixun,
            R.drawable.home_youhui, R.drawable.home_kanfangtuan,
            R.drawable.home_shijing, R.drawable.home_jingjiren,
            R.drawable.home_lejudai, R.drawable.home_tixing };
    
    private static int[] mBeanBgColor = {R.drawable.home_page_icon_newhouse_selector, 
    	R.drawable.home_page_icon_mortgage_selector, R.drawable.home_page_icon_tax_selector, 
    	R.drawable.home_page_icon_assessment_selector, R.drawable.home_page_icon_news_selector, 
    	R.drawable.home_page_icon_preferential_selector, R.drawable.home_page_icon_lookhouse_selector, 
    	R.drawable.home_page_icon_augmentedreality_selector, R.drawable.home_page_icon_shake_selector, 
    	R.drawable.home_page_icon_loan_selector, R.drawable.home_page_icon_remind_selector};
    
    /**
     * Labels double as tile tags, and updateHomePage and clickHomeModules compare against these
     * exact strings, so renaming one here silently unlinks its tile from its filter and its target
     * screen.
     */
    private static String[] mBeanTextArr = {"找新房", "贷款计算", "税费计算", "房价评估",
            "房产资讯", "购房优惠", "看房团", "实景看房","摇经纪人","乐居贷","还款提醒"};
    /**
     * Tracking label shared by onClick and clickHomeModules; it keeps its last value across clicks
     * until a branch overwrites it.
     */
    private String dataCollection ="";

	public MainView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}
	
	public MainView(Context context) {
		super(context);
		this.context = context;
		init();
	}
	
	/**
	 * Order matters: the left strip is added before the layout is inflated and the right one
	 * after, giving the child order left strip, content, right strip. Views are looked up only
	 * after inflation, and listeners are wired last because they use those views.
	 */
	private void init() {
		initValue();
		addLeftEdgeShadowView();
		addMainView();
		addRightEdgeShadowView();
		initMainView();
		setMainViewListener();
	}

	private void initValue() {
		// applyDimension multiplies dp by the display density, so at density 2.0 the 8 dp strip
		// becomes 16 px.
		edgeShadowWidth = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, EDGE_SHADOW_WIDTH, context.getResources().getDisplayMetrics());
	}

	private void addLeftEdgeShadowView() {
		ImageView leftImageView = new ImageView(context);
		leftImageView.setBackgroundResource(R.drawable.left_gradient_drawable);
		addView(leftImageView, new ViewGroup.LayoutParams(edgeShadowWidth, ViewGroup.LayoutParams.FILL_PARENT));
	}
	
	private void addRightEdgeShadowView() {
		ImageView rightImageView = new ImageView(context);
		rightImageView.setBackgroundResource(R.drawable.right_gradient_drawable);
		addView(rightImageView, new ViewGroup.LayoutParams(edgeShadowWidth, ViewGroup.LayoutParams.FILL_PARENT));
	}
	
	private void addMainView() {
		// Resets the ad flag and ad map each time the layout is built.
		isAdd = true;
		adMap = new HashMap<String, ArrayList<AdBean>>();
		// Passing this as the root attaches the layout's children to this view, and View.inflate
		// then returns that root, so mRoot refers to this view itself.
		mRoot = View.inflate(context, R.layout.main_view, this);
	}

	private void initMainView() {
		cityBtn = (Button)findViewById(R.id.main_location_city_btn);
		leftSlideBtn = (Button)findViewById(R.id.main_act_my_persenal_center_btn);
		rightSlideBtn = (Button)findViewById(R.id.main_act_more_btn);
		tv_msg_num = (TextView) findViewById(R.id.tv_msg_num);
		searchLinear = (LinearLayout)findViewById(R.id.main_search_linear);
		titleLinear = (LinearLayout)findViewById(R.id.main_view_title_linear);
		homePageIndicator = (PageIndicatorView) findViewById(R.id.main_home_page_pagepoint);
		mHomePage = (HomePage) findViewById(R.id.main_home_page);
		
		moduleView1 = (LinearLayout) findViewById(R.id.main_view_title_linear);
		moduleView3 = (LinearLayout) findViewById(R.id.main_module3);
		moduleView4 = (LinearLayout) findViewById(R.id.main_module4);
		moduleView5 = (RelativeLayout) findViewById(R.id.main_module5);
		
		ViewGroup.LayoutParams l1 = moduleView1.getLayoutParams();
		ViewGroup.LayoutParams l3 = moduleView3.getLayoutParams();
		ViewGroup.LayoutParams l4 = moduleView4.getLayoutParams();
		ViewGroup.LayoutParams l5 = moduleView5.getLayoutParams();
		
		int statuesHeight = getStatusBarHeight();
		Logger.d("zhenwei", "statuesHeight = "+statuesHeight);
		int screenHeight = AppContext.screenHeight;
		// getStatusBarHeight returns 0 when its reflection fails, so 40 px is assumed instead.
		if(statuesHeight == 0){
			statuesHeight = 40;
		}
		int validateScreenHeight = screenHeight - statuesHeight;
		
		l1.height = (int) (module11*validateScreenHeight);
		moduleView1.setLayoutParams(l1);
		
		l3.height =(int) (module33*validateScreenHeight);
		moduleView3.setLayoutParams(l3);
		
		l4.height = (int) (module44*validateScreenHeight);
		moduleView4.setLayoutParams(l4);
		
		// The last band takes the remainder, so rounding losses never leave a gap: with 1280 px of
		// screen and a 50 px status bar, 1230 px yields 153, 953 and 64, and module5 gets 60,
		// totalling exactly 1230.
		l5.height = validateScreenHeight - l1.height - l3.height-l4.height;
		moduleView5.setLayoutParams(l5);
	}

	/**
	 * Zero or negative counts hide the badge instead of showing a number.
	 */
	public void updateMsgUnreadNum(int num) {
        if (num > 0) {
            tv_msg_num.setText(String.valueOf(num));
            tv_msg_num.setVisibility(VISIBLE);
        } else {
            tv_msg_num.setVisibility(GONE);
        }
    }
	
	private void setMainViewListener() {	
		cityBtn.setOnClickListener(this);
		searchLinear.setOnClickListener(this);
		// On screen 1 this snaps back via snapToDestination; from any other screen it slides to
		// the left screen. The right button mirrors this with screen 2.
		leftSlideBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mCurrentScreen == 1) {
					snapToDestination();
				} else {
					snapToLeftScreen();
				}			
			}
		});
		rightSlideBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mCurrentScreen == 2) {
					snapToDestination();
				} else {
					snapToRightScreen();
				}		
			}
		});

        // Sends the device data once with whatever coordinates AppContext already holds, then
        // subscribes for fixes that send it again.
        sendData();
		getLocation();
		// The list must exist before updateHomePage, which clears and refills it.
		homePageViewList = new ArrayList<HomePageBean>();
		updateHomePage();
		mHomePage.setScrollListener(new HomePage.ScrollListener() {
			@Override
			public void onScrollFinishied(int totalScreen, int currentScreen) {
				// Keeps the page dots in step with the grid after each scroll.
				homePageIndicator.setPropertise(totalScreen, currentScreen);
			}
		});
		
                
	    mRoot.findViewById(R.id.main_act_scan_btn).setOnClickListener(this);
	}
	
	/**
	 * Rebuilds the tiles from scratch, so it can run again after a city change alters the support
	 * flags.
	 */
	private void updateHomePage() {
		homePageViewList.clear();
		mHomePage.removeAllViews();
		for (int i=0; i<mBeanBgResIdArr.length; i++) {
			boolean isSupport = true;
			// "摇经纪人" and "实景看房" are dropped when AppContext.isSupportSecondHouse is false, and
			// "乐居贷" when isSupportLJD is false; with both false, the 11 entries yield 8 tiles.
			if ((mBeanTextArr[i].equals("二手房") || mBeanTextArr[i].equals("租房") 
					|| "摇经纪人".equals(mBeanTextArr[i]) ||  "实景看房".equals(mBeanTextArr[i]))
					&& !AppContext.isSupportSecondHouse) {
				isSupport = false;
			}
			if (mBeanTextArr[i].equals("乐居贷") && !AppContext.isSupportLJD) {
				isSupport = false;
			}
			if (isSupport) {
				HomePageBean bean = new HomePageBean();
				bean.backgroundId = mBeanBgResIdArr[i];
				bean.text = mBeanTextArr[i];
				bean.colorId = mBeanBgColor[i];
				homePageViewList.add(bean);
			}
		}
		HomePageAdapter adapter = new HomePageAdapter();
		mHomePage.setAdapter(adapter);
		// Returns the grid to its first page and points the indicator at it, since the tile count
		// and page count may have changed.
		mHomePage.setToScreen(0);
		homePageIndicator.setPropertise(mHomePage.getTotalScreen(), 0);
	}
	
	/**
	 * Rebuilding the grid applies the support flags as they stand when the new city name arrives.
	 */
	public void updateCityCN(String city) {
		cityBtn.setText(city);
		updateHomePage();
	}

	private void getLocation() {
		locationClient = LejuLocationClient.getInstance(context); 
		// The listener is kept in locationCallBack so onDetachedFromWindow can remove this same
		// instance.
		locationClient.addListenner(locationCallBack = new LejuLocationClient.AllLocationDataCallBack() {
		      @Override
		      public void allLocationDataCallBack(BDLocation location) 
		      {
		    	  if (location != null)
				  {
					  int locType = location.getLocType();
					  switch(locType)
					  {
						  // Only these three fix types carry usable coordinates. Latitude goes to
						  // CURRENT_Y and longitude to CURRENT_X, matching gather_y and gather_x
						  // in sendData.
						  case BDLocation.TypeCacheLocation:
						  case BDLocation.TypeGpsLocation:
						  case BDLocation.TypeNetWorkLocation:
							  AppContext.CURRENT_Y =  String.valueOf(location.getLatitude());
							  AppContext.CURRENT_X =  String.valueOf(location.getLongitude());
                              sendData();
							  String address = location.getAddrStr();
							  // The address can be empty or the literal text "null"; in either
							  // case no toast is shown.
							  if(!TextUtils.isEmpty(address) && !"null".equalsIgnoreCase(address)) {
								  showToast("定位位置:"+location.getAddrStr());
							  }
							  // Runs after the upload, so the city fields in that upload still
							  // hold their values from before this fix.
							  loadCurrentLoctionData(location.getLatitude(), location.getLongitude());
						  break;
						  case BDLocation.TypeCriteriaException:
							  showToast("定位失败！！！");
						  break;
						  case BDLocation.TypeNetWorkException:
							  showToast("您现在没有有效的网络，定位失败！！！");
						  break;
						  // Any other fix type, and a null location below, gets the generic
						  // failure toast.
						  default:
							  showToast("定位失败！！！");
						  break;
					  }
				  }
		    	  else
		    	  {
		    		  showToast("定位失败！！！");
		    	  }
		           
		    }
		 });
	}

    /**
     * Builds one basic_information record: the IMEI as uuid, manufacturer plus model, the channel
     * that Utils.getChannel reads under UMENG_CHANNEL, and the city from AppContext at call time.
     */
    public void sendData() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("table", "basic_information");
        map.put("uuid", DeviceInfo.getIMEI(context));
        // Coordinates not yet known are sent as "0" instead of an empty string.
        map.put("gather_x", TextUtils.isEmpty(AppContext.CURRENT_X) ? "0" : AppContext.CURRENT_X);
        map.put("gather_y", TextUtils.isEmpty(AppContext.CURRENT_Y) ? "0" : AppContext.CURRENT_Y);
        map.put("model", Build.MANUFACTURER + " " + Build.MODEL);
        map.put("download_channels", Utils.getChannel(getContext(), "UMENG_CHANNEL"));
        map.put("city_code", AppContext.cityEN);
        map.put("city_name", AppContext.cityCN);
        DataCollectionUtil.sendLejuData(context, map);
    }

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}
	
	@Override
	protected void onDetachedFromWindow() {
		// The location client outlives this screen; a recreated one adds its own listener.
		locationClient.removeListenner(locationCallBack);
		super.onDetachedFromWindow();
	}

	/**
	 * Origin of the current drag: set on DOWN, and moved along on each MOVE that is not a grid
	 * drag on screen 3.
	 */
	int lastX, lastY;
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The super result is returned unchanged for UP and other actions, and for MOVE events
        // outside the grid case; DOWN always replaces it.
        boolean intercept = super.onInterceptTouchEvent(ev);
		int action = ev.getAction();
		int x = (int)ev.getX();
		int y = (int)ev.getY();
		
		Utils.log("main:action="+action+", intercept:"+intercept);
		switch (action) {
		case MotionEvent.ACTION_DOWN: {
			lastX = x;
			lastY = y;
			// On DOWN the gesture is claimed unless mCurrentScreen is 3, so children get the touch
			// only on that screen.
			if (mCurrentScreen == 3) {
				intercept = false;
			} else {
				intercept = true;
			}
		}
			break;
		case MotionEvent.ACTION_MOVE: {
			Rect homePageOutRect = new Rect();
			mHomePage.getGlobalVisibleRect(homePageOutRect);
			// When the drag began inside the grid on screen 3, lastX and lastY stay at the start
			// point, so xdiff measures the whole drag and the grid keeps the touch until it
			// reaches an edge.
			if (homePageOutRect.contains(lastX, lastY) && mCurrentScreen == 3) {
				intercept = isIntercept(x, y, lastX, lastY, mHomePage, mHomePage.getTotalScreen());
			} else {
				lastX = x;
				lastY = y;
			}
		}
			break;
		case MotionEvent.ACTION_UP: {
		}
			break;
		}
		return intercept;
	}
	
	// Intercepts only when the paged view is already at its edge in the swipe direction
	private boolean isIntercept(int curPointX, int curPointY, int lastPointX, int lastPointY, ViewGroup view, int pageCount) {
		boolean isIntercept = true;
		int xdiff = (curPointX-lastPointX);
		int scrollX = view.getScrollX();
		Utils.log("main:scrollX="+scrollX+", width="+view.getWidth()+", viewPage="+pageCount+", xdiff="+xdiff);
		// With 3 pages 600 px wide the threshold is 1200: scrollX 1200 and xdiff -30 (dragging
		// left on the last page) intercepts, while scrollX 600 does not. A page count of 0 makes
		// the threshold 0.
		if (scrollX >= (pageCount==0?0:pageCount-1)*view.getWidth()
				&& xdiff < 0) {
			isIntercept = true;
			Utils.log("main:isIntercept=true");
		} else if (scrollX <= 0 && xdiff > 0) {
			isIntercept = true;
			Utils.log("main:isIntercept=true");
		} else {
			isIntercept = false;
			Utils.log("main:isIntercept=false");
		}
		return isIntercept;
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}
	
	@Override
	public void onClick(View v) {
		// Button branches fill intent, and it is started at the end; any case that breaks without
		// changing eventId reports it under the default entrance event.
		Intent intent = null;
        String eventId = "index_entrance_click";
        int id = v.getId();
        Logger.d("zhenwei","id = "+id);
		switch (id) {
		case R.id.home_page_item_layout: {
			// clickHomeModules sets its own label and starts its own screen; its intent is a local
			// copy, so this method's intent stays null, but the updated dataCollection is what the
			// shared tracking call below sends.
			clickHomeModules(v, dataCollection, intent);
			break;
		}
		case R.id.main_location_city_btn: {
			eventId = "index_city_change";
			dataCollection = "城市切换";
			DataCollectionUtil.sendUMengData(context, eventId, dataCollection);
			((MainActivity) context).startActivityForResult(new Intent(context, SwitchCityAct.class), 10);
			return;
		}
		case R.id.main_search_linear: {
			dataCollection = "搜索入口";
			// Without a chosen city this shows a hint and returns before any tracking event is
			// sent.
			if (!StringUitls.isNotBlank(AppContext.cityCN)) {
				showToast(R.string.no_choose_city_tips);
				return;
			} else {
				intent = new Intent(context, SearchActivity.class);
			}
			break;
		}
		case R.id.main_act_scan_btn: {
			dataCollection = "扫码入口";
			if (!StringUitls.isNotBlank(AppContext.cityCN)) {
				showToast(R.string.no_choose_city_tips);
				return;
			} else {
				intent = new Intent(context, ScanCodeAct.class);
			}
			break;
		}
		case R.id.main_act_my_persenal_center_btn:
			// Same toggle as the slide button listeners; these branches then fall through to the
			// shared tracking call with whatever label dataCollection still holds.
			if (mCurrentScreen == 1) {
				snapToDestination();
			} else {
				snapToLeftScreen();
			}
			break;
		case R.id.main_act_more_btn:
			if (mCurrentScreen == 2) {
				snapToDestination();
			} else {
				snapToRightScreen();
			}
			break;
		default:
			break;
		}
		// Reached by every case that breaks, including tiles and slide toggles.
		DataCollectionUtil.sendUMengData(context, eventId, dataCollection);
	    if (intent != null) {
	    	context.startActivity(intent);
	    }
	}

	/**
	 * Dispatches on the tile's tag, which is its label. Every branch except the assessment one
	 * needs a non-blank AppContext.cityCN and otherwise shows a hint and returns. The assessment
	 * branch checks AssessmentActivity.mCityEN instead and, when it is blank, opens the city
	 * picker with extra index=mainActivity. An unmatched tag starts whatever intent was passed in,
	 * if any.
	 */
	public void clickHomeModules(View v, String collection, Intent intent) {
        String tag = (String)v.getTag();
        dataCollection = collection;
        if("房价评估".equals(tag)){
        	dataCollection = "房价评估入口";
			if(StringUitls.isNotBlank(AssessmentActivity.mCityEN)){
				intent = new Intent(context, AssessmentActivity.class);
			}else{
				intent = new Intent(context, CitySelectActivity.class);
				intent.putExtra("index", "mainActivity");
			}
        }else if("贷款计算".equals(tag)){
			dataCollection = "房贷计算入口";
			if (!StringUitls.isNotBlank(AppContext.cityCN)) {
				showToast(R.string.no_choose_city_tips);
				return;
			} else {
				intent = new Intent(context, MortgageCalculatorAcitivity.class);
			}
        }else if("税费计算".equals(tag)){
			dataCollection = "税费计算入口";
			if (!StringUitls.isNotBlank(AppContext.cityCN)) {
				showToast(R.string.no_choose_city_tips);
				return;
			} else {
				intent = new Intent(context, TaxCalculatorActivity.class);
			}
        }else if("房产资讯".equals(tag)){
            dataCollection = "房产资讯入口";
			if (!StringUitls.isNotBlank(AppContext.cityCN)) {
				showToast(R.string.no_choose_city_tips);
				return;
			} else {
				intent = new Intent(context, DymanicNewsActivity.class);
			}
        }else if("找新房".equals(tag)){
    		dataCollection = "找新房入口";
			if (!StringUitls.isNotBlank(AppContext.cityCN)) {
				showToast(R.string.no_choose_city_tips);
				return;
			} else {
				intent = new Intent(context, NewHouseActivity.class);
			}
    	}else if("购房优惠".equals(tag)){
    		dataCollection = "购房优惠入口";
    		if (!StringUitls.isNotBlank(AppContext.cityCN)) {
				showToast(R.string.no_choose_city_tips);
				return;
			} else {
				intent = new Intent(context, HousePreferentialAct.class);
			}
    	}else if("实景看房".equals(tag)){
            dataCollection = "实景扫描入口";
			if (!StringUitls.isNotBlank(AppContext.cityCN)) {
				showToast(R.string.no_choose_city_tips);
				return;
			} else {
				intent = new Intent(context, AugmentedReality.class);
			}
    	}else if("摇经纪人".equals(tag)){
    		dataCollection = "摇经纪人入口";
    		if (!StringUitls.isNotBlank(AppContext.cityCN)) {
				showToast(R.string.no_choose_city_tips);
				return;
			} else {
				intent = new Intent(context, ShakeAct.class);
			}
    	}else if("看房团".equals(tag)){
			dataCollection = "看房团入口";
			if (!StringUitls.isNotBlank(AppContext.cityCN)) {
				showToast(R.string.no_choose_city_tips);
				return;
			} else {
				intent = new Intent(context, NewLookHouseActivity.class);
			}
    	}else if("还款提醒".equals(tag)){
			dataCollection = "款款提醒入口";
			if (!StringUitls.isNotBlank(AppContext.cityCN)) {
				showToast(R.string.no_choose_city_tips);
				return;
			} else {
				intent = new Intent(context, RepayRemindActivity.class);
			}
    	}else if("乐居贷".equals(tag)){
			dataCollection = "乐居贷入口";
			if (!StringUitls.isNotBlank(AppContext.cityCN)) {
				showToast(R.string.no_choose_city_tips);
				return;
			} else {
				intent = new Intent(context, LejuLoanActivity.class);
			}
    	}

	    if (intent != null) {
	    	context.startActivity(intent);
	    }
    }
	
	private void showToast(String str) {
		Toast.makeText(context, str, Toast.LENGTH_LONG).show();
	}

	private void showToast(int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
	}
	
	/**
	 * One tile: icon resource, selector background resource and label.
	 */
	class HomePageBean {
		public int backgroundId;
		public int colorId;
		public String text;
	}

    /**
     * Reads the resource id of the hidden status_bar_height dimension by reflection on
     * com.android.internal.R$dimen and converts it to pixels. Any failure is printed and yields 0,
     * which initMainView replaces with 40.
     */
    public int getStatusBarHeight(){  
        int statusBarHeight = 0;  
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");  
            Object obj = c.newInstance();  
            Field field = c.getField("status_bar_height");  
            int x = Integer.parseInt(field.get(obj).toString());  
            statusBarHeight = getResources().getDimensionPixelSize(x);  
        } catch (Exception e) {  
            e.printStackTrace();  
        }  
          
        return statusBarHeight;  
    }

	/**
	 * Asks the server which city holds the fix, with is_all sent as "0". The reply only updates
	 * AppContext statics and does not touch this view.
	 */
	private void loadCurrentLoctionData(double lat, double lon)
	{
		RequestParams params = new RequestParams();
		params.put("appkey", "YOUR_APPKEY");
		params.put("lat", lat+"");
		params.put("lng", lon+"");
		params.put("is_all", "0");
		HttpUtils.get(StringConstants.BASE_URL + StringConstants.CMD_LOCATION_ALL_CITY, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Logger.d("content=" + content);
				// A blank body is ignored; malformed JSON is caught and printed, leaving
				// AppContext unchanged.
				if (StringUitls.isNotBlank(content)) {
					try {
						JSONObject obj = new JSONObject(content);
						Logger.d("content=" + obj.toString());
						if (obj != null) {
                            try {
                                if (obj.has("entry")) {
                                    JSONObject subObject = obj.getJSONObject("entry");
                                    // optString yields an empty string for a missing key, so an
                                    // entry lacking a field overwrites the earlier value with "".
                                    AppContext.CURRENT_LOCATION_CITY_CN = subObject.optString("city_cn");
                                    AppContext.CURRENT_LOCATION_CITY_EN = subObject.optString("city_en");
                                    AppContext.IS_IN_SITE = subObject.optString("is_site_city");
                                    AppContext.CURRENT_ESF = subObject.optString("esf");
                                    AppContext.CURRENT_LJD = subObject.optString("ljd");
                                    JSONObject mapObject = subObject.optJSONObject("map");
                                    // Without a map object the previous city center values stay in
                                    // place.
                                    if(mapObject != null)
                                    {
                                        AppContext.CURRENT_CITY_CENTER_X = mapObject.optString("x");
                                        AppContext.CURRENT_CITY_CENTER_Y = mapObject.optString("y");
                                    }
                                } else {
                                    // A reply without entry is only logged, and no AppContext
                                    // field changes.
                                    String errorMsg = obj.optString("error");
                                    Logger.d("errorMsg=" + errorMsg);
                                }
                            }catch (JSONException e){
                                e.printStackTrace();
                            }
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				Logger.d("errorContent=" + content);
			}
		});
	}

	/**
	 * Serves homePageViewList to the paged grid; because it reads the list live, the list must
	 * only change together with a new setAdapter, as updateHomePage does.
	 */
	class HomePageAdapter extends BaseAdapter {
		
		@Override
		public int getCount() {
			return homePageViewList.size();
		}
		
		@Override
		public Object getItem(int position) {
			return homePageViewList.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a fresh item on every call instead of reusing convertView.
			View view = View.inflate(getContext(), R.layout.home_page_item, null);
			LinearLayout layout = (LinearLayout) view.findViewById(R.id.home_page_item_layout);
			ImageView btn = (ImageView) view.findViewById(R.id.home_page_item_btn);
			TextView tv = (TextView) view.findViewById(R.id.home_page_item_text);
			HomePageBean bean = homePageViewList.get(position);
			layout.setBackgroundResource(bean.colorId);
			btn.setBackgroundResource(bean.backgroundId);
			tv.setText(bean.text);
			// The label stored as the tag is what clickHomeModules matches, and the click reaches
			// MainView.onClick under the id home_page_item_layout.
			layout.setTag(bean.text);
			layout.setOnClickListener(MainView.this);
			return view;
		}
	}

}
