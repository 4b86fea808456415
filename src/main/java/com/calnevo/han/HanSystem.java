/*
 * Collects the numeric and string codes shared across the program into one holder that cannot be
 * instantiated, with five nested holders grouping text-to-speech event codes, output-service
 * result and unit codes, key and launch command codes, intent action and extra strings, and
 * accessibility data keys. Every field is a public static final int, long or String set from a
 * literal, so each is a compile-time constant that the Java compiler copies into any class reading
 * it. A changed value therefore reaches another class only after that class is recompiled. There
 * are no methods, and each class's only constructor is private and throws.
 */
package com.calnevo.han;

/**
 * Top-level holder for codes that belong to no narrower group; reach nested groups as
 * HanSystem.Command, HanSystem.Intent and so on. Because the fields are compile-time constants
 * they can serve as switch case labels, and two constants with the same value cannot both label
 * cases of one switch.
 */
public class HanSystem {

    /**
     * Being private, this constructor already blocks ordinary construction from outside; the throw
     * also stops code that calls it reflectively after setAccessible, which then receives the
     * IllegalStateException wrapped in an InvocationTargetException. The nested holders repeat the
     * same guard.
     */
    private HanSystem() {
        throw new IllegalStateException("HanSystem class");
    }

    /**
     * At -1 this value lies below any count of zero or more, so a comparison against a real count
     * never matches it by accident.
     */
    public static final int N0_START_SLEEP_MODE_COUNTS = -1;

    /**
     * The four service names are plain lowercase strings sharing the han_ prefix; a name is found
     * only by exact text, so a change in case or spelling on one side breaks the match with the
     * other.
     */
    public static final String SYSTEM_SERVICE_NAME_BRAILLE_INOUT = "han_brailleinput";
    public static final String SYSTEM_SERVICE_NAME_LCD_OUT = "han_lcdout";
    public static final String SYSTEM_SERVICE_NAME_CELL_OUT = "han_cellout";
    public static final String SYSTEM_SERVICE_NAME_BEEP = "han_beep";

    /**
     * Held as a String rather than a class reference, so nothing ties it to the named class at
     * compile time: renaming or moving that class leaves this value stale without any compiler
     * error.
     */
    public static final String EXTERNAL_DAISY_PLAYER_CONTROL_SERVICE = "com.calnevo.han.daisyplayer.player.ExternalDaisyPlayerControlService";

    /**
     * Result codes OK -1, EXITED -2, FAILED -3 and CANCELED 0 are four distinct values; OK and
     * CANCELED equal the numbers the Android platform uses for Activity.RESULT_OK and
     * Activity.RESULT_CANCELED.
     */
    public static final int FILEMANAGER_RESULT_OK = -1;
    public static final int FILEMANAGER_RESULT_EXITED = -2;
    public static final int FILEMANAGER_RESULT_FAILED = -3;
    public static final int FILEMANAGER_RESULT_CANCELED = 0;

    /**
     * SYSTEM_UI_SERVICE_CLASSNAME is this package string followed by ".HanSystemUIService", and
     * OUTPUT_SERVICE_CLASSNAME likewise begins with a package of the same com.calnevo.han prefix;
     * if this package name changes, the class-name strings that start with it, and the systemui
     * action strings in Intent, must change with it.
     */
    public static final String SYSTEM_UI_PACKAGE = "com.calnevo.han.systemui";
    public static final String SYSTEM_UI_SERVICE_CLASSNAME = "com.calnevo.han.systemui.HanSystemUIService";
    public static final String OUTPUT_SERVICE_CLASSNAME = "com.calnevo.han.output.HanOutputService";
    public static final String ACCESSIBILITY_PACKAGE = "com.calnevo.han.accessibility";

    /**
     * Text-to-speech event codes, typed long so they compare directly with long values; an int
     * compared against them is widened to long first.
     */
    public static class AbsTTS {

        private AbsTTS() {
            throw new IllegalStateException("AbsTTS class");
        }

        /**
         * Values rise in the order listed: -1 for beginning, 0 and 1 for text start and end, 2 and
         * 3 for word and viseme positions, then 6 and 7 for audio start and end; no constant here
         * takes 4 or 5.
         */
        public static final long EVENT_BEGINNING = -1;
        public static final long EVENT_TEXT_START = 0;
        public static final long EVENT_TEXT_END = 1;
        public static final long EVENT_WORD_POS = 2;
        public static final long EVENT_VISEME_POS = 3;
        public static final long EVENT_AUDIO_START = 6;
        public static final long EVENT_AUDIO_END = 7;

        /**
         * The interrupt, interrupt-prepare and restart codes continue the sequence at 8, 9 and 10,
         * so they sit above every text and audio event code.
         */
        public static final long EVENT_INTERRUPT = 8;
        public static final long EVENT_INTERRUPT_PREPARE = 9;
        public static final long EVENT_RESTART = 10;
    }

    /**
     * Status codes and output-unit selectors for the output service, all plain int values.
     */
    public static class OutputService {

        private OutputService() {
            throw new IllegalStateException("OutputService class");
        }

        /**
         * DEFAULT shares the value -1 with ERROR below, so -1 on its own does not tell which one
         * is meant, and the two cannot both be case labels in a single switch.
         */
        public static final int DEFAULT = -1;

        /**
         * SUCCESS is 0 and ERROR is -1, so a result is a success only when it equals 0 exactly.
         */
        public static final int SUCCESS = 0;
        public static final int ERROR = -1;

        /**
         * Unit selectors run 0 to 4 without gaps: all units 0, TTS 1, display 2, then the two
         * IGNORE_OPTION variants at 3 and 4, which have values of their own rather than being
         * offsets of the plain ones.
         */
        public static final int UNIT_ALL = 0;
        public static final int UNIT_TTS = 1;
        public static final int UNIT_DISPLAY = 2;
        public static final int UNIT_IGNORE_OPTION_ALL = 3;
        public static final int UNIT_IGNORE_OPTION_TTS = 4;
    }

