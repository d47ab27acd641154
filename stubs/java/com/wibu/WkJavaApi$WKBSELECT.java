/*
 * Stand-in for the WIBU-KEY selection control block.
 */
package com.wibu;

public class WkJavaApi$WKBSELECT {
}
