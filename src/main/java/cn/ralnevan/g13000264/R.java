package cn.ralnevan.g13000264;

public final class R {

	public static final class anim {
		public static final int fade_in_out = 0x7f040000;
		public static final int mn_fade_in = 0x7f040001;
		public static final int mn_fade_in_and_out = 0x7f040002;
		public static final int mn_fade_out = 0x7f040003;
		public static final int mn_fade_out_quickly = 0x7f040004;
		public static final int mn_notif_bar_appear = 0x7f040005;
		public static final int mn_notif_bar_disappear = 0x7f040006;
		public static final int slide_left_in = 0x7f040007;
		public static final int slide_left_out = 0x7f040008;
		public static final int slip_bottom_down = 0x7f040009;
		public static final int slip_bottom_up = 0x7f04000a;
		public static final int slip_right_in = 0x7f04000b;
		public static final int slip_right_out = 0x7f04000c;
	}

	public static final class attr {
	}

	public static final class color {
		public static final int edit_hint_text_color = 0x7f060006;
		public static final int edit_hint_text_color2 = 0x7f060007;
		public static final int edit_text_color = 0x7f060003;
		public static final int edit_text_color2 = 0x7f060005;
		public static final int go_register_color = 0x7f060004;
		public static final int gohelp_button_color = 0x7f060008;
		public static final int label_text_color = 0x7f060002;
		public static final int simiple_button_color = 0x7f060000;
		public static final int text_color = 0x7f060001;
		public static final int transparent = 0x7f060009;
	}