    /**
     * Command codes fall into separate groups by value: audio-mode and key-lock states from -1 to
     * 2, system function keys from 1 to 58, program launch keys from 1001 to 1076, extra keys from
     * 2001 to 2020, and one bit mask. The small state codes overlap the function codes, so a bare
     * 1 or 2 has meaning only within its own group.
     */
    public static class Command {

        private Command() {
            throw new IllegalStateException("Command class");
        }
        /**
         * Audio-mode states are 0, 1 and 2 for radio, DAISY and media.
         */
        public static final int AUDIOMODE_STATE_RADIO = 0;
        public static final int AUDIOMODE_STATE_DAISY = 1;
        public static final int AUDIOMODE_STATE_MEDIA = 2;


        /**
         * UNKNOWN at -1 sits below the three real lock states 0, 1 and 2, where 0 is unlocked and
         * 2 the widest lock.
         */
        public static final int KEYLOCK_STATE_UNKNOWN = -1;
        public static final int KEYLOCK_STATE_UNLOCK = 0;
        public static final int KEYLOCK_STATE_KEYLOCK = 1;
        public static final int KEYLOCK_STATE_ALLLOCK = 2;

        /**
         * Extra-key codes use every number from 2001 to 2020 exactly once: the media play, stop,
         * record, previous and next keys listed further down hold 2001 to 2005, and this block
         * continues from 2006. A new extra-key code outside that span cannot collide with an
         * existing one.
         */
        public static final int EXTRAKEY_LOCK_UNLOCK = 2006;
        public static final int EXTRAKEY_LOCK_KEYLOCK = 2007;
        public static final int EXTRAKEY_LOCK_ALLLOCK = 2008;
        public static final int EXTRAKEY_AUDIOMODE_APP = 2009;
        public static final int EXTRAKEY_AUDIOMODE_DAISY = 2010;
        public static final int EXTRAKEY_AUDIOMODE_MEDIA = 2011;
        public static final int EXTRAKEY_MEDIA_LOCK_KEY = 2012;
        public static final int EXTRAKEY_IME_ON_OFF_KEY = 2013;
        public static final int EXTRAKEY_MSR_ON_OFF_KEY = 2014;
        /**
         * Volume keys come in right and left pairs: up and down on the right are 2015 and 2016,
         * and on the left 2017 and 2018.
         */
        public static final int EXTRAKEY_VOLUME_UP_R = 2015;
        public static final int EXTRAKEY_VOLUME_DOWN_R = 2016;
        public static final int EXTRAKEY_VOLUME_UP_L = 2017;
        public static final int EXTRAKEY_VOLUME_DOWN_L = 2018;
        public static final int EXTRAKEY_MEDIA_PREV_TIME = 2019;
        public static final int EXTRAKEY_MEDIA_NEXT_TIME = 2020;

        /**
         * Listed after the 2006-2020 block although their values are lower; order in the source
         * has no effect, only the values matter.
         */
        public static final int EXTRAKEY_MEDIA_PLAY = 2001;
        public static final int EXTRAKEY_MEDIA_STOP = 2002;
        public static final int EXTRAKEY_MEDIA_RECORD = 2003;
        public static final int EXTRAKEY_MEDIA_PREV = 2004;
        public static final int EXTRAKEY_MEDIA_NEXT = 2005;

