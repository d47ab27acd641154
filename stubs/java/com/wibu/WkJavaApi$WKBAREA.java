/*
 * Stand-in for the WIBU-KEY crypt area: control block and selection code.
 */
package com.wibu;

public class WkJavaApi$WKBAREA {
    public Object pvCtrl;
    public long ulSelectCode;
}
