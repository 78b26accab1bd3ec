/*
 * Holds the single menu resource ID, select_action_menu, as an int constant.
 */
package com.android.hht.superparent;

public final class R$menu {
    public static final int select_action_menu = 2131492864;
}