        /**
         * Launch codes together with SYSKEY_VOICE_OPTION, SYSKEY_SUSPEND_OPTION and
         * SYSKEY_CLOSE_ALL_TASK at the end of the class use every number from 1001 to 1076 exactly
         * once, so a value in that span names one launch-range key, and none of them overlaps the
         * function codes 1 to 58 or the extra keys from 2001.
         */
        public static final int SYSKEY_LAUNCH_FILEEXPLORER = 1001; // 파일 탐색기
        public static final int SYSKEY_LAUNCH_WORDPROCESSOR = 1002; // 워드 프로세서
        public static final int SYSKEY_LAUNCH_EXCHANGE = 1003; // 익스체인지
        public static final int SYSKEY_LAUNCH_EMAIL = 1004; // 이메일
        public static final int SYSKEY_LAUNCH_MEDIAPLAYER = 1005; // 미디어 플레이어
        public static final int SYSKEY_LAUNCH_RADIOPLAYER = 1006; // 라디오 플레이어
        public static final int SYSKEY_LAUNCH_DAISYPLAYER = 1007; // 데이지 플레이어
        public static final int SYSKEY_LAUNCH_YOUTUBE = 1008; // 유튜브
        public static final int SYSKEY_LAUNCH_ADDRESSBOOK = 1009; // 주소록
        public static final int SYSKEY_LAUNCH_SCHEDULE = 1010; // 스케줄
        public static final int SYSKEY_LAUNCH_WEBBROWSER = 1011; // 웹 브라우져
        public static final int SYSKEY_LAUNCH_QUICKBROWSER = 1012; // 퀵 브라우져
        public static final int SYSKEY_LAUNCH_GOOGLESEARCH = 1013; // 구글 검색
        public static final int SYSKEY_LAUNCH_NAVERSEARCH = 1014; // 네이버 검색
        public static final int SYSKEY_LAUNCH_RSSREADER = 1015; // RSS 리더
        public static final int SYSKEY_LAUNCH_TRAFFICINFO = 1016; // 교통 정보
        public static final int SYSKEY_LAUNCH_TWITTER = 1017; // 트위터
        public static final int SYSKEY_LAUNCH_GOOGLETALK = 1018; // 구글 토크
        public static final int SYSKEY_LAUNCH_OFFLINECHAT = 1019; // 오프라인 챗
        public static final int SYSKEY_LAUNCH_SENSEENGDIC = 1020; // 센스 영어 사전
        public static final int SYSKEY_LAUNCH_GOOGLEMAPS = 1021; // 구글 지도
        public static final int SYSKEY_LAUNCH_WALKNAVI = 1022; // 도보 네비
        public static final int SYSKEY_LAUNCH_EXCELVIEWER = 1023; // 엑셀 뷰어
        public static final int SYSKEY_LAUNCH_DROPBOX = 1024; // 드롭박스
        public static final int SYSKEY_LAUNCH_SONGSEARCH = 1025; // 노래 검색
        public static final int SYSKEY_LAUNCH_BRAINGAME = 1026; // 브레인 게임
        public static final int SYSKEY_LAUNCH_DICEGAME = 1027; // 주사위 게임
        public static final int SYSKEY_LAUNCH_BRAILLEGAME = 1028; // 점자 게임
        public static final int SYSKEY_LAUNCH_BRAILLESTUDY = 1029; // 점자 학습
        public static final int SYSKEY_LAUNCH_KEYBOARDSTUDY = 1030; // 키보드 학습
        public static final int SYSKEY_LAUNCH_CALCULATOR = 1031; //계산기
        public static final int SYSKEY_LAUNCH_COMPASS = 1032; //나침판
        public static final int SYSKEY_LAUNCH_DATETIME = 1033; //날짜와 요일
        public static final int SYSKEY_LAUNCH_ALARM = 1034; // 알람
        public static final int SYSKEY_LAUNCH_CALENDAR = 1035; // 일력
        public static final int SYSKEY_LAUNCH_STOPWATCH = 1036; //스톱워치
        public static final int SYSKEY_LAUNCH_SCREENREADER = 1037; //스크린 리더
        public static final int SYSKEY_LAUNCH_NETWORKSTATE = 1038; //네트워크 상태
        public static final int SYSKEY_LAUNCH_POWERCHECK = 1039; //전원 점검
        public static final int SYSKEY_LAUNCH_FORMAT = 1040; //포맷
        public static final int SYSKEY_LAUNCH_SLEEPTIMER = 1041; //슬립 타이머
        public static final int SYSKEY_LAUNCH_BLUETOOTHKEYBOARD = 1042; //블루투스 키보드
        public static final int SYSKEY_LAUNCH_UPGRADE = 1043; //업그레이드
        public static final int SYSKEY_LAUNCH_SETTINGDATETIME = 1044; //날짜와 시간 설정
        public static final int SYSKEY_LAUNCH_SETTINGINTERNET = 1045; //인터넷 설정
        public static final int SYSKEY_LAUNCH_BLUETOOTHMANAGER = 1046; // 블루투스 설정
        public static final int SYSKEY_LAUNCH_PRONOUNDIC = 1047; // 발음 사전
        public static final int SYSKEY_LAUNCH_MENUMANAGER = 1048; // 메뉴 관리자
        public static final int SYSKEY_LAUNCH_OPTIONBACKUP = 1049; // 옵션 백업
        public static final int SYSKEY_LAUNCH_CHANGEDEVICENAME = 1050; // 기기 이름 변경
        public static final int SYSKEY_LAUNCH_STARTUPHELPER = 1051; // 시작도우미 옵션
        public static final int SYSKEY_LAUNCH_PRINT_SPOOL = 1052; // 프린트 스풀
        public static final int SYSKEY_LAUNCH_ONLINE_DAISY = 1053; // 온라인 데이지
        /**
         * 1054 and 1055 carry matching trailing comments but are distinct values, so code must
         * tell them apart by constant, not by their descriptions.
         */
        public static final int SYSKEY_LAUNCH_DICTIONARY_LOCAL_WORD = 1054; // 게어 사전 - 표제어
        public static final int SYSKEY_LAUNCH_DICTIONARY_WORD = 1055; // 게어 사전 – 표제어
        public static final int SYSKEY_LAUNCH_DICTIONARY_KEY_THESAURUS = 1056; //게어 사전 – 편집어휘사전
        public static final int SYSKEY_LAUNCH_EIGHT_DOT_MODE_LEFT = 1057; //8점식모드 – 왼쪽
        public static final int SYSKEY_LAUNCH_EIGHT_DOT_MODE_RIGHT = 1058; //8점식모드 - 오른쪽
        public static final int SYSKEY_LAUNCH_SCROLL_VOICE_MODE_LEFT = 1059; //두루말이 음성모드 - 왼쪽
        public static final int SYSKEY_LAUNCH_SCROLL_VOICE_MODE_RIGHT = 1060; //두루말이 음성모드 - 오른쪽
        public static final int SYSKEY_LAUNCH_BRAILLE_CURSOR_MODE_LEFT = 1061; //점자 커서테스트 모드 - 왼쪽
        public static final int SYSKEY_LAUNCH_BRAILLE_CURSOR_MODE_RIGHT = 1062; //점자 커서테스트 모드 - 오른쪽
        public static final int SYSKEY_LAUNCH_KEBOARD_ECHO = 1063; //키보드 에코 테스트
        public static final int SYSKEY_LAUNCH_PUNCTUATION_LEVEL = 1064; //문장부호 레벨사용
        public static final int SYSKEY_LAUNCH_KARAOKE = 1065; // 점자 노래방
        public static final int SYSKEY_LAUNCH_HELP = 1066; //도움말
        public static final int SYSKEY_LAUNCH_WORDPROCESSOR2 = 1067; // 워드 프로세서2
        public static final int SYSKEY_LAUNCH_ANDROID_SETTINGS = 1068; // 안드로이드 환경 설정
        /**
         * SYSKEY_LAUNCH_VOICE_OPTION at 1069 and SYSKEY_VOICE_OPTION at 1072 are separate codes
         * despite the matching trailing comments; comparing against one does not match the other.
         */
        public static final int SYSKEY_LAUNCH_VOICE_OPTION = 1069; // 음성 옵션
        public static final int SYSKEY_LAUNCH_NOTEPAD = 1070; // 메모장
        /**
         * Written before 1072 in the source; 1071 is SYSKEY_CLOSE_ALL_TASK at the end of this
         * class, which fills the number between 1070 and 1072.
         */
        public static final int SYSKEY_SUSPEND_OPTION = 1073; // 절전 옵션
        public static final int SYSKEY_VOICE_OPTION = 1072; // 음성 옵션
        public static final int SYSKEY_LAUNCH_POLARIS_MATH = 1074; //polaris math graph
        public static final int SYSKEY_LAUNCH_BOOK_READER = 1075; // 폴라리스 북
        public static final int SYSKEY_LAUNCH_SCREEN_SHOT = 1076; // 화면 캡쳐

