/*
 * Shows a grid of rentable goods and lets a logged-in user act on each one: like or unlike it,
 * mark it, wait for a lower price, or rate its style. getView binds one item of data to its cell
 * and attaches the click handlers. Each handler first changes the shared list in place and redraws
 * through setData, then sends the request through engine with this adapter as the callback. Each
 * request carries an id that onSuccess switches on to pick its response handling. setData must be
 * called before the grid asks for a count, because the list starts out null.
 */
package com.Qualatix.weartogether.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Qualatix.weartogether.ProductDetailsActivity;
import com.Qualatix.weartogether.R;
import com.Qualatix.weartogether.bean.CommoditiesList;
import com.Qualatix.weartogether.engine.WeartogetherEngine;
import com.Qualatix.weartogether.engineimp.WeartogetherEngineImp;
import com.Qualatix.weartogether.net.OnRequestCallBack;
import com.Qualatix.weartogether.utils.MyToast;
import com.Qualatix.weartogether.utils.SPEngine;
import com.Qualatix.weartogether.utils.ViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class GridViewAdapter extends BaseAdapter implements OnRequestCallBack {

    Context context;
    /**
     * Every request goes through this engine, and results come back to onSuccess or onFailure on
     * this adapter.
     */
    private WeartogetherEngine engine = new WeartogetherEngineImp();
    /**
     * Backing list. The click handlers change its items in place, so these edits last across
     * redraws.
     */
    private List<CommoditiesList.Data> data;
    private List<CommoditiesList.Data> refreshDta;

    /**
     * Request ids are passed with each engine call and matched in onSuccess to tell the responses
     * apart.
     */
    private final int requestUserActionCollectGoodsOrShop = 1;
    private final int requestGoodsHiddenFunc = 2;
    /**
     * State of the long-press menu: whether one has been opened, plus the adapter position and
     * view id used to find and hide it when another cell is long-pressed.
     */
    private Boolean isLongPress = false;
    private int posLongPress = 0;
    private int idLongPress = 0;

    public GridViewAdapter(Context context) {
        this.context = context;//获取Context
    }


    /**
     * Refreshes the grid after the list is replaced or edited in place, as the click handlers do
     * when they pass the same list back in.
     */
    public void setData(List<CommoditiesList.Data> data) {
        this.data = data;
        notifyDataSetChanged();
    }


    //获得数量
    public int getCount() {
        // Throws if called before setData has supplied a list.
        return data.size();
    }

    //获得Item对象
    public Object getItem(int position) {
        return data.get(position);
    }

    //获得Item的id
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }


    //获得View，核心的方法
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // Recycled cells are reused as they are, so every view state below must be set again for
        // the current item.
        if (convertView == null) {
            //加载item.xml资源，赋值给convertView
            convertView = LayoutInflater.from(context).inflate(R.layout.gridview_item, null);
        }
        ImageView imageView = ViewHolder.get(convertView, R.id.imageView_gv);
        TextView goods_sell_price = ViewHolder.get(convertView, R.id.tv_goods_sell_price);
        final TextView goods_name = ViewHolder.get(convertView, R.id.tv_goods_name_gv);
        final ImageView iv_collection = ViewHolder.get(convertView, R.id.iv_collection_gv);
        RelativeLayout rl_soldOut = ViewHolder.get(convertView, R.id.rl_soldOut);
        LinearLayout ll_goodsLists = ViewHolder.get(convertView, R.id.ll_goodsLists);
        final LinearLayout ll_menu = ViewHolder.get(convertView, R.id.ll_menuGoodsLists);
        TextView rl_sign = ViewHolder.get(convertView, R.id.rl_sign);
        TextView rl_WaitingForPrice = ViewHolder.get(convertView, R.id.rl_WaitingForPrice);
        TextView rl_GoodLooking = ViewHolder.get(convertView, R.id.rl_GoodLooking);
        TextView rl_disgraceful = ViewHolder.get(convertView, R.id.rl_disgraceful);
        TextView rl_cancel = ViewHolder.get(convertView, R.id.rl_cancel);
        LinearLayout ll_isGoodLook = ViewHolder.get(convertView, R.id.ll_isGoodLook);
        RelativeLayout fl_genGoodsLists = ViewHolder.get(convertView, R.id.fl_genGoodsLists);
        final LinearLayout ll_lineSign = ViewHolder.get(convertView, R.id.ll_lineSign);
        TextView tv_goods_collect_num = ViewHolder.get(convertView, R.id.tv_goods_collect_num);
        RelativeLayout rl_newProduct=ViewHolder.get(convertView, R.id.rl_newProduct);
        RelativeLayout rl_hotProduct=ViewHolder.get(convertView, R.id.rl_hotProduct);

        // After these calls the name is shown on a single line and cut with an ellipsis at the
        // end.
        goods_name.setEllipsize(TextUtils.TruncateAt.valueOf("END"));//用省略号…
        goods_name.setSingleLine(true);
        goods_name.setEllipsize(null);
        goods_name.setEllipsize(TextUtils.TruncateAt.END);

        //新品和热销是否显示
        if (data.get(position).goods_is_xp==1) {
            rl_newProduct.setVisibility(View.VISIBLE);//新品  显示
        }else if (data.get(position).goods_is_xp==0) {
            rl_newProduct.setVisibility(View.GONE);//新品  不显示
        }else if (data.get(position).goods_is_xp==1&&data.get(position).goods_is_rq==1) {
            rl_newProduct.setVisibility(View.VISIBLE);//新品  显示
            rl_hotProduct.setVisibility(View.GONE);//热销  不显示
        }
        if (data.get(position).goods_is_rq==1&&data.get(position).goods_is_xp==0) {
            rl_hotProduct.setVisibility(View.VISIBLE);//热销  显示
        }else if (data.get(position).goods_is_rq==0) {
            rl_hotProduct.setVisibility(View.GONE);//热销 不显示
        }

        //判断是否点了赞
        if (data.get(position).goods_collect_sign == 0) {
            if (SPEngine.getSPEngine().getUserInfo().getUserType() != 0 && SPEngine.getSPEngine().getIsLogin() ) {
                iv_collection.setBackgroundResource(R.drawable.icon_zan);
                iv_collection.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Liking and unliking send the same call with 0 as the fourth argument.
                        // The toast shown afterwards depends only on the code the server returns.
                        engine.requestUserActionCollectGoodsOrShop(requestUserActionCollectGoodsOrShop,
                                GridViewAdapter.this, SPEngine.getSPEngine().getUserInfo().getUser_id(),
                                0, data.get(position).goods_unique_id);
                        iv_collection.setBackgroundResource(R.drawable.icon_zan_press);
                        data.get(position).goods_collect_num++;
                        data.get(position).goods_collect_sign = 1;
                        notifyDataSetChanged();
                    }
                });
            }

        } else {
            // This branch runs when goods_collect_sign is 1. It mirrors the one above but lowers
            // the count and clears the sign.
            if (data.get(position).goods_collect_sign == 1 && SPEngine.getSPEngine().getUserInfo().getUserType() != 0 && SPEngine.getSPEngine().getIsLogin() ) {
                iv_collection.setBackgroundResource(R.drawable.icon_zan_press);
                iv_collection.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        engine.requestUserActionCollectGoodsOrShop(requestUserActionCollectGoodsOrShop,
                                GridViewAdapter.this, SPEngine.getSPEngine().getUserInfo().getUser_id(),
                                0, data.get(position).goods_unique_id);
                        iv_collection.setBackgroundResource(R.drawable.icon_zan);
                        data.get(position).goods_collect_num--;
                        data.get(position).goods_collect_sign = 0;

                        notifyDataSetChanged();
                    }
                });
            }
        }

        //使用ImageLoader加载图片
        DisplayImageOptions options;
        // Images are cached in memory and on disk. A missing or failed URL shows the default
        // image. RGB_565 uses 2 bytes per pixel instead of the 4 used by ARGB_8888.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnFail(R.drawable.img_default)
                .showImageForEmptyUri(R.drawable.img_default)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        ImageLoader.getInstance().displayImage(data.get(position).goods_thumb, imageView, options);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        //价格只显示整数部分
        String sellPrice = data.get(position).goods_sell_price;
        // goods_sell_price must not be null. For example, "129.00" has its dot at index 3, so the
        // label reads "零售价 ¥129". A value with no dot is shown whole.
        int dotIndex = sellPrice.indexOf(".");
        goods_sell_price.setText(
                "零售价 \u00A5" + (dotIndex >= 0 ? sellPrice.substring(0, dotIndex) : sellPrice));
        goods_name.setText(data.get(position).goods_name);
        tv_goods_collect_num.setText(String.valueOf(data.get(position).goods_collect_num));

        //判断商品是否已租完
        if (data.get(position).goods_rent_number == 0) {
            rl_soldOut.setVisibility(View.VISIBLE);
        } else {
            rl_soldOut.setVisibility(View.GONE);

            ll_goodsLists.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Before the new menu is shown, the one opened earlier is looked up by child
                    // index and view id and hidden, so at most one menu shows through this path.
                    if (SPEngine.getSPEngine().getUserInfo().getUserType() != 0 &&SPEngine.getSPEngine().getIsLogin()) {
                        if (isLongPress) {
                            parent.getChildAt(posLongPress).findViewById(idLongPress).setVisibility(View.GONE);
                        }
                        ll_menu.setVisibility(View.VISIBLE);
                        isLongPress = true;
                        posLongPress = position;
                        idLongPress = ll_menu.getId();
                        Animation anim = AnimationUtils.loadAnimation(context, R.anim.flip_vertical_in);
                        ll_menu.startAnimation(anim);
                    } else {
                        MyToast.makeText(context, "您未登陆喔~", Toast.LENGTH_SHORT).show();
                    }
                    // Returning true consumes the long press, so the click listener on the same
                    // view does not also open the details screen.
                    return true;
                }
            });

        }

        // Opens the detail screen with the item id and its like flag. The flag is passed as a
        // string.
        ll_goodsLists.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ProductDetailsActivity.class);
                intent.putExtra("goods_unique_id", data.get(position).goods_unique_id);
                intent.putExtra("goods_collect_sign", String.valueOf(data.get(position).goods_collect_sign));
                context.startActivity(intent);
            }
        });
        // A clickable menu consumes touches on its own area, so they do not reach the item layout
        // behind it.
        ll_menu.setClickable(true);
        // The mark line and the label change only for a logged-in user whose type is not 0. Any
        // other sign value leaves them as they were.
        switch (data.get(position).sign) {
            case 0:
                if (SPEngine.getSPEngine().getUserInfo().getUserType() != 0 && SPEngine.getSPEngine().getIsLogin()){
                ll_lineSign.setVisibility(View.GONE);
                rl_sign.setText("标记");

                }

                break;
            case 1:
                if (SPEngine.getSPEngine().getUserInfo().getUserType()!=0 &&SPEngine.getSPEngine().getIsLogin()){
                ll_lineSign.setVisibility(View.VISIBLE);
                rl_sign.setText("取消标记");

                }

                break;
            default:
                break;
        }

        // Toggles the mark between 0 and 1. The request and the local edit both use the new value,
        // and the menu closes after either choice.
        rl_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (data.get(position).sign == 0) {
                    ll_lineSign.setVisibility(View.VISIBLE);
                    // The fourth argument is the new sign (1 here, 0 in the other branch). The
                    // last two resend the current wait-for-price state and its price unchanged.
                    engine.requestGoodsHiddenFunc(requestGoodsHiddenFunc,
                            GridViewAdapter.this, SPEngine.getSPEngine().getUserInfo().getUser_id(),
                            data.get(position).goods_unique_id, 1,
                            data.get(position).style_nice, data.get(position).style_bad,
                            data.get(position).is_discount,
                            data.get(position).is_discount == 1 ? data.get(position).goods_rent_price : "0"
                    );
                    ll_menu.setVisibility(View.GONE);
                    // refreshDta points to the same list as data, so setSign changes the backing
                    // item directly. setData then redraws with it.
                    refreshDta = data;
                    refreshDta.get(position).setSign(1);
                    setData(refreshDta);
                } else {
                    if (data.get(position).sign == 1) {

                        engine.requestGoodsHiddenFunc(requestGoodsHiddenFunc,
                                GridViewAdapter.this, SPEngine.getSPEngine().getUserInfo().getUser_id(),
                                data.get(position).goods_unique_id, 0,
                                data.get(position).style_nice, data.get(position).style_bad,
                                data.get(position).is_discount,
                                data.get(position).is_discount == 1 ? data.get(position).goods_rent_price : "0"
                        );
                        ll_lineSign.setVisibility(View.GONE);
                        ll_menu.setVisibility(View.GONE);
                        refreshDta=data;
                        refreshDta.get(position).setSign(0);
                        setData(refreshDta);
                    }
                }

            }
        });
        // The label offers the opposite of the current wait-for-price state. Values other than 0
        // or 1 leave the text unchanged.
        switch (data.get(position).is_discount) {
            case 0:
                rl_WaitingForPrice.setText("等降价");
                break;
            case 1:
                rl_WaitingForPrice.setText("取消等降价");
                break;
            default:
                break;
        }

        rl_WaitingForPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (data.get(position).is_discount == 0) {
                    // Turning wait-for-price on sends the current rent price with flag 1. Turning
                    // it off below sends flag 0 and "0". Both resend the mark unchanged.
                    engine.requestGoodsHiddenFunc(requestGoodsHiddenFunc,
                            GridViewAdapter.this, SPEngine.getSPEngine().getUserInfo().getUser_id(),
                            data.get(position).goods_unique_id, data.get(position).sign,//前端只修改等降价标识。和价格
                            data.get(position).style_nice, data.get(position).style_bad,
                            1,
                            data.get(position).goods_rent_price
                    );
                    // After the request is sent, the menu closes and the item's is_discount flips
                    // to 1, so the next redraw shows the cancel label.
                    ll_menu.setVisibility(View.GONE);
                    refreshDta = data;
                    refreshDta.get(position).setIs_discount(1);
                    setData(refreshDta);
                } else {
                    if (data.get(position).is_discount == 1) {
                        // Turning wait-for-price off sends 0 for both the flag and the price, and
                        // the local flag is reset to match.
                        engine.requestGoodsHiddenFunc(requestGoodsHiddenFunc,
                                GridViewAdapter.this, SPEngine.getSPEngine().getUserInfo().getUser_id(),
                                data.get(position).goods_unique_id, data.get(position).sign,//前端只修改等降价标识。和价格
                                data.get(position).style_nice, data.get(position).style_bad,
                                0,
                                String.valueOf(0));
                        ll_menu.setVisibility(View.GONE);
                        refreshDta=data;
                        refreshDta.get(position).setIs_discount(0);
                        setData(refreshDta);
                    }
                }
            }
        });

        // The rating row is shown only while both style fields are 0. Once a rating of 1 or 2 is
        // stored, it disappears on the next redraw.
        if (data.get(position).style_bad != 0 || data.get(position).style_nice != 0) {
            ll_isGoodLook.setVisibility(View.GONE);
        } else {
            ll_isGoodLook.setVisibility(View.VISIBLE);
        }

        rl_GoodLooking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rating sends the same value for both style fields: 1 for good looking, 2 for
                // not; the mark and the wait-for-price state and its price are resent unchanged.
                engine.requestGoodsHiddenFunc(requestGoodsHiddenFunc,
                        GridViewAdapter.this, SPEngine.getSPEngine().getUserInfo().getUser_id(),
                        data.get(position).goods_unique_id, data.get(position).sign,
                        1, 1,
                        data.get(position).is_discount,
                        data.get(position).is_discount == 1 ? data.get(position).goods_rent_price : "0"
                );
                // The local style fields are set to 1 right away, which hides the rating row when
                // the list is redrawn.
                ll_menu.setVisibility(View.GONE);
                refreshDta = data;
                refreshDta.get(position).style_bad = 1;
                refreshDta.get(position).style_nice = 1;
                setData(refreshDta);
            }
        });

        rl_disgraceful.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works like the good-looking handler but stores 2 in both style fields. That
                // value also hides the rating row.
                engine.requestGoodsHiddenFunc(requestGoodsHiddenFunc,
                        GridViewAdapter.this, SPEngine.getSPEngine().getUserInfo().getUser_id(),
                        data.get(position).goods_unique_id, data.get(position).sign,
                        2, 2,
                        data.get(position).is_discount,
                        data.get(position).is_discount == 1 ? data.get(position).goods_rent_price : "0"
                );
                ll_menu.setVisibility(View.GONE);
                refreshDta = data;
                refreshDta.get(position).style_bad = 2;
                refreshDta.get(position).style_nice = 2;
                setData(refreshDta);
            }
        });

        // Cancel only hides the menu. No request is sent and the data stays as it is.
        rl_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_menu.setVisibility(View.GONE);
            }
        });

        if (data.get(position).style_nice == 1 || data.get(position).style_bad == 1) {
            ll_isGoodLook.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public void onSuccess(int reqId, String result) {
        // result is parsed as JSON and its integer "code" field is read. A parse error is printed
        // and otherwise ignored.
        switch (reqId) {
            case requestUserActionCollectGoodsOrShop:
                try {
                    int code = new JSONObject(result).getInt("code");

                    // Code 2000 shows the "collected" toast and 20000 the "cancelled" one. Any
                    // other code shows nothing.
                    if (code == 2000) {
                        MyToast.makeText(context, "收藏成功", Toast.LENGTH_SHORT).show();
                    } else {
                        if (code == 20000) {
                            MyToast.makeText(context, "取消收藏", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case requestGoodsHiddenFunc:
                try {
                    // For mark, price and rating requests the code is read but not acted on. The
                    // local change made on click stays either way.
                    new JSONObject(result).getInt("code");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            default:
                break;
        }


    }

    /**
     * Failed requests get no handling here, so the change already made to the list and the views
     * stays in place.
     */
    @Override
    public void onFailure(int reqId, String error) {

    }


}
