package com.torvotix.fusion;

public final class R {

    public static final class array {
        public static final int com_google_android_gms_fonts_certs = 2130903040;
        public static final int com_google_android_gms_fonts_certs_dev = 2130903041;
        public static final int com_google_android_gms_fonts_certs_prod = 2130903042;
        public static final int preloaded_fonts = 2130903043;

        private array() {
        }
    }

    public static final class attr {
        public static final int fullscreenBackgroundColor = 2130969032;
        public static final int fullscreenTextColor = 2130969033;

        private attr() {
        }
    }

    public static final class color {
        public static final int bg_color = 2131099681;
        public static final int black = 2131099682;
        public static final int black_overlay = 2131099683;
        public static final int btn_color = 2131099690;
        public static final int btn_disable_color = 2131099691;
        public static final int color_bondi_blue = 2131099699;
        public static final int color_clover_green = 2131099700;
        public static final int color_gold = 2131099701;
        public static final int color_nasty_green = 2131099702;
        public static final int color_red = 2131099703;
        public static final int ic_launcher_background = 2131099752;
        public static final int input_text_ash_blue = 2131099753;
        public static final int light_blue_200 = 2131099754;
        public static final int light_blue_600 = 2131099755;
        public static final int off_white = 2131100231;
        public static final int primary_color = 2131100232;
        public static final int primary_color_variant = 2131100233;
        public static final int purple_200 = 2131100242;
        public static final int purple_500 = 2131100243;
        public static final int purple_700 = 2131100244;
        public static final int secondary_color = 2131100248;
        public static final int silver_light = 2131100253;
        public static final int sky_blue = 2131100254;
        public static final int sky_blue_light = 2131100255;
        public static final int system_accent2_800 = 2131100262;
        public static final int teal_200 = 2131100263;
        public static final int teal_700 = 2131100264;
        public static final int title_bar_color = 2131100268;
        public static final int top_bar_color = 2131100271;
        public static final int white = 2131100272;

        private color() {
        }
    }

    public static final class dimen {
        public static final int md_dialog_horizontal_margin = 2131165542;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int ample_login = 2131230805;
        public static final int apd_mass = 2131230806;
        public static final int aplus = 2131230807;
        public static final int btn_rectangle_ash_blue = 2131230818;
        public static final int btn_rectangle_orange = 2131230819;
        public static final int cmoalic = 2131230820;
        public static final int console_view_bg = 2131230821;
        public static final int custom_thumb = 2131230822;
        public static final int custom_track = 2131230823;
        public static final int dash_header_bg = 2131230824;
        public static final int edu_suit = 2131230830;
        public static final int edusplash = 2131230831;
        public static final int eeeee = 2131230832;
        public static final int ellipse = 2131230833;
        public static final int feneson = 2131230834;
        public static final int four_mass = 2131230835;
        public static final int gabbi_logo = 2131230836;
        public static final int hostiko_logo = 2131230837;
        public static final int ic_baseline_devices_id = 2131230838;
        public static final int ic_baseline_filter_2_24 = 2131230839;
        public static final int ic_baseline_phone_android_24 = 2131230840;
        public static final int ic_baseline_sim_card_24 = 2131230841;
        public static final int ic_exit_to_app = 2131230843;
        public static final int ic_launcher_background = 2131230845;
        public static final int ic_launcher_foreground = 2131230846;
        public static final int ic_lock = 2131230847;
        public static final int ic_logout = 2131230848;
        public static final int ic_mail = 2131230852;
        public static final int ic_phone_code_setup = 2131230857;
        public static final int ic_sim_number = 2131230858;
        public static final int ic_sim_one = 2131230859;
        public static final int ic_sim_two = 2131230860;
        public static final int ic_sms_limit = 2131230861;
        public static final int ic_sms_remaining = 2131230862;
        public static final int ic_time_int = 2131230863;
        public static final int inndigital = 2131230864;
        public static final int input_box = 2131230865;
        public static final int inviali = 2131230866;
        public static final int ithawks_logo = 2131230867;
        public static final int jadrel_it = 2131230868;
        public static final int lgc = 2131230869;
        public static final int logo_esqam = 2131230870;
        public static final int logo_inndigital = 2131230871;
        public static final int mkt_icon = 2131230890;
        public static final int mkt_logo = 2131230891;
        public static final int mpanel = 2131230892;
        public static final int mpanel_ic = 2131230893;
        public static final int ok_mk_icon = 2131230917;
        public static final int ok_mkt = 2131230918;
        public static final int rectangle_border_shape = 2131230919;
        public static final int risorsa = 2131230920;
        public static final int rounded_btn = 2131230921;
        public static final int selector_background = 2131230922;
        public static final int sender_bd_logo = 2131230923;
        public static final int sender_fushion_lg = 2131230924;
        public static final int sim_sms_sender = 2131230925;
        public static final int sms_smart_logo = 2131230926;
        public static final int software_link = 2131230927;
        public static final int software_sol = 2131230928;
        public static final int sparkchat = 2131230929;
        public static final int square_btn = 2131230930;
        public static final int subtract_bg = 2131230931;
        public static final int whatsender = 2131230936;
        public static final int xmarket = 2131230937;
        public static final int xsender = 2131230938;
        public static final int xslogo = 2131230939;
        public static final int zxcv = 2131230940;

