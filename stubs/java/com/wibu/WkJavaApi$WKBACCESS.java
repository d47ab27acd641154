/*
 * Stand-in for the WIBU-KEY access request (firm code, user code, network user id).
 */
package com.wibu;

public class WkJavaApi$WKBACCESS {
    public long lFirmCode;
    public long lUserCode;
    public int idNetUser;
}
