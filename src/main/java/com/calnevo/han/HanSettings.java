/*
 * Defines the setting names, stored value codes and default values for a device settings store
 * that lives behind a content provider as name/value rows, plus the code that reads and writes
 * those rows. GlobalOptions offers two ways in. Its static getters and putters query or insert one
 * row per call through a ContentResolver. A cached instance per resolver copies the default map,
 * loads every row once, and then reloads single entries when the provider reports a change. The
 * default map is built once by reflection, pairing each String name constant of GlobalOptions with
 * the Default field of the same name plus _DEFAULT. Instances come from getInstance and are
 * released by removeInstance, which unregisters their observer; CompassOptions repeats the static
 * path for its own two names on the same URI.
 */
package com.calnevo.han;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.CursorWindowAllocationException;
import android.database.SQLException;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.BaseColumns;
import android.util.AndroidException;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * Holds the column names and provider URI shared by every nested table.
 */
public final class HanSettings {
	public static final String ID = "id";
	/**
	 * NAME and VALUE are the two columns that every query projects and every insert fills; readers
	 * also filter on NAME = ?.
	 */
	public static final String NAME = "name";
	public static final String VALUE = "value";
	/**
	 * Base URI of the settings table. Per-setting URIs add the setting name as one more path
	 * segment, and the GlobalOptions observer listens to this URI together with its descendants.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://com.calnevo.han.settings/han_settings");

	/**
	 * The class only carries constants and nested types, so any call that reaches this constructor
	 * throws.
	 */
	private HanSettings() {
		throw new IllegalStateException("HanSettings class");
	}

	/**
	 * Default integer for each setting. The GlobalOptions static block finds these by reflection:
	 * a GlobalOptions String constant X is paired with the field X_DEFAULT here. Renaming either
	 * side without the other turns that setting's default into an empty string, and the compiler
	 * does not notice.
	 */
	public static final class Default {
		/**
		 * Only constants live here, so construction always throws.
		 */
		private Default() {
			throw new IllegalStateException("Default class");
		}

		// Common value
		public static final int BRAILLE_DISPLAY_DEFAULT = 1; // 0(OFF) , 1(ON) ,
																// 2(TEXT OFF)
		public static final int BRAILLE_STATUS_BAR_DISPLAY_DEFAULT = 1;
		/**
		 * Value 1 is GlobalOptions.BRAILLE_CURSOR_ALWAYS; 0 is BRAILLE_CURSOR_OFF.
		 */
		public static final int BRAILLE_CURSOR_DEFAULT = 1; // 1(always) , 2(Blink)
		public static final int KEYBOARD_ECHO_DEFAULT = 1;
		public static final int SCROLL_VOICE_DEFAULT = 0;
		/**
		 * Value 2 selects GlobalOptions.CAPITALIZATION_ALERT_PITCH, not the spoken cap alert.
		 */
		public static final int CAPITALIZATION_ALERT_DEFAULT = 2;
		/**
		 * Value 2 is GlobalOptions.CONTROL_INFORMATION_AFTER.
		 */
		public static final int CONTROL_INFORMATION_DEFAULT = 2;
		/**
		 * Value 1 is GlobalOptions.HOTKEY_INFORMATION_LETTERS.
		 */
		public static final int HOTKEY_INFORMATION_DEFAULT = 1; // 2(dot pattern)
		public static final int ANNOUNCE_SHORTCUTKEYS_DEFAULT = 1;
		// Eight Dot Mode, On/Off, Def:0
		public static final int EIGHT_DOT_MODE_DEFAULT = 0;
		/**
		 * Value 2 is GlobalOptions.VIEW_INPUT_GRADE_CONTRACTED_BRAILLE.
		 */
		public static final int VIEW_INPUT_GRADE_DEFAULT = 2;
		public static final int ONE_HANDED_MODE_DEFAULT = 0;
		public static final int AUTO_SWITH_TTS_DEFAULT = 1;

		public static final int DATE_FORMAT_DEFAULT = 1; // 0(Short) , 1(Long)
		public static final int SCREEN_READER_HINT_DEFAULT = 1; // 0(OFF) , 1(ON)
		public static final int SCREEN_READER_PROPERTY_DEFAULT = 1;
		// 0(OFF) , 1(ON)
		public static final int TYPING_MODE_DEFAULT = 0; // 0(End typing mode) ,
															// 1(Start typing mode)
		public static final int TYPING_MODE = TYPING_MODE_DEFAULT;
		public static final int VOICE_TRIGGERS_DEFAULT = 0;
		public static final int VOICE_TRIGGERS_MODE_DEFAULT = 0;
		public static final int PLAY_POWER_ONOFF_SOUND_DEFAULT = 1;
		public static final int AUDIO_ALERTS_DEFAULT = 1; // 0(OFF) , 1(Beep) , 2(Vi
															// brate) , 3(Vibrate and
															// Beep)
		public static final int MESSAGE_DISPLAY_TIME_DEFAULT = 3;
		public static final int VIDEO_DISPLAY_DEFAULT = 1; // 0(OFF) , 1(ON)
		public static final int LCD_DEFAULT = 0; // 0(OFF) , 1(ON with backlight) ,
													// 2(ON)
		public static final int FLIP_LCD_DISPLAY_DEFAULT = 0; // 0(OFF) , 1(ON)
		/**
		 * Value 7 is the code GlobalOptions names LCD_FONTSIZE_19; the codes equal the font size
		 * minus 12, so 19 - 12 = 7.
		 */
		public static final int LCD_FONTSIZE_DEFAULT = 7;
		/**
		 * Value 3 is GlobalOptions.PUNCTUATION_LEVEL_ALL.
		 */
		public static final int PUNCTUATION_LEVEL_DEFAULT = 3; // 0(None) , 1(Punctu
																// ation) , 2(Symbol)
																// , 3(All)
		public static final int BATTERY_ALERTS_DEFAULT = 0; // 0(Messages) , 1(Beep) ,
															// 2(Final message) ,
															// 3(Final beep)
		public static final int PRINTER_PORT_DEFAULT = 0; // 0(USB) , 1(Bluetooth) ,
															// 2(Parallel)
		public static final int PRINT_PAPER_SIZE_DEFAULT = 0;
		public static final int MASS_STORAGE_DEVICEMODE_DEFAULT = 0;
		public static final int PROGRESS_INDICATOR_DEFAULT = 0;
		public static final int BLUETOOTH_DEFAULT = 0;
		public static final int WIRELESSLAN_DEFAULT = 0;
		public static final int ETHERNET_PORT_DEFAULT = 1;
		public static final int DEVICE_NAME_DEFAULT = 0;
		public static final int LEFTSCROLL_BUTTONS_DEFAULT = 0;
		// 0(Scroll Display) , 1(Move by one
		// line) , 2(Move by one character) ,
		// 3(Move by a paragraph) , 4(Move by
		// a sentence)
		public static final int RIGHTSCROLL_BUTTONS_DEFAULT = 0; // 0(Scroll Display)
																	// , 1(Move by
																	// one line) ,
																	// 2(Move by one
																	// character) ,
																	// 3(Move by a
																	// paragraph) ,
																	// 4(Move by a
																	// sentence)
		public static final int SKIP_EMPTY_LINES_DEFAULT = 0; // 0(OFF) , 1(ON)
		public static final int ENABLE_SPELL_CHECK_DEFAULT = 1; // 0(OFF) , 1(ON)
		public static final int AUTOMATIC_SPELL_CHECK_DEFAULT = 0; // 0(OFF) , 1(ON)
		public static final int DEFAULT_DOCUMENT_TYPE_DEFAULT = 0;
		/**
		 * The reflection scan only looks up DEFAULT_DOCUMENT_TYPE plus _DEFAULT, so this BRAILLE
		 * variant and the DOCX one below, like TYPING_MODE above, never enter the default map and
		 * are only available to callers that read them directly.
		 */
		public static final int DEFAULT_DOCUMENT_TYPE_DEFAULT_BRAILLE = 2;
		public static final int DEFAULT_DOCUMENT_TYPE_DEFAULT_DOCX = 4;
		public static final int DEFAULT_BROWSER_DEFAULT = 1; // 0(Quick browser) ,
																// 1(Web browser)
		public static final int NOTIFICATION_ALERT_DEFAULT = 0; // 0(OFF) , 1(ON)
		public static final int CHECK_TODAYS_SCHEDULE_DEFAULT = 1;
		public static final int AUTOMATICALLY_SYNCHRONIZE_WITH_TIMESERVER_DEFAULT = 1;
		public static final int TIME_ANNOUNCEMENT_DEFAULT = 0; // 0(OFF) , 1(5
																// minutes) , 2(10
																// minutes) , 3(30
																// minutes) , 4(1
																// hour)
		public static final int POWERSAVING_KICKIN_DEFAULT = 0;// 0(10 minutes) , 1(20
																// minutes) , 2(30
																// minutes)
		public static final int POWERSAVING_MODE_DEFAULT = 2; // 0(OFF) , 1(ON
																// Message) , 2(ON)
		public static final int KOR_VOICE_TYPE_DEFAULT = 1;
		/**
		 * The KOR volume, rate and pitch defaults are separate from the VOICE_* ones further down;
		 * pitch starts at 6 here against 4 there.
		 */
		public static final int KOR_VOICE_VOLUME_DEFAULT = 4;
		public static final int KOR_VOICE_RATE_DEFAULT = 4;
		public static final int KOR_VOICE_PITCH_DEFAULT = 6;
		public static final int KOR_FULL_WIDTH_CHAR_DEFAULT = 0;
		public static final int BRAILLE_POWER_DEFAULT = 0;
		public static final int VOICE_DEFAULT = 1;
		public static final int ABBREVIATIONS_DEFAULT = 1;
		public static final int NUMBERS_DEFAULT = 1;
		public static final int VOICE_VOLUME_DEFAULT = 4;
		/**
		 * Value 0 matches the voice code 0x000 in the GlobalOptions voice list.
		 */
		public static final int VOICE_TYPE_DEFAULT = 0;
		public static final int VOICE_RATE_DEFAULT = 4;
		public static final int VOICE_PITCH_DEFAULT = 4;
		public static final int SUBVOICE_RATE_DEFAULT = 4;
		/**
		 * MAIN_VOLUME starts at 7 while VOICE_VOLUME starts at 4.
		 */
		public static final int MAIN_VOLUME_DEFAULT = 7;
		public static final int HEADPHONE_VOLUME_DEFAULT = 0;
		public static final int LANGUAGE_DEFAULT = 0;
		public static final int HIDE_PASSWORDS_DEFAULT = 1;
		public static final int GESTURE_TOGGLE_DEFAULT = 0;
		public static final int FINGERTIP_GESTURE_DEFAULT = 0;
		/**
		 * In GlobalOptions, 0 is JAPAN_COMPUTER_INPUT_ON and 1 is OFF, the reverse of most on/off
		 * settings here, so this default means on.
		 */
		public static final int JAPAN_COMPUTER_INPUT_DEFAULT = 0;
		public static final int JAPAN_COMPUTER_OUTPUT_DEFAULT = 0;
		public static final int SUB_VOICE_TYPE_DEFAULT = 0;
		public static final int SUB_VOICE_TYPE_ARABIC_DEFAULT = 0;
		public static final int JAPAN_INPUT_MODE_DEFAULT = 0;
		/**
		 * Value 1 is GlobalOptions.BRAILLE_CODE_UEB.
		 */
		public static final int BRAILLE_CODE_DEFAULT = 1;
		public static final int HIDE_ENGLISH_SIGN_DEFAULT = 0;
		public static final int WORDWRAP_MODE_DEFAULT = 1;
		public static final int DEFAULT_INPUT_LANGUAGE_AR_DEFAULT = 0;
		public static final int SUSPEND_MODE_DEFAULT = 0;
		public static final int ANDROID_TTS_MODE_DEFAULT = 0;
		public static final int KOREA_WORDWRAP_MODE_DEFAULT = 0;
		/**
		 * Value 0 matches the first keyboard layout code in GlobalOptions,
		 * KOREA_KEYBOARD_LAYOUT_PERKINS.
		 */
		public static final int KOREA_KEYBOARD_LAYOUT_DEFAULT = 0;// 0 : perkins , 1 :
																	// japan1 , 2 :
																	// japan2
		public static final int KOREA_ENGLISH_MODE_DEFAULT = 0;// 0 : US , 1 : UEB
		public static final int INPUT_GRADE_FRANCE_COMPUTER_DEFAULT = 1;
		public static final int BRAILLE_LIBRARY_DUXBURY_DEFAULT = 1;
		public static final int SYSTEM_LANGUAGE_DEFAULT = 0;
		public static final int SPELL_CHECKER_LANGUAGE_DEFAULT = 0;

