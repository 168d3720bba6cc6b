/*
 * Shows a list of picture URLs from the starting intent in a swipeable pager over a black
 * background, with a page counter near the bottom edge. The adapter makes one ZoomPage for each
 * position and has ImageLoadHelper load that position's URL into the page's ImageView. Page
 * changes update the counter through showIndex. Each ZoomPage turns touches into scale and
 * translation on its own picture: zoomTo limits the scale and then calls moveTo, so the offset is
 * limited again for the new scale.
 */
package com.melmelin.xsj_users.zoomphoto;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmelin.xsj_users.helper.ImageLoadHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen preview of pictures, started by ImageZoomHelper with the extras "data" (a
 * List<ImageInfo>) and "index" (the picture shown first). Swipe between pictures, pinch or
 * double-tap to zoom, drag a zoomed picture to move it, tap to close.
 */
public class PreviewImage extends Activity {

    /**
     * Starts empty, so a missing or non-list "data" extra gives a pager with no pages and a blank
     * counter instead of a null list.
     */
    private List<ImageInfo> images = new ArrayList<ImageInfo>();
    private TextView tvIndex;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Object data = getIntent().getSerializableExtra("data");
        if (data instanceof List) {
            images = (List<ImageInfo>) data;
        }
        int index = getIntent().getIntExtra("index", 0);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager viewPager = new ViewPager(this);
        root.addView(viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tvIndex = new TextView(this);
        tvIndex.setTextColor(Color.WHITE);
        tvIndex.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        FrameLayout.LayoutParams indexParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // Converts 24 dp to pixels; at density 2.0 the counter sits 48 px above the bottom.
        indexParams.bottomMargin = (int) (24 * getResources().getDisplayMetrics().density);
        root.addView(tvIndex, indexParams);
        setContentView(root);

        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page view is its own key object, as instantiateItem returns the page
                // itself.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A new page is built each time the pager asks, so a page's zoom is lost once the
                // pager destroys it and builds it again.
                ZoomPage page = new ZoomPage(PreviewImage.this);
                ImageLoadHelper.loadNormal(PreviewImage.this, images.get(position).url, page.image);
                container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // An out-of-range index is ignored and the pager stays on the first picture; false skips
        // the scroll animation.
        if (index >= 0 && index < images.size()) {
            viewPager.setCurrentItem(index, false);
        }
        // Sets the counter for the first page shown, which also covers index 0, where no page
        // change occurs.
        showIndex(viewPager.getCurrentItem());
    }

    /**
     * Position is zero-based, so position 1 of 5 pictures shows "2/5".
     */
    private void showIndex(int position) {
        // "2/5"; nothing for a single picture.
        tvIndex.setText(images.size() > 1 ? (position + 1) + "/" + images.size() : "");
    }

    /**
     * A page holding one picture that fits the screen and can be zoomed up to MAX_SCALE. The
     * page itself stays still and reads the touches; only the picture inside is scaled and moved.
     * While the picture is zoomed the page keeps the touches, so the pager swipes only at normal
     * size.
     */
    private class ZoomPage extends FrameLayout {

        /**
         * Scale stays between 1 (the picture fitted to the page) and this value.
         */
        private static final float MAX_SCALE = 4f;
        private final ImageView image;
        private final ScaleGestureDetector scaleDetector;
        private final GestureDetector gestureDetector;

        ZoomPage(Context context) {
            super(context);
            image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    // The pinch factor is relative to the last event, so it multiplies the current
                    // scale: 2.0 × 1.1 gives 2.2, which zoomTo then limits.
                    zoomTo(image.getScaleX() * detector.getScaleFactor());
                    return true;
                }
            });
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    finish();
                    return true;
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    // Toggles: any zoom above 1 returns to fitted size, otherwise it jumps to 2×.
                    zoomTo(image.getScaleX() > 1f ? 1f : 2f);
                    return true;
                }

                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                    if (image.getScaleX() > 1f) {
                        moveTo(image.getTranslationX() - dx, image.getTranslationY() - dy);
                    }
                    return true;
                }
            });
        }

        private void zoomTo(float scale) {
            // After the scale is limited, moveTo runs with the current offset, because a smaller
            // scale allows less offset. Going from 4× to 1× gives a limit of 0, which puts the
            // picture back in the centre.
            scale = Math.max(1f, Math.min(scale, MAX_SCALE));
            image.setScaleX(scale);
            image.setScaleY(scale);
            moveTo(image.getTranslationX(), image.getTranslationY());
        }

        /**
         * Moves the zoomed picture, but never so far that its edge comes inside the page's edge.
         */
        private void moveTo(float x, float y) {
            // The picture fills the page and scales about its centre, so each side overhangs by
            // half the growth. For a width of 1000 at scale 2, the limit is 1000 × 1 / 2 = 500.
            float maxX = getWidth() * (image.getScaleX() - 1) / 2;
            float maxY = getHeight() * (image.getScaleY() - 1) / 2;
            image.setTranslationX(Math.max(-maxX, Math.min(x, maxX)));
            image.setTranslationY(Math.max(-maxY, Math.min(y, maxY)));
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Both detectors see every event so a pinch, a tap and a drag can all be recognised.
            // Returning true keeps the rest of the gesture coming to this page after the first
            // touch.
            scaleDetector.onTouchEvent(event);
            gestureDetector.onTouchEvent(event);
            // This is worked out again on each event. The pager may take touches for a swipe only
            // at scale 1 with one finger, so a pinch or a drag on a zoomed picture never turns the
            // page.
            getParent().requestDisallowInterceptTouchEvent(image.getScaleX() > 1f || event.getPointerCount() > 1);
            return true;
        }
    }
}
