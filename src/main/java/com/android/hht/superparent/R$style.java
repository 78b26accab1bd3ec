/*
 * Maps each style resource name to an int ID. The 36 names are listed in character order,
 * uppercase first, but their values do not follow that order. Together they fill 2131361792
 * through 2131361827 with each value used exactly once, so neighbours in the list are not
 * neighbours in value.
 */
package com.android.hht.superparent;

public final class R$style {
    public static final int AppBaseTheme = 2131361799;
    public static final int AppTheme = 2131361800;
    public static final int ClassVote_ProgressBar = 2131361824;
    public static final int DropdownPopupWindow = 2131361798;
    public static final int NoTitle = 2131361822;
    public static final int PersonInfo = 2131361811;
    public static final int SelectActionMenuShare = 2131361796;
    public static final int SelectActionMenuWebSearch = 2131361797;
    public static final int SelectPopupDialog = 2131361795;
    public static final int Translucent = 2131361820;
    public static final int Transparent = 2131361821;
    public static final int UpdateDialog = 2131361818;
    public static final int baby_button_style = 2131361807;
    public static final int baby_edit_style = 2131361809;
    public static final int baby_edit_style_cell = 2131361808;
    public static final int baby_text_style = 2131361810;
    public static final int button_style = 2131361804;
    /**
     * chatProgressBarStyleLarge precedes the chat_ names because uppercase P sorts before the
     * underscore.
     */
    public static final int chatProgressBarStyleLarge = 2131361816;
    public static final int chat_content_left_date_style = 2131361813;
    public static final int chat_content_right_date_style = 2131361814;
    public static final int chat_custom_content_style = 2131361827;
    public static final int chat_custom_title_style = 2131361826;
    public static final int chat_text_date_style = 2131361812;
    public static final int chat_text_name_style = 2131361815;
    public static final int cnotice_item_style = 2131361817;
    public static final int dialog = 2131361803;
    public static final int dialog_super = 2131361793;
    public static final int edit_style = 2131361802;
    public static final int know_choice = 2131361825;
    public static final int lin_auth = 2131361806;
    public static final int messagebox = 2131361794;
    public static final int myDialog = 2131361819;
    /**
     * progress_bar holds the lowest value, 2131361792, and chat_custom_content_style holds the
     * highest, 2131361827. Translucent and Transparent, listed together, sit at 2131361820 and
     * 2131361821.
     */
    public static final int progress_bar = 2131361792;
    public static final int progress_dialog = 2131361801;
    public static final int text_center = 2131361823;
    public static final int text_style = 2131361805;
}