		/**
		 * Reached through the GlobalOptions constant GERMAN_TRANSLATION_FOREGIN, so the two
		 * spellings must stay identical for the default to be found.
		 */
		public static final int GERMAN_TRANSLATION_FOREGIN_DEFAULT = 0;
		public static final int GERMAN_TRANSLATION_BEGIN_DEFAULT = 0;
		public static final int GERMAN_TRANSLATION_INSIDE_DEFAULT = 1;
		public static final int GERMAN_TRANSLATION_NUMBER_DEFAULT = 1;
	}

	/**
	 * Checked exception, since AndroidException extends Exception. Its message is the setting
	 * name. It is thrown for a name outside a reader's allowed set, for a null cursor, and for
	 * stored text that does not parse as the requested number.
	 */
	public static class hanSettingNotFoundException extends AndroidException {
		public hanSettingNotFoundException(String name) {
			super(name);
		}
	}

	/**
	 * Shared base of the option tables. Implementing BaseColumns adds its _ID and _COUNT
	 * constants, which the defaults scan skips because it keeps only fields declared by
	 * GlobalOptions itself.
	 */
	private static class NameValueTable implements BaseColumns {
		/**
		 * Inserts one NAME/VALUE row at uri. A result of true means only that insert threw no
		 * SQLException; the Uri it returns is not checked. Any other runtime exception from the
		 * resolver propagates to the caller.
		 */
		protected static boolean putString(ContentResolver resolver, Uri uri, String name, String value) {
			try {
				ContentValues values = new ContentValues();
				values.put(NAME, name);
				values.put(VALUE, value);
				resolver.insert(uri, values);
				return true;
			} catch (SQLException e) {
				e.printStackTrace();
			}
			return false;
		}

		public static Uri getUriFor(Uri uri, String name) {
			return Uri.withAppendedPath(uri, name);
		}
	}

	/**
	 * Tag for the log lines written when the static GlobalOptions.getString hits a cursor or
	 * SQLite error.
	 */
	private static final String TAG = "HanSettings";
	
	/**
	 * Names and value codes of the global settings, with their accessors. Each String constant is
	 * a row NAME in the provider, and the int constants after it are the codes stored in VALUE as
	 * decimal text.
	 */
	public static final class GlobalOptions extends NameValueTable {

		public static final int DEVICE_ON = 1;

		/**
		 * Rows are stored and looked up under these string values, not under the Java names.
		 * Changing a literal leaves rows already saved under the old text unreachable, and its
		 * default is keyed by the new text.
		 */
		public static final String BRAILLE_DISPLAY = "BrailleDisplay";
		public static final int BRAILLE_DISPLAY_OFF = 0;
		public static final int BRAILLE_DISPLAY_ON = 1;
		public static final int BRAILLE_DISPLAY_TEXT_OFF = 2;

		public static final String BRAILLE_STATUS_BAR_DISPLAY = "BrailleStatusBarDisplay";
		public static final int BRAILLE_STATUS_BAR_DISPLAY_OFF = 0;
		public static final int BRAILLE_STATUS_BAR_DISPLAY_ON = 1;

		public static final String BRAILLE_CURSOR = "BrailleCursor";
		public static final int BRAILLE_CURSOR_OFF = 0;
		public static final int BRAILLE_CURSOR_ALWAYS = 1;
		public static final int BRAILLE_CURSOR_BLINK = 2;

		public static final String KEYBOARD_ECHO = "KeyboardEcho";
		public static final int KEYBOARD_ECHO_OFF = 0;
		public static final int KEYBOARD_ECHO_CHARACTERS_AND_WORDS = 1;
		public static final int KEYBOARD_ECHO_CHARACTERS = 2;
		public static final int KEYBOARD_ECHO_WORDS = 3;

		public static final String SCROLL_VOICE = "ScrollVoice";
		public static final int SCROLL_VOICE_OFF = 0;
		public static final int SCROLL_VOICE_ON = 1;

		public static final String CAPITALIZATION_ALERT = "CapitalizationAlert";
		public static final int CAPITALIZATION_ALERT_OFF = 0;
		public static final int CAPITALIZATION_ALERT_SAY_CAP = 1;
		public static final int CAPITALIZATION_ALERT_PITCH = 2;

		public static final String CONTROL_INFORMATION = "ControlInformation";
		public static final int CONTROL_INFORMATION_OFF = 0;
		public static final int CONTROL_INFORMATION_BEFORE = 1;
		public static final int CONTROL_INFORMATION_AFTER = 2;

