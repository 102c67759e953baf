/*
 * Form for a new second-hand listing with three selectable rows. Tapping a row builds a fresh list
 * of options and opens a PickerViewAlertDialog on it. That dialog is given a PickerViewHdlBack
 * bound to the row's TextView, and the value it sends back is written into that view. Each of the
 * three rows is offered the same options array.
 */
package com.Qualatix.weartogether;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Qualatix.weartogether.utils.PickerViewAlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 新发布
 */
public class IssueSecondhandActivity extends ToolbarActivity implements View.OnClickListener {

    private RelativeLayout rl_classification,rl_oldOrNew,rl_occasion;
    private TextView tv_classificationName,tv_oldOrNew,tv_occasion;

    /**
     * Six category names, copied into a new list on each tap.
     */
    private String[] options = new String[]{"吊坠","戒指","项链","耳环","手镯","手链"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.issuesecondhand_activity);
        mToolBar.setDefaultToolbar("返回","新发布",null);
        setFinishLeftClick();
        rl_classification = (RelativeLayout) findViewById(R.id.rl_classification);
        rl_oldOrNew = (RelativeLayout) findViewById(R.id.rl_oldOrNew);
        rl_occasion = (RelativeLayout)findViewById(R.id.rl_occasion);
        tv_classificationName = (TextView)findViewById(R.id.tv_classificationName);
        tv_oldOrNew = (TextView)findViewById(R.id.tv_oldOrNew);
        tv_occasion = (TextView)findViewById(R.id.tv_occasion);
        rl_classification.setOnClickListener(this);
        rl_oldOrNew.setOnClickListener(this);
        rl_occasion.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.rl_classification :
                // A new list per tap, so every dialog gets its own copy of the options.
                List<String> data = new ArrayList<>();
                for (int i=0;i<options.length;i++) {
                    data.add(options[i]);
                }
                PickerViewAlertDialog pickerViewAlertDialog = new PickerViewAlertDialog(IssueSecondhandActivity.this,data,new PickerViewHdlBack(tv_classificationName));
                pickerViewAlertDialog.show();
                break;
            case R.id.rl_oldOrNew:
                // Declared in the first case, data is in scope for the whole switch block, so the
                // later cases assign it; declaring it again there would not compile.
                data = new ArrayList<>();
                for (int i=0;i<options.length;i++) {
                    data.add(options[i]);
                }
                pickerViewAlertDialog = new PickerViewAlertDialog(IssueSecondhandActivity.this,data,new PickerViewHdlBack(tv_oldOrNew));
                pickerViewAlertDialog.show();
                break;
            case R.id.rl_occasion:
                data = new ArrayList<>();
                for (int i=0;i<options.length;i++) {
                    data.add(options[i]);
                }
                pickerViewAlertDialog = new PickerViewAlertDialog(IssueSecondhandActivity.this,data,new PickerViewHdlBack(tv_occasion));
                pickerViewAlertDialog.show();
        }
    }

    /**
     * One Handler per row, bound to that row's TextView. The dialog reports the choice by sending
     * it a Message whose data Bundle holds "selectValue". It is created on the main thread, so
     * handleMessage runs there and may change the view.
     */
    private class PickerViewHdlBack extends Handler {
        private TextView textView;

        public PickerViewHdlBack(TextView textView) {
            this.textView = textView;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bdl = msg.getData();
            // A Bundle without "selectValue" gives null, which leaves the row's text empty.
            textView.setText(bdl.getString("selectValue"));
        }
    }
}
