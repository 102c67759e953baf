/*
 * Shows one secondhand item for sale and leads into ordering it. onCreate binds the views, takes
 * goods_id from the launching intent and asks the engine for the item. The answer comes back
 * through onSuccess under request id 1. That method parses the first element of "data", stores the
 * raw fields, fills the text views, adds one image view per picture and shows or hides the
 * appraisal and refurbish markers. onClick copies the stored fields into an intent for
 * SecondhandOrderActivity. The buy button only gets its listener once those fields are set, so an
 * order can't start with empty data.
 */
package com.Qualatix.weartogether;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Qualatix.weartogether.bean.GoodsPicture;
import com.Qualatix.weartogether.engine.WeartogetherEngine;
import com.Qualatix.weartogether.engineimp.WeartogetherEngineImp;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SecondhandGoodsDetailActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Views filled in onSuccess; tv_originalPrice gets a strike-through in onCreate.
	 */
	private TextView tv_mobileUser, tv_originalPrice, tv_releaseTime, tv_attornPrice, tv_goodsName, tv_goodsInfo,
			tv_isRefurbished, tv_goods_use_state, tv_isAppraisal;
	/**
	 * Raw strings from the item response, kept only to forward them to the order screen in
	 * onClick; they stay null until a code-2000 response is parsed.
	 */
	private String contact, goods_thumb, goods_use_state, goods_auth, goods_renovate, goods_name, goods_info,
			goods_origin_price, goods_sell_price, goods_auth_price, goods_renovate_price;
	/**
	 * Taken from the launching intent in onCreate; it is both the request key and an extra passed
	 * on to the order screen.
	 */
	private String goods_id;
	private ImageView iv_isAppraisal, iv_isRefurbished;
	private LinearLayout ll_images;
	private Button btn_secondhandBuy;

	/**
	 * Issues the network request; onSuccess tells the reply apart by the id passed with it.
	 */
	private WeartogetherEngine engine = new WeartogetherEngineImp();

	/**
	 * Request id sent with requestUsedGoodsInfo and matched by the switch in onSuccess.
	 */
	private final int requestUsedGoodsInfo = 1;

	/**
	 * Picture entries built from "goods_images". The list is only ever appended to, so a second
	 * successful reply would add its pictures after the first set.
	 */
	private List<GoodsPicture.Data> list = new ArrayList<GoodsPicture.Data>();;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.secondhandgoodsdetail_activity);
		tv_mobileUser = (TextView) findViewById(R.id.tv_mobileUser);
		tv_originalPrice = (TextView) findViewById(R.id.tv_originalPrice);
		tv_releaseTime = (TextView) findViewById(R.id.tv_releaseTime);
		tv_attornPrice = (TextView) findViewById(R.id.tv_attornPrice);
		tv_goodsName = (TextView) findViewById(R.id.tv_goodsName);
		tv_goodsInfo = (TextView) findViewById(R.id.tv_goodsInfo);
		tv_isAppraisal = (TextView) findViewById(R.id.tv_isAppraisal);
		tv_isRefurbished = (TextView) findViewById(R.id.tv_isRefurbished);
		tv_goods_use_state = (TextView) findViewById(R.id.tv_goods_use_state);
		iv_isAppraisal = (ImageView) findViewById(R.id.iv_isAppraisal);
		iv_isRefurbished = (ImageView) findViewById(R.id.iv_isRefurbished);
		ll_images = (LinearLayout) findViewById(R.id.ll_images);
		btn_secondhandBuy = (Button) findViewById(R.id.btn_secondhandBuy);
		// 设置原价中划线
		tv_originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		// May be null if the caller did not put "goods_id"; it is sent to the engine unchanged.
		goods_id = getIntent().getStringExtra("goods_id");
		// 获取数据
		engine.requestUsedGoodsInfo(requestUsedGoodsInfo, SecondhandGoodsDetailActivity.this, goods_id);
	}

	/**
	 * Turns a Unix time in seconds into a yyyy-MM-dd date in the device's default time zone, e.g.
	 * "0" gives 1970-01-01 in a UTC zone. Text that is not numeric, or is outside int range,
	 * throws NumberFormatException, which the JSONException handler in onSuccess does not catch.
	 */
	@SuppressLint("SimpleDateFormat")
	public static String timedate(String time) {
		SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd");// 这里的"yyyy-MM-dd"可以根据需求，变换顺序，或者改成"yyyy年MM月dd日"也行
		long lcc = Long.valueOf(time);
		int i = Integer.parseInt(time);
		// Because 1000L is a long, i is widened before the multiply, so seconds up to
		// Integer.MAX_VALUE convert to milliseconds without int overflow.
		return sdr.format(new Date(i * 1000L));
	};

	/**
	 * For each picture, creates a 650x650 pixel ImageView, starts an asynchronous load of its
	 * pic_origin URL and appends the view to ll_images. The same placeholder shows while loading,
	 * on failure and for an empty URL. Nothing is removed first, so a second call stacks new views
	 * under the old ones.
	 */
	private void initImg(List<GoodsPicture.Data> list) {

		for (int i = 0; i < list.size(); i++) {
			final ImageView view = new ImageView(this);
			// LinearLayout.LayoutParams sizes are raw pixels, so the on-screen size changes with
			// screen density.
			view.setLayoutParams(new LinearLayout.LayoutParams(650,650));
			DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
					.showImageOnLoading(R.drawable.img_default) // 设置图片下载期间显示的图片
					.showImageOnFail(R.drawable.img_default) // 设置图片加载或解码过程中发生错误显示的图片
					.showImageForEmptyUri(R.drawable.img_default)// 设置图片Uri为空或是错误的时候显示的图片
					.bitmapConfig(Bitmap.Config.RGB_565).build();
			ImageLoader.getInstance().displayImage(list.get(i).pic_origin, view, options);
			view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

			// Reuses the params set above so gravity and margins can be added without losing the
			// 650 size.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
			params.gravity = Gravity.CENTER_HORIZONTAL;
			params.setMargins(0, 20, 0, 10);
			view.setLayoutParams(params);
			ll_images.addView(view);
		}
	}
	@Override
	public void onSuccess(int reqId, String result) {
		super.onSuccess(reqId, result);
		JSONObject jsonObject;
		switch (reqId) {
		case requestUsedGoodsInfo:
			try {
				jsonObject = new JSONObject(result);
				// Only code 2000 is handled. Any other code leaves the screen unfilled and the buy
				// button without a listener.
				if (jsonObject.getInt("code") == 2000) {
					// Only the first object of "data" is read; an empty array throws JSONException
					// and skips everything below.
					jsonObject = jsonObject.getJSONArray("data").getJSONObject(0);
					contact = jsonObject.getString("contact");
					goods_thumb = jsonObject.getString("goods_thumb");
					goods_name = jsonObject.getString("goods_name");
					goods_info = jsonObject.getString("goods_info");
					goods_use_state = jsonObject.getString("goods_use_state");
					goods_origin_price = jsonObject.getString("goods_origin_price");
					goods_sell_price = jsonObject.getString("goods_sell_price");
					goods_auth_price = jsonObject.getString("goods_auth_price");
					goods_renovate_price = jsonObject.getString("goods_renovate_price");
					// The flags are ints in the JSON but are stored as strings, because they are
					// forwarded as string extras that the order screen reads with getStringExtra.
					goods_auth = String.valueOf(jsonObject.getInt("goods_auth"));
					goods_renovate = String.valueOf(jsonObject.getInt("goods_renovate"));

					// Attached only after all fields above were read. If "goods_images" or a later
					// key is missing, the button still works but the view updates below are
					// skipped.
					btn_secondhandBuy.setOnClickListener(this);

					JSONArray jsonArray = jsonObject.getJSONArray("goods_images");
					// 加载图片
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject imageObject = jsonArray.getJSONObject(i);
						GoodsPicture.Data picture = new GoodsPicture.Data();
						picture.setPic_origin(imageObject.getString("pic_origin"));
						list.add(picture);
					}
					// The field list is passed in, so it holds every picture appended so far.
					initImg(list);
					tv_originalPrice.setText(jsonObject.getString("goods_origin_price"));
					tv_releaseTime.setText(timedate(jsonObject.getString("goods_time")));
					tv_attornPrice.setText("¥" + jsonObject.getString("goods_sell_price"));
					tv_goodsName.setText(jsonObject.getString("goods_name"));
					tv_goodsInfo.setText(jsonObject.getString("goods_info"));
					tv_mobileUser.setText(jsonObject.getString("contact"));
					// 是否是全新的
					String use_state = jsonObject.getString("goods_use_state").substring(0, 1);
					if (jsonObject.getString("goods_use_state").equals("100")) {
						tv_goods_use_state.setText("全新");
					} else {
						tv_goods_use_state.setText(use_state + "成新");
					}
					/*
					 * 判断是否有鉴别标志：goods_auth（鉴别标志:0不需要,1需要）
					 */
					if (jsonObject.getInt("goods_auth") == 0) {
						tv_isAppraisal.setVisibility(View.GONE);
						iv_isAppraisal.setVisibility(View.GONE);
					} else {
						tv_isAppraisal.setVisibility(View.VISIBLE);
						iv_isAppraisal.setVisibility(View.VISIBLE);
					}
					// goods_renovate is handled like goods_auth: 0 hides the refurbish label and
					// icon, any other value shows them.
					if (jsonObject.getInt("goods_renovate") == 0) {
						tv_isRefurbished.setVisibility(View.GONE);
						iv_isRefurbished.setVisibility(View.GONE);
					} else {
						tv_isRefurbished.setVisibility(View.VISIBLE);
						iv_isRefurbished.setVisibility(View.VISIBLE);
					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Every extra is a String, or null if onSuccess never reached that field.
		// SecondhandOrderActivity reads them all with getStringExtra.
		switch (v.getId()) {
		case R.id.btn_secondhandBuy: // 购买
			Intent secondhand_intent = new Intent(SecondhandGoodsDetailActivity.this, SecondhandOrderActivity.class);
			secondhand_intent.putExtra("contact", contact);// 联系人
			secondhand_intent.putExtra("goods_thumb", goods_thumb); // 商品图
			secondhand_intent.putExtra("goods_name", goods_name);
			secondhand_intent.putExtra("goods_info", goods_info);
			secondhand_intent.putExtra("goods_use_state", goods_use_state); // 新旧
			secondhand_intent.putExtra("goods_origin_price", goods_origin_price); // 原价
			secondhand_intent.putExtra("goods_sell_price", goods_sell_price); // 售价
			secondhand_intent.putExtra("goods_auth_price", goods_auth_price); // 鉴定价格
			secondhand_intent.putExtra("goods_id", goods_id); // 商品id
			secondhand_intent.putExtra("goods_auth", goods_auth); // 是否鉴定（0不需要,1需要）
			secondhand_intent.putExtra("goods_renovate", goods_renovate); // 是否翻新 0不需要
																			// 1需要
			secondhand_intent.putExtra("goods_renovate_price", goods_renovate_price); // 翻新价格
			startActivity(secondhand_intent);
			break;

		}
	}
}
