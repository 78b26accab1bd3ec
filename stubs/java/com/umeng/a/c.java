/*
 * Stand-in for Umeng analytics' com.umeng.a.c (the scenario type of the analytics agent).
 */
package com.umeng.a;

public enum c {
	E_UM_NORMAL
}
