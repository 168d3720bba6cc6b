package com.melmelin.xsj_users.model;

import java.util.List;

/**
 * 评论列表
 */
public class CommentListModel extends BaseModel {

    /**
     * Null until a response sets it.
     */
    private ResultEntity result;

    public ResultEntity getResult() {
        return result;
    }

    /**
     * One page of comments.
     */
    public static class ResultEntity {
        private List<MessageModel> content;

        public List<MessageModel> getContent() {
            return content;
        }
    }
}
