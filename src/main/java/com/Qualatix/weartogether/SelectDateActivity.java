/*
 * Shows a panel that slides in from the bottom, where the user picks a product specification chip,
 * a size chip and one of six upcoming start dates, then submits a rental request. onCreate reads
 * the product ids from the launching Intent and fires the product-detail and property requests.
 * onSuccess later fills in the name, the image and both chip rows. Chip clicks update shared
 * selection state (isColour/selectColour, isSize/selectSize, leaseAmount, ext_id), and for
 * goods_type_id 2 they also ask the server which sizes or ext_ids are compatible. Those answers
 * refill datasSize and datasColour, which both the response handlers and the chip click handlers
 * read. Submitting needs a picked date and a nonzero leaseAmount, and a code-2000 commit reply
 * opens OrderActivity.
 */
package com.Qualatix.weartogether;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Qualatix.weartogether.bean.GoodsExt;
import com.Qualatix.weartogether.bean.GoodsPicture;
import com.Qualatix.weartogether.bean.ProductSpecifications;
import com.Qualatix.weartogether.bean.ProductSpecifications.Data;
import com.Qualatix.weartogether.bean.ShowGoodsMessage;
import com.Qualatix.weartogether.engine.WeartogetherEngine;
import com.Qualatix.weartogether.engineimp.WeartogetherEngineImp;
import com.Qualatix.weartogether.utils.MyToast;
import com.Qualatix.weartogether.utils.SPEngine;
import com.Qualatix.weartogether.view.CustomDialog;
import com.Qualatix.weartogether.view.XCFlowLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//选择日期的Activity
@SuppressLint("ResourceAsColor")
public class SelectDateActivity extends BaseActivity implements OnClickListener {

	/**
	 * Root panel that the slide-in and slide-out animations run on; every exit path animates this
	 * view and calls finish only when the animation ends.
	 */
	private LinearLayout layout;
	/**
	 * tv_date1 to tv_date6 show today plus 3 through today plus 8 days; btn_selectdate is the
	 * submit button.
	 */
	private Button tv_date1, tv_date2, tv_date3, tv_date4, tv_date5, tv_date6,btn_selectdate;
	private RelativeLayout rl_all_date;
	private TextView tv_returnTime, tv_productNameSD, tv_rentNumSD,tv_needMemSD;
	private ImageView iv_productImgSD;
	private ImageButton ib_exitSD;
	/**
	 * Assigned in initFlowlayout, once the property response arrives; holds the specification
	 * chips.
	 */
	private XCFlowLayout mFlowLayout;
	private LinearLayout ll_flowlayout;
	/**
	 * Becomes true once any date button is pressed and is never reset; submit refuses with a toast
	 * while it is false.
	 */
	private Boolean isChoice = false;
	/**
	 * Index of the chosen date button, 0 to 5; the start date is num + 3 days from today, so num 2
	 * means five days ahead.
	 */
	private int num;
	//从详情传过来的参数
	private String user_id;//用户id
	/**
	 * Starts from the Intent extra when present, otherwise 0, and is replaced by the ext_id of
	 * each selected specification chip; it is sent with the commit request and forwarded to
	 * OrderActivity.
	 */
	private int ext_id;
	private String goods_unique_id;//商品id
	/**
	 * When exactly "0", submit only closes the panel; any other value sends the commit request.
	 */
	private String type;
	private WeartogetherEngine engine;
	/**
	 * Chooses the size list in onCreate; only the value 2 makes chip clicks send the switch
	 * requests.
	 */
	private int goods_type_id;
	/**
	 * Collects the goods_ext entries of each detail response; entries are appended, never cleared.
	 */
	List<GoodsExt.Data> list = new ArrayList<>();
	/**
	 * Stock of the last selected specification; it starts at 0, so submit shows the sold-out toast
	 * until a chip with stock has been chosen.
	 */
	private int leaseAmount = 0;
	List<GoodsPicture.Data> listGoodsPicture = new ArrayList<>();
	List<ProductSpecifications.Data> listSpecifications = new ArrayList<>();
	/**
	 * One chip per entry of listSpecifications, in the same index order; the switch-size handler
	 * relies on that pairing.
	 */
	private TextView[] textViewsColour;
	/**
	 * One chip per string in dataSize, in array order.
	 */
	private TextView[] textViewsSize;
	private LinearLayout ll_flowlayoutSize;
	private XCFlowLayout flowlayoutSize;
	/**
	 * Set in onCreate to one of the three arrays below, chosen by goods_type_id; it stays null for
	 * any other type id.
	 */
	private String[] dataSize = null;
	/**
	 * Size labels for goods_type_id 2: eight numeric sizes from 9 to 16.
	 */
	private String[] dataSize2 = {"9","10","11","12","13","14","15","16"};
	/**
	 * Single label used for goods_type_id 1, 3 and 5.
	 */
	private String[] dataSize3 = {"16-18寸可调节"};
	/**
	 * Single label used for goods_type_id 4 and 6.
	 */
	private String[] dataSize4 = {"常规"};
	/**
	 * Start date as an epoch-seconds string, stored when the commit request is sent and passed to
	 * OrderActivity as "time" on success.
	 */
	private String time;
	/**
	 * goods_key of the last specification chip that was selected.
	 */
	private String productSpecifications;
	
