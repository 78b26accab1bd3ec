/*
 * Declares one no-argument callback, checkRefresh, for implementers to run when asked.
 */
package com.android.hht.superparent.view;

public interface ICheckIsNeededRefresh {

    public void checkRefresh();
}