        /**
         * System function codes use every number from 1 to 58 exactly once, including the scroll
         * pairs whose values are swapped relative to their listing order.
         */
        public static final int SYSKEY_FUNC_STOPVOICEOUT = 1;
        public static final int SYSKEY_FUNC_HANGULMODE = 2;
        public static final int SYSKEY_FUNC_ENGLISHMODE = 3;
        public static final int SYSKEY_FUNC_PROGRAMMENU = 4;
        public static final int SYSKEY_FUNC_RUNNINGPROGRAM = 5;
        public static final int SYSKEY_FUNC_PREVPROGRAM = 6;
        public static final int SYSKEY_FUNC_NEXTPROGRAM = 7;
        public static final int SYSKEY_FUNC_CHECKTIME = 8;
        public static final int SYSKEY_FUNC_POWERCHECK = 9;
        public static final int SYSKEY_FUNC_OPTIONSETTING = 10;
        public static final int SYSKEY_FUNC_ONLINEHELP = 11;
        public static final int SYSKEY_FUNC_OPENWEBPAGE = 12;
        public static final int SYSKEY_FUNC_CHECKVERSION = 13;
        public static final int SYSKEY_FUNC_CHECKNETWORK = 14;
        public static final int SYSKEY_FUNC_CHECKFLASHDISK = 15;
        public static final int SYSKEY_FUNC_TOGGLEONEHANDONOFF = 16;
        public static final int SYSKEY_FUNC_TOGGLETTSOUTONOFF = 17;
        public static final int SYSKEY_FUNC_TOGGLECELLOUTONOFF = 18;
        public static final int SYSKEY_FUNC_TTSVOLUMEDOWN = 19;
        public static final int SYSKEY_FUNC_TTSVOLUMEUP = 20;
        public static final int SYSKEY_FUNC_TTSSPEEDSLOWER = 21;
        public static final int SYSKEY_FUNC_TTSSPEEDFASTER = 22;
        public static final int SYSKEY_FUNC_TTSPITCHDOWN = 23;
        public static final int SYSKEY_FUNC_TTSPITCHUP = 24;
        public static final int SYSKEY_FUNC_MAINVOLUMEDOWN = 25;
        public static final int SYSKEY_FUNC_MAINVOLUMEUP = 26;
        public static final int SYSKEY_FUNC_CHANGEKEYBOARDTTSOUT = 27;
        public static final int SYSKEY_FUNC_CHANGESYMBOLTTSOUT = 28;
        public static final int SYSKEY_FUNC_CHANGEKEYBOARDINPUT = 29;
        public static final int SYSKEY_FUNC_TOGGLEWIFIONOFF = 30;
        public static final int SYSKEY_FUNC_TOOGLEBLUETOOTHONOFF = 31;
        public static final int SYSKEY_FUNC_TOOGLESERIALINPUTONOFF = 32;
        public static final int SYSKEY_FUNC_TOOGLEMACRORECORD = 33;
        public static final int SYSKEY_FUNC_MACROLIST = 34;
        public static final int SYSKEY_FUNC_CALLRECENTMACRO = 35;
        public static final int SYSKEY_FUNC_REBOOT = 36;
        public static final int SYSKEY_FUNC_CHANGEDEVICENAME = 37;
        /**
         * In each scroll pair the down key has the lower number: left down 38 and left up 39,
         * right down 40 and right up 41, so a right scroll code minus 2 gives the left code for
         * the same direction, for example 41 - 2 = 39.
         */
        public static final int SYSKEY_FUNC_SCROLLUP_LEFT = 39;
        public static final int SYSKEY_FUNC_SCROLLDOWN_LEFT = 38;
        public static final int SYSKEY_FUNC_SCROLLUP_RIGHT = 41;
        public static final int SYSKEY_FUNC_SCROLLDOWN_RIGHT = 40;
        public static final int SYSKEY_FUNC_LOCK_PASSWORD = 42;
        public static final int SYSKEY_FUNC_TOOGLE_LEFT_CONTROL_INFORMATION = 43;
        public static final int SYSKEY_FUNC_TOOGLE_RIGHT_CONTROL_INFORMATION = 44;
        public static final int SYSKEY_FUNC_VIEW_INPUT_GRADE = 45;
        public static final int SYSKEY_FUNC_BRAILLE_CODE = 46;
        public static final int SYSKEY_FUNC_NOTIFICATION = 47;
        public static final int SYSKEY_FUNC_LEFT_EXAMMODE_SCREENREADER = 48;
        public static final int SYSKEY_FUNC_RIGHT_EXAMMODE_SCREENREADER = 49;
        public static final int SYSKEY_FUNC_GESTURE = 50;
        public static final int SYSKEY_FUNC_GESTRUE_TOGGLE = 51;
        public static final int SYSKEY_FUNC_UNMOUNT_VOLUME = 52;
        public static final int SYSKEY_FUNC_SYSTEM_APP_ON = 53;
        public static final int SYSKEY_FUNC_FULL_WIDTH_CHAR = 54;
        public static final int SYSKEY_FUNC_UNMOUNT_VOLUME_SECOND = 55;
        public static final int SYSKEY_FUNC_JAPAN_LANGUAGE_MODE = 56;
        public static final int SYSKEY_FUNC_JAPAN_LANGUAGE_MODE_BACK = 57;
        public static final int SYSKEY_FUNC_MACRODELAY = 58;
        /**
         * Kept apart from the function codes but numbered 1071, inside the 1001-1076 launch span,
         * so range checks group it with the launch keys.
         */
        public static final int SYSKEY_CLOSE_ALL_TASK = 1071;

