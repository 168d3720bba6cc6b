/*
 * Maps a home feature name to its home-page icon resource id with a chain of exact string matches.
 */
package com.melmelin.xsj_users.helper;

import com.melmelin.xsj_users.R;

public class HomeTypeDrable {
    /**
     * 首页底部添加移除的加载
     */
    public static int getDrawble(String type) {
        // The first equal name decides the icon, and any unlisted name reaches the final else and
        // gets icon_home_more. A null type throws NullPointerException at the first equals.
        int intDrawble = R.mipmap.kuaidifuwu;
        if (type.equals("访客到访")) {
            intDrawble = R.mipmap.home_type_1;
        } else if (type.equals("物业缴费")) {
            intDrawble = R.mipmap.home_type_2;
        } else if (type.equals("在线报修")) {
            intDrawble = R.mipmap.home_type_3;
        } else if (type.equals("物品放行")) {
            intDrawble = R.mipmap.home_type_4;
        } else if (type.equals("便民电话")) {
            intDrawble = R.mipmap.home_type_5;
        } else if (type.equals("爱分享")) {
            intDrawble = R.mipmap.home_type_6;
        } else if (type.equals("邻里帮")) {
            intDrawble = R.mipmap.home_type_7;
        } else if (type.equals("物品借用")) {
            intDrawble = R.mipmap.home_type_8;
        } else if (type.equals("快递服务")) {
            intDrawble = R.mipmap.kuaidifuwu;
        }
        else if (type.equals("预约服务")) {
            intDrawble = R.mipmap.yuyuefuwu;
        }
        else if (type.equals("业主饭桌")) {
            intDrawble = R.mipmap.yezhufanzhuo;
        }
        else if (type.equals("儿童管家")) {
            intDrawble = R.mipmap.ertongtuoguan;
        }
        else if (type.equals("家居清洁")) {
            intDrawble = R.mipmap.jiajuqingjie;
        }
        else if (type.equals("家庭园艺")) {
            intDrawble = R.mipmap.jiatingcuyi;
        }
        else if (type.equals("预约服务")) {
            intDrawble = R.mipmap.yuyuefuwu;
        }
        else if (type.equals("业主讲堂")) {
            intDrawble = R.mipmap.yezhujiangtang;
        }
        else if (type.equals("物品借用")) {
            intDrawble = R.mipmap.wupingjieyong;
        }
        else if (type.equals("社区公告")) {
            intDrawble = R.mipmap.shequgonggao;
        }
        else if (type.equals("温泉养生")) {
            intDrawble = R.mipmap.wenquanyangsheng;
        }
        else if (type.equals("闲置物品")) {
            intDrawble = R.mipmap.xianzhiwupin;
        }
        else if (type.equals("服务建议")) {
            intDrawble = R.mipmap.yijian;
        }
        else if (type.equals("设施预约")) {
            intDrawble = R.mipmap.jiatingcuyi;
        }else if (type.equals("快递服务")) {
            intDrawble = R.mipmap.kuaidifuwu;
        }
        else if (type.equals("家政预约")) {
            intDrawble = R.mipmap.jiazheng;
        }
        else if (type.equals("智能车卡")) {
            intDrawble = R.mipmap.qiche;
        }
        else if (type.equals("智能家居")) {
            intDrawble = R.mipmap.ic_smart_home;
        }else {
            intDrawble = R.mipmap.icon_home_more;
        }
        return intDrawble;
    }
}
