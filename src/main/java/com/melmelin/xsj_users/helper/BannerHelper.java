/*
 * Loads banner images into a slider layout and replaces any slides already there. Both static
 * methods clear the layout, then add one centre-cropped slide per list entry in list order, and
 * every slide shares the caller's click listener. They differ only in how each image address is
 * formed.
 */
package com.melmelin.xsj_users.helper;

import android.content.Context;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.melmelin.xsj_users.model.ImageModel;
import com.melmelin.xsj_users.model.ShopDataModel;

import java.util.List;

import url.WPConfig;

/**
 * 轮播图公共方法类
 */
public class BannerHelper {
	public BannerHelper(){}

	public static void startBanner(Context context, SliderLayout sliderLayout, List<ImageModel> banners, BaseSliderView.OnSliderClickListener listener){
		// Clearing first makes a repeat call replace the slides instead of appending to them; an
		// empty list leaves no slides.
		sliderLayout.removeAllSliders();
		for (int i = 0; i < banners.size(); i++) {
			DefaultSliderView textSliderView = new DefaultSliderView(context);
			// Each address is WPConfig.IMAGEURL prefixed to the entry's path.
			textSliderView
					.description(null)
					.image(WPConfig.IMAGEURL + banners.get(i).getImgPath())
					.setOnSliderClickListener(listener)
					.setScaleType(BaseSliderView.ScaleType.CenterCrop);
			sliderLayout.addSlider(textSliderView);
		}

	}
	public static void startShopBanner(Context context, SliderLayout sliderLayout, List<ShopDataModel.IndexBannerListBean> banners,BaseSliderView.OnSliderClickListener listener){
		sliderLayout.removeAllSliders();
		for (int i = 0; i < banners.size(); i++) {
			DefaultSliderView textSliderView = new DefaultSliderView(context);
			// Here the entry's image value is the whole address, with no prefix.
			textSliderView
					.description(null)
					.image(banners.get(i).getImg())
					.setOnSliderClickListener(listener)
					.setScaleType(BaseSliderView.ScaleType.CenterCrop);
			sliderLayout.addSlider(textSliderView);
		}
	}
}
