/*
 * Gathers app-wide settings: server URLs, response status strings, user-facing messages and build
 * flags. Fields not marked final, such as the base URL and pay flavor, can be reassigned at
 * runtime by other code.
 */
package url;

/**
 * 一些配置
 */
public class WPConfig {
    public static String PAY_FLAVOR = "01";


    public static String kBASEURL = "https://ihome.company.example/clientAPI";
     /**
      * Computed once when the class initializes, so reassigning kBASEURL later leaves this URL
      * built on the original base.
      */
     public static final String updateUrl=kBASEURL+"/resources/download.html";
    public static final String commentShopUrl = "https://bclient.company.example:8027";
    public static String IMAGEURL = "" ;
    public static String NOIMAGEURL = "http://";
    public static String SUCCESS = "SUCCESS";
    public static  String PleaseLogin = "PleaseLogin";
    public static String FAIL = "网络获取失败";
    public static String REPEAT_SUBMIT = "已提交";
    public static final boolean isRelease = true;
    public static final boolean logFlag = false;

    /**
     * 重复提交时间
     */
    public static long REPEAT_TIME = 2000;

    public static  boolean isDebug = false;

    public static final String questionaire="https://bshare.company.example.company.example/wj/index.aspx";


}
