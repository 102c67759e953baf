/*
 * Callback contract that receives a MyScrollView's new and previous scroll offsets.
 */
package com.Qualatix.weartogether.engine;

import com.Qualatix.weartogether.view.MyScrollView;

/**
 * 自定义scrollview监听接口
 */
public interface ScrollViewListener {
    void onScrollChanged(MyScrollView scrollView,
                         int x, int y, int oldx, int oldy);

}