		/**
		 * Codes 0 to 2; the default 0 comes from Default.KOREA_KEYBOARD_LAYOUT_DEFAULT.
		 */
		public static final String KOREA_KEYBOARD_LAYOUT = "KoreaKeyboardLayout";
		public static final int KOREA_KEYBOARD_LAYOUT_PERKINS = 0;
		public static final int KOREA_KEYBOARD_LAYOUT_JAPAN1 = 1;
		public static final int KOREA_KEYBOARD_LAYOUT_JAPAN2 = 2;

		public static final String KOREA_ENGLISH_MODE = "KoreaEnglishMode";
		public static final int KOREA_ENGLISH_BRAILLE_US = 0;
		public static final int KOREA_ENGLISH_BRAILLE_UEB = 1;

		/**
		 * No named codes here; its default 0 comes from Default.KOREA_WORDWRAP_MODE_DEFAULT.
		 */
		public static final String KOREA_WORDWRAP_MODE = "KoreaWordWrapMode";

		public static final String HOTKEY_INFORMATION = "HotKeyInformation";
		public static final int HOTKEY_INFORMATION_OFF = 0;
		public static final int HOTKEY_INFORMATION_LETTERS = 1;
		public static final int HOTKEY_INFORMATION_DOT_PATTERNS = 2;

		public static final String ANNOUNCE_SHORTCUTKEYS = "AnnounceShortcutKeys";
		public static final int ANNOUNCE_SHORTCUT_KEYS_OFF = 0;
		public static final int ANNOUNCE_SHORTCUT_KEYS_ON = 1;

		public static final String EIGHT_DOT_MODE = "EightDotMode";
		public static final int EIGHT_DOT_MODE_OFF = 0;
		public static final int EIGHT_DOT_MODE_ON = 1;

		public static final String ONE_HANDED_MODE = "OneHandedMode";
		public static final int ONE_HANDMODE_OFF = 0;
		public static final int ONE_HANDMODE_ON = 1;

		public static final String AUTO_SWITH_TTS = "AutoSwitchTTS";
		public static final int AUTO_SWITH_TTS_OFF = 0;
		public static final int AUTO_SWITH_TTS_ON = 1;

		public static final String NUMBERS = "Numbers";
		public static final int NUMBERS_OFF = 0;
		public static final int NUMBERS_ON = 1;

		public static final String ABBREVIATIONS = "Abbreviations";
		public static final int ABBREVIATIONS_OFF = 0;
		public static final int ABBREVIATIONS_ON = 1;

		public static final String DATE_FORMAT = "DateFormat";
		public static final int DATE_FORMAT_SHORT = 0;
		public static final int DATE_FORMAT_LONG = 1;

		public static final String SCREEN_READER_HINT = "ScreenReaderHint";
		public static final int SCREEN_READER_HINT_OFF = 0;
		public static final int SCREEN_READER_HINT_ON = 1;

		public static final String SCREEN_READER_PROPERTY = "ScreenReaderProperty";
		public static final int SCREEN_READER_PROPERTY_OFF = 0;
		public static final int SCREEN_READER_PROPERTY_ON = 1;

		/**
		 * START_TYPING_MODE is 1 and END_TYPING_MODE is 0, and the default is 0, so typing mode
		 * starts ended.
		 */
		public static final String TYPING_MODE = "TypingMode";
		public static final int START_TYPING_MODE = 1;
		public static final int END_TYPING_MODE = 0;

		public static final String HIDE_PASSWORDS = "HidePasswords";
		public static final int HIDE_PASSWORD_OFF = 0;
		public static final int HIDE_PASSWORD_ON = 1;

		public static final String VOICE_TRIGGERS = "VoiceTriggers";
		public static final int VOICE_TRIGGERS_OFF = 0;
		public static final int VOICE_TRIGGERS_ON = 1;

		public static final String VOICE = "Voice";
		public static final int VOICE_OFF = 0;
		public static final int VOICE_ON = 1;

		/**
		 * These volume, rate and pitch names store plain numeric levels with no named codes. Their
		 * defaults come from Default: 4 for voice volume, voice rate, voice pitch and sub-voice
		 * rate, and 7 for main volume.
		 */
		public static final String VOICE_VOLUME = "VoiceVolume";
		public static final String SUBVOICE_RATE = "SubVoiceRate";
		public static final String MAIN_VOLUME = "MainVolume";
		public static final String VOICE_RATE = "VoiceRate";
		public static final String VOICE_PITCH = "VoicePitch";

		/**
		 * LANGUAGE_SUB shares the value 0 with LANGUAGE_US, and LANGUAGE_MAIN is -1. The static
		 * getInt replaces a stored -1 with its def argument, so a stored LANGUAGE_MAIN read that
		 * way returns def.
		 */
		public static final String LANGUAGE = "Language";
		public static final int LANGUAGE_SUB = 0;
		public static final int LANGUAGE_MAIN = -1;
		public static final int LANGUAGE_US = 0;
		public static final int LANGUAGE_SPANISH = 1;
		public static final int LANGUAGE_FRENCH = 2;
		public static final int LANGUAGE_GERMAN = 3;
		public static final int LANGUAGE_ITALIAN = 4;
		public static final int LANGUAGE_UK = 5;

		/**
		 * The four codes pair a language with an on variant: 0 and 1 for JPN, 2 and 3 for ENG. The
		 * default is 0.
		 */
		public static final String JAPAN_INPUT_MODE = "JapanInputMode";
		public static final int JAPAN_INPUT_MODE_JPN_ON = 0;
		public static final int JAPAN_INPUT_MODE_JPN = 1;
		public static final int JAPAN_INPUT_MODE_ENG_ON = 2;
		public static final int JAPAN_INPUT_MODE_ENG = 3;

		public static final String AUDIO_ALERTS = "AudioAlerts";
		public static final int AUDIO_ALERTS_OFF = 0;
		public static final int AUDIO_ALERTS_BEEP = 1;
		public static final int AUDIO_ALERTS_VIBRATE = 2;
		public static final int AUDIO_ALERTS_BEEP_AND_VIBRATE = 3;

		public static final String PLAY_POWER_ONOFF_SOUND = "PlayPowerOnOffSound";
		public static final int PLAY_POWER_SOUND_OFF = 0;
		public static final int PLAY_POWER_SOUND_ON = 1;

		/**
		 * Codes 1 to 10 equal the seconds shown; 0 ignores the time and 11 means stand by. The
		 * default 3 is three seconds.
		 */
		public static final String MESSAGE_DISPLAY_TIME = "MessageDisplayTime";
		public static final int MESSAGE_DISPLAY_TIME_IGNORE = 0; // Ignore
		public static final int MESSAGE_DISPLAY_TIME_1SEC = 1;
		public static final int MESSAGE_DISPLAY_TIME_2SEC = 2;
		public static final int MESSAGE_DISPLAY_TIME_3SEC = 3;
		public static final int MESSAGE_DISPLAY_TIME_4SEC = 4;
		public static final int MESSAGE_DISPLAY_TIME_5SEC = 5;
		public static final int MESSAGE_DISPLAY_TIME_6SEC = 6;
		public static final int MESSAGE_DISPLAY_TIME_7SEC = 7;
		public static final int MESSAGE_DISPLAY_TIME_8SEC = 8;
		public static final int MESSAGE_DISPLAY_TIME_9SEC = 9;
		public static final int MESSAGE_DISPLAY_TIME_10SEC = 10;
		public static final int MESSAGE_DISPLAY_TIME_STAND_BY = 11; // Stand
																	// by

		public static final String VIDEO_DISPLAY = "VideoDisplay";
		public static final int VIDEO_DISPLAY_OFF = 0;
		public static final int VIDEO_DISPLAY_ON = 1;

		/**
		 * The codes are not declared in numeric order: OFF is 0, ON_WITH_BACKLIGHT is 1 and ON is
		 * 2. The default is 0.
		 */
		public static final String LCD = "LCD";
		public static final int LCD_ON_WITH_BACKLIGHT = 1;
		public static final int LCD_OFF = 0;
		public static final int LCD_ON = 2;

		public static final String FLIP_LCD_DISPLAY = "FlipLCDDisplay";
		public static final int FLIP_LCD_DISPLAY_OFF = 0;
		public static final int FLIP_LCD_DISPLAY_ON = 1;

		/**
		 * Each code equals the font size minus 12, so codes 0 to 8 cover sizes 12 to 20.
		 */
		public static final String LCD_FONTSIZE = "LCDFontSize";
		public static final int LCD_FONTSIZE_12 = 0;
		public static final int LCD_FONTSIZE_13 = 1;
		public static final int LCD_FONTSIZE_14 = 2;
		public static final int LCD_FONTSIZE_15 = 3;
		public static final int LCD_FONTSIZE_16 = 4;
		public static final int LCD_FONTSIZE_17 = 5;
		public static final int LCD_FONTSIZE_18 = 6;
		public static final int LCD_FONTSIZE_19 = 7;
		public static final int LCD_FONTSIZE_20 = 8;

