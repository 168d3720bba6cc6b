// Stand-in for the Umeng share SDK's platforms (not served by any registry): the ones the app offers.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ,
    SMS
}
