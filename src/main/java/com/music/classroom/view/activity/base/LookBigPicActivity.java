/*
 * Opens on the chosen picture. onCreate hands the URL list to a ViewPager whose adapter makes one
 * ImageView per page and fills it through Glide. The page-change listener keeps the counter in
 * step while the user swipes. Each page's image closes the screen on tap. The adapter's pages are
 * destroyed and rebuilt as the user swipes.
 */
package com.music.classroom.view.activity.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.music.classroom.R;
import com.music.classroom.utils.NoDoubleClickListener;

import java.util.ArrayList;

/**
 * Shows pictures full screen, one page each, starting at the given one: extras "uri" (the
 * pictures' URLs, ArrayList<String>) and "pos" (the index to open at, default 0). A tap on a
 * picture closes the screen.
 */
public class LookBigPicActivity extends BaseActivity {

    private ViewPager viewPager;
    private TextView tvIndicator;
    private ArrayList<String> uriList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_big_pic);
        uriList = getIntent().getStringArrayListExtra("uri");
        int pos = getIntent().getIntExtra("pos", 0);
        viewPager = findViewById(R.id.viewPager);
        tvIndicator = findViewById(R.id.tvIndicator);
        // The adapter must be set before setCurrentItem, or there are no pages to move to.
        viewPager.setAdapter(new BigPicAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        // ViewPager clamps pos to the adapter's range before showing a page.
        viewPager.setCurrentItem(pos);
        // setCurrentItem reports a selection only when the page actually changes. Opening at 0
        // would leave the counter unset without this direct call.
        showIndicator(pos);
    }

    /** "2/5" under the pictures; hidden for a single picture. */
    private void showIndicator(int position) {
        // Visibility is set on every call from the list size, so a one-picture list never shows
        // "1/1".
        tvIndicator.setVisibility(uriList.size() > 1 ? View.VISIBLE : View.GONE);
        // position is zero-based: page 1 of 5 reads "2/5".
        tvIndicator.setText((position + 1) + "/" + uriList.size());
    }

    private class BigPicAdapter extends PagerAdapter {

        /**
         * One option set is shared by every page. The placeholder stays up while an image loads
         * and is shown again if loading fails.
         */
        private final RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.zhanweitu)
                .error(R.mipmap.zhanweitu)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        @Override
        public int getCount() {
            return uriList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A fresh view is made for each page. The ViewPager calls destroyItem for pages it
            // drops, so only pages near the current one are kept.
            ImageView imageView = new ImageView(LookBigPicActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Glide.with(LookBigPicActivity.this).load(uriList.get(position)).apply(options).into(imageView);
            imageView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    finish();
                }
            });
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The view itself is returned as the page's key object, which is why isViewFromObject
            // can compare by identity.
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