        /**
         * A single-bit mask, 0x00800000 = 1 << 23 = 8388608; a meta-state int has this bit set
         * when (meta & META_CAPS_LOCK_PRESSED) != 0, whatever its other bits are.
         */
        public static final int META_CAPS_LOCK_PRESSED = 0x00800000;
    }

    /**
     * Intent action names, component and package names, extra keys and category strings. In a file
     * that also single-type-imports another class named Intent, importing this nested class as
     * well is a compile error, so refer to it there as HanSystem.Intent.
     */
    public static class Intent {

        private Intent() {
            throw new IllegalStateException("Intent class");
        }
        /**
         * Values take several forms: dotted package-like names such as this one, names ending in
         * an ACTION_ segment, and full class paths; a receiver matches only the exact string,
         * whichever form it has.
         */
        public static final String ACTION_FILE_MANAGER = "com.calnevo.han.filemanager";
        public static final String ACTION_CALCULATOR = "com.calnevo.han.calculator"; //계산기 - 계산기
        public static final String ACTION_DAISY_PLAYER = "com.calnevo.han.daisyplayer"; //데이지 플레이어
        public static final String ACTION_DAISY_OPEN_FILE = "com.calnevo.han.ACTION_DAISY_OPEN_FILE";
        public static final String ACTION_POLARIS_MATH = "com.selvashc.han.handesmos";
        /**
         * This action and ACTION_POLARIS_MATH above have different values, so matching one never
         * matches the other.
         */
        public static final String ACTION_DRAW_POLARIS_MATH = "com.selvashc.han.ACTION_POLARIS_MATH";
        public static final String ACTION_PRINTSPOOL = "com.infraware.polarisprintplugin";

        /**
         * Pick-file, pick-folder and save-file actions share the com.calnevo.han.ACTION_ prefix
         * and differ only in the last segment.
         */
        public static final String ACTION_PICK_FILE = "com.calnevo.han.ACTION_PICK_FILE";
        public static final String ACTION_PICK_FOLDER = "com.calnevo.han.ACTION_PICK_FOLDER";
        public static final String ACTION_SAVE_FILE = "com.calnevo.han.ACTION_SAVE_FILE";
        public static final String ACTION_EMAIL_PACKAGE = "com.calnevo.han.email"; // 이메일
        public static final String ACTION_EMAIL_SEND = "com.calnevo.han.ACTION_EMAIL_SEND";
        public static final String ACTION_EMAIL_REPLY = "com.calnevo.han.ACTION_EMAIL_REPLY";
        public static final String ACTION_EMAIL_FORWARD = "com.calnevo.han.ACTION_EMAIL_FORWARD";
        public static final String ACTION_EMAIL_ATTACHMENT = "com.calnevo.han.ACTION_EMAIL_ATTACHMENT";
        public static final String ACTION_FORMAT = "com.calnevo.han.format"; // 포맷
        public static final String ACTION_PLAY_MUSIC = "com.calnevo.han.ACTION_PLAY_MUSIC";
        public static final String ACTION_PLAY_RADIO = "com.calnevo.han.ACTION_PLAY_RADIO";
        public static final String ACTION_RECORD_DIALOG = "com.calnevo.han.ACTION_RECORD_DIALOG";
        public static final String ACTION_ADDRESS_MANAGER = "com.calnevo.han.addressmanager"; // 주소록

        public static final String ACTION_WEB_BROWSER_PLAIN_TEXT = "com.calnevo.han.ACTION_WEB_BROWSER_PLAIN_TEXT";
        public static final String ACTION_WEB_BROWSER_FILE = "com.calnevo.han.ACTION_WEB_BROWSER_FILE";
        public static final String ACTION_WEB_BROWSER_EXCHANGE = "com.calnevo.han.ACTION_WEB_BROWSER_EXCHANGE_FILE";
        public static final String ACTION_UPGRADE = "com.calnevo.hanupdate";
        public static final String ACTION_SCHEDULE_MANAGER = "com.calnevo.han.planner"; // 스케줄
        /**
         * The value has the form of a fully qualified class name with an activity segment, unlike
         * the planner action just above, though both carry the same trailing comment.
         */
        public static final String ACTION_TODAY_SCHEDULE = "com.calnevo.planner.activity.SearchCalendarActivity"; // 스케줄
        public static final String ACTION_SET_DATE_TIME = "com.calnevo.han.settime"; // 날짜/시간
        public static final String ACTION_WEB_BROWSER = "com.calnevo.han.webbrowser";
        public static final String ACTION_REGISTER_TODAY_SCHEDULE = "com.calnevo.han.ACTION_REGISTER_TODAY_SCHEDULE";
        public static final String ACTION_DISPLAY_BRAILLE_OFF = "com.calnevo.han.ACTION_DISPLAY_BRAILLE_OFF";
        public static final String ACTION_DISPLAY_BRAILLE_ON = "com.calnevo.han.ACTION_DISPLAY_BRAILLE_ON";
        public static final String ACTION_DISPLAY_BRAILLE_TEXT = "com.calnevo.han.ACTION_DISPLAY_BRAILLE_TEXT";
        public static final String ACTION_DISPLAY_BRAILLE_TEXT_OFF = "com.calnevo.han.ACTION_DISPLAY_BRAILLE_TEXT_OFF";
        public static final String ACTION_DISPLAY_TTS_OFF = "com.calnevo.han.ACTION_DISPLAY_TTS_OFF";
        public static final String ACTION_DISPLAY_TTS_ON = "com.calnevo.han.ACTION_DISPLAY_TTS_ON";
        public static final String ACTION_EXAM_MODE = "com.calnevo.han.ACTION_EXAM_MODE";
        public static final String ACTION_LAUNCHER_NEW_WORD2 = "com.selvas.healthcare.han.WordProcess2";

