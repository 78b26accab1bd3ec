/*
 * Pairs each attribute array with index constants. The constant named Array_attr gives the
 * position of that attribute inside Array, which is the form a TypedArray lookup expects.
 */
package com.android.hht.superparent;

public final class R$styleable {
    public static final int ButtonBarContainerTheme_buttonBarButtonStyle = 1;
    public static final int ButtonBarContainerTheme_buttonBarStyle = 0;
    /**
     * RoundProgressBar's indices run 0 through 8 for its nine elements, but name order differs
     * from index order: roundColor is 0, while checkable, listed first, is 6.
     */
    public static final int RoundProgressBar_checkable = 6;
    public static final int RoundProgressBar_max = 5;
    public static final int RoundProgressBar_roundColor = 0;
    public static final int RoundProgressBar_roundProgressColor = 1;
    public static final int RoundProgressBar_roundWidth = 2;
    public static final int RoundProgressBar_style = 8;
    public static final int RoundProgressBar_textColor = 3;
    public static final int RoundProgressBar_textIsDisplayable = 7;
    public static final int RoundProgressBar_textSize = 4;
    public static final int SlidingLayout_background_view = 0;
    public static final int SlidingLayout_sliding_mode = 1;
    public static final int SlidingLayout_sliding_pointer_mode = 2;
    public static final int SlidingLayout_top_max = 3;
    /**
     * Elements rise by one across all three arrays, from 0x7f010002 to 0x7f010010, so no element
     * is shared between arrays.
     */
    public static final int[] ButtonBarContainerTheme = new int[]{0x7f010002, 0x7f010003};
    public static final int[] RoundProgressBar = new int[]{0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c};
    public static final int[] SlidingLayout = new int[]{0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010};
}
