/*
 * Holds a WuyeClass in result with two lists of pays1Entity groups plus overall status and amount
 * fields. Each group in turn holds two lists of propertysEntity rows. A separate pays1Entity sits
 * in content beside result.
 */
package com.melmelin.xsj_users.model;

import java.util.List;

public class WuyeJiaoFeiModel extends BaseModel {
    public pays1Entity content;
    public WuyeClass result;

    public class WuyeClass {
        public List<pays1Entity> pays1;
        public List<pays1Entity> pays2;

        public int status;
        /**
         * An int here, while pays1Entity's notPayMoney is a float, so fractional parts cannot be
         * held at this level.
         */
        public int notPayMoney;
        public int lateStatus;
        public String roomStr;

    }

    public class pays1Entity {

        public String dateStr;
        public int status;
        public float notPayMoney;
        public float totalPayMoney;
        public int znjstatus;
        public List<propertysEntity> propertys;
        public List<propertysEntity> propertyPayMents;
    }

    public class propertysEntity {

        public int id;
        public int roomId;
        public String customerName;
        public String unitNo;
        public int receivableId;
        public int receivableStatus;
        public boolean isCheck;
        /**
         * Integer rather than int, so it can be null when unset, unlike the other numeric fields
         * here.
         */
        public Integer bankStatus;
        public String checkCode;
        public float receivableAmount;
        public String checkNo;
        public int currAmount;
        public String receivableDispname;
        public String receivableDate;
        public String propertyDate;
        public String checkSerialNo;
        public String rowAddTime;
        public String rowUpdateTime;
        public String pdfUrl;
    }
}
