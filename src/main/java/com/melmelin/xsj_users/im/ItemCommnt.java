/*
 * Callback given a clicked message item and its position.
 */
package com.melmelin.xsj_users.im;

import com.melmelin.xsj_users.model.MessageModel;

/**
 * 消息条目点击回调
 */
public interface ItemCommnt {
    void click(MessageModel item, int position);
}
