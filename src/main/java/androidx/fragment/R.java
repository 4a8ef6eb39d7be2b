package androidx.fragment;

public final class R {
    private R() {
    }

    public static final class anim {
        private anim() {
        }

        public static int fragment_fast_out_extra_slow_in;

        static {
            fragment_fast_out_extra_slow_in = 2130771996;
        }
    }

    public static final class animator {
        private animator() {
        }

        public static int fragment_close_enter;
        public static int fragment_close_exit;
        public static int fragment_fade_enter;
        public static int fragment_fade_exit;
        public static int fragment_open_enter;
        public static int fragment_open_exit;

        static {
            fragment_close_enter = 2130837507;
            fragment_close_exit = 2130837508;
            fragment_fade_enter = 2130837509;
            fragment_fade_exit = 2130837510;
            fragment_open_enter = 2130837511;
            fragment_open_exit = 2130837512;
        }
    }

    public static final class attr {
        private attr() {
        }

        public static int alpha;
        public static int font;
        public static int fontProviderAuthority;
        public static int fontProviderCerts;
        public static int fontProviderFetchStrategy;
        public static int fontProviderFetchTimeout;
        public static int fontProviderPackage;
        public static int fontProviderQuery;
        public static int fontStyle;
        public static int fontVariationSettings;
        public static int fontWeight;
        public static int ttcIndex;

        static {
            alpha = 2130968621;
            font = 2130969046;
            fontProviderAuthority = 2130969048;
            fontProviderCerts = 2130969049;
            fontProviderFetchStrategy = 2130969050;
            fontProviderFetchTimeout = 2130969051;
            fontProviderPackage = 2130969052;
            fontProviderQuery = 2130969053;
            fontStyle = 2130969055;
            fontVariationSettings = 2130969056;
            fontWeight = 2130969057;
            ttcIndex = 2130969735;
        }
    }

    public static final class color {
        private color() {
        }

        public static int notification_action_color_filter;
        public static int notification_icon_bg_color;
        public static int ripple_material_light;
        public static int secondary_text_default_material_light;

        static {
            notification_action_color_filter = 2131100266;
            notification_icon_bg_color = 2131100267;
            ripple_material_light = 2131100277;
            secondary_text_default_material_light = 2131100279;
        }
    }

    public static final class dimen {
        private dimen() {
        }

        public static int compat_button_inset_horizontal_material;
        public static int compat_button_inset_vertical_material;
        public static int compat_button_padding_horizontal_material;
        public static int compat_button_padding_vertical_material;
        public static int compat_control_corner_material;
        public static int compat_notification_large_icon_max_height;
        public static int compat_notification_large_icon_max_width;
        public static int notification_action_icon_size;
        public static int notification_action_text_size;
        public static int notification_big_circle_margin;
        public static int notification_content_margin_start;
        public static int notification_large_icon_height;
        public static int notification_large_icon_width;
        public static int notification_main_column_padding_top;
        public static int notification_media_narrow_margin;
        public static int notification_right_icon_size;
        public static int notification_right_side_padding_top;
        public static int notification_small_icon_background_padding;
        public static int notification_small_icon_size_as_large;
        public static int notification_subtext_size;
        public static int notification_top_pad;
        public static int notification_top_pad_large_text;

        static {
            compat_button_inset_horizontal_material = 2131165270;
            compat_button_inset_vertical_material = 2131165271;
            compat_button_padding_horizontal_material = 2131165272;
            compat_button_padding_vertical_material = 2131165273;
            compat_control_corner_material = 2131165274;
            compat_notification_large_icon_max_height = 2131165275;
            compat_notification_large_icon_max_width = 2131165276;
            notification_action_icon_size = 2131165867;
            notification_action_text_size = 2131165868;
            notification_big_circle_margin = 2131165869;
            notification_content_margin_start = 2131165870;
            notification_large_icon_height = 2131165871;
            notification_large_icon_width = 2131165872;
            notification_main_column_padding_top = 2131165873;
            notification_media_narrow_margin = 2131165874;
            notification_right_icon_size = 2131165875;
            notification_right_side_padding_top = 2131165876;
            notification_small_icon_background_padding = 2131165877;
            notification_small_icon_size_as_large = 2131165878;
            notification_subtext_size = 2131165879;
            notification_top_pad = 2131165880;
            notification_top_pad_large_text = 2131165881;
        }
    }

    public static final class drawable {
        private drawable() {
        }

