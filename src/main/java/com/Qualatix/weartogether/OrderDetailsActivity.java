/*
 * Shows one rental order's details and runs the follow-up actions a user can take on it: buyout,
 * renewal, return, receipt confirmation, payment, cancellation and shipment tracking. onCreate
 * reads order_id and page from the intent, binds the views and sends the detail request. Every
 * server reply is handled in onSuccess, which switches on the request ID that was passed with the
 * call. The detail reply fills the views, stores the order fields, then calls init, which uses
 * page and order_state to choose which button bar and buttons show and which get listeners. Button
 * taps in onClick either open another screen or send a request, often after a confirm dialog, and
 * that reply comes back through onSuccess.
 */
package com.Qualatix.weartogether;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Qualatix.weartogether.engine.WeartogetherEngine;
import com.Qualatix.weartogether.engineimp.WeartogetherEngineImp;
import com.Qualatix.weartogether.utils.MyToast;
import com.Qualatix.weartogether.utils.SPEngine;
import com.Qualatix.weartogether.view.CustomDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.sql.Date;
import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @class： OrderDetailsActivity
 * @desc： 订单详情
 */
public class OrderDetailsActivity extends ToolbarActivity implements View.OnClickListener {
    /**
     * Sends every server request; each call takes a request ID and this activity, and onSuccess
     * switches on that same ID to tell replies apart.
     */
    private WeartogetherEngine engine = new WeartogetherEngineImp();
    /**
     * Request IDs must stay distinct because onSuccess switches on them. These first two are
     * instance fields rather than static, but a final int with a constant initializer is still a
     * constant expression, so it can be used as a case label.
     */
    private final int requestGoodsOrderInformation = 1;
    private final int requestCancelOrder = 2;
    private final static int requestBuyCompeletOrder = 3;
    private final static int requestDoPayAction = 4;
    private final static int requestDoDealTradeAgain = 5;
    private final static int requestOrderDealGoodsAgain = 6;
    private final static int requestNoPayOrder = 7;
    private final static int requestOrderChangeAction = 8;
    private final static int requestOrderReceiveConfirm = 9;
    private final static int requestDelivery = 10;
    private final static int requestHoursOrderAction = 11;
    /**
     * These views are filled once, from the detail reply. The date views show "无" when the server
     * time is 0.
     */
    private TextView tv_order_username, tv_order_userphone, tv_addressOrder, tv_goods_rent_name, tv_goods_rent_property, tv_goods_rent_time, tv_goods_need_free_money,
            tv_order_real_pay_money, tv_order_flow_send_complany, tv_order_flow_send_sn, tv_order_flow_send_complany_create_time, tv_order_flow_comback_complay,
            tv_order_flow_comback_sn, tv_order_flow_flow_complany_create_time, tv_order_sn, tv_order_create_time, tv_goods_start_rent_time, tv_goods_comback_time,
            tv_order_state, tv_confirmReceiptOD, tv_goods_protect_money, tv_goods_size;
    private RelativeLayout ll_myOrder;
    private LinearLayout ll_allOrder, ll_goProductDetail;
    /**
     * Page "3" uses tv_paymentOD and tv_cancelOrder; page "1" uses the buyout, renew, return and
     * tv_cancelOD buttons. None of these get a click listener in onCreate, only in init.
     */
    private Button tv_paymentOD, tv_cancelOrder, tv_buyoutOD, tv_renewOD, tv_returnOD, btn_sendExpress, btn_sendExpress2, btn_copyOrderSn, tv_cancelOD;
    /**
     * State shared between replies and later requests. The detail reply sets order_sn, goodsName,
     * goodsPic, goods_unique_id and goods_rent_property. The buyout reply sets pay_money,
     * user_pay_state, shop_id, user_need_pay_money and user_promise. The payment reply sets
     * onLine_pay_money and overwrites order_sn and order_id. page comes only from the intent.
     */
    private String order_id, page, pay_money, user_pay_state, shop_id, user_need_pay_money, user_promise, order_sn, goodsName, goodsPic, onLine_pay_money
            , goods_unique_id, goods_rent_property;
    private RelativeLayout rl_service, rl_cellMe;
    /**
     * Both stay 0 until the detail reply arrives. order_state drives the label and buttons in
     * init; ext_id is sent with the page-3 cancel request.
     */
    private int order_state, ext_id;
    private ImageView iv_commodityPicture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mToolBar.setDefaultToolbar("返回", "订单详情", null);
        setFinishLeftClick();
        setContentView(R.layout.orderdetails_activity);
        // The caller supplies order_id and page. page must be present, because init calls
        // page.equals on it. Only "1", "2" or "3" lead to any button setup.
        Intent intent = getIntent();
        order_id = intent.getStringExtra("order_id");
        page = intent.getStringExtra("page");
        tv_order_username = (TextView) findViewById(R.id.tv_order_username);
        tv_order_userphone = (TextView) findViewById(R.id.tv_order_userphone);
        tv_addressOrder = (TextView) findViewById(R.id.tv_addressOrder);
        tv_goods_rent_name = (TextView) findViewById(R.id.tv_goods_rent_name);
        tv_goods_rent_property = (TextView) findViewById(R.id.tv_goods_rent_property);
        tv_goods_rent_time = (TextView) findViewById(R.id.tv_goods_rent_time);
        tv_goods_need_free_money = (TextView) findViewById(R.id.tv_goods_need_free_money);
        tv_order_real_pay_money = (TextView) findViewById(R.id.tv_order_real_pay_money);
        tv_order_flow_send_complany = (TextView) findViewById(R.id.tv_order_flow_send_complany);
        tv_order_flow_send_sn = (TextView) findViewById(R.id.tv_order_flow_send_sn);
        tv_order_flow_send_complany_create_time = (TextView) findViewById(R.id.tv_order_flow_send_complany_create_time);
        tv_order_flow_comback_complay = (TextView) findViewById(R.id.tv_order_flow_comback_complay);
        tv_order_flow_comback_sn = (TextView) findViewById(R.id.tv_order_flow_comback_sn);
        tv_order_flow_flow_complany_create_time = (TextView) findViewById(R.id.tv_order_flow_flow_complany_create_time);
        tv_order_sn = (TextView) findViewById(R.id.tv_order_sn);
        tv_order_create_time = (TextView) findViewById(R.id.tv_order_create_time);
        tv_goods_start_rent_time = (TextView) findViewById(R.id.tv_goods_start_rent_time);
        tv_goods_comback_time = (TextView) findViewById(R.id.tv_goods_comback_time);
        iv_commodityPicture = (ImageView) findViewById(R.id.iv_commodityPicture);
        tv_buyoutOD = (Button) findViewById(R.id.tv_buyoutOD);
        tv_renewOD = (Button) findViewById(R.id.tv_renewOD);
        tv_returnOD = (Button) findViewById(R.id.tv_returnOD);
        ll_myOrder = (RelativeLayout) findViewById(R.id.ll_myOrder);
        ll_allOrder = (LinearLayout) findViewById(R.id.ll_allOrder);
        tv_paymentOD = (Button) findViewById(R.id.tv_paymentOD);
        tv_cancelOrder = (Button) findViewById(R.id.tv_cancelOrder);
        tv_order_state = (TextView) findViewById(R.id.tv_order_state);
        tv_confirmReceiptOD = (TextView) findViewById(R.id.tv_confirmReceiptOD);
        tv_goods_protect_money = (TextView) findViewById(R.id.tv_goods_protect_money);
        ll_goProductDetail = (LinearLayout) findViewById(R.id.ll_goProductDetail);
        btn_sendExpress = (Button) findViewById(R.id.btn_sendExpress);
        rl_service = (RelativeLayout) findViewById(R.id.rl_service);
        rl_cellMe = (RelativeLayout) findViewById(R.id.rl_cellMe);
        btn_copyOrderSn = (Button) findViewById(R.id.btn_copyOrderSn);
        btn_sendExpress2 = (Button) findViewById(R.id.btn_sendExpress2);
        tv_goods_size = (TextView) findViewById(R.id.tv_goods_size);
        tv_cancelOD = (Button) findViewById(R.id.tv_cancelOD);
        // Only the listeners that need no page-specific setup are attached here. The action
        // buttons are wired in init, which runs only after the order data has arrived.
        btn_copyOrderSn.setOnClickListener(this);
        rl_service.setOnClickListener(this);
        rl_cellMe.setOnClickListener(this);
        btn_sendExpress.setOnClickListener(this);
        btn_sendExpress2.setOnClickListener(this);
        ll_goProductDetail.setOnClickListener(this);
        // This is the only request sent without a tap. The rest of the screen, including init,
        // waits for its reply in onSuccess.
        engine.requestGoodsOrderInformation(requestGoodsOrderInformation, this, SPEngine.getSPEngine().getUserInfo().getUser_id(), order_id);
    }

    /**
     * @desc 根据是否是我的页面来初始化布局
     */
    private void init() {
        // Page "1" shows the ll_myOrder bar and hides ll_allOrder. All five action buttons get
        // listeners, but only some states make them visible: state 1 shows cancel, state 3 shows
        // confirm receipt, and states 4 and 6 show buyout, renew and return.
        if (page.equals("1")) {
            ll_myOrder.setVisibility(View.VISIBLE);
            ll_allOrder.setVisibility(View.GONE);
            tv_buyoutOD.setOnClickListener(this);
            tv_renewOD.setOnClickListener(this);
            tv_returnOD.setOnClickListener(this);
            tv_confirmReceiptOD.setOnClickListener(this);
            tv_cancelOD.setOnClickListener(this);
            // Each known state sets a label. Any value without a case, such as 7 or 13, reaches
            // default and leaves the label unchanged. Case 12 has no break and falls into default,
            // which only breaks, so the result is the same.
            switch (order_state) {
                case 0:
                    tv_order_state.setText("等待支付");
                    break;
                case 1:
                    // State 1 is the only state that offers this early cancel. A successful
                    // requestHoursOrderAction reply hides the button again.
                    tv_cancelOD.setVisibility(View.VISIBLE);
                    tv_order_state.setText("等待配送");
                    break;
                case 2:
                    tv_order_state.setText("取消订单");
                    break;
                case 3:
                    tv_order_state.setText("配送中");
                    // Receipt can be confirmed only while the order is being delivered, which is
                    // state 3.
                    tv_confirmReceiptOD.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    tv_order_state.setText("使用中");
                    // States 4 and 6 both show the full buyout, renew and return set. They differ
                    // only in the label.
                    tv_buyoutOD.setVisibility(View.VISIBLE);
                    tv_renewOD.setVisibility(View.VISIBLE);
                    tv_returnOD.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    tv_order_state.setText("买断");
                    break;
                case 6:
                    tv_buyoutOD.setVisibility(View.VISIBLE);
                    tv_renewOD.setVisibility(View.VISIBLE);
                    tv_returnOD.setVisibility(View.VISIBLE);
                    tv_order_state.setText("等待归还");
                    break;
                case 8:
                    tv_order_state.setText("归还配送中");
                    break;
                case 9:
                    tv_order_state.setText("商品验收中");
                    break;
                case 10:
                    tv_order_state.setText("交易完成");
                    break;
                case 11:
                    tv_order_state.setText("已归库存");
                    break;
                case 12:
                    tv_order_state.setText("交易关闭");
                default:
                    break;
            }
        } else if (page.equals("2")) {
            // Page "2" hides both button bars and attaches no listeners, so the screen is
            // read-only and only the state label changes.
            ll_myOrder.setVisibility(View.GONE);
            ll_allOrder.setVisibility(View.GONE);

            switch (order_state) {
                case 0:
                    tv_order_state.setText("等待支付");
                    break;
                case 1:
                    tv_order_state.setText("等待配送");
                    break;
                case 2:
                    tv_order_state.setText("取消订单");
                    break;
                case 3:
                    tv_order_state.setText("配送中");
                    break;
                case 4:
                    tv_order_state.setText("使用中");
                    break;
                case 5:
                    tv_order_state.setText("买断");
                    break;
                case 6:
                    tv_order_state.setText("等待归还");
                    break;
                case 8:
                    tv_order_state.setText("归还配送中");
                    break;
                case 9:
                    tv_order_state.setText("商品验收中");
                    break;
                case 10:
                    tv_order_state.setText("交易完成");
                    break;
                case 11:
                    tv_order_state.setText("已归库存");
                    break;
                case 12:
                    tv_order_state.setText("交易关闭");
                default:
                    break;
            }
        } else if (page.equals("3")) {
            // Page "3" shows ll_allOrder with the payment and cancel buttons. Only state 2 hides
            // them; every other state leaves their visibility as it was.
            ll_myOrder.setVisibility(View.GONE);
            ll_allOrder.setVisibility(View.VISIBLE);
            tv_paymentOD.setOnClickListener(this);
            tv_cancelOrder.setOnClickListener(this);
            switch (order_state) {
                case 0:
                    tv_order_state.setText("等待支付");
                    break;
                case 1:
                    tv_order_state.setText("等待配送");
                    break;
                case 2:
                    // An order that is already cancelled gets neither payment nor a second cancel.
                    tv_paymentOD.setVisibility(View.GONE);
                    tv_cancelOrder.setVisibility(View.GONE);
                    tv_order_state.setText("取消订单");
                    break;
                case 3:
                    tv_order_state.setText("配送中");
                    break;
                case 4:
                    tv_order_state.setText("使用中");
                    break;
                case 5:
                    tv_order_state.setText("买断");
                    break;
                case 6:
                    tv_order_state.setText("等待归还");
                    break;
                case 8:
                    tv_order_state.setText("归还配送中");
                    break;
                case 9:
                    tv_order_state.setText("商品验收中");
                    break;
                case 10:
                    tv_order_state.setText("交易完成");
                    break;
                case 11:
                    tv_order_state.setText("已归库存");
                    break;
                case 12:
                    tv_order_state.setText("交易关闭");
                default:
                    break;
            }
        }
    }

    /**
     * Converts a Unix time in seconds, given as a string, to a yyyy-MM-dd date in the device's
     * default time zone.
     */
    public static String timedate(String time) {
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd");
        Long.valueOf(time);
        // time must be a decimal integer that fits in an int; anything else throws
        // NumberFormatException. Every caller here passes String.valueOf of a JSON int, so the
        // input is always numeric.
        int seconds = Integer.parseInt(time);
        // The 1000L makes the multiplication long. Done in int, any value above 2,147,483 seconds
        // would overflow. For example, "86400" becomes 86,400,000 ms, which formats as 1970-01-02
        // when the zone is UTC.
        return sdr.format(new Date(seconds * 1000L));

    }

    @Override
    public void onFailure(int reqId, String error) {
        // Failures go only to the base class; nothing here handles a specific request, so no
        // branch below runs for a failed call.
        super.onFailure(reqId, error);
    }

    @Override
    public void onSuccess(int reqId, String result) {
        // The base class runs first, then the branch for reqId. Every branch except
        // requestDelivery parses a JSON "code" and treats 2000 as success.
        super.onSuccess(reqId, result);
        switch (reqId) {
            case requestGoodsOrderInformation:
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    // If the detail reply is not 2000, the views keep their layout content and
                    // init never runs, so no action button gets a listener.
                    if (code == 2000) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        tv_order_username.setText(data.getString("order_username"));
                        // Keeps the first three characters and everything from index 7 on:
                        // "13812345678" becomes "138****5678". The phone must have at least 7
                        // characters; a shorter one throws StringIndexOutOfBoundsException, which
                        // the JSONException catch does not handle.
                        String maskedPhone = data.getString("order_userphone").substring(0, 3) + "****" + data.getString("order_userphone").substring(7,
                                data.getString("order_userphone").length());
                        tv_order_userphone.setText(maskedPhone);
                        // Province, city, region and street detail are joined with single spaces
                        // into one address line.
                        tv_addressOrder.setText(data.getString("province") + " "
                                + data.getString("city") + " " + data.getString("region") + " "
                                + data.getString("order_address_detail"));
                        tv_goods_rent_name.setText(data.getString("goods_rent_name"));
                        tv_goods_rent_property.setText(data.getString("goods_rent_property"));
                        // Kept so it can be passed to the buyout screen later.
                        goods_rent_property = data.getString("goods_rent_property");
                        tv_goods_rent_time.setText(String.valueOf(data.getInt("goods_rent_time")));
                        tv_goods_need_free_money.setText("¥" + data.getString("goods_need_free_money"));
                        tv_order_real_pay_money.setText("¥" + data.getString("order_real_pay_money"));
                        tv_order_flow_send_complany.setText(data.getString("order_flow_send_complany"));
                        tv_order_flow_send_sn.setText(data.getString("order_flow_send_sn"));
                        tv_goods_protect_money.setText("¥" + data.getString("goods_protect_money"));
                        // A send time of 0 means none is recorded and shows "无"; any other value
                        // goes through timedate. getInt needs the field to be numeric, or the
                        // JSONException path stops filling.
                        tv_order_flow_send_complany_create_time.setText(data.getInt("order_flow_send_complany_create_time") == 0
                                ? "无" : timedate(String.valueOf(data.getInt("order_flow_send_complany_create_time"))));
                        tv_order_flow_comback_complay.setText(data.getString("order_flow_comback_complay"));
                        tv_order_flow_comback_sn.setText(data.getString("order_flow_comback_sn"));
                        tv_order_flow_flow_complany_create_time.setText(data.getInt("order_flow_flow_complany_create_time") == 0
                                ? "无" : timedate(String.valueOf(data.getInt("order_flow_flow_complany_create_time"))));
                        tv_order_create_time.setText(data.getInt("order_create_time") == 0 ? "无"
                                : timedate(String.valueOf(data.getInt("order_create_time"))));
                        tv_order_sn.setText(data.getString("order_sn"));
                        tv_goods_start_rent_time.setText(data.getInt("goods_start_rent_time") == 0 ? "无"
                                : timedate(String.valueOf(data.getInt("goods_start_rent_time"))));
                        tv_goods_comback_time.setText(data.getInt("goods_comback_time") == 0 ? "无"
                                : timedate(String.valueOf(data.getInt("goods_comback_time"))));
                        tv_goods_size.setText(data.getString("goods_size"));
                        // Caches the picture in memory and on disk and shows the default drawable
                        // while loading, on failure and for an empty URI. RGB_565 stores 2 bytes
                        // per pixel instead of 4, at the cost of alpha.
                        DisplayImageOptions options = new DisplayImageOptions.Builder()
                                .cacheInMemory(true)
                                .cacheOnDisk(true)
                                .showImageOnLoading(R.drawable.img_default)
                                .showImageOnFail(R.drawable.img_default)
                                .showImageForEmptyUri(R.drawable.img_default)
                                .bitmapConfig(Bitmap.Config.RGB_565)
                                .build();
                        ImageLoader.getInstance().displayImage(data.getString("goods_rent_pic"), iv_commodityPicture, options);
                        iv_commodityPicture.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        // These fields feed the later buyout, renew, cancel and product-detail
                        // actions. They are set only on a successful detail reply.
                        order_sn = data.getString("order_sn");
                        goodsName = data.getString("goods_rent_name");
                        goodsPic = data.getString("goods_rent_pic");
                        goods_unique_id = data.getString("goods_unique_id");
                        ext_id = data.getInt("ext_id");
                        // order_state must be assigned before init, because init switches on it.
                        order_state = data.getInt("order_state");
                        // init runs last, so button visibility and listeners match the state just
                        // loaded.
                        init();
                    }
                } catch (JSONException e) {
                    // A missing or mistyped key stops filling at that point. Views already set
                    // keep their new text, and init is not called.
                    e.printStackTrace();
                    Log.v("TAG", e.toString());
                }
                break;
            case requestCancelOrder:
                try {
                    // Only a toast follows; the label and buttons are not refreshed after this
                    // cancel.
                    int code = new JSONObject(result).getInt("code");
                    if (code == 2000) {
                        MyToast.makeText(OrderDetailsActivity.this, "取消成功", Toast.LENGTH_SHORT).show();
                    } else {
                        MyToast.makeText(OrderDetailsActivity.this, "操作失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case requestBuyCompeletOrder:
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    if (code == 2000) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        // These are stored for the confirm dialog's callback, which runs later.
                        // pay_money holds the reply's user_can_use_money.
                        pay_money = data.getString("user_can_use_money");
                        user_pay_state = data.getString("user_pay_state");
                        shop_id = data.getString("shop_id");
                        user_need_pay_money = data.getString("user_need_pay_money");
                        user_promise = data.getString("user_promise");
                        // If the amount still owed is zero or below, for example "0.00", the
                        // buyout is confirmed in a dialog and paid with requestDoPayAction. A
                        // positive amount, for example "12.50", opens BuyoutOrRenewActivity
                        // instead.
                        if (Float.valueOf(data.getString("user_need_pay_money")) <= 0) {
                            CustomDialog.Builder builder = new CustomDialog.Builder(this);
                            builder.setMessage("买断费用将从保证金中扣除，是否确认买断？");
                            builder.setTitle("");
                            builder.setPositiveButton("确定",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // This runs only on a positive tap and reads the
                                            // fields as they are at that moment.
                                            engine.requestDoPayAction(requestDoPayAction, OrderDetailsActivity.this, SPEngine.getSPEngine().getUserInfo().getUser_id(),
                                                    order_sn, pay_money, user_pay_state, shop_id);
                                            dialog.dismiss();
                                        }
                                    });
                            builder.setNegativeButton("取消",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                            builder.create().show();
                        } else {
                            // Passes the order and goods data plus the amount and user_promise.
                            // type "买断" marks this as the buyout case for that screen.
                            Intent intent = new Intent(this, BuyoutOrRenewActivity.class);
                            intent.putExtra("order_sn", order_sn);
                            intent.putExtra("goodsName", goodsName);
                            intent.putExtra("goodsPic", goodsPic);
                            intent.putExtra("order_id", order_id);
                            intent.putExtra("user_need_pay_money", user_need_pay_money);
                            intent.putExtra("user_promise", user_promise);
                            intent.putExtra("goods_rent_property", goods_rent_property);
                            intent.putExtra("type", "买断");
                            startActivity(intent);
                            // Replaces the default screen transition with a fade.
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case requestDoPayAction:
                try {
                    int code = new JSONObject(result).getInt("code");
                    // Only success gets feedback; any other code returns silently.
                    if (code == 2000) {
                        MyToast.makeText(this, "买断成功", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case requestDoDealTradeAgain:
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Log.v("TAG", "requestDoDealTradeAgain" + result);
                    int code = jsonObject.getInt("code");
                    if (code == 2000) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        // A value of "0" asks for confirmation and then sends
                        // requestOrderDealGoodsAgain. Any other value opens
                        // BuyOrUpgradeVipActivity without renewing. A reply that is not 2000 does
                        // nothing.
                        if (data.getString("youNiBuyMember").equals("0")) {
                            CustomDialog.Builder builder = new CustomDialog.Builder(this);
                            builder.setMessage("续租将消耗一次会员特权");
                            builder.setTitle("");
                            builder.setPositiveButton("确定",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            engine.requestOrderDealGoodsAgain(requestOrderDealGoodsAgain, OrderDetailsActivity.this, SPEngine.getSPEngine().getUserInfo().getUser_id(),
                                                    order_sn, order_id);
                                            dialog.dismiss();
                                        }
                                    });
                            builder.setNegativeButton("取消",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                            builder.create().show();
                        } else {
                            startActivity(new Intent(this, BuyOrUpgradeVipActivity.class));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case requestOrderDealGoodsAgain:
                try {
                    int code = new JSONObject(result).getInt("code");
                    // Both outcomes show a toast; the screen is not reloaded.
                    if (code == 2000) {
                        MyToast.makeText(this, "续租成功", Toast.LENGTH_SHORT).show();
                    } else {
                        MyToast.makeText(this, "续租失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case requestNoPayOrder:
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Log.e("TAG", result);
                    int code = jsonObject.getInt("code");
                    if (code == 2000) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        // The reply overwrites order_sn and order_id. The cancel, confirm-receipt
                        // and tracking requests that follow use these new values.
                        onLine_pay_money = data.getString("user_need_pay_money");
                        order_sn = data.getString("order_sn");
                        order_id = data.getString("order_id");
                        // This is an exact string comparison, so only "0.00" takes the free-rental
                        // path. "0" or "0.0" would open UncompletePayment.
                        if (onLine_pay_money.equals("0.00")) {
                            CustomDialog.Builder builder = new CustomDialog.Builder(this);
                            builder.setMessage("您为尊贵会员，将享受免费租赁特权！");
                            builder.setTitle("");
                            builder.setPositiveButton("确定",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            engine.requestOrderChangeAction(requestOrderChangeAction, OrderDetailsActivity.this, SPEngine.getSPEngine().getUserInfo().getUser_id(),
                                                    order_id, order_sn);
                                            dialog.dismiss();
                                        }
                                    });
                            builder.setNegativeButton("取消",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                            builder.create().show();
                        } else {
                            // Only order_id is handed to the payment screen.
                            Intent intent = new Intent(this, UncompletePayment.class);
                            intent.putExtra("order_id", order_id);
                            startActivity(intent);
                        }
                    } else if (code == 4005) {
                        MyToast.makeText(this, "您还没有实名认证喔~", Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(this, SesameCertificationActivity.class));
                    } else if (code == 4004) {
                        MyToast.makeText(this, "请设置默认收货地址", Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(this, ReceivingAddressActivity.class));
                    } else if (code == 4001) {
                        MyToast.makeText(this, "商品不存在", Toast.LENGTH_SHORT).show();
                    } else if (code == 4002) {
                        MyToast.makeText(this, "商品属性有误", Toast.LENGTH_SHORT).show();
                    } else if (code == 4003) {
                        MyToast.makeText(this, "无租赁权限", Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(this, BuyOrUpgradeVipActivity.class));
                    } else if (code == 4006) {
                        MyToast.makeText(this, "购买失败，请联系客服", Toast.LENGTH_SHORT).show();
                    } else if (code == 202) {
                        MyToast.makeText(this, "库存不够", Toast.LENGTH_SHORT).show();
                    } else if (code == 201) {
                        MyToast.makeText(this, "您还有未完成的订单喔~", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("TAG", e.toString());
                }
                break;
            case requestOrderChangeAction:
                try {
                    int code = new JSONObject(result).getInt("code");
                    // Only success gets a toast; other codes return silently.
                    if (code == 2000) {
                        MyToast.makeText(this, "租赁成功", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case requestOrderReceiveConfirm:
                try {
                    // 2001 gets its own message. Neither success nor failure refreshes the label
                    // or hides the confirm button.
                    int code = new JSONObject(result).getInt("code");
                    if (code == 2000) {
                        MyToast.makeText(OrderDetailsActivity.this, "确认收货更新成功", Toast.LENGTH_SHORT).show();
                    } else if (code == 2001) {
                        MyToast.makeText(OrderDetailsActivity.this, "该订单不存在", Toast.LENGTH_SHORT).show();
                    } else {
                        MyToast.makeText(OrderDetailsActivity.this, "确认收货更新失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case requestDelivery:
                // This branch has no code check: the whole reply body goes to ExpressTrackActivity
                // as "htmlStr".
                Intent intent = new Intent(this, ExpressTrackActivity.class);
                intent.putExtra("htmlStr", result);
                startActivity(intent);
                break;
            case requestHoursOrderAction:
                try {
                    int code = new JSONObject(result).getInt("code");
                    // On success the screen is updated locally, hiding the cancel button and
                    // changing the label, without asking for the details again.
                    if (code == 2000) {
                        MyToast.makeText(OrderDetailsActivity.this, "取消成功", Toast.LENGTH_SHORT).show();
                        tv_cancelOD.setVisibility(View.GONE);
                        tv_order_state.setText("取消订单");
                    } else {
                        MyToast.makeText(OrderDetailsActivity.this, "操作失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private void call(String phone) {
        // ACTION_DIAL only opens the dialer with the number filled in, and the user places the
        // call, so no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // Starts the dialer as a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * 将订单号放到剪贴板中
     */
    public void onClickCopy() {
        // This copies the text the view is displaying. Before the detail reply arrives, that is
        // whatever the layout put there.
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。
        ClipData mClipData = ClipData.newPlainText("Label", tv_order_sn.getText());
        cm.setPrimaryClip(mClipData);
        MyToast.makeText(OrderDetailsActivity.this, "订单号复制成功", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onClick(View v) {
        // Each case either sends a request, whose reply lands in onSuccess, or opens another
        // screen. The page-specific buttons reach this method only after init has wired them.
        switch (v.getId()) {
            case R.id.tv_buyoutOD:
                // Uses order_sn from the detail reply, or from the payment reply if that has since
                // overwritten it.
                engine.requestBuyCompleteOrder(requestBuyCompeletOrder, this, SPEngine.getSPEngine().getUserInfo().getUser_id(), order_sn);
                break;
            case R.id.tv_returnOD:
                // Opens the return screen for this order.
                startActivity(new Intent(this, ReturnActivity.class).putExtra("order_id", order_id));
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
            case R.id.tv_confirmReceiptOD:
                // Receipt is confirmed only after the user accepts this dialog; the negative
                // button just closes it.
                CustomDialog.Builder builder = new CustomDialog.Builder(this);
                builder.setMessage("请您收到货后再点击“确定”，否则可能会钱货两空！提前确认收货不影响使用周期。");
                builder.setTitle("");
                builder.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                engine.requestOrderReceiveConfirm(requestOrderReceiveConfirm, OrderDetailsActivity.this, SPEngine.getSPEngine().getUserInfo().getUser_id(), order_id);
                                dialog.dismiss();
                            }
                        });
                builder.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                builder.create().show();
                break;
            case R.id.tv_renewOD:
                // Renewal has two steps. This request checks membership, and its reply decides
                // whether to confirm the renewal or open the VIP screen.
                engine.requestDoDealTradeAgain(requestDoDealTradeAgain, this, SPEngine.getSPEngine().getUserInfo().getUser_id(), order_sn, order_id);
                break;
            case R.id.tv_paymentOD:
                // Starts the payment flow; the reply branch for requestNoPayOrder decides between
                // the free path, the payment screen and the error messages.
                engine.requestNoPayOrder(requestNoPayOrder, this, SPEngine.getSPEngine().getUserInfo().getUser_id(), order_id, "0", "0");
                break;
            case R.id.tv_cancelOD:
                // The page-1 cancel sends requestHoursOrderAction with only order_id. On success
                // its reply updates the screen.
                CustomDialog.Builder cancelWaitingBuilder = new CustomDialog.Builder(this);
                cancelWaitingBuilder.setMessage("确定取消订单？");
                cancelWaitingBuilder.setTitle("");
                cancelWaitingBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        engine.requestHoursOrderAction(requestHoursOrderAction, OrderDetailsActivity.this, SPEngine.getSPEngine().getUserInfo().getUser_id(), order_id);
                        dialog.dismiss();
                    }
                });
                cancelWaitingBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                cancelWaitingBuilder.create().show();
                break;
            case R.id.tv_cancelOrder:
                // The page-3 cancel uses a different request, requestCancelOrder, which sends
                // order_sn, goods_unique_id and ext_id, and its reply only shows a toast.
                CustomDialog.Builder cancelOrderBuilder = new CustomDialog.Builder(this);
                cancelOrderBuilder.setMessage("确定取消订单？");
                cancelOrderBuilder.setTitle("");
                cancelOrderBuilder.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                engine.requestCancelOrder(requestCancelOrder, OrderDetailsActivity.this, SPEngine.getSPEngine().getUserInfo().getUser_id(),
                                        order_sn, goods_unique_id, ext_id);
                                dialog.dismiss();
                            }
                        });
                cancelOrderBuilder.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                cancelOrderBuilder.create().show();
                break;
            case R.id.rl_service:
                Intent serviceIntent = new Intent(this, CustomerServiceActivity.class);
                // Opens customer service with customerType "1".
                serviceIntent.putExtra("customerType", "1");
                startActivity(serviceIntent);
                break;
            case R.id.rl_cellMe:
                // Opens the dialer with the fixed service number.
                call("075500000000");
                break;
            case R.id.btn_sendExpress:
                // Tracking is requested only when the displayed number is neither "0" nor "null".
                // "null" is the text getString yields when the reply held a JSON null.
                if (!tv_order_flow_send_sn.getText().toString().equals("0") && !tv_order_flow_send_sn.getText().toString().equals("null")) {
                    engine.requestDelivery(requestDelivery, this, order_id, tv_order_flow_send_sn.getText().toString());
                } else {
                    MyToast.makeText(this, "暂无物流信息", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.btn_sendExpress2:
                // Same check as the outbound shipment, but for the return tracking number.
                if (!tv_order_flow_comback_sn.getText().toString().equals("0") && !tv_order_flow_comback_sn.getText().toString().equals("null")) {
                    engine.requestDelivery(requestDelivery, this, order_id, tv_order_flow_comback_sn.getText().toString());
                } else {
                    MyToast.makeText(this, "暂无物流信息", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_copyOrderSn:
                onClickCopy();
                break;
            case R.id.ll_goProductDetail:
                // goods_unique_id comes from the detail reply and stays null until that reply
                // arrives. goods_collect_sign is passed as an empty string.
                Intent intent = new Intent(this, ProductDetailsActivity.class);
                intent.putExtra("goods_unique_id", goods_unique_id);
                intent.putExtra("goods_collect_sign", "");
                startActivity(intent);
                break;
        }
    }
}
