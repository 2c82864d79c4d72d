/*
 * Shows a three-page swipeable introduction and then leaves for LoginActivity_V2. init inflates
 * each page layout, hooks its close button and stores the views in viewList, and the inner adapter
 * serves those same views to the ViewPager. Every close button starts the login screen and
 * finishes this activity, so the guide is not left on the back stack.
 */
package com.elrovo.supertruck.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.elrovo.supertruck.R;

import java.util.ArrayList;
import java.util.List;

public class SuperGuideActivity extends Activity {
    ViewPager viewpager;
    List<View> viewList;
    ImageView btn_pager_close1,btn_pager_close2,btn_pager_close3,btn_pager_close4;
    Button btn_go;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, because Android rejects window
        // features once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.indicator);
        mContext = this;
        init();
    }

    /**
     * viewList must be filled before setAdapter, because the adapter reads its size and items
     * straight from that field.
     */
    void init() {
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        // Pages are inflated without a parent; the pager attaches them itself in instantiateItem.
        View view1 = getLayoutInflater().inflate(R.layout.pager_1, null);
        View view2 = getLayoutInflater().inflate(R.layout.pager_2, null);
        View view3 = getLayoutInflater().inflate(R.layout.pager_3, null);
        btn_pager_close1 = (ImageView) view1.findViewById(R.id.btn_pager_close);
        btn_pager_close2 = (ImageView) view2.findViewById(R.id.btn_pager_close);
        btn_pager_close3 = (ImageView) view3.findViewById(R.id.btn_pager_close);

        // Each close button opens the login screen and then calls finish, so pressing back from
        // login does not return to the guide.
        btn_pager_close1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivity_V2.launch(SuperGuideActivity.this);
                finish();
            }
        });
        btn_pager_close2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivity_V2.launch(SuperGuideActivity.this);
                finish();
            }
        });
        btn_pager_close3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivity_V2.launch(SuperGuideActivity.this);
                finish();
            }
        });

        viewList = new ArrayList<View>();
        viewList.add(view1);
        viewList.add(view2);
        viewList.add(view3);

        viewpager.setAdapter(new MyPagerAdaper());
    }

    /**
     * Serves the prebuilt views in viewList one per position, so the page count equals the list
     * size.
     */
    class MyPagerAdaper extends PagerAdapter {
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Identity comparison works because instantiateItem returns the page view itself as
            // the page key.
            return arg0 == arg1;
        }

        public int getCount() {
            return viewList.size();
        }

        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is only detached from the pager; it stays in viewList, so scrolling back
            // re-adds the same instance.
            container.removeView(viewList.get(position));
        }

        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        public Object instantiateItem(ViewGroup container, final int position) {
            container.addView(viewList.get(position));

            if (position == 3) {
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);

                // 获取屏幕的高
                final int heightPixels = dm.heightPixels;
                // Touches whose y is below the middle of the screen open login and finish, e.g. y
                // > 960 on a 1920-pixel-high display; returning false lets the view still handle
                // the event.
                viewList.get(position ).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getY() > heightPixels / 2) {
                            Intent intent = new Intent(mContext, LoginActivity_V2.class);
                            startActivity(intent);
                            finish();
                        }
                        return false;
                    }
                });
            }

            return viewList.get(position);
        }
    }
}