        public static int notification_action_background;
        public static int notification_bg;
        public static int notification_bg_low;
        public static int notification_bg_low_normal;
        public static int notification_bg_low_pressed;
        public static int notification_bg_normal;
        public static int notification_bg_normal_pressed;
        public static int notification_icon_background;
        public static int notification_template_icon_bg;
        public static int notification_template_icon_low_bg;
        public static int notification_tile_bg;
        public static int notify_panel_notification_icon_bg;

        static {
            notification_action_background = 2131230958;
            notification_bg = 2131230959;
            notification_bg_low = 2131230960;
            notification_bg_low_normal = 2131230961;
            notification_bg_low_pressed = 2131230962;
            notification_bg_normal = 2131230963;
            notification_bg_normal_pressed = 2131230964;
            notification_icon_background = 2131230965;
            notification_template_icon_bg = 2131230966;
            notification_template_icon_low_bg = 2131230967;
            notification_tile_bg = 2131230968;
            notify_panel_notification_icon_bg = 2131230969;
        }
    }

    public static final class id {
        private id() {
        }

        public static int accessibility_action_clickable_span;
        public static int accessibility_custom_action_0;
        public static int accessibility_custom_action_1;
        public static int accessibility_custom_action_10;
        public static int accessibility_custom_action_11;
        public static int accessibility_custom_action_12;
        public static int accessibility_custom_action_13;
        public static int accessibility_custom_action_14;
        public static int accessibility_custom_action_15;
        public static int accessibility_custom_action_16;
        public static int accessibility_custom_action_17;
        public static int accessibility_custom_action_18;
        public static int accessibility_custom_action_19;
        public static int accessibility_custom_action_2;
        public static int accessibility_custom_action_20;
        public static int accessibility_custom_action_21;
        public static int accessibility_custom_action_22;
        public static int accessibility_custom_action_23;
        public static int accessibility_custom_action_24;
        public static int accessibility_custom_action_25;
        public static int accessibility_custom_action_26;
        public static int accessibility_custom_action_27;
        public static int accessibility_custom_action_28;
        public static int accessibility_custom_action_29;
        public static int accessibility_custom_action_3;
        public static int accessibility_custom_action_30;
        public static int accessibility_custom_action_31;
        public static int accessibility_custom_action_4;
        public static int accessibility_custom_action_5;
        public static int accessibility_custom_action_6;
        public static int accessibility_custom_action_7;
        public static int accessibility_custom_action_8;
        public static int accessibility_custom_action_9;
        public static int action_container;
        public static int action_divider;
        public static int action_image;
        public static int action_text;
        public static int actions;
        public static int async;
        public static int blocking;
        public static int chronometer;
        public static int dialog_button;
        public static int forever;
        public static int fragment_container_view_tag;
        public static int icon;
        public static int icon_group;
        public static int info;
        public static int italic;
        public static int line1;
        public static int line3;
        public static int normal;
        public static int notification_background;
        public static int notification_main_column;
        public static int notification_main_column_container;
        public static int right_icon;
        public static int right_side;
        public static int special_effects_controller_view_tag;
        public static int tag_accessibility_actions;
        public static int tag_accessibility_clickable_spans;
        public static int tag_accessibility_heading;
        public static int tag_accessibility_pane_title;
        public static int tag_screen_reader_focusable;
        public static int tag_transition_group;
        public static int tag_unhandled_key_event_manager;
        public static int tag_unhandled_key_listeners;
        public static int text;
        public static int text2;
        public static int time;
        public static int title;
        public static int view_tree_lifecycle_owner;
        public static int view_tree_saved_state_registry_owner;
        public static int view_tree_view_model_store_owner;
        public static int visible_removing_fragment_view_tag;

