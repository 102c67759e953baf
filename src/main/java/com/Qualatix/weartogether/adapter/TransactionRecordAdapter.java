/*
 * Binds transaction records to list rows and shows each record's type, time, goods, trade details,
 * coupon, remark and amount. Tapping a row's see-more area opens TransactionDetailsActivity with
 * the record id as a string extra. Numeric codes in the record are turned into Chinese display
 * text here.
 */
package com.Qualatix.weartogether.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Qualatix.weartogether.R;
import com.Qualatix.weartogether.TransactionDetailsActivity;
import com.Qualatix.weartogether.bean.TransactionRecord;
import com.Qualatix.weartogether.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class TransactionRecordAdapter extends BaseAdapter {
    /**
     * The constructor and refresh keep the caller's list reference rather than a copy.
     */
    private List<TransactionRecord.Data> list = new ArrayList<TransactionRecord.Data>();
    private Context context;

    public TransactionRecordAdapter(List<TransactionRecord.Data> list,
            Context context) {
        this.list = list;
        this.context = context;
    }

    public void refresh(List<TransactionRecord.Data> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions in the current list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.transaction_record_item,
                    null);
        }
        TextView tv_account_type = ViewHolder.get(convertView,
                R.id.tv_account_type);
        TextView tv_account_create_time = ViewHolder.get(convertView,
                R.id.tv_accountCreateTime);
        TextView tv_account_money = ViewHolder.get(convertView,
                R.id.tv_accountMoney);
        TextView tv_goodsName = ViewHolder.get(convertView, R.id.tv_goodsName);
        TextView tv_accountCreateTime2 = ViewHolder.get(convertView,
                R.id.tv_accountCreateTime2);
        TextView tv_tradeType = ViewHolder
                .get(convertView, R.id.tv_tradeType);
        TextView tv_userTicket = ViewHolder.get(convertView,
                R.id.tv_userTicket);
        TextView tv_tradeNo = ViewHolder.get(convertView, R.id.tv_tradeNo);
        TextView tv_remark = ViewHolder.get(convertView, R.id.tv_remark);

        RelativeLayout rl_seeMore = ViewHolder.get(convertView,
                R.id.rl_seeMore);

        // The listener is replaced on every bind, so the captured position matches the row shown.
        // The id is sent as a String.
        rl_seeMore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context,
                        TransactionDetailsActivity.class);
                intent.putExtra("id",
                        String.valueOf(list.get(position).getId()));
                context.startActivity(intent);

            }
        });
        // Maps account_type to a label: 1 deposit, 2 security deposit, 3 rent, 4 second-hand
        // trade. Other values leave the text view unchanged.
        switch (list.get(position).account_type) {
        case 1:
            tv_account_type.setText("押金");
            break;
        case 2:
            tv_account_type.setText("保证金");
            break;
        case 3:
            tv_account_type.setText("租金");
            break;
        case 4:
            tv_account_type.setText("二手买卖");
            break;

        default:
            break;
        }
        // The same creation time fills two views.
        tv_account_create_time.setText(list.get(position).account_create_time);
        tv_accountCreateTime2
                .setText(list.get(position).account_create_time);
        tv_goodsName.setText(list.get(position).getGoods_name());
        tv_tradeType.setText(list.get(position).getTrade_type());
        tv_tradeNo.setText(list.get(position).getTrade_no());
        // A value of 0 shows the no-coupon text. Any other value is followed by the yuan coupon
        // suffix, so 5 shows "5元优惠券".
        int UserTicket = list.get(position).getUser_ticket();
        if (UserTicket == 0) {
            tv_userTicket.setText("未使用优惠券");
        } else {
            tv_userTicket.setText(UserTicket + "元优惠券");
        }
        // The remark is placed into a fixed sentence saying the item bought has been paid and
        // inviting the user to see the details.
        tv_remark.setText("您购买的" + list.get(position).getRemark()
                + "已经支付成功，查看详情了解更多详情");
        // States 0 and 1 both show the amount after a ¥ sign, so 30 gives "¥30". Other states
        // leave the amount view unchanged.
        switch (list.get(position).getAccount_state()) {
        case 0:
            tv_account_money.setText("¥" + list.get(position).account_money);
            break;
        case 1:
            tv_account_money.setText("¥" + list.get(position).account_money);
            break;

        default:
            break;
        }

        return convertView;
    }
}
