/*
 * Declares named int constants grouped under a nested Strings class, so that other code can refer
 * to these values by name instead of by literal number. The outer class has no members of its own
 * and only serves as a namespace.
 */
package com.github.dalnelin;

public final class AppResources {
    /**
     * Each field is a static final int with a literal initializer, so Java treats it as a
     * compile-time constant and copies the value into any class that uses it; changing a value
     * here means recompiling those classes.
     */
    public static final class Strings {

        /**
         * Every constant in this class holds a different value, so no two names resolve to the
         * same identifier.
         */
        public static final int abc_action_bar_home_description = 2131361792;
        public static final int abc_action_bar_home_description_format = 2131361793;
        public static final int abc_action_bar_home_subtitle_description_format = 2131361794;
        public static final int abc_action_bar_up_description = 2131361795;
        public static final int abc_action_menu_overflow_description = 2131361796;
        public static final int abc_action_mode_done = 2131361797;
        public static final int abc_activity_chooser_view_see_all = 2131361798;
        public static final int abc_activitychooserview_choose_application = 2131361799;
        public static final int abc_capital_off = 2131361800;
        public static final int abc_capital_on = 2131361801;
        public static final int abc_search_hint = 2131361802;
        public static final int abc_searchview_description_clear = 2131361803;
        public static final int abc_searchview_description_query = 2131361804;
        public static final int abc_searchview_description_search = 2131361805;
        public static final int abc_searchview_description_submit = 2131361806;
        public static final int abc_searchview_description_voice = 2131361807;
        public static final int abc_shareactionprovider_share_with = 2131361808;
        public static final int abc_shareactionprovider_share_with_application = 2131361809;
        public static final int abc_toolbar_collapse_description = 2131361810;

        public static final int app_name = 2131361882;

        public static final int status_bar_notification_info_overflow = 2131361812;

        public static final int loading = 2131362041;
        public static final int no_more = 2131362061;
    }
}