        public static final String ACTION_SET_INTERNET = "com.calnevo.SetInternet"; // 인터넷
        // 설정
        public static final String ACTION_FM_RADIO = "com.calnevo.han.fmradio"; // 라디오
        public static final String ACTION_OPEN_HELP = "com.calnevo.han.ACTION_OPEN_HELP";
        public static final String ACTION_KARAOKE = "com.calnevo.han.karaoke";
        /**
         * The value is the package name of the platform's own settings application rather than an
         * action string.
         */
        public static final String ACTION_LAUNCHER_ANDROID_SETTINGS = "com.android.settings";
        public static final String ACTION_MEDIA_PLAYER = "com.calnevo.han.media.player";
        public static final String ACTION_WORD_PROCESSOR_V2 = "com.selvas.office.word";
        public static final String ACTION_TERMINAL_FOR_SCREENREADER = "com.calnevo.hanscreenreader";
        /**
         * The value's last segment is spelled ACTION_START_NEW_PRGRAM, and any match must use that
         * exact text, not the spelling in the constant's name.
         */
        public static final String ACTION_OPEN_NEW_PROGRAM = "com.calnevo.han.ACTION_START_NEW_PRGRAM";
        public static final String ACTION_START_POLARIS_TEST_MODE = "com.selvashc.han.polaristest";
        public static final String ACTION_FUNCTION_PROGRAMMENU = "com.calnevo.han.launcher.SYSKEY_FUNC_PROGRAMMENU";
        /**
         * Both launcher function strings share the com.calnevo.han.launcher prefix, as do the
         * voice-install result action and the SYSKEY_FUNC_PROGRAMMENU string above them.
         */
        public static final String ACTION_FUNCTION_HEADPHONE_VOLUME = "com.calnevo.han.launcher.ACTION_FUNCTION_HEADPHONE_VOLUME";
        public static final String ACTION_EXCEL_VIEWER_V2 = "com.selvas.office.sheet";
        /**
         * Its value follows the systemui pattern of package, ui segment, class name and action,
         * like the system UI actions further down.
         */
        public static final String ACTION_FUNCTION_UNINSTALL_LAUNCHER = "com.calnevo.han.systemui.ui.HanCommonDlgManagerUI.ACTION_UNINSTALL_LAUNCHER";


        /**
         * The output actions all share the com.calnevo.han.output prefix, the same package that
         * OUTPUT_SERVICE_CLASSNAME names.
         */
        public static final String ACTION_HAN_OUTPUT = "com.calnevo.han.output.ACTION_HAN_OUTPUT";
        public static final String ACTION_HAN_OUTPUT_TTS = "com.calnevo.han.output.ACTION_HAN_OUTPUT_TTS";

        public static final String ACTION_START_QUICK_START_GUIDE = "com.calnevo.han.START_QUICK_START_GUIDE";
        public static final String ACTION_NOTEPAD = "com.selvashc.han.hannotepad";
        public static final String ACTION_NOTEPAD_READER = "com.calnevo.han.ACTION_NOTEPAD_READER";
        public static final String ACTION_NOTEPAD_HELP = "com.calnevo.han.ACTION_NOTEPAD_HELP";

        public static final String ACTION_HAN_OUTPUT_CLOSE = "com.calnevo.han.output.ACTION_HAN_OUTPUT_CLOSE";
        public static final String ACTION_ONLINE_DAISY = "com.calnevo.han.onlinedaisy";
        /**
         * The only value here under the android.uid.system prefix; the matching result action
         * lives under the launcher prefix instead.
         */
        public static final String ACTION_FUNCTION_INSTALL_VOICE = "android.uid.system.ACTION_INSTALL_VOICE";
        public static final String ACTION_FUNCTION_INSTALL_VOICE_RESULT = "com.calnevo.han.launcher.ACTION_INSTALL_VOICE_RESULT";
        /**
         * Despite the ACTION_ prefix in the name, this and the next value are single words with no
         * dots, in the form of extra keys rather than actions.
         */
        public static final String ACTION_FUNCTION_INSTALL_VOICE_NAME = "VoiceInstallPackageName";
        public static final String ACTION_FUNCTION_INSTALL_VOICE_RESULT_VALUE = "VoiceInstallResult";

        public static final String ACTION_HAN_OUTPUT_RESTART = "com.calnevo.han.output.ACTION_HAN_OUTPUT_RESTART";

        public static final String ACTION_CHECK_PASSWORD = "com.calnevo.han.ACTION_CHECK_PASSWORD";
        public static final String ACTION_HAN_OUTPUT_RELOAD = "com.calnevo.han.output.ACTION_HAN_OUTPUT_RELOAD";
        public static final String ACTION_CLEAR_DATA = "com.calnevo.han.cleardata"; // 개인정보 초기화
        /**
         * Both clear-data variants use the android.intent.action prefix, unlike ACTION_CLEAR_DATA
         * just above.
         */
        public static final String ACTION_CLEAR_DATA_UPGRADE = "android.intent.action.ACTION_CLEAR_DATA_UPGRADE";
        public static final String ACTION_CLEAR_DATA_BOOT = "android.intent.action.ACTION_CLEAR_DATA_BOOT";
        public static final String ACTION_CLOUD_UPLOAD = "com.calnevo.han.ACTION_CLOUD_UPLOAD";

        public static final String MOZC_PACKAGE = "com.selvashc.han.mozc";
        /**
         * The service string is MOZC_PACKAGE followed by ".MozcService", so the two must change
         * together; ACTION_START_MOZC below is a short token with no dots.
         */
        public static final String MOZC_SERVICE = "com.selvashc.han.mozc.MozcService";
        public static final String ACTION_START_MOZC = "mozc_start";

