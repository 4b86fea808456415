package com.calnevo.han.util;

import java.util.ArrayList;

/**
 * Shared constants. All are compile-time constants, so javac copies their values into every class
 * that uses them; changing a value needs those classes rebuilt too. Not instantiable.
 */
public class HimsConstant {
//////////////////////////////////////////////////////////////////////////
//                                             제어 타입
//////////////////////////////////////////////////////////////////////////
	public static final int VIEWREAD =	0;             //-Read에서만
	public static final int VIEWEDIT =	1;             //-Edit에서만
	public static final int VIEWLAYOUT = 2;            //-Layout에서만
	public static final int VIEWAUTO =	3;             //-Read+Edit
	
	public static final int BRLTYPE = 0;	//-Braille Type
	public static final int TXTTYPE = 1;	//-Text Type

	public static final int HAN_EDIT_DEL_WORD_PREV_CHAR = 0;  //-글자 단위로 삭제
	public static final int HAN_EDIT_DEL_WORD_PREV_SPACE = 1;  //-단어 단위로 삭제
	public static final int HAN_EDIT_DEL_WORD_PREV_WORD = 2;  //-부분 단어 단위로 삭제
	public static final int HAN_EDIT_DEL_WORD_PREV_NONE = 3;
	public static final int HAN_EDIT_DEL_WORD_PREV_NEW_LINE = 4;
	public static final int HAN_EDIT_DEL_WORD_PREV_SPACESPACE = 5;

	
	/**
	 * Edit mask values start at 15, so they do not overlap with the deletion modes 0 to 5 above.
	 */
	public static final int HAN_EDIT_MASK_EDIT = 15;	//-일반 편집
	public static final int HAN_EDIT_MASK_DATE = 16;	//-날짜형식
	public static final int HAN_EDIT_MASK_TIME = 17;	//-시간 형식
	public static final int HAN_EDIT_MASK_TIME_SECOND = 18;	//-시간(초단위) 형식
	public static final int HAN_EDIT_MASK_PASSWORD = 19;	//-비밀번호
	public static final int HAN_EDIT_MASK_NUMBER = 20;	//-숫자
	public static final int HAN_EDIT_MASK_IP = 21;	//-IPAdress (203.0.113.10)
	public static final int HAN_EDIT_MASK_EXCEL_CELL = 22;
	
	
    /**
     * Message box icon and sound codes run from 10000 to 10010 without gaps.
     */
    public static final int MB_ICONQUESTION = 10000;
    public static final int MB_KEVOICEOFF = 10001;
    public static final int MB_ICONSTOP=10002;
    public static final int MB_ICONINFORMATION=10003;			//general message
    public static final int MB_ICONINFORMATION_KOR=10004;
    public static final int MB_ICONINFORMATION_ENG=10005;		//english message
    public static final int MB_ICONASTERISK=10006;
    public static final int MB_BEEP_MARK=10007;
    public static final int MB_BEEP_HMARK=10008;
    public static final int MB_ICONHAND=10009;
    public static final int MB_BEEP_MEMO=10010;
    
    /**
     * 0x1D400 is 119808 in decimal.
     */
    public static final int WORD_PROMPT_YES_KEY = 0x1D400;
    
//////////////////////////////////////////////////////////////////////////
//                                             제어 옵션
//////////////////////////////////////////////////////////////////////////
	public static final int ACTIVENORMAL = 0;
	public static final int ACTIVEPROMPT = 1;
	public static final int ACTIVEEDIT =  2;
	public static final int ACTIVELIST =  3;


	/**
	 * Every hot key token ends in "^^".
	 */
	public static final String HOTKEY_ENTER       = "ent^^";
	public static final String HOTKEY_BACKSPACE   = "bs^^";
	public static final String HOTKEY_SPACE       = "sp^^";
	public static final String HOTKEY_F1          = "f1^^";
	public static final String HOTKEY_F2          = "f2^^";
	public static final String HOTKEY_F3          = "f3^^";
	public static final String HOTKEY_F4          = "f4^^";
	public static final String HOTKEY_LEFT_SCROLL = "lscr^^";
	public static final String HOTKEY_RIGHT_SCROLL = "rscr^^";
	private static final ArrayList<String> HOTKEY_TABLE = new ArrayList<>();

