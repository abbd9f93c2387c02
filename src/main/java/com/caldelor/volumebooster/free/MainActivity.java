/*
 * Hosts the main screen: it wires a four-page ViewPager to an icon tab strip, starts ServiceLove
 * once the view is set up, and on back press either closes at once or first shows a rating dialog.
 */
package com.caldelor.volumebooster.free;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.caldelor.volumebooster.free.adapter.AdapterViewPager;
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
        PagerSlidingTabStrip tabsStrip =findViewById(R.id.tabs);
        // A zero indicator height hides the strip's underline, so the selected tab is shown only
        // by the icon swap in AdapterViewPager.
        tabsStrip.setIndicatorHeight(0);
        ViewPager pager =findViewById(R.id.pager);
        AdapterViewPager adapterViewPager = new AdapterViewPager(this, getSupportFragmentManager());
        pager.setAdapter(adapterViewPager);
        // The adapter is set on the pager first because the strip builds its tabs from the pager's
        // adapter.
        tabsStrip.setViewPager(pager);

    }

    @Override
    public void onBackPressed() {
        DialogRate dialogRate = new DialogRate(this, new DialogRate.DialogCallBack() {
            @Override
            public void callBack() {
                finish();
            }
        });
        // If checkRated returns true the activity closes at once; otherwise the dialog is shown
        // and its callback is what finishes the activity.
        if (dialogRate.checkRated()){
            finish();
        }else {
            dialogRate.show();
        }


    }
}
