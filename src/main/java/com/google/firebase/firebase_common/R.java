package com.google.firebase.firebase_common;

public final class R {

  private R() {}

  public static final class attr {
    private attr() {}

    public static final int font = 2130903261;
    public static final int fontProviderAuthority = 2130903263;
    public static final int fontProviderCerts = 2130903264;
    public static final int fontProviderFetchStrategy = 2130903265;
    public static final int fontProviderFetchTimeout = 2130903266;
    public static final int fontProviderPackage = 2130903267;
    public static final int fontProviderQuery = 2130903268;
    public static final int fontStyle = 2130903269;
    public static final int fontWeight = 2130903271;
  }

  public static final class bool {
    private bool() {}

    public static final int abc_action_bar_embed_tabs = 2130968576;
  }

  public static final class color {
    private color() {}

    public static final int notification_action_color_filter = 2131034230;
    public static final int notification_icon_bg_color = 2131034231;
    public static final int notification_material_background_media_default_color = 2131034232;
    public static final int primary_text_default_material_dark = 2131034237;
    public static final int ripple_material_light = 2131034242;
    public static final int secondary_text_default_material_dark = 2131034243;
    public static final int secondary_text_default_material_light = 2131034244;
  }

  public static final class dimen {
    private dimen() {}

    public static final int compat_button_inset_horizontal_material = 2131099728;
    public static final int compat_button_inset_vertical_material = 2131099729;
    public static final int compat_button_padding_horizontal_material = 2131099730;
    public static final int compat_button_padding_vertical_material = 2131099731;
    public static final int compat_control_corner_material = 2131099732;
    public static final int notification_action_icon_size = 2131099843;
    public static final int notification_action_text_size = 2131099844;
    public static final int notification_big_circle_margin = 2131099845;
    public static final int notification_content_margin_start = 2131099846;
    public static final int notification_large_icon_height = 2131099847;
    public static final int notification_large_icon_width = 2131099848;
    public static final int notification_main_column_padding_top = 2131099849;
    public static final int notification_media_narrow_margin = 2131099850;
    public static final int notification_right_icon_size = 2131099851;
    public static final int notification_right_side_padding_top = 2131099852;
    public static final int notification_small_icon_background_padding = 2131099853;
    public static final int notification_small_icon_size_as_large = 2131099854;
    public static final int notification_subtext_size = 2131099855;
    public static final int notification_top_pad = 2131099856;
    public static final int notification_top_pad_large_text = 2131099857;
  }

  public static final class drawable {
    private drawable() {}

    public static final int notification_action_background = 2131165340;
    public static final int notification_bg = 2131165341;
    public static final int notification_bg_low = 2131165342;
    public static final int notification_bg_low_normal = 2131165343;
    public static final int notification_bg_low_pressed = 2131165344;
    public static final int notification_bg_normal = 2131165345;
    public static final int notification_bg_normal_pressed = 2131165346;
    public static final int notification_icon_background = 2131165347;
    public static final int notification_template_icon_bg = 2131165348;
    public static final int notification_template_icon_low_bg = 2131165349;
    public static final int notification_tile_bg = 2131165350;
    public static final int notify_panel_notification_icon_bg = 2131165352;
  }

  public static final class id {
    private id() {}

    public static final int action0 = 2131230726;
    public static final int action_container = 2131230734;
    public static final int action_divider = 2131230736;
    public static final int action_image = 2131230737;
    public static final int action_text = 2131230743;
    public static final int actions = 2131230744;
    public static final int async = 2131230752;
    public static final int blocking = 2131230756;
    public static final int cancel_action = 2131230777;
    public static final int chronometer = 2131230785;
    public static final int end_padder = 2131230820;
    public static final int forever = 2131230832;
    public static final int icon = 2131230839;
    public static final int icon_group = 2131230840;
    public static final int info = 2131230856;
    public static final int italic = 2131230858;
    public static final int line1 = 2131230874;
    public static final int line3 = 2131230875;
    public static final int media_actions = 2131230882;
    public static final int normal = 2131230898;
    public static final int notification_background = 2131230899;
    public static final int notification_main_column = 2131230900;
    public static final int notification_main_column_container = 2131230901;
    public static final int right_icon = 2131230926;
    public static final int right_side = 2131230928;
    public static final int status_bar_latest_event_content = 2131230971;
    public static final int text = 2131230982;
    public static final int text2 = 2131230983;
    public static final int time = 2131230997;
    public static final int title = 2131230998;
  }