        private drawable() {
        }
    }

    public static final class font {
        public static final int alfa_slab_one = 2131296256;

        private font() {
        }
    }

    public static final class id {
        public static final int apiDomain = 2131361872;
        public static final int cancelBtn = 2131361894;
        public static final int changeApiDomain = 2131361905;
        public static final int exitApp = 2131361979;
        public static final int loginBtn = 2131362044;
        public static final int loginIdName = 2131362045;
        public static final int logoImage = 2131362046;
        public static final int logoutBtn = 2131362047;
        public static final int mobileDeviceName = 2131362074;
        public static final int passWord = 2131362136;
        public static final int progressBar = 2131362145;
        public static final int progressText = 2131362146;
        public static final int resultLogScroll = 2131362152;
        public static final int resultLogTv = 2131362153;
        public static final int simCode = 2131362190;
        public static final int simInfoLayout = 2131362191;
        public static final int simNumber = 2131362192;
        public static final int simOneIcon = 2131362193;
        public static final int simOneImgLogo = 2131362194;
        public static final int simOneRemainingSms = 2131362195;
        public static final int simOneServiceStatusSw = 2131362196;
        public static final int simOneSettings = 2131362197;
        public static final int simRemainingSms = 2131362198;
        public static final int simTimeInt = 2131362199;
        public static final int simTitle = 2131362200;
        public static final int simTwoIcon = 2131362201;
        public static final int simTwoImgLogo = 2131362202;
        public static final int simTwoRemainingSms = 2131362203;
        public static final int simTwoServiceStatusSw = 2131362204;
        public static final int simTwoSettings = 2131362205;
        public static final int smsSendingLimit = 2131362210;
        public static final int submitBtn = 2131362237;
        public static final int systemInfoLayout = 2131362240;
        public static final int userName = 2131362296;
        public static final int welcomeTitle = 2131362305;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_home = 2131558428;
        public static final int activity_login = 2131558429;
        public static final int activity_main = 2131558430;
        public static final int api_domain_setup = 2131558431;
        public static final int loading_dialog = 2131558448;
        public static final int sim_settings = 2131558506;

        private layout() {
        }
    }

    public static final class menu {
        public static final int main_menu = 2131623938;

