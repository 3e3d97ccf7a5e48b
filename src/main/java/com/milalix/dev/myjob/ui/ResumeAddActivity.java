/*
 * Screen that only sets its header title and closes when the header back area is tapped.
 */
package com.milalix.dev.myjob.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.ui.base.BaseSwipeBackActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_resume_add)
public class ResumeAddActivity extends BaseSwipeBackActivity {

    @ViewInject(R.id.header_center_tv)
    private TextView headerTitle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is a literal string here, not one read from resources.
        headerTitle.setText("添加简历");
    }

    /**
     * 添加点击事件
     * @param v
     */
    @Event(R.id.header_goback_ll)
    private void onClickListener(View v){
        // Only the back area is bound by the annotation, so the switch has a single case, which
        // finishes the activity.
        switch (v.getId()) {
            case R.id.header_goback_ll:
                finish();
                break;
        }
    }
}
