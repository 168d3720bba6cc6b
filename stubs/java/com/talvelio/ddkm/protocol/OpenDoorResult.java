// Stand-in for the door SDK's native protocol library (vendor JNI jar, not served by any registry): a parsed reply frame.
package com.talvelio.ddkm.protocol;

/**
 * A door's reply to an open command: the fid it names and its result code (0 = opened).
 */
public class OpenDoorResult {
    private final String fid;
    private final int result;

    OpenDoorResult(String fid, int result) {
        this.fid = fid;
        this.result = result;
    }

    public String getfid() {
        return fid;
    }

    public int getResult() {
        return result;
    }
}