	static {
		// Insertion order sets each key's index in HOTKEY_TABLE: HOTKEY_ENTER is 0 and
		// HOTKEY_RIGHT_SCROLL is 8. The block runs once, when the class is loaded.
		HOTKEY_TABLE.add(HOTKEY_ENTER);
		HOTKEY_TABLE.add(HOTKEY_BACKSPACE);
		HOTKEY_TABLE.add(HOTKEY_SPACE);
		HOTKEY_TABLE.add(HOTKEY_F1);
		HOTKEY_TABLE.add(HOTKEY_F2);
		HOTKEY_TABLE.add(HOTKEY_F3);
		HOTKEY_TABLE.add(HOTKEY_F4);
		HOTKEY_TABLE.add(HOTKEY_LEFT_SCROLL);
		HOTKEY_TABLE.add(HOTKEY_RIGHT_SCROLL);
	}

	private HimsConstant() {
		throw new IllegalStateException("HimsConstant class");
	}

    //SENSE DIC DOCUMENT MODE
    public static final String CHANGE_KOR_TTS_EVENT = "ChangeKorTTSEvent";
    /**
     * Both mode groups use -1 for the not-yet-set state.
     */
    public static class SenseDicGlobalMode {
        public final static String SENSE_DIC_INSERT_MODE_PROGRAM = "SenseDIcInsertModeProgram";
        public final static String INSERT_MODE_WORD_PROCESSOR_PACKAGE_NAME_BASE = "com.infraware.polarisoffice.calnevo.base";
        public final static String INSERT_MODE_WORD_PROCESSOR2_PACKAGE_NAME_BASE = "com.calnevo.han.wordprocessor.newprocess";
        public final static String INSERT_MODE_WORD_PROCESSOR_PACKAGE_NAME_EDITOR = "com.infraware.polarisoffice.calnevo.editor";
        public final static String SENSE_DIC_CURSOR_SEARCH_WORD = "CursorSearchWord";
        public final static String START_GLOBAL_MODE_SENSE_DIC = "StartGlobalModeSenseDIc";
        public static final int SENSE_DIC_GLOBAL_MODE_INIT = -1;
        public static final int SENSE_DIC_GLOBAL_MODE_LOCAL = 0;
        public static final int SENSE_DIC_GLOBAL_MODE_WORD = 1;
        public static final int SENSE_DIC_GLOBAL_MODE_OTHER_WORD = 2;
        public static final int SENSE_DIC_GLOBAL_MODE_THESAURUS = 3;
        public static final int INSERT_MODE_INIT = -1;
        public static final int INSERT_MODE_PRO_WORDPROCESSOR = 0;
        public static final int INSERT_MODE_PRO_EMAIL = 1;

        private SenseDicGlobalMode() {
            throw new IllegalStateException("SenseDicGlobalMode class");
        }
    }

