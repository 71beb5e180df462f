package miridor.library;

public final class R {

	public static final class attr {
		public static final int circleCrop = 0x7f010020;
		public static final int imageAspectRatio = 0x7f01001f;
		public static final int imageAspectRatioAdjust = 0x7f01001e;
	}

	public static final class color {
	}

	public static final class drawable {
		public static final int common_full_open_on_phone = 0x7f020004;
		public static final int common_ic_googleplayservices = 0x7f020019;
	}

	public static final class id {
		public static final int adjust_height = 0x7f0e0007;
		public static final int adjust_width = 0x7f0e0008;
		public static final int none = 0x7f0e0009;
	}

	public static final class integer {
		public static final int google_play_services_version = 0x7f0d0000;
	}

	public static final class string {
		public static final int common_google_play_services_api_unavailable_text = 0x7f080000;
		public static final int common_google_play_services_enable_button = 0x7f080001;
		public static final int common_google_play_services_enable_text = 0x7f080002;
		public static final int common_google_play_services_enable_title = 0x7f080003;
		public static final int common_google_play_services_install_button = 0x7f080004;
		public static final int common_google_play_services_install_text_phone = 0x7f080005;
		public static final int common_google_play_services_install_text_tablet = 0x7f080006;
		public static final int common_google_play_services_install_title = 0x7f080007;
		public static final int common_google_play_services_invalid_account_text = 0x7f080008;
		public static final int common_google_play_services_invalid_account_title = 0x7f080009;
		public static final int common_google_play_services_network_error_text = 0x7f08000a;
		public static final int common_google_play_services_network_error_title = 0x7f08000b;
		public static final int common_google_play_services_notification_ticker = 0x7f08000c;
		public static final int common_google_play_services_sign_in_failed_text = 0x7f080011;
		public static final int common_google_play_services_sign_in_failed_title = 0x7f080012;
		public static final int common_google_play_services_unknown_issue = 0x7f080013;
		public static final int common_google_play_services_unsupported_text = 0x7f080014;
		public static final int common_google_play_services_unsupported_title = 0x7f080015;
		public static final int common_google_play_services_update_button = 0x7f080016;
		public static final int common_google_play_services_update_text = 0x7f080017;
		public static final int common_google_play_services_update_title = 0x7f080018;
		public static final int common_google_play_services_updating_text = 0x7f080019;
		public static final int common_google_play_services_updating_title = 0x7f08001a;
		public static final int common_open_on_phone = 0x7f08001c;
		public static final int common_signin_button_text = 0x7f08001d;
		public static final int common_signin_button_text_long = 0x7f08001e;
	}

	public static final class styleable {
		public static final int[] LoadingImageView = { 0x7f01001e, 0x7f01001f,
				0x7f010020 };
		public static final int LoadingImageView_circleCrop = 2;
		public static final int LoadingImageView_imageAspectRatio = 1;
		public static final int LoadingImageView_imageAspectRatioAdjust = 0;
	}
}
