/*
 * Shows the image URLs passed in the "datas" extra as a full-screen swipeable pager, with a row of
 * dots marking the current page. initPager builds one ImageView and one dot per URL and hands the
 * images to the adapter. It also installs MyOnPageChangeListener, which moves the focused dot as
 * pages change. Several hardware keys are consumed so they do nothing on this screen.
 */
package com.Qualatix.weartogether;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.Qualatix.weartogether.adapter.MyViewpagerADProductDetailFullAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailsFullScreenActivity extends BaseActivity {
    private AutoScrollViewPager vPager = null;
    private List<ImageView> iList = null;
    private List<View> cornerList = null;
    private LinearLayout ll_createview_full;

    /**
     * 当前点位置索引
     */
    private int curIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.productdetails_fullscreen_activity);
        // initPager reads this list's size, so the extra is required.
        ArrayList<String> datas = getIntent().getStringArrayListExtra("datas");

        initPager(datas);
    }

    private void initPager(ArrayList<String> uriList) {
        vPager = (AutoScrollViewPager) this
                .findViewById(R.id.viewPager_productdetails_fullscreen);
        ll_createview_full = (LinearLayout) this
                .findViewById(R.id.ll_createview_full);

        // The null checks build the image and dot views once; a later call reuses them and adds no
        // more dots to the layout.
        if (iList == null) {
            iList = new ArrayList<ImageView>();
            for (int i = 0; i < uriList.size(); i++) {
                ImageView iv = new ImageView(this);
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .showImageOnLoading(R.drawable.img_default)
                        .showImageOnFail(R.drawable.img_default)
                        .showImageForEmptyUri(R.drawable.img_default)
                        .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                        .bitmapConfig(Bitmap.Config.RGB_565).build();
                // Loading is asynchronous: each view shows img_default until its image arrives,
                // and also for a failed or empty URI; loaded bitmaps are cached in memory and on
                // disk.
                ImageLoader.getInstance().displayImage(uriList.get(i), iv,
                        options);
                iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                iList.add(iv);
            }

        }
        if (cornerList == null) {
            // 添加小点
            cornerList = new ArrayList<View>();
            for (int i = 0; i < uriList.size(); i++) {
                // 这是往广告上添加的小点
                View view = new View(ProductDetailsFullScreenActivity.this);
                // Dots are 15 by 15 pixels with 5 pixel margins on each side, since these
                // LayoutParams take raw pixels.
                view.setLayoutParams(new LinearLayout.LayoutParams(15, 15));
                view.setBackgroundResource(R.drawable.dot_normal_full);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view
                        .getLayoutParams();
                params.leftMargin = 5;
                params.rightMargin = 5;
                // The first dot starts focused, which matches oldPosition 0 in the listener.
                if (i == 0) {
                    // 这是初始化时 第一个小点的颜色
                    view.setBackgroundResource(R.drawable.dot_focused);
                }

                view.setLayoutParams(params);
                // 这是把小点加到layout
                ll_createview_full.addView(view);
                cornerList.add(view);
            }
        }
        // The adapter gets the page count and the prebuilt image views; dot i corresponds to page
        // i.
        vPager.setAdapter(new MyViewpagerADProductDetailFullAdapter(uriList
                .size(), iList, this));
        vPager.setOnPageChangeListener(new MyOnPageChangeListener());
        vPager.setBorderAnimation(true);
        // Stretches the pager's scroll animation to five times its default duration.
        vPager.setAutoScrollDurationFactor(5.0);
    }

    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Last selected page, so only its dot is reset; for example, going from page 0 to page 2
         * resets dot 0, focuses dot 2 and stores 2.
         */
        private int oldPosition = 0;

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            curIndex = position;
            cornerList.get(oldPosition).setBackgroundResource(
                    R.drawable.dot_normal_full);
            cornerList.get(curIndex).setBackgroundResource(
                    R.drawable.dot_focused);
            oldPosition = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true marks these keys as handled, so default actions such as back closing the
        // screen do not run; all other keys go to super.
        switch (keyCode) {
            case KeyEvent.KEYCODE_HOME:
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_CALL:
            case KeyEvent.KEYCODE_STAR:
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_SYM:
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }
}
