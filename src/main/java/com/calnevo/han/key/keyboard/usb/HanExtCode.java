package com.calnevo.han.key.keyboard.usb;

/**
 * Holder of constants only; the private constructor throws, so no instance is ever made.
 */
public final class HanExtCode {
    private HanExtCode() {throw new IllegalStateException("HanExtCode class");}

    /**
     * HAN_BUHO_START and HAN_ASCII_START share 128, so a test against one also matches the other.
     */
    public static final int HAN_BUHO_START = 128;
    public static final int HAN_ASCII_START = 128; 			// 아스키 문자범위 시작

    public static final int HAN_ASCII_END = 129; 				//아스키 문자범위 끝

    public static final int HAN_MATHSTART = 130;				// 수식이동 시작
    public static final int HAN_MATHEND = 131;					// 수식이동 끝
    public static final int HAN_UNDEFINE_START = 132;		// 정의되지않은이동 시작
    public static final int HAN_UNDEFINE_END = 133;			// 정의되지않은이동 끝

    public static final int HAN_JAMO = 221;					// 자모단위이동
    public static final int HAN_TRANSMODE = 213;			// 한, 영전환
    public static final int HAN_WIDEBUHO = 214;				// 와이드부호전환
    public static final int HAN_MATHMODE = 215;				// 수식전환
    public static final int HAN_UNDEFINE = 216;

    public static final int HARD_SPACE = 27;
    public static final int HARD_DASH = 222;

    public static final int EXT_CODE_NUM = 1;				// Korean mode Number
    public static final int EXT_CODE_KOR = 2;				// Korean Mode Korean
    public static final int EXT_CODE_ENG = 3;				// Korean mode English

}
