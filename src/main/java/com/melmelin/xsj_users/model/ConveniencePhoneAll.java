/*
 * Holds a list of named groups, and each group has its own list of PhoneEntity entries; every
 * field is public and unchecked, so any list may be null.
 */
package com.melmelin.xsj_users.model;

import java.util.List;

public class ConveniencePhoneAll extends BaseModel {

    public List<ConveniencePhoneAllEntity> result;

    /**
     * Inner, not static, so creating one in code needs an enclosing ConveniencePhoneAll instance.
     */
    public class ConveniencePhoneAllEntity {
        public int id;
        public String name;
        public String rowAddTime;
        public String rowUpdateTime;
        public List<PhoneEntity> phones;
    }

    public class PhoneEntity {

        public String telephone;
        public String name;
        public String typeName;
        public int type;
        public int typeId;
        public int id;
        public String rowAddTime;
        public String rowUpdateTime;
    }
}