	public static final class drawable {
		public static final int bar_btn_back = 0x7f020000;
		public static final int bar_btn_bg = 0x7f020001;
		public static final int bar_btn_icon = 0x7f020002;
		public static final int btn_bg = 0x7f020003;
		public static final int btn_normal3 = 0x7f020004;
		public static final int btn_pressed3 = 0x7f020005;
		public static final int btn_state3 = 0x7f020006;
		public static final int close = 0x7f020007;
		public static final int ic_launcher = 0x7f020008;
		public static final int icon = 0x7f020009;
		public static final int logintittle = 0x7f02000a;
		public static final int mbga_filled_box = 0x7f02000b;
		public static final int mbga_icon = 0x7f02000c;
		public static final int mbga_ralnevan_loading = 0x7f02000d;
		public static final int ralnevan_back = 0x7f02000e;
		public static final int ralnevan_back_out = 0x7f02000f;
		public static final int ralnevan_back_pressed = 0x7f020010;
		public static final int ralnevan_back_state = 0x7f020011;
		public static final int ralnevan_bar_achievement = 0x7f020012;
		public static final int ralnevan_bar_back_normal = 0x7f020013;
		public static final int ralnevan_bar_back_pressed = 0x7f020014;
		public static final int ralnevan_bar_bg = 0x7f020015;
		public static final int ralnevan_bar_bg_line = 0x7f020016;
		public static final int ralnevan_bar_bg_pressed = 0x7f020017;
		public static final int ralnevan_bar_chat = 0x7f020018;
		public static final int ralnevan_bar_foreground = 0x7f020019;
		public static final int ralnevan_bar_game = 0x7f02001a;
		public static final int ralnevan_bar_game_color = 0x7f02001b;
		public static final int ralnevan_bar_group = 0x7f02001c;
		public static final int ralnevan_bar_icon_normal = 0x7f02001d;
		public static final int ralnevan_bar_icon_pressed = 0x7f02001e;
		public static final int ralnevan_bar_logo = 0x7f02001f;
		public static final int ralnevan_bar_message = 0x7f020020;
		public static final int ralnevan_bar_message_01 = 0x7f020021;
		public static final int ralnevan_bar_message_02 = 0x7f020022;
		public static final int ralnevan_bar_message_03 = 0x7f020023;
		public static final int ralnevan_bar_message_04 = 0x7f020024;
		public static final int ralnevan_bar_message_05 = 0x7f020025;
		public static final int ralnevan_bar_message_06 = 0x7f020026;
		public static final int ralnevan_bar_message_07 = 0x7f020027;
		public static final int ralnevan_bar_message_08 = 0x7f020028;
		public static final int ralnevan_bar_message_09 = 0x7f020029;
		public static final int ralnevan_bar_message_99 = 0x7f02002a;
		public static final int ralnevan_bar_profile = 0x7f02002b;
		public static final int ralnevan_bar_ranking = 0x7f02002c;
		public static final int ralnevan_bar_recharge = 0x7f02002d;
		public static final int ralnevan_bar_record = 0x7f02002e;
		public static final int ralnevan_bar_reward = 0x7f02002f;
		public static final int ralnevan_bar_reward_01 = 0x7f020030;
		public static final int ralnevan_bar_reward_02 = 0x7f020031;
		public static final int ralnevan_bar_reward_03 = 0x7f020032;
		public static final int ralnevan_bar_reward_04 = 0x7f020033;
		public static final int ralnevan_bar_reward_05 = 0x7f020034;
		public static final int ralnevan_bar_reward_06 = 0x7f020035;
		public static final int ralnevan_bar_reward_07 = 0x7f020036;
		public static final int ralnevan_bar_reward_08 = 0x7f020037;
		public static final int ralnevan_bar_reward_09 = 0x7f020038;
		public static final int ralnevan_bar_reward_99 = 0x7f020039;
		public static final int ralnevan_bar_score = 0x7f02003a;
		public static final int ralnevan_bar_score_color = 0x7f02003b;
		public static final int ralnevan_bar_share = 0x7f02003c;
		public static final int ralnevan_close = 0x7f02003d;
		public static final int ralnevan_close_android = 0x7f02003e;
		public static final int ralnevan_close_focused = 0x7f02003f;
		public static final int ralnevan_close_pressed = 0x7f020040;
		public static final int ralnevan_close_state = 0x7f020041;
		public static final int ralnevan_coin_blue = 0x7f020042;
		public static final int ralnevan_coin_white = 0x7f020043;
		public static final int ralnevan_forward_pressed = 0x7f020044;
		public static final int ralnevan_game = 0x7f020045;
		public static final int ralnevan_game_disabled = 0x7f020046;
		public static final int ralnevan_game_out = 0x7f020047;
		public static final int ralnevan_game_pressed = 0x7f020048;
		public static final int ralnevan_game_state = 0x7f020049;
		public static final int ralnevan_gradation_background = 0x7f02004a;
		public static final int ralnevan_home = 0x7f02004b;
		public static final int ralnevan_home_out = 0x7f02004c;
		public static final int ralnevan_home_pressed = 0x7f02004d;
		public static final int ralnevan_home_state = 0x7f02004e;
		public static final int ralnevan_loading = 0x7f02004f;
		public static final int ralnevan_logo_landscape = 0x7f020050;
		public static final int ralnevan_logo_landscape_focused = 0x7f020051;
		public static final int ralnevan_logo_landscape_pressed = 0x7f020052;
		public static final int ralnevan_logo_landscape_state = 0x7f020053;
		public static final int ralnevan_logo_portrait = 0x7f020054;
		public static final int ralnevan_logo_portrait_focused = 0x7f020055;
		public static final int ralnevan_logo_portrait_pressed = 0x7f020056;
		public static final int ralnevan_logo_portrait_state = 0x7f020057;
		public static final int ralnevan_mypage = 0x7f020058;
		public static final int ralnevan_mypage_disabled = 0x7f020059;
		public static final int ralnevan_mypage_out = 0x7f02005a;
		public static final int ralnevan_mypage_pressed = 0x7f02005b;
		public static final int ralnevan_mypage_state = 0x7f02005c;
		public static final int ralnevan_reload = 0x7f02005d;
		public static final int ralnevan_reload_focused = 0x7f02005e;
		public static final int ralnevan_reload_out = 0x7f02005f;
		public static final int ralnevan_reload_pressed = 0x7f020060;
		public static final int ralnevan_reload_state = 0x7f020061;
		public static final int ralnevan_splash = 0x7f020062;
		public static final int ralnevan_splash_land = 0x7f020063;
		public static final int new_notice = 0x7f020064;
		public static final int resume_ad_close = 0x7f020065;
		public static final int rsume_ads = 0x7f020066;
		public static final int splash = 0x7f020067;
		public static final int splashimage = 0x7f020068;
		public static final int title_bg = 0x7f020069;
		public static final int title_close = 0x7f02006a;
		public static final int title_close_pressed = 0x7f02006b;
		public static final int title_logo = 0x7f02006c;
		public static final int topbar_backgame_normal = 0x7f02006d;
		public static final int topbar_backgame_pressed = 0x7f02006e;
		public static final int translucent_background = 0x7f020070;
		public static final int welcome_bg = 0x7f02006f;
	}

