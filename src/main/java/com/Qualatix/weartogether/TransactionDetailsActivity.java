/*
 * Shows the details of one account transaction. It reads the record id from the intent, requests
 * that record for the current user, and copies the returned fields into the text views. A row at
 * the bottom opens CustomerServiceActivity with customerType "1". The request is sent at the end
 * of onCreate, once every view is bound, and onSuccess fills the views only when the reply's code
 * is 2000.
 */
package com.Qualatix.weartogether;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Qualatix.weartogether.engine.WeartogetherEngine;
import com.Qualatix.weartogether.engineimp.WeartogetherEngineImp;
import com.Qualatix.weartogether.utils.SPEngine;

import org.json.JSONException;
import org.json.JSONObject;

public class TransactionDetailsActivity extends ToolbarActivity {
    private WeartogetherEngine engine = new WeartogetherEngineImp();
    /**
     * Request id given to the engine and matched again in onSuccess.
     */
    private static final int requestUserChangeInfo = 1;
    private TextView tv_goodsNameDetails;
    private TextView tv_goodsNameDetails2;
    private TextView tv_account_moneyDetails;
    private TextView tv_trade_typeDetails;
    private TextView tv_user_ticketDetails;
    private TextView tv_account_create_timeDetails;
    private TextView tv_have_time;
    private TextView tv_trade_noDetails;
    private RelativeLayout rl_contactCustomerService;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.transaction_details );
        mToolBar.setDefaultToolbar( "返回", "交易详情", null );
        setFinishLeftClick();
        tv_goodsNameDetails= (TextView) findViewById( R.id.tv_goodsNameDetails );
        tv_goodsNameDetails2= (TextView) findViewById( R.id.tv_goodsNameDetails2 );
        tv_account_moneyDetails = (TextView) findViewById( R.id.tv_account_moneyDetails );
        tv_trade_typeDetails = (TextView) findViewById( R.id.tv_trade_typeDetails );
        tv_user_ticketDetails = (TextView) findViewById( R.id.tv_user_ticketDetails );
        tv_account_create_timeDetails = (TextView) findViewById( R.id.tv_account_create_timeDetails );
        tv_have_time = (TextView) findViewById( R.id.tv_have_time );
        tv_trade_noDetails = (TextView) findViewById( R.id.tv_trade_noDetails );
        rl_contactCustomerService = (RelativeLayout) findViewById( R.id.rl_contactCustomerService );
        rl_contactCustomerService.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
            Intent intent = new Intent(TransactionDetailsActivity.this,CustomerServiceActivity.class);
                // The customer service screen receives its type as a string extra.
                intent.putExtra( "customerType","1" );
                startActivity( intent );
            }
        } );
        // Integer.parseInt requires the "id" extra to be a decimal integer string and throws
        // otherwise.
        int id = Integer.parseInt( getIntent().getStringExtra( "id" ) );
        // Sends both the logged-in user's id from SPEngine and the record id.
        engine.requestUserChangeInfo( requestUserChangeInfo,this,SPEngine.getSPEngine().getUserInfo().getUser_id() ,id);



    }

    @Override
    public void onSuccess( int reqId, String result ) {
        super.onSuccess( reqId, result );
        switch (reqId) {
            case requestUserChangeInfo: {
                try {
                    JSONObject jsonObject = new JSONObject( result );
                    int code = jsonObject.getInt( "code" );
                    if (code == 2000) {
                        // Here data is a single object, unlike the message detail reply, where it
                        // is an array.
                        JSONObject data = jsonObject.getJSONObject( "data" );
                        tv_goodsNameDetails.setText( data.getString( "goods_name" ) );
                        // The same goods name fills two separate views.
                        tv_goodsNameDetails2.setText( data.getString( "goods_name" ) );
                        tv_account_moneyDetails.setText(data.getString( "account_money" ));
                        tv_trade_typeDetails.setText( data.getString( "trade_type" ) );
                        // For example, a ticket of 5 is shown as "5" followed by the coupon
                        // suffix, while 0 shows the no-coupon text.
                        int user_ticket = data.getInt( "user_ticket" );
                        if(user_ticket==0){
                            tv_user_ticketDetails.setText( "未使用优惠券" );
                        }else {
                            tv_user_ticketDetails.setText( user_ticket+"元优惠券" );
                        }
                        // The times and the trade number are shown exactly as the server sends
                        // them, without parsing.
                        tv_account_create_timeDetails.setText( data.getString( "account_create_time" ) );
                        tv_have_time.setText(data.getString( "have_time" ) );
                        tv_trade_noDetails.setText( data.getString( "trade_no" ) );

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }
}
