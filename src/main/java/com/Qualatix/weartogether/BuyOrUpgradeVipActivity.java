/*
 * Shows membership tiers as a swipeable card carousel and starts the purchase of the chosen card.
 * onCreate binds the views and asks the engine for the membership list. onSuccess routes each
 * response by request id; for the list it fills datas and only then builds the pager, so the pager
 * and every price lookup depend on that response. The selected page and card write money,
 * member_bail and memberId. The buy button later requests user info, and that response either
 * sends the user to set a payment password or passes those values plus left_money to the payment
 * screen.
 */
package com.Qualatix.weartogether;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Qualatix.weartogether.bean.Member;
import com.Qualatix.weartogether.engine.WeartogetherEngine;
import com.Qualatix.weartogether.engineimp.WeartogetherEngineImp;
import com.Qualatix.weartogether.fragment.DiamondsMemberFragment;
import com.Qualatix.weartogether.fragment.ExperienceMemberFragment;
import com.Qualatix.weartogether.fragment.GoldMemberFragment;
import com.Qualatix.weartogether.fragment.SilverMemberFragment;
import com.Qualatix.weartogether.fragment.SuperMemberFragment;
import com.Qualatix.weartogether.utils.DeviceUtils;
import com.Qualatix.weartogether.utils.SPEngine;
import com.Qualatix.weartogether.view.CustomDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:购买会员页面
 */
public class BuyOrUpgradeVipActivity extends ToolbarActivity implements View.OnClickListener {

	private ViewPager mViewPager;
	/**
	 * Parent of the pager; with clipping turned off on both, cards next to the current one can
	 * draw outside the pager's own bounds inside this container.
	 */
	private RelativeLayout mViewPagerContainer;
	/**
	 * Holds the five tier fragments in page order; the adapter serves them by index, so page p
	 * here matches the pricing pair datas[2p] and datas[2p+1].
	 */
	private List<Fragment> fragmentList;
	private ExperienceMemberFragment experienceMemberFragment;// 体验会员
	private SilverMemberFragment silverMemberFragment;// 白银会员
	private GoldMemberFragment goldMemberFragment;// 黄金会员
	private DiamondsMemberFragment diamondsMemberFragment;// 钻石会员
	private SuperMemberFragment superMemberFragment;// 皇冠会员

	private static int TOTAL_COUNT = 10;

	/**
	 * Request ids handed to the engine and given back to onSuccess to choose the parser, so they
	 * must stay distinct.
	 */
	private static final int requestMemberIntro = 1;
	private static final int requestUserinfoDesc = 2;
	private static final int requestUserInfo = 4;

	private WeartogetherEngine engine = new WeartogetherEngineImp();

