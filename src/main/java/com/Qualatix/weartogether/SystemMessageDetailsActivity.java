/*
 * Shows one system message. It reads the message id from the launching intent, asks the server for
 * that message, and fills the title, time and content views from the reply. The request goes out
 * last in onCreate, after the views are bound, so onSuccess has views to write into.
 */
package com.Qualatix.weartogether;

import android.os.Bundle;
import android.widget.TextView;

import com.Qualatix.weartogether.engine.WeartogetherEngine;
import com.Qualatix.weartogether.engineimp.WeartogetherEngineImp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SystemMessageDetailsActivity extends ToolbarActivity {

    private WeartogetherEngine engine = new WeartogetherEngineImp();
    /**
     * Parsed from the string "id" extra that SystemMessageActivity puts on the intent.
     */
    private int id;
    private final int requestUserMessageInfo = 1;
    private TextView tv_messageTitleDetails;
    private TextView tv_messageTimeDetails;
    private TextView tv_messageContentDetails;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.systemmessagedetails_activity );
        tv_messageTitleDetails = (TextView) findViewById( R.id.tv_messageTitleDetails );
        tv_messageTimeDetails = (TextView) findViewById( R.id.tv_messageTimeDetails );
        tv_messageContentDetails = (TextView) findViewById( R.id.tv_messageContentDetails );
        mToolBar.setDefaultToolbar( "返回", "消息详情", null );
        setFinishLeftClick();
        // The extra must hold a decimal integer string, because Integer.valueOf throws on anything
        // else.
        id = Integer.valueOf( getIntent().getStringExtra( "id" ) );
        /**
         * 消息详情
         */
        engine.requestUserMessageInfo( requestUserMessageInfo, this, id );
    }

    @Override
    public void onSuccess( int reqId, String result ) {
        super.onSuccess( reqId, result );
        switch (reqId) {
            /**
             * 消息详情
             */
            case requestUserMessageInfo: {
                try {
                    JSONObject jsonObject = new JSONObject( result );
                    int code = jsonObject.getInt( "code" );
                    // Any code other than 2000 leaves the views as laid out and shows nothing to
                    // the user.
                    if (code == 2000) {
                        JSONArray data = jsonObject.getJSONArray( "data" );
                        // The reply wraps the message in an array, and only the first element is
                        // read.
                        JSONObject message = data.getJSONObject( 0 );
                        tv_messageTitleDetails.setText( message.getString( "message_title" ) );
                        tv_messageTimeDetails.setText( message.getString( "message_time" ) );
                        tv_messageContentDetails.setText( message.getString( "message_content" ) );
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }
}
