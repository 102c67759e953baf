/*
 * Shows logistics tracking as HTML passed in through the Intent's htmlStr extra, rendered in a
 * WebView under a toolbar with a back button.
 */
package com.Qualatix.weartogether;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class ExpressTrackActivity extends ToolbarActivity {

    private WebView wv_expressTrack;
    private String htmlStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.expresstrack_activity);
        mToolBar.setDefaultToolbar("返回", "物流信息", null);
        setFinishLeftClick();

        wv_expressTrack = (WebView) findViewById(R.id.wv_expressTrack);

        Intent intent = getIntent();
        htmlStr = intent.getStringExtra("htmlStr");

        // 设置WebView属性，不加载网络图片
        WebSettings ws = wv_expressTrack.getSettings();
        // Network images are blocked, so the tracking page shows only its text and inline content.
        ws.setBlockNetworkImage(true);
        // The about:blank base URL leaves relative links with no server to resolve against, and
        // the text is treated as UTF-8 HTML.
        wv_expressTrack.loadDataWithBaseURL("about:blank", htmlStr,
                "text/html", "utf-8", null);
    }
}