		public static final String PUNCTUATION_LEVEL = "PunctuationLevel";
		public static final int PUNCTUATION_LEVEL_OFF = 0; // None
		public static final int PUNCTUATION_LEVEL_PUNCTUATION = 1;
		public static final int PUNCTUATION_LEVEL_SYMBOL = 2;
		public static final int PUNCTUATION_LEVEL_ALL = 3;

		public static final String BATTERY_ALERTS = "BatteryAlerts";
		public static final int BATTERY_ALERTS_MESSAGE = 0; // Message
		public static final int BATTERY_ALERTS_BEEP = 1;
		public static final int BATTERY_ALERTS_FINAL_MESSAGE = 2;
		public static final int BATTERY_ALERTS_FINAL_BEEP = 3;

		public static final String PRINTER_PORT = "PrinterPort";
		public static final int PRINTER_PORT_USB = 0;
		public static final int PRINTER_PORT_BLUETOOTH = 1;
		public static final int PRINTER_PORT_PARALLEL = 2;

		public static final String MASS_STORAGE_DEVICEMODE = "MassStorageDeviceMode";
		public static final int MASS_STORAGE_DEVICEMODE_OFF = 0;
		public static final int MASS_STORAGE_DEVICEMODE_ON = 1;

		public static final String PROGRESS_INDICATOR = "ProgressIndicator";
		public static final int PROGRESS_INDICATOR_MESSAGE = 0;
		public static final int PROGRESS_INDICATOR_VIBRATE = 1;
		public static final int PROGRESS_INDICATOR_SILENT = 2;
		public static final int PROGRESS_INDICATOR_BEEP = 3;

		public static final String BLUETOOTH = "Bluetooth";
		public static final int BLUETOOTH_OFF = 0;
		public static final int BLUETOOTH_ON = 1;

		public static final String WIRELESSLAN = "WirelessLAN";
		public static final int WIRELESSLAN_OFF = 0;
		public static final int WIRELESSLAN_ON = 1;

		public static final String PRINT_PAPER_SIZE = "PrintPaperSize";
		public static final int PRINT_PAPER_SIZE_LETTER = 0;
		public static final int PRINT_PAPER_SIZE_LEGAL = 1;
		public static final int PRINT_PAPER_SIZE_A4 = 2;
		public static final int PRINT_PAPER_SIZE_B5 = 3;

		public static final String SUSPEND_MODE = "SuspendMode";
		public static final int SUSPEND_OFF = 0;
		public static final int SUSPEND_ON = 1;

		public static final String ETHERNET_PORT = "EthernetPort";
		public static final int ETHERNET_PORT_OFF = 0;
		public static final int ETHERNET_PORT_ON = 1;

		/**
		 * Only the off code is named; the default 0 equals DEVICE_NAME_OFF.
		 */
		public static final String DEVICE_NAME = "DeviceName";
		public static final int DEVICE_NAME_OFF = 0;

		/**
		 * The SCROLL_BTNS_* codes 0 to 4 serve both this setting and RIGHTSCROLL_BUTTONS, and both
		 * default to 0.
		 */
		public static final String LEFTSCROLL_BUTTONS = "LeftScrollButtons";
		public static final int SCROLL_BTNS_SCROLL_DISPLAY = 0;
		public static final int SCROLL_BTNS_MOVE_BY_LINE = 1;
		public static final int SCROLL_BTNS_MOVE_BY_CHARACTER = 2;
		public static final int SCROLL_BTNS_MOVE_BY_PARAGRAPH = 3;
		public static final int SCROLL_BTNS_MOVE_BY_SENTENCE = 4;

		/**
		 * Uses the SCROLL_BTNS_* codes declared under LEFTSCROLL_BUTTONS.
		 */
		public static final String RIGHTSCROLL_BUTTONS = "RightScrollButtons";

		public static final String SKIP_EMPTY_LINES = "SkipEmptyLines";
		public static final int SKIP_EMPTY_LINES_OFF = 0;
		public static final int SKIP_EMPTY_LINES_ON = 1;

		public static final String ENABLE_SPELL_CHECK = "EnableSpellCheck";
		public static final int ENABLE_SPELL_CHECK_OFF = 0;
		public static final int ENABLE_SPELL_CHECK_ON = 1;

		public static final String AUTOMATIC_SPELL_CHECK = "AutomaticSpellCheck";
		public static final int AUTOMATIC_SPELL_CHECK_OFF = 0;
		public static final int AUTOMATIC_SPELL_CHECK_ON = 1;

		/**
		 * Codes 0 to 5. Through reflection the default is DEFAULT_DOCUMENT_TYPE_TEXT, 0.
		 */
		public static final String DEFAULT_DOCUMENT_TYPE = "DefaultDocumentType";
		public static final int DEFAULT_DOCUMENT_TYPE_TEXT = 0;
		public static final int DEFAULT_DOCUMENT_TYPE_SENSE = 1;
		public static final int DEFAULT_DOCUMENT_TYPE_BRAILLE = 2;
		public static final int DEFAULT_DOCUMENT_TYPE_DOC = 3;
		public static final int DEFAULT_DOCUMENT_TYPE_DOCX = 4;
		public static final int DEFAULT_DOCUMENT_TYPE_HWP = 5;

		public static final String DEFAULT_BROWSER = "DefaultBrowser";
		public static final int DEFAULT_BROWSER_QUICK_BROWSER = 0;
		public static final int DEFAULT_BROWSER_WEB_BROWSER = 1;

		public static final String NOTIFICATION_ALERT = "NotificationAlert";
		public static final int NOTIFICATION_ALERT_OFF = 0;
		public static final int NOTIFICATION_ALERT_ON = 1;

		public static final String CHECK_TODAYS_SCHEDULE = "CheckTodaysSchedule";
		public static final int CHECK_TODAYS_SCHEDULE_OFF = 0;
		public static final int CHECK_TODAYS_SCHEDULE_ON = 1;

		public static final String AUTOMATICALLY_SYNCHRONIZE_WITH_TIMESERVER = "AutomaticallySynchronizeWithTimeServer";
		public static final int AUTOMATICALLY_SYNC_TIME_SERVER_OFF = 0;
		public static final int AUTOMATICALLY_SYNC_TIME_SERVER_ON = 1;

		public static final String TIME_ANNOUNCEMENT = "TimeAnnouncement";
		public static final int TIME_ANNOUNCEMENT_OFF = 0;
		public static final int TIME_ANNOUNCEMENT_EVERY_5MINS = 1;
		public static final int TIME_ANNOUNCEMENT_EVERY_10MINS = 2;
		public static final int TIME_ANNOUNCEMENT_EVERY_30MINS = 3;
		public static final int TIME_ANNOUNCEMENT_EVERY_HOUR = 4;

		public static final String POWERSAVING_KICKIN = "PowerSavingKickIn";
		public static final int POWER_SAVING_KICK_IN_AFTER_10MINS = 0;
		public static final int POWER_SAVING_KICK_IN_AFTER_20MINS = 1;
		public static final int POWER_SAVING_KICK_IN_AFTER_30MINS = 2;

		public static final String POWERSAVING_MODE = "PowerSavingMode";
		public static final int POWER_SAVING_MODE_OFF = 0;
		public static final int POWER_SAVING_MODE_MESSAGE = 1;
		public static final int POWER_SAVING_MODE_ON = 2;

		public static final String KOR_VOICE_TYPE = "KorVoiceType";
		public static final int VOICE_TYPE_KOR_SELVY = 0;
		public static final int VOICE_TYPE_KOR_VOICEWARE = 1;

		public static final String KOR_VOICE_VOLUME = "KorVoiceVolume";
		public static final String KOR_VOICE_RATE = "KorVoiceRate";
		public static final String KOR_VOICE_PITCH = "KorVoicePitch";

		public static final String KOR_FULL_WIDTH_CHAR = "KorFullWidthChar";
		public static final int KOR_FULL_WIDTH_CHAR_OFF = 0;
		public static final int KOR_FULL_WIDTH_CHAR_ON = 1;

		public static final String BRAILLE_POWER = "BraillePower";
		public static final int BRAILLE_POWER_OFF = 0;
		public static final int BRAILLE_POWER_ON = 1;

		public static final String WORDWRAP_MODE = "WordWrapMode";
		public static final int WORDWRAP_MODE_OFF = 0;
		public static final int WORDWRAP_MODE_ON = 1;

