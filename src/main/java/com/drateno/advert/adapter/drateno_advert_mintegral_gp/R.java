package com.drateno.advert.adapter.drateno_advert_mintegral_gp;

public final class R {
  public static final class anim {
    public static final int mintegral_reward_activity_open = 0x7f010026;
    public static final int mintegral_reward_activity_stay = 0x7f010027;
  }
  public static final class color {
    public static final int mintegral_reward_black = 0x7f0600ac;
    public static final int mintegral_reward_cta_bg = 0x7f0600ad;
    public static final int mintegral_reward_desc_textcolor = 0x7f0600ae;
    public static final int mintegral_reward_endcard_hor_bg = 0x7f0600af;
    public static final int mintegral_reward_endcard_land_bg = 0x7f0600b0;
    public static final int mintegral_reward_endcard_line_bg = 0x7f0600b1;
    public static final int mintegral_reward_endcard_vast_bg = 0x7f0600b2;
    public static final int mintegral_reward_kiloo_background = 0x7f0600b3;
    public static final int mintegral_reward_minicard_bg = 0x7f0600b4;
    public static final int mintegral_reward_six_black_transparent = 0x7f0600b5;
    public static final int mintegral_reward_title_textcolor = 0x7f0600b6;
    public static final int mintegral_reward_white = 0x7f0600b7;
    public static final int mintegral_splash_count_time_skip_text_color = 0x7f0600b8;
    public static final int mintegral_video_common_alertview_bg = 0x7f0600b9;
    public static final int mintegral_video_common_alertview_cancel_button_bg_default = 0x7f0600ba;
    public static final int mintegral_video_common_alertview_cancel_button_bg_pressed = 0x7f0600bb;
    public static final int mintegral_video_common_alertview_cancel_button_textcolor = 0x7f0600bc;
    public static final int mintegral_video_common_alertview_confirm_button_bg_default = 0x7f0600bd;
    public static final int mintegral_video_common_alertview_confirm_button_bg_pressed = 0x7f0600be;
    public static final int mintegral_video_common_alertview_confirm_button_textcolor = 0x7f0600bf;
    public static final int mintegral_video_common_alertview_content_textcolor = 0x7f0600c0;
    public static final int mintegral_video_common_alertview_title_textcolor = 0x7f0600c1;
  }
  public static final class dimen {
    public static final int mintegral_video_common_alertview_bg_padding = 0x7f0700d9;
    public static final int mintegral_video_common_alertview_button_height = 0x7f0700da;
    public static final int mintegral_video_common_alertview_button_margintop = 0x7f0700db;
    public static final int mintegral_video_common_alertview_button_radius = 0x7f0700dc;
    public static final int mintegral_video_common_alertview_button_textsize = 0x7f0700dd;
    public static final int mintegral_video_common_alertview_button_width = 0x7f0700de;
    public static final int mintegral_video_common_alertview_content_margintop = 0x7f0700df;
    public static final int mintegral_video_common_alertview_content_size = 0x7f0700e0;
    public static final int mintegral_video_common_alertview_contentview_maxwidth = 0x7f0700e1;
    public static final int mintegral_video_common_alertview_contentview_minwidth = 0x7f0700e2;
    public static final int mintegral_video_common_alertview_title_size = 0x7f0700e3;
  }
  public static final class drawable {
    public static final int mintegral_cm_backward = 0x7f080113;
    public static final int mintegral_cm_backward_disabled = 0x7f080114;
    public static final int mintegral_cm_backward_nor = 0x7f080115;
    public static final int mintegral_cm_backward_selected = 0x7f080116;
    public static final int mintegral_cm_end_animation = 0x7f080117;
    public static final int mintegral_cm_exits = 0x7f080118;
    public static final int mintegral_cm_exits_nor = 0x7f080119;
    public static final int mintegral_cm_exits_selected = 0x7f08011a;
    public static final int mintegral_cm_forward = 0x7f08011b;
    public static final int mintegral_cm_forward_disabled = 0x7f08011c;
    public static final int mintegral_cm_forward_nor = 0x7f08011d;
    public static final int mintegral_cm_forward_selected = 0x7f08011e;
    public static final int mintegral_cm_head = 0x7f08011f;
    public static final int mintegral_cm_highlight = 0x7f080120;
    public static final int mintegral_cm_progress = 0x7f080121;
    public static final int mintegral_cm_refresh = 0x7f080122;
    public static final int mintegral_cm_refresh_nor = 0x7f080123;
    public static final int mintegral_cm_refresh_selected = 0x7f080124;
    public static final int mintegral_cm_tail = 0x7f080125;
    public static final int mintegral_reward_activity_ad_end_land_des_rl_hot = 0x7f080126;
    public static final int mintegral_reward_close = 0x7f080127;
    public static final int mintegral_reward_close_ec = 0x7f080128;
    public static final int mintegral_reward_end_close_shape_oval = 0x7f080129;
    public static final int mintegral_reward_end_land_shape = 0x7f08012a;
    public static final int mintegral_reward_end_pager_logo = 0x7f08012b;
    public static final int mintegral_reward_end_shape_oval = 0x7f08012c;
    public static final int mintegral_reward_flag_cn = 0x7f08012d;
    public static final int mintegral_reward_flag_en = 0x7f08012e;
    public static final int mintegral_reward_notice = 0x7f08012f;
    public static final int mintegral_reward_shape_end_pager = 0x7f080130;
    public static final int mintegral_reward_shape_progress = 0x7f080131;
    public static final int mintegral_reward_sound_close = 0x7f080132;
    public static final int mintegral_reward_sound_open = 0x7f080133;
    public static final int mintegral_reward_user = 0x7f080134;
    public static final int mintegral_reward_vast_end_close = 0x7f080135;
    public static final int mintegral_reward_vast_end_ok = 0x7f080136;
    public static final int mintegral_splash_close_bg = 0x7f080137;
    public static final int mintegral_video_common_alertview_bg = 0x7f080138;
    public static final int mintegral_video_common_alertview_cancel_bg = 0x7f080139;
    public static final int mintegral_video_common_alertview_cancel_bg_nor = 0x7f08013a;
    public static final int mintegral_video_common_alertview_cancel_bg_pressed = 0x7f08013b;
    public static final int mintegral_video_common_alertview_confirm_bg = 0x7f08013c;
    public static final int mintegral_video_common_alertview_confirm_bg_nor = 0x7f08013d;
    public static final int mintegral_video_common_alertview_confirm_bg_pressed = 0x7f08013e;
    public static final int mintegral_video_common_full_star = 0x7f08013f;
    public static final int mintegral_video_common_full_while_star = 0x7f080140;
    public static final int mintegral_video_common_half_star = 0x7f080141;
  }
  public static final class id {
    public static final int mintegral_bt_container = 0x7f090148;
    public static final int mintegral_bt_container_root = 0x7f090149;
    public static final int mintegral_center_view = 0x7f09014a;
    public static final int mintegral_cta_layout = 0x7f09014b;
    public static final int mintegral_iv_adbanner = 0x7f09014c;
    public static final int mintegral_iv_adbanner_bg = 0x7f09014d;
    public static final int mintegral_iv_appicon = 0x7f09014e;
    public static final int mintegral_iv_close = 0x7f09014f;
    public static final int mintegral_iv_flag = 0x7f090150;
    public static final int mintegral_iv_icon = 0x7f090151;
    public static final int mintegral_iv_iconbg = 0x7f090152;
    public static final int mintegral_iv_link = 0x7f090153;
    public static final int mintegral_iv_logo = 0x7f090154;
    public static final int mintegral_iv_vastclose = 0x7f090155;
    public static final int mintegral_iv_vastok = 0x7f090156;
    public static final int mintegral_native_ec_controller = 0x7f090157;
    public static final int mintegral_native_ec_layout = 0x7f090158;
    public static final int mintegral_playercommon_ll_loading = 0x7f090159;
    public static final int mintegral_playercommon_ll_sur_container = 0x7f09015a;
    public static final int mintegral_playercommon_rl_root = 0x7f09015b;
    public static final int mintegral_rl_content = 0x7f09015c;
    public static final int mintegral_rl_playing_close = 0x7f09015d;
    public static final int mintegral_sound_switch = 0x7f09015e;
    public static final int mintegral_sv_starlevel = 0x7f09015f;
    public static final int mintegral_temp_container = 0x7f090160;
    public static final int mintegral_title_layout = 0x7f090161;
    public static final int mintegral_top_control = 0x7f090162;
    public static final int mintegral_tv_appdesc = 0x7f090163;
    public static final int mintegral_tv_apptitle = 0x7f090164;
    public static final int mintegral_tv_count = 0x7f090165;
    public static final int mintegral_tv_cta = 0x7f090166;
    public static final int mintegral_tv_desc = 0x7f090167;
    public static final int mintegral_tv_install = 0x7f090168;
    public static final int mintegral_tv_number = 0x7f090169;
    public static final int mintegral_tv_number_layout = 0x7f09016a;
    public static final int mintegral_tv_vasttag = 0x7f09016b;
    public static final int mintegral_tv_vasttitle = 0x7f09016c;
    public static final int mintegral_vfpv = 0x7f09016d;
    public static final int mintegral_video_common_alertview_cancel_button = 0x7f09016e;
    public static final int mintegral_video_common_alertview_confirm_button = 0x7f09016f;
    public static final int mintegral_video_common_alertview_contentview = 0x7f090170;
    public static final int mintegral_video_common_alertview_titleview = 0x7f090171;
    public static final int mintegral_video_templete_container = 0x7f090172;
    public static final int mintegral_video_templete_progressbar = 0x7f090173;
    public static final int mintegral_video_templete_videoview = 0x7f090174;
    public static final int mintegral_video_templete_webview_parent = 0x7f090175;
    public static final int mintegral_viewgroup_ctaroot = 0x7f090176;
    public static final int mintegral_windwv_close = 0x7f090177;
    public static final int mintegral_windwv_content_rl = 0x7f090178;
    public static final int progressBar = 0x7f0901e1;
    public static final int progressBar1 = 0x7f0901e2;
    public static final int textView = 0x7f090250;
  }
  public static final class layout {
    public static final int loading_alert = 0x7f0c005b;
    public static final int mintegral_bt_container = 0x7f0c0069;
    public static final int mintegral_more_offer_activity = 0x7f0c006a;
    public static final int mintegral_playercommon_player_view = 0x7f0c006b;
    public static final int mintegral_reward_activity_video_templete = 0x7f0c006c;
    public static final int mintegral_reward_activity_video_templete_transparent = 0x7f0c006d;
    public static final int mintegral_reward_clickable_cta = 0x7f0c006e;
    public static final int mintegral_reward_endcard_h5 = 0x7f0c006f;
    public static final int mintegral_reward_endcard_native_hor = 0x7f0c0070;
    public static final int mintegral_reward_endcard_native_land = 0x7f0c0071;
    public static final int mintegral_reward_endcard_vast = 0x7f0c0072;
    public static final int mintegral_reward_videoview_item = 0x7f0c0073;
    public static final int mintegral_video_common_alertview = 0x7f0c0074;
  }
  public static final class string {
    public static final int mintegral_reward_appdesc = 0x7f110082;
    public static final int mintegral_reward_apptitle = 0x7f110083;
    public static final int mintegral_reward_clickable_cta_btntext = 0x7f110084;
    public static final int mintegral_reward_endcard_ad = 0x7f110085;
    public static final int mintegral_reward_endcard_vast_notice = 0x7f110086;
    public static final int mintegral_reward_install = 0x7f110087;
    public static final int mintegral_splash_count_time_can_skip = 0x7f110088;
    public static final int mintegral_splash_count_time_can_skip_not = 0x7f110089;
    public static final int mintegral_splash_count_time_can_skip_s = 0x7f11008a;
  }
  public static final class style {
    public static final int AppBaseTheme = 0x7f120008;
    public static final int MintegralAppTheme = 0x7f120107;
    public static final int mintegral_reward_theme = 0x7f12030b;
    public static final int mintegral_transparent_theme = 0x7f12030c;
  }
  public static final class xml {
    public static final int mtg_provider_paths = 0x7f140000;
    public static final int network_security_config = 0x7f140001;
  }
}