  public static final class integer {
    private integer() {}

    public static final int cancel_button_image_alpha = 2131296260;
    public static final int google_play_services_version = 2131296264;
    public static final int status_bar_notification_info_maxnum = 2131296271;
  }

  public static final class layout {
    private layout() {}

    public static final int notification_action = 2131427406;
    public static final int notification_action_tombstone = 2131427407;
    public static final int notification_media_action = 2131427408;
    public static final int notification_media_cancel_action = 2131427409;
    public static final int notification_template_big_media = 2131427410;
    public static final int notification_template_big_media_custom = 2131427411;
    public static final int notification_template_big_media_narrow = 2131427412;
    public static final int notification_template_big_media_narrow_custom = 2131427413;
    public static final int notification_template_custom_big = 2131427414;
    public static final int notification_template_icon_group = 2131427415;
    public static final int notification_template_lines_media = 2131427416;
    public static final int notification_template_media = 2131427417;
    public static final int notification_template_media_custom = 2131427418;
    public static final int notification_template_part_chronometer = 2131427419;
    public static final int notification_template_part_time = 2131427420;
  }

  public static final class string {
    private string() {}

    public static final int common_google_play_services_unknown_issue = 2131623991;
    public static final int status_bar_notification_info_overflow = 2131624024;
  }

  public static final class style {
    private style() {}

    public static final int TextAppearance_Compat_Notification = 2131689753;
    public static final int TextAppearance_Compat_Notification_Info = 2131689754;
    public static final int TextAppearance_Compat_Notification_Info_Media = 2131689755;
    public static final int TextAppearance_Compat_Notification_Line2 = 2131689756;
    public static final int TextAppearance_Compat_Notification_Line2_Media = 2131689757;
    public static final int TextAppearance_Compat_Notification_Media = 2131689758;
    public static final int TextAppearance_Compat_Notification_Time = 2131689759;
    public static final int TextAppearance_Compat_Notification_Time_Media = 2131689760;
    public static final int TextAppearance_Compat_Notification_Title = 2131689761;
    public static final int TextAppearance_Compat_Notification_Title_Media = 2131689762;
    public static final int Widget_Compat_NotificationActionContainer = 2131689928;
    public static final int Widget_Compat_NotificationActionText = 2131689929;
  }

  public static final class styleable {
    private styleable() {}

    public static final int[] FontFamily = {
        2130903263, 2130903264, 2130903265, 2130903266, 2130903267, 2130903268,
    };

    public static final int FontFamily_fontProviderAuthority = 0;
    public static final int FontFamily_fontProviderCerts = 1;
    public static final int FontFamily_fontProviderFetchStrategy = 2;
    public static final int FontFamily_fontProviderFetchTimeout = 3;
    public static final int FontFamily_fontProviderPackage = 4;
    public static final int FontFamily_fontProviderQuery = 5;

    public static final int[] FontFamilyFont = {
        android.R.attr.font,
        android.R.attr.fontWeight,
        android.R.attr.fontStyle,
        android.R.attr.ttcIndex,
        android.R.attr.fontVariationSettings,
        2130903261, 2130903269, 2130903270, 2130903271, 2130903573,
    };

    public static final int FontFamilyFont_android_font = 0;
    public static final int FontFamilyFont_android_fontStyle = 2;
    public static final int FontFamilyFont_android_fontVariationSettings = 4;
    public static final int FontFamilyFont_android_fontWeight = 1;
    public static final int FontFamilyFont_android_ttcIndex = 3;
    public static final int FontFamilyFont_font = 5;
    public static final int FontFamilyFont_fontStyle = 6;
    public static final int FontFamilyFont_fontVariationSettings = 7;
    public static final int FontFamilyFont_fontWeight = 8;
    public static final int FontFamilyFont_ttcIndex = 9;
  }
}
