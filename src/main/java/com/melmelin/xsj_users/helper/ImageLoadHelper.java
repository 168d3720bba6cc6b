package com.melmelin.xsj_users.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.unit.DensityUtil;
import com.melmelin.xsj_users.unit.TextFormat;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Loads network images into ImageViews through Universal Image Loader (set up in
 * XsjApp.initImageLoader), cached in memory and on disk. A path without "http" is taken as
 * relative to WPConfig.kBASEURL. While loading, and when the path is empty or the load fails, the
 * view shows a default picture.
 */
public class ImageLoadHelper {

    private static DisplayImageOptions.Builder options(int defaultRes) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultRes)
                .showImageForEmptyUri(defaultRes)
                .showImageOnFail(defaultRes)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565);
    }

    private static String url(String path) {
        return path == null || path.length() == 0 ? null : TextFormat.imgFormatUrl(path);
    }

    /**
     * The picture as it is, with the default picture img_moren.
     */
    public static void loadNormal(Context context, String path, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url(path), imageView, options(R.drawable.img_moren).build());
    }

    /**
     * The picture as it is, with the given default picture.
     */
    public static void loadBaseNormal(Context context, String path, ImageView imageView, int defaultRes) {
        ImageLoader.getInstance().displayImage(url(path), imageView, options(defaultRes).build());
    }

    /**
     * The picture across the view's full width; the view's height is set to keep the picture's
     * proportions.
     */
    public static void loadWidthNormal(Context context, String path, final ImageView imageView) {
        ImageLoader.getInstance().displayImage(url(path), imageView, options(R.drawable.img_moren).build(),
                new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, final Bitmap bitmap) {
                        if (bitmap == null || bitmap.getWidth() == 0) {
                            return;
                        }
                        // The width is known only after layout, so wait for it when needed.
                        imageView.post(new Runnable() {
                            @Override
                            public void run() {
                                int width = imageView.getWidth();
                                if (width == 0) {
                                    final Runnable retry = this;
                                    imageView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                                        @Override
                                        public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
                                            if (right - left == 0) {
                                                return;
                                            }
                                            v.removeOnLayoutChangeListener(this);
                                            v.post(retry);
                                        }
                                    });
                                    return;
                                }
                                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                                params.height = width * bitmap.getHeight() / bitmap.getWidth();
                                imageView.setLayoutParams(params);
                                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                            }
                        });
                    }
                });
    }

    /**
     * The picture cut to a circle (head portraits, round icons), with the default picture
     * img_moren.
     */
    public static void loadRadius(Context context, String path, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url(path), imageView,
                options(R.drawable.img_moren).displayer(new CircleBitmapDisplayer()).build());
    }

    /**
     * A head portrait cut to a circle, with the default head default_head.
     */
    public static void loadRadiusNew(Context context, String path, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url(path), imageView,
                options(R.mipmap.default_head).displayer(new CircleBitmapDisplayer()).build());
    }

    /**
     * A square thumbnail with rounded corners (5dp), with the default picture image_null.
     */
    public static void loadRadiusSquare(Context context, String path, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url(path), imageView,
                options(R.drawable.image_null).displayer(new RoundedBitmapDisplayer(DensityUtil.dip2px(context, 5))).build());
    }
}