        static {
            accessibility_action_clickable_span = 2131296282;
            accessibility_custom_action_0 = 2131296283;
            accessibility_custom_action_1 = 2131296284;
            accessibility_custom_action_10 = 2131296285;
            accessibility_custom_action_11 = 2131296286;
            accessibility_custom_action_12 = 2131296287;
            accessibility_custom_action_13 = 2131296288;
            accessibility_custom_action_14 = 2131296289;
            accessibility_custom_action_15 = 2131296290;
            accessibility_custom_action_16 = 2131296291;
            accessibility_custom_action_17 = 2131296292;
            accessibility_custom_action_18 = 2131296293;
            accessibility_custom_action_19 = 2131296294;
            accessibility_custom_action_2 = 2131296295;
            accessibility_custom_action_20 = 2131296296;
            accessibility_custom_action_21 = 2131296297;
            accessibility_custom_action_22 = 2131296298;
            accessibility_custom_action_23 = 2131296299;
            accessibility_custom_action_24 = 2131296300;
            accessibility_custom_action_25 = 2131296301;
            accessibility_custom_action_26 = 2131296302;
            accessibility_custom_action_27 = 2131296303;
            accessibility_custom_action_28 = 2131296304;
            accessibility_custom_action_29 = 2131296305;
            accessibility_custom_action_3 = 2131296306;
            accessibility_custom_action_30 = 2131296307;
            accessibility_custom_action_31 = 2131296308;
            accessibility_custom_action_4 = 2131296309;
            accessibility_custom_action_5 = 2131296310;
            accessibility_custom_action_6 = 2131296311;
            accessibility_custom_action_7 = 2131296312;
            accessibility_custom_action_8 = 2131296313;
            accessibility_custom_action_9 = 2131296314;
            action_container = 2131296325;
            action_divider = 2131296327;
            action_image = 2131296328;
            action_text = 2131296334;
            actions = 2131296335;
            async = 2131296349;
            blocking = 2131296359;
            chronometer = 2131296390;
            dialog_button = 2131296426;
            forever = 2131296470;
            fragment_container_view_tag = 2131296471;
            icon = 2131296488;
            icon_group = 2131296489;
            info = 2131296497;
            italic = 2131296500;
            line1 = 2131296509;
            line3 = 2131296510;
            normal = 2131296588;
            notification_background = 2131296590;
            notification_main_column = 2131296591;
            notification_main_column_container = 2131296592;
            right_icon = 2131296625;
            right_side = 2131296626;
            special_effects_controller_view_tag = 2131296682;
            tag_accessibility_actions = 2131296705;
            tag_accessibility_clickable_spans = 2131296706;
            tag_accessibility_heading = 2131296707;
            tag_accessibility_pane_title = 2131296708;
            tag_screen_reader_focusable = 2131296712;
            tag_transition_group = 2131296714;
            tag_unhandled_key_event_manager = 2131296715;
            tag_unhandled_key_listeners = 2131296716;
            text = 2131296718;
            text2 = 2131296719;
            time = 2131296737;
            title = 2131296738;
            view_tree_lifecycle_owner = 2131296766;
            view_tree_saved_state_registry_owner = 2131296768;
            view_tree_view_model_store_owner = 2131296769;
            visible_removing_fragment_view_tag = 2131296772;
        }
    }

    public static final class integer {
        private integer() {
        }

        public static int status_bar_notification_info_maxnum;

        static {
            status_bar_notification_info_maxnum = 2131361851;
        }
    }

    public static final class layout {
        private layout() {
        }

        public static int custom_dialog;
        public static int notification_action;
        public static int notification_action_tombstone;
        public static int notification_template_custom_big;
        public static int notification_template_icon_group;
        public static int notification_template_part_chronometer;
        public static int notification_template_part_time;

        static {
            custom_dialog = 2131492895;
            notification_action = 2131492966;
            notification_action_tombstone = 2131492967;
            notification_template_custom_big = 2131492968;
            notification_template_icon_group = 2131492969;
            notification_template_part_chronometer = 2131492970;
            notification_template_part_time = 2131492971;
        }
    }

    public static final class string {
        private string() {
        }

        public static int status_bar_notification_info_overflow;

        static {
            status_bar_notification_info_overflow = 2131820725;
        }
    }

    public static final class style {
        private style() {
        }

        public static int TextAppearance_Compat_Notification;
        public static int TextAppearance_Compat_Notification_Info;
        public static int TextAppearance_Compat_Notification_Line2;
        public static int TextAppearance_Compat_Notification_Time;
        public static int TextAppearance_Compat_Notification_Title;
        public static int Widget_Compat_NotificationActionContainer;
        public static int Widget_Compat_NotificationActionText;

        static {
            TextAppearance_Compat_Notification = 2131886517;
            TextAppearance_Compat_Notification_Info = 2131886518;
            TextAppearance_Compat_Notification_Line2 = 2131886519;
            TextAppearance_Compat_Notification_Time = 2131886520;
            TextAppearance_Compat_Notification_Title = 2131886521;
            Widget_Compat_NotificationActionContainer = 2131886875;
            Widget_Compat_NotificationActionText = 2131886876;
        }
    }

    public static final class styleable {
        private styleable() {
        }

