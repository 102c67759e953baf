/*
 * Binds a list of receiving addresses to list rows and sends the set-default and delete requests
 * for them. getView fills each row with name, phone, joined address text and a default icon. It
 * wires a modify control that opens ModifyAddressActivity with the row's fields as extras, and
 * delete and set-default controls that call the engine with this adapter as the callback. The
 * clicked row index is kept in postionDefault or postionDelete until onSuccess reads it. On a
 * reply with code 2000, onSuccess changes the shared list in place and redraws.
 */
package com.Qualatix.weartogether.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.Qualatix.weartogether.ModifyAddressActivity;
import com.Qualatix.weartogether.R;
import com.Qualatix.weartogether.bean.UserAddressLists;
import com.Qualatix.weartogether.engine.WeartogetherEngine;
import com.Qualatix.weartogether.engineimp.WeartogetherEngineImp;
import com.Qualatix.weartogether.net.OnRequestCallBack;
import com.Qualatix.weartogether.utils.MyToast;
import com.Qualatix.weartogether.utils.SPEngine;
import com.Qualatix.weartogether.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ReceivingAddressAdapter extends BaseAdapter implements
        OnRequestCallBack {
    /**
     * Rows shown by the adapter. The constructor and refresh store the caller's list reference, so
     * removals and is_default changes made in onSuccess also appear in the caller's list.
     */
    private List<UserAddressLists.Data> list = new ArrayList<UserAddressLists.Data>();
    private Context context;
    private WeartogetherEngine engine = new WeartogetherEngineImp();
    /**
     * Request ids passed to the engine and handed back to onSuccess. Final int fields with
     * constant initializers are compile-time constants, which is what lets them serve as case
     * labels there.
     */
    private final int requestUserSetDefaultAddress = 1;
    private final int requestDeleteAddress = 2;
    /**
     * Row indexes saved at click time, because the reply carries only the request id. Each field
     * holds only the latest click of its kind.
     */
    private int postionDefault;
    private int postionDelete;

    public ReceivingAddressAdapter(List<UserAddressLists.Data> list,
            Context context) {
        this.list = list;
        this.context = context;
    }

    /**
     * Replaces the list reference without copying it, then redraws every visible row.
     */
    public void refresh(List<UserAddressLists.Data> list) {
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

    /**
     * Ids are plain positions, so they shift when a row is deleted.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row view is reused when one is given. The listeners and values below are
        // reassigned on every bind, so a recycled row always acts on its current position.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.receivingaddress_item, null);
        }
        TextView tv_user_name = ViewHolder
                .get(convertView, R.id.tv_user_name);
        TextView tv_user_phone = ViewHolder.get(convertView,
                R.id.tv_user_phone);
        TextView tv_detail_address = ViewHolder.get(convertView,
                R.id.tv_detail_address);
        ImageView iv_setAsDefault = ViewHolder.get(convertView,
                R.id.iv_setAsDefault);
        TextView tv_deleteAdd = ViewHolder
                .get(convertView, R.id.tv_deleteAdd);
        TextView tv_modifyAdd = ViewHolder
                .get(convertView, R.id.tv_modifyAdd);

        tv_modifyAdd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The row's fields go out as extras. address_id is converted to a String, so the
                // target screen must read it as a string extra.
                Intent intent = new Intent(context,
                        ModifyAddressActivity.class);
                intent.putExtra("user_name", list.get(position).user_name);
                intent.putExtra("user_phone", list.get(position).user_phone);
                intent.putExtra("detail_address",
                        list.get(position).detail_address);
                intent.putExtra("province", list.get(position).province);
                intent.putExtra("city", list.get(position).city);
                intent.putExtra("region", list.get(position).region);
                intent.putExtra("address_id",
                        String.valueOf(list.get(position).address_id));
                context.startActivity(intent);

            }
        });

        tv_deleteAdd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Save the row first, so the reply handler knows which entry to remove.
                postionDelete = position;
                engine.requestDeleteAddress(requestDeleteAddress,
                        ReceivingAddressAdapter.this,
                        SPEngine.getSPEngine().getUserInfo().getUser_id(),
                        list.get(position).address_id);
            }
        });

        // While the stored user info says no default is set, every row bind asks to make the first
        // entry the default. postionDefault is not changed here (it is 0 until a row is tapped),
        // and the reply marks that index. Once a 2000 reply sets the flag, these requests stop.
        if (SPEngine.getSPEngine().getUserInfo().isSetDefaultAddress() == false) {
            engine.requestUserSetDefaultAddress(requestUserSetDefaultAddress,
                    ReceivingAddressAdapter.this, SPEngine.getSPEngine()
                            .getUserInfo().getUser_id(), list.get(0).address_id);
        }

        iv_setAsDefault.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                postionDefault = position;
                engine.requestUserSetDefaultAddress(
                        requestUserSetDefaultAddress,
                        ReceivingAddressAdapter.this, SPEngine.getSPEngine()
                                .getUserInfo().getUser_id(),
                        list.get(position).address_id);
            }

        });
        // Only 0 and 1 choose an icon; any other value leaves the background unchanged.
        if (list.get(position).is_default == 0) {
            iv_setAsDefault.setBackgroundResource(R.drawable.icon_choiceno);
        } else if (list.get(position).is_default == 1) {
            iv_setAsDefault.setBackgroundResource(R.drawable.icon_choiceyes);
        }
        tv_user_name.setText(list.get(position).user_name);
        tv_user_phone.setText(list.get(position).user_phone);
        // The parts are joined with no separator: province "A", city "B", region "C" and detail
        // "12" give "ABC12".
        tv_detail_address.setText(list.get(position).province
                + list.get(position).city + list.get(position).region
                + list.get(position).detail_address);
        return convertView;
    }

    /**
     * A failed request changes nothing: the list stays as it is and no message is shown.
     */
    @Override
    public void onFailure(int reqId, String error) {
    }

    @Override
    public void onSuccess(int reqId, String result) {
        // Replies are JSON with an integer code, and only 2000 leads to changes. Other codes are
        // ignored, and unparsable text only prints a stack trace.
        switch (reqId) {

        case requestUserSetDefaultAddress:
            try {
                JSONObject jobj = new JSONObject(result);
                int code = jobj.getInt("code");
                if (code == 2000) {
                    // Exactly the saved row becomes the default. With 3 rows and postionDefault 1,
                    // is_default becomes 0, 1, 0.
                    for (int i = 0; i < list.size(); i++) {
                        if (i == postionDefault) {
                            list.get(postionDefault).setIs_default(1);
                        } else {
                            list.get(i).setIs_default(0);
                        }
                    }
                    this.notifyDataSetChanged();
                    MyToast.makeText(context, "设置成功", Toast.LENGTH_SHORT).show();
                    // Setting this flag stops getView from sending the automatic first-entry
                    // request.
                    SPEngine.getSPEngine().getUserInfo()
                            .setSetDefaultAddress(true);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            break;
        case requestDeleteAddress:
            try {
                JSONObject jobj = new JSONObject(result);
                int code = jobj.getInt("code");
                if (code == 2000) {
                    MyToast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                    // Remove the saved row, then notify so the view drops it. Later rows move up
                    // one index.
                    list.remove(postionDelete);
                    this.notifyDataSetChanged();

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            break;
        }
    }
}
