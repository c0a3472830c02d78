package com.drateno.advert.adapter.drateno_advert_yandex;

public final class R {

    public static final class string {

        public static final int yandex_ads_context = 2131820904;
        public static final int yandex_ads_context_allow_parsing = 2131820905;
        public static final int yandex_ads_context_do_not_parse = 2131820906;
    }

    public static final class drawable {

        public static final int yandex_ads_internal_call_to_action_background = 2131231192;
        public static final int yandex_ads_internal_call_to_action_background_dark = 2131231193;
        public static final int yandex_ads_internal_call_to_action_background_light = 2131231194;
        public static final int yandex_ads_internal_call_to_action_background_shape_dark = 2131231195;
        public static final int yandex_ads_internal_call_to_action_background_shape_light = 2131231196;
        public static final int yandex_ads_internal_close_light = 2131231197;
        public static final int yandex_ads_internal_ic_close_gray = 2131231198;
        public static final int yandex_ads_internal_rating_bar = 2131231199;
        public static final int yandex_ads_internal_star_black = 2131231200;
        public static final int yandex_ads_internal_star_black_16dp = 2131231201;
        public static final int yandex_ads_internal_star_half_black = 2131231202;
        public static final int yandex_ads_internal_star_half_black_16dp = 2131231203;
        public static final int yandex_ads_progress_view_background = 2131231204;
        public static final int yandex_ads_video_ic_replay = 2131231205;
        public static final int yandex_ads_video_ic_sound_off = 2131231206;
        public static final int yandex_ads_video_ic_sound_on = 2131231207;
        public static final int yandex_ads_video_progress_bar_background = 2131231208;
    }

    public static final class color {

        public static final int yandex_ads_internal_call_to_action_background_color = 2131099982;
        public static final int yandex_ads_internal_call_to_action_ripple_highlight_dark_color = 2131099983;
        public static final int yandex_ads_internal_call_to_action_ripple_highlight_light_color = 2131099984;
        public static final int yandex_ads_internal_call_to_action_text_color_black = 2131099985;
        public static final int yandex_ads_internal_call_to_action_text_color_white = 2131099986;

    }

    public static final class dimen {

        public static final int yandex_ads_internal_button_elevation = 2131165607;
        public static final int yandex_ads_internal_button_min_height = 2131165608;
        public static final int yandex_ads_internal_button_min_width = 2131165609;
        public static final int yandex_ads_internal_button_padding_horizontal = 2131165610;
        public static final int yandex_ads_internal_button_padding_vertical = 2131165611;
        public static final int yandex_ads_internal_button_text_size = 2131165612;
        public static final int yandex_ads_internal_call_to_action_stroke_width = 2131165613;
    }

    public static final class id {

        public static final int yandex_ads_context = 2131297073;
    }

    public static final class style {

        public static final int YandexAdsInternal = 2131886820;
        public static final int YandexAdsInternal_BaseCallToAction = 2131886821;
        public static final int YandexAdsInternal_BaseCallToActionTextAppearance = 2131886822;
        public static final int YandexAdsInternal_CallToAction = 2131886823;
        public static final int YandexAdsInternal_CallToActionTextAppearance = 2131886824;
        public static final int YandexAdsInternal_RatingBar_Small = 2131886825;
    }
}
