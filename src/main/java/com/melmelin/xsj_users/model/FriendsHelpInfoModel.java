/*
 * Models a help-detail response and builds it from JSON text with Gson. FriendsHelpInfoModel wraps
 * one ResultEntity, which holds the post, its counters, its author as a BuserEntity and lists of
 * ImageModel and MessageModel; each of the three classes offers the same four static parsers. The
 * plain parsers hand the whole string to Gson. The keyed ones first read one member of an
 * enclosing JSON object with org.json and then parse only that member. Each call builds a fresh
 * Gson, so the parsers share no state and can run in any order.
 */
package com.melmelin.xsj_users.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帮助详情
 */
public class FriendsHelpInfoModel extends BaseModel {

    /**
     * Gson fills this private field by name through reflection, not through setResult; if the
     * input has no result member, it stays null.
     */
    private ResultEntity result;

    /**
     * Returns null when str is null, as Gson does; malformed text throws Gson's unchecked
     * JsonSyntaxException, which this method does not catch.
     */
    public static FriendsHelpInfoModel objectFromData(String str) {

        return new Gson().fromJson(str, FriendsHelpInfoModel.class);
    }

    /**
     * Parses in two stages. org.json must read str as an object and getString must supply the
     * value of key; otherwise the JSONException is printed and null is returned. Gson errors on
     * that value are unchecked and still propagate. For example, with key data, only the text
     * stored under data is mapped, and other members of str are ignored.
     */
    public static FriendsHelpInfoModel objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), FriendsHelpInfoModel.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * The anonymous TypeToken subclass keeps ArrayList<FriendsHelpInfoModel> at runtime, which
     * Gson needs to build typed elements instead of untyped maps; str must be a JSON array.
     */
    public static List<FriendsHelpInfoModel> arrayFriendsHelpInfoModelFromData(String str) {

        Type listType = new TypeToken<ArrayList<FriendsHelpInfoModel>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    /**
     * On JSONException this returns a new empty list rather than null, unlike the single-object
     * version, so to callers a failure looks the same as an empty array.
     */
    public static List<FriendsHelpInfoModel> arrayFriendsHelpInfoModelFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);
            Type listType = new TypeToken<ArrayList<FriendsHelpInfoModel>>() {
            }.getType();

            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();

    }

    public void setResult(ResultEntity result) {
        this.result = result;
    }

    public ResultEntity getResult() {
        return result;
    }

    /**
     * Static nested, so it can be created without an outer instance. Its private fields are
     * matched to JSON keys by exact name, so renaming one stops that key being read, and missing
     * keys leave 0 or null.
     */
    public static class ResultEntity {
        private int id;
        /**
         * Separate from id; nothing here relates the two.
         */
        private int endId;
        private int buserId;
        private String title;
        private String content;
        private String reward;
        /**
         * Stored as an int flag with no range check, so any integer in the input is kept.
         */
        private int isSensitive;
        private int status;
        private String rowAddTime;
        private String rowUpdateTime;
        /**
         * Taken as given; it is not counted from msgs or any other list here.
         */
        private int helpCount;
        private String label;
        private int zanCount;  //点赞人数
        private int readCount;  //阅读人数
        private int isZan; //用户是否给他点过赞
        private BuserEntity buser;
        private int isCurrent;//0:不是 1:是
        /**
         * An int flag set independently of isCurrent; nothing makes the two agree.
         */
        private int isBelongToCurrent;
        /**
         * May be null when the input lacks the key; Gson builds ImageModel elements because the
         * field's declared generic type stays visible to reflection.
         */
        private List<ImageModel> imgs;
        private List<MessageModel> msgs;

        public int getEndId() {
            return endId;
        }

        public void setEndId(int endId) {
            this.endId = endId;
        }

        public int getIsZan() {
            return isZan;
        }

        public void setIsZan(int isZan) {
            this.isZan = isZan;
        }

        public int getReadCount() {
            return readCount;
        }

        public void setReadCount(int readCount) {
            this.readCount = readCount;
        }

        public int getZanCount() {
            return zanCount;
        }

        public void setZanCount(int zanCount) {
            this.zanCount = zanCount;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        @Override
        public String toString() {
            // Concatenates every field, and nulls print as the text null. buser prints through
            // BuserEntity, which declares no toString of its own and so gives the default
            // class-name-and-hash form.
            return "ResultEntity{" +
                    "id=" + id +
                    "endId =" + endId + "" +
                    ", buserId=" + buserId +
                    ", title='" + title + '\'' +
                    ", content='" + content + '\'' +
                    ", reward='" + reward + '\'' +
                    ", label='" + label + '\'' +
                    ", isSensitive=" + isSensitive +
                    ", status=" + status +
                    ", rowAddTime='" + rowAddTime + '\'' +
                    ", rowUpdateTime='" + rowUpdateTime + '\'' +
                    ", helpCount=" + helpCount +
                    ", zanCount =" + zanCount +
                    ", readCount  =" + readCount +
                    ", isZan  =" + isZan +
                    ", buser=" + buser +
                    ", isCurrent=" + isCurrent +
                    ", isBelongToCurrent=" + isBelongToCurrent +
                    ", imgs=" + imgs +
                    ", msgs=" + msgs +
                    '}';
        }

        public int getIsBelongToCurrent() {
            return isBelongToCurrent;
        }

        public void setIsBelongToCurrent(int isBelongToCurrent) {
            this.isBelongToCurrent = isBelongToCurrent;
        }

        /**
         * Same as the outer objectFromData, but it targets ResultEntity, for text that holds only
         * the result object.
         */
        public static ResultEntity objectFromData(String str) {

            return new Gson().fromJson(str, ResultEntity.class);
        }

        /**
         * Reads key from str with org.json, then maps that value; a JSONException is printed and
         * yields null.
         */
        public static ResultEntity objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                return new Gson().fromJson(jsonObject.getString(key), ResultEntity.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;

        }

        public static List<ResultEntity> arrayResultEntityFromData(String str) {

            Type listType = new TypeToken<ArrayList<ResultEntity>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        /**
         * Returns an empty list on JSONException; Gson errors still propagate.
         */
        public static List<ResultEntity> arrayResultEntityFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);
                Type listType = new TypeToken<ArrayList<ResultEntity>>() {
                }.getType();

                return new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return new ArrayList<>();

        }

        public void setId(int id) {
            this.id = id;
        }

        public void setBuserId(int buserId) {
            this.buserId = buserId;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setReward(String reward) {
            this.reward = reward;
        }

        public void setIsSensitive(int isSensitive) {
            this.isSensitive = isSensitive;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setRowAddTime(String rowAddTime) {
            this.rowAddTime = rowAddTime;
        }

        public void setRowUpdateTime(String rowUpdateTime) {
            this.rowUpdateTime = rowUpdateTime;
        }

        public void setHelpCount(int helpCount) {
            this.helpCount = helpCount;
        }

        public void setBuser(BuserEntity buser) {
            this.buser = buser;
        }

        public void setIsCurrent(int isCurrent) {
            this.isCurrent = isCurrent;
        }

        public void setImgs(List<ImageModel> imgs) {
            this.imgs = imgs;
        }

        public void setMsgs(List<MessageModel> msgs) {
            this.msgs = msgs;
        }

        public int getId() {
            return id;
        }

        public int getBuserId() {
            return buserId;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getReward() {
            return reward;
        }

        public int getIsSensitive() {
            return isSensitive;
        }

        public int getStatus() {
            return status;
        }

        public String getRowAddTime() {
            return rowAddTime;
        }

        public String getRowUpdateTime() {
            return rowUpdateTime;
        }

        public int getHelpCount() {
            return helpCount;
        }

        public BuserEntity getBuser() {
            return buser;
        }

        public int getIsCurrent() {
            return isCurrent;
        }

        public List<ImageModel> getImgs() {
            return imgs;
        }

        public List<MessageModel> getMsgs() {
            return msgs;
        }

        /**
         * Static nested author record with its own copies of the four parsers.
         */
        public static class BuserEntity {
            private int id;
            /**
             * Declared as Object, so Gson applies its default mapping: a JSON string becomes a
             * String, a number a Double and an object a map; check the runtime type before
             * casting.
             */
            private Object name;
            private String nickname;
            private String headPortrait;
            private String sex;
            private String phone;
            private String password;
            private int status;
            /**
             * A primitive int, so a missing or null key reads as 0, the same as an explicit 0.
             */
            private int currentRoomId;
            private String rowAddTime;
            private String rowUpdateTime;

            public static BuserEntity objectFromData(String str) {

                return new Gson().fromJson(str, BuserEntity.class);
            }

            /**
             * Prints and swallows JSONException and returns null, so callers must null-check
             * before reading fields.
             */
            public static BuserEntity objectFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    return new Gson().fromJson(jsonObject.getString(key), BuserEntity.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;

            }

            public static List<BuserEntity> arrayBuserEntityFromData(String str) {

                Type listType = new TypeToken<ArrayList<BuserEntity>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

            /**
             * Returns an empty list on JSONException, matching the other list parsers.
             */
            public static List<BuserEntity> arrayBuserEntityFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);
                    Type listType = new TypeToken<ArrayList<BuserEntity>>() {
                    }.getType();

                    return new Gson().fromJson(jsonObject.getString(key), listType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return new ArrayList<>();

            }

            public void setId(int id) {
                this.id = id;
            }

            public void setName(Object name) {
                this.name = name;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setHeadPortrait(String headPortrait) {
                this.headPortrait = headPortrait;
            }

            public void setSex(String sex) {
                this.sex = sex;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public void setPassword(String password) {
                this.password = password;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public void setCurrentRoomId(int currentRoomId) {
                this.currentRoomId = currentRoomId;
            }

            public void setRowAddTime(String rowAddTime) {
                this.rowAddTime = rowAddTime;
            }

            public void setRowUpdateTime(String rowUpdateTime) {
                this.rowUpdateTime = rowUpdateTime;
            }

            public int getId() {
                return id;
            }

            public Object getName() {
                return name;
            }

            public String getNickname() {
                return nickname;
            }

            public String getHeadPortrait() {
                return headPortrait;
            }

            public String getSex() {
                return sex;
            }

            public String getPhone() {
                return phone;
            }

            public String getPassword() {
                return password;
            }

            public int getStatus() {
                return status;
            }

            public int getCurrentRoomId() {
                return currentRoomId;
            }

            public String getRowAddTime() {
                return rowAddTime;
            }

            public String getRowUpdateTime() {
                return rowUpdateTime;
            }
        }
    }
}
