package com.melmelin.xsj_users.model;

import java.util.List;

/**
 * 访客到访列表
 */
public class ArrivalCheckModel extends BaseModel {

    /**
     * Null until a response sets it.
     */
    private ResultEntity result;

    public ResultEntity getResult() {
        return result;
    }

    /**
     * One page of visitor records.
     */
    public static class ResultEntity {
        private List<ArrivalItemModel> content;

        public List<ArrivalItemModel> getContent() {
            return content;
        }
    }
}
