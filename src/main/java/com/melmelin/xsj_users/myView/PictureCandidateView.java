/*
 * Shows a horizontal strip of picked images. With a MyViewOnClick set it is an editor; without one
 * it only displays. In edit mode, each new path is compressed with ImageCompressHelper and drawn
 * as a rounded square from the compressed file, with a delete badge. A trailing add button calls
 * onClick.onClick(). In display mode, the original paths are loaded through ImageLoadHelper and no
 * buttons appear. originalIamgePath and cacheIamgePath are kept index-aligned in edit mode, and
 * deletions rely on that alignment. init has to run before changeImages, because it creates the
 * container and childViews.
 */
package com.melmelin.xsj_users.myView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.helper.ImageCompressHelper;
import com.melmelin.xsj_users.helper.ImageLoadHelper;
import com.melmelin.xsj_users.unit.DensityUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class PictureCandidateView extends LinearLayout {

	private MyViewOnClick onClick;
	private int width,height;
	private LinearLayout.LayoutParams params,paramsBT;
	private LinearLayout imagesContentor;
	private View view;
	private LinkedList<RelativeLayout> imageView;
	private List<RelativeLayout> childViews;
	private Context context;
	private int maxCount=8;
	/**
	 * Only the six-argument constructor sets this, and it does so after init has run. The other
	 * constructors leave it at 0.
	 */
	private int maxWidth;

	public PictureCandidateView(Context context, int maxCount, MyViewOnClick onClick, int width,int maxWidth,int height) {
		this(context,maxCount,onClick,width,height);
		this.maxWidth =maxWidth;
	}

	public PictureCandidateView(Context context, int maxCount, MyViewOnClick onClick, int width, int height) {
		super(context);
		this.maxCount=maxCount;
		this.context=context;
		this.onClick=onClick;
		this.width=width;
		this.height=height;
		init();
	}
	/**
	 * This path skips init. setImageView must be called before changeImages, or the container and
	 * childViews do not exist yet.
	 */
	public PictureCandidateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
	}
	public void setImageView(int maxCount,MyViewOnClick onClick, int width, int height){
		this.maxCount=maxCount;
		this.onClick=onClick;
		this.width=width;
		this.height=height;
		init();
	}
 	private void init(){
		view = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.myview_picture_candidate, this, true);
		imagesContentor=(LinearLayout)view.findViewById(R.id.myview_picture_candidate1_iamges);
		// Sizes are raw pixels. Each image cell is width x height, and the delete badge is a fixed
		// 35x35.
		params=new LinearLayout.LayoutParams(width,height);
		params.setMargins(2, 0, 5, 0);
		paramsBT=new LinearLayout.LayoutParams(35,35);
		paramsBT.setMargins(2, 0, 0, 0);

		childViews=new ArrayList<>();
		addIncludeBT();
	}
	List<String> pasthsTemp;

	/** 更新要显示的图片 */
	public void changeImages(List<String>paths){
		// A null list leaves the strip unchanged.
		if (paths==null) {
			return;
		}
		pasthsTemp=paths;
		// start is overridden, so this runs the rebuild synchronously on the calling thread.
		thread.start();

	}
	public void clear(){
		if(originalIamgePath!=null){
			originalIamgePath.clear();
        }
		if(cacheIamgePath!=null){
			cacheIamgePath.clear();
        }
		// Hides every childViews entry except the last one and empties both path lists.
		for (int i = 0; i < childViews.size()-1; i++) {
			childViews.get(i).setVisibility(GONE);
		}
	}
	private List<String> originalIamgePath;
	private List<String> cacheIamgePath;
	public List<String> getCacheIamgePath() {
		return cacheIamgePath;
	}
	/**
	 * 压缩新选的图片并刷新显示（在调用 start() 的线程中执行）
	 */
	Thread thread =new Thread() {
		@Override
		public synchronized void start() {
			if(originalIamgePath==null){
				originalIamgePath=new ArrayList<>();
			}
			if(cacheIamgePath==null){
				cacheIamgePath=new ArrayList<>();
			}
			for (String path : pasthsTemp) {
				// Paths already listed are skipped, so adding the same pick again does not
				// compress it twice or show it twice.
				if(!originalIamgePath.contains(path)){
					if(onClick!=null){
						// Only edit mode compresses. Display mode keeps cacheIamgePath empty and
						// shows the originals.
						cacheIamgePath.add(ImageCompressHelper.compressnNewImagePath(context,path));
					}
					originalIamgePath.add(path);
				}
			}
			// The strip is rebuilt from the compressed paths (the originals in display-only mode),
			// and the add button is always appended last.
			imagesContentor.removeAllViews();
			for (String path : onClick!=null ? cacheIamgePath : originalIamgePath) {
				addImage(path);
			}
			addIncludeBT();
		}

	};

	/**
	 * 正方形裁剪并加圆角
	 * @param source
	 * @return
	 */
	public Bitmap transform(Bitmap source) {
    	
	        // Center-crops to a square. For example, 400x300 gives size 300 with x offset 50 and y
	        // offset 0.
	        int size = Math.min(source.getWidth(), source.getHeight());

	        int x = (source.getWidth() - size) / 2;
	        int y = (source.getHeight() - size) / 2;

	        Bitmap.Config config = source.getConfig();
	        Bitmap squaredBitmap = Bitmap.createBitmap(source, x, y, size, size);
	        // The source is recycled once it has been copied, so callers must not use it after
	        // this call.
	        if (squaredBitmap != source) {
	            source.recycle();
	        }

	        Bitmap bitmap = Bitmap.createBitmap(size, size, config);

	        Canvas canvas = new Canvas(bitmap);
	        Paint paint = new Paint();
	        BitmapShader shader = new BitmapShader(squaredBitmap,
	                Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
	        paint.setShader(shader);
	        paint.setAntiAlias(true);

	        Rect rect = new Rect(0,0,size,size);// 正方形
	        RectF rectF = new RectF(rect);
	        // Draws the square through a shader onto a rounded rectangle with an 8dp corner
	        // radius.
	        float roundPx = DensityUtil.dip2px(context, 8);
	        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
	        squaredBitmap.recycle();
	        return bitmap;
    }

	/**
	 * 往容器添加图片
	 *
	 * @param path
	 */
	private void addImage(final String path){
		final RelativeLayout relativeLayout=new RelativeLayout(context);
		ImageView iamge=new ImageView(context);
		iamge.setScaleType(ImageView.ScaleType.CENTER_CROP);
		iamge.setMaxWidth(maxWidth);
		relativeLayout.addView(iamge,params);
		if(onClick==null){
			ImageLoadHelper.loadRadiusNew(context,path,iamge);
		}else{
			Bitmap bitmap=BitmapFactory.decodeFile(path);
			iamge.setImageBitmap(transform(bitmap));
		}

		if(onClick!=null){
			TextView textView=new TextView(context);
			textView.setBackgroundResource(R.mipmap.bt_clear);
			relativeLayout.addView(textView,paramsBT);
			// Places the badge at the top-right corner of the image cell, because it is 35px wide.
			textView.setX(width-35);
			textView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(cacheIamgePath!=null&&cacheIamgePath.size()>0&&cacheIamgePath.indexOf(path)!=-1){
						// The index comes from the compressed path and selects the matching
						// original, which is what onDelete receives. The original is removed by
						// index before the compressed path is removed, because removing the
						// compressed path first would make the index lookup on the next line fail.
						onClick.onDelete(originalIamgePath.get(cacheIamgePath.indexOf(path)));
						originalIamgePath.remove(cacheIamgePath.indexOf(path));
						cacheIamgePath.remove(path);
						imagesContentor.removeView(relativeLayout);
						childViews.remove(relativeLayout);
					}

				}
			});
		}
		imagesContentor.addView(relativeLayout,params);
		childViews.add(relativeLayout);
	}
	
	private void addIncludeBT(){
		// The add button exists only in edit mode and is always the last child of the strip.
		if(onClick!=null){
			RelativeLayout relativeLayout=new RelativeLayout(context);
			relativeLayout.setBackgroundResource(R.drawable.shape_frame);
			ImageView iamge=new ImageView(context);
			iamge.setBackgroundResource(R.mipmap.add_image);
			RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			relativeLayout.addView(iamge,layoutParams);
			iamge.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onClick.onClick();
				}
			});
			imagesContentor.addView(relativeLayout,params);
			childViews.add(relativeLayout);
		}
	}

	/**
	 * onClick fires when the add button is tapped. onDelete receives the original, uncompressed
	 * path of the removed image.
	 */
	public interface MyViewOnClick {
		void onClick();
		void onDelete(String path);
	}
}
