/*
 * Shows a three-page swipe guide and leads to MainActivity. When the preference flag isfirst is
 * true, onCreate starts MainActivity and finishes. The guide builds image pages loaded from the
 * network, an adapter over them and one clickable indicator per page. Selecting a page marks its
 * indicator and shows the enter button only on the last page. Tapping that button sets isfirst
 * and, once the commit succeeds, opens MainActivity.
 */
package com.telmelor.base.app.main.index;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.zackratos.ultimatebar.UltimateBar;
import com.telmelor.base.R;
import com.telmelor.base.lib.base.mvpbase.BaseActivity;
import com.telmelor.base.lib.base.util.ImageLoadUtil;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends BaseActivity{

    private Context context=this;
    private ViewPager viewPager;
    private TextView enterButton;
    private List<ImageView> pages=new ArrayList<>();
    private ImageView[] indicators = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        UltimateBar.newTransparentBuilder().applyNav(true).build(this).apply();
        // isfirst defaults to false, so a fresh install shows the guide.
        if(preferences.getBoolean("isfirst",false)){
            startActivity(new Intent(context,MainActivity.class));
            finish();
        }
        initViews();
        // setupPages fills pages before setupIndicators sizes the indicator array from that list.
        setupPages();
        setupIndicators();


    }

    class GuidePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so identity is enough to match a view
            // to its item.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pages.get(position));
            return pages.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages stay in the list and are only detached, so swiping back reuses the already
            // loaded image view.
            container.removeView(pages.get(position));
        }
    }
    /**
     * 设置引导页
     */
    private void setupPages() {
        // Three pages, each an image numbered 1 to 3 in its remote path, stretched to fill the
        // page.
        for (int i = 0; i < 3; i++) {
            ImageView view = new ImageView(context);
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageLoadUtil.load(context,view,"http://app.example/appcustom/resources/images/ydt"+(i+1)+"/720x1280.png");
            pages.add(view);
        }
        viewPager.setAdapter(new GuidePagerAdapter());
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Re-enables every indicator, then disables the selected one. On the last page
                // (index 2 of 3) the enter button appears, and on the others it is hidden.
                for (int i = 0; i < indicators.length; i++) {
                    indicators[i].setEnabled(true);
                }
                indicators[position].setEnabled(false);
                if (position == indicators.length - 1) {
                    enterButton.setVisibility(View.VISIBLE);
                } else {
                    enterButton.setVisibility(View.GONE);
                }
            }
        });
    }
    /**
     * 设置指示器
     */
    private void setupIndicators() {
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.activity_welcome_linearLayout);
        // One indicator per page, each 30 by 30 px and tagged with its index, so a tap moves the
        // pager to that page.
        indicators = new ImageView[pages.size()];
        for (int i = 0; i < indicators.length; i++) {
            ImageView view = new ImageView(context);
            view.setLayoutParams(new ActionBar.LayoutParams(30, 30));
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            view.setMinimumWidth(10);
            view.setBackgroundResource(R.drawable.welcom_icon_selecter);
            indicators[i] = view;
            linearLayout.addView(view);
            view.setTag(i);
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 切换screen.
                    int position = (Integer) v.getTag();
                    viewPager.setCurrentItem(position);
                }
            });
        }
        // The first page is shown at start without onPageSelected firing, so its indicator is
        // disabled here by hand.
        indicators[0].setEnabled(false);
    }
    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.activity_welcome_viewpager);
        enterButton = (TextView) findViewById(R.id.activity_welcome_tv_enter);
        enterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.putBoolean("isfirst",true);
                // commit writes synchronously and returns whether it succeeded; on failure the
                // user stays on the guide and can tap again.
                if (editor.commit()) {
                    Intent intent = new Intent(context,MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }
}
