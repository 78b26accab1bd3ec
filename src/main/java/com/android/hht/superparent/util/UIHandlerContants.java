/*
 * Integer status codes for UI handler messages. Each operation pairs a success code at a multiple
 * of 100 with a failure code one above it, plus MOVE_SAME_FAIL at 302; interface fields are
 * implicitly public static final.
 */
package com.android.hht.superparent.util;

public interface UIHandlerContants {
	final static int SUCCESS = 0;
	final static int FAIL = 1;
	final static int EXCEPTION = -1;
	final static int REQUEST_DATE_SUCCESS = 100;
	final static int REQUEST_DATE_FAIL = 101;
	final static int CREATE_FOLDER_SUCCESS = 200;
	final static int CREATE_FOLDER_FAIL = 201;
	final static int MOVE_SUCCESS = 300;
	final static int MOVE_FAIL = 301;
	final static int MOVE_SAME_FAIL = 302;
	final static int DELETE_SUCCESS = 400;
	final static int DELETE_FAIL = 401;
	final static int RENAME_SUCCESS = 500;
	final static int RENAME_FAIL = 501;
	final static int SEARCH_SUCCESS = 600;
	final static int SEARCH_FAIL = 601;

}
