/*
 * Stand-in for the WIBU-KEY int out-parameter.
 */
package com.wibu;

public class WkJavaApi$pInt {
}