        public static final String ACTION_SENSE_DICTIONRY = "com.calnevo.han.sensedictionary"; //SenseDictionary
        public static final String ACTION_BLUETOOTH_MANAGER = "com.calnevo.SetBluetooth";
        public static final String ACTION_ENG_KOR_DICTIONARY = "com.selvashc.han.eng_kor_dictionary";
        public static final String ACTION_EXCHANGE_SEND = "com.calnevo.han.ACTION_EXCHANGE_SEND";
        public static final String ACTION_DRAW_MATH_GRAPH = "com.calnevo.han.ACTION_DRAW_MATH_GRAPH";
        public static final String ACTION_EXCHANGE_SERVER = "com.selvashc.exchange";
        public static final String ACTION_GOOGLE_SEARCH = "com.selvashc.han.hangooglesearch";
        public static final String ACTION_WORD_PROCESSOR = "com.infraware.polarisoffice.calnevo.editor";
        public static final String ACTION_EXCEL_VIEWER = "com.calnevo.han.excelviewer";

        public static final String ACTION_WAKE_UP_CALL = "com.calnevo.han.wakeupcall";
        public static final String ACTION_STOP_WATCH = "com.calnevo.han.stopwatch";
        public static final String ACTION_OPTIONBACKUP = "com.calnevo.han.backuprestore";

        /**
         * System UI actions build their values as the SYSTEM_UI_PACKAGE string, then ".ui.", then
         * a class name and an action; the three recent-task actions differ only in LIST, PREV and
         * NEXT.
         */
        public static final String ACTION_SYSTEM_UI_RECENT_TASK_LIST = "com.calnevo.han.systemui.ui.HanRecentTaskUI.ACTION_LIST";
        public static final String ACTION_SYSTEM_UI_RECENT_TASK_PREV = "com.calnevo.han.systemui.ui.HanRecentTaskUI.ACTION_PREV";
        public static final String ACTION_SYSTEM_UI_RECENT_TASK_NEXT = "com.calnevo.han.systemui.ui.HanRecentTaskUI.ACTION_NEXT";

        public static final String ACTION_SYSTEM_UI_CLEAR_LOCK = "com.calnevo.han.systemui.ui.HanClearLockUI.ACTION_CLEAR_LOCK";
        public static final String ACTION_SYSTEM_UI_VOLUME_UP = "com.calnevo.han.systemui.ui.HanVolumeUI.ACTION_VOLUME_UP";
        public static final String ACTION_SYSTEM_UI_VOLUME_DOWN = "com.calnevo.han.systemui.ui.HanVolumeUI.ACTION_VOLUME_DOWN";
        /**
         * The dismiss action omits the class-name segment that the other system UI actions carry,
         * so its value is the package, ".ui." and ACTION_DISMISS only.
         */
        public static final String ACTION_SYSTEM_UI_ALL_DISMISS = "com.calnevo.han.systemui.ui.ACTION_DISMISS";
        /**
         * Bluetooth and Wi-Fi each get on, off and toggle actions, six distinct strings in all.
         */
        public static final String ACTION_SYSTEM_UI_BLUETOOTH_ON = "com.calnevo.han.systemui.ui.HanBluetoothSwitchUI.ACTION_BLUETOOTH_ON";
        public static final String ACTION_SYSTEM_UI_BLUETOOTH_OFF = "com.calnevo.han.systemui.ui.HanBluetoothSwitchUI.ACTION_BLUETOOTH_OFF";
        public static final String ACTION_SYSTEM_UI_BLUETOOTH_TOGGLE = "com.calnevo.han.systemui.ui.HanBluetoothSwitchUI.ACTION_BLUETOOTH_TOGGLE";
        public static final String ACTION_SYSTEM_UI_WIFI_ON = "com.calnevo.han.systemui.ui.HanWifiSwitchUI.ACTION_WIFI_ON";
        public static final String ACTION_SYSTEM_UI_WIFI_OFF = "com.calnevo.han.systemui.ui.HanWifiSwitchUI.ACTION_WIFI_OFF";
        public static final String ACTION_SYSTEM_UI_WIFI_TOGGLE = "com.calnevo.han.systemui.ui.HanWifiSwitchUI.ACTION_WIFI_TOGGLE";

        public static final String ACTION_SYSTEM_UI_UNMOUNT = "com.calnevo.han.systemui.ui.HanUnmountUI.ACTION_UNMOUNT_MEMORY";

        public static final String ACTION_SYSTEM_UI_VERSION = "com.calnevo.han.systemui.ui.HanVerCheckUI.ACTION_NOTIFY_VERSION";
        public static final String ACTION_SYSTEM_UI_DISKFREE = "com.calnevo.han.systemui.ui.HanDiskFreeUI.ACTION_NOTIFY_DISKFREE";
        public static final String ACTION_SYSTEM_UI_TIME = "com.calnevo.han.systemui.ui.HanTimeUI.ACTION_NOTIFY_TIME";
        public static final String ACTION_SYSTEM_UI_POWER = "com.calnevo.han.systemui.ui.HanPowerUI.ACTION_NOTIFY_POWER";
        public static final String ACTION_SYSTEM_UI_PRINTER_SPOOL = "com.calnevo.han.systemui.ui.HanPrinterSpoolUI.ACTION_NOTIFY_PRINTER_SPOOL";
        public static final String ACTION_SYSTEM_UI_COMPASS = "com.calnevo.han.systemui.ui.HanCompassUI.ACTION_NOTIFY_COMPASS";
        /**
         * The power-off value names the class as HanPoweOffUI; receivers must use that exact
         * spelling.
         */
        public static final String ACTION_SYSTEM_UI_POWER_OFF = "com.calnevo.han.systemui.ui.HanPoweOffUI.ACTION_POWER_OFF";
        public static final String ACTION_SYSTEM_UI_REBOOT = "com.calnevo.han.systemui.ui.HanRebootUI.ACTION_REBOOT";

