package com.rennolor.pulltorefresh.library;

public final class R {

    public static final class anim {
        public static final int slide_in_from_bottom = 2131034130;
        public static final int slide_in_from_top = 2131034131;

        public static final int slide_out_to_bottom = 2131034133;

        public static final int slide_out_to_top = 2131034134;
    }

    public static final class attr {
        public static final int contentViewId = 2130772313;
        public static final int ptrAdapterViewBackground = 2130772287;
        public static final int ptrAnimationStyle = 2130772283;
        public static final int ptrDrawable = 2130772277;
        public static final int ptrDrawableBottom = 2130772289;
        public static final int ptrDrawableEnd = 2130772279;
        public static final int ptrDrawableStart = 2130772278;
        public static final int ptrDrawableTop = 2130772288;
        public static final int ptrHeaderBackground = 2130772272;
        public static final int ptrHeaderSubTextColor = 2130772274;
        public static final int ptrHeaderTextAppearance = 2130772281;
        public static final int ptrHeaderTextColor = 2130772273;
        public static final int ptrListViewExtrasEnabled = 2130772285;
        public static final int ptrMode = 2130772275;
        public static final int ptrOverScroll = 2130772280;
        public static final int ptrRefreshableViewBackground = 2130772271;
        public static final int ptrRotateDrawableWhilePulling = 2130772286;
        public static final int ptrScrollingWhileRefreshingEnabled = 2130772284;
        public static final int ptrShowIndicator = 2130772276;
        public static final int ptrSubHeaderTextAppearance = 2130772282;
        public static final int rightViewId = 2130772312;
    }
    public static final class drawable {
        public static final int default_ptr_flip = 2130837619;
        public static final int default_ptr_rotate = 2130837620;
        public static final int indicator_arrow = 2130837632;
        public static final int indicator_bg_bottom = 2130837633;
        public static final int indicator_bg_top = 2130837634;
    }

    public static final class dimen {
        public static final int header_footer_left_right_padding = 2131362040;
        public static final int header_footer_top_bottom_padding = 2131362041;
        public static final int indicator_corner_radius = 2131362049;
        public static final int indicator_internal_padding = 2131362050;
        public static final int indicator_right_padding = 2131362051;
    }

    public static final class id {
        public static final int both = 2131689574;
        public static final int disabled = 2131689575;
        public static final int fl_inner = 2131689958;
        public static final int flip = 2131689581;
        public static final int gridview = 2131689476;
        public static final int manualOnly = 2131689576;
        public static final int pull_to_refresh_image = 2131689959;
        public static final int pull_to_refresh_progress = 2131689960;
        public static final int pull_to_refresh_sub_text = 2131689962;
        public static final int pull_to_refresh_text = 2131689961;
        public static final int pullDownFromTop = 2131689577;
        public static final int pullFromEnd = 2131689578;
        public static final int pullFromStart = 2131689579;
        public static final int pullUpFromBottom = 2131689580;
        public static final int rotate = 2131689582;
        public static final int scrollview = 2131689484;
        public static final int swipe_content = 2131690001;
        public static final int swipe_right = 2131690002;
        public static final int webview = 2131689501;
    }

    public static final class layout {
        public static final int pull_to_refresh_header_horizontal = 2130968754;
        public static final int pull_to_refresh_header_vertical = 2130968755;
        public static final int yanzhenjie_item_default = 2130968782;
    }

    public static final class string {
        public static final int pull_to_refresh_from_bottom_pull_label = 2131230887;
        public static final int pull_to_refresh_from_bottom_refreshing_label = 2131230888;
        public static final int pull_to_refresh_from_bottom_release_label = 2131230889;
        public static final int pull_to_refresh_pull_label = 2131230741;
        public static final int pull_to_refresh_refreshing_label = 2131230742;
        public static final int pull_to_refresh_release_label = 2131230743;
    }

    public static final class styleable {

        public static final int[] PullToRefresh = {
                2130772271, 2130772272, 2130772273, 2130772274, 2130772275,
                2130772276, 2130772277, 2130772278, 2130772279, 2130772280,
                2130772281, 2130772282, 2130772283, 2130772284, 2130772285,
                2130772286, 2130772287, 2130772288, 2130772289
        };
        public static final int PullToRefresh_ptrAdapterViewBackground = 16;

        public static final int PullToRefresh_ptrAnimationStyle = 12;

        public static final int PullToRefresh_ptrDrawable = 6;

        public static final int PullToRefresh_ptrDrawableBottom = 18;

        public static final int PullToRefresh_ptrDrawableEnd = 8;

        public static final int PullToRefresh_ptrDrawableStart = 7;

        public static final int PullToRefresh_ptrDrawableTop = 17;

        public static final int PullToRefresh_ptrHeaderBackground = 1;

        public static final int PullToRefresh_ptrHeaderSubTextColor = 3;

        public static final int PullToRefresh_ptrHeaderTextAppearance = 10;

        public static final int PullToRefresh_ptrHeaderTextColor = 2;
        public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;

        public static final int PullToRefresh_ptrMode = 4;
        public static final int PullToRefresh_ptrOverScroll = 9;

        public static final int PullToRefresh_ptrRefreshableViewBackground = 0;

        public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;

        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;

        public static final int PullToRefresh_ptrShowIndicator = 5;

        public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;

        public static final int[] SwipeMenuLayout = {
                2130772312, 2130772313
        };
        public static final int SwipeMenuLayout_contentViewId = 1;
        public static final int SwipeMenuLayout_rightViewId = 0;
    }
}
