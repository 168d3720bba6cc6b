package com.melmelin.xsj_users.unitview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melmelin.xsj_users.R;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * Fills a ScrollGridView with the picked images plus an "add" cell. The add cell is shown while
 * fewer than max images are picked; tapping it calls the given MyOnclick, which normally starts
 * getIntent() for a result. Each set call replaces the grid's adapter and the values getIntent
 * uses.
 */
public class ImageScrollGridView {
    private static ImageScrollGridView imageScrollGridView;
    private Context context;
    private int max;
    /**
     * Paths picked so far; getIntent passes them on so the selector opens with them ticked.
     */
    private ArrayList<String> paths = new ArrayList<>();

    public synchronized static ImageScrollGridView getInstance() {
        if (imageScrollGridView == null) {
            imageScrollGridView = new ImageScrollGridView();
        }
        return imageScrollGridView;
    }

    /**
     * Shows listImg with no paths remembered, e.g. for an empty form.
     */
    public void setImageView(List<Bitmap> listImg, ScrollGridView gridView, MyOnclick addClick, int max) {
        setImageNewView(new ArrayList<String>(), listImg, gridView, addClick, max);
    }

    /**
     * @param paths   本次选择的图片路径，与listImg一一对应
     * @param listImg 要显示的图片
     * @param max     最多可选的图片数
     */
    public void setImageNewView(ArrayList<String> paths, final List<Bitmap> listImg, ScrollGridView gridView, final MyOnclick addClick, int max) {
        this.paths = paths;
        this.max = max;
        // ReservationFixFragment passes a grid field it never assigns; then there is nothing to fill.
        if (gridView == null) {
            return;
        }
        this.context = gridView.getContext();
        gridView.setAdapter(new ImageAdapter(listImg));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the cell after the last image is the add cell.
                if (position == listImg.size()) {
                    addClick.click();
                }
            }
        });
    }

    /**
     * 打开多图选择页面的Intent，多选，可拍照
     */
    public Intent getIntent() {
        Intent intent = new Intent(context, MultiImageSelectorActivity.class);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, max);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_MULTI);
        if (paths != null && paths.size() > 0) {
            intent.putExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST, paths);
        }
        return intent;
    }

    private class ImageAdapter extends BaseAdapter {
        private List<Bitmap> list;

        ImageAdapter(List<Bitmap> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            // One extra cell for "add" until max images are shown.
            return list.size() < max ? list.size() + 1 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return position < list.size() ? list.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView = (ImageView) convertView;
            if (imageView == null) {
                imageView = new ImageView(parent.getContext()) {
                    @Override
                    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                        // Square cells: the height follows the column width.
                        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
                    }
                };
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            if (position < list.size()) {
                imageView.setImageBitmap(list.get(position));
            } else {
                imageView.setImageResource(R.mipmap.add_image);
            }
            return imageView;
        }
    }
}