	/**
	 * File types 600 to 627 run without gaps. The sort keys take 650 to 653, so a new type must
	 * skip that range.
	 */
	public final static int HAN_FILETYPE_ANY = 600;//-모든 파일
	public final static int HAN_FILETYPE_HBL = 601;//-세종 브레일(하글)
	public final static int HAN_FILETYPE_HWP = 602;//-한글 워드프로세서(하글)
	public final static int HAN_FILETYPE_DOC = 603;//-마이크로랲 Word
	public final static int HAN_FILETYPE_TXT = 604;//-텍스트(하글)
	public final static int HAN_FILETYPE_BRL = 605;//-세종1.0 브레일
	public final static int HAN_FILETYPE_HTML= 606; //-HTML 파일	
	public final static int HAN_FILETYPE_URL = 607; //-URL 파일
	public final static int HAN_FILETYPE_MP3= 608;  //-MP3 파일
	public final static int HAN_FILETYPE_WAV= 609;  //-WAV 파일
	public final static int HAN_FILETYPE_EMAIL= 610;  //-EMAIL 파일
	public final static int HAN_FILETYPE_ROUTE= 611;  //-ROUTE 파일
	public final static int HAN_FILETYPE_BES= 612;  //-BES 파일
	public final static int HAN_FILETYPE_BET= 613;  //-BET 파일
	public final static int HAN_FILETYPE_TRACE = 614;  //-TRACE 파일
	public final static int HAN_FILETYPE_BRL2 = 615;  //-세종 2.0 브레일 파일
	public final static int HAN_FILETYPE_TXT2 = 616;  //-세종 2.0 텍스트 파일
	public final static int HAN_FILETYPE_HBL2 = 617;  //-세종 2.0 하글 파일
	public final static int HAN_FILETYPE_DOC2 = 618;
	public final static int HAN_FILETYPE_BRA = 619;
	public final static int HAN_FILETYPE_DOCX = 620;
	public final static int HAN_FILETYPE_PDF = 621;
	public final static int HAN_FILETYPE_BRF = 622;
	public final static int HAN_FILETYPE_XML = 623;
	public final static int HAN_FILETYPE_VBF = 624;
	public final static int HAN_FILETYPE_EPUB = 625;	//-EPUB
	public final static int HAN_FILETYPE_BRL1 = 626;	//-세종점자1.0
	public final static int HAN_FILETYPE_HBL1 = 627;	//-세종브레일1.0
	/**
	 * The office formats share 670 to 676 out of family order: FB2 is 674, between PPTX 673 and
	 * XLSM 675.
	 */
	public final static int HAN_FILETYPE_FB2 = 674;	//-fb2
	
	public final static int HAN_FILETYPE_XLS = 670;	//-MS EXCEL
	public final static int HAN_FILETYPE_XLSX = 671;	//-MS EXCEL	
	public final static int HAN_FILETYPE_XLSM = 675;	//-MS EXCEL	
	
	public final static int HAN_FILETYPE_PPT = 672;	//-MS PPT
	public final static int HAN_FILETYPE_PPTX = 673;	//-MS PPT	
	public final static int HAN_FILETYPE_PPTM = 676;	//-MS PPT	
	
	
	public final static int HAN_FILE_SORT_NAME = 650;		//-파일이름을 기준으로 정렬
	public final static int HAN_FILE_SORT_SIZE = 651;		//-파일사이즈를 기준으로 정렬
	public final static int HAN_FILE_SORT_TYPE = 652;		//-파일형식을 기준으로 정렬
	public final static int HAN_FILE_SORT_TIME = 653;		//-파일시간을 기준으로 정렬

	/**
	 * Because this is a compile-time false, blocks guarded by it are left out of the compiled code
	 * of its users.
	 */
	public final static boolean HANSCREENREADER_BT_HBG2X3N = false;


	public final static int HAN_MASK_DEFAULT = 0;	//-기본값
						
	/**
	 * Bit flags, combined with OR; for example, HAN_LBS_MULTI | HAN_LBS_SORT is 0x3.
	 * HAN_LBS_SINGLE is 0, so it means "no MULTI bit" and cannot be tested with AND.
	 */
	public final static int HAN_LBS_SINGLE = 0x00000000;	//-Single select
	public final static int HAN_LBS_MULTI = 0x00000001;	//-Multi select
	public final static int HAN_LBS_SORT = 0x00000002;	//-Sort
	public final static int HAN_LBS_FILE = 0x00000004;	//-File
	public final static int HAN_LBS_STATUS = 0x00000008;	//-Status 정보 출력
	public final static int HAN_LBS_BUTTON = 0x00000010;	//-button 기능
	public final static int HAN_LBS_LIST_ITEM = 0x00000020;	//-Item Status 정보 출력
	public final static int HAN_LBS_ONE_SELECT = 0x00000040;	//-Multi select 중 한 개의 항목만 무조건적으로 선택되어야 하는 경우
	public final static int HAN_LBS_RADIO = 0x00000080;
	public final static int HAN_LBS_IMAP_OFFLINE = 0x00000100;	//-컴퓨터 메일에서 오프라인 메일함을 열 때만 사용


