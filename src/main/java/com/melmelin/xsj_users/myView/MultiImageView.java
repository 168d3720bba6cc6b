/*
 * Shows a list of ImageModel thumbnails either as one large image or as a grid of rows, and
 * reports taps by list position through OnItemClickListener. The layout depends on the available
 * width, which is not known until the first measure pass. Until then, initView adds only a
 * placeholder View. onMeasure then stores the measured width in the static MAX_WIDTH and calls
 * setList again to build the real rows. Every image view carries its list index as its tag, and
 * one shared click listener reads that tag back.
 */
package com.melmelin.xsj_users.myView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melmelin.xsj_users.helper.ImageLoadHelper;
import com.melmelin.xsj_users.model.ImageModel;
import com.melmelin.xsj_users.unit.DensityUtil;

import java.util.List;

public class MultiImageView extends LinearLayout {
    /**
     * Static, so every instance shares it. Zero means not yet measured. Only the first positive
     * width seen in onMeasure is stored, and later instances skip the measure-driven rebuild.
     */
    public static int MAX_WIDTH = 0;
    /**
     * 照片的Url
     */
    private List<ImageModel> imagesList;
    /**
     * 长度 单位为Pixel
     */
    private int pxOneWidth = DensityUtil.dip2px(getContext(), 100);
    /**
     * 高度 单位为Pixel
     */
    private int pxOneHeight;
    /**
     * 单张图片的布局参数
     */
    private LinearLayout.LayoutParams onePicPara;
    /**
     * 其他图片的布局参数
     */
    private LayoutParams morePara, rowPara;
    /**
     * 动态添加图片中的每张图片的宽高
     */
    private int pxMoreWandH = 0;
    /**
     * 每张图片的间距（上下左右）
     */
    private int pxImagePadding = DensityUtil.dip2px(getContext(), 3);
    /**
     * initView overwrites this for each list: 2 for lists of 2 or 4 images, otherwise 3.
     */
    private int MAX_PER_ROW_COUNT = 3;// 每行显示的最大数量

    private Context mContext;

    /**
     * This constructor uses a 5dp gap. The XML constructor keeps the 3dp field default.
     */
    public MultiImageView(Context context) {
        super(context);
        mContext = context;
        pxOneHeight = DensityUtil.dip2px(mContext, 100);
        pxOneWidth = DensityUtil.dip2px(getContext(), 100);
        pxOneHeight = DensityUtil.dip2px(mContext, 100);
        pxImagePadding = DensityUtil.dip2px(mContext, 5);
    }

