/*
 * Maps home-page feature names, and courier company names, to icon resource ids by fixed string
 * matches, with a default resource for unknown or null input.
 */
package com.melmelin.xsj_users.helper;

import com.melmelin.xsj_users.R;

public class HomePageTypeDrable {
    /**
     * 首页底部添加移除的加载
     */
    public static int getDrawble(String type) {
        // The first equal name wins. "在线报修" and "拍照报修" share the repair icon, and any unlisted
        // name gets the "more" icon. A null type throws NullPointerException at the first equals.
        int intDrawble = R.mipmap.icon_fix;
        if (type.equals("访客到访")) {
            intDrawble = R.mipmap.icon_visit;
        } else if (type.equals("物业缴费")) {
            intDrawble = R.mipmap.icon_bill;
        } else if (type.equals("在线报修") || type.equals("拍照报修")) {
            intDrawble = R.mipmap.icon_fix;
        } else if (type.equals("物品放行")) {
            intDrawble = R.mipmap.icon_box;
        } else if (type.equals("便民电话")) {
            intDrawble = R.mipmap.icon_phone;
        } else if (type.equals("社区公告")) {
            intDrawble = R.mipmap.icon_notice;
        } else if (type.equals("服务建议")) {
            intDrawble = R.mipmap.icon_advice;
        } else if (type.equals("设施预约")) {
            intDrawble = R.mipmap.icon_book;
        } else if (type.equals("我的快递")) {
            intDrawble = R.mipmap.kuaidifuwu;
        } else if (type.equals("家政预约")) {
            intDrawble = R.mipmap.jiazheng;
        } else if (type.equals("智能车卡")) {
            intDrawble = R.mipmap.qiche;
        } else if (type.equals("在线管家")) {
            intDrawble = R.mipmap.icon_steward;
        } else if (type.equals("问卷调查")) {
            intDrawble = R.mipmap.icon_quiz;
        } else {
            intDrawble = R.mipmap.icon_home_more;
        }
        return intDrawble;
    }

    /**
     * 首页底部添加移除的加载
     */
    public static int getDrawbleV2(String type) {
        // The default is a color resource id, not a mipmap, so callers receive either kind. A null
        // type returns it at once, and so does any unlisted name, since no branch ends in else.
        int intDrawble = R.color.color_e0e0e0;
        if (type == null) {
            return intDrawble;
        }
        if (type.equals("访客到访")) {
            intDrawble = R.mipmap.fangke;
        } else if (type.equals("物业缴费")) {
            intDrawble = R.mipmap.jiaofei;
        } else if (type.equals("在线报修")) {
            intDrawble = R.mipmap.fix;
        } else if (type.equals("物品放行")) {
            intDrawble = R.mipmap.fangxing;
        } else if (type.equals("便民电话")) {
            intDrawble = R.mipmap.dianhua;
        } else if (type.equals("社区公告")) {
            intDrawble = R.mipmap.gonggao;
        } else if (type.equals("服务建议")) {
            intDrawble = R.mipmap.fuwu;
        } else if (type.equals("设施预约")) {
            intDrawble = R.mipmap.sheshi;
        } else if (type.equals("我的快递")) {
            intDrawble = R.mipmap.kuaidi;
        } else if (type.equals("家政预约")) {
            intDrawble = R.mipmap.jiazheng;
        } else if (type.equals("智能车卡")) {
            intDrawble = R.mipmap.qiche;
        }
        else if (type.equals("在线管家")) {
            intDrawble = R.mipmap.icon_steward;
        }else if (type.equals("问卷调查")) {
            intDrawble = R.mipmap.wenjuan;
        }else if (type.equals("智能停车")){
            intDrawble = R.mipmap.icon_parking;
        }
        else if (type.equals("智能门禁")){
            intDrawble = R.mipmap.icon_door;
        }
        return intDrawble;
    }

    /**
     * 物流消息对应的图片
     */
    public static int getMailCompDrawble(String mail_comp) {
        // Uses contains, not equals, so a fuller company name still matches. For example, "顺丰速运"
        // matches "顺丰" and gives sf_express. The first listed match wins, and null or unknown
        // names get the generic express icon.
        int intDrawble = R.mipmap.other_express;
        if (mail_comp == null) {
            return intDrawble;
        }
        if (mail_comp.contains("邮政")) {
            intDrawble = R.mipmap.yz_express;
        } else if (mail_comp.contains("申通")) {
            intDrawble = R.mipmap.sto_express;
        } else if (mail_comp.contains("中通")) {
            intDrawble = R.mipmap.zt_express;
        } else if (mail_comp.contains("圆通")) {
            intDrawble = R.mipmap.yt_express;
        } else if (mail_comp.contains("顺丰")) {
            intDrawble = R.mipmap.sf_express;
        } else if (mail_comp.contains("百世")) {
            intDrawble = R.mipmap.bsht_express;
        } else if (mail_comp.contains("韵达")) {
            intDrawble = R.mipmap.yd_express;
        }
        return intDrawble;
    }
}