        private menu() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131689472;
        public static final int ic_launcher_foreground = 2131689473;
        public static final int ic_launcher_round = 2131689474;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int api_domain = 2131820572;
        public static final int app_exit = 2131820573;
        public static final int app_logo_name = 2131820574;
        public static final int app_name = 2131820575;
        public static final int by_signing_in_you_are_agreeing_our = 2131820579;
        public static final int cancel_btn = 2131820580;
        public static final int change_api_domain = 2131820581;
        public static final int change_server_url = 2131820582;
        public static final int checking_new_data = 2131820586;
        public static final int clear_sim_log = 2131820588;
        public static final int close = 2131820590;
        public static final int close_app = 2131820591;
        public static final int colon_for_sim_info = 2131820592;
        public static final int connection_failed = 2131820593;
        public static final int country_code = 2131820594;
        public static final int country_code_name = 2131820595;
        public static final int datetime_pattern = 2131820596;
        public static final int demo_url = 2131820597;
        public static final int denied_permission = 2131820598;
        public static final int device_name = 2131820599;
        public static final int device_password = 2131820600;
        public static final int device_username = 2131820601;
        public static final int domain_not_valid = 2131820602;
        public static final int dummy_button = 2131820603;
        public static final int dummy_content = 2131820604;
        public static final int exit = 2131820606;
        public static final int failed_update_sim_data = 2131820610;
        public static final int found_new_request = 2131820611;
        public static final int generic_fail = 2131820612;
        public static final int give_all_info = 2131820613;
        public static final int give_api_domain = 2131820614;
        public static final int give_data = 2131820615;
        public static final int info_is_missing = 2131820618;
        public static final int invalid_domain = 2131820619;
        public static final int invalid_domain_link = 2131820620;
        public static final int invalid_receiver = 2131820621;
        public static final int limit_reached = 2131820624;
        public static final int live_url = 2131820625;
        public static final int login = 2131820626;
        public static final int login_id = 2131820627;
        public static final int login_id_name = 2131820628;
        public static final int login_title = 2131820629;
        public static final int logout = 2131820630;
        public static final int menu = 2131820666;
        public static final int middle_colon = 2131820667;
        public static final int min_5_sec = 2131820668;
        public static final int new_data_update = 2131820705;
        public static final int no = 2131820706;
        public static final int no_service = 2131820707;
        public static final int number_demo = 2131820708;
        public static final int off = 2131820709;
        public static final int on = 2131820710;
        public static final int op_code = 2131820711;
        public static final int password = 2131820712;
        public static final int receiver_sent = 2131820718;
        public static final int remaining = 2131820719;
        public static final int sec = 2131820721;
        public static final int send_limit_demo = 2131820722;
        public static final int server_status = 2131820723;
        public static final int service_status = 2131820724;
        public static final int sim1_settings = 2131820725;
        public static final int sim2_settings = 2131820726;
        public static final int sim_1_info = 2131820727;
        public static final int sim_1_log = 2131820728;
        public static final int sim_2_info = 2131820729;
        public static final int sim_2_log = 2131820730;
        public static final int sim_number = 2131820731;
        public static final int sim_off = 2131820732;
        public static final int sim_on = 2131820733;
        public static final int sim_one = 2131820734;
        public static final int sim_title = 2131820735;
        public static final int sim_two = 2131820736;
        public static final int sim_update = 2131820737;
        public static final int sim_update_failed = 2131820738;
        public static final int sms_gw = 2131820739;
        public static final int sms_per_access = 2131820740;
        public static final int sms_remain = 2131820741;
        public static final int sms_remaining = 2131820742;
        public static final int sms_send_limit = 2131820743;
        public static final int sms_st_not_update = 2131820744;
        public static final int status = 2131820745;
        public static final int submit = 2131820747;
        public static final int success_api_link = 2131820748;
        public static final int success_update_sim_data = 2131820749;
        public static final int terminate_app = 2131820750;
        public static final int terms_and_privacy_policy = 2131820751;
        public static final int time_int_demo = 2131820752;
        public static final int time_interval = 2131820753;
        public static final int title_activity_fullscreen = 2131820754;
        public static final int updated_sim_info = 2131820755;
        public static final int url_regex = 2131820756;
        public static final int valid_domain = 2131820757;
        public static final int welcome = 2131820758;
        public static final int yes = 2131820759;

        private string() {
        }
    }

    public static final class style {
        public static final int LoginInputBoxOutline = 2131886353;
        public static final int ThemeOverlay_SMSGateway_FullscreenContainer = 2131886788;
        public static final int Theme_Login = 2131886613;
        public static final int Theme_SMSGateway = 2131886687;
        public static final int Theme_SMSGateway_Fullscreen = 2131886688;
        public static final int Widget_Theme_SMSGateway_ActionBar_Fullscreen = 2131887138;
        public static final int Widget_Theme_SMSGateway_ButtonBar_Fullscreen = 2131887139;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] FullscreenAttrs = {2130969032, 2130969033};
        public static final int FullscreenAttrs_fullscreenBackgroundColor = 0;
        public static final int FullscreenAttrs_fullscreenTextColor = 1;

        private styleable() {
        }
    }

    private R() {
    }
}
