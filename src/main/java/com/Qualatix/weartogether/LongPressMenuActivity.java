/*
 * Shows an image and, one second after creation, drops a popup menu of four icon-and-label items
 * below it. Tapping an item closes the menu and toasts its label. Every touch is passed to a
 * GestureDetector before normal dispatch, so a single tap anywhere also closes the menu. onDestroy
 * cancels the pending popup and dismisses a showing one.
 */
package com.Qualatix.weartogether;

import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.Qualatix.weartogether.adapter.MenuPopAdapter;
import com.Qualatix.weartogether.adapter.PopMenuItem;
import com.Qualatix.weartogether.utils.MetricsUtil;

import java.util.ArrayList;

public class LongPressMenuActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Parallel to mTextList by index; mTextList must have at least as many entries, or the loop in
     * onCreate throws ArrayIndexOutOfBoundsException.
     */
    private int[] mIconList = new int[]{R.drawable.icon_mark,R.drawable.icon_fabulous,R.drawable.icon_ugly,R.drawable.icon_depreciate};
    private String[] mTextList = new String[] {"刷新","搜索","关于","退出"};
    /**
     * Filled once in onCreate; its order is the list order, so a ListView position indexes it
     * directly.
     */
    private ArrayList<PopMenuItem> mTitleList = new ArrayList<PopMenuItem>();
    private GestureDetector mGesture;
    private ImageView iv_menuImg;

    private PopupWindow popupWindow;
    /**
     * Created with the activity on the main thread, so the delayed popup runs there.
     */
    private Handler handler = new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; requesting a window feature after content is set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.longpress_menu_activity);

        iv_menuImg = (ImageView) findViewById(R.id.iv_menuImg);

        mGesture = new GestureDetector(this, mGestureListener);
        for(int i=0;i<mIconList.length;i++) {
            mTitleList.add(new PopMenuItem(mIconList[i], mTextList[i]));
        }

        // 延时1秒后在图片下方弹出菜单
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                View view = LayoutInflater.from(LongPressMenuActivity.this).inflate(R.layout.menu_pop,null);
                ListView lv_menu_pop = (ListView) view.findViewById(R.id.lv_menu_pop);
                MenuPopAdapter adapter = new MenuPopAdapter(LongPressMenuActivity.this, mTitleList);
                lv_menu_pop.setAdapter(adapter);
                lv_menu_pop.setOnItemClickListener(LongPressMenuActivity.this);
                // The width comes from MetricsUtil and the height wraps the list.
                popupWindow = new PopupWindow(view, MetricsUtil.getPopWidth(LongPressMenuActivity.this), WindowManager.LayoutParams.WRAP_CONTENT);
                // A non-focusable popup leaves key events such as Back with the activity.
                popupWindow.setFocusable(false);
                // Anchored under the image, shifted 10 pixels to the right.
                popupWindow.showAsDropDown(iv_menuImg, 10, 0);
            }
        },1000);
    }

    /** A menu not yet shown is not shown on the closed window, and one showing is closed with it. */
    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        closePopWindow();
        super.onDestroy();
    }



    /**
     * Does nothing when no menu exists or it is not showing; once dismissed the field is nulled,
     * so later calls do nothing.
     */
    private void closePopWindow() {
        if(popupWindow!=null&&popupWindow.isShowing()){
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        closePopWindow();
        // The adapter was built on mTitleList, so the clicked position is its index there.
        PopMenuItem item = mTitleList.get(position);
        Toast.makeText(LongPressMenuActivity.this, "您点击的菜单名称是"+item.text, Toast.LENGTH_LONG).show();
    }

    /**
     * Only onSingleTapUp acts. The false returns do not stop detection, because dispatchTouchEvent
     * feeds every event to the detector and ignores its result.
     */
    private android.view.GestureDetector.OnGestureListener mGestureListener = new android.view.GestureDetector.OnGestureListener() {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            //单击时关闭菜单
            closePopWindow();
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,  float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector only watches the event; super still dispatches it, so the views under it
        // keep receiving touches.
        mGesture.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}
