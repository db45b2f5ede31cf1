/*
 * Shows the image paths from the "list" extra in a swipeable pager, starting at the "current"
 * index (default 0). A "position/total" label is kept in step with the selected page.
 */
package com.solneza.daxiangapp.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.adapter.PhotoPagerAdapter;

import com.solneza.daxiangapp.R;
import com.solneza.daxiangapp.widget.HackyViewPager;
import com.gyf.immersionbar.ImmersionBar;

import java.util.List;

public class PrepicActivity extends Activity
{
    public HackyViewPager viewPager;
    public TextView indexText;
    public List<String> paths;
    public int currentIndex;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prepic);
        // titleBar(R.id.ll_title) lets ImmersionBar adjust that view for the status bar.
        ImmersionBar.with(this)
                .statusBarDarkFont(true)//状态栏字体是深色，不写默认为亮色
                .titleBar(R.id.ll_title)
                .init();

        viewPager = (HackyViewPager) this.findViewById(R.id.plant_droppic_vp);
        indexText = (TextView) findViewById(R.id.pic_index);
        paths = (List<String>) getIntent().getSerializableExtra("list");
        currentIndex = getIntent().getIntExtra("current", 0);
        PhotoPagerAdapter viewPagerAdapter=new PhotoPagerAdapter(PrepicActivity.this, paths);
        viewPager.setAdapter(viewPagerAdapter);
        // Initial label is 1-based; this and the adapter assume the "list" extra is present.
        indexText.setText((currentIndex+1) + "/" + paths.size());
        viewPager.setCurrentItem(currentIndex);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // The label update is posted to the main-thread queue, so it runs after the
                // current page-selection dispatch returns.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        // For a middle page i this gives i+1. For the last page, (i+1) % size is
                        // 0, so the next line substitutes size. Example: size 4, i 3 gives 0,
                        // which becomes 4 for "4/4".
                        int index = (i + 1)%paths.size();
                        if(index==0) //余数为0表示最后一页
                            index = paths.size();
                        indexText.setText(index + "/" + paths.size());
                    }
                });
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }
}
