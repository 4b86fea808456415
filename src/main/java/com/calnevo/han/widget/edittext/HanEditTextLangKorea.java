/*
 * Korean-language helper for a HanEditText. It inserts extended punctuation and wide-character
 * byte sequences into the braille buffer, handles the language-switch keys and the
 * undefined-character mode key, and turns characters into speech text. Hanja meanings, stroke
 * counts and full-width character speech come from a settings content provider. Compatibility jamo
 * names come from an in-memory map built on first use. An undefined-character span is bracketed in
 * the buffer by KR_UNDEF followed by KR_UNDEF_START, and by KR_UNDEF followed by KR_UNDEF_END; the
 * isUndefine* predicates test those marker pairs at fixed offsets only in the Korean word
 * processor. The punctuation path reads the HimsEditSoundFunc singleton's punctuation, delete
 * count and sound after isExtPunctuation, then resets them.
 */
package com.calnevo.han.widget.edittext;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.calnevo.han.HanSettings;
import com.calnevo.han.R;
import com.calnevo.han.key.HanKeyTable;
import com.calnevo.han.key.japankeytable.JpnImeProcess;
import com.calnevo.han.output.HanBeep;
import com.calnevo.han.util.HimsCommonFunc;
import com.calnevo.han.util.HimsEditSoundFunc;
import com.calnevo.han.widget.HanEditText;
import com.calnevo.han.widget.HanOption;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class HanEditTextLangKorea extends HanEditTextInputType
{
	/**
	 * Content provider table queried by getChinaMeanData and getChinaStrokeCountData; both read
	 * column 1 of a two-column projection whose column 0 is the character itself.
	 */
	public static final Uri CHINSE_CHARACTER_TABLE_URI = 
								Uri.parse("content://com.calnevo.han.settings/chinse_character");
	public static final Uri FULL_WIDTH_CHARACTER_TABLE_URI= 
								Uri.parse("content://com.calnevo.han.settings/full_width_character");
	
	public static final int		KOREA_HAN_JAMO 		= 0xDD;// 한글 자모조합용
	public static final int 	KOREA_WIDE_CHAR		= 0xD6;// 와이드한글, 전각기호
	public static final int	 	KOREA_HARD_DASH		= 0xDE;
	public static final int		KOREA_HARD_SPACE	= 0x7F;
	public static final int		KOREA_NUMBER_SIGN	= 0xFC;

	/*
	 * Public Define
	 */
	public static final int KR_UNDEF = 0xD8;
	/**
	 * KR_UNDEF_START and KR_UNDEF_END are the second characters of the start and end marker pairs;
	 * each pair begins with KR_UNDEF.
	 */
	public static final int KR_UNDEF_START = 0x84;
	public static final int KR_UNDEF_END = 0x85;
	/**
	 * Five characters: KR_UNDEF, KR_UNDEF_START, a space, KR_UNDEF, KR_UNDEF_END, which is a span
	 * holding one space; the fixed locale keeps the formatting independent of the device setting.
	 */
	public static final String KR_UNDEF_SPACE = String.format(Locale.US, "%c%c", KR_UNDEF, KR_UNDEF_START)+ " " 
												+ String.format(Locale.US, "%c%c", KR_UNDEF, KR_UNDEF_END);	
	

	/**
	 * When true, onBrailleKeyPrevious returns 2 for both language-switch keys, so the edit
	 * language never changes.
	 */
	private boolean mbEnglishOnlyMode = false;
	/**
	 * Package-visible and filled by makeTable the first time a compatibility jamo is looked up
	 * while the map is empty.
	 */
	Map<String, String> mapTTSName = new HashMap<String, String>();
	/**
	 * Cycles NONE, UNDIFINE_NEXT, UNDIFINE_START and back to NONE on key 123904 in onBrailleKey;
	 * internalInsertPunctuation forces it back to NONE.
	 */
	private UNDEFINE_TYPE	mUndefineMode = UNDEFINE_TYPE.NONE;

	public HanEditTextLangKorea(Context context, HanEditText edit) {
		super(context, edit);
	}
	
	public UNDEFINE_TYPE getUndefineMode(){
        return mUndefineMode;
    }

    public void setUndefineMode(UNDEFINE_TYPE value){
    	mUndefineMode = value;
    }
    
    public void setEnglishOnlyMode(boolean bEnglish)
    {
    	mbEnglishOnlyMode = bEnglish;
    }
    
    /**
     * Returns "" when the first character is ASCII or lies outside 0x4E00..0x9FFF, when no row
     * matches, or when the query throws. An empty string skips both checks and is sent to the
     * query.
     */
    public String getChinaMeanData(String shanja)
    {
    	if(!shanja.isEmpty() && HanEditTextUtil.isASCIICharacter(shanja.charAt(0)))
    		return "";
    	
    	// Example: '가' is 0xAC00, which is above 0x9FFF, so "" is returned without any query.
    	if(!shanja.isEmpty() && (shanja.charAt(0) < 0x4E00 || shanja.charAt(0) > 0x9FFF))	// 한자.
			return "";
    	
    	String sMean = "";
    	
    	try{
    		String[] adata = new String[]{"chinse_character",
    										  "chinse_mean"};
    		// The selection binds the whole argument, so a multi-character string only matches a
    		// row stored with exactly that text.
    		Cursor c = mContext.getContentResolver().query(CHINSE_CHARACTER_TABLE_URI, adata, "chinse_character=?", new String[]{shanja}, null);
    		if(c != null){
    			if(c.moveToFirst())
   					sMean = c.getString(1);	// 1은 mean이다.    		

    			c.close();
    		}
    		
    	}catch (Exception e) {
    		// The exception is printed and swallowed, so callers receive whatever sMean held,
    		// normally "".
    		e.printStackTrace();
    	}
    	return sMean;
    }
    
    /**
     * Unlike getChinaMeanData, this method applies no ASCII or range check. With a row, the result
     * is "획수 " followed by the stored count; with a null cursor, the result is "".
     */
    public String getChinaStrokeCountData(String shanja)
    {
    	String sMean = "";
    	
    	try{
    		String[] adata = new String[]{"chinse_character",
							"chinse_stroke_count"};
    		
    		Cursor c = mContext.getContentResolver().query(CHINSE_CHARACTER_TABLE_URI, adata, "chinse_character=?", new String[]{shanja}, null);
    		if(c != null){
    			try{
    				c.moveToFirst();
   					sMean = c.getString(1);	// 1은 stroke가다.    		
    			}finally{
   					c.close();
    			}
   				sMean = "획수 " + sMean ;
    		}
    		
    	}catch (Exception e) {
    		e.printStackTrace();
    	}

    	return sMean;
    }
    
    
    /**
     * Keys are single Hangul compatibility jamo: consonants map to their names, vowels map to "모음"
     * plus the sound, and U+3164 maps to "빈칸기호".
     */
    private void makeTable()
    {
    	mapTTSName.put("ㄱ", "기역");
    	mapTTSName.put("ㄲ", "쌍기역");
    	mapTTSName.put("ㄳ", "기역시옷");
    	mapTTSName.put("ㄴ", "니은");
    	mapTTSName.put("ㄵ", "니은지읒");
    	mapTTSName.put("ㄶ", "니은히읗");
    	mapTTSName.put("ㄷ", "디귿");
    	mapTTSName.put("ㄸ", "쌍디귿");
    	mapTTSName.put("ㄹ", "리을");
    	mapTTSName.put("ㄺ", "리을기역");
    	mapTTSName.put("ㄻ", "리을미음");
    	mapTTSName.put("ㄼ", "리을비읍");
    	mapTTSName.put("ㄽ", "리을시옷");
    	mapTTSName.put("ㄾ", "리을티읕");
    	mapTTSName.put("ㄿ", "리을피읖");
    	mapTTSName.put("ㅀ", "리을히읗");
    	mapTTSName.put("ㅁ", "미음");
    	mapTTSName.put("ㅂ", "비읍");
    	mapTTSName.put("ㅃ", "쌍비읍");
    	mapTTSName.put("ㅄ", "비읍시옷");
    	mapTTSName.put("ㅅ", "시옷");
    	mapTTSName.put("ㅆ", "쌍시옷");
    	mapTTSName.put("ㅇ", "이응");
    	mapTTSName.put("ㅈ", "지읒");
    	mapTTSName.put("ㅉ", "쌍지읒");
    	mapTTSName.put("ㅊ", "치읓");
    	mapTTSName.put("ㅋ", "키읔");
    	mapTTSName.put("ㅌ", "티읕");
    	mapTTSName.put("ㅍ", "피읖");
    	mapTTSName.put("ㅎ", "히읗");
    	mapTTSName.put("ㅏ", "모음 아"); 
    	mapTTSName.put("ㅐ", "모음 애");
    	mapTTSName.put("ㅑ", "모음 야");
    	mapTTSName.put("ㅒ", "모음 얘");
    	mapTTSName.put("ㅓ", "모음 어");
    	mapTTSName.put("ㅔ", "모음 에");
    	mapTTSName.put("ㅕ", "모음 여");
    	mapTTSName.put("ㅖ", "모음 예");
    	mapTTSName.put("ㅗ", "모음 오");
    	mapTTSName.put("ㅘ", "모음 와");
    	mapTTSName.put("ㅙ", "모음 왜");
    	mapTTSName.put("ㅚ", "모음 외");
    	mapTTSName.put("ㅛ", "모음 요");
    	mapTTSName.put("ㅜ", "모음 우");
    	mapTTSName.put("ㅝ", "모음 워");
    	mapTTSName.put("ㅞ", "모음 웨");
    	mapTTSName.put("ㅟ", "모음 위");
    	mapTTSName.put("ㅠ", "모음 유");
    	mapTTSName.put("ㅡ", "모음 으");
    	mapTTSName.put("ㅢ", "모음 의");
    	mapTTSName.put("ㅣ", "모음 이");
    	mapTTSName.put("\u3164", "빈칸기호");
    	mapTTSName.put("ㅥ", "쌍니은");
    	mapTTSName.put("ㅦ", "니은디귿");
    	mapTTSName.put("ㅧ", "니은시옷");
    	mapTTSName.put("ㅨ", "니은반치음");
    	mapTTSName.put("ㅩ", "리을기역시옷");
    	mapTTSName.put("ㅪ", "리을디귿");
    	mapTTSName.put("ㅫ", "리을비읍시옷");
    	mapTTSName.put("ㅬ", "리을반치음");
    	mapTTSName.put("ㅭ", "리을여린히읗");
    	mapTTSName.put("ㅮ", "미음비읍");
    	mapTTSName.put("ㅯ", "미음시옷");
    	mapTTSName.put("ㅰ", "미음반치음");
    	mapTTSName.put("ㅱ", "순경음미음");
    	mapTTSName.put("ㅲ", "비읍기역");
    	mapTTSName.put("ㅳ", "비읍디귿");
    	mapTTSName.put("ㅴ", "비읍시옷기역");
    	mapTTSName.put("ㅵ", "비읍디귿시옷");
    	mapTTSName.put("ㅶ", "비읍지읒");
    	mapTTSName.put("ㅷ", "비읍티읕");
    	mapTTSName.put("ㅸ", "순경음비읍");
    	mapTTSName.put("ㅹ", "순경음쌍비읍");
    	mapTTSName.put("ㅺ", "시옷기역");
    	mapTTSName.put("ㅻ", "시옷니은");
    	mapTTSName.put("ㅼ", "시옷디귿");
    	mapTTSName.put("ㅽ", "시옷비읍");
    	mapTTSName.put("ㅾ", "시옷지읒");
    	mapTTSName.put("ㅿ", "반치음");
    	mapTTSName.put("ㆀ", "쌍이응");
    	mapTTSName.put("ㆁ", "옛이응");
    	mapTTSName.put("ㆂ", "이응시옷");
    	mapTTSName.put("ㆃ", "이응반치음");
    	mapTTSName.put("ㆄ", "순경음피읖");
    	mapTTSName.put("ㆅ", "쌍히읗");
    	mapTTSName.put("ㆆ", "여린히읗");
    	mapTTSName.put("ㆇ", "요야");
    	mapTTSName.put("ㆈ", "요얘");
    	mapTTSName.put("ㆉ", "요이");
    	mapTTSName.put("ㆊ", "유여");
    	mapTTSName.put("ㆋ", "유예");
    	mapTTSName.put("ㆌ", "유이");
    	mapTTSName.put("ㆍ", "아래아");
    	mapTTSName.put("ㆎ", "아래아이");
    }

    /**
     * Produces speech text for characters the other lookups do not cover. ASCII and precomposed
     * syllables give "", compatibility jamo use mapTTSName, and whitespace-only input gives "".
     * Anything else is looked up in the full-width table, and a missing row or a failed query
     * yields "".
     */
    public String getFindFullWidthCharacterSpeak(String sData){
    	
    	if(!sData.isEmpty() && HanEditTextUtil.isASCIICharacter(sData.charAt(0)))
    		return "";
    	
    	// 0xAC00..0xD7A3 is the precomposed Hangul syllable block, which the engine speaks
    	// directly.
    	if(!sData.isEmpty() && sData.charAt(0) >= 0xac00 && sData.charAt(0) <= 0xd7a3)	// 완성형 한글.
			return "";
    	
    	// Only the first character is range-checked, but the map is keyed by the whole string. For
    	// example, "ㄱ" gives "기역", while "ㄱㄴ" gives "" because that key is absent.
    	if(!sData.isEmpty() &&
    		sData.charAt(0) >= 0x3130 && 
    		sData.charAt(0) <= 0x318f)	// 한글 호환 자모.
    	{
    		if(mapTTSName.isEmpty())
    			makeTable();
    		String value = mapTTSName.get(sData);
    		if(value == null)
    			value = "";
    		return value;
    	}
    	// An empty sData also ends here, because all earlier checks required a non-empty string.
    	if(sData.trim().isEmpty())	// 공백만 있으면 읽지 않는다.
			return "";
    	String sMean = "";
    	
    	try{
    		String[] adata = new String[]{"full_width_character",
    										  "full_width_character_tts"};
    		Cursor c = mContext.getContentResolver().query(FULL_WIDTH_CHARACTER_TABLE_URI, 
    								  adata, 
    								  "full_width_character=?", 
    								  new String[]{sData}, 
    								  null);
    		if(c != null){
    			// The getCount check keeps moveToFirst from running on an empty result, so a
    			// missing row leaves "".
    			if(c.getCount() > 0){
    				c.moveToFirst();
   					sMean = c.getString(1);	// 1은 tts이다.
    			}

    			c.close();
    		}
    		
    	}catch (Exception e) {
    		e.printStackTrace();
    	}
    	
    	return sMean;
    
    }
    
    /**
     * Inserts punctuation code tbBuho at the cursor after removing the iDelCnt characters before
     * the cursor, then updates the edit's insert and delete counters and re-wraps the text.
     * Returns false only when the multi-dot rewrite replaces the insert; otherwise returns true.
     * KOREA_WIDE_CHAR expands to a three-byte sequence chosen from the current punctuation sound.
     */
    boolean internalInsertPunctuation(int tbBuho, int iDelCnt)
    {
    	// Any pending undefined-character mode ends once punctuation is inserted.
    	setUndefineMode(UNDEFINE_TYPE.NONE);
    	// The counters start from zero, so after the call they describe only this edit.
    	mEditText.initDeleteInsertCount();
    	
    	// A cursor directly after a start pair (KR_UNDEF, KR_UNDEF_START) is moved back two
    	// places, so the insert lands before the pair instead of between the pair and its content.
    	// The > 1 test keeps both indexes valid.
    	if(sSystemLanguage.equals("ko")){
		    if (mEditText.getCursorPosX() > 1 &&
		    	mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX() - 1) == KR_UNDEF_START &&
		    	mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX() - 2) == KR_UNDEF) {	// 미정의 문자 시작 표시 앞으로 커서를 옮긴다.
		        mEditText.setCursorPosX(mEditText.getCursorPosX() - 2);
		    }
    	}
    	
    	int nMultipleCount = 0;			// 다중점수 . 이하에서 쓰여진다.
    	int nMultipleStart = 0;
	    // For 0x8B, isMultiDot reports the length of the dot run at the cursor, and
	    // getMultiDotStart reports where that run begins.
	    if (tbBuho == 0x8B)				// 콧키우는 점은 특별처리 시킨다.
	    {
	    	int nLength = mEditText.getBrlDataOriginal().length();

	    	//콧점이 붙어있을 경우 연속된 콧점 카운트가 3이상일 경우 변환.
		    int temp_num = 0;
		    int temp_num2 = 0;
		    
		    temp_num = HimsEditSoundFunc.getInstance(mContext).isMultiDot(mEditText.getCursorPosX(), mEditText.getBrlDataOriginal());
		    temp_num2 = HimsEditSoundFunc.getInstance(mContext).getMultiDotStart();
		    
		    // Example: a run of 3 starting at index 10 deletes 10..13 and adds 3 to the delete
		    // count. It then writes four 0x8D bytes from index 10, leaving the cursor at 14 and
		    // the insert count at 4. The method returns false, and the 0x8B itself is never
		    // inserted.
		    if(temp_num >= 2){	// 연속된 점을 지우고 다시 입력한다.
		    	nMultipleCount = temp_num;
		    	nMultipleStart = temp_num2;
		    	
		    	mEditText.setBrlData(mEditText.getBrlDataOriginal().delete(nMultipleStart, nMultipleStart + nMultipleCount));
		    	mEditText.setDeleteCount(mEditText.getDeleteCount() + nMultipleCount);
		    	
		    	//8D를 nMultipleCount+1개 만큼 입력, 입력이 끝나면 0으로 종료.
		    	int piInputIn[] = new int[nMultipleCount + 2];
		    	// i ends at nMultipleCount + 1, so the zero written next terminates the insert
		    	// loop below.
		    	int i;
		    	for (i = 0; i < nMultipleCount+1; i++) {
		    		piInputIn[i] = 0x8D;
				}
		    	piInputIn[i] = 0;
		    	mEditText.setCursorPosX(nMultipleStart);
		        // Each byte advances the cursor, so the next byte goes after it rather than in
		        // front of it.
		        for (i = 0; 0 != piInputIn[i]; i++) {	// Cursor pox 값을 계속 변경해가며 데이터를 만들기 위해..
		    		if (0 != piInputIn[i]) {
		    			mEditText.insertBufferData( (char) ( piInputIn[i] & 0xFF));			
						mEditText.setCursorPosX( mEditText.getCursorPosX() + 1);
						mEditText.setInsertCount( mEditText.getInsertCount() + 1);
						}
		        	}
		        // Re-wraps once, after the whole run has been rewritten.
		        mEditText.onWordWrap();
		        return false;
		    }
		    else{ // 다시 다중점자인지 확인하는 방법.
		    	/* 연속된 점의 처음으로 간다. */
		    	int nIndex = mEditText.getCursorPosX();		// 현재 내 커서위치.
		    	// On this path nMultipleCount stays 0. The scan walks back to the first 0x8D
		    	// touching the cursor and then counts forward; nLength is the buffer length
		    	// measured before any deletion.
		    	int nCountDot = 0;
		    	while( nIndex - 1 >= 0 && mEditText.getBrlDataOriginal().charAt(nIndex - 1) == 0x8D)
		    		nIndex--;
		    	
		    	// 연속된 점의 개수를 센다.
		    	while( nIndex >= 0 && 
		    		   nIndex  < nLength	)
		    	{
		    		if(mEditText.getBrlDataOriginal().charAt(nIndex++) != 0x8D)
		    			break;
		    		nCountDot++;
		    	}
		    } 
		}

    	// Overwrite mode is saved here because deletion and multi-byte inserts switch it off; it
    	// is restored before returning.
    	boolean bSaveModifyMode = mEditText.getInputModiftyMode();
    	// The caller must keep iDelCnt no larger than the cursor position. Example: cursor 8 with
    	// iDelCnt 2 deletes indexes 6..7 and moves the cursor to 6.
    	if (iDelCnt > 0)
    	{
    	    mEditText.setBrlData(mEditText.getBrlDataOriginal().delete(mEditText.getCursorPosX() - iDelCnt, mEditText.getCursorPosX()));
    		mEditText.setCursorPosX(mEditText.getCursorPosX() - iDelCnt);
    		mEditText.setDeleteCount(mEditText.getDeleteCount() + iDelCnt);
    		mEditText.setActivityOverWriteMode(false);
    	}
    	
    	// The marker byte is followed by two bytes selected by comparing the punctuation sound
    	// with resource strings. If no string matches, bytes 1 and 2 stay zero and only the marker
    	// is written.
    	if (tbBuho == HanEditTextLangKorea.KOREA_WIDE_CHAR)
    	{
    		int piInData[] = new int[10];
    		piInData[0] = HanEditTextLangKorea.KOREA_WIDE_CHAR;
    		if( HimsEditSoundFunc.getInstance(mContext).getPunctuationSound().equals(mContext.getString(R.string.COMMON_MSG_EXTBUHO_KOR_MIDDLE_POINT)))	{	//VK_MIDDLE_POINT
    			piInData[1] = 0xA1;
    			piInData[2] = 0xA4;
    		}
    		else if( HimsEditSoundFunc.getInstance(mContext).getPunctuationSound().equals(mContext.getString(R.string.COMMON_MSG_EXTBUHO_KOR_RIGHT_ARROW))	){	//VK_RIGHT_ARROW
    			piInData[1] = 0xA1;
    			piInData[2] = 0xE6;
    		}
    		else if( HimsEditSoundFunc.getInstance(mContext).getPunctuationSound().equals(mContext.getString(R.string.COMMON_MSG_EXTBUHO_KOR_LEFT_ARROW))	){	//VK_LEFT_ARROW
    			piInData[1] = 0xA1;
    			piInData[2] = 0xE7;
    		}
    		else if( HimsEditSoundFunc.getInstance(mContext).getPunctuationSound().equals(mContext.getString(R.string.COMMON_MSG_EXTBUHO_KOR_QUOTATION_S_LEFT))	){//VK_QUOTATION_S_LEFT
    			piInData[1] = 0xA1;
    			piInData[2] = 0xAE;
    		}
    		else if( HimsEditSoundFunc.getInstance(mContext).getPunctuationSound().equals(mContext.getString(R.string.COMMON_MSG_EXTBUHO_KOR_QUOTATION_S_RIGHT))){	//VK_QUOTATION_S_RIGHT
    			piInData[1] = 0xA1;
    			piInData[2] = 0xAF;
    		}
    		else if( HimsEditSoundFunc.getInstance(mContext).getPunctuationSound().equals(mContext.getString(R.string.COMMON_MSG_EXTBUHO_DOUBLE_LT))	){	//VK_LT
    			piInData[1] = 0xA1;
    			piInData[2] = 0xB6;
    		}
    		else if( HimsEditSoundFunc.getInstance(mContext).getPunctuationSound().equals(mContext.getString(R.string.COMMON_MSG_EXTBUHO_DOUBLE_GT))	){	//VK_GT
    			piInData[1] = 0xA1;
    			piInData[2] = 0xB7;
    		}
    		else if( HimsEditSoundFunc.getInstance(mContext).getPunctuationSound().equals(mContext.getString(R.string.COMMON_MSG_EXTBUHO_KOR_QUOTATION_L_LEFT))	){	//VK_QUOTATION_L_LEFT
    			piInData[1] = 0xA1;
    			piInData[2] = 0xB0;
    		}
    		else if( HimsEditSoundFunc.getInstance(mContext).getPunctuationSound().equals(mContext.getString(R.string.COMMON_MSG_EXTBUHO_KOR_QUOTATION_L_RIGHT)) ){	//VK_QUOTATION_L_RIGHT
    			piInData[1] = 0xA1;
    			piInData[2] = 0xB1;
    		}
    		else if( HimsEditSoundFunc.getInstance(mContext).getPunctuationSound().equals(mContext.getString(R.string.COMMON_MSG_EXTBUHO_KOR_MINUS)) ){//VK_KOREA_MINUS
    			piInData[1] = 0xA3;
    			piInData[2] = 0xAD;
    		}
    		else if( HimsEditSoundFunc.getInstance(mContext).getPunctuationSound().equals(mContext.getString(R.string.COMMON_MSG_EXTBUHO_KOR_CENT)) ){//VK_KOREA_CENT
    			piInData[1] = 0xA1;
    			piInData[2] = 0xCB;
    		}
    		else if( HimsEditSoundFunc.getInstance(mContext).getPunctuationSound().equals(mContext.getString(R.string.COMMON_MSG_EXTBUHO_KOR_POUND)) ){//VK_KOREA_POUND
    			piInData[1] = 0xA1;
    			piInData[2] = 0xCC;
    		}
    		else if( HimsEditSoundFunc.getInstance(mContext).getPunctuationSound().equals(mContext.getString(R.string.COMMON_MSG_EXTBUHO_KOR_YEN)) ){//VK_KOREA_YEN
    			piInData[1] = 0xA1;
    			piInData[2] = 0xCD;
    		}
    		else if( HimsEditSoundFunc.getInstance(mContext).getPunctuationSound().equals(mContext.getString(R.string.COMMON_MSG_EXTBUHO_KOR_EURO)) ){//VK_KOREA_EURO
    			piInData[1] = 0xA2;
    			piInData[2] = 0xE6;
    		}
    		else if( HimsEditSoundFunc.getInstance(mContext).getPunctuationSound().equals(mContext.getString(R.string.COMMON_MSG_EXTBUHO_KOR_MONEY)) ){//VK_KOREA_MONEY
    			piInData[1] = 0xA3;
    			piInData[2] = 0xDC;
    		}
    		else if( HimsEditSoundFunc.getInstance(mContext).getPunctuationSound().equals(mContext.getString(R.string.COMMON_MSG_EXTBUHO_DOUBLE_DOT)) ){//VK_KOREA_COLON
    			piInData[1] = 0xA2;
    			piInData[2] = 0xB0;
    		}
    			
    		piInData[3] = 0;
    		// Zero entries are skipped. Overwrite is switched off before every byte after the
    		// first, so only the first byte can use the saved mode.
    		for(int i = 0; i < 4; i++)
    		{
    			if (0 != piInData[i])
    			{
    				if (i > 0){
    					mEditText.setActivityOverWriteMode(false);
    				}
    				// Masked to the low byte, so each entry fits one buffer character.
    				mEditText.insertBufferData((char)(piInData[i] & 0xFF));
    				mEditText.setCursorPosX(mEditText.getCursorPosX() + 1);
    				mEditText.setInsertCount(mEditText.getInsertCount() + 1);	
    			}
    		}
    		mEditText.onWordWrap();	
    	} 
    	else
    	{

    		int piInData1[] = new int[4];
    		
    		piInData1[0] = tbBuho;
    		// 0x81 follows tbBuho only when nMultipleCount exceeds 2; otherwise tbBuho is inserted
    		// alone.
    		piInData1[1] = (nMultipleCount > 2 ? 0x81 : 0x00);
    		piInData1[2] = 0;
    		for(int i = 0; i < 4; i++) {
    			if (piInData1[i] != 0)
    			{
    				if (i > 0) mEditText.setActivityOverWriteMode(false);
    				mEditText.insertBufferData((char) piInData1[i]);
    				mEditText.setCursorPosX(mEditText.getCursorPosX() + 1);
    				mEditText.setInsertCount(mEditText.getInsertCount() + 1);
    			}
    		}
    		mEditText.onWordWrap();	
    	}
    	// Restores the mode captured before any deletion or insertion.
    	mEditText.setActivityOverWriteMode(bSaveModifyMode);
    	return true;
    	
    }
    
    /**
     * Asks isExtPunctuation whether keyCode completes an extended punctuation. Result 1 inserts
     * the punctuation with no deletion; any other non-zero result first deletes getDeleteCount
     * characters and then resets the helper's values. Returns true only when the key was consumed.
     * Key 512 without a match clears the pending state.
     */
    public boolean koreaPunctuationKeyProcess(int keyCode, boolean readChar)
    {
        if (sSystemLanguage.equals("ko") ||  sSystemLanguage.equals("en")) {
        	// During CAP_NEXT or CAP_START capitalisation, key 66560 is refused here so that it
        	// keeps its capitalisation meaning.
        	if(mEditText.getEditTextInput().getCapMode() == HanEditTextInput.CAPITAL_TYPE.CAP_NEXT ||
        		mEditText.getEditTextInput().getCapMode() == HanEditTextInput.CAPITAL_TYPE.CAP_START)
        		if(keyCode == 66560) return false;
        		
        	// Control type 5 handles punctuation only when getFileManager is true.
        	if(mEditText.GetControlType() == 5)
        		if(!mEditText.getFileManager()) return false;	
        	
        	// 점자 모드가 아니거나 한글 HBL 점자 모드일 때만 확장 기호를 처리한다.
        	if( !((mEditText.getLanguage() == HanEditText.MODE_LANGUAGE.LANGUAGE_KOREA ||
				mEditText.getDisplayGradeofBrl() != 2) &&
				!mEditText.isBrailleMode() ||
				mEditText.getLanguage() == HanEditText.MODE_LANGUAGE.LANGUAGE_KOREA &&
				mEditText.getHBLBrailleMode()) ){
        		return false;
            }
        	
        	boolean result = false;
        	int nResult = HimsEditSoundFunc.getInstance(mContext).isExtPunctuation(mContext, keyCode, mEditText.getLanguage(), mEditText.getEditTextOption().getKoreaBrailleMode());
            if (nResult != 0) {
            	// In read-only mode the key is refused before anything is cleared, so the helper's
            	// pending values remain set.
            	if(mEditText.getReadOnlyMode())
            		return false;
            	
            	mEditText.getEditTextInput().textInputPrevious();
            	
            	mEditText.clearCheck();
            	
                if (nResult == 1) {
                    internalInsertPunctuation(HimsEditSoundFunc.getInstance(mContext).getPunctuation(), 0);
                }
                else {
                    internalInsertPunctuation(HimsEditSoundFunc.getInstance(mContext).getPunctuation(), HimsEditSoundFunc.getInstance(mContext).getDeleteCount());
                    HimsEditSoundFunc.getInstance(mContext).initValues();
                }
                
                // With keyboard echo off, an empty string is sent instead of the punctuation name.
                if(readChar){
	                if (mEditText.getEditTextOption().getKeyboardVoice() == HanSettings.GlobalOptions.KEYBOARD_ECHO_OFF)
	                	mEditText.getEditTextOutput().onOutputTTSChar("");
	                else
	                	mEditText.getEditTextOutput().onOutputTTSChar(HimsEditSoundFunc.getInstance(mContext).getPunctuationSound());
                }
                // The sound is reset only after it has been spoken, so it must be read before this
                // call.
                HimsEditSoundFunc.getInstance(mContext).initValuesSound();
                result = true;
            } else if (keyCode == 512) {
                HimsEditSoundFunc.getInstance(mContext).initValues();
                HimsEditSoundFunc.getInstance(mContext).initValuesSound();
            }
            return result;
        }
        else if (sSystemLanguage.equals("en")) {
        	int nResult = HimsEditSoundFunc.getInstance(mContext).isExtPunctuation(mContext, keyCode, mEditText.getLanguage(), mEditText.getEditTextOption().getKoreaBrailleMode());
            if (nResult != 0) {
            	mEditText.getEditTextInput().textInputPrevious();
                if (nResult != 1) {
                    internalInsertPunctuation(HimsEditSoundFunc.getInstance(mContext).getPunctuation(), HimsEditSoundFunc.getInstance(mContext).getDeleteCount());
                    HimsEditSoundFunc.getInstance(mContext).initValues();
                }
                if(readChar){
	                if (mEditText.getEditTextOption().getKeyboardVoice() == HanSettings.GlobalOptions.KEYBOARD_ECHO_OFF)
	                	mEditText.getEditTextOutput().onOutputTTSChar("");
	                else
	                	mEditText.getEditTextOutput().onOutputTTSChar(HimsEditSoundFunc.getInstance(mContext).getPunctuationSound());
                }
                HimsEditSoundFunc.getInstance(mContext).initValuesSound();
            } else if (keyCode == 512) {
                HimsEditSoundFunc.getInstance(mContext).initValues();
                HimsEditSoundFunc.getInstance(mContext).initValuesSound();
            }
        }
        return false;
    }
	
    /*
	 * 한글/영문 입력 전환 키를 처리한다.
	 */
	public int onBrailleKeyPrevious(int keyCode)
	{
		// Returns 1 when the key was consumed, either as punctuation or as a successful language
		// switch; 2 when a switch key is refused; 3 for any other key. In grade 2, the punctuation
		// check is skipped entirely.
		if(mEditText.getGrade() == 2 || 
		   !koreaPunctuationKeyProcess(keyCode, true) )
		{
			/* KorKey */
			if(keyCode == 139264)
			{
				if(mbEnglishOnlyMode) return 2;
				
				// Control type 6 always refuses the switch, and type 5 refuses it unless
				// getFileManager is true.
				if(mEditText.GetControlType() != 6){
					if(mEditText.GetControlType() == 5 && !mEditText.getFileManager()) return 2;
					mEditText.setLanguage(HanEditText.MODE_LANGUAGE.LANGUAGE_KOREA);
					// Beep 5 announces Korean and beep 6 announces English, each followed by the
					// spoken language name.
					if(HanOption.getAudioAlertBeep(mContext)) HanBeep.playBeep(mContext, 5);
					mEditText.getEditTextOutput().displayAndPlayTTS(mContext.getString(R.string.COMMON_MSG_KOREA), true);
					mEditText.getEditTextOutput().onOutputTTSChar("");
				}else{
					return 2;
				}
			}
			/* EngKey */
			else if(keyCode == 8704)
			{
				if(mbEnglishOnlyMode) return 2;
				
				if(mEditText.GetControlType() != 6){
					if(mEditText.GetControlType() == 5 && !mEditText.getFileManager()) return 2;
					mEditText.setLanguage(HanEditText.MODE_LANGUAGE.LANGUAGE_ENGLISH);
					if(HanOption.getAudioAlertBeep(mContext)) HanBeep.playBeep(mContext, 6);
					mEditText.getEditTextOutput().displayAndPlayTTS(mContext.getString(R.string.COMMON_MSG_ENGLISH), true);
					mEditText.getEditTextOutput().onOutputTTSChar("");
				}else{
					return 2;
				}
			}else {
					return 3;
			}
		}
		
		return 1;
	}
	
	/**
	 * Key 123904 advances mUndefineMode and speaks the new state, but only in the Korean word
	 * processor with HBL mode or non-braille mode, returning 1; otherwise it returns 2. Japanese
	 * input mode is re-initialised for this key in either case. Other keys return 3.
	 */
	public int onBrailleKey(int keyCode)
	{
		if (keyCode == 123904)
		{
			int nResult = 2;
			if (mEditText.getEditTextWord().getWordProcessor() && sSystemLanguage.equals("ko"))
			{
				if(mEditText.getEditTextWord().getHBLBrailleMode() || 
					!mEditText.getEditTextWord().isBrailleMode() )
				{
					String msg = "";
					mEditText.getEditTextInput().setCapMode(HanEditTextInput.CAPITAL_TYPE.NONE);
					if(getUndefineMode() == UNDEFINE_TYPE.NONE){
						setUndefineMode(UNDEFINE_TYPE.UNDIFINE_NEXT);
						msg = "미정의 문자";
					}else if(getUndefineMode() == UNDEFINE_TYPE.UNDIFINE_NEXT){
						setUndefineMode(UNDEFINE_TYPE.UNDIFINE_START);
						msg = "미정의 문자 시작";
					}else if(getUndefineMode() == UNDEFINE_TYPE.UNDIFINE_START){
						setUndefineMode(UNDEFINE_TYPE.NONE);
						msg = "미정의 문자 끝";
					}
					mEditText.getEditTextOutput().onOutputTTSChar(msg, false);
					nResult = 1;
				}
			}
			if(mEditText.getEditTextLangJapan().isJapanDefaultInputMode())
			{
				JpnImeProcess.getInstance().initJpnInputMode();
			}
			return nResult;
		}
		return 3;
	}
	
	/**
	 * In grade 2, or for a braille-only file in the word processor, the symbol name of ch replaces
	 * sTTS unless that name is empty.
	 */
	public String getTTSChar(String sTTS, char ch){
		String sMesage;
		if(mEditText.getGrade() == 2 ||
			(mEditText.getEditTextWord().getWordProcessor() &&
			 mEditText.getEditTextWord().isOnlyBrlFileMode())){	// 2급 점자이거나 점자 전용 파일이면 기호 이름으로 읽는다.
			sMesage = HimsCommonFunc.getSymbolToString(mContext, ch);
			return sMesage.isEmpty() ? sTTS : sMesage;
		}
		return sTTS;
	}
    
	/**
	 * Reads the character at the cursor. A wide char translates three cells, KOREA_HAN_JAMO
	 * followed by an initial or final consonant translates two cells, and KR_UNDEF speaks the
	 * undefined string; anything else gives "". The cursor must be inside sBuffer.
	 */
	public String getCurrentChar(String sBuffer){
		char ch = sBuffer.charAt(mEditText.getCursorPosX());
		if (ch == KOREA_WIDE_CHAR) {			// 와이드한글, 전각기호
            return mEditText.getEditTextTranslate().brlToStr(mEditText.getBrlDataOriginal().substring(mEditText.getCursorPosX(), mEditText.getCursorPosX() + 3));
        } 
		else if( mEditText.getCursorPosX() + 1 < sBuffer.length() && 
                 ch == KOREA_HAN_JAMO &&
                 ( HimsEditSoundFunc.isChoSung( sBuffer.charAt( mEditText.getCursorPosX() + 1 ) ) ||
                   HimsEditSoundFunc.isJongSung( sBuffer.charAt( mEditText.getCursorPosX() + 1 ) ) ) )
		{
            return mEditText.getEditTextTranslate().brlToStr(mEditText.getBrlDataOriginal().substring(mEditText.getCursorPosX(), mEditText.getCursorPosX() + 2));
        } 
		else if (ch == KR_UNDEF)
        {
            // After the two-character pair KR_UNDEF plus marker, position +2 holds the first
            // character of the span's content.
            return HimsEditSoundFunc.getUndefineString(mContext, sBuffer.charAt(mEditText.getCursorPosX() + 2));
        }
		else
		{
			return "";
		}
	}

	/**
	 * A single character is tried as hanja meaning, then as full-width speech, and is otherwise
	 * kept unchanged. Longer strings are rebuilt character by character, with arrows, circled
	 * numbers and ^-delimited dot notation replaced by spoken forms.
	 */
	public String changeKoreaExternalChar(String sValue)
    {	
        if (sValue.length() == 1)
        {
          	String sNewValue = sValue;
          	sNewValue = mEditText.getEditTextLangKorea().getChinaMeanData(sValue);
            if (sNewValue.isEmpty()){
            	sNewValue = mEditText.getEditTextLangKorea().getFindFullWidthCharacterSpeak(sValue);
            }
            return (sNewValue.isEmpty() ? sValue : sNewValue);
        }
        else
        {
        	StringBuilder newData= new StringBuilder();
        	
            for(int nChar = 0; nChar < sValue.length(); nChar++) {
            	// Arrows become their names surrounded by spaces. A circled number in
            	// 0x2460..0x246E becomes " 동그라미 n "; for example, 0x2462 minus 0x245F gives 3.
            	if(sValue.charAt(nChar) == (char)0x2190)
                	newData.append(" " + mContext.getResources().getString(R.string.COMMON_MSG_EXTBUHO_KOR_LEFT_ARROW) + " ");	                	
                else	
                	if(sValue.charAt(nChar) == (char)0x2191)	                	
                    	newData.append(" " + "위쪽화살표" + " ");              
                else				
	                if(sValue.charAt(nChar) == (char)0x2192)
	                    newData.append(" " + mContext.getResources().getString(R.string.COMMON_MSG_EXTBUHO_KOR_RIGHT_ARROW) + " ");	                	
	                else
	                	if(sValue.charAt(nChar) == (char)0x2193)
		                	newData.append(" " + "아래쪽화살표" + " ");	                    	
		                else 
		                	if((sValue.charAt(nChar) >= 0x2460) && (sValue.charAt(nChar) <= 0x246E))          
			                	newData.append(" " + "동그라미" + " " + String.format("%d", sValue.charAt(nChar)-0x245F) + " ");	                    	
			                else
			                	if(sValue.charAt(nChar) == '^'){
			                		// In the word processor with HBL mode or non-braille mode, '^'
			                		// opens a dot notation. Digits 1 to 6 and ',' are copied, each
			                		// followed by a space; '0' becomes a space; a closing '^' ends
			                		// the notation. Example: "^12^" becomes "1 2 ".
			                		if(mEditText.getEditTextWord().isWordProcessorMode() &&
									   ( mEditText.getHBLBrailleMode() || 
										 !mEditText.isBrailleMode() ))
			                		{
				                		int iStar = nChar;
				                		
				                        boolean bFindUndefind = true;
				                		StringBuilder sTemp = new StringBuilder();
				                		nChar++;	// eat '^'
				                		while(nChar < sValue.length()) {
				                			if ((sValue.charAt(nChar) >= '1'	&& sValue.charAt(nChar) <= '6') || (sValue.charAt(nChar) == ','))
				                			{
				                				sTemp.append(sValue.substring(nChar, nChar+1));
				                				sTemp.append(" ");
				                			}
				                			else if(sValue.charAt(nChar) == '0')
				                				sTemp.append(" ");
				                			else if(sValue.charAt(nChar) == '^')	// 닫는 '^'에서 끝난다.
				                				break;
				                			else {
				                				// Any other character marks the text as not being
				                				// dot notation, but scanning still continues to the
				                				// closing '^' or to the end.
				                				bFindUndefind = false;		// 이거 아니네. 그냥 바로 입력하자 기호.
				                			}
				                			nChar++;
				                		}
				                		
				                		// On success, nChar rests on the closing '^', which the
				                		// for loop's increment then skips. An unclosed "^12" at
				                		// the end is also accepted and becomes "1 2 ".
				                		if(bFindUndefind){
				                			newData.append(sTemp);
				                		}
				                		else{
				                			// Only the opening '^' is emitted, and nChar is reset
				                			// so that the loop resumes at the next character and
				                			// handles the content normally.
				                			newData.append(sValue.substring(iStar, iStar+1));
				                			nChar = iStar;		// nChar 는 현재 ^인데 초기화 시킨다.
				                		}
			                		}                
			                		else{		// 워드프로세서가 아니면 그냥 입력하자.
				                		newData.append(sValue.substring(nChar, nChar+1));
			                		}                   		
			                	}
			                	else	{
			                		newData.append(sValue.substring(nChar, nChar+1));
			                	}                   		                                  
            }
            
            return newData.toString();
        }
    }

    /**
     * Beep 7 plays when voice option 0 is set in the word processor and the cursor sits on
     * KR_UNDEF. The text is converted either way.
     */
    public String getOutputTTSChar(String sTTS) {
    	
    	// 미정의 문자 위에서는 알림음을 낸다.
    	if(mEditText.getEditTextOption().getVoiceOption() == 0 && mEditText.getWordprocessor() ){    		
    		if( (mEditText.getCursorPosX() < mEditText.getBrlDataOriginal().length()) &&
    			(mEditText.getBrlDataOriginal().length() > 0) &&
    			(mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX()) == KR_UNDEF ))
    		{
        		HanBeep.playBeep(mContext, 7);    
    		}    		
    	}
    	return changeKoreaExternalChar(sTTS);
    }

    /**
     * getOutputTTSChar runs first, so its beep happens even when the empty-line message is
     * returned. That message is returned when bTTS is false and sOutputTTS is all whitespace of
     * length 2 or more; for example, "  " qualifies but " " does not.
     */
    public String getCurrentTTS(String sTTS, boolean bTTS, String sOutputTTS) {    	
    	
    	String outputTTSChar = getOutputTTSChar(sTTS);

    	if (!bTTS && sOutputTTS.trim().length() == 0 && sOutputTTS.length() > 1)
    		return mContext.getString(R.string.COMMON_EDIT_NULL_LINE);
    	else
            return outputTTSChar;
    }

    /**
     * Every undefined-character predicate below is gated on this, so outside the Korean word
     * processor they all return false.
     */
    private boolean isKoreanWordProcessor(){
    	return ( sSystemLanguage.equals("ko") && mEditText.getWordprocessor() );
    }
    
    /**
     * Example: with a start pair at 4 and 5 and iNextPos 6, the result is 4, the KR_UNDEF
     * position, so the move skips back over the start marker.
     */
    public int moveUndefineCharacterMiddle(String sTempBrlData, int iNextPos)
    {
        if (isUndefineCharacterMiddle(sTempBrlData, iNextPos) )
            return iNextPos - 2;
        return iNextPos;
    }

    /**
     * True when the two characters just before iPos form the start pair.
     */
    public boolean isUndefineCharacterMiddle(String sTempBrlData, int iPos)
    {
        return (isKoreanWordProcessor() &&
                 iPos - 2 >= 0 && 
                 sTempBrlData.charAt(iPos - 2) == KR_UNDEF && 
                 sTempBrlData.charAt(iPos - 1) == KR_UNDEF_START );
    }

    /**
     * iPos must point at KR_UNDEF_END with KR_UNDEF just before it; the caller must keep iPos
     * below the string length.
     */
    public boolean isUndefineCharacterEnd(String sTempBrlData, int iPos)
    {
        return (isKoreanWordProcessor() && 
                 sTempBrlData.length() > 0 &&
                 iPos-1 >= 0 &&
                 sTempBrlData.charAt(iPos - 1) == KR_UNDEF && 
                 sTempBrlData.charAt(iPos) == KR_UNDEF_END );
    }

    /**
     * Same test as isUndefineCharacterEnd, but with the start marker at iPos; iPos must also be
     * below the length.
     */
    public boolean isUndefineCharacterStart(String sTempBrlData, int iPos)
    {
        return (isKoreanWordProcessor() && 
                 sTempBrlData.length() > 0 &&
                 iPos-1 >= 0 &&
                 sTempBrlData.charAt(iPos - 1) == KR_UNDEF && 
                 sTempBrlData.charAt(iPos) == KR_UNDEF_START );
    }

    /**
     * iPos points at the KR_UNDEF of an end pair, and both indexes are bounds-checked.
     */
    public boolean isUndefineCharacterEndStart(String sTempBrlData, int iPos)
    {
        return (isKoreanWordProcessor() && 
                 sTempBrlData.length() > 0 &&
                 iPos + 1 < sTempBrlData.length() &&
                 sTempBrlData.charAt(iPos) == KR_UNDEF &&
                 sTempBrlData.charAt(iPos+1) == KR_UNDEF_END );
    }

    /**
     * The start pair begins at iPos, and iPos + 4 must exist, leaving room for a five-character
     * span such as KR_UNDEF_SPACE.
     */
    public boolean isUndefineCharacterFirst(String brlData, int iPos)
    {
    	 return (isKoreanWordProcessor() && 
    			 brlData.length() > 0 &&
				 iPos + 4 < brlData.length() &&
                 brlData.charAt(iPos) == KR_UNDEF && 
                 brlData.charAt(iPos+1) == KR_UNDEF_START
         );
    }

    /**
     * The start pair is four back from iPos. For KR_UNDEF_SPACE at index 0, iPos 4 is the
     * KR_UNDEF_END position.
     */
    public boolean isUndefineCharacterPrevCharInEnd(String brlData, int iPos)
    {
        return (isKoreanWordProcessor() && 
                 ((brlData.length() - 4) >= 0) &&
				 4 < brlData.length() &&
                 ((iPos - 4) >= 0) &&
                 brlData.charAt(iPos - 4) == KR_UNDEF && 
                 brlData.charAt(iPos-3 ) == KR_UNDEF_START );
    }

    /**
     * The start pair is five back from iPos. For a five-character span at index 0, iPos 5 is the
     * position just past it.
     */
    public boolean isUndefineCharacterPrevChar(String brlData, int iPos)
    {
        return(isKoreanWordProcessor() &&
                ((brlData.length() - 5) >= 0) &&
				 5 < brlData.length() &&
                ((iPos - 5) >= 0) &&
                 brlData.charAt(iPos - 5) == KR_UNDEF && 
                 brlData.charAt(iPos-4 ) == KR_UNDEF_START
        		 );
    }

    /**
     * The start pair begins five after iPos, and iPos + 10 must lie inside the string.
     */
    public boolean isUndefineCharacterNextChar(String brlData, int iPos)
    {
        return(isKoreanWordProcessor()  &&
        		(iPos + 10) < brlData.length() &&
                 brlData.charAt(iPos + 5) == KR_UNDEF && 
                 brlData.charAt(iPos+6 ) == KR_UNDEF_START
        		 );
    }
	
	/**
	 * Applies only in Korean system language to braille-only files. Spaces are kept, characters
	 * below 0x20 go through the control-value table, and all others go through the key table.
	 * Otherwise the input is returned unchanged.
	 */
	public String changeBrailleFileData(String sBrlData){
		if(sSystemLanguage.equals("ko") && mEditText.getEditTextWord().isOnlyBrlFileMode()) {	// 점자 전용 파일
			StringBuilder result= new StringBuilder();
		
			for(int i = 0; i < sBrlData.length(); i++) {
				if (sBrlData.charAt(i) == 0x20)
					result.append(sBrlData.charAt(i));				
				else if(sBrlData.charAt(i) < 0x20)
					result.append((char) (mEditText.getEditTextOutput().getDisplayBrailleDotTable().getControlIntValue(HanKeyTable.getControlValue(sBrlData.charAt(i)))));
                else
                	result.append((char) (mEditText.getEditTextOutput().getDisplayBrailleDotTable().getIntValue(HanKeyTable.getIntKey(mContext, sBrlData.charAt(i)))));
			}                    	                                	           	
			sBrlData = result.toString();   			
		}		
		return sBrlData;
	}
	
    /**
     * Declaration order matches the cycle that onBrailleKey steps through.
     */
    public enum UNDEFINE_TYPE
    {
        NONE, UNDIFINE_NEXT, UNDIFINE_START
    };
}
