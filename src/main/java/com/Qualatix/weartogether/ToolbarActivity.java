/*
 * Base activity that places every subclass layout inside a shared frame holding a toolbar.
 * onCreate inflates that frame and finds the toolbar and the content area. The overridden
 * setContentView methods then put the subclass layout into the content area instead of replacing
 * the whole window. Subclasses therefore have to call super.onCreate before their own
 * setContentView.
 */
package com.Qualatix.weartogether;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.Qualatix.weartogether.view.ToolBarView;

public class ToolbarActivity extends BaseActivity {

    protected LayoutInflater inflater;
    protected FrameLayout flContent;
    public ToolBarView mToolBar;

        @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls the superclass version directly, because this class's override would try to add to
        // a content area that doesn't exist yet.
        super.setContentView(R.layout.activity_toolbar_frame);
        flContent = (FrameLayout) findViewById(R.id.flContent);
        mToolBar = (ToolBarView) findViewById(R.id.mToolBar);
        mToolBar.initHeaderStyle(ToolBarView.ToolStyle.STANDARD_TITLE);

    }

    @Override
    public void setContentView(int layoutResID) {
        inflater = LayoutInflater.from(this);
        View view = inflater.inflate(layoutResID, null);
        // Clearing first means a second call replaces the earlier layout instead of stacking on
        // top of it.
        flContent.removeAllViews();
        flContent.addView(view);
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, null);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        flContent.removeAllViews();
        // The params argument is not applied, so the view is added with the frame's default layout
        // params.
        flContent.addView(view);
    }

    public void setFinishLeftClick() {
        mToolBar.setOnClickLeft(new ToolBarView.OnClickHeaderListener() {
            @Override
            public void onHeaderItemClick(View view) {
                ToolbarActivity.this.finish();
            }
        });
    }
}