        public static int[] ColorStateListItem;
        public static int ColorStateListItem_android_alpha;
        public static int ColorStateListItem_android_color;
        public static int ColorStateListItem_android_lStar;
        public static int ColorStateListItem_alpha;
        public static int ColorStateListItem_lStar;
        public static int[] FontFamily;
        public static int FontFamilyFont_android_font;
        public static int FontFamilyFont_android_fontStyle;
        public static int FontFamilyFont_android_fontVariationSettings;
        public static int FontFamilyFont_android_fontWeight;
        public static int FontFamilyFont_android_ttcIndex;
        public static int FontFamilyFont_font;
        public static int FontFamilyFont_fontStyle;
        public static int FontFamilyFont_fontVariationSettings;
        public static int FontFamilyFont_fontWeight;
        public static int FontFamilyFont_ttcIndex;
        public static int[] FontFamilyFont;
        public static int FontFamily_fontProviderAuthority;
        public static int FontFamily_fontProviderCerts;
        public static int FontFamily_fontProviderFetchStrategy;
        public static int FontFamily_fontProviderFetchTimeout;
        public static int FontFamily_fontProviderPackage;
        public static int FontFamily_fontProviderQuery;
        public static int FontFamily_fontProviderSystemFontFamily;
        public static int FragmentContainerView_android_name;
        public static int FragmentContainerView_android_tag;
        public static int Fragment_android_id;
        public static int Fragment_android_name;
        public static int Fragment_android_tag;
        public static int GradientColorItem_android_color;
        public static int GradientColorItem_android_offset;
        public static int GradientColor_android_centerColor;
        public static int GradientColor_android_centerX;
        public static int GradientColor_android_centerY;
        public static int GradientColor_android_endColor;
        public static int GradientColor_android_endX;
        public static int GradientColor_android_endY;
        public static int GradientColor_android_gradientRadius;
        public static int GradientColor_android_startColor;
        public static int GradientColor_android_startX;
        public static int GradientColor_android_startY;
        public static int GradientColor_android_tileMode;
        public static int GradientColor_android_type;
        public static int[] Fragment;
        public static int[] FragmentContainerView;
        public static int[] GradientColor;
        public static int[] GradientColorItem;

        static {
            ColorStateListItem_android_color = 0;
            ColorStateListItem_android_alpha = 1;
            ColorStateListItem_android_lStar = 2;
            ColorStateListItem_alpha = 3;
            ColorStateListItem_lStar = 4;
            ColorStateListItem = new int[] {16843173, 16843551, 16844359, 2130968621, 2130969149};
            FontFamily_fontProviderAuthority = 0;
            FontFamily_fontProviderCerts = 1;
            FontFamily_fontProviderFetchStrategy = 2;
            FontFamily_fontProviderFetchTimeout = 3;
            FontFamily_fontProviderPackage = 4;
            FontFamily_fontProviderQuery = 5;
            FontFamily_fontProviderSystemFontFamily = 6;
            FontFamily = new int[] {2130969048, 2130969049, 2130969050, 2130969051, 2130969052, 2130969053,
                    2130969054};
            FontFamilyFont_android_font = 0;
            FontFamilyFont_android_fontWeight = 1;
            FontFamilyFont_android_fontStyle = 2;
            FontFamilyFont_android_ttcIndex = 3;
            FontFamilyFont_android_fontVariationSettings = 4;
            FontFamilyFont_font = 5;
            FontFamilyFont_fontStyle = 6;
            FontFamilyFont_fontVariationSettings = 7;
            FontFamilyFont_fontWeight = 8;
            FontFamilyFont_ttcIndex = 9;
            FontFamilyFont = new int[] {16844082, 16844083, 16844095, 16844143, 16844144, 2130969046, 2130969055,
                    2130969056, 2130969057, 2130969735};
            Fragment_android_name = 0;
            Fragment_android_id = 1;
            Fragment_android_tag = 2;
            Fragment = new int[] {16842755, 16842960, 16842961};
            FragmentContainerView_android_name = 0;
            FragmentContainerView_android_tag = 1;
            FragmentContainerView = new int[] {16842755, 16842961};
            GradientColor_android_startColor = 0;
            GradientColor_android_endColor = 1;
            GradientColor_android_type = 2;
            GradientColor_android_centerX = 3;
            GradientColor_android_centerY = 4;
            GradientColor_android_gradientRadius = 5;
            GradientColor_android_tileMode = 6;
            GradientColor_android_centerColor = 7;
            GradientColor_android_startX = 8;
            GradientColor_android_startY = 9;
            GradientColor_android_endX = 10;
            GradientColor_android_endY = 11;
            GradientColor = new int[] {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265,
                    16843275, 16844048, 16844049, 16844050, 16844051};
            GradientColorItem_android_color = 0;
            GradientColorItem_android_offset = 1;
            GradientColorItem = new int[] {16843173, 16844052};
        }
    }
}
