// Stand-in for the Easemob chat SDK (not served by any registry): chat groups, of which there are none here.
package com.easemob.chat;

public class EMGroupManager {
    private static final EMGroupManager instance = new EMGroupManager();

    public static EMGroupManager getInstance() {
        return instance;
    }

    /**
     * No chat server, so no groups to load.
     */
    public void loadAllGroups() {
    }
}
