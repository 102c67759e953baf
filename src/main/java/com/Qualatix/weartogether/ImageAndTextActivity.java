/*
 * Shows a topic page in a WebView under a loading animation, and lets the user share the topic.
 * The intent extras give the title, the page address, the guid, the content and the thumbnail. The
 * title goes to the header and the address to the WebView; the other three are kept in fields that
 * are read only when the share icon is tapped. The WebView client keeps link navigation inside
 * this view, cancels any load that hits an SSL error, and removes the loading overlay once the
 * page finishes. The back icon closes the screen.
 */
package com.Qualatix.weartogether;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.Qualatix.weartogether.view.GifView;

public class ImageAndTextActivity extends BaseActivity implements View.OnClickListener {

    private WebView webViewImageAndText;
    private RelativeLayout rl_loadingImageAndText;
    private ImageView iv_backImageAndText,iv_shareImageAndText;
    private TextView tv_titleImageAndText;
    private String special_title;

    private GifView gv_loadingImageAndText;

    /**
     * Filled from the "specialThumbContent" extra, not from a field of the same name, and loaded
     * into the WebView; any extra missing from the intent leaves its field null.
     */
    private String ImageAndTextUrl ;
    /**
     * Concatenated into every share link, so a null guid would appear as the text "null" in the
     * query.
     */
    private String special_guid;
    private String special_content ;
    private String special_thumb;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imageandtext_activity);
        webViewImageAndText = (WebView)findViewById(R.id.webViewImageAndText);
        rl_loadingImageAndText = (RelativeLayout)findViewById(R.id.rl_loadingImageAndText);
        gv_loadingImageAndText = (GifView)findViewById(R.id.gv_loadingImageAndText);
        gv_loadingImageAndText.setMovieResource(R.raw.loading);
        iv_backImageAndText = (ImageView)findViewById(R.id.iv_backImageAndText);
        iv_shareImageAndText = (ImageView)findViewById(R.id.iv_shareImageAndText);
        tv_titleImageAndText = (TextView)findViewById(R.id.tv_titleImageAndText);
        iv_backImageAndText.setOnClickListener(this);
        iv_shareImageAndText.setOnClickListener(this);
        Intent intent = getIntent();
        special_title = intent.getStringExtra("special_title");
        ImageAndTextUrl = intent.getStringExtra("specialThumbContent");
        special_guid = intent.getStringExtra("special_guid");
        special_content = intent.getStringExtra("special_content");
        special_thumb = intent.getStringExtra("special_thumb");
        tv_titleImageAndText.setText(special_title);
        //支持javascript
        webViewImageAndText.getSettings().setJavaScriptEnabled(true);
        // Wide viewport together with overview mode lays the page out at its own viewport width
        // and scales it to fit the screen; zoom is turned off so that fit is kept.
        webViewImageAndText.getSettings().setSupportZoom(false);
        webViewImageAndText.getSettings().setUseWideViewPort(true);
        webViewImageAndText.getSettings().setLoadWithOverviewMode(true);
        webViewImageAndText.setWebViewClient(new WebViewClient() {
            @Override// 所有链接跳转会走此方法
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each link the page follows is loaded in this same WebView, so the user stays
                // inside the screen.
                view.loadUrl(url);   //在父页面进行跳转
                return false;
            }
            // The loading overlay is hidden only here, 3000 ms after the page reports it has
            // finished; the wait is posted, so the main thread is not held up.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                rl_loadingImageAndText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rl_loadingImageAndText.setVisibility(View.GONE);
                    }
                }, 3000); //3000ms后

            }
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate problem cancels the request instead of proceeding, so such a
                // page is not displayed.
                handler.cancel();
            }
        });

        // Loaded only after the client is attached, so the first page's finish reaches
        // onPageFinished and the overlay is removed.
        webViewImageAndText.loadUrl(ImageAndTextUrl);
    }
    /**
     * The share link is the colloShare address with special_guid as its query, used as title link,
     * link and site link; the content serves as both text and comment, and the title also serves
     * as the site name.
     */
    private void showShare() {
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题
        oks.setTitle(special_title);
        // titleUrl是标题的网络链接
        oks.setTitleUrl("http://interfaces.example/colloShare?special_guid="+special_guid);
        // text是分享文本
        oks.setText(special_content);
        // imageUrl是图片的网络路径
        oks.setImageUrl(special_thumb);
        // url是分享链接
        oks.setUrl("http://interfaces.example/colloShare?special_guid="+special_guid);
        // comment是我对这条分享的评论
        oks.setComment(special_content);
        // site是分享此内容的网站名称
        oks.setSite(special_title);
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl("http://interfaces.example/colloShare?special_guid="+special_guid);
        // 启动分享GUI
        oks.show(this);
    }
    @Override
    public void onClick(View view) {
        // Clicks from any other view fall through the switch and do nothing.
        switch(view.getId()){
            case R.id.iv_backImageAndText:finish();
                break;
            case R.id.iv_shareImageAndText:showShare();
                break;
        }
    }
}