		public static final String DEFAULT_INPUT_LANGUAGE_AR = "DefaultInputLanguageAR";
		public static final int DEFAULT_INPUT_LANGUAGE_AR_ARABIC = 0;
		public static final int DEFAULT_INPUT_LANGUAGE_AR_ENGLISH = 1;

		public static final String HIDE_ENGLISH_SIGN = "HideEnglishSign";
		public static final int HIDE_ENGLISH_SIGN_OFF = 0;
		public static final int HIDE_ENGLISH_SIGN_ON = 1;

		/**
		 * Codes run from 0 to 20 without gaps; the default is 1.
		 */
		public static final String BRAILLE_CODE = "BrailleCode";
		public static final int BRAILLE_CODE_US = 0;
		public static final int BRAILLE_CODE_UEB = 1;
		public static final int BRAILLE_CODE_SPANISH = 2;
		public static final int BRAILLE_CODE_FRENCH = 3;
		public static final int BRAILLE_CODE_GERMAN = 4;
		public static final int BRAILLE_CODE_ITALIAN = 5;
		public static final int BRAILLE_CODE_UK = 6;
		public static final int BRAILLE_CODE_ARABIC = 7;
		public static final int BRAILLE_CODE_DENMARK = 8;
		public static final int BRAILLE_CODE_SWEDISH = 9;
		public static final int BRAILLE_CODE_POLAND = 10;
		public static final int BRAILLE_CODE_PORTUGAL = 11;
		public static final int BRAILLE_CODE_BRAZIL = 12;
		public static final int BRAILLE_CODE_NETHERLANDS = 13;
		public static final int BRAILLE_CODE_BELGIUM = 14;
		public static final int BRAILLE_CODE_IRISH = 15;
		public static final int BRAILLE_CODE_HEBREW = 16;
		public static final int BRAILLE_CODE_RUSSIA = 17;
		public static final int BRAILLE_CODE_CROATIA = 18;
		public static final int BRAILLE_CODE_TURKEY = 19;
		public static final int BRAILLE_CODE_NORWAY = 20;

		public static final String INPUT_GRADE_FRANCE_COMPUTER = "InputGradeFranceComputer";
		public static final int INPUT_GRADE_FRANCE_COMPUTER_OFF = 0;
		public static final int INPUT_GRADE_FRANCE_COMPUTER_ON = 1;

		public static final String VIEW_INPUT_GRADE = "ViewInputGrade";
		public static final int VIEW_INPUT_GRADE_COMPUTER_BRAILLE = 0;
		public static final int VIEW_INPUT_GRADE_UNCONTRACTED_BRAILLE = 1;
		public static final int VIEW_INPUT_GRADE_CONTRACTED_BRAILLE = 2;
		public static final int VIEW_INPUT_GRADE_JAPAN_COMPUTER_BRAILLE = 3;

		public static final String BRAILLE_LIBRARY_DUXBURY = "BrailleLibraryDuxbury";
		public static final int BRAILLE_LIBRARY_DUXBURY_OFF = 0;
		public static final int BRAILLE_LIBRARY_DUXBURY_ON = 1;

		public static final String GESTURE_TOGGLE = "GestureToggle";
		public static final int GESTURE_TOGGLE_NEXT_AND_PREVIOUS_MODE = 0;
		public static final int GESTURE_TOGGLE_TAB_AND_SHIFT_TAB_MODE = 1;

		public static final String FINGERTIP_GESTURE = "FingertiGesture";
		public static final int FINGERTIP_GESTURE_OFF = 0;
		public static final int FINGERTIP_GESTURE_ON = 1;

		/**
		 * Here 0 means on and 1 means off, inverted against most switches in this class.
		 */
		public static final String JAPAN_COMPUTER_INPUT = "JapanComputerInput";
		public static final int JAPAN_COMPUTER_INPUT_ON = 0;
		public static final int JAPAN_COMPUTER_INPUT_OFF = 1;

		/**
		 * These two voice settings and SUB_VOICE_TYPE_ARABIC carry no named codes; each defaults
		 * to 0.
		 */
		public static final String JAPAN_COMPUTER_OUTPUT = "JapanComputerOutput";
		public static final String SUB_VOICE_TYPE = "SubVoiceType";
		public static final String SUB_VOICE_TYPE_ARABIC = "SubVoiceTypeArabic";

		/**
		 * The voice codes are distinct and together fill every value from 0x000 to 0x040. They are
		 * stored as decimal text, so 0x01a is written as 26.
		 */
		public static final String VOICE_TYPE = "VoiceType";
		public static final int VOICE_SPM_ANGELICA = 0x010;
		public static final int VOICE_TYPE_AR_LAILA = 0x011;
		public static final int VOICE_TYPE_AR_MAGED = 0x012;
		public static final int VOICE_TYPE_AR_TARIK = 0x013;

		public static final int VOICE_TYPE_FR_AUDREY_ML = 0x014;
		public static final int VOICE_TYPE_FR_AURELIE = 0x015;
		public static final int VOICE_TYPE_FR_THOMAS = 0x016;

		public static final int VOICE_TYPE_DK_SARA = 0x017;
		public static final int VOICE_TYPE_DK_MAGNUS = 0x018;

		public static final int VOICE_TYPE_HE_CARMIT = 0x019;

		public static final int VOICE_TYPE_SV_ALVA = 0x01a;
		public static final int VOICE_TYPE_SV_KLARA = 0x01b;
		public static final int VOICE_TYPE_SV_OSKAR = 0x01c;

		public static final int VOICE_TYPE_NL_CLAIRE = 0x01d;
		/**
		 * The three codes of this group are not in declaration order: 0x01d, then 0x01f, then
		 * 0x01e.
		 */
		public static final int VOICE_TYPE_NL_ELLEN = 0x01f;
		public static final int VOICE_TYPE_NL_XANDER = 0x01e;

		public static final int VOICE_TYPE_DE_MARKUS = 0x020;
		public static final int VOICE_TYPE_DE_PETRA = 0x021;
		public static final int VOICE_TYPE_DE_VIKTOR = 0x022;
		public static final int VOICE_TYPE_DE_YANNICK = 0x023;

		public static final int VOICE_TYPE_BR_FELIPE = 0x024;
		public static final int VOICE_TYPE_BR_FERNANDA = 0x025;
		public static final int VOICE_TYPE_BR_LUCIANA = 0x026;

		public static final int VOICE_TYPE_ES_MARISOL = 0x027;

		public static final int VOICE_TYPE_PL_EWA = 0x028;
		public static final int VOICE_TYPE_PL_KRZYSZTOF = 0x029;
		public static final int VOICE_TYPE_PL_ZOSIA = 0x02a;

		public static final int VOICE_TYPE_PT_CATARINA = 0x02b;
		public static final int VOICE_TYPE_PT_JOANA = 0x02c;
		public static final int VOICE_TYPE_PT_JOAQUIM = 0x02d;

		public static final int VOICE_TYPE_IT_PAOLA = 0x02e;
		public static final int VOICE_TYPE_IT_LUCA = 0x02f;

		public static final int VOICE_TYPE_US_MOIRA = 0x030;
		public static final int VOICE_TYPE_KO_YUNA = 0x031;
		public static final int VOICE_TYPE_UK_DANIEL = 0x032;

		/**
		 * The codes from 0x033 to 0x03b are declared out of numeric order across the next groups,
		 * so check the whole list before taking a new value.
		 */
		public static final int VOICE_TYPE_ENI_SANGEETA = 0x038;
		public static final int VOICE_TYPE_ENI_VEENA = 0x039;
		public static final int VOICE_TYPE_ENI_RISHI = 0x03a;

		public static final int VOICE_TYPE_UK_MALCOLM = 0x03b;

		public static final int VOICE_TYPE_RU_MILENA = 0x034;

		public static final int VOICE_TYPE_AR_MAGED_COMPACT = 0x035;
		public static final int VOICE_TYPE_AR_MAGED_PRO = 0x036;

		public static final int VOICE_TYPE_AR_MARIAM = 0x033;
		public static final int VOICE_TYPE_HRH_LANA = 0x037;

		public static final int VOICE_TYPE_ENA_LEE = 0x03c;
		public static final int VOICE_TYPE_ENS_FIONA = 0x03d;

		public static final int VOICE_TYPE_TRT_YELDA = 0x03e;
		public static final int VOICE_TYPE_TRT_CEM = 0x03f;
		public static final int VOICE_TYPE_TRT_CEM_ML = 0x040;