	public final static int HAN_LB_ERR = -1;          //-Error코드
						
	public final static int HAN_BTN_MASK_BUTTON = 0;  //-버튼 형식
	public final static int HAN_BTN_MASK_STATICBOX = 1;  //-선택 텍스트 형식
	public final static int HAN_BTN_MASK_CHECKBOX = 2;  //-선택 체크 형식
						

	/**
	 * Fixed absolute mount points; nothing here checks that they exist on the running device.
	 */
	public final static String FLASHDISK = "/storage/emulated/0";
	public final static String SDCARD = "/storage/sdcard0";
	public final static String USB = "/storage/usb1";
	public final static String USB_H520B = "/storage/usb6";
	
	
	//-타입
	public static final int HAN_LIST_ADAPTER_DEFAULT = 1;
	public static final int HAN_LIST_ADAPTER_LAUNCHER_MENU = 2;
	
	//-text list view 타입
	public static final int HAN_TEXT_LIST_VIEW_NORMAL = 0;	//-기본타입, 즉 일반적인 리스트뷰 역할
	public static final int HAN_TEXT_LIST_VIEW_MEDIA = 1;	//-미디어 파일 전용 타입
	
    public final static int	BRL_KEY_EXIT=0;
    public final static int	BRL_KEY_SUCCESS=1;
    public final static int	BRL_KEY_ERROR=2;
    public final static int	BRL_KEY_NEXT=3;
    public final static int	BRL_KEY_SUCCESS_NOT_RENEW=4;
    public final static int	BRL_KEY_INSERT=5;	//등록 버튼 
    public final static int	BRL_KEY_ERROR_NOT_RENEW=6; //단순 커서 이동용 커맨드    

	
	/**
	 * Button sets are whole values, not flags. HAN_MB_YESALLNO 3 equals YESNO | YESNOCANCEL, and
	 * HAN_MB_YESALLNOCANCEL 5 equals YESNO | ANYKEY, so compare them with ==.
	 */
	public static final int HAN_MB_USERTYPE = 0x00000000;               // 사용자 정의
	
	public static final int HAN_MB_YESNO	= 0x00000001;               // 예, 아니오
	public static final int HAN_MB_YESNOCANCEL = 0x00000002;               // 예, 아니오, 취소
	public static final int HAN_MB_ANYKEY	= 0x00000004;               // 아무키나 누르세요
	public static final int HAN_MB_YESALLNO = 0x00000003;
	public static final int HAN_MB_YESALLNOCANCEL	= 0x00000005;
	
	
	public static final int HAN_MB_DEF_YES = 0x00000000;
	public static final int HAN_MB_DEF_NO	= 0x00000001;
	public static final int HAN_MB_DEF_ALLYES	= 0x00000002;

	//SCH BRAILLE OPTION DEFINATION
	public final static int CONV_NONE = 0;  //-변환이 없음 : 이 값일 때는 어떠한 옵션도 적용되지 않음 
								            
	public final static int CONV_TXT_TO_HBL = 1;    //-하글 Text를 하글 손가락 브레일로 변환 
	public final static int CONV_HBL_TO_TXT = 2;    //-하글 손가락 브레일을 Text로 변환 
	public final static int CONV_HBL_TO_BRL = 3;    //-하글 브레일을 세종브레일로 변환 
	public final static int CONV_TXT_TO_BRL = 4;    //-하글 Text를 세종브레일로 변환 
	public final static int CONV_BRL_TO_HBL = 5;  //-세종브레일을 하글손가락 브레일로 변환하는 옵션 
								            
	public final static int CONV_BRL_TO_TXT = 6;    //-세종브레일을 하글 Text로 변환 
	public final static int CONV_HBL2_TO_TXT = 7;   //-하글 손가락 2.0 브레일을 하글 Text로 변환 
	public final static int CONV_BRL2_TO_TXT = 8;   //-세종 2.0브레일을 하글 Text로 변환 
								            