	public static final class id {
		public static final int back_button = 0x7f09001c;
		public static final int btn_bar_back = 0x7f090023;
		public static final int btn_login_close = 0x7f09002d;
		public static final int btn_mobageicon = 0x7f090029;
		public static final int button1 = 0x7f090005;
		public static final int close_button = 0x7f090018;
		public static final int dialog_title = 0x7f090008;
		public static final int executeButton = 0x7f090006;
		public static final int frameLayout1 = 0x7f09002e;
		public static final int frame_black = 0x7f090020;
		public static final int frame_splash = 0x7f090026;
		public static final int game_button = 0x7f09001f;
		public static final int home_button = 0x7f09001b;
		public static final int imageView1 = 0x7f090032;
		public static final int img_new = 0x7f09002a;
		public static final int includemenu = 0x7f09002b;
		public static final int item = 0x7f090030;
		public static final int itemWebView = 0x7f090031;
		public static final int lay_btn = 0x7f090004;
		public static final int linear01 = 0x7f090015;
		public static final int linearLayout1 = 0x7f090000;
		public static final int linearLayout2 = 0x7f090007;
		public static final int linearLayoutrr = 0x7f090021;
		public static final int linearlayout01 = 0x7f090001;
		public static final int logo_button = 0x7f090017;
		public static final int mbga_ad_close = 0x7f090010;
		public static final int mbga_cp_title = 0x7f09000b;
		public static final int mbga_cp_title_bg = 0x7f09000d;
		public static final int mbga_cp_title_close = 0x7f09000e;
		public static final int mbga_cp_title_logo = 0x7f09000c;
		public static final int mbga_resume_ad = 0x7f09000f;
		public static final int menu_inner_fl = 0x7f090024;
		public static final int menu_inner_rl = 0x7f090022;
		public static final int menu_item_btn = 0x7f090025;
		public static final int mobagemenu = 0x7f090028;
		public static final int mypage_button = 0x7f09001e;
		public static final int navi_bar_footer = 0x7f09001a;
		public static final int navi_bar_header = 0x7f090016;
		public static final int noticetittle = 0x7f09002c;
		public static final int placeholder = 0x7f09000a;
		public static final int progressBar1 = 0x7f090003;
		public static final int reload_button = 0x7f09001d;
		public static final int splash_textview = 0x7f090027;
		public static final int test1Button = 0x7f090033;
		public static final int test2Button = 0x7f090034;
		public static final int toast_layout_root = 0x7f090011;
		public static final int toast_modify_prompt = 0x7f090014;
		public static final int toast_username = 0x7f090012;
		public static final int toast_welcome = 0x7f090013;
		public static final int txtview = 0x7f090009;
		public static final int videoViewId = 0x7f090035;
		public static final int webView1 = 0x7f09002f;
		public static final int web_view = 0x7f090019;
		public static final int webview1 = 0x7f090002;
	}

	public static final class layout {
		public static final int activity_weakaccount = 0x7f030000;
		public static final int ivitem = 0x7f030001;
		public static final int logindialog = 0x7f030002;
		public static final int main = 0x7f030003;
		public static final int mbga_cp_dialog_title = 0x7f030004;
		public static final int mbga_resume_ad_layout = 0x7f030005;
		public static final int mbga_toast = 0x7f030006;
		public static final int mm_layout = 0x7f030007;
		public static final int ralnevan = 0x7f030008;
		public static final int ralnevan_black = 0x7f030009;
		public static final int ralnevan_menu = 0x7f03000a;
		public static final int ralnevan_menu_item = 0x7f03000b;
		public static final int ralnevan_noimage_splash = 0x7f03000c;
		public static final int ralnevan_splash = 0x7f03000d;
		public static final int mobagemenu = 0x7f03000e;
		public static final int notification = 0x7f03000f;
		public static final int notification_item = 0x7f030010;
		public static final int splash = 0x7f030011;
		public static final int test1 = 0x7f030012;
		public static final int video = 0x7f030013;
	}

	public static final class string {
		public static final int app_name = 0x7f07001b;
		public static final int cancel = 0x7f070019;
		public static final int change_account_sso = 0x7f070010;
		public static final int dialog_tittle = 0x7f070000;
		public static final int download_complete_msg = 0x7f070002;
		public static final int download_failed_msg = 0x7f070003;
		public static final int forget_password_gohelp = 0x7f070014;
		public static final int forget_password_phone_hint = 0x7f070015;
		public static final int forget_password_send = 0x7f070013;
		public static final int login_alert_user_empty = 0x7f070008;
		public static final int login_btn_join = 0x7f070009;
		public static final int login_btn_signin = 0x7f070007;
		public static final int login_label_password = 0x7f070005;
		public static final int login_label_username = 0x7f070004;
		public static final int login_no_account = 0x7f07000a;
		public static final int login_prompt_username = 0x7f070006;
		public static final int nickname_btn_close = 0x7f07000b;
		public static final int notification_dialog_tittle = 0x7f070001;
		public static final int register_btn_login = 0x7f07000f;
		public static final int register_btn_register = 0x7f07000e;
		public static final int register_label_nickname = 0x7f07000d;
		public static final int register_prompt_nickname = 0x7f07000c;
		public static final int reset_password_sent = 0x7f070017;
		public static final int retry = 0x7f07001a;
		public static final int server_connection_error = 0x7f070018;
		public static final int server_error = 0x7f070016;
		public static final int setup_account_finish = 0x7f070011;
		public static final int setup_account_username_hint = 0x7f070012;
	}

	public static final class style {
		public static final int Theme_Transparent = 0x7f080007;
		public static final int editText = 0x7f080003;
		public static final int editText2 = 0x7f080004;
		public static final int lableFont = 0x7f080002;
		public static final int mbga_cp_dialog = 0x7f080006;
		public static final int normalButton = 0x7f080005;
		public static final int normalText = 0x7f080000;
		public static final int normalText_Big = 0x7f080001;
	}

	public static final class xml {
		public static final int alliance = 0x7f050000;
		public static final int cordova = 0x7f050001;
		public static final int init = 0x7f050002;
		public static final int market = 0x7f050003;
		public static final int plugins = 0x7f050004;
	}
}
