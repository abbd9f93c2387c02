/*
 * Hosts the main screen: a four-page ViewPager with an icon tab strip, and it starts ServiceLove
 * once the screen is created. On back press it asks DialogRate whether the user has already rated.
 * If so, the activity finishes at once; otherwise the rating dialog is shown, and its callback
 * finishes the activity.
 */
package com.caldelor.volume.booster;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.caldelor.volume.booster.adapter.AdapterViewPager;
import com.caldelor.volumebooster.free.dialog.DialogRate;
import com.astuetz.PagerSlidingTabStrip;
import com.hn.home_lib.service.ServiceLove;

public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initView();
        startService(new Intent(this, ServiceLove.class));
    }

    private void initView() {
        PagerSlidingTabStrip tabStrip = findViewById(R.id.tabs);
        // A zero indicator height hides the strip's underline, so the selected tab is marked only
        // by the adapter swapping its icon.
        tabStrip.setIndicatorHeight(0);
        ViewPager viewPager = findViewById(R.id.pager);
        viewPager.setAdapter(new AdapterViewPager(this, getSupportFragmentManager()));
        // The pager must already have its adapter here, because the strip builds its tabs from
        // that adapter.
        tabStrip.setViewPager(viewPager);
    }

    @Override
    public void onBackPressed() {
        DialogRate dialogRate = new DialogRate(this, new DialogRate.DialogCallBack() {
            @Override
            public void callBack() {
                MainActivity.this.finish();
            }
        });
        if (dialogRate.checkRated()) {
            finish();
        } else {
            dialogRate.show();
        }
    }
}