	private RelativeLayout rl_quarterCard, rl_halfCard;
	private LinearLayout ll_promise;
	private TextView tv_quarterCard, tv_memDescribe, tv_memMoney, tv_halfCard, tv_memDescribeHalf, tv_memMoneyHalf,
			tv_memberBail, tv_totalMoney;
	private Button btn_buyVip;
	/**
	 * Index of the selected page, 0 to 4; page p reads its quarter card from datas[2p] and its
	 * half card from datas[2p+1], and page 0 is the free trial.
	 */
	private int pagePosition = 0;
	private LinearLayout ll_halfCardDetail;
	/**
	 * money and member_bail hold the part before the decimal point, e.g. "199.00" becomes "199";
	 * left_money is set only by the user info response.
	 */
	private String money, member_bail, left_money;
	private int memberId;
	/**
	 * Flat list of member entries in the order the intro response lists them; the pages index it
	 * by position, so that order is what ties each entry to a card.
	 */
	private List<Member.Data> datas = new ArrayList<Member.Data>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buyorupgradevip_activity);
		mToolBar.setDefaultToolbar("返回", "会员购买", null);
		setFinishLeftClick();
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		mViewPagerContainer = (RelativeLayout) findViewById(R.id.viewPagerContainer);

		rl_quarterCard = (RelativeLayout) findViewById(R.id.rl_quarterCard);
		rl_halfCard = (RelativeLayout) findViewById(R.id.rl_halfCard);
		tv_quarterCard = (TextView) findViewById(R.id.tv_quarterCard);
		tv_memDescribe = (TextView) findViewById(R.id.tv_memDescribe);
		tv_memMoney = (TextView) findViewById(R.id.tv_memMoney);

		tv_halfCard = (TextView) findViewById(R.id.tv_halfCard);
		tv_memDescribeHalf = (TextView) findViewById(R.id.tv_memDescribeHalf);
		tv_memMoneyHalf = (TextView) findViewById(R.id.tv_memMoneyHalf);

		tv_memberBail = (TextView) findViewById(R.id.tv_memberBail);
		tv_totalMoney = (TextView) findViewById(R.id.tv_totalMoney);
		ll_promise = (LinearLayout) findViewById(R.id.ll_promise);
		btn_buyVip = (Button) findViewById(R.id.btn_buyVip);
		ll_halfCardDetail = (LinearLayout) findViewById(R.id.jiosjdiss);
		btn_buyVip.setOnClickListener(this);
		rl_quarterCard.setOnClickListener(this);
		rl_halfCard.setOnClickListener(this);
		// The pager is not built here; it waits for this request's response in onSuccess.
		engine.requestMemberIntro(requestMemberIntro, this);
	}

	private void initViewPager(List<Member.Data> datas) {
		// The pager takes 11/15 of the window width and 4/15 of its height, e.g. 792 px wide on a
		// 1080 px wide screen.
		android.widget.RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				DeviceUtils.getWindowWidth(BuyOrUpgradeVipActivity.this) * 11 / 15,
				DeviceUtils.getWindowHeight(BuyOrUpgradeVipActivity.this) * 4 / 15);
		fragmentList = new ArrayList<Fragment>();
		// Each tier fragment receives the whole list, not only its own entries.
		experienceMemberFragment = new ExperienceMemberFragment(datas);
		silverMemberFragment = new SilverMemberFragment(datas);
		goldMemberFragment = new GoldMemberFragment(datas);
		diamondsMemberFragment = new DiamondsMemberFragment(datas);
		superMemberFragment = new SuperMemberFragment(datas);

		fragmentList.add(experienceMemberFragment);
		fragmentList.add(silverMemberFragment);
		fragmentList.add(goldMemberFragment);
		fragmentList.add(diamondsMemberFragment);
		fragmentList.add(superMemberFragment);

		// Turning off clipping on both the pager and its container lets the pages beside the
		// current one draw outside the pager's bounds.
		mViewPager.setClipChildren(false);
		mViewPagerContainer.setClipChildren(false);
		mViewPager.setLayoutParams(layoutParams);
		mViewPager.setAdapter(new MyFrageStatePagerAdapter(getSupportFragmentManager()));
		mViewPager.setPageTransformer(true, new ZoomOutPageTransformer());
		// With five pages, a limit of 6 keeps every fragment alive, so swiping never recreates
		// one.
		mViewPager.setOffscreenPageLimit(6);// 左右各预加载6页
		mViewPager.setPageMargin(10);
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());

		// 容器的触摸事件转交给ViewPager处理
		mViewPagerContainer.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return mViewPager.dispatchTouchEvent(event);
			}
		});
	}

	/**
	 * Serves the prebuilt fragments from fragmentList by position; getCount follows the list size,
	 * so the pager shows five pages.
	 */
	class MyFrageStatePagerAdapter extends FragmentStatePagerAdapter {

		public MyFrageStatePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			super.setPrimaryItem(container, position, object);
		}

		@Override
		public Fragment getItem(int position) {
			return fragmentList.get(position);
		}

		@Override
		public int getCount() {
			return fragmentList.size();
		}
	}

	/**
	 * Shrinks pages as they move off centre, from scale 1.0 at the centre down to 0.8 at one page
	 * away or further.
	 */
	class ZoomOutPageTransformer implements ViewPager.PageTransformer {
		private static final float MIN_SCALE = 0.8f;
		private static final float MAX_SCALE = 1f;

		@Override
		public void transformPage(View page, float position) {
			// position is the page's offset from the current page in page widths; below -1 or
			// above 1 the page keeps the minimum scale.
			if (position < -1) {
				page.setScaleX(MIN_SCALE);
				page.setScaleY(MIN_SCALE);
			} else if (position <= 1) {
				// Scale falls linearly with distance, e.g. position 0.5 gives 0.8 + 0.2 × 0.5 =
				// 0.9.
				float f = MIN_SCALE
						+ (MAX_SCALE - MIN_SCALE) * (1 - Math.abs(position));
				page.setScaleX(f);
				// Off-centre pages are shifted toward the centre by twice their scale in pixels,
				// e.g. -1.8 px at position 0.5; at position 0 the translation is left as it was.
				if (position > 0) {
					page.setTranslationX(-f * 2);
				} else if (position < 0) {
					page.setTranslationX(f * 2);
				}
				page.setScaleY(f);
			} else {
				page.setScaleX(MIN_SCALE);
				page.setScaleY(MIN_SCALE);
			}
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// Redraws the container during scrolling so the unclipped neighbour cards outside the
			// pager repaint at their new scale.
			if (mViewPagerContainer != null) {
				mViewPagerContainer.invalidate();
			}
		}

		@Override
		public void onPageSelected(int position) {
			// Stored first because the onClick call below reads it to pick the datas index.
			pagePosition = position;
			// A new page starts on its quarter card, which the branches below price and buy.
			onClick(rl_quarterCard);
			// Page 0 is the free trial: the half card is hidden and the prices are fixed text
			// rather than values from datas.
			if (pagePosition == 0) {
				rl_halfCard.setVisibility(View.GONE);
				ll_halfCardDetail.setVisibility(View.GONE);
				ll_promise.setBackgroundResource(R.drawable.bg_promiseno);
				tv_quarterCard.setText("免费试戴10天");
				String memDesStr = "可租1件. 往返邮费30元.";
				// Colours only the "30" in the description red; the span ends right after its two
				// characters.
				int fstart = memDesStr.indexOf("30");
				int fend = fstart + "30".length();
				SpannableStringBuilder style = new SpannableStringBuilder(memDesStr);
				style.setSpan(new ForegroundColorSpan(Color.RED), fstart, fend, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				tv_memDescribe.setText(style);
				tv_memMoney.setText("¥30.00");
				// The bail is shown as a percentage of the retail price from datas[1], e.g.
				// promise_price "0.5" displays 零售价的50.0%; the string must parse as a float.
				tv_memberBail.setText("零售价的" + Float.valueOf(datas.get(1).promise_price) * 100 + "%");
				tv_totalMoney.setText("¥30.00");
				money = null; member_bail = null; memberId = 0;// the trial, as BuyMemberPayActivity reads it
			} else if (pagePosition == 1) {
				rl_halfCard.setVisibility(View.VISIBLE);
				ll_halfCardDetail.setVisibility(View.VISIBLE);
				ll_promise.setBackgroundResource(R.drawable.bg_promise);
				tv_quarterCard.setText("季度卡");
				tv_memDescribe.setText("可租" + datas.get(2).free_number + "件. 往返包邮 .");
				tv_memMoney.setText("¥" + datas.get(2).money);
				tv_memberBail.setText("¥" + datas.get(2).member_bail);
				tv_memDescribeHalf.setText("可租" + datas.get(3).free_number + "件. 往返包邮 .");
				tv_memMoneyHalf.setText("¥" + datas.get(3).money);
				// The total is the quarter card's price plus its bail, e.g. "199.00" and "300.00"
				// give ¥499.0, since the float is printed as it is.
				float totalMoney = Float.valueOf(datas.get(2).money) + Float.valueOf(datas.get(2).member_bail);
				tv_totalMoney.setText("¥" + totalMoney);// 总
				// Keeps the digits before the decimal point, so each value needs a '.'; without
				// one indexOf returns -1 and substring throws.
				money = datas.get(2).money.substring(0,datas.get(2).money.indexOf("."));
				member_bail = datas.get(2).member_bail.substring(0,datas.get(2).member_bail.indexOf("."));
				memberId = datas.get(2).id;
			} else if (pagePosition == 2) {
				rl_halfCard.setVisibility(View.VISIBLE);
				ll_halfCardDetail.setVisibility(View.VISIBLE);
				ll_promise.setBackgroundResource(R.drawable.bg_promise);
				tv_quarterCard.setText("季度卡");
				tv_memDescribe.setText("可租" + datas.get(4).free_number + "件. 往返包邮 .");
				tv_memMoney.setText("¥" + datas.get(4).money);
				tv_memberBail.setText("¥" + datas.get(4).member_bail);
				tv_memDescribeHalf.setText("可租" + datas.get(5).free_number + "件. 往返包邮 .");
				tv_memMoneyHalf.setText("¥" + datas.get(5).money);
				float totalMoney = Float.valueOf(datas.get(4).money) + Float.valueOf(datas.get(4).member_bail);
				tv_totalMoney.setText("¥" + totalMoney);// 总
				money = datas.get(4).money.substring(0,datas.get(4).money.indexOf("."));
				member_bail = datas.get(4).member_bail.substring(0,datas.get(4).member_bail.indexOf("."));
				memberId = datas.get(4).id;
			} else if (pagePosition == 3) {
				rl_halfCard.setVisibility(View.VISIBLE);
				ll_halfCardDetail.setVisibility(View.VISIBLE);
				ll_promise.setBackgroundResource(R.drawable.bg_promise);
				tv_quarterCard.setText("季度卡");
				tv_memDescribe.setText("可租" + datas.get(6).free_number + "件. 往返包邮 .");
				tv_memMoney.setText("¥" + datas.get(6).money);
				tv_memberBail.setText("¥" + datas.get(6).member_bail);
				tv_memDescribeHalf.setText("可租" + datas.get(7).free_number + "件. 往返包邮 .");
				tv_memMoneyHalf.setText("¥" + datas.get(7).money);
				float totalMoney = Float.valueOf(datas.get(6).money) + Float.valueOf(datas.get(6).member_bail);
				tv_totalMoney.setText("¥" + totalMoney);// 总
				money = datas.get(6).money.substring(0,datas.get(6).money.indexOf("."));
				member_bail = datas.get(6).member_bail.substring(0,datas.get(6).member_bail.indexOf("."));
				memberId = datas.get(6).id;
			} else if (pagePosition == 4) {
				rl_halfCard.setVisibility(View.VISIBLE);
				ll_halfCardDetail.setVisibility(View.VISIBLE);
				ll_promise.setBackgroundResource(R.drawable.bg_promise);
				tv_quarterCard.setText("季度卡");
				tv_memDescribe.setText("可租" + datas.get(8).free_number + "件. 往返包邮 .");
				tv_memMoney.setText("¥" + datas.get(8).money);
				tv_memberBail.setText("¥" + datas.get(8).member_bail);
				tv_memDescribeHalf.setText("可租" + datas.get(9).free_number + "件. 往返包邮 .");
				tv_memMoneyHalf.setText("¥" + datas.get(9).money);
				float totalMoney = Float.valueOf(datas.get(8).money) + Float.valueOf(datas.get(8).member_bail);
				tv_totalMoney.setText("¥" + totalMoney);// 总
				money = datas.get(8).money.substring(0,datas.get(8).money.indexOf("."));
				member_bail = datas.get(8).member_bail.substring(0,datas.get(8).member_bail.indexOf("."));
				memberId = datas.get(8).id;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Handles the two card taps and the buy button; onPageSelected also calls it with
		// rl_quarterCard to reset the selection whenever the page changes.
		switch (v.getId()) {
		case R.id.rl_quarterCard:
			// The tapped card gets the selected background and a red price, the other card the
			// plain background and a grey price.
			rl_quarterCard.setBackgroundResource(R.drawable.bg_3monthmemyes);
			tv_memMoney.setTextColor(Color.rgb(255, 73, 91));
			rl_halfCard.setBackgroundResource(R.drawable.bg_3monthmem);
			tv_memMoneyHalf.setTextColor(Color.rgb(123, 123, 123));
			// On pages 1 to 4 the quarter card is entry pagePosition*2, e.g. page 3 reads
			// datas[6], and the values the buy flow sends are overwritten from it.
			if (pagePosition != 0) {
				float totalMoney = Float.valueOf(datas.get(pagePosition*2).money) + Float.valueOf(datas.get(pagePosition*2).member_bail);
				tv_totalMoney.setText("¥" + totalMoney);// 总
				money = datas.get(pagePosition*2).money.substring(0,datas.get(pagePosition*2).money.indexOf("."));
				member_bail = datas.get(pagePosition*2).member_bail.substring(0,datas.get(pagePosition*2).member_bail.indexOf("."));
				memberId = datas.get(pagePosition*2).id;
			} else {
				// On the trial page nothing is read from datas, and money, member_bail and
				// memberId are left unchanged here.
				tv_memMoney.setText("¥30.00");
			}
			break;
		case R.id.rl_halfCard:
			rl_halfCard.setBackgroundResource(R.drawable.bg_3monthmemyes);
			tv_memMoneyHalf.setTextColor(Color.rgb(255, 73, 91));
			rl_quarterCard.setBackgroundResource(R.drawable.bg_3monthmem);
			tv_memMoney.setTextColor(Color.rgb(123, 123, 123));
			// The half card is entry pagePosition*2+1, e.g. page 2 reads datas[5]; on page 0 only
			// the styling changes.
			if (pagePosition != 0) {
				float totalMoney = Float.valueOf(datas.get(pagePosition*2+1).money) + Float.valueOf(datas.get(pagePosition*2+1).member_bail);
				tv_totalMoney.setText("¥" + totalMoney);// 总
				money = datas.get(pagePosition*2+1).money.substring(0,datas.get(pagePosition*2+1).money.indexOf("."));
				member_bail = datas.get(pagePosition*2+1).member_bail.substring(0,datas.get(pagePosition*2+1).member_bail.indexOf("."));
				memberId = datas.get(pagePosition*2+1).id;
			}
			break;
		case R.id.btn_buyVip:
			// Buying does not start payment at once: it first fetches the user's info, and the
			// requestUserInfo branch of onSuccess decides where to go.
			engine.requestUserInfo(requestUserInfo, this, SPEngine.getSPEngine().getUserInfo().getUser_id());
			break;
		default:
			break;
		}

	}

	/**
	 * money, member_bail and memberId hold the card on show: page 0 clears them to the trial (no
	 * price extras, memberId 0), pages 1–4 and the two card clicks set them. left_money must
	 * already be filled from the user info response.
	 */
	private void jump(String money, String member_bail, int memberId) {
		// memberId is sent as a string, e.g. 0 for the trial becomes "0", so all four extras reach
		// the payment screen as strings.
		Intent intent = new Intent(BuyOrUpgradeVipActivity.this, BuyMemberPayActivity.class);
		intent.putExtra("money", money);
		intent.putExtra("member_bail", member_bail);
		intent.putExtra("memberId", String.valueOf(memberId));
		intent.putExtra("left_money", left_money);
		startActivity(intent);
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}

	@Override
	public void onSuccess(int reqId, String result) {
		super.onSuccess(reqId, result);
		switch (reqId) {
		case requestMemberIntro:
			try {
				JSONObject jsonObject = new JSONObject(result);
				int code = jsonObject.getInt("code");
				if (code == 2000) {
					JSONArray datasArray = jsonObject.getJSONArray("data");
					// Flattens every data[i].member array into datas in response order; the pages
					// read entries up to index 9, so the response must supply at least ten in tier
					// order.
					for (int i = 0; i < datasArray.length(); i++) {
						JSONObject dataObject = datasArray.getJSONObject(i);
						JSONArray memberArray = dataObject.getJSONArray("member");
						for (int j = 0; j < memberArray.length(); j++) {
							JSONObject memberObject = memberArray.getJSONObject(j);
							Member.Data data = new Member.Data();
							data.setId(memberObject.getInt("id"));
							data.setName(memberObject.getString("name"));
							data.setLimit(memberObject.getInt("limit"));
							data.setDiscount(memberObject.getString("discount"));
							data.setMember_time(memberObject.getInt("member_time"));
							data.setMoney(memberObject.getString("money"));
							data.setMember_bail(memberObject.getString("member_bail"));
							data.setPromise_price(memberObject.getString("promise_price"));
							data.setFree_number(memberObject.getInt("free_number"));
							datas.add(data);
						}
					}
					// The pager is built only once datas is complete, since its fragments and
					// listeners read from it.
					initViewPager(datas);
					// ViewPager does not report its first page through onPageSelected, so page 0's
					// trial text is filled in here; money, member_bail and memberId still hold
					// their defaults null, null and 0, which match the trial.
					if (pagePosition == 0) {
						rl_halfCard.setVisibility(View.GONE);
						ll_promise.setBackgroundResource(R.drawable.bg_promiseno);
						tv_quarterCard.setText("免费试戴10天");
						String memDesStr = "可租1件. 往返邮费30元.";
						int fstart = memDesStr.indexOf("30");
						int fend = fstart + "30".length();
						SpannableStringBuilder style = new SpannableStringBuilder(memDesStr);
						style.setSpan(new ForegroundColorSpan(Color.RED), fstart, fend,
								Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
						tv_memDescribe.setText(style);
						tv_memMoney.setText("¥30.00");
						tv_memberBail.setText("零售价的" + Float.valueOf(datas.get(1).promise_price) * 100 + "%");
						tv_totalMoney.setText("¥30.00");
						ll_halfCardDetail.setVisibility(View.GONE);
					}

					Log.v("TAG", datas.size() + "");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Log.v("TAG", e.toString() + "");
			}
			break;
		// Response to the buy button; left_money is stored before the branch so jump can send it.
		case requestUserInfo:
			try {
				JSONObject jsonObject = new JSONObject(result);
				int code = jsonObject.getInt("code");
				if (code == 2000) {
					JSONArray array = jsonObject.getJSONArray("data");
					// Only the first element of data is read.
					JSONObject userObject = array.getJSONObject(0);
					String user_pay_pass = userObject.getString("user_pay_pass");
					left_money = userObject.getString("left_money");
					// A user_pay_pass of "0" sends the user to set a payment password instead of
					// going to payment.
					if (user_pay_pass.equals("0")) {
						Intent intent = new Intent(this,SetPswSecondActivity.class);
						// The verificationCode extra is passed exactly as given.
						intent.putExtra("verificationCode", "yiqidai");
						startActivity(intent);
					}else{
						jump(money, member_bail, memberId);
					}
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		// Certification check: user_zmxy 1 goes on to the same user info request the buy button
		// makes, and 0 asks whether to open SesameCertificationActivity.
		case requestUserinfoDesc:
			try {
				JSONObject jsonObject = new JSONObject(result);
				int code = jsonObject.getInt("code");
				if (code == 2000) {
					JSONArray array = jsonObject.getJSONArray("data");
					JSONObject object = array.getJSONObject(0);
					int user_zmxy = object.getInt("user_zmxy");
					if (user_zmxy == 1) {// 已认证，进行下一步
						engine.requestUserInfo(requestUserInfo, this,
								SPEngine.getSPEngine().getUserInfo().getUser_id());

					} else if (user_zmxy == 0) {// 未认证，提示前往芝麻认证
						CustomDialog.Builder builder = new CustomDialog.Builder(this);
						builder.setMessage("您未执行芝麻认证，前往认证？");
						builder.setTitle("");
						builder.setPositiveButton("前往", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								startActivity(new Intent(BuyOrUpgradeVipActivity.this,
										SesameCertificationActivity.class));
								dialog.dismiss();
							}
						});

						builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
						builder.create().show();
					}
				} else if (code == 2001) {
					CustomDialog.Builder builder = new CustomDialog.Builder(this);
					builder.setMessage("您未执行芝麻认证，前往认证？");
					builder.setTitle("");
					builder.setPositiveButton("前往", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							startActivity(
									new Intent(BuyOrUpgradeVipActivity.this, SesameCertificationActivity.class));
							dialog.dismiss();
						}
					});

					builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.create().show();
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
	public void onFailure(int reqId, String error) {
		super.onFailure(reqId, error);
	}

}
