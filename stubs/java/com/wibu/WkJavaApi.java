/*
 * Stand-in for the WIBU-KEY dongle Java API (com.wibu.WkJavaApi). No driver and no box are
 * present: every call refuses (version 0, null handles, no encryption) and the last error is
 * "no box found".
 */
package com.wibu;

public final class WkJavaApi {
    /** Error code reported for every refused call. */
    private static final int NO_BOX_FOUND = 1;

    public static int WkbGetVersion3(int flags) {
        return 0;
    }

    public static long WkbAccess2(long flCtrl, WkJavaApi$WKBACCESS access) {
        return 0;
    }

    public static long WkbOpen2(long hSys, long flCtrl, Object port, long firmCode, long userCode, Object reserved) {
        return 0;
    }

    public static int WkbCrypt2(long hBox, long flCtrl, byte[] buf, WkJavaApi$WKBAREA area, WkJavaApi$pInt count) {
        return 0;
    }

    public static int WkbGetLastError() {
        return NO_BOX_FOUND;
    }

    public static boolean WkbClose2(long hBox) {
        return true;
    }

    public static boolean WkbRelease2(long hSys) {
        return true;
    }
}