		public static final int VOICE_TYPE_US_SAMANTHA = 0x000;
		public static final int VOICE_TYPE_UK_SERENA = 0x001;
		public static final int VOICE_TYPE_ES_MONICA = 0x003;
		public static final int VOICE_TYPE_FR_AUDREY = 0x004;
		public static final int VOICE_TYPE_DE_ANNA = 0x002;
		public static final int VOICE_TYPE_IT_ALICE = 0x005;
		public static final int VOICE_TYPE_US_ALLISON = 0x006;
		public static final int VOICE_TYPE_US_AVA = 0x007;
		public static final int VOICE_TYPE_US_NATHAN = 0x008;
		public static final int VOICE_TYPE_US_SUSAN = 0x009;
		public static final int VOICE_TYPE_US_TOM = 0x00A;
		public static final int VOICE_TYPE_US_ZOE = 0x00B;
		public static final int VOICE_TYPE_ENA_KAREN = 0x00C;
		public static final int VOICE_TYPE_UK_KATE = 0x00D;
		public static final int VOICE_TYPE_UK_OLIVER = 0x00E;
		public static final int VOICE_TYPE_ENZ_TESSA = 0x00F;

		/**
		 * No named codes; the default 0 comes from Default.HEADPHONE_VOLUME_DEFAULT.
		 */
		public static final String HEADPHONE_VOLUME = "HeadPhoneVolume";

		public static final String ANDROID_TTS_MODE = "AndroidTTSMode";
		public static final int ANDROID_TTS_MODE_OFF = 0;
		public static final int ANDROID_TTS_MODE_ON = 1;

		/**
		 * Both language settings have no named codes here and default to 0.
		 */
		public static final String SYSTEM_LANGUAGE = "SystemLanguage";
		public static final String SPELL_CHECKER_LANGUAGE = "SpellCheckerLanguage";

		/**
		 * All four have numeric defaults in Default: 0 for FOREGIN and BEGIN, 1 for INSIDE and
		 * NUMBER.
		 */
		public static final String GERMAN_TRANSLATION_FOREGIN = "GermanyBrlForegin";
		public static final String GERMAN_TRANSLATION_BEGIN = "GermanyBrlBegin";
		public static final String GERMAN_TRANSLATION_INSIDE = "GermanyBrlInside";
		public static final String GERMAN_TRANSLATION_NUMBER = "GermanyBrlNumber";

		// message handler
		static final int MSG_LOAD_CONFIG = 0;

		/**
		 * Names the static getString accepts, and through it the static getInt, getLong and
		 * getFloat. The instance cache and all writers ignore this set, so a new setting must be
		 * added here to be readable on the static path.
		 */
		private static final HashSet<String> SETTINGS_NAMES = new HashSet<String>();

		/**
		 * Map from setting name to default value text, filled once by the static block below. Each
		 * instance copies it, so instance updates never reach this map.
		 */
		private static HashMap<String, String> sDefaultMap;

