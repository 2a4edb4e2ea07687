/*
 * Hosts the app's screens as four pages of a ViewPager inflated from activity_main; the adapter
 * builds each page's fragment from its position when the pager asks for it.
 */
package com.welmerio.mycaller;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.welmerio.mycaller.fragment.MyCallerFirstFragment;
import com.welmerio.mycaller.fragment.MyCallerFragment;
import com.welmerio.mycaller.fragment.MyCallerSecondFragment;
import com.welmerio.mycaller.fragment.MyCallerThirdFragment;

/**
 * The launcher: the four screens as swipeable pages, with R.id.container above them for the
 * fragments that Utilities shows over the pages.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        // The pages and the fragments Utilities places in R.id.container share this activity's
        // support fragment manager.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return new MyCallerFragment();
                    case 1:
                        return new MyCallerFirstFragment();
                    case 2:
                        return new MyCallerSecondFragment();
                    // getCount keeps positions in 0..3, so this branch serves position 3 only.
                    default:
                        return new MyCallerThirdFragment();
                }
            }

            @Override
            public int getCount() {
                // Has to match the switch: a larger count without a new case would repeat
                // MyCallerThirdFragment on every extra page.
                return 4;
            }
        });
    }
}
