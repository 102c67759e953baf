package com.Qualatix.weartogether;

import android.os.Bundle;

import com.Qualatix.weartogether.engine.WeartogetherEngine;
import com.Qualatix.weartogether.engineimp.WeartogetherEngineImp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Message detail screen, keyed by an id passed as a string extra.
 */
public class SystemMessageDetailsActivity extends ToolbarActivity {

    private WeartogetherEngine engine = new WeartogetherEngineImp();
    private int id;
    private final int requestUserMessageInfo = 1;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.systemmessagedetails_activity );
        mToolBar.setDefaultToolbar( "返回", "消息详情", null );
        setFinishLeftClick();
        // The extra must be a decimal integer string such as "42"; a missing or non-numeric value
        // throws NumberFormatException here.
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
                    if (code == 2000) {
                        // Reading index 0 of an empty data array throws JSONException, which the
                        // catch below logs.
                        JSONArray data = jsonObject.getJSONArray( "data" );
                        data.getJSONObject( 0 );
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }
}