		static {
			SETTINGS_NAMES.add(BRAILLE_DISPLAY);
			SETTINGS_NAMES.add(BRAILLE_STATUS_BAR_DISPLAY);
			SETTINGS_NAMES.add(BRAILLE_CURSOR);
			SETTINGS_NAMES.add(EIGHT_DOT_MODE);
			SETTINGS_NAMES.add(VIEW_INPUT_GRADE);
			SETTINGS_NAMES.add(BRAILLE_CODE);

			SETTINGS_NAMES.add(MESSAGE_DISPLAY_TIME);
			SETTINGS_NAMES.add(LANGUAGE);
			SETTINGS_NAMES.add(VOICE);
			SETTINGS_NAMES.add(PUNCTUATION_LEVEL);
			SETTINGS_NAMES.add(KEYBOARD_ECHO);
			SETTINGS_NAMES.add(CAPITALIZATION_ALERT);
			SETTINGS_NAMES.add(NUMBERS);
			SETTINGS_NAMES.add(ABBREVIATIONS);
			SETTINGS_NAMES.add(VOICE_VOLUME);
			SETTINGS_NAMES.add(VOICE_RATE);
			SETTINGS_NAMES.add(VOICE_PITCH);
			SETTINGS_NAMES.add(SUBVOICE_RATE);

			SETTINGS_NAMES.add(MAIN_VOLUME);
			SETTINGS_NAMES.add(HEADPHONE_VOLUME);
			SETTINGS_NAMES.add(SCROLL_VOICE);
			SETTINGS_NAMES.add(LCD);
			SETTINGS_NAMES.add(FLIP_LCD_DISPLAY);
			SETTINGS_NAMES.add(LCD_FONTSIZE);
			SETTINGS_NAMES.add(VIDEO_DISPLAY);

			SETTINGS_NAMES.add(PRINTER_PORT);
			SETTINGS_NAMES.add(PRINT_PAPER_SIZE);
			SETTINGS_NAMES.add(AUDIO_ALERTS);

			SETTINGS_NAMES.add(PLAY_POWER_ONOFF_SOUND);

			SETTINGS_NAMES.add(LEFTSCROLL_BUTTONS);
			SETTINGS_NAMES.add(RIGHTSCROLL_BUTTONS);
			SETTINGS_NAMES.add(SKIP_EMPTY_LINES);
			SETTINGS_NAMES.add(CONTROL_INFORMATION);
			SETTINGS_NAMES.add(HIDE_PASSWORDS);
			SETTINGS_NAMES.add(HOTKEY_INFORMATION);
			SETTINGS_NAMES.add(ANNOUNCE_SHORTCUTKEYS);

			SETTINGS_NAMES.add(POWERSAVING_MODE);
			SETTINGS_NAMES.add(POWERSAVING_KICKIN);

			SETTINGS_NAMES.add(CHECK_TODAYS_SCHEDULE);
			SETTINGS_NAMES.add(ONE_HANDED_MODE);
			SETTINGS_NAMES.add(ENABLE_SPELL_CHECK);
			SETTINGS_NAMES.add(AUTOMATIC_SPELL_CHECK);
			SETTINGS_NAMES.add(DEFAULT_DOCUMENT_TYPE);
			SETTINGS_NAMES.add(DEFAULT_BROWSER);
			SETTINGS_NAMES.add(AUTOMATICALLY_SYNCHRONIZE_WITH_TIMESERVER);
			SETTINGS_NAMES.add(TIME_ANNOUNCEMENT);

			SETTINGS_NAMES.add(PROGRESS_INDICATOR);
			SETTINGS_NAMES.add(BLUETOOTH);
			SETTINGS_NAMES.add(WIRELESSLAN);
			SETTINGS_NAMES.add(ETHERNET_PORT);
			SETTINGS_NAMES.add(MASS_STORAGE_DEVICEMODE);

			SETTINGS_NAMES.add(BATTERY_ALERTS);
			SETTINGS_NAMES.add(DATE_FORMAT);

			SETTINGS_NAMES.add(SCREEN_READER_HINT);
			SETTINGS_NAMES.add(SCREEN_READER_PROPERTY);

			SETTINGS_NAMES.add(TYPING_MODE);
			SETTINGS_NAMES.add(FINGERTIP_GESTURE);
			SETTINGS_NAMES.add(NOTIFICATION_ALERT);

			SETTINGS_NAMES.add(VOICE_TRIGGERS);

			SETTINGS_NAMES.add(DEVICE_NAME);
			SETTINGS_NAMES.add(VOICE_TYPE);
			SETTINGS_NAMES.add(GESTURE_TOGGLE);

			SETTINGS_NAMES.add(KOR_VOICE_TYPE);
			SETTINGS_NAMES.add(KOR_VOICE_VOLUME);
			SETTINGS_NAMES.add(KOR_VOICE_RATE);
			SETTINGS_NAMES.add(KOR_VOICE_PITCH);
			SETTINGS_NAMES.add(KOR_FULL_WIDTH_CHAR);

			SETTINGS_NAMES.add(BRAILLE_POWER);

			SETTINGS_NAMES.add(JAPAN_COMPUTER_INPUT);
			SETTINGS_NAMES.add(SUB_VOICE_TYPE);
			SETTINGS_NAMES.add(SUB_VOICE_TYPE_ARABIC);
			SETTINGS_NAMES.add(JAPAN_COMPUTER_OUTPUT);
			SETTINGS_NAMES.add(JAPAN_INPUT_MODE);

			SETTINGS_NAMES.add(AUTO_SWITH_TTS);
			SETTINGS_NAMES.add(HIDE_ENGLISH_SIGN);
			SETTINGS_NAMES.add(WORDWRAP_MODE);
			SETTINGS_NAMES.add(DEFAULT_INPUT_LANGUAGE_AR);

			SETTINGS_NAMES.add(GERMAN_TRANSLATION_FOREGIN);
			SETTINGS_NAMES.add(GERMAN_TRANSLATION_BEGIN);
			SETTINGS_NAMES.add(GERMAN_TRANSLATION_INSIDE);
			SETTINGS_NAMES.add(GERMAN_TRANSLATION_NUMBER);

			SETTINGS_NAMES.add(SUSPEND_MODE);

			SETTINGS_NAMES.add(ANDROID_TTS_MODE);

			SETTINGS_NAMES.add(KOREA_WORDWRAP_MODE);
			SETTINGS_NAMES.add(KOREA_ENGLISH_MODE);
			SETTINGS_NAMES.add(KOREA_KEYBOARD_LAYOUT);

			SETTINGS_NAMES.add(INPUT_GRADE_FRANCE_COMPUTER);
			SETTINGS_NAMES.add(BRAILLE_LIBRARY_DUXBURY);
			SETTINGS_NAMES.add(SYSTEM_LANGUAGE);
			SETTINGS_NAMES.add(SPELL_CHECKER_LANGUAGE);

			// 1024 is only an initial capacity; the map still grows if more names are added.
			sDefaultMap = new HashMap<String, String>(1024);

			// to save default setting value to HashMap
			Field[] fields = GlobalOptions.class.getFields();
			// getFields returns every public field visible on GlobalOptions, including the
			// inherited BaseColumns ones. The test below keeps only static final String constants
			// declared by GlobalOptions itself, which skips the int codes and _ID/_COUNT.
			for (Field f : fields) {
				Field valueField = null;
				if (f.getDeclaringClass() == GlobalOptions.class && f.getType() == String.class
						&& Modifier.isStatic(f.getModifiers())
						&& Modifier.isFinal(f.getModifiers())) {
					try {
						final String name = f.getName();
						// Example: the field BRAILLE_DISPLAY, whose value is BrailleDisplay, looks
						// up Default.BRAILLE_DISPLAY_DEFAULT.
						final String constant_name = name + "_DEFAULT";
						// When no X_DEFAULT field exists, getField throws NoSuchFieldException. It
						// is printed and valueField stays null, so that name still gets an entry,
						// with an empty string.
						valueField = Default.class.getField(constant_name);
					} catch (Exception e) {
						e.printStackTrace();
					}

					try {
						String value = "";
						if (valueField != null && Modifier.isStatic(valueField.getModifiers())
								&& Modifier.isFinal(valueField.getModifiers())) {
							// For a static field the argument to get is ignored. The boxed int is
							// turned into text, so LCD_FONTSIZE gives 7.
							value = String.valueOf(valueField.get(Default.class));
						}
						// The key is the constant's value, not its Java name, because rows and
						// lookups both use the value; continuing the example, the map gets
						// BrailleDisplay -> 1.
						sDefaultMap.put((String)f.get(GlobalOptions.class), value);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

		/**
		 * The no-argument Handler binds to the Looper of the thread that constructs this
		 * GlobalOptions, the one calling getInstance. That thread needs a Looper or construction
		 * throws, and every reload runs on it.
		 */
		Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Only MSG_LOAD_CONFIG is handled. msg.obj carries the setting name taken from the
				// changed URI.
				if (msg.what == MSG_LOAD_CONFIG) {
					String name = (String)msg.obj;
					loadConfig(name);
				}
			}
		};

		/**
		 * Instance field initializers run before the constructor body, so this observer exists
		 * when the constructor registers it. Because it is built on mHandler, onChange already
		 * runs on that Looper, and it posts a further message so the reload runs as a separate
		 * step.
		 */
		ContentObserver mContentObserver = new ContentObserver(mHandler) {
			@Override
			public void onChange(boolean selfChange, Uri uri) {
				// When the change URI is CONTENT_URI plus a name, for example
				// .../han_settings/VoiceRate, the last segment is VoiceRate and loadConfig reloads
				// only that row.
				String name = uri.getLastPathSegment();
				Message msg = mHandler.obtainMessage(MSG_LOAD_CONFIG, name);
				mHandler.sendMessage(msg);
			}
		};
		/**
		 * The resolver this instance queries and inserts through, and its key in sCRMap.
		 */
		ContentResolver mContentResolver;
		/**
		 * Cache of name to value text, seeded with the defaults. It is guarded by its own monitor
		 * because loadConfig writes it on the handler thread while getString and putString may run
		 * on other threads.
		 */
		Map<String, String> mMap;

		/**
		 * Reads through getString with a null default, so a missing row yields def. Unknown names
		 * and unparsable text both end as hanSettingNotFoundException, and a parsed -1 is replaced
		 * by def. With def 4: stored -1 returns 4, stored 2 returns 2, stored abc throws.
		 */
		public static int getInt(ContentResolver cr, String name, int def)
				throws hanSettingNotFoundException {
			int ret = def;

			try {
				String v = getString(cr, name, null);
				if (v != null) {
					ret = Integer.parseInt(v);
				}
			} catch (NumberFormatException | hanSettingNotFoundException e) {
				// Both causes are rethrown as a new exception that carries only the name; the
				// original exception is not attached.
				throw new hanSettingNotFoundException(name);
			}

			if(ret == -1) {
				ret = def;
			}

			return ret;
		}

		/**
		 * Works like getInt but without the -1 substitution. An unknown name propagates
		 * getString's exception unchanged, and a missing row returns def.
		 */
		public static long getLong(ContentResolver cr, String name, long def)
				throws hanSettingNotFoundException {
			long ret = def;

			final String v = getString(cr, name, null);
			if (v != null) {
				try {
					ret = Long.parseLong(v);
				} catch (NumberFormatException e) {
					throw new hanSettingNotFoundException(name);
				}
			}

			return ret;
		}

		/**
		 * Float.parseFloat accepts text such as 1.5 or 3; otherwise this mirrors getLong.
		 */
		public static float getFloat(ContentResolver cr, String name, float def)
				throws hanSettingNotFoundException {
			float ret = def;

			final String v = getString(cr, name, null);
			if (v != null) {
				try {
					ret = Float.parseFloat(v);
				} catch (NumberFormatException e) {
					throw new hanSettingNotFoundException(name);
				}
			}

			return ret;
		}

		/**
		 * Checks SETTINGS_NAMES before any query, then reads the VALUE of the first row whose NAME
		 * matches, querying the per-name URI. It returns def when no row matches, or when the
		 * query fails with CursorWindowAllocationException or SQLiteException, which are only
		 * logged.
		 */
		public static String getString(ContentResolver cr, String name, String def) throws hanSettingNotFoundException {
			if (!SETTINGS_NAMES.contains(name)) {
				throw new hanSettingNotFoundException(name);
			}

			String[] columns = { NAME, VALUE };
			String[] whereArgs = new String[] { name };
			Uri uri = getUriFor(CONTENT_URI, name);
			String value = def;
			Cursor cursor = null;

			try {
				cursor = cr.query(uri, columns, NAME + "=?",
						whereArgs, null);
				// A null cursor becomes hanSettingNotFoundException. That type is not one of the
				// caught ones, so it leaves the method, and finally does nothing because cursor is
				// null.
				if (cursor == null) {
					throw new hanSettingNotFoundException(name);
				}

				// When several rows match, only the first is read.
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					int columIndex = cursor.getColumnIndex(VALUE);
					value = cursor.getString(columIndex);
				}

				// Closing here and again in finally only if still open covers the normal path and
				// both caught exceptions without closing twice.
				cursor.close();
			} catch (CursorWindowAllocationException e) {
				Log.e(TAG, "BRAILLESNV-13137 Error");
				e.printStackTrace();
			} catch (SQLiteException e) {
				Log.e(TAG, "BRAILLESNV-13037 Error");
				e.printStackTrace();
			} finally {
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			}

			return value;
		}

		/**
		 * Stores the value as decimal text that getInt can parse back; for example
		 * VOICE_TYPE_DE_PETRA, 0x021, is written as 33.
		 */
		public static boolean putInt(ContentResolver cr, String name, int value) throws hanSettingNotFoundException {
			return putString(cr, name, Integer.toString(value));
		}

		public static boolean putLong(ContentResolver cr, String name, long value) throws hanSettingNotFoundException {
			return putString(cr, name, Long.toString(value));
		}

		/**
		 * Float.toString writes 3f as 3.0, which the static getInt cannot parse and so reports as
		 * hanSettingNotFoundException; read such values back with getFloat.
		 */
		public static boolean putFloat(ContentResolver cr, String name, float value) throws hanSettingNotFoundException {
			return putString(cr, name, Float.toString(value));
		}

		/**
		 * Inserts at CONTENT_URI plus the name. Unlike the static readers it does not check
		 * SETTINGS_NAMES, so it never throws hanSettingNotFoundException even though it declares
		 * it.
		 */
		public static boolean putString(ContentResolver cr, String name, String value) throws hanSettingNotFoundException {
			Uri uri = getUriFor(CONTENT_URI, name);
			return putString(cr, uri, name, value);
		}

		/**
		 * Reports whether a provider answers for the authority of CONTENT_URI by acquiring a
		 * client and releasing it at once. release is deprecated on newer platforms, hence the
		 * suppression.
		 */
		@SuppressWarnings("deprecation")
		public static boolean isProviderEnabled(ContentResolver cr) {
			ContentProviderClient client = cr.acquireContentProviderClient(HanSettings.CONTENT_URI);
			if (client == null) {
				return false;
			}
			client.release();
			return true;
		}

		/**
		 * Returns one shared instance per resolver and creates it on first use; a null resolver
		 * gives null. Creation registers the observer and runs the full load query while sCRMap is
		 * locked, so concurrent callers wait and never build two instances.
		 */
		public static GlobalOptions getInstance(ContentResolver cr) {
			if (cr == null) {
				return null;
			}

			synchronized (sCRMap) {
				GlobalOptions obj = sCRMap.get(cr);
				if (obj == null) {
					obj = new GlobalOptions(cr);
					sCRMap.put(cr, obj);
				}

				return obj;
			}
		}

		/**
		 * Drops the cached instance and unregisters its observer, so its map no longer tracks
		 * provider changes; a caller that still holds the object keeps its last values. Returns
		 * false when nothing was cached for cr, null included.
		 */
		public static boolean removeInstance(ContentResolver cr) {
			synchronized (sCRMap) {
				GlobalOptions obj = sCRMap.remove(cr);
				if (obj != null) {
					cr.unregisterContentObserver(obj.mContentObserver);

					return true;
				}

				return false;
			}
		}

		/**
		 * A null options returns false; otherwise it removes by the instance's own resolver.
		 */
		public static boolean removeInstance(GlobalOptions options) {
			if (options == null) {
				return false;
			}

			return removeInstance(options.mContentResolver);
		}

		/**
		 * Resolver-to-instance cache, guarded by locking the map itself. Its references are
		 * strong, so an instance and its resolver stay reachable until removeInstance.
		 */
		private static Map<ContentResolver, GlobalOptions> sCRMap = new HashMap<ContentResolver, GlobalOptions>();

		/**
		 * The observer is registered before the defaults are copied and the rows loaded. A change
		 * that arrives during the initial load is queued on mHandler and applied once the
		 * constructing thread's Looper reaches it, instead of being lost.
		 */
		private GlobalOptions(ContentResolver cr) {
			mContentResolver = cr;
			cr.registerContentObserver(CONTENT_URI, true, mContentObserver);

			// The copy gives each instance its own map, so stored rows override defaults without
			// touching sDefaultMap.
			mMap = new HashMap<String, String>(sDefaultMap);

			loadAllConfigs();
		}

		/**
		 * A null name means no selection, so every row is loaded.
		 */
		private void loadAllConfigs() {
			loadConfig(null);
		}

		/**
		 * Queries CONTENT_URI for all rows when name is null, or only the row with NAME = name
		 * otherwise, and copies each row into mMap. Stored rows overwrite defaults and add names
		 * that have no default. A row deleted from the provider keeps its last value in mMap, and
		 * a null cursor leaves mMap unchanged.
		 */
		private void loadConfig(String name) {
			Cursor cursor;
			String[] projection = new String[] { NAME, VALUE , };
			String selection = null;
			String[] selectionArgs = null;

			if (name != null) {
				selection = NAME + "=?";
				selectionArgs = new String[] { name };
			}
			cursor = mContentResolver.query(CONTENT_URI, projection, selection, selectionArgs, null);
			if (cursor != null) {
				synchronized (mMap) {
					while (cursor.moveToNext()) {
						// Columns are read by position: 0 is NAME and 1 is VALUE, matching the
						// projection order above, which must therefore not change.
						mMap.put(cursor.getString(0), cursor.getString(1));
					}
				}
				cursor.close();
			}
		}

		/**
		 * Parses the cached text. Any failure is printed and gives 0, including a name with no
		 * entry (null) or an empty default. Unlike the static getInt, a stored -1 stays -1 and no
		 * exception reaches the caller.
		 */
		public int getInt(final String name) {
			int value = 0;

			try {
				value = Integer.parseInt(getString(name));
			} catch(Exception e) {
				e.printStackTrace();
			}

			return value;
		}
		/**
		 * Returns the cached text without querying the provider. The result is null for a name
		 * with neither a default nor a loaded row.
		 */
		public String getString(final String name) {
			synchronized (mMap) {
				return mMap.get(name);
			}
		}

		/**
		 * Writes decimal text, the form getInt parses.
		 */
		public boolean putInt(String name, int value) {
			return putString(name, Integer.toString(value));
		}

		/**
		 * Inserts at CONTENT_URI itself, not the per-name URI the static putters use, and does no
		 * name check. It then updates mMap at once, so a following getString sees the value before
		 * the observer's reload arrives. On SQLException the cache stays unchanged and false is
		 * returned.
		 */
		public boolean putString(String name, String value) {
			try {
				ContentValues values = new ContentValues();
				values.put(NAME, name);
				values.put(VALUE, value);
				mContentResolver.insert(CONTENT_URI, values);
				synchronized (mMap) {
					mMap.put(name, value);
				}
				return true;
			} catch (SQLException e) {
				e.printStackTrace();
			}
			return false;
		}
	}

