/*
 * Turns a tap on a banner slider into an activity launch. adJumping takes the slider's current
 * page and wraps it into the range of the model's list. It then opens a web view for ordinary
 * URLs, or decodes an "app:<type>:<id>" address into one of four detail screens. shopAdJumping
 * does the same for shop banners but always opens the merchant web view, adding the app token from
 * PreferenceGlobal to empty URLs and to URLs on the shop origin. Both return silently when the
 * slider or the list is null or empty.
 */
package com.melmelin.xsj_users.unit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import cn.finalteam.toolsfinal.StringUtils;

import com.daimajia.slider.library.SliderLayout;
import com.melmelin.xsj_users.activity.EnjoyApartmentdDetailActivity;
import com.melmelin.xsj_users.activity.MerchantWebView;
import com.melmelin.xsj_users.activity.ServerAddCultureDetailActivity;
import com.melmelin.xsj_users.activity.ServerAddOwnerZiJanDetailActivity;
import com.melmelin.xsj_users.activity.WebAdActivity;
import com.melmelin.xsj_users.model.EnjoyImgModel;
import com.melmelin.xsj_users.model.ShopDataModel;

import java.util.List;

public class AdIntentUtils {
    /**
     * Serves two purposes: it is the fallback target for empty shop banner URLs, and its origin
     * decides whether a URL receives the token.
     */
    private static final String SHOP_MAIN_URL = "https://shop.example:8027/main.aspx";

    private static boolean isShopUrl(String url) {
        Uri uri = Uri.parse(url);
        Uri shop = Uri.parse(SHOP_MAIN_URL);
        return shop.getScheme().equalsIgnoreCase(uri.getScheme())
                && shop.getHost().equalsIgnoreCase(uri.getHost())
                && shop.getPort() == uri.getPort();
    }

    public static void adJumping(Context context, SliderLayout sliderLayout, EnjoyImgModel enjoyImgModel) {
        if (sliderLayout == null || enjoyImgModel == null || enjoyImgModel.result == null || enjoyImgModel.result.size() <= 0) {
            return;
        }
        // The slider can report a position past the end of the list, so it is reduced modulo the
        // size; position 7 with 3 images gives 2.
        int i = sliderLayout.getCurrentPosition();
        if (i >= enjoyImgModel.result.size()) {
            i = i % enjoyImgModel.result.size();
        }
        String str = enjoyImgModel.result.get(i).getUrl();
        // Any URL not starting with "app:", such as an http link, is passed as the "url" extra to
        // WebAdActivity.
        if (!str.startsWith("app:")) {
            context.startActivity(new Intent()
                    .putExtra("url", str)
                    .setClass(context, WebAdActivity.class)
            );
        } else {
            // Format: app:<type>:<id>
            String[] split = str.split(":", -1);
            // An empty or missing id segment is read as id 0.
            if (split.length < 3) {
                split = new String[]{split[0], split[1], "0"};
            } else if (StringUtils.isEmpty(split[2])) {
                // Splitting with limit -1 keeps the trailing empty segment, so "app:3:" arrives
                // here with an empty id instead of a short array.
                split[2] = "0";
            }
            Bundle bundle = new Bundle();
            // The id is parsed before the switch, so a non-numeric id throws NumberFormatException
            // even for an unknown type.
            bundle.putInt("id", Integer.parseInt(split[2]));
            // Types 1 and 2 both open the culture detail screen with different "type" extras, 3
            // opens the owner detail screen, 4 opens the apartment detail screen, and any other
            // type opens nothing.
            switch (split[1]) {
                case "1":
                    PLOG.jLog().i("------------------- id --------->> " + bundle.getInt("id"));
                    context.startActivity(new Intent()
                            .putExtra("id", Integer.parseInt(split[2]))
                            .putExtra("type", "OwnerStudy")
                            .putExtra("time", "Y")
                            .setClass(context, ServerAddCultureDetailActivity.class)
                    );
                    break;
                case "2":
                    context.startActivity(new Intent()
                            .putExtra("id", Integer.parseInt(split[2]))
                            .putExtra("type", "1")
                            .setClass(context, ServerAddCultureDetailActivity.class)
                    );
                    break;
                case "3":
                    // Type 3 passes the id through the bundle built above, under the same "id" key
                    // the other cases use directly.
                    context.startActivity(new Intent()
                            .putExtras(bundle)
                            .setClass(context, ServerAddOwnerZiJanDetailActivity.class)
                    );
                    break;
                case "4":
                    context.startActivity(new Intent()
                            .putExtra("id", Integer.parseInt(split[2]))
                            .setClass(context, EnjoyApartmentdDetailActivity.class)
                    );
                    break;
            }

        }
    }

    public static void shopAdJumping(Context context, SliderLayout sliderLayout, List<ShopDataModel.IndexBannerListBean> imgPicList) {
        if (sliderLayout == null || imgPicList == null || imgPicList.size() <= 0) {
            return;
        }
        int i = sliderLayout.getCurrentPosition();
        if (i >= imgPicList.size()) {
            i = i % imgPicList.size();
        }
        ShopDataModel.IndexBannerListBean imData = imgPicList.get(i);
        String str = imData.getUrl();
        // A null or empty banner URL falls back to the shop main page with the token attached.
        if (str == null || str.equals("")) {
            str = SHOP_MAIN_URL + "?apptoken=" + PreferenceGlobal.getAppToken();
        } else if (isShopUrl(str)) {
            // Picks the separator from whether a query already exists: "…/main.aspx?id=5" becomes
            // "…/main.aspx?id=5&apptoken=<token>".
            if (str.contains("?")) {
                str += "&apptoken=" + PreferenceGlobal.getAppToken();
            } else {
                str += "?apptoken=" + PreferenceGlobal.getAppToken();
            }
        }
        context.startActivity(new Intent()
                .putExtra("LOAD_URL", str)
                .setClass(context, MerchantWebView.class)
        );
    }
}