        public static final String ACTION_SYSTEM_UI_START_LOG = "com.calnevo.han.systemui.ui.HanLogUI.ACTION_START_LOG";
        public static final String ACTION_SYSTEM_UI_STOP_LOG = "com.calnevo.han.systemui.ui.HanLogUI.ACTION_STOP_LOG";

        public static final String ACTION_SYSTEM_UI_CHOOSE_LOCK_PASSWORD = "com.calnevo.han.systemui.ui.HanChooseLockPasswordUI.ACTION_SET";

        public static final String ACTION_SYSTEM_WAKE_LOCK_ACQUIRE = "com.calnevo.han.systemui.ui.HanWakeLockUI.WAKE_LOCK_ACQUIRE";
        /**
         * The release value ends in LOCK_RELEASE while the acquire value ends in
         * WAKE_LOCK_ACQUIRE, so the two suffixes are not symmetric and must be copied exactly.
         */
        public static final String ACTION_SYSTEM_WAKE_LOCK_RELEASE = "com.calnevo.han.systemui.ui.HanWakeLockUI.LOCK_RELEASE";

        /**
         * The four macro actions share the HanMacroListUI class segment and differ only in their
         * final action segment.
         */
        public static final String ACTION_SYSTEM_UI_MACROLIST = "com.calnevo.han.systemui.ui.HanMacroListUI.ACTION_MACROLIST";
        public static final String ACTION_SYSTEM_UI_MACRODELAY = "com.calnevo.han.systemui.ui.HanMacroListUI.ACTION_MACRODELAY";
        public static final String ACTION_SYSTEM_UI_SAVEMACRO = "com.calnevo.han.systemui.ui.HanMacroListUI.ACTION_SAVEMACRO";
        public static final String ACTION_SYSTEM_UI_CALLRECENTMACRO = "com.calnevo.han.systemui.ui.HanMacroListUI.ACTION_CALLRECENTMACRO";

        public static final String ACTION_SYSTEM_UI_EXAMMODE_SCREENREADER = "com.calnevo.han.systemui.ui.HanExamModeUI.ACTION_EXAMMODE";

        public static final String ACTION_SYSTEM_UI_VOICE_OPTION = "com.calnevo.han.systemui.ui.HanCommonDlgManagerUI.VoiceOptionDlg";
        /**
         * Device-name, sleep-timer, network-state and screen-shot actions all share the
         * HanCommonDlgManagerUI class segment, as do the voice-option and network-hostname values.
         */
        public static final String ACTION_SYSTEM_UI_CHANGE_DEVICE_NAME = "com.calnevo.han.systemui.ui.HanCommonDlgManagerUI.ACTION_START_CHANGE_DEVICE_NAME_DLG";
        public static final String ACTION_SYSTEM_UI_SLEEP_TIMER = "com.calnevo.han.systemui.ui.HanCommonDlgManagerUI.ACTION_START_SLEEP_TIMER";
        public static final String ACTION_SYSTEM_UI_NETWORK_STATE = "com.calnevo.han.systemui.ui.HanCommonDlgManagerUI.ACTION_START_NETWORK_STATE_DLG";
        public static final String ACTION_SYSTEM_UI_SCREEN_SHOT = "com.calnevo.han.systemui.ui.HanCommonDlgManagerUI.ACTION_SCREEN_SHOT";
        public static final String ACTION_SYSTEM_UI_OPEN_WEB = "com.calnevo.han.systemui.ui.HanOpenWebUI.ACTION_OPEN_WEB";
        public static final String ACTION_SYSTEM_NETWORK_HOSTNAME = "com.calnevo.han.systemui.ui.HanCommonDlgManagerUI.ACTION_NETWORK_HOSTNAME";

        public static final String ACTION_SYSTEM_UI_NOTIFICATION = "com.calnevo.han.systemui.ui.HanNotificationUI.ACTION_LIST";

        /**
         * Mount start, success and fail form a trio under one prefix, differing only in the last
         * segment.
         */
        public static final String EXTERNAL_DEVICE_MOUNT_START = "com.selvashc.external.mount.start";
        public static final String EXTERNAL_DEVICE_MOUNT_SUCCESS = "com.selvashc.external.mount.success";
        public static final String EXTERNAL_DEVICE_MOUNT_FAIL = "com.selvashc.external.mount.fail";


        /**
         * Extra keys are short single words, lcd and braille, chosen as keys rather than actions.
         */
        public static final String EXTRA_KEY_LCD = "lcd";
        public static final String EXTRA_KEY_BRAILLE = "braille";

        /**
         * File-manager categories share the com.calnevo.han.category prefix; the combined
         * FILE_TYPE_AND_NAME is its own string, not the other two joined.
         */
        public static final String FILEMANAGER_CATEGORY_FILE_NAME = "com.calnevo.han.category.FILE_NAME";
        public static final String FILEMANAGER_CATEGORY_FILE_TYPE = "com.calnevo.han.category.FILE_TYPE";
        public static final String FILEMANAGER_CATEGORY_FILE_TYPE_AND_NAME = "com.calnevo.han.category.FILE_TYPE_AND_NAME";

    }

    /**
     * Keys for accessibility output data, in the same non-instantiable pattern as the other nested
     * holders.
     */
    public static class Accessibility {
        private Accessibility() {
            throw new IllegalStateException("Accessibility class");
        }
        /**
         * The two keys differ in form: one joins outputdata as a single word, the other separates
         * output and text with underscores, so each must be copied exactly.
         */
        public static final String KEY_HAN_OUTPUT_DATA = "han_outputdata";
        public static final String KEY_HAN_OUTPUT_TEXT = "han_output_text";
    }
}