	/**
	 * Same name/value pattern for compass settings, on the same CONTENT_URI and with static
	 * accessors only. Its readers accept just the two names in COMPASS_SETTINGS_NAMES, and it has
	 * no default map or cache.
	 */
	public static final class CompassOptions extends NameValueTable {
		/**
		 * No named codes or default here; readers pass their own default.
		 */
		public static final String COMPASS_REFRESH_TIME = "CompassRefreshTime";

		/**
		 * Codes 0 to 2 select cardinal plus degrees, cardinal only, or degrees only.
		 */
		public static final String COMPASS_DISPLAY_TYPE = "CompassDisplayType";
		public static final int COMPASS_DISPLAY_TYPE_CARDINAL_AND_DEGREES = 0;
		public static final int COMPASS_DISPLAY_TYPE_CARDINAL = 1;
		public static final int COMPASS_DISPLAY_TYPE_DEGREES = 2;

		private static final HashSet<String> COMPASS_SETTINGS_NAMES = new HashSet<String>();

		static {
			// These two names are the whole allowed set for the readers below.
			COMPASS_SETTINGS_NAMES.add(COMPASS_REFRESH_TIME);
			COMPASS_SETTINGS_NAMES.add(COMPASS_DISPLAY_TYPE);
		}

		public CompassOptions() {

		}

		/**
		 * Works like GlobalOptions.getString but without try/finally, so exceptions from the query
		 * reach the caller. A null cursor throws hanSettingNotFoundException, and def is returned
		 * when no row matches.
		 */
		public static String getString(ContentResolver cr, String name, String def) throws hanSettingNotFoundException {
			if (!COMPASS_SETTINGS_NAMES.contains(name)) {
				throw new hanSettingNotFoundException(name);
			}

			String[] columns = { NAME, VALUE };
			String[] whereArgs = new String[] { name };
			Uri uri = getUriFor(CONTENT_URI, name);
			Cursor cursor = cr.query(uri, columns, NAME + "=?", whereArgs, null);
			if (cursor == null) {
				throw new hanSettingNotFoundException(name);
			}

			String value = def;
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				int columIndex = cursor.getColumnIndex(VALUE);
				value = cursor.getString(columIndex);
			}

			cursor.close();

			return value;
		}

		/**
		 * A missing row returns def and unparsable text throws. Unlike GlobalOptions.getInt, a
		 * stored -1 is returned as -1.
		 */
		public static int getInt(ContentResolver cr, String name, int def) throws hanSettingNotFoundException {
			int ret = def;

			final String v = getString(cr, name, null);
			if (v != null) {
				try {
					ret = Integer.parseInt(v);
				} catch (NumberFormatException e) {
					throw new hanSettingNotFoundException(name);
				}
			}

			return ret;
		}

		/**
		 * Inserts at CONTENT_URI plus the name without checking COMPASS_SETTINGS_NAMES; a name
		 * outside that set is written but cannot be read back through getString here.
		 */
		public static boolean putString(ContentResolver cr, String name, String value) throws hanSettingNotFoundException {
			Uri uri = getUriFor(CONTENT_URI, name);
			return putString(cr, uri, name, value);
		}

		/**
		 * Writes decimal text, so getInt reads it back; for example 2 is stored as 2.
		 */
		public static boolean putInt(ContentResolver cr, String name, int value)
				throws hanSettingNotFoundException {
			return putString(cr, name, Integer.toString(value));
		}
	}
}
