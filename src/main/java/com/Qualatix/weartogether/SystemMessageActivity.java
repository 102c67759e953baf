/*
 * Shows the user's system messages in a list that loads more on pull, fetched page by page from
 * the server and opened in a detail screen on tap. onCreate requests page 1 with ten items. Each
 * later page comes from onLoadMore, which waits three seconds, bumps the page number and issues
 * the same request. Every reply goes through onSuccess, which appends the parsed messages to the
 * list the adapter shows, so pages add up rather than replace each other. loadNum counts
 * successful pages and decides whether a failing reply means the list is empty or simply
 * exhausted.
 */
package com.Qualatix.weartogether;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.Qualatix.weartogether.adapter.SystemMessageAdapter;
import com.Qualatix.weartogether.bean.SystemMessage;
import com.Qualatix.weartogether.engine.WeartogetherEngine;
import com.Qualatix.weartogether.engineimp.WeartogetherEngineImp;
import com.Qualatix.weartogether.utils.MyToast;
import com.Qualatix.weartogether.utils.SPEngine;
import com.Qualatix.weartogether.view.GifView;
import com.Qualatix.weartogether.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SystemMessageActivity extends ToolbarActivity implements XListView.IXListViewListener
        , AdapterView.OnItemClickListener {
    private XListView listView;
    /**
     * Backing list owned by this activity and handed to the adapter. It only grows, as each
     * successful page is appended.
     */
    private List<SystemMessage.Data> list = new ArrayList<>();
    private SystemMessageAdapter adapter;
    private Handler mHandler;
    private WeartogetherEngine engine = new WeartogetherEngineImp();
    /**
     * The same request id is used for the first load and every load-more call, so all their
     * replies take the same branch in onSuccess.
     */
    private final int requestUserMessageList = 1;
    private RelativeLayout rl_noDataSystemMessage;
    private RelativeLayout rl_loadingMsg;
    private GifView gv_loadingMsg;
    private RelativeLayout rl_gen;
    /**
     * page and number go to the server unchanged on every request. page grows by one per load-more
     * and never goes back, while number stays 10.
     */
    private int page = 1;
    private int number = 10;
    /**
     * Number of replies that came back with code 2000. Zero means no page has loaded yet.
     */
    private int loadNum = 0;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.systemmessage_activity );
        listView = (XListView) findViewById( R.id.xlv_systemmessage );
        rl_noDataSystemMessage = (RelativeLayout) findViewById( R.id.rl_noDataSystemMessage );
        rl_loadingMsg = (RelativeLayout) findViewById( R.id.rl_loadingMsg );
        gv_loadingMsg = (GifView) findViewById( R.id.gv_loadingMsg );
        gv_loadingMsg.setMovieResource( R.raw.loading );
        rl_gen = (RelativeLayout) findViewById( R.id.rl_gen );
        // Enables the footer that calls onLoadMore when the user pulls past the end of the list.
        listView.setPullLoadEnable( true );
        listView.setXListViewListener( this );
        mHandler = new Handler();
        adapter = new SystemMessageAdapter( list, this );
        listView.setAdapter( adapter );
        listView.setOnItemClickListener( this );
        mToolBar.setDefaultToolbar( "返回", "系统消息", null );
        setFinishLeftClick();
        /**
         * 系统消息列表
         */
        engine.requestUserMessageList( requestUserMessageList, this, SPEngine.getSPEngine().getUserInfo().getUser_id(), page, number );

    }

    @Override
    public void onSuccess( int reqId, String result ) {
        super.onSuccess( reqId, result );
        switch (reqId) {
            /**
             * 系统消息列表
             */
            case requestUserMessageList: {
                try {
                    JSONObject jsonObject = new JSONObject( result );
                    int code = jsonObject.getInt( "code" );
                    if (code == 2000) {
                        // The loading overlay is hidden in every branch, since any reply ends the
                        // wait.
                        rl_loadingMsg.setVisibility( View.GONE );
                        JSONArray data = jsonObject.getJSONArray( "data" );
                        // Messages are appended in server order, behind those of earlier pages.
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject jsonObject1 = data.getJSONObject( i );
                            SystemMessage.Data message = new SystemMessage.Data();
                            message.setIs_read( jsonObject1.getInt( "is_read" ) );
                            message.setMessage_content( jsonObject1.getString( "message_content" ) );
                            message.setMessage_time( jsonObject1.getString( "message_time" ) );
                            message.setMessage_title( jsonObject1.getString( "message_title" ) );
                            message.setId( jsonObject1.getInt( "id" ) );
                            message.setMessage_type( jsonObject1.getString( "message_type" ) );
                            list.add( message );
                        }
                        // A first page with code 2000 but an empty array still leaves the list
                        // empty, so the check below swaps in the no-data view.
                        loadNum++;
                        if (list.size() == 0) {
                            listView.setVisibility( View.GONE );
                            rl_noDataSystemMessage.setVisibility( View.VISIBLE );
                        }

                        // The adapter is handed the same list object it was built with.
                        adapter.refresh( list );
                    } else if (code == 2001) {
                        // Code 2001 only shows a toast. The list and its visibility are left
                        // unchanged.
                        rl_loadingMsg.setVisibility( View.GONE );
                        MyToast.makeText( this, "没有更多数据", Toast.LENGTH_SHORT ).show();
                    } else {
                        rl_loadingMsg.setVisibility( View.GONE );
                        // Any other code on the first load replaces the list with the no-data
                        // view. After at least one page has loaded, it is treated as the end of
                        // the data.
                        if (loadNum == 0) {
                            listView.setVisibility( View.GONE );
                            rl_noDataSystemMessage.setVisibility( View.VISIBLE );
                        } else {
                            MyToast.makeText( this, "没有更多数据", Toast.LENGTH_SHORT ).show();
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    /**
     * Stops both the refresh and load-more animations and resets the header's time text.
     */
    private void onLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime( "刚刚" );
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh only stops its animation. Nothing is reloaded, and the list keeps its
        // items.
        listView.stopRefresh();
    }

    @Override
    public void onLoadMore() {
        // The task runs on this activity's handler after 3000 ms, so the page number changes only
        // when it runs, not when the user pulls.
        mHandler.postDelayed( new Runnable() {
            @Override
            public void run() {
                page++;
                engine.requestUserMessageList( requestUserMessageList, SystemMessageActivity.this,
                        SPEngine.getSPEngine().getUserInfo().getUser_id(), page, number );
                // New rows are appended in onSuccess. This call only redraws the list as it
                // stands.
                adapter.notifyDataSetChanged();

                // The load-more footer is stopped right after the request is sent.
                onLoad();
            }
        }, 3000 );
    }

    @Override
    public void onItemClick( AdapterView<?> parent, View view, int position, long id ) {
        // The id travels as a string extra, and the detail screen parses it back to an int.
        Intent intent = new Intent( this, SystemMessageDetailsActivity.class );
        // 列表有一个头部，位置1对应list的第0项
        intent.putExtra( "id", String.valueOf( list.get( position - 1 ).getId() ) );
        startActivity( intent );
    }
}
