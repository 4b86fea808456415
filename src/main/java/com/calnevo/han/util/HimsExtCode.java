package com.calnevo.han.util;

public class HimsExtCode {
    /**
     * HAN_BUHO_START and HAN_ASCII_START share the value 0x80, so a switch on these codes cannot
     * tell them apart.
     */
    public static final int HAN_JAMO = 0xdd; //Translator table
    public static final int HAN_BUHO_START = 0x80; //Translator table
    public static final int HAN_ASCII_START = 0x80; //Translator table
    public static final int HAN_ASCII_END = 0x81; //Translator table
    public static final int HAN_TRANSMODE = 0xd5; //Translator table
    public static final int HAN_ENG_START = 0xA0; //Translator table
    public static final int HAN_ENG_END = 0xa3; //Translator table
    public static final int HAN_MATHSTART = 0x82; //Translator table
    public static final int HAN_MATHEND = 0x83; //Translator table
    public static final int HAN_MATHMODE = 0xd7; //Translator table
    public static final int HAN_UNDEFINE = 0xd8; //Translator table
    public static final int HAN_UNDEFINE_START = 0x84; //Translator table
    public static final int HAN_UNDEFINE_END = 0x85; //Translator table
    public static final int HAN_WIDEBUHO = 0xd6; //Translator table 36셀 직역모드에서 1셀(숫자) -> 2셀(부호), 2셀(문자) -> 4셀(부호) 로 변환
    /**
     * Spaces on both sides keep the marker a separate word when it is put into text.
     */
    public static final String TRANSLATOR_TEMP = " HCHANCONVERTHARDSPACE ";
    public static final int HARDSPACE = 127; //Translator table
    public static final int HARD_DASH = 0xde; //Translator table

    public static final int HAN_NUM_START = 0x23; //Translator table
    /**
     * Both format strings hold two %c slots, so String.format must get two char arguments.
     */
    public static final String DUXBURY_GRADE1_COMMAND = "%cg1%c";
    public static final String DUXBURY_GRADE2_COMMAND = "%cg2%c";
    public static final String ERRCOM = "_e_";


    /**
     * Throws so that the class cannot be created, even through reflection.
     */
    private HimsExtCode() {
        throw new java.lang.IllegalStateException("HimsExtCode class");
    }
}