	//区分网络
	private static final int requestShowGoodsMessage = 2;// 获取详细商品数据
	private static final int requestProperty = 3;// 获取商品的所有属性
	private static final int requestSwitchColor = 4;// 获取根据属性切换的尺寸信息
	private static final int requestSwitchSize = 5;// 获取根据属性切换的颜色信息
	private final int requestUserCommitGoodsMessage = 1;//立即租用
	/**
	 * isSize and selectSize track the size selection; selectSize is "" when no size chip is
	 * selected.
	 */
	private boolean isSize = false;
	private boolean isColour = false;
	/**
	 * ext_id of the selected specification chip, or 0 when none is selected; the toggle logic
	 * compares chip ext_ids against it.
	 */
	private int selectColour = 0;
	private String selectSize = "";
	/**
	 * These lists are refilled by each switch response. datasColour holds ext_ids
	 * allowed for the chosen size, and datasSize holds sizes allowed for the chosen colour.
	 */
	private List<ProductSpecifications.Data> datasColour = new ArrayList<>();
	private List<ProductSpecifications.Data> datasSize = new ArrayList<>();
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selectdate_activity);
		engine = new WeartogetherEngineImp();
		// 获取意图对象
		Intent intent = getIntent();
		// 获取意图中的数据
		if(intent.getStringExtra("ext_id") != null)
		    this.ext_id = Integer.parseInt(intent.getStringExtra("ext_id"));
		// goods_unique_id keys every request this screen sends.
		this.goods_unique_id = intent.getStringExtra("goods_unique_id");
		this.user_id = intent.getStringExtra("user_id");
		this.type = intent.getStringExtra("type");
		// The extra is parsed with Integer.parseInt, so it must be a numeric string.
		this.goods_type_id = Integer.parseInt(intent.getStringExtra("goods_type_id"));
		// A logged-in user with a non-zero user type sends the stored user id; everyone else sends
		// "0".
		if(SPEngine.getSPEngine().getUserInfo().getUserType() != 0 && SPEngine.getSPEngine().getIsLogin()){
			engine.requestShowGoodsMessage(requestShowGoodsMessage, this, goods_unique_id,SPEngine.getSPEngine().getUserInfo().getUser_id());
		}else{
			engine.requestShowGoodsMessage(requestShowGoodsMessage, this, goods_unique_id,"0");
		}
		
		// Example: type 2 gives the eight numeric sizes, type 3 gives the single adjustable label,
		// and type 7 leaves dataSize null.
		if(goods_type_id == 2){
			dataSize = dataSize2;
		}else if (goods_type_id == 1 || goods_type_id == 3 || goods_type_id == 5) {
			dataSize = dataSize3;
		}else if(goods_type_id ==4 || goods_type_id == 6){
			dataSize = dataSize4;
		}
		
		// Its response builds both chip rows, through initFlowlayout and initFlowlayoutSize.
		engine.requestProperty(requestProperty, this,goods_unique_id);
		Log.v("TAG", String.valueOf(user_id));
		init();
	}

	@SuppressWarnings("deprecation")
	private void init() {
		layout = (LinearLayout) findViewById(R.id.ll_selectdate);
		tv_date1 = (Button) findViewById(R.id.tv_date1);
		tv_date2 = (Button) findViewById(R.id.tv_date2);
		tv_date3 = (Button) findViewById(R.id.tv_date3);
		tv_date4 = (Button) findViewById(R.id.tv_date4);
		tv_date5 = (Button) findViewById(R.id.tv_date5);
		tv_date6 = (Button) findViewById(R.id.tv_date6);
		btn_selectdate = (Button) findViewById(R.id.btn_selectdate2);
		rl_all_date = (RelativeLayout) findViewById(R.id.rl_all_date);
		tv_returnTime = (TextView) findViewById(R.id.tv_returnTime);
		tv_productNameSD = (TextView) findViewById(R.id.tv_productNameSD);
		tv_rentNumSD = (TextView) findViewById(R.id.tv_rentNumSD);
		tv_needMemSD = (TextView) findViewById(R.id.tv_needMemSD);// 所需会员等级
		ll_flowlayout = (LinearLayout) findViewById(R.id.ll_flowlayoutSD);
		iv_productImgSD = (ImageView) findViewById(R.id.iv_productImgSD);// 商品的图片
		ib_exitSD = (ImageButton) findViewById(R.id.ib_exitSD);
		ll_flowlayoutSize = (LinearLayout) findViewById(R.id.ll_flowlayoutSize);
		flowlayoutSize = (XCFlowLayout) findViewById(R.id.flowlayoutSize);
		ib_exitSD.setOnClickListener(this);
		rl_all_date.setOnClickListener(this);
		tv_date1.setOnClickListener(this);
		tv_date2.setOnClickListener(this);
		tv_date3.setOnClickListener(this);
		tv_date4.setOnClickListener(this);
		tv_date5.setOnClickListener(this);
		tv_date6.setOnClickListener(this);
		btn_selectdate.setOnClickListener(this);

		// Labels show only month and day; the date handlers reformat the same offsets with the
		// year added.
		SimpleDateFormat formatDay = new SimpleDateFormat("MM月dd日");
		// 设置按钮所显示的日期
		tv_date1.setText(formatDay.format(getNextDate(new Date(), 3)));
		tv_date2.setText(formatDay.format(getNextDate(new Date(), 4)));
		tv_date3.setText(formatDay.format(getNextDate(new Date(), 5)));
		tv_date4.setText(formatDay.format(getNextDate(new Date(), 6)));
		tv_date5.setText(formatDay.format(getNextDate(new Date(), 7)));
		tv_date6.setText(formatDay.format(getNextDate(new Date(), 8)));
		
		//获取动画
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.in_from_bottom);
		// Entrance animation; the exit paths play out_from_bottom on the same view.
		layout.startAnimation(animation);
	}

	/**
	 * 获取n天后的日期
	 * 
	 * @param date
	 * @param n
	 * @return
	 */
	private static Date getNextDate(Date date, int n) {
		// Calendar.add rolls the month and year over, so adding 3 days on the 30th of a 31-day
		// month gives the 2nd of the next month.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(Calendar.DATE, n);
		return calendar.getTime();
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back plays the exit animation and finishes after it ends; for every key the method
		// returns false without calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			//获取动画加载器
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.out_from_bottom);
			// setFillAfter keeps the panel at its final, off-screen position until finish runs, so
			// it does not snap back while the activity closes.
			animation.setFillAfter(true);
			layout.startAnimation(animation);
			animation.setAnimationListener(new AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation arg0) {}
				
				@Override
				public void onAnimationRepeat(Animation arg0) {}
				
				@Override
				public void onAnimationEnd(Animation arg0) {
					finish();
					// Replaces the default closing transition with a fade.
					overridePendingTransition(R.anim.fade_in, R.anim.fade_out); 
				}
			});
		}
		return false;
	}

	@SuppressWarnings("deprecation")
	@SuppressLint({ "ResourceAsColor", "SimpleDateFormat" })
	@Override
	public void onClick(View v) {
		SimpleDateFormat formatDay;
		switch (v.getId()) {
		// 点击其他区域退出
		case R.id.rl_all_date:
			//获取动画加载器
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.out_from_bottom);
			animation.setFillAfter(true);
			layout.startAnimation(animation);
			animation.setAnimationListener(new AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation arg0) {}
				
				@Override
				public void onAnimationRepeat(Animation arg0) {}
				
				@Override
				public void onAnimationEnd(Animation arg0) {
					finish();
					overridePendingTransition(R.anim.fade_in, R.anim.fade_out); 
				}
			});
			
			break;
		// The close button uses the same exit animation and finish sequence.
		case R.id.ib_exitSD:
			//获取动画加载器
			Animation animation1 = AnimationUtils.loadAnimation(this, R.anim.out_from_bottom);
			animation1.setFillAfter(true);
			layout.startAnimation(animation1);
			animation1.setAnimationListener(new AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation arg0) {}
				
				@Override
				public void onAnimationRepeat(Animation arg0) {}
				
				@Override
				public void onAnimationEnd(Animation arg0) {
					finish();
					overridePendingTransition(R.anim.fade_in, R.anim.fade_out); 
				}
			});
			break;
		case R.id.tv_date1:
			// The pressed drawable with white text marks the chosen day; the other five buttons
			// are reset to the plain drawable and dark grey text (50,50,50).
			tv_date1.setBackgroundResource(R.drawable.shape_product_detail_press);
			tv_date2.setBackgroundResource(R.drawable.shape_product_detail);
			tv_date3.setBackgroundResource(R.drawable.shape_product_detail);
			tv_date4.setBackgroundResource(R.drawable.shape_product_detail);
			tv_date5.setBackgroundResource(R.drawable.shape_product_detail);
			tv_date6.setBackgroundResource(R.drawable.shape_product_detail);
			tv_date1.setTextColor(Color.rgb(255, 255, 255));
			tv_date2.setTextColor(Color.rgb(50, 50, 50));
			tv_date3.setTextColor(Color.rgb(50, 50, 50));
			tv_date4.setTextColor(Color.rgb(50, 50, 50));
			tv_date5.setTextColor(Color.rgb(50, 50, 50));
			tv_date6.setTextColor(Color.rgb(50, 50, 50));
			formatDay = new SimpleDateFormat("yyyy年MM月dd日");
			// The return date is derived by formatting the start day with the year, converting it
			// with data() to the epoch seconds of local midnight, adding 30*24*60*60 = 2592000
			// seconds and rendering the result as yyyy-MM-dd with timedate(). Example: 1234567890
			// + 2592000 = 1237159890.
			tv_returnTime.setText("归还日期:"
					+ timedate(String.valueOf(Integer.parseInt(data(formatDay
							.format(getNextDate(new Date(), 3)))) + 30*24*60*60)));
			// 记录选择的是那一天
			isChoice = true;
			num = 0;
			break;
		case R.id.tv_date2:
			// Same as the first button, with offset 4 and num 1; the following cases continue the
			// pattern up to offset 8 and num 5.
			tv_date1.setBackgroundResource(R.drawable.shape_product_detail);
			tv_date2.setBackgroundResource(R.drawable.shape_product_detail_press);
			tv_date3.setBackgroundResource(R.drawable.shape_product_detail);
			tv_date4.setBackgroundResource(R.drawable.shape_product_detail);
			tv_date5.setBackgroundResource(R.drawable.shape_product_detail);
			tv_date6.setBackgroundResource(R.drawable.shape_product_detail);
			tv_date1.setTextColor(Color.rgb(50, 50, 50));
			tv_date2.setTextColor(Color.rgb(255, 255, 255));
			tv_date3.setTextColor(Color.rgb(50, 50, 50));
			tv_date4.setTextColor(Color.rgb(50, 50, 50));
			tv_date5.setTextColor(Color.rgb(50, 50, 50));
			tv_date6.setTextColor(Color.rgb(50, 50, 50));
			formatDay = new SimpleDateFormat("yyyy年MM月dd日");
			tv_returnTime.setText("归还日期:"
					+ timedate(String.valueOf(Integer.parseInt(data(formatDay
							.format(getNextDate(new Date(), 4)))) + 30*24*60*60)));
			isChoice = true;
			num = 1;
			break;
		case R.id.tv_date3:
			tv_date1.setBackgroundResource(R.drawable.shape_product_detail);
			tv_date2.setBackgroundResource(R.drawable.shape_product_detail);
			tv_date3.setBackgroundResource(R.drawable.shape_product_detail_press);
			tv_date4.setBackgroundResource(R.drawable.shape_product_detail);
			tv_date5.setBackgroundResource(R.drawable.shape_product_detail);
			tv_date6.setBackgroundResource(R.drawable.shape_product_detail);
			tv_date1.setTextColor(Color.rgb(50, 50, 50));
			tv_date2.setTextColor(Color.rgb(50, 50, 50));
			tv_date3.setTextColor(Color.rgb(255, 255, 255));
			tv_date4.setTextColor(Color.rgb(50, 50, 50));
			tv_date5.setTextColor(Color.rgb(50, 50, 50));
			tv_date6.setTextColor(Color.rgb(50, 50, 50));
			formatDay = new SimpleDateFormat("yyyy年MM月dd日");
			tv_returnTime.setText("归还日期:"
					+ timedate(String.valueOf(Integer.parseInt(data(formatDay
							.format(getNextDate(new Date(), 5)))) + 30*24*60*60)));
			isChoice = true;
			num = 2;
			break;
		case R.id.tv_date4:
			tv_date1.setBackgroundResource(R.drawable.shape_product_detail);
			tv_date2.setBackgroundResource(R.drawable.shape_product_detail);
			tv_date3.setBackgroundResource(R.drawable.shape_product_detail);
			tv_date4.setBackgroundResource(R.drawable.shape_product_detail_press);
			tv_date5.setBackgroundResource(R.drawable.shape_product_detail);
			tv_date6.setBackgroundResource(R.drawable.shape_product_detail);
			tv_date1.setTextColor(Color.rgb(50, 50, 50));
			tv_date2.setTextColor(Color.rgb(50, 50, 50));
			tv_date3.setTextColor(Color.rgb(50, 50, 50));
			tv_date4.setTextColor(Color.rgb(255, 255, 255));
			tv_date5.setTextColor(Color.rgb(50, 50, 50));
			tv_date6.setTextColor(Color.rgb(50, 50, 50));
			formatDay = new SimpleDateFormat("yyyy年MM月dd日");
			tv_returnTime.setText("归还日期:"
					+ timedate(String.valueOf(Integer.parseInt(data(formatDay
							.format(getNextDate(new Date(), 6)))) + 30*24*60*60)));
			isChoice = true;
			num = 3;
			break;
		case R.id.tv_date5:
			tv_date1.setBackgroundResource(R.drawable.shape_product_detail);
			tv_date2.setBackgroundResource(R.drawable.shape_product_detail);
			tv_date3.setBackgroundResource(R.drawable.shape_product_detail);
			// The reset order differs from the other cases, but the outcome is the same: only the
			// pressed button is highlighted.
			tv_date5.setBackgroundResource(R.drawable.shape_product_detail_press);
			tv_date4.setBackgroundResource(R.drawable.shape_product_detail);
			tv_date6.setBackgroundResource(R.drawable.shape_product_detail);
			tv_date1.setTextColor(Color.rgb(50, 50, 50));
			tv_date2.setTextColor(Color.rgb(50, 50, 50));
			tv_date3.setTextColor(Color.rgb(50, 50, 50));
			tv_date4.setTextColor(Color.rgb(50, 50, 50));
			tv_date5.setTextColor(Color.rgb(255, 255, 255));
			tv_date6.setTextColor(Color.rgb(50, 50, 50));
			formatDay = new SimpleDateFormat("yyyy年MM月dd日");
			tv_returnTime.setText("归还日期:"
					+ timedate(String.valueOf(Integer.parseInt(data(formatDay
							.format(getNextDate(new Date(), 7)))) + 30*24*60*60)));
			isChoice = true;
			num = 4;
			break;
		case R.id.tv_date6:
			tv_date1.setBackgroundResource(R.drawable.shape_product_detail);
			tv_date2.setBackgroundResource(R.drawable.shape_product_detail);
			tv_date3.setBackgroundResource(R.drawable.shape_product_detail);
			tv_date6.setBackgroundResource(R.drawable.shape_product_detail_press);
			tv_date4.setBackgroundResource(R.drawable.shape_product_detail);
			tv_date5.setBackgroundResource(R.drawable.shape_product_detail);
			tv_date1.setTextColor(Color.rgb(50, 50, 50));
			tv_date2.setTextColor(Color.rgb(50, 50, 50));
			tv_date3.setTextColor(Color.rgb(50, 50, 50));
			tv_date5.setTextColor(Color.rgb(50, 50, 50));
			tv_date4.setTextColor(Color.rgb(50, 50, 50));
			tv_date6.setTextColor(Color.rgb(255, 255, 255));
			formatDay = new SimpleDateFormat("yyyy年MM月dd日");
			tv_returnTime.setText("归还日期:"
					+ timedate(String.valueOf(Integer.parseInt(data(formatDay
							.format(getNextDate(new Date(), 8)))) + 30*24*60*60)));
			isChoice = true;
			num = 5;
			break;
		case R.id.btn_selectdate2:
			// Checked before the date, so with no specification chosen (leaseAmount still 0) the
			// user sees the sold-out toast, not the date prompt.
			if(leaseAmount == 0){
				MyToast.makeText(this, "该规格已租完啦~", 0).show();
				return;
			}
			if (isChoice) {
				
				// A type other than "0" sends the commit request; "0" just closes the panel.
				if(!type.equals("0")){
					// num selects the offset num + 3; the date is recomputed from the current time
					// at submit.
					switch (num) {
						case 0:
							formatDay = new SimpleDateFormat("yyyy年MM月dd日");
							// Same login test as onCreate; when it fails, the login screen opens
							// and no request is sent.
							if(SPEngine.getSPEngine().getUserInfo().getUserType() != 0 && SPEngine.getSPEngine().getIsLogin()){
								// Sends user_id from the Intent, the product id, the selected
								// ext_id and the start day as an epoch-seconds string; time keeps
								// the same value for the OrderActivity extras.
								engine.requestUserCommitGoodsMessage(requestUserCommitGoodsMessage, this, user_id, goods_unique_id, ext_id, data(formatDay.format(getNextDate(new Date(), 3))));							
								time = data(formatDay.format(getNextDate(new Date(), 3)));
							}else{
								startActivity(new Intent(SelectDateActivity.this,LoginAndRegisterActivity.class));
							}
							break;
						case 1:
							formatDay = new SimpleDateFormat("yyyy年MM月dd日");
							
							if(SPEngine.getSPEngine().getUserInfo().getUserType() != 0 && SPEngine.getSPEngine().getIsLogin()){
								engine.requestUserCommitGoodsMessage(requestUserCommitGoodsMessage, this, user_id, goods_unique_id, ext_id, data(formatDay.format(getNextDate(new Date(), 4))));
								time = data(formatDay.format(getNextDate(new Date(), 4)));
							}else{
								startActivity(new Intent(SelectDateActivity.this,LoginAndRegisterActivity.class));
							}
							
							
							
							break;
						case 2:
							formatDay = new SimpleDateFormat("yyyy年MM月dd日");
							
							if(SPEngine.getSPEngine().getUserInfo().getUserType() != 0 && SPEngine.getSPEngine().getIsLogin()){
								engine.requestUserCommitGoodsMessage(requestUserCommitGoodsMessage, this, user_id, goods_unique_id, ext_id, data(formatDay.format(getNextDate(new Date(), 5))));
								time = data(formatDay.format(getNextDate(new Date(), 5)));
							}else{
								startActivity(new Intent(SelectDateActivity.this,LoginAndRegisterActivity.class));
							}
							
							break;
						case 3:
							formatDay = new SimpleDateFormat("yyyy年MM月dd日");
							
							if(SPEngine.getSPEngine().getUserInfo().getUserType() != 0 && SPEngine.getSPEngine().getIsLogin()){
								engine.requestUserCommitGoodsMessage(requestUserCommitGoodsMessage, this, user_id, goods_unique_id, ext_id, data(formatDay.format(getNextDate(new Date(), 6))));
								time = data(formatDay.format(getNextDate(new Date(), 6)));
							}else{
								startActivity(new Intent(SelectDateActivity.this,LoginAndRegisterActivity.class));
							}
							break;
						case 4:
							formatDay = new SimpleDateFormat("yyyy年MM月dd日");
							
							if(SPEngine.getSPEngine().getUserInfo().getUserType() != 0 && SPEngine.getSPEngine().getIsLogin()){
								engine.requestUserCommitGoodsMessage(requestUserCommitGoodsMessage, this, user_id, goods_unique_id, ext_id, data(formatDay.format(getNextDate(new Date(), 7))));
								time = data(formatDay.format(getNextDate(new Date(), 7)));
							}else{
								startActivity(new Intent(SelectDateActivity.this,LoginAndRegisterActivity.class));
							}
							
							
							
							
							break;
						case 5:
							formatDay = new SimpleDateFormat("yyyy年MM月dd日");
							
							if(SPEngine.getSPEngine().getUserInfo().getUserType() != 0 && SPEngine.getSPEngine().getIsLogin()){
								engine.requestUserCommitGoodsMessage(requestUserCommitGoodsMessage, this, user_id, goods_unique_id, ext_id, data(formatDay.format(getNextDate(new Date(), 8))));
								time = data(formatDay.format(getNextDate(new Date(), 8)));
							}else{
								startActivity(new Intent(SelectDateActivity.this,LoginAndRegisterActivity.class));
							}
							
							
							
							break;
					}
				}else{
					//获取动画加载器
					Animation animation2 = AnimationUtils.loadAnimation(this, R.anim.out_from_bottom);
					animation2.setFillAfter(true);
					layout.startAnimation(animation2);
					animation2.setAnimationListener(new AnimationListener() {
						
						@Override
						public void onAnimationStart(Animation arg0) {}
						
						@Override
						public void onAnimationRepeat(Animation arg0) {}
						
						@Override
						public void onAnimationEnd(Animation arg0) {
							finish();
							overridePendingTransition(R.anim.fade_in, R.anim.fade_out); 
						}
					});
				}
				

			} else {
				// Shown when no date button has been pressed yet.
				MyToast.makeText(this, "请选择日期", 0).show();
			}
			break;
		}
	}

	/**
	 * Parses a "yyyy年MM月dd日" string in the default time zone, giving local midnight, and keeps the
	 * first 10 digits of the 13-digit millisecond value, which are the seconds: 1234567890123
	 * becomes "1234567890". On a parse failure it prints the stack trace and returns null.
	 */
	public String data(String time) {
		SimpleDateFormat sdr = new SimpleDateFormat("yyyy年MM月dd日",
				Locale.CHINA);
		String times = null;
		Date date;
		try {
			date = sdr.parse(time);
			times = String.valueOf(date.getTime())
					.substring(0, 10);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return times;
	}

	/**
	 * Turns an epoch-seconds string into yyyy-MM-dd; the value is parsed as an int and multiplied
	 * by 1000L, so the millisecond product is computed in long.
	 */
	public static String timedate(String time) {
		SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd");
		@SuppressWarnings("unused")
		long lcc = Long.valueOf(time);
		int i = Integer.parseInt(time);
		return sdr.format(new Date(i * 1000L));

	}
	
	/*
	 * 属性的点击事件
	 */
	private void initFlowlayout(final List<Data> datas,final List<Data> datasColour) {
		// Builds one chip per specification; datasColour is the shared filter list of ext_ids that
		// the switch-size response allows.
		mFlowLayout = (XCFlowLayout) findViewById(R.id.flowlayoutSD);
		// Margins are in pixels; each chip wraps its text.
		MarginLayoutParams lp = new MarginLayoutParams(
				MarginLayoutParams.WRAP_CONTENT, MarginLayoutParams.WRAP_CONTENT);
		lp.leftMargin = 40;
		lp.rightMargin = 40;
		lp.topMargin = 20;
		lp.bottomMargin = 20;
		textViewsColour = new TextView[datas.size()];
		
		
		for (int i = 0; i < datas.size(); i++) {
			final int j = i;
			textViewsColour[i] = new TextView(this);
			
			textViewsColour[i].setText(datas.get(i).goods_key);

			// Container height follows the chip count: 1 to 4 gives 200, 5 to 8 gives 300 and 9 to
			// 16 gives 400 pixels, while more than 16 keeps the layout height. The same value is
			// set again on every iteration.
			if (datas.size() <= 4) {
				LayoutParams layoutParams = ll_flowlayout.getLayoutParams();
				layoutParams.width = LayoutParams.MATCH_PARENT;
				layoutParams.height = 200;
				ll_flowlayout.setLayoutParams(layoutParams);
			} else if (datas.size() <= 8 && datas.size() > 4) {
				LayoutParams layoutParams = ll_flowlayout.getLayoutParams();
				layoutParams.width = LayoutParams.MATCH_PARENT;
				layoutParams.height = 300;
				ll_flowlayout.setLayoutParams(layoutParams);
			} else if (datas.size() <= 16 && datas.size() > 8) {
				LayoutParams layoutParams = ll_flowlayout.getLayoutParams();
				layoutParams.width = LayoutParams.MATCH_PARENT;
				layoutParams.height = 400;
				ll_flowlayout.setLayoutParams(layoutParams);
			}
			// Specifications with zero stock start greyed (204,204,204).
			if(datas.get(i).number == 0){
				textViewsColour[i].setTextColor(Color.rgb(204, 204, 204));
				textViewsColour[i].setBackgroundResource(R.drawable.shape_product_detail);
				textViewsColour[i].setClickable(false);
			}else{
				textViewsColour[i].setTextColor(Color.rgb(50, 50, 50));
				textViewsColour[i].setBackgroundResource(R.drawable.shape_product_detail);
			}
			// Prompt shown until a chip is picked, after which it shows the stock.
			tv_rentNumSD.setText("请选择规格");
			textViewsColour[i].setGravity(Gravity.CENTER);
			textViewsColour[i].setTextSize(10);
			textViewsColour[i].setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Log.v("TAG", "点击了" + j);
					
					// Only type 2 asks the server which sizes fit this ext_id; the request goes
					// out before the local restyling below, and its response then restyles the
					// size chips.
					if(goods_type_id == 2){
						engine.requestSwitchColor(requestSwitchColor, SelectDateActivity.this, datas.get(j).ext_id, goods_unique_id);
					}
					
					
					// A single pass over all chips both deselects the old selection and selects
					// the clicked one. Example: with index 1 selected, clicking index 3 deselects
					// 1 at k=1 and selects 3 at k=3; clicking index 1 again only deselects,
					// leaving nothing selected.
					for(int k = 0;k<datas.size();k++){
						
						if(!isColour){
							// The clicked chip becomes selected, and its stock, ext_id and
							// goods_key become the values submit uses.
							if(k == j){
								isColour = true;
								selectColour = datas.get(k).ext_id;
								textViewsColour[k].setTextColor(Color.rgb(255, 255, 255));
								textViewsColour[k].setBackgroundResource(R.drawable.shape_product_detail_press);
								tv_rentNumSD.setText("可租量："+String.valueOf(datas.get(j).number));
								leaseAmount = datas.get(j).number;
								ext_id = datas.get(j).ext_id;
								productSpecifications = datas.get(j).goods_key;
							}else{
								// An empty datasColour (no size response yet, or a type other than
								// 2) means availability follows stock. Otherwise a chip stays
								// enabled only if its ext_id appears in datasColour: the inner
								// loop greys it on each mismatch and stops at the first match, so
								// only chips with no match end up grey.
								if(datasColour.size() == 0){
									if(datas.get(k).number == 0){
										textViewsColour[k].setTextColor(Color.rgb(204, 204, 204));
										textViewsColour[k].setBackgroundResource(R.drawable.shape_product_detail);
										textViewsColour[k].setClickable(false);
									}else{
										textViewsColour[k].setTextColor(Color.rgb(50, 50, 50));
										textViewsColour[k].setBackgroundResource(R.drawable.shape_product_detail);
										textViewsColour[k].setClickable(true);
									}
								}else{
									for(int l = 0;l<datasColour.size();l++){
										if(datas.get(k).ext_id == datasColour.get(l).ext_id){
											textViewsColour[k].setTextColor(Color.rgb(50, 50, 50));
											textViewsColour[k].setBackgroundResource(R.drawable.shape_product_detail);
											textViewsColour[k].setClickable(true);
											break;
										}else{
											textViewsColour[k].setTextColor(Color.rgb(204, 204, 204));
											textViewsColour[k].setBackgroundResource(R.drawable.shape_product_detail);
											textViewsColour[k].setClickable(false);
										}
									}
								}
								
							}
							
						}else if(isColour){
							// Reaching the selected chip clears isColour, so later iterations of
							// this same loop take the first branch, where k == j selects the
							// clicked chip.
							if(datas.get(k).ext_id ==  selectColour){
								isColour = false;
								selectColour = 0;
								
								if(datasColour.size() == 0){
									if(datas.get(k).number == 0){
										textViewsColour[k].setTextColor(Color.rgb(204, 204, 204));
										textViewsColour[k].setBackgroundResource(R.drawable.shape_product_detail);
										textViewsColour[k].setClickable(false);
									}else{
										textViewsColour[k].setTextColor(Color.rgb(50, 50, 50));
										textViewsColour[k].setBackgroundResource(R.drawable.shape_product_detail);
										textViewsColour[k].setClickable(true);
									}
								}else{
									// After deselection the size filter applies only while a size
									// is selected; without a size, availability falls back to
									// stock.
									if(isSize){
										for(int l = 0;l<datasColour.size();l++){
											if(datas.get(k).ext_id == datasColour.get(l).ext_id){
												textViewsColour[k].setTextColor(Color.rgb(50, 50, 50));
												textViewsColour[k].setBackgroundResource(R.drawable.shape_product_detail);
												textViewsColour[k].setClickable(true);
												break;
											}else{
												textViewsColour[k].setTextColor(Color.rgb(204, 204, 204));
												textViewsColour[k].setBackgroundResource(R.drawable.shape_product_detail);
												textViewsColour[k].setClickable(false);
											}
										}
									}else{
										if(datas.get(k).number == 0){
											textViewsColour[k].setTextColor(Color.rgb(204, 204, 204));
											textViewsColour[k].setBackgroundResource(R.drawable.shape_product_detail);
											textViewsColour[k].setClickable(false);
										}else{
											textViewsColour[k].setTextColor(Color.rgb(50, 50, 50));
											textViewsColour[k].setBackgroundResource(R.drawable.shape_product_detail);
											textViewsColour[k].setClickable(true);
										}
									}
								}
								
								
								
								
							}else{
								// Clicking a chip that comes before the selected one: it is
								// selected here and selectColour moves to it, so the old chip no
								// longer matches at its own index and is restyled as unselected.
								if(k ==j){
									isColour = true;
									selectColour = datas.get(k).ext_id;
									textViewsColour[k].setTextColor(Color.rgb(255, 255, 255));
									textViewsColour[k].setBackgroundResource(R.drawable.shape_product_detail_press);
									tv_rentNumSD.setText("可租量："+String.valueOf(datas.get(j).number));
									leaseAmount = datas.get(j).number;
									ext_id = datas.get(j).ext_id;
									productSpecifications = datas.get(j).goods_key;
								}else{
									if(datasColour.size() == 0){
										if(datas.get(k).number == 0){
											textViewsColour[k].setTextColor(Color.rgb(204, 204, 204));
											textViewsColour[k].setBackgroundResource(R.drawable.shape_product_detail);
											textViewsColour[k].setClickable(false);
										}else{
											textViewsColour[k].setTextColor(Color.rgb(50, 50, 50));
											textViewsColour[k].setBackgroundResource(R.drawable.shape_product_detail);
											textViewsColour[k].setClickable(true);
										}
									}else{
										for(int l = 0;l<datasColour.size();l++){
											if(datas.get(k).ext_id == datasColour.get(l).ext_id){
												textViewsColour[k].setTextColor(Color.rgb(50, 50, 50));
												textViewsColour[k].setBackgroundResource(R.drawable.shape_product_detail);
												textViewsColour[k].setClickable(true);
												break;
											}else{
												textViewsColour[k].setTextColor(Color.rgb(204, 204, 204));
												textViewsColour[k].setBackgroundResource(R.drawable.shape_product_detail);
												textViewsColour[k].setClickable(false);
											}
										}
									}
								}
							}
						}
					}

				}
			});

			// Added with the shared margin params, so the flow layout wraps chips onto new rows.
			mFlowLayout.addView(textViewsColour[i], lp);
		}
	}
	/*
	 * 尺寸的点击事件
	 */
	private void initFlowlayoutSize(final String[] datas,final List<Data> datasSize) {
		// Size chips have a fixed width of 160 pixels, and the container is always 370 pixels high
		// whatever the count; datas must be non-null.
		flowlayoutSize = (XCFlowLayout) findViewById(R.id.flowlayoutSize);
		MarginLayoutParams lp = new MarginLayoutParams(160, MarginLayoutParams.WRAP_CONTENT);
		lp.leftMargin = 40;
		lp.rightMargin = 40;
		lp.topMargin = 20;
		lp.bottomMargin = 20;
		textViewsSize = new TextView[datas.length];

		for (int i = 0; i < datas.length; i++) {
			final int j = i;
			textViewsSize[i] = new TextView(this);
			textViewsSize[i].setText(datas[i]);

			LayoutParams layoutParams = ll_flowlayoutSize.getLayoutParams();
			layoutParams.width = LayoutParams.MATCH_PARENT;
			layoutParams.height = 370;
			ll_flowlayoutSize.setLayoutParams(layoutParams);
			textViewsSize[i].setTextColor(Color.rgb(50, 50, 50));
			textViewsSize[i].setBackgroundResource(R.drawable.shape_product_detail);
			textViewsSize[i].setGravity(Gravity.CENTER);
			textViewsSize[i].setTextSize(10);
			textViewsSize[i].setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Log.v("TAG", "点击了" + j);
					
					if(goods_type_id == 2){
						// Only type 2 asks the server which ext_ids fit the clicked size string.
						engine.requestSwitchSize(requestSwitchSize, SelectDateActivity.this, datas[j], goods_unique_id);
					}
					
					
					// Same one-pass toggle as the specification chips, keyed on the selectSize
					// string instead of an ext_id.
					for(int k = 0;k<datas.length;k++){
						if(!isSize){
							if(k == j){
								isSize = true;
								selectSize = datas[k];
								textViewsSize[k].setTextColor(Color.rgb(255, 255, 255));
								textViewsSize[k].setBackgroundResource(R.drawable.shape_product_detail_press);
							}else{
								// Sizes carry no stock of their own, so with an empty datasSize
								// every size chip is enabled.
								if(datasSize.size() == 0){
									textViewsSize[k].setBackgroundResource(R.drawable.shape_product_detail);
									textViewsSize[k].setTextColor(Color.rgb(50, 50, 50));
									textViewsSize[k].setClickable(true);
								}else{
									for(int l = 0;l<datasSize.size();l++){
										if(datas[k].equals(datasSize.get(l).goods_key)){
											textViewsSize[k].setBackgroundResource(R.drawable.shape_product_detail);
											textViewsSize[k].setTextColor(Color.rgb(50, 50, 50));
											textViewsSize[k].setClickable(true);
											break;
										}else{
											textViewsSize[k].setBackgroundResource(R.drawable.shape_product_detail);
											textViewsSize[k].setTextColor(Color.rgb(204, 204, 204));
											textViewsSize[k].setClickable(false);
										}
									}
								}
								
							}
							
						}else if(isSize){
							// Compares against the chip text, which equals datas[k].
							if(selectSize.equals(textViewsSize[k].getText().toString())){
								isSize = false;
								selectSize = "";
								
								if(datasSize.size() ==0){
									textViewsSize[k].setBackgroundResource(R.drawable.shape_product_detail);
									textViewsSize[k].setTextColor(Color.rgb(50, 50, 50));
									textViewsSize[k].setClickable(true);
								}else{
									// While a specification is selected, the deselected size row
									// is filtered again by datasSize; otherwise the chip is simply
									// enabled.
									if(isColour){
										for(int l = 0;l<datasSize.size();l++){
											if(datas[k].equals(datasSize.get(l).goods_key)){
												textViewsSize[k].setBackgroundResource(R.drawable.shape_product_detail);
												textViewsSize[k].setTextColor(Color.rgb(50, 50, 50));
												textViewsSize[k].setClickable(true);
												break;
											}else{
												textViewsSize[k].setBackgroundResource(R.drawable.shape_product_detail);
												textViewsSize[k].setTextColor(Color.rgb(204, 204, 204));
												textViewsSize[k].setClickable(false);
											}
										}
									}else{
										textViewsSize[k].setBackgroundResource(R.drawable.shape_product_detail);
										textViewsSize[k].setTextColor(Color.rgb(50, 50, 50));
										textViewsSize[k].setClickable(true);
									}
								}
								
							}else{
								if(k == j){
									isSize = true;
									selectSize = datas[k];
									textViewsSize[k].setTextColor(Color.rgb(255, 255, 255));
									textViewsSize[k].setBackgroundResource(R.drawable.shape_product_detail_press);
								}else{
									if(datasSize.size() == 0){
										textViewsSize[k].setBackgroundResource(R.drawable.shape_product_detail);
										textViewsSize[k].setTextColor(Color.rgb(50, 50, 50));
										textViewsSize[k].setClickable(true);
									}else{
										for(int l = 0;l<datasSize.size();l++){
											if(datas[k].equals(datasSize.get(l).goods_key)){
												textViewsSize[k].setBackgroundResource(R.drawable.shape_product_detail);
												textViewsSize[k].setTextColor(Color.rgb(50, 50, 50));
												textViewsSize[k].setClickable(true);
												break;
											}else{
												textViewsSize[k].setBackgroundResource(R.drawable.shape_product_detail);
												textViewsSize[k].setTextColor(Color.rgb(204, 204, 204));
												textViewsSize[k].setClickable(false);
											}
										}
									}
								}
							}
						}
					}

				}
			});

			flowlayoutSize.addView(textViewsSize[i], lp);
		}
	}

	@Override
	public void onSuccess(int reqId, String result) {
		
		switch (reqId) {
		case requestUserCommitGoodsMessage:
			try {
				JSONObject jsonObject = new JSONObject(result);
				
				int code = jsonObject.getInt("code");
				// The commit request reports success with 2000; the panel stays open under the
				// order screen.
				if(code == 2000){
					Intent intent = new Intent(SelectDateActivity.this, OrderActivity.class);
					intent.putExtra("ext_id", String.valueOf(ext_id));
					intent.putExtra("goods_unique_id", goods_unique_id);
					intent.putExtra("user_id",user_id);
					intent.putExtra("time", time);
					intent.putExtra("size", selectSize);
					startActivity(intent);
				}else if(code == 4001){
					MyToast.makeText(this, "商品不存在", 0).show();
					finish();
				}else if(code == 4002){
					MyToast.makeText(this, "商品属性不正确", 0).show();
					finish();
				}else if(code == 4003){
					MyToast.makeText(this, "无租赁权限", 0).show();
					startActivity(new Intent(SelectDateActivity.this, BuyOrUpgradeVipActivity.class));
				}else if(code == 202){
					MyToast.makeText(this, "库存不够", 0).show();
					finish();
				}else if(code == 4005){
					MyToast.makeText(this, "会员等级不够", 0).show();
					finish();
				}else if(code == 201){
					//弹出对话框
					CustomDialog.Builder builder = new CustomDialog.Builder(this);
					builder.setMessage("无法创建订单，您还有未完成订单！");
					builder.setTitle("");
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							startActivity(new Intent(SelectDateActivity.this,MyOrderActivity.class));
							dialog.dismiss();
						}
					});
					builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.create().show();
				
				}else if(code == 4006){
					
					// Code 4006 offers SesameCertificationActivity; cancel only dismisses the
					// dialog.
					CustomDialog.Builder builder = new CustomDialog.Builder(this);
					builder.setMessage("您未执行芝麻认证，前往认证？");
					builder.setTitle("");
					builder.setPositiveButton("前往", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							startActivity(new Intent(SelectDateActivity.this,SesameCertificationActivity.class));
							dialog.dismiss();
						}
					});
					builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.create().show();
				}
	
			} catch (JSONException e) {
				e.printStackTrace();
				Log.v("TAG", e.toString());
			}
			break;
		case requestShowGoodsMessage:
			try {
				JSONObject jsonObject = new JSONObject(result);
				int code = jsonObject.getInt("code");
				// The detail response also succeeds with 2000; 3001 closes the panel.
				if (code == 2000) {
					JSONObject object = jsonObject.getJSONObject("data");
					// The bean is filled, but only the name and limit text reach the views here.
					ShowGoodsMessage.Data data = new ShowGoodsMessage.Data();
					data.setShop_name(object.getString("shop_name"));
					data.setGoods_name(object.getString("goods_name"));
					data.setSign(object.getInt("sign"));
					data.setIsNew(object.getInt("new"));
					data.setPromise(object.getInt("promise"));
					data.setGoods_collect_sign(object.getInt("goods_collect_sign"));
					data.setShop_id(object.getString("shop_id"));
					data.setGoods_collect_num(object.getInt("goods_collect_num"));
					
					tv_productNameSD.setText(object.getString("goods_name"));
					tv_needMemSD.setText(object.getString("limit"));
					// goods_ext entries are appended to list, so a second response would duplicate
					// them.
					JSONArray array = object.getJSONArray("goods_ext");
					for (int i = 0; i < array.length(); i++) {
						JSONObject object2 = array.getJSONObject(i);
						GoodsExt.Data dataGoodsExt = new GoodsExt.Data();
						dataGoodsExt.setExt_id(object2.getInt("ext_id"));
						dataGoodsExt.setGood_key(object2.getString("goods_key"));
						dataGoodsExt.setGoods_orgin_price(object2.getString("goods_origin_price"));
						dataGoodsExt.setGoods_price(object2.getString("goods_price"));
						dataGoodsExt.setGoods_rent_number(object2.getInt("goods_rent_number"));
						dataGoodsExt.setGoods_rent_total_number(object2.getInt("goods_rent_total_number"));
						
						list.add(dataGoodsExt);
					}
					
					array = object.getJSONArray("goods_picture");
					for (int i = 0; i < array.length(); i++) {
						JSONObject object2 = array.getJSONObject(i);
						GoodsPicture.Data dataGoodsPicture = new GoodsPicture.Data();
						dataGoodsPicture.setGoods_unique_id(object2.getString("goods_unique_id"));
						dataGoodsPicture.setPic_origin(object2.getString("pic_origin"));
						dataGoodsPicture.setPic_thumb(object2.getString("pic_thumb"));
						listGoodsPicture.add(dataGoodsPicture);
					}
					
					// Cached on disk only, stretched to the view, and decoded as RGB_565 at 2
					// bytes per pixel.
					DisplayImageOptions options = new DisplayImageOptions.Builder()
							.cacheInMemory(false)
							.cacheOnDisk(true)
							.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)// 设置图片的缩放方式
							.bitmapConfig(Bitmap.Config.RGB_565)
							.build();// 构建完成
					// Uses the first picture's thumbnail, so the response must contain at least
					// one picture.
					ImageLoader.getInstance().displayImage(listGoodsPicture.get(0).pic_thumb, iv_productImgSD, options);
				}else if(code == 3001){
					MyToast.makeText(this, "不存在该商品", 0).show();
					finish();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Log.v("TAG", e.toString());
			}
			break;
		
		case requestProperty:
			try {
				JSONObject jsonObject =new JSONObject(result);
				int code = jsonObject.getInt("code");
				
				// The property response succeeds with 200, not 2000.
				if(code == 200){
					JSONObject jsonObject2 = jsonObject.getJSONObject("data");
					
					JSONArray array2 = jsonObject2.getJSONArray("key");
					
					// The order of the key array becomes both the chip order and the index used by
					// the switch-size handler.
					for(int j = 0;j< array2.length();j++){
						JSONObject object2 = array2.getJSONObject(j);
						ProductSpecifications.Data spec = new ProductSpecifications.Data();
						spec.setExt_id(object2.getInt("ext_id"));
						spec.setGoods_key(object2.getString("goods_key"));
						spec.setNumber(object2.getInt("number"));
						listSpecifications.add(spec);
						
					}
					
					// The field lists datasColour and datasSize are passed by reference. Later
					// switch responses refill these same lists, so the click handlers see the
					// current filters without being rebuilt.
					initFlowlayout(listSpecifications,datasColour);
					
					initFlowlayoutSize(dataSize,datasSize);
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		// Returns the sizes compatible with the clicked specification; datasSize is cleared and
		// refilled in place, so the size click handlers see the new filter.
		case requestSwitchColor:
			try {
				JSONObject jsonObject = new JSONObject(result);
				
				int code = jsonObject.getInt("code");
				
				if(code == 200){
					JSONArray array = jsonObject.getJSONArray("data");
					datasSize.clear();
					for(int i = 0;i < array.length();i++){
						JSONObject object = array.getJSONObject(i);
						ProductSpecifications.Data data = new ProductSpecifications.Data();
						data.setGoods_key(object.getString("goods_size"));
						datasSize.add(data);
					}
					
					// Each size chip is enabled if its text matches any goods_size, kept pressed
					// if it is the selected size, and greyed and disabled otherwise. An empty
					// datasSize skips the inner loop and leaves every chip as it was.
					for(int i = 0;i<textViewsSize.length;i++){
						
						for(int j = 0;j<datasSize.size();j++){
							
							if(textViewsSize[i].getText().toString().equals(datasSize.get(j).goods_key)){
								textViewsSize[i].setBackgroundResource(R.drawable.shape_product_detail);
								textViewsSize[i].setTextColor(Color.rgb(50, 50, 50));
								textViewsSize[i].setClickable(true);
								if(isSize){
									if(selectSize.equals(textViewsSize[i].getText().toString())){
										textViewsSize[i].setTextColor(Color.rgb(255, 255, 255));
										textViewsSize[i].setBackgroundResource(R.drawable.shape_product_detail_press);
										textViewsSize[i].setClickable(true);
									}
								}else{
									textViewsSize[i].setBackgroundResource(R.drawable.shape_product_detail);
									textViewsSize[i].setTextColor(Color.rgb(50, 50, 50));
									textViewsSize[i].setClickable(true);
								}
								break;
							}else{
								textViewsSize[i].setBackgroundResource(R.drawable.shape_product_detail);
								textViewsSize[i].setTextColor(Color.rgb(204, 204, 204));
								textViewsSize[i].setClickable(false);
							}
						}
						
					}
					
				}
				
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			
			
			break;
		// Returns the ext_ids compatible with the clicked size; datasColour is cleared and
		// refilled in place for the specification click handlers.
		case requestSwitchSize:
			try {
				JSONObject jsonObject = new JSONObject(result);
				int code = jsonObject.getInt("code");
				
				if(code == 200){
					JSONArray array = jsonObject.getJSONArray("data");
					datasColour.clear();
					for(int i = 0;i< array.length();i++){
						JSONObject object = array.getJSONObject(i);
						ProductSpecifications.Data data = new ProductSpecifications.Data();
						data.setExt_id(object.getInt("ext_id"));
						datasColour.add(data);
					}
					
					for(int i = 0;i<textViewsColour.length;i++){
						
						for(int j = 0;j<datasColour.size();j++){
							// listSpecifications.get(i) pairs with textViewsColour[i] because both
							// were built from the same list in the same order.
							if(listSpecifications.get(i).ext_id == datasColour.get(j).ext_id){
								textViewsColour[i].setBackgroundResource(R.drawable.shape_product_detail);
								textViewsColour[i].setTextColor(Color.rgb(50, 50, 50));
								textViewsColour[i].setClickable(true);
								if(isColour){
									// The selected specification keeps its pressed look when it is
									// still allowed.
									if(selectColour == datasColour.get(j).ext_id){
										textViewsColour[i].setTextColor(Color.rgb(255, 255, 255));
										textViewsColour[i].setBackgroundResource(R.drawable.shape_product_detail_press);
										textViewsColour[i].setClickable(true);
									}
								}else{
									textViewsColour[i].setBackgroundResource(R.drawable.shape_product_detail);
									textViewsColour[i].setTextColor(Color.rgb(50, 50, 50));
									textViewsColour[i].setClickable(true);
								}
								break;
							}else{
								textViewsColour[i].setBackgroundResource(R.drawable.shape_product_detail);
								textViewsColour[i].setTextColor(Color.rgb(204, 204, 204));
								textViewsColour[i].setClickable(false);
							}
						}
						
					}
				}else if(code == 201){
					// Code 201 greys and disables every specification chip; datasColour keeps its
					// previous contents.
					for(int j = 0;j<textViewsColour.length;j++){
						textViewsColour[j].setBackgroundResource(R.drawable.shape_product_detail);
						textViewsColour[j].setTextColor(Color.rgb(204, 204, 204));
						textViewsColour[j].setClickable(false);
					}
					
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			
			
			break;
		}
		
	}

	
	
	
}
