/*
 * Wraps one MessageModel as result; it is null until set and is returned as the same reference.
 */
package com.melmelin.xsj_users.model;

public class CommnetReply extends BaseModel {
    private MessageModel result;

    public MessageModel getResult() {
        return result;
    }

    public void setResult(MessageModel result) {
        this.result = result;
    }
}