    public MultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        pxOneHeight = DensityUtil.dip2px(mContext, 100);
    }
    /**
     * 图片点击的监听
     *
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnItemClickListener mOnItemClickListener;
    /**
     * Reads the position that initView stored as an Integer tag, so every clickable child must
     * carry an Integer tag.
     */
    private android.view.View.OnClickListener mImageViewOnClickListener = new android.view.View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, (int) v.getTag());
            }
        }
    };

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Sizes of 90dp or less are ignored. Larger sizes also reset the gap to 5dp.
     */
    public void setImageViewWith(float with) {
        if (with<=90){
            return;
        }
        pxOneWidth = DensityUtil.dip2px(getContext(), with);
        pxOneHeight = DensityUtil.dip2px(mContext, with);
        pxImagePadding = DensityUtil.dip2px(mContext, 5);
    }
    /**
     * With a known width, the single-image size becomes half of MAX_WIDTH. For example, 720px
     * gives a 360x360 image and grid cells of 720/3.5 minus the gap. Without a known width,
     * initView only adds the placeholder.
     */
    public void setList(List<ImageModel>lists) throws IllegalArgumentException {
        if (lists == null) {
            throw new IllegalArgumentException("imageList is null...");
        }

        imagesList = lists;
        if (MAX_WIDTH > 0) {
            pxMoreWandH = (int) (MAX_WIDTH / 3.5 - pxImagePadding);
            pxOneWidth = MAX_WIDTH/2;
            pxOneHeight = MAX_WIDTH/2;
            initImageLayoutParams();
        }
        initView();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only runs the setup while MAX_WIDTH is unset. setList runs before super.onMeasure, so
        // the rebuilt children are measured in this same pass.
        if (MAX_WIDTH == 0) {
            int width = measureWidth(widthMeasureSpec);
            if (width > 0) {
                MAX_WIDTH = width;
                if (imagesList != null && imagesList.size() > 0) {
                    setList(imagesList);
                }
            }

        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Determines the width of this view
     *
     * @param measureSpec A measureSpec packed into an int
     *
     * @return The width of the view, honoring constraints from measureSpec
     */
    private int measureWidth(int measureSpec) {
        // EXACTLY and AT_MOST return the spec size. UNSPECIFIED gives 0, so MAX_WIDTH stays
        // unset.
        int result = 0;
        // Decode the measurement specifications.
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            // We were told how big to be
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            result = specSize;
        }
        return result;
    }
    /**
     * init images layout params
     */
    private void initImageLayoutParams() {

//		WRAP_CONTENT,代表控件会根据放入图片大小全部显示出来
//		MATCH_PARENT,参数是表示让_View或ViewGroup的宽或高和父类控件的宽高一致
        int wrap = LayoutParams.WRAP_CONTENT;
        int match = LayoutParams.MATCH_PARENT;

        // 只有一张图片的时候
        onePicPara = new LinearLayout.LayoutParams(pxOneWidth, pxOneHeight);
        // Grid cells are square and have the gap on all four sides. rowPara adds the gap below
        // each row.
        morePara = new LayoutParams(pxMoreWandH, pxMoreWandH);
        // 上下左右的间距
        morePara.setMargins(pxImagePadding, pxImagePadding, pxImagePadding, pxImagePadding);
        rowPara = new LinearLayout.LayoutParams(match, wrap);
        rowPara.setMargins(0, 0, 0, pxImagePadding);//每行间隔
    }


    /**
     * 初始化布局
     */
    private void initView() {
        this.setOrientation(LinearLayout.VERTICAL);
        // Clearing first makes a repeated setList replace the images rather than append to them.
        this.removeAllViews();

        if (MAX_WIDTH == 0) {
            // 为了触发onMeasure()来测量MultiImageView的最大宽度
            addView(new View(getContext()));
            return;
        }

        if (imagesList == null || imagesList.size() == 0) {
            return;
        }
        // 只有一张图片的时候
        if (imagesList.size() == 1) {
           for (ImageModel url:imagesList){
            final ImageView imageView = new ImageView(getContext());
            imageView.setId(url.hashCode());
            imageView.setLayoutParams(onePicPara);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setAdjustViewBounds(true);
            imageView.setTag(0);
            ImageLoadHelper.loadRadiusSquare(mContext,url.getImgPathThumbnail(),imageView);
            imageView.setOnClickListener(mImageViewOnClickListener);
            addView(imageView);

        }

        } else {
            int allCount = imagesList.size();
            // Two or four images use a 2-column grid with larger cells. For example, MAX_WIDTH 720
            // with a 10px gap gives 720/3-10 = 230px cells, against 720/3.5-10 = 195px in the
            // 3-column case.
            if (allCount==4 || allCount==2){
               MAX_PER_ROW_COUNT = 2;
               pxMoreWandH = MAX_WIDTH/3-pxImagePadding;
           }else {
               MAX_PER_ROW_COUNT = 3;
               pxMoreWandH = (int) (MAX_WIDTH  / 3.5 - pxImagePadding);
           }
            initImageLayoutParams();
            // Ceiling division. For example, 5 images at 3 per row give 5/3 + 1 = 2 rows, and 6
            // images give exactly 2.
            int rowCount = allCount / MAX_PER_ROW_COUNT + (allCount % MAX_PER_ROW_COUNT > 0 ? 1 : 0);// 行数
            for (int rowCursor = 0; rowCursor < rowCount; rowCursor++) {

                // 每一行
                LinearLayout rowLayout = new LinearLayout(getContext());
                rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                rowLayout.setLayoutParams(rowPara);

                if (rowCursor == 0) {
                    rowLayout.setPadding(0, pxImagePadding, 0, 0);
                }

                // Only the last row can be short. With 5 images, rows hold 3 and then 5%3 = 2.
                // With 6 images, the remainder is 0, so the last row holds the full 3.
                int columnCount = allCount % MAX_PER_ROW_COUNT == 0 ? MAX_PER_ROW_COUNT : allCount%MAX_PER_ROW_COUNT;// 每行的列数

                if (rowCursor != rowCount - 1) {
                    columnCount = MAX_PER_ROW_COUNT;
                }

                addView(rowLayout);

                // Converts a grid cell into a list index. For example, row 1, column 1 at 3 per
                // row is position 4.
                int rowOffset = rowCursor * MAX_PER_ROW_COUNT;// 行偏移
                for (int columnCursor = 0; columnCursor < columnCount; columnCursor++) {
                    int position = columnCursor + rowOffset;

                    final ImageModel thumbUrl = imagesList.get(position);
                    final ImageView imageView = new ImageView(getContext());
                    imageView.setId(thumbUrl.hashCode());

                    imageView.setLayoutParams(morePara);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    ImageLoadHelper.loadRadiusSquare(mContext,thumbUrl.getImgPathThumbnail(),imageView);

                    imageView.setTag(position);
                    imageView.setOnClickListener(mImageViewOnClickListener);
                    rowLayout.addView(imageView);
                }

            }

        }
    }


}
