package com.melmelin.xsj_users.unit;

/**
 * 意见 建议 投诉
 */

public class OpinionOthers {
}