	public final static int CONV_TXT_TO_HBL2 = 9;    //-하글 Text를 하글 손가락 2.0 브레일로 변환  
	public final static int CONV_TXT_TO_BRL2 = 10;    //-하글 Text를 세종 2.0브레일로 변환 
			
	// 미주 브레일 
	public final static int CONV_BRA_TO_BRL = 11;	//-미주 브레일을 세종브레일로 변환 
	public final static int CONV_BRA_TO_TXT = 12;   //-미주 브레일을 하글 Text로 변환		  	
	public final static int CONV_BRA_TO_HBL = 13;   //-미주 브레일을 하글 손가락 브레일로 변환
	/**
	 * Conversion codes run from 0 to 20 with no gap. CONV_HBL_TO_BRA is 14 and CONV_BRL_TO_BRA is
	 * 15, even though they are declared in the opposite order.
	 */
	public final static int CONV_BRL_TO_BRA = 15;	//-세종브레일을 미주 브레일로 변환 
	public final static int CONV_HBL_TO_BRA = 14;   //-하글 손가락 브레일을 미주 브레일로 변환	  			  	
	public final static int CONV_TXT_TO_BRA = 16;    //-하글 Text를 미주 브레일로 변환
	public final static int CONV_TXT_TO_BRL1 = 17;    //-하글 Text를 세종 1.0브레일로 변환
	public final static int CONV_HBL_TO_BRL1 = 18;
	public final static int CONV_TXT_TO_HBL1 = 19;
	public final static int CONV_HBL_TO_HBL1 = 20;



	//코드정의 
	public final static int GRADEBRL1 = 0x0000;
	public final static int GRADEBRL2 = 0x0001;
	public final static int GRADEASCII = 0x0002;


	public final static int CONTROLNULL = 0;
	public final static int CONTROLTO =	1;
	public final static int CONTROLNEXT =	2;

	public final static String DEVICE_TYPE_620 = "h620b";
	public final static String DEVICE_TYPE_520 = "h520b";
	public final static String DEVICE_TYPE_532 = "h532b";
	public final static String DEVICE_TYPE_632 = "h632b";
	
	
	public final static int SLEEP_MODE_AUTO = 0x00000000;	//-자동
	public final static int SLEEP_MODE_TIMER = 0x00000001;	//-타이머
	public final static int SLEEP_MODE_BUTTON = 0x00000002;	//-버튼
	

	/**
	 * Input-type codes are declared out of numeric order and cover 2 and 4 to 14, so check the
	 * whole list before picking a new value.
	 */
	public final static int ENGLISH_ONLY = 0x00000007;		//-영어전용
	public final static int PASSWORD = 8;					//-PASSWORD('*'로 표시)
	public final static int NO_CURSOR = 9;					//-CURSOR 없음
	public final static int NUMBER_ONLY = 5;
	public final static int NUMBER_AND_BUHO = 6;
	public final static int NUMBER_AND_TIME = 10;
	public final static int NUMBER_AND_MODEM = 11;
	public final static int NUMBER_AND_DASH_PLUS = 12;
	public final static int TIME_COLON_SECOND = 13;
	public final static int TIME_COLON = 4;
	public final static int NUMBER_AND_TIME_SECOND = 14;
	public final static int DATE_SLASH = 2;
	
	
	//파일 View Option
	public final static int CTRL_FILE_VIEW_NAME = 0x00d3;		//-파일네임만 보여줌(기본)
	/**
	 * File view options are 0xD3 to 0xD5, that is 211 to 213.
	 */
	public final static int CTRL_FILE_VIEW_NAME_SIZE = 0x00d4;	//-파일네임(파일사이즈) 형태로 보여줌
	public final static int CTRL_FILE_VIEW_NAME_SIZE_DATE = 0x00d5;	//-파일네임(파일사이즈)(날짜) 형태로 보여줌
	

	public static final int HANFILE_DIALOG_FOLDER = 110;
	public static final int HANFILE_DIALOG_FILE_OPEN = 190;
	public static final int HANFILE_DIALOG_FILE_SAVE = 1115;

}
