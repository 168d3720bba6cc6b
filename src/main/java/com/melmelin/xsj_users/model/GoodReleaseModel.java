package com.melmelin.xsj_users.model;

import java.util.List;

/**
 * 物品放行列表
 */
public class GoodReleaseModel extends BaseModel {

    /**
     * Null until a response sets it.
     */
    private ResultEntity result;

    public ResultEntity getResult() {
        return result;
    }

    /**
     * One page of release records.
     */
    public static class ResultEntity {
        private List<GoodItemModel> content;

        public List<GoodItemModel> getContent() {
            return content;
        }
    }
}
