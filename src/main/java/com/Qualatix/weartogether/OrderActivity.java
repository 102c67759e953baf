/*
 * Builds the order confirmation screen for renting one goods variant. It reads the goods, variant,
 * user, time and size from the launching Intent and asks the engine for the goods summary and the
 * default address. It fills the screen as each answer reaches onSuccess, which tells them apart by
 * the request id constants. The goods answer triggers a third request for membership details. The
 * callbacks and checkbox listeners write memberId, address_id, chosePay and the money fields, and
 * the submit button reads them to create the order; that answer routes to a payment, confirmation
 * or error screen.
 */
package com.Qualatix.weartogether;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Qualatix.weartogether.bean.Order;
import com.Qualatix.weartogether.engine.WeartogetherEngine;
import com.Qualatix.weartogether.engineimp.WeartogetherEngineImp;
import com.Qualatix.weartogether.net.OnRequestCallBack;
import com.Qualatix.weartogether.utils.MyToast;
import com.Qualatix.weartogether.utils.SPEngine;
import com.Qualatix.weartogether.view.CustomDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderActivity extends BaseActivity implements OnRequestCallBack, View.OnClickListener{
    public Button btn_submit_order;
    private CheckBox cb_agreement;
    private ImageView iv_back_order,iv_pic_thumb;
    private TextView tv_goods_name,tv_goods_ext,tv_goods_rent_time,tv_goods_use_time,tv_goods_need_free_money,tv_promise_money,tv_total_money;
    private TextView tv_agreement;
    private WeartogetherEngine engine = new WeartogetherEngineImp();
    private String goods_unique_id,user_id,time,pay_action,size,order_sn,order_id,goods_name,onLine_pay_money,
    pay_state,couponCallback,checkPayState,memberName,memberEndtime;
    private RelativeLayout rl_setAddress;
    private TextView tv_addressee,tv_phoneNum,tv_detailedAddress,tv_memberName,
    tv_free_money_times,tv_end_time,tv_free_post_times;
    private LinearLayout ll_goSetAddress,ll_memberIdIsOne,ll_memberIdNoOne;
    /**
     * chosePay is 0 for cash on delivery and 1 for online payment and keeps its default 0 until a
     * payment box is checked; memberId chooses which layout shows and which submit rules apply;
     * address_id stays 0 until an address answer succeeds.
     */
    private int ext_id,address_id,memberId,chosePay;
    /**
     * Postage holds goods_need_free_money, bailMoney holds promise_money and defrayal their sum;
     * all three are null until init runs on a successful goods answer.
     */
    private Float bailMoney,Postage,defrayal;
    private Button btn_memberLevel;
    private CheckBox cb_cod,cb_onlinePayment;
    /**
     * Request ids passed to the engine and handed back as reqId, so onSuccess can tell which
     * answer it is parsing.
     */
    private final int requestUserCommitGoodsMessage =1;
    private final int requestUserDefaultAddress =2;
    private final int requestCreateOrder =3;
    private final int requestOrderChangeAction = 4;
    private final static int getUserMemerInfo = 5;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.order_activity);
        
        tv_goods_name = (TextView)findViewById(R.id.tv_goods_name);
        tv_goods_ext = (TextView)findViewById(R.id.tv_goods_ext);
        tv_goods_rent_time = (TextView)findViewById(R.id.tv_goods_rent_time);
        tv_goods_use_time = (TextView)findViewById(R.id.tv_goods_use_time);
        tv_goods_need_free_money = (TextView)findViewById(R.id.tv_goods_need_free_money);
        tv_promise_money = (TextView)findViewById(R.id.tv_promise_money);
        tv_total_money = (TextView)findViewById(R.id.tv_total_money);
        iv_back_order = (ImageView)findViewById(R.id.iv_back_order);
        iv_pic_thumb = (ImageView)findViewById(R.id.iv_pic_thumb);
        tv_agreement = (TextView)findViewById(R.id.tv_agreement);
        cb_agreement = (CheckBox) findViewById(R.id.cb_agreement);
        btn_submit_order = (Button)findViewById(R.id.btn_submit_order);
        rl_setAddress = (RelativeLayout)findViewById(R.id.rl_setAddress);
        tv_addressee = (TextView)findViewById(R.id.tv_addressee);
        tv_phoneNum = (TextView)findViewById(R.id.tv_phoneNum);
        tv_detailedAddress = (TextView)findViewById(R.id.tv_detailedAddress);
        ll_goSetAddress = (LinearLayout)findViewById(R.id.ll_goSetAddress);
        btn_memberLevel = (Button) findViewById(R.id.btn_memberLevel);
        cb_cod = (CheckBox)findViewById(R.id.cb_cod);
        cb_onlinePayment = (CheckBox)findViewById(R.id.cb_onlinePayment);
        ll_memberIdIsOne = (LinearLayout)findViewById(R.id.ll_memberIdIsOne);
        ll_memberIdNoOne = (LinearLayout)findViewById(R.id.ll_memberIdNoOne);
        tv_memberName = (TextView) findViewById(R.id.tv_memberName);
        tv_free_money_times = (TextView) findViewById(R.id.tv_free_money_times);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        tv_free_post_times = (TextView) findViewById(R.id.tv_free_post_times);
        tv_agreement.setOnClickListener(this);
        btn_submit_order.setOnClickListener(this);
        ll_goSetAddress.setOnClickListener(this);
        iv_back_order.setOnClickListener(this);
        Intent intent = getIntent();
        // Integer.parseInt throws NumberFormatException on a missing or non-numeric extra, so the
        // launching Intent must carry ext_id as a numeric string.
        ext_id = Integer.parseInt(intent.getStringExtra("ext_id"));
        goods_unique_id = intent.getStringExtra("goods_unique_id");
        user_id = intent.getStringExtra("user_id");
        time = intent.getStringExtra("time");
        size = intent.getStringExtra("size");
        // Both requests are sent without waiting for each other, so their answers may arrive in
        // either order; each one is handled on its own in onSuccess.
        engine.requestUserCommitGoodsMessage(requestUserCommitGoodsMessage, this, user_id, goods_unique_id, ext_id, time);
        engine.requestUserDefaultAddress(requestUserDefaultAddress, this, user_id);
            // The prompt screen opens only while the flag on the user info is false; setting it
            // right after keeps later entries that read the same user info from showing it again.
            if (!SPEngine.getSPEngine().getUserInfo().isOrderPrompt()) {
                startActivity(new Intent(this, OrderPromptActivity.class));
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                SPEngine.getSPEngine().getUserInfo().setOrderPrompt(true);
            }
            //支付方式
        cb_cod.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
                // Only a box becoming checked has any effect. Unchecking the other box fires its
                // listener with isChecked false, which does nothing, so the two listeners never
                // loop. Unchecking a box by hand leaves chosePay and the total as they were.
                if (isChecked) {
                    cb_onlinePayment.setChecked(false);
                    chosePay = 0;
                    // Cash on delivery shows only Postage; with goods_need_free_money "20", the
                    // total reads "¥ 20.0", the float form of the value.
                    tv_total_money.setText("¥ "+String.valueOf(Postage));
                }
            }
        });
        cb_onlinePayment.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cb_cod.setChecked(false);
                    chosePay = 1;
                    // Online payment shows defrayal; with promise_money "100" and
                    // goods_need_free_money "20", init computed 120, so the total reads "¥ 120.0".
                    tv_total_money.setText("¥ "+String.valueOf(defrayal));
                }
            }
        });
    }
    
    /**
     * Sets the member level label: levels 1 and 2 each have their own label, and each later pair
     * (3–4, 5–6, 7–8, 9–10, 11–12) shares one. Any other level leaves the button text as the
     * layout set it.
     */
    private void memberInfo(int memberLevel){
        switch (memberLevel) {
        case 1:
            btn_memberLevel.setText("普通用户");
            break;
        case 2:
            btn_memberLevel.setText("专享会员");
            break;
        case 3:
            btn_memberLevel.setText("黄金会员");
            break;
        case 4:
            btn_memberLevel.setText("黄金会员");
            break;
        case 5:
            btn_memberLevel.setText("铂金会员");
            break;
        case 6:
            btn_memberLevel.setText("铂金会员");
            break;
        case 7:
            btn_memberLevel.setText("黑金会员");
            break;
        case 8:
            btn_memberLevel.setText("黑金会员");
            break;
        case 9:
            btn_memberLevel.setText("钻石会员");
            break;
        case 10:
            btn_memberLevel.setText("钻石会员");
            break;
        case 11:
            btn_memberLevel.setText("超级会员");
            break;
        case 12:
            btn_memberLevel.setText("超级会员");
            break;
        default:
            break;
        }
    }
    /**
     * Fills the goods section from a parsed goods answer and derives the money fields the payment
     * checkboxes display. Float.valueOf throws NumberFormatException if either money string is not
     * numeric.
     */
    private void init(Order.Data data){
        tv_goods_name.setText(data.goods_name);
        tv_goods_ext.setText(data.goods_ext);
        tv_goods_rent_time.setText(String.valueOf(data.goods_rent_time));
        tv_goods_use_time.setText(timedate(data.goods_use_time));
        tv_goods_need_free_money.setText("¥"+data.goods_need_free_money);
        tv_promise_money.setText("¥ "+data.promise_money);
        tv_total_money.setText("¥ "+data.total_money);
        onLine_pay_money = data.getOnLine_pay_money();
        goods_name = data.getGoods_name();
        bailMoney = Float.valueOf(data.promise_money);
        Postage = Float.valueOf(data.goods_need_free_money);
        // For example, promise_money "100" and goods_need_free_money "20" give bailMoney 100,
        // Postage 20 and defrayal 120.
        defrayal = bailMoney + Postage;
        DisplayImageOptions options = new DisplayImageOptions.Builder()
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .showImageOnLoading(R.drawable.img_default)
        .showImageOnFail(R.drawable.img_default)
        .showImageForEmptyUri(R.drawable.img_default)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .build();
        // The options show the default drawable while loading, on failure and for an empty URI,
        // and cache the bitmap in memory and on disk, decoded as RGB_565.
        ImageLoader.getInstance().displayImage(data.pic_thumb, iv_pic_thumb, options);
    	iv_pic_thumb.setScaleType(ImageView.ScaleType.CENTER_INSIDE);	
        
    }
    
    /**
     * Treats time as Unix seconds and formats it as a date in the device's default time zone;
     * "86400" becomes "1970-01-02" in UTC. Integer.parseInt throws on values outside the int range
     * or non-numeric text, and multiplying by 1000L keeps the millisecond value from overflowing.
     */
    public static String timedate(String time){
        SimpleDateFormat sdr=new SimpleDateFormat("yyyy-MM-dd");
        Long.valueOf(time);
        int seconds=Integer.parseInt(time);
        return sdr.format(new Date(seconds*1000L));
    }
    @Override
    public void onSuccess(int reqId, String result) {
        switch (reqId) {
        // Goods answer: code 2000 fills the screen. 4001, 4002, 202 and 201 show a message and
        // close the screen. 4003 opens the membership purchase screen but leaves this one open.
        // Any other code does nothing.
        case requestUserCommitGoodsMessage:
            try {
                JSONObject jsonObject = new JSONObject(result);
                int code = jsonObject.getInt("code");
                if (code == 2000) {
                    JSONObject object = jsonObject.getJSONObject("data");
                    Order.Data data = new Order.Data();
                    data.setGoods_ext(object.getString("goods_ext"));
                    data.setGoods_name(object.getString("goods_name"));
                    data.setGoods_need_free_money(object.getString("goods_need_free_money"));
                    data.setGoods_rent_time(object.getInt("goods_rent_time"));
                    data.setGoods_use_time(object.getString("goods_use_time"));
                    data.setPromise_money(object.getString("promise_money"));
                    data.setRent_money(object.getString("rent_money"));
                    data.setTotal_money(object.getString("total_money"));
                    data.setPic_thumb(object.getString("goods_thumb"));
                    data.setOnLine_pay_money(object.getString("onLine_pay_money"));
                    data.setDiscount_ticket(object.getString("discount_ticket"));
                    memberInfo(object.getInt("member_id"));
                    // memberId is set before the member info request is sent, so the
                    // getUserMemerInfo branch always sees the value from this answer.
                    memberId = object.getInt("member_id");
                    engine.requestUserMemerInfo(getUserMemerInfo, this, user_id);
                    // Level 1 shows the payment choice layout; every other level shows the
                    // membership details layout, which the member info answer fills.
                    if (memberId == 1) {
                        ll_memberIdIsOne.setVisibility(View.VISIBLE);
                        ll_memberIdNoOne.setVisibility(View.GONE);
                    }else {
                        ll_memberIdIsOne.setVisibility(View.GONE);
                        ll_memberIdNoOne.setVisibility(View.VISIBLE);
                    }
                    init(data);
                }else if( code == 4001){
                	MyToast.makeText(this, "商品不存在", Toast.LENGTH_SHORT).show();
                	finish();
                }else if( code == 4002){
                	MyToast.makeText(this, "商品属性不正确", Toast.LENGTH_SHORT).show();
                	finish();
                }
                else if( code == 4003){
                	MyToast.makeText(this, "无租赁权限", Toast.LENGTH_SHORT).show();
                	startActivity(new Intent(this, BuyOrUpgradeVipActivity.class));
                }
                else if( code == 202){
                	MyToast.makeText(this, "库存不够", Toast.LENGTH_SHORT).show();
                	finish();
                }
                else if(code==201){
                	MyToast.makeText(this, "您有未完成的订单", Toast.LENGTH_SHORT).show();
                	finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Log.v("TAG", e.toString());
            }
            break;
        case requestUserDefaultAddress:

            try {
                JSONObject jsonObject = new JSONObject(result);
                int code = jsonObject.getInt("code");
                if (code == 2000) {
                    // Only the first entry of the data array is used; an empty array makes
                    // getJSONObject(0) throw, and the catch below shows the set-address row, as
                    // for a non-2000 code.
                    JSONObject addressObject = jsonObject.getJSONArray("data").getJSONObject(0);
                    address_id = addressObject.getInt("address_id");
                    tv_addressee.setText(addressObject.getString("user_name"));
                    tv_phoneNum.setText(addressObject.getString("user_phone"));
                    tv_detailedAddress.setText(addressObject.getString("province")+addressObject.getString("city")+addressObject.getString("region")+addressObject.getString("detail_address"));
                    ll_goSetAddress.setVisibility(View.VISIBLE);
                    rl_setAddress.setVisibility(View.GONE);

                }else{
                    ll_goSetAddress.setVisibility(View.GONE);
                    rl_setAddress.setVisibility(View.VISIBLE);
                    rl_setAddress.setOnClickListener(new View.OnClickListener() {
                        
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(OrderActivity.this, ReceivingAddressActivity.class));
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ll_goSetAddress.setVisibility(View.GONE);
                rl_setAddress.setVisibility(View.VISIBLE);
                rl_setAddress.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(OrderActivity.this, ReceivingAddressActivity.class));
                    }
                });
            }
            break;
        case requestCreateOrder:
            try {
                JSONObject jsonObject = new JSONObject(result);
                int code = jsonObject.getInt("code");
                // Order created: the ids, the amount due and the payment fields are kept in the
                // shared fields, overwriting goods_name and onLine_pay_money from the goods
                // answer.
                if (code == 2000) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    order_id = data.getString("order_id");
                    order_sn = data.getString("order_sn");
                    onLine_pay_money = data.getString("user_need_pay_money");
                    pay_action = data.getString("pay_action");
                    goods_name = data.getString("pay_money_name");
                    pay_state = data.getString("pay_state");
                    couponCallback = data.getString("coupon");
                    checkPayState = data.getString("checkPayState");
                    // The amount is compared as exact text, so only "0.00" skips payment;
                    // memberName and memberEndtime are null unless the member info answer has
                    // filled them.
                    if(onLine_pay_money.equals("0.00"))
					{	startActivity(new Intent(OrderActivity.this,DefiniteLeaseActivity.class).putExtra("memberName", memberName)
							.putExtra("memberEndtime", memberEndtime).putExtra("order_sn", order_sn)
							.putExtra("order_id", order_id));
							overridePendingTransition(R.anim.fade_in, R.anim.fade_out);  
					}else
					{
						// Any other amount goes to payment selection, which receives the order ids
						// and payment fields along with the original goods, time and address
						// inputs.
						Intent intent = new Intent(OrderActivity.this,SelectPaymentWayActivity.class);
						intent.putExtra("ext_id", String.valueOf(ext_id));
						intent.putExtra("goods_unique_id", goods_unique_id);
						intent.putExtra("user_id", user_id);
						intent.putExtra("time", time);
						intent.putExtra("address_id", String.valueOf(address_id));
						intent.putExtra("onLine_pay_money", onLine_pay_money);
						intent.putExtra("goods_name", goods_name);
						intent.putExtra("order_sn", order_sn);
						intent.putExtra("order_id", order_id);
						intent.putExtra("pay_action", pay_action);
						intent.putExtra("goods_name", goods_name);
						intent.putExtra("onLine_pay_money", onLine_pay_money);
						intent.putExtra("pay_state", pay_state);
						intent.putExtra("couponCallback", couponCallback);
						intent.putExtra("checkPayState", checkPayState);
						startActivity(intent);
						overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
					}
                } else if( code == 4005){
                	CustomDialog.Builder builder = new CustomDialog.Builder(this);
                	builder.setMessage("您未执行芝麻认证，是否前往认证？");
                	builder.setTitle("");
                	builder.setPositiveButton("前往", new DialogInterface.OnClickListener() {
                		public void onClick(DialogInterface dialog,int which){
                			startActivity(new Intent(OrderActivity.this,SesameCertificationActivity.class));
                			dialog.dismiss();
                		}
                	});
                	builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
                		public void onClick(DialogInterface dialog,int which){
                			dialog.dismiss();
                		}
                	});
                	builder.create().show();
                }else if( code == 4004){
                	MyToast.makeText(this, "请设置默认收货地址", Toast.LENGTH_SHORT).show();
                	startActivity(new Intent(this, ReceivingAddressActivity.class));
                }
                else if( code == 4001){
                	MyToast.makeText(this, "商品不存在", Toast.LENGTH_SHORT).show();
                	finish();
                	overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

                }else if( code == 4002){
                	MyToast.makeText(this, "商品属性有误", Toast.LENGTH_SHORT).show();
                	finish();
                	overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
                else if( code == 4003){
                	MyToast.makeText(this, "无租赁权限", Toast.LENGTH_SHORT).show();
                	startActivity(new Intent(this, BuyOrUpgradeVipActivity.class));
                }else if( code == 4006){
                	MyToast.makeText(this, "购买失败，请联系客服", Toast.LENGTH_SHORT).show();
                    finish();
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }else if( code == 202){
                	MyToast.makeText(this, "库存不够", Toast.LENGTH_SHORT).show();
                	finish();
                	overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
                else if( code == 201){
                	MyToast.makeText(this, "您还有未完成的订单喔~", Toast.LENGTH_SHORT).show();
                	finish();
                	overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e("TAG", e.toString());
            }
            break;
        case requestOrderChangeAction:
	        try {
	        JSONObject jsonObject = new JSONObject(result);
	        int code = jsonObject.getInt("code");
	        // On code 2000 the order details screen opens with page "1"; other codes do nothing.
	        if(code==2000)
	        {
	        	MyToast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
	            Intent intent = new Intent(this, OrderDetailsActivity.class);
	            intent.putExtra("order_id", order_id);
	            intent.putExtra("page", "1");
	            startActivity(intent);
	        }
	        }catch (JSONException e)
	        {
	        	e.printStackTrace();
	        }
	        break;
        // Member info answer: for level 1 the data is ignored; otherwise the first array entry
        // fills the membership details and keeps name and end time for the zero-payment route.
        case getUserMemerInfo:
        	try {
				JSONObject jsonObject = new JSONObject(result);
				int code = jsonObject.getInt("code");
				if (code == 2000) {
					JSONObject data = jsonObject.getJSONArray("data").getJSONObject(0);
					if(memberId == 1){}
					else {
						tv_memberName.setText(data.getString("name"));
						memberName = data.getString("name");
						tv_free_money_times.setText(data.getString("free_money_times")+"次");
						tv_end_time.setText(data.getString("end_time"));
						memberEndtime = data.getString("end_time");
						tv_free_post_times.setText(String.valueOf(data.getInt("free_post_times"))+"次");
					}
				}
        	}catch (JSONException e){
        		e.printStackTrace();
        	}
        	break;
        default:
            break;
        }
    }

    @Override
    public void onFailure(int reqId, String error) {

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
        case R.id.ll_goSetAddress:
            startActivity(new Intent(this, ReceivingAddressActivity.class));
            break;

        case R.id.iv_back_order:
            finish();
            break;
        case R.id.tv_agreement:
            intent = new Intent(this,LeaseAgreementActivity.class);
            startActivity(intent);
            break;
        case R.id.btn_submit_order:
            // && binds tighter than ||, so for level 1 this needs the agreement plus either
            // payment box. The user id comes from the stored user info, not the Intent extra.
            if (cb_agreement.isChecked()&&cb_cod.isChecked()&&memberId ==1||cb_agreement.isChecked()&&cb_onlinePayment.isChecked()&&memberId ==1) {//协议
                engine.requestCreateOrder(requestCreateOrder, this, SPEngine.getSPEngine().getUserInfo().getUser_id(), goods_unique_id, ext_id, time, address_id, chosePay, size, 0);
            }else if(!cb_agreement.isChecked()){
                MyToast.makeText(this, "请点选使用协议", Toast.LENGTH_SHORT).show();
            }else if (cb_cod.isChecked()==false&&cb_onlinePayment.isChecked()==false&&memberId==1) {
                MyToast.makeText(this, "请选择保证金支付方式", Toast.LENGTH_SHORT).show();
            }else if (cb_agreement.isChecked()&&memberId!=1){
                engine.requestCreateOrder(requestCreateOrder, this, SPEngine.getSPEngine().getUserInfo().getUser_id(), goods_unique_id, ext_id, time, address_id, chosePay, size, 0);
            }
            break;
        default:
            break;
        }
    }

	@Override
	protected void onResume() {
		super.onResume();
		 // onResume also runs right after onCreate, so on first start the default address is
		 // requested twice; later it refreshes the address after returning from the address
		 // screen.
		 engine.requestUserDefaultAddress(requestUserDefaultAddress, this, user_id);
	}
}
