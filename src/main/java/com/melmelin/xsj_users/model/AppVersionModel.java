/*
 * Holds the latest app version reply: result carries the version string and the download URL, both
 * read-only after parsing.
 */
package com.melmelin.xsj_users.model;

/**
 * 最新的APP版本
 */
public class AppVersionModel extends BaseModel {

    /**
     * Null until a response sets it.
     */
    private ResultEntity result;

    public ResultEntity getResult() {
        return result;
    }

    public static class ResultEntity {
        private String version;
        private String downloadUrl;

        public String getVersion() {
            return version;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }
    }
}
