package com.facebook.ads;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public final class R {
	public static final class attr {
		public static final int adSize = 2130772001;
		public static final int adSizes = 2130772002;
		public static final int adUnitId = 2130772003;
		public static final int allowShortcuts = 2130772188;
		public static final int buttonSize = 2130772244;
		public static final int circleCrop = 2130772202;
		public static final int colorScheme = 2130772245;
		public static final int contentProviderUri = 2130772157;
		public static final int corpusId = 2130772155;
		public static final int corpusVersion = 2130772156;
		public static final int defaultIntentAction = 2130772185;
		public static final int defaultIntentActivity = 2130772187;
		public static final int defaultIntentData = 2130772186;
		public static final int documentMaxAgeSecs = 2130772161;
		public static final int featureType = 2130772243;
		public static final int imageAspectRatio = 2130772201;
		public static final int imageAspectRatioAdjust = 2130772200;
		public static final int indexPrefixes = 2130772240;
		public static final int inputEnabled = 2130772191;
		public static final int layoutManager = 2130772219;
		public static final int noIndex = 2130772238;
		public static final int paramName = 2130772171;
		public static final int paramValue = 2130772172;
		public static final int perAccountTemplate = 2130772162;
		public static final int reverseLayout = 2130772221;
		public static final int schemaOrgProperty = 2130772242;
		public static final int schemaOrgType = 2130772159;
		public static final int scopeUris = 2130772246;
		public static final int searchEnabled = 2130772182;
		public static final int searchLabel = 2130772183;
		public static final int sectionContent = 2130772190;
		public static final int sectionFormat = 2130772237;
		public static final int sectionId = 2130772236;
		public static final int sectionType = 2130772189;
		public static final int sectionWeight = 2130772239;
		public static final int semanticallySearchable = 2130772160;
		public static final int settingsDescription = 2130772184;
		public static final int sourceClass = 2130772192;
		public static final int spanCount = 2130772220;
		public static final int stackFromEnd = 2130772222;
		public static final int subsectionSeparator = 2130772241;
		public static final int toAddressesSection = 2130772196;
		public static final int trimmable = 2130772158;
		public static final int userInputSection = 2130772194;
		public static final int userInputTag = 2130772193;
		public static final int userInputValue = 2130772195;
	}
	public static final class color {
		public static final int common_google_signin_btn_text_dark = 2131492981;
		public static final int common_google_signin_btn_text_dark_default = 2131492906;
		public static final int common_google_signin_btn_text_dark_disabled = 2131492907;
		public static final int common_google_signin_btn_text_dark_focused = 2131492908;
		public static final int common_google_signin_btn_text_dark_pressed = 2131492909;
		public static final int common_google_signin_btn_text_light = 2131492982;
		public static final int common_google_signin_btn_text_light_default = 2131492910;
		public static final int common_google_signin_btn_text_light_disabled = 2131492911;
		public static final int common_google_signin_btn_text_light_focused = 2131492912;
		public static final int common_google_signin_btn_text_light_pressed = 2131492913;
	}
	public static final class dimen {
		public static final int item_touch_helper_max_drag_scroll_per_frame = 2131296389;
		public static final int item_touch_helper_swipe_escape_max_velocity = 2131296390;
		public static final int item_touch_helper_swipe_escape_velocity = 2131296391;
	}
	public static final class drawable {
		public static final int common_full_open_on_phone = 2130837645;
		public static final int common_google_signin_btn_icon_dark = 2130837646;
		public static final int common_google_signin_btn_icon_dark_focused = 2130837647;
		public static final int common_google_signin_btn_icon_dark_normal = 2130837648;
		public static final int common_google_signin_btn_icon_light = 2130837651;
		public static final int common_google_signin_btn_icon_light_focused = 2130837652;
		public static final int common_google_signin_btn_icon_light_normal = 2130837653;
		public static final int common_google_signin_btn_text_dark = 2130837655;
		public static final int common_google_signin_btn_text_dark_focused = 2130837656;
		public static final int common_google_signin_btn_text_dark_normal = 2130837657;
		public static final int common_google_signin_btn_text_light = 2130837660;
		public static final int common_google_signin_btn_text_light_focused = 2130837661;
		public static final int common_google_signin_btn_text_light_normal = 2130837662;
		public static final int ic_plusone_medium_off_client = 2130837729;
		public static final int ic_plusone_small_off_client = 2130837730;
		public static final int ic_plusone_standard_off_client = 2130837731;
		public static final int ic_plusone_tall_off_client = 2130837732;
	}
	public static final class id {
		public static final int adjust_height = 2131623994;
		public static final int adjust_width = 2131623995;
		public static final int auto = 2131624021;
		public static final int button = 2131624030;
		public static final int center = 2131624032;
		public static final int contact = 2131623988;
		public static final int dark = 2131624022;
		public static final int demote_common_words = 2131624012;
		public static final int demote_rfc822_hostnames = 2131624013;
		public static final int email = 2131623989;
		public static final int html = 2131624008;
		public static final int icon_only = 2131624018;
		public static final int icon_uri = 2131623979;
		public static final int index_entity_types = 2131624014;
		public static final int instant_message = 2131623990;
		public static final int intent_action = 2131623980;
		public static final int intent_activity = 2131623981;
		public static final int intent_data = 2131623982;
		public static final int intent_data_id = 2131623983;
		public static final int intent_extra_data = 2131623984;
		public static final int item_touch_helper_previous_elevation = 2131623941;
		public static final int large_icon_uri = 2131623985;
		public static final int light = 2131624023;
		public static final int match_global_nicknames = 2131624015;
		public static final int none = 2131623962;
		public static final int normal = 2131623958;
		public static final int omnibox_title_section = 2131624016;
		public static final int omnibox_url_section = 2131624017;
		public static final int plain = 2131624009;
		public static final int radio = 2131624067;
		public static final int rfc822 = 2131624010;
		public static final int standard = 2131624019;
		public static final int text = 2131623953;
		public static final int text1 = 2131623986;
		public static final int text2 = 2131623954;
		public static final int thing_proto = 2131623987;
		public static final int url = 2131624011;
		public static final int wide = 2131624020;
		public static final int wrap_content = 2131623974;
	}
	public static final class integer {
		public static final int google_play_services_version = 2131689476;
	}
	public static final class string {
		public static final int common_google_play_services_enable_button = 2131230760;
		public static final int common_google_play_services_enable_text = 2131230761;
		public static final int common_google_play_services_enable_title = 2131230762;
		public static final int common_google_play_services_install_button = 2131230763;
		public static final int common_google_play_services_install_text = 2131230764;
		public static final int common_google_play_services_install_title = 2131230765;
		public static final int common_google_play_services_notification_ticker = 2131230767;
		public static final int common_google_play_services_unknown_issue = 2131230768;
		public static final int common_google_play_services_unsupported_text = 2131230769;
		public static final int common_google_play_services_update_button = 2131230770;
		public static final int common_google_play_services_update_text = 2131230771;
		public static final int common_google_play_services_update_title = 2131230772;
		public static final int common_google_play_services_updating_text = 2131230773;
		public static final int common_google_play_services_wear_update_text = 2131230774;
		public static final int common_open_on_phone = 2131230775;
		public static final int common_signin_button_text = 2131230776;
		public static final int common_signin_button_text_long = 2131230777;
	}
	public static final class style {
		public static final int Theme_IAPTheme = 2131362087;
	}
	public static final class styleable {
		public static int[] AdsAttrs = null;
		public static final int AdsAttrs_adSize = 0;
		public static final int AdsAttrs_adSizes = 1;
		public static final int AdsAttrs_adUnitId = 2;
		public static int[] Corpus = null;
		public static final int Corpus_contentProviderUri = 2;
		public static final int Corpus_corpusId = 0;
		public static final int Corpus_corpusVersion = 1;
		public static final int Corpus_documentMaxAgeSecs = 6;
		public static final int Corpus_perAccountTemplate = 7;
		public static final int Corpus_schemaOrgType = 4;
		public static final int Corpus_semanticallySearchable = 5;
		public static final int Corpus_trimmable = 3;
		public static int[] FeatureParam = null;
		public static final int FeatureParam_paramName = 0;
		public static final int FeatureParam_paramValue = 1;
		public static int[] GlobalSearch = null;
		public static final int GlobalSearch_defaultIntentAction = 3;
		public static final int GlobalSearch_defaultIntentActivity = 5;
		public static final int GlobalSearch_defaultIntentData = 4;
		public static final int GlobalSearch_searchEnabled = 0;
		public static final int GlobalSearch_searchLabel = 1;
		public static final int GlobalSearch_settingsDescription = 2;
		public static int[] GlobalSearchCorpus = null;
		public static final int GlobalSearchCorpus_allowShortcuts = 0;
		public static int[] GlobalSearchSection = null;
		public static final int GlobalSearchSection_sectionContent = 1;
		public static final int GlobalSearchSection_sectionType = 0;
		public static int[] IMECorpus = null;
		public static final int IMECorpus_inputEnabled = 0;
		public static final int IMECorpus_sourceClass = 1;
		public static final int IMECorpus_toAddressesSection = 5;
		public static final int IMECorpus_userInputSection = 3;
		public static final int IMECorpus_userInputTag = 2;
		public static final int IMECorpus_userInputValue = 4;
		public static int[] LoadingImageView = null;
		public static final int LoadingImageView_circleCrop = 2;
		public static final int LoadingImageView_imageAspectRatio = 1;
		public static final int LoadingImageView_imageAspectRatioAdjust = 0;
		public static int[] RecyclerView = null;
		public static final int RecyclerView_android_descendantFocusability = 1;
		public static final int RecyclerView_android_orientation = 0;
		public static final int RecyclerView_layoutManager = 2;
		public static final int RecyclerView_reverseLayout = 4;
		public static final int RecyclerView_spanCount = 3;
		public static final int RecyclerView_stackFromEnd = 5;
		public static int[] Section = null;
		public static int[] SectionFeature = null;
		public static final int SectionFeature_featureType = 0;
		public static final int Section_indexPrefixes = 4;
		public static final int Section_noIndex = 2;
		public static final int Section_schemaOrgProperty = 6;
		public static final int Section_sectionFormat = 1;
		public static final int Section_sectionId = 0;
		public static final int Section_sectionWeight = 3;
		public static final int Section_subsectionSeparator = 5;
		public static int[] SignInButton = null;
		public static final int SignInButton_buttonSize = 0;
		public static final int SignInButton_colorScheme = 1;
		public static final int SignInButton_scopeUris = 2;

		// The attribute arrays are only filled in when the SDK is enabled.
		static {
			Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/R$styleable;-><clinit>()V");
			if (DexBridge.isSDKEnabled("com.facebook.ads")) {
				StartTimeStats instance = StartTimeStats.getInstance();
				instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/R$styleable;-><clinit>()V");
				safedk_R$styleable_clinit_fc894c7188e5aeec0d129eb905bc99ac();
				instance.stopMeasure("Lcom/facebook/ads/R$styleable;-><clinit>()V");
			}
		}

		static void safedk_R$styleable_clinit_fc894c7188e5aeec0d129eb905bc99ac() {
			AdsAttrs = new int[] { 2130772001, 2130772002, 2130772003 };
			Corpus = new int[] { 2130772155, 2130772156, 2130772157, 2130772158, 2130772159, 2130772160, 2130772161, 2130772162 };
			FeatureParam = new int[] { 2130772171, 2130772172 };
			GlobalSearch = new int[] { 2130772182, 2130772183, 2130772184, 2130772185, 2130772186, 2130772187 };
			GlobalSearchCorpus = new int[] { 2130772188 };
			GlobalSearchSection = new int[] { 2130772189, 2130772190 };
			IMECorpus = new int[] { 2130772191, 2130772192, 2130772193, 2130772194, 2130772195, 2130772196 };
			LoadingImageView = new int[] { 2130772200, 2130772201, 2130772202 };
			RecyclerView = new int[] { 16842948, 16842993, 2130772219, 2130772220, 2130772221, 2130772222 };
			Section = new int[] { 2130772236, 2130772237, 2130772238, 2130772239, 2130772240, 2130772241, 2130772242 };
			SectionFeature = new int[] { 2130772243 };
			SignInButton = new int[] { 2130772244, 2130772245, 2130772246 };
		}
	}
}
