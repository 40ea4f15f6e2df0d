/*
 * ViewPager that takes a small interface giving a page count, a photo URI for each position and a
 * tap callback, and wraps it in an inner PagerAdapter. Each page is a new PhotoDraweeView that
 * shows the URI for its position and reports taps back with that position.
 */
package com.dalnelix.lib.view;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.dalnelix.lib.view.photodraweeview.OnViewTapListener;

public class DraweePhotoViewPager extends FixedTouchViewPager {

    private DraweePhotoPagerAdapter mAdapter;

    public DraweePhotoViewPager(Context context) {
        super(context);
    }

    public DraweePhotoViewPager(Context context,AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(DraweePhotoPagerAdapter adapter){
        this.mAdapter = adapter;
        // A null interface clears the pager's adapter instead of wrapping null.
        setAdapter(mAdapter == null ? null : new Adapter());
    }

    private class Adapter extends PagerAdapter{

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page view itself is the key object that instantiateItem returns.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View)object);
        }

        @Override
        public View instantiateItem(ViewGroup viewGroup,final int position) {
            PhotoDraweeView photoDraweeView = new PhotoDraweeView(viewGroup.getContext());
            photoDraweeView.displayImage(mAdapter.getPhotoUri(position));

            photoDraweeView.setOnViewTapListener(new OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    // position is captured for each page, so each tap reports the page it came
                    // from.
                    mAdapter.onTap(position);
                }
            });

            viewGroup.addView(photoDraweeView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            return photoDraweeView;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page, so changed
            // URIs are loaded again.
            return POSITION_NONE;
        }
    }

    public interface DraweePhotoPagerAdapter{

        public void onTap(int position);

        public int getCount();

        public Uri getPhotoUri(int position);
    }
}
