/*
 * Declares an activity that adds no members of its own and inherits all behavior from the Umeng
 * WeChat callback activity.
 */
package com.melmelin.xsj_users.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
