// Stand-in for cn.finalteam toolsfinal's StringUtils (not served by any registry): only isEmpty, which the app calls.
package cn.finalteam.toolsfinal;

public class StringUtils {

    /**
     * True for null or a string of no characters.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
