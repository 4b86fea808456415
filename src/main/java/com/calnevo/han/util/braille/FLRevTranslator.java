/*
 * Turns a sequence of braille cells, given as ASCII-style chars, into plain text for braille codes
 * 5, 9 and 20. brlToStr sets the code, resets state through initVariable and runs
 * makeTextFromBrailleByGrade1. That method walks the input with the shared cursor iIdx and tries a
 * fixed chain of tests on each cell: capital runs, single capitals, numbers, letter signs,
 * symbols, extended symbols, then, for code 9, two special pairs, then a plain copy. Each test
 * sets iIdx to its start, may move it to the last cell it consumes, and records what it found in
 * fields such as meCharType or miRevSymbolIdx, which the matching getCharFrom method reads and
 * resets. The mode flags mbSCapSign and mbNumSign carry capital and number state from one cell to
 * the next.
 */
package com.calnevo.han.util.braille;

import java.util.Arrays;

public class FLRevTranslator extends FlRevTable {
	
	/**
	 * Kind of capital found by the last successful capital test; getCharFromUpperBraille writes
	 * nothing while it is UNKNOWN_CHAR, and the main loop resets it before each cell.
	 */
	public enum CHARACTER_TYPE {
		UNKNOWN_CHAR,
		ENGLISH_UPPER_CHAR,
		COUNTRY_UPPER_CHAR
	}
	
	/**
	 * Selects the rule set; only 5, 9 and 20 have branches here. It is set by brlToStr, not by the
	 * constructor.
	 */
	private int miBrailleCode;
	private CHARACTER_TYPE meCharType;
	/**
	 * True while inside a run started by a double capital sign: each following lowercase or
	 * country letter cell is output in upper case until a terminator cell or a non-letter ends the
	 * run.
	 */
	private boolean mbSCapSign;
	/**
	 * True after a number sign; while set, digit cells (a to j for codes 5 and 20, ASCII digits
	 * for 9) and '.' or ',' are read as number characters. Every non-number branch of the main
	 * loop clears it.
	 */
	private boolean mbNumSign;
	/**
	 * Row of symbolChars chosen by isSymbolBraille, or -1 when none; getCharFromSymbolBraille
	 * reads it and resets it.
	 */
	private int miRevSymbolIdx;
	/**
	 * Row of revExtSymbols chosen by isExtSymbolBraille, or -1; getCharFromExtSymbolBraille reads
	 * it and resets it.
	 */
	private int miRevExtSymbolIdx;
	/**
	 * Row of revUpperChars recorded by isCountryLowerBraille when called with bUpdate; reset to -1
	 * before each cell and after use.
	 */
	private int miCountryLowerIdx;

	/**
	 * Read cursor shared by all tests. A test that accepts a sequence leaves it on the last cell
	 * consumed, so the for loop's increment moves to the next unread cell. Some tests move it and
	 * still return false, and the caller passes that moved value into the next test.
	 */
	private int iIdx = 0;
	
	/**
	 * The sign cells are set by initVariable for each code; for codes other than 5, 9 and 20 they
	 * keep their earlier values.
	 */
	private char numberSign;
	private char capitalSign;
	private char[] sCapitalSign;
	private char letterSign;	
	
	/**
	 * The code passed here goes only to the superclass; miBrailleCode stays 0 until brlToStr
	 * assigns it, so brlToStr is the entry point.
	 */
	public FLRevTranslator(int iBrailleCode) {
		super(iBrailleCode);
	}
	
	private void initVariable()
	{
		// Code 5 uses initITTable and every other code uses initSeTable, so codes 9 and 20 share
		// one table set.
		if(miBrailleCode == 5) initITTable(); else initSeTable();
		// Clears per-conversion state so a call does not inherit modes or indices from the
		// previous input.
		meCharType = CHARACTER_TYPE.UNKNOWN_CHAR;
		mbSCapSign = false;
		mbNumSign = false;
		miCountryLowerIdx = -1;
		miRevSymbolIdx = -1;
		miRevExtSymbolIdx = -1;

		if(miBrailleCode == 20)
		{
			// Codes 20 and 9 differ only in the double capital sign: 20 uses two capital signs, 9
			// a capital sign followed by 0x24.
			numberSign = 0x23;
			capitalSign = 0x5f;
			sCapitalSign = new char[]{0x5f,0x5f};
			letterSign = 0xe9;
		}else if(miBrailleCode == 9)
		{
			numberSign = 0x23;
			capitalSign = 0x5f;
			sCapitalSign = new char[]{0x5f,0x24};
			letterSign = 0xe9;
		}else if(miBrailleCode == 5)
		{
			// Code 5 swaps roles: 0x24 is its single capital sign and 0x5f its letter sign, while
			// its double capital sign still starts with 0x5f.
			numberSign = 0x23;
			capitalSign = 0x24;
			sCapitalSign = new char[]{0x5f,0x24};
			letterSign = 0x5f;
		}		
	}



	/**
	 * Returns an empty string when nothing was produced, which is the case for empty input. The
	 * iBrailleCode argument, not the constructor's, drives every rule in this class.
	 */
	public String brlToStr(char[] pBrlData, int iBrailleCode)
	{
		char[] pRetData = null;
		miBrailleCode = iBrailleCode;
		initVariable();
		pRetData = makeTextFromBrailleByGrade1(pBrlData);
		if(pRetData==null)return "";
		return new String(pRetData);
	}
	
	/**
	 * Decides whether the cell at idx is output as a capital. With a run active, a lowercase or
	 * country letter cell stays capital, and a terminator cell ends the run. Without a run, a
	 * double capital sign must be followed by a letter before the run starts with the cursor on
	 * that letter. For codes 9 and 20 with input of four or more cells, at least two letters must
	 * follow.
	 */
	private boolean isSerialUpperBraille(char[] pData, int idx)	{
	        setIndex(idx);
	        char curCh;
	        if(mbSCapSign) {
	                //this ls bit is previous setting data. 
	                curCh = pData[iIdx];
	                boolean bNotPass = false;


	        // The cell that ends a run differs by code: 0x5f for 9, capitalSign for 20, 0x2d for
	        // 5.
	        if( miBrailleCode == 9)
	        {
		        if(curCh == 0x5f)
		        {
		        	bNotPass = true;
		        }
	        }else if(miBrailleCode == 20)
	        {
	        	 if(curCh == capitalSign)
			        {
			        	bNotPass = true;
			        }
	        }else if(miBrailleCode == 5)
	        {
	        	 if(curCh == 0x2d)
			        {
			        	bNotPass = true;
			        }
	        }

			  
	                if( bNotPass) {
	                        
	                        // (ls bit is capital sign) and next value is pair of capital sign? 
	                        mbSCapSign = false;
	                        // After a terminator the run is over. For code 9 a letter right after
	                        // it counts as one more capital. Codes 5 and 20 return false with the
	                        // cursor moved onto that letter, so the terminator is dropped and the
	                        // letter is decoded by the later tests.
	                        char  nextCh = getNextOffsetChar(pData, iIdx, 1);
	                        if(nextCh != 0)  {
	                        if(String.valueOf(nextCh).equals("-") && miBrailleCode == 5)
	                        {
	                        	// For code 5 only, skips a chain of 0x2d cells. If a letter
	                        	// follows the chain, the cursor moves one cell, onto the second
	                        	// 0x2d, and false is returned; if the data ends inside the chain,
	                        	// false is returned with the cursor unchanged.
	                        	for(int i=2; ; ++i) {
	                                char  tmpCh = getNextOffsetChar(pData, iIdx, i);
	                                if(tmpCh == 0)  {
	                                       
	                                        mbSCapSign = false;
	                                        return false;
	                                }
	                                if(!String.valueOf(tmpCh).equals("-"))
	                                {
	                                	if(isEnglishLower(tmpCh) || isCountryLowerBraille(pData, iIdx+i, false) > 0)
			                                {		              
			                                    iIdx += 1;
			                                    return false;
			                                }
	                                	else
		                                {
		                                	break;
		                                }
	                                }
	                        	}
			           }
	                        if(isEnglishLower(nextCh))  {
	                                iIdx += 1;
	                                if( miBrailleCode == 9)
	                                {
	                                	meCharType = CHARACTER_TYPE.ENGLISH_UPPER_CHAR;
	                                    return true;
	                                }else if( miBrailleCode == 5 || miBrailleCode == 20)
			                 {
			                         return false;
			                }

	                        }
	                        else {
	                                // bUpdate is true, so the country index is stored for
	                                // getCharFromUpperBraille when code 9 accepts this letter.
	                                int iRetLen = isCountryLowerBraille(pData, iIdx + 1, true);
	                                if(iRetLen > 0)  {
	                                        iIdx += iRetLen;
	                                        if( miBrailleCode == 9)
	                                        {
	                                        	meCharType = CHARACTER_TYPE.COUNTRY_UPPER_CHAR;
	                                            return true;
	                                        }else if( miBrailleCode == 5 || miBrailleCode == 20)
	                         {
	                                 return false;
	                        }
	                                }

	                        }
	                        }
	                }

	                //ls bit is string of capital sign  
	                if(isEnglishLower(curCh))  {
	                 meCharType = CHARACTER_TYPE.ENGLISH_UPPER_CHAR;
	                 return true;
	                }
	                else {

	                 // A country letter inside the run moves the cursor to its last cell, so a
	                 // two-cell letter is consumed whole.
	                 int iRetLen = isCountryLowerBraille(pData, iIdx, true);

	                 if(iRetLen > 0) {
	                        
	                         meCharType = CHARACTER_TYPE.COUNTRY_UPPER_CHAR;
	                         iIdx += iRetLen - 1;
	                         return true;
	                        }
	                        else {
	                         // Any other cell ends the run and is left for the later tests.
	                         mbSCapSign = false;
	                         return false;
	                 }
	                 }
	        }
	        else {    

	                char  chBackup = 0;
	                char[] pBytetemp = null;
	                int iCmp = -1;
	                char  nextCh;

	                // Uses the whole input length, not the cells left after the cursor; the iIdx +
	                // 2 checks below guard the reads.
	                int iLen = pData.length;
	                

	                // A three-cell input can hold only the two signs and one letter, so a single
	                // following letter is enough here.
	                if(iLen == 3) {                    
	                    
	                    chBackup = ( iIdx+2 >= pData.length) ? 0 : pData[iIdx+2];
	                    // Arrays.copyOfRange pads with zero chars when the pair runs past the end,
	                    // so a sign on the last cell never compares equal.
	                    pBytetemp = Arrays.copyOfRange(pData,iIdx,iIdx+2);
	                    

	                    if(miBrailleCode == 20 )
	                    {
	                    	char[] pByteTemp = new char[3];
	                    	pByteTemp[0] = capitalSign;
	                    	pByteTemp[1] = capitalSign;
	                    	pByteTemp[2] = 0;
	                    	// For code 20 the comparison uses two capitalSign cells, which equals
	                    	// that code's sCapitalSign.
	                    	if(Arrays.equals(Arrays.copyOf(pByteTemp, 2),pBytetemp) == true)
	                    	{	
	                    		iCmp=0;
	                    	}else
	                    	{
	                    		iCmp=-1;
	                    	}   
	                    	if(chBackup != 0) pData[iIdx+2] = chBackup;
	                    }
	                    else
	                    {
	                    	
	                    	if(Arrays.equals(sCapitalSign,pBytetemp) == true)
	                    	{
	                    		iCmp=0;
	                    	}else
	                    	{
	                    		iCmp=-1;
	                    	}
	                    	if(chBackup != 0) pData[iIdx+2] = chBackup;
	                    }

	                    // Example, code 20, input 0x5f 0x5f 'a': the pair matches and the third
	                    // cell is lowercase, so the cursor moves to 2, a run starts and 'a' is
	                    // output as 'A'.
	                    if(iCmp != 0 || iIdx + 2 >= iLen) return false;

	                    if(isEnglishLower(pData[iIdx+2]))  {
	                            iIdx += 2;
	                            meCharType = CHARACTER_TYPE.ENGLISH_UPPER_CHAR;
	                            mbSCapSign = true;
	                            return true;
	                    }
	                    if(isCountryLowerBraille(pData, iIdx+2, true) > 0)  {
	                            iIdx += 2;
	                            meCharType = CHARACTER_TYPE.COUNTRY_UPPER_CHAR;
	                            mbSCapSign = true;
	                            return true;
	                    }
	                    return false;
	                                
	                }
	                else if(iLen >= 4) {
	                     
	                     chBackup = ( iIdx+2 >= pData.length) ? 0 : pData[iIdx+2];
	                     pBytetemp = Arrays.copyOfRange(pData, iIdx,iIdx+2);
	                     if(miBrailleCode == 20 )
		                    {
		                    	char[] pByteTemp2 = new char[3];
		                    	pByteTemp2[0] = capitalSign;
		                    	pByteTemp2[1] = capitalSign;
		                    	pByteTemp2[2] = 0;

		                    	if(Arrays.equals(Arrays.copyOf(pByteTemp2, 2),pBytetemp) == true)
		                    	{	
		                    		iCmp=0;
		                    	}else
		                    	{
		                    		iCmp=-1;
		                    	}                    	
		                    	if(chBackup != 0) pData[iIdx+2] = chBackup;
		                    }
		                    else
		                    {
		                    	if(Arrays.equals(sCapitalSign,pBytetemp) == true)
		                    	{
		                    		iCmp=0;
		                    	}else
		                    	{
		                    		iCmp=-1;
		                    	}
		                    	
		                    	if(chBackup != 0) pData[iIdx+2] = chBackup;
		                    }
	                 
	         }
	         else return false;

	                // From here the pair has matched. The cursor moves onto the first letter
	                // before the letter checks, so a false return below leaves it there and the
	                // two sign cells produce no output.
	                if(iCmp != 0 || iIdx + 2 >= iLen) return false;

	                iIdx += 2;
	                curCh = pData[iIdx];

	                if(isEnglishLower(curCh))  {
	                		 // Code 5 starts the run on a single lowercase letter; codes 9 and 20
	                		 // also need a second letter right after it.
	                		 if(miBrailleCode == 5)
	                		 {
	                			 meCharType = CHARACTER_TYPE.ENGLISH_UPPER_CHAR;
		                         mbSCapSign = true;
		                         return true;
	                		 }
	                		 
	                         // Example, code 20, input 0x5f 0x5f 'a' 'b': the cursor moves to 2
	                         // and the next cell 'b' is lowercase, so the run starts; the next
	                         // loop pass finds 'b' inside the run, giving "AB".
	                         nextCh = getNextOffsetChar(pData, iIdx, 1);
	                        if(nextCh == 0)  return false;
	                        if(isEnglishLower(nextCh)) {
	                        	meCharType = CHARACTER_TYPE.ENGLISH_UPPER_CHAR;
	                                mbSCapSign = true;
	                                return true;
	                        }
	                        else {
	                                // A country letter after the first English letter also counts
	                                // as the second letter.
	                                int iRetLen = isCountryLowerBraille(pData, iIdx + 1, false);
	                                if(iRetLen > 0)  {
	                                	meCharType = CHARACTER_TYPE.ENGLISH_UPPER_CHAR;
	                                        mbSCapSign = true;

	                                        return true;
	                                }
	                        }
	                }
	                else {
	                        // The current cell must itself be a country letter; its index is
	                        // stored for getCharFromUpperBraille.
	                        int iRetLen = isCountryLowerBraille(pData, iIdx, true);
	                        if(iRetLen <= 0) return false;
	                      
	                        if( miBrailleCode == 5 )
	                        {
	                        	meCharType = CHARACTER_TYPE.COUNTRY_UPPER_CHAR;
                            	mbSCapSign = true;
                            	return true;
	                        }
	                      //continuous capital
	                        if(iIdx+iRetLen < pData.length && isCountryLowerBraille(pData, iIdx+iRetLen, false) > 0) {

	                                // The following country letter was checked with bUpdate false,
	                                // so the stored index still belongs to the current letter; the
	                                // cursor moves to the current letter's last cell.
	                                meCharType = CHARACTER_TYPE.COUNTRY_UPPER_CHAR;
	                                mbSCapSign = true;
	                                iIdx += iRetLen - 1;

	                                return true;
	                        }

	                        // Reads the cell just after the country letter, iRetLen cells ahead,
	                        // and accepts a lowercase letter there as the second letter.
	                        nextCh = getNextOffsetChar(pData, iIdx, iRetLen);

	                        if(nextCh == 0)  return false;

	                        if(isEnglishLower(nextCh))  {

	                                
	                                meCharType = CHARACTER_TYPE.COUNTRY_UPPER_CHAR;
	                                mbSCapSign = true;
	                                iIdx += iRetLen - 1;

	                                return true;
	                        }
	                }
	                return false;
	        }
	}

	/**
	 * Handles a single capital: capitalSign followed by a lowercase or country letter. The cursor
	 * ends on the letter's last cell, so pData[iIdx] is the letter when the caller converts it.
	 * Example, code 20, input 0x5f 'a': the run test fails because the input is shorter than three
	 * cells, this test moves the cursor to 1, and 'a' becomes 'A'.
	 */
	private boolean isUpperBraille(char[] pData, int idx)
	{
		setIndex(idx);
        char curCh = pData[iIdx];
        if(curCh != capitalSign) return false;
        char  nextCh = getNextOffsetChar(pData, iIdx, 1);
        if(nextCh == 0)  return false;
        if(isEnglishLower(nextCh))
        {	
        	meCharType = CHARACTER_TYPE.ENGLISH_UPPER_CHAR;
        	iIdx += 1;
            return true;
        }
        else
        {
            int  iBrlLen = isCountryLowerBraille(pData, iIdx + 1, true);

            if(iBrlLen > 0) 
            {
            	meCharType = CHARACTER_TYPE.COUNTRY_UPPER_CHAR;
            	iIdx += iBrlLen;
                return true;
            }
        }
        return false;
	}
	
	/**
	 * In number mode the current cell itself is accepted without moving the cursor. Otherwise a
	 * numberSign must be followed by a digit cell; the cursor then moves onto that digit and
	 * number mode starts. In number mode, a cell that is neither returns false at the sign check
	 * without clearing the flag; the main loop's other branches clear it.
	 */
	private boolean isNumberBraille(char[] pData, int idx)
	{
		setIndex(idx);
		char  nextCh;
		char curCh = pData[iIdx];
		if(mbNumSign)
		{
			if( miBrailleCode == 5 ||  miBrailleCode == 20)
			{	
				if(isBrailleNumber(curCh)) return true;
				else if(curCh == '.' || curCh == ',') return true;
			}else if( miBrailleCode == 9  )
			{
				if(Character.isDigit(curCh)) return true;
				else if(curCh == '.' || curCh == ',') return true;
			}
		}
		if(curCh != numberSign) return false;

		nextCh = getNextOffsetChar(pData, iIdx, 1);
		if(nextCh == 0)  return false;

		// Example, code 20, input '#' 'a' 'b': the sign is followed by 'a', so the cursor moves to
		// 1 and 'a' gives '1'. On the next pass number mode accepts 'b', giving '2', so the output
		// is "12".
		if((miBrailleCode == 5 || miBrailleCode == 20) && isBrailleNumber(nextCh))
		{
			iIdx += 1;
			mbNumSign = true;

			return true;
		}
		else
		{
			 if(miBrailleCode== 9)
		    	{
		    		if(Character.isDigit(nextCh))
		    		{
		    			iIdx += 1;
						mbNumSign = true;
						return true;
		    		}
		    	}
			mbNumSign = false;
			return false;
		}
	}
	/**
	 * Accepts a letterSign whose next cell is a letter that would otherwise read as a digit.
	 * pRevData and iRevIndex are the output so far and its length; a plain letter is accepted only
	 * when the last output char is '0' to '9'. A repeated letterSign, or a numberSign before a
	 * cell a to j, is also accepted. On success the cursor moves one cell and the caller copies
	 * the cell it lands on.
	 */
	private boolean isLetterBraille(char[] pRevData,int iRevIndex,char[] pData, int idx)
	{
		setIndex(idx);
		char curCh;
		char nextCh;
		int value;
		
		curCh = pData[iIdx];

		if(curCh != letterSign) return false;

		nextCh = getNextOffsetChar(pData, iIdx, 1);
		if(nextCh == 0) return false;

		// Code 5 accepts any letter a to z after the sign, codes 9 and 20 only a to j.
		if(miBrailleCode == 5 ) value = 0x7a;
		else value = 0x6a;

		if(nextCh >= 0x61 && nextCh <= value)
		{
			// Example, code 20, after "1" was output, cells 0xe9 'b': the previous char is a
			// digit, so the cursor moves onto 'b' and the caller outputs 'b'. Number mode is then
			// cleared, so later cells a to j read as letters.
			if(iRevIndex <= 0)return false;			
			if(pRevData[iRevIndex-1] >= '0' && pRevData[iRevIndex-1] <= '9')
			{
				iIdx += 1;
				return true;
			}
			return false;

		}
		else if(nextCh == letterSign)
		{
			// Skips further letterSign cells; the cursor still moves only one cell, onto the
			// second sign.
			for(int i=2; ; ++i)
			{
				char  tmpCh = getNextOffsetChar(pData, iIdx, i);
				if(tmpCh == 0) return false;
				if(tmpCh != letterSign)
				{
					if(tmpCh >= 0x61 && tmpCh <= 0x6a)
					{
						iIdx += 1;
						return true;
					}else break;
				}
			}
		}
		else if(nextCh == numberSign)
		{
			// With a numberSign between the letter sign and a cell a to j, the cursor moves onto
			// the numberSign, which the caller outputs unchanged.
			char  next2Ch = getNextOffsetChar(pData, iIdx, 2);
			if(next2Ch == 0) return false;

			if(next2Ch >= 0x61 && next2Ch <= 0x6a)
			{
				this.iIdx += 1;
				return true;
			}
		}

		return false;
	}
	/**
	 * Matches the cell at the cursor, alone or with one or two following cells, against fixed row
	 * ranges of symbolChars for each code. On success the row goes to miRevSymbolIdx and the
	 * cursor moves to the symbol's last cell.
	 */
	private boolean isSymbolBraille(char[] pData, int idx)
	{
		setIndex(idx);
		// Unused slots stay zero, so Arrays.equals matches only table arrays of length four whose
		// tail is zero.
		char[] pTemp = new char[4];

		if(miBrailleCode == 5) return false;

		pTemp[0] = pData[iIdx];
		if(miBrailleCode == 9)
		{
			// For code 9, a 0xf8 prefix cell is checked first against rows 0 to 6 by their second
			// cell, then against rows 12 and 13 as three cells.
			if(pTemp[0] == (char)0xf8)
			{
				
				pTemp[1] = getNextOffsetChar(pData, iIdx, 1);
				if(pTemp[1] == 0) return false;
				for(int i=0; i < 7; i++)
				{
					if(pTemp[1] == symbolChars[i].getBrailleSymbol()[1])
					{
						iIdx += 1;
						miRevSymbolIdx = i;
						return true;
					}
				}
				pTemp[2] = getNextOffsetChar(pData, iIdx, 2);
				for(int i=12;i < 14;i++)
				{
					if(Arrays.equals(pTemp, symbolChars[i].getBrailleSymbol()) == true)
					{	
						iIdx += 2;
						miRevSymbolIdx = i;
						return true;
					}
				}
			}else
			{
				pTemp[1] = getNextOffsetChar(pData, iIdx, 1);
				if(pTemp[1] == 0) return false;
				for(int i=7; i < 12; i++)
				{
					if(Arrays.equals(pTemp, symbolChars[i].getBrailleSymbol()) == true)
					{	
						iIdx += 1;
						miRevSymbolIdx = i;
						return true;
					}
				}
			}
		}
		else if(miBrailleCode == 20)
		{			
			boolean bRst = false;
			// For code 20 a single cell is tried first against rows 0 to 6 without moving the
			// cursor; the loop does not stop at a match, so the last matching row is kept.
			for(int i=0; i < 7; ++i)	
			{
				if(symbolChars[i].getBrailleSymbol()[0] == pTemp[0])
				{	
					miRevSymbolIdx = i;
					bRst = true;
				}
			}
			if(bRst == false)
			{
				// Two-cell rows 7 to 14 are tried only if no single cell matched; a match moves
				// the cursor one cell.
				pTemp[1] = getNextOffsetChar(pData, iIdx, 1);
				if(pTemp[1] == 0) return false;
				for(int i= 7; i < 15; ++i)
				{
					if(Arrays.equals(pTemp, symbolChars[i].getBrailleSymbol()) == true)
					{
						iIdx += 1;
						miRevSymbolIdx = i;
						bRst = true;
					}
				}
			}
			// no symbol matched, so miRevSymbolIdx may not point to a table entry
			if(bRst == false) return false;
			// A row whose text is 0x2b is kept only in number mode, and one whose text is 0x24
			// only when the cell after the symbol is 0x23. A rejected two-cell match still leaves
			// the cursor moved.
			if(mbNumSign == false && symbolChars[miRevSymbolIdx].getTextSymbol()== 0x2b)
			{
				bRst = false;
			}
			else if(symbolChars[miRevSymbolIdx].getTextSymbol() == 0x24 &&  getNextOffsetChar(pData, iIdx, 1) != 0x23)
			{
				bRst = false;
			}
			return bRst;
		}
		else if(miBrailleCode == 5)
		{
			for(int i=0; i < 13; i++)
			{
				if(symbolChars[i].getBrailleSymbol()[0]==pTemp[0])
				{	
					miRevSymbolIdx = i;
					return true;
				}
			}
			pTemp[1] = getNextOffsetChar(pData, iIdx, 1);
			if(pTemp[1] == 0) return false;
			for(int i=13; i < 18; i++)
			{
				if(Arrays.equals(pTemp, symbolChars[i].getBrailleSymbol()) == true)
				{	
					iIdx += 1;
					miRevSymbolIdx = i;
					return true;
				}
			}
			pTemp[2] = getNextOffsetChar(pData, iIdx, 2);
			if(pTemp[2] == 0) return false;
			if(Arrays.equals(pTemp, symbolChars[18].getBrailleSymbol()) == true)
			{	
				iIdx += 2;
				miRevSymbolIdx = 18;
				return true;
			}
		}
		return false;
	}
	
	/**
	 * The parameter shadows the cursor field; setIndex copies it there, and the reads below use
	 * the parameter with the same value. A code 9 match moves the field to its last cell.
	 */
	private boolean isExtSymbolBraille(char[] pData, int iIdx)
	{
		// Matches the cell at the cursor and the cells after it against rows of revExtSymbols,
		// storing the row in miRevExtSymbolIdx. For code 9, two-cell rows move the cursor one cell
		// and three-cell rows two. For code 20 a row can match only as a single cell, leaving the
		// cursor in place.
		setIndex(iIdx);
		char[] pTemp = new char[4];
		if(miBrailleCode == 5) return false;
		pTemp[0]=pData[iIdx];
		
		if(miBrailleCode == 9)
		{
			pTemp[1] = getNextOffsetChar(pData, iIdx, 1);
			if(pTemp[1] == 0) return false;
			// A 0x40 first cell selects rows 11 to 21; any other first cell selects rows 4 to 10
			// and then the three-cell rows 0 to 3.
			if(pTemp[0] == 0x40)
			{
				for(int i = 11; i < 22; i++)
				{
					if(Arrays.equals(pTemp,revExtSymbols[i].extBrlData)  == true )
					{	
						this.iIdx += 1;
						miRevExtSymbolIdx = i;
						return true;
					}
				}
			}else
			{
				for(int i = 4; i < 11; i++)
				{
					if(Arrays.equals(pTemp,revExtSymbols[i].extBrlData)  == true )
					{	
						this.iIdx += 1;
						miRevExtSymbolIdx = i;
						return true;
					}
				}

				pTemp[2] = getNextOffsetChar(pData, iIdx, 2);
				if(pTemp[2] == 0) return false;

				for(int i = 0; i < 4; i++)
				{
					if(Arrays.equals(pTemp,revExtSymbols[i].extBrlData) == true  )
					{	
						this.iIdx += 2;
						miRevExtSymbolIdx = i;
						return true;
					}
				}
			}
		}
		else if(miBrailleCode == 20)
		{
			for(int i = 0; i < 3; i++)
			{		
				char[] pTable = revExtSymbols[i].extBrlData;
				if(Arrays.equals(pTemp, pTable) == true )
				{	
					miRevExtSymbolIdx = i;
					return true;
				}
			}

			pTemp[1] =getNextOffsetChar(pData, iIdx, 1);
			if(pTemp[1] == 0) return false;
			pTemp[2] = getNextOffsetChar(pData, iIdx, 2);
			if(pTemp[2] == 0) return false;
		}
		else if(miBrailleCode == 5)
		{

			for(int i = 0; i < 13; i++)
			{
				char[] pTable = revExtSymbols[i].extBrlData;
				if(Arrays.equals(pTemp, pTable)  == true )
				{	
					miRevExtSymbolIdx = i;
					return true;
				}
			}
			pTemp[1] = getNextOffsetChar(pData, iIdx, 1);
			if(pTemp[1] == 0) return false;
			pTemp[2] = getNextOffsetChar(pData, iIdx, 2);
			if(pTemp[2] == 0) return false;

			for(int i = 13; i < 21; i++)
			{
				char[] pTable = revExtSymbols[i].extBrlData;
				if(Arrays.equals(pTemp, pTable)  == true )
				{	
					miRevExtSymbolIdx = i;
					return true;
				}
			}

			pTemp[3] = getNextOffsetChar(pData, iIdx, 3);
			if(pTemp[3] == 0) return false;
			if(Arrays.equals(pTemp, new char[]{0x24,0x6c,0x24,0x2a} ) == true  )
			{	
				miRevExtSymbolIdx = 21;
				return true;
			}
		}

		return false;
	}
	/**
	 * Walks every cell with the shared cursor. The first test that accepts decides how the cell is
	 * output, and its getCharFrom method writes at most one char into pTextBuf. iTextLen tracks
	 * the output length in step with pBuffer, which isLetterBraille reads. Returns null for empty
	 * input.
	 */
	private char[] makeTextFromBrailleByGrade1(char[] pBrlData){

	    int iTextLen = 0;

	    // Scratch space for one conversion; each getCharFrom method writes only its first slot.
	    char[] pTextBuf = new char[10];
	    char[] pData = pBrlData;
	    char[] pBuffer = null;
	    int iRetLen;
	    
	    initVariable();

	    int iDataLen = pBrlData.length;

	    for(iIdx = 0; iIdx < iDataLen; iIdx++){

	        // Cleared on each pass so a capital type or country index from the previous cell
	        // cannot be converted again.
	        meCharType = CHARACTER_TYPE.UNKNOWN_CHAR;
	        miCountryLowerIdx = -1;

	        // The order of the tests matters: a false return can leave the cursor moved, and the
	        // next test starts from that moved value.
	        if(isSerialUpperBraille(pData, iIdx)){

	            // pData[iIdx] is the letter cell the test left the cursor on; for a country letter
	            // the stored index is used instead.
	            iRetLen = getCharFromUpperBraille(pData[iIdx], pTextBuf);
	            if(iRetLen > 0) {
	             pBuffer = addToBuf2(pBuffer, pTextBuf, iRetLen);
	                    iTextLen += iRetLen;
	            }
	            mbNumSign = false;
	        }
	        else if(isUpperBraille(pData, iIdx)){
	        	iRetLen = getCharFromUpperBraille(pData[iIdx], pTextBuf);
	        	
	        	if(iRetLen > 0) {
	             pBuffer =addToBuf2(pBuffer, pTextBuf, iRetLen);
	                    iTextLen += iRetLen;
	            }
	        	mbSCapSign = false;
	            mbNumSign = false;
	        }
	        else if(isNumberBraille(pData, iIdx))
	        {
	            iRetLen =getCharFromDigitBraille(pData[iIdx], pTextBuf);
	            if(iRetLen > 0) {
	                    pBuffer =addToBuf2(pBuffer, pTextBuf, iRetLen);
	                    iTextLen += iRetLen;
	            }
	            mbSCapSign = false;
	        }
	        else if(isLetterBraille(pBuffer, iTextLen, pData, iIdx)){
	        	
	                // Copies the one cell the letter test left the cursor on: the letter itself,
	                // the second sign or the numberSign.
	                pBuffer =addToBuf2(pBuffer, Arrays.copyOfRange(pData, iIdx,pData.length), 1);
	                iTextLen++;
	                mbSCapSign = false;
	                mbNumSign = false;

	        }else if(isSymbolBraille(pData, iIdx))
	        {
	             iRetLen =getCharFromSymbolBraille(pTextBuf);

	            if(iRetLen > 0) {
	                    pBuffer =addToBuf2(pBuffer, pTextBuf, iRetLen);
	                    iTextLen += iRetLen;
	            }

	            mbSCapSign = false;
	            mbNumSign = false;
	        }
	        else if(isExtSymbolBraille(pData, iIdx))
	        {
	         iRetLen = getCharFromExtSymbolBraille(pTextBuf);

	            if(iRetLen > 0) {
	                   
	                    pBuffer =addToBuf2(pBuffer, pTextBuf, iRetLen);
	                    iTextLen += iRetLen;
	            }

	            mbSCapSign = false;
	            mbNumSign = false;
	        }
	        else if( miBrailleCode == 9 )
	        {
	        
	        	// Code 9 only: 0x6C or 0x3F before a 0x23 cell is written as 0xA3 or 0x20AC. The
	        	// 0x23 is not consumed, so the next pass can read it as a number sign.
	        	if(pData[iIdx] == 0x6c || pData[iIdx] == 0x3f)
	        	{
	        		if(getNextOffsetChar(pData, iIdx, 1) == 0x23)
	        		{
	        			if((byte)pData[iIdx] == (byte)0x6c)
	        			{
	        				pTextBuf[0] = (char)0xa3;
	        			}else
	        			{
	        				pTextBuf[0] = (char)0x20ac;
	        			}
	        			pBuffer = addToBuf2(pBuffer, pTextBuf, 1);
	        		}else
	        		{
	        			pBuffer =addToBuf2(pBuffer, Arrays.copyOfRange(pData, iIdx,pData.length), 1);
	        		}
	        	}else
	        	{
	                pBuffer =addToBuf2(pBuffer, Arrays.copyOfRange(pData, iIdx,pData.length), 1);
	        	}
	            iTextLen++; 
	                mbSCapSign = false;
	                 mbNumSign = false;
	        }
	        else
	        {
	        	// Any cell no test accepts is copied unchanged, and both modes end.
	        	pBuffer =addToBuf2(pBuffer, Arrays.copyOfRange(pData, iIdx,pData.length), 1);
	            iTextLen++; 
	            mbSCapSign = false;
	            mbNumSign = false;
	        }
	    }

	    return pBuffer;
	}
	/**
	 * Returns how many chars it wrote, 1 or 0. An English capital is the cell upper-cased, since
	 * those cells passed isEnglishLower. A country capital comes from revUpperChars at the stored
	 * index; a missing or out-of-range index writes nothing.
	 */
	private int getCharFromUpperBraille(char curCh, char[] pBuffer)
	{
		int iInsPos = 0;
		if(meCharType == CHARACTER_TYPE.ENGLISH_UPPER_CHAR)
		{
			pBuffer[iInsPos++] = Character.toUpperCase(curCh);
		}
		else if(meCharType == CHARACTER_TYPE.COUNTRY_UPPER_CHAR)
		{	
			if(miCountryLowerIdx < 0 || miCountryLowerIdx >= revUpperCharCnt) return 0;
			pBuffer[iInsPos++] = revUpperChars[miCountryLowerIdx].charChar;
		}

		miCountryLowerIdx = -1;
		return iInsPos;
	}
	/**
	 * Code 9 cells are already digits. For codes 5 and 20, subtracting 0x30 maps 'a' (0x61) to '1'
	 * (0x31) through 'i' to '9'; 'j' would give 0x3A, so it is mapped to '0' separately. Other
	 * codes write nothing and return 0.
	 */
	private int getCharFromDigitBraille(char curCh, char[] pBuffer)
	{
		int iInsPos = 0;
		if(miBrailleCode == 9)
		{

			pBuffer[iInsPos++] = curCh;
		}
		else if(miBrailleCode == 20 || miBrailleCode == 5)
		{
			if(curCh == ',' || curCh == '.')
			{
				pBuffer[iInsPos++] = curCh;
			}		
			else if(curCh == 0x6a)
			{
				pBuffer[iInsPos++] = 0x30;
			}
			else
			{
				pBuffer[iInsPos++] = (char)(curCh - 0x30);
			}		
		}else return 0;
		return iInsPos;
	}
	/**
	 * Writes the text char of the stored row and resets the row so it is used once; an unset or
	 * out-of-range index gives 0.
	 */
	private int getCharFromSymbolBraille( char[] pBuffer)
	{
		if(miRevSymbolIdx < 0 || miRevSymbolIdx >= symbolCharCnt) return 0;
		int iInsPos = 0;
		pBuffer[iInsPos++] = symbolChars[miRevSymbolIdx].getTextSymbol();
		miRevSymbolIdx = -1;
		return iInsPos;
	}
	/**
	 * Writes the stored row's char, resets the index and returns 1, or returns 0 for an unset or
	 * out-of-range index.
	 */
	private int getCharFromExtSymbolBraille(char[] pBuff)
	{
		int iInsPos = 0;
		// Code 5's index 21, one past its table, is handled before the bounds check; the Swedish
		// table has its own row 21.
		if(miBrailleCode == 5 && miRevExtSymbolIdx == 21)
		{
			pBuff[iInsPos++] = 0xdd;
			miRevExtSymbolIdx = -1;
			return iInsPos;
		}
		if( miRevExtSymbolIdx < 0 || miRevExtSymbolIdx >= revExtSymbolCnt) return 0;
		pBuff[iInsPos++] = revExtSymbols[miRevExtSymbolIdx].extSymbol;
		miRevExtSymbolIdx = -1;
		return iInsPos;
	}
	

	/**
	 * Returns a new array holding pBuflen (null counts as empty) followed by the first iInsLen
	 * chars of pBuffer2, or fewer if pBuffer2 is shorter. Example: "ab" and {'c','d'} with iInsLen
	 * 1 give "abc". Each call copies the whole output so far.
	 */
	private char[] addToBuf2(char[] pBuflen,char[] pBuffer2,int iInsLen)
	{
		
		StringBuilder sb = new StringBuilder();
		int pointer = 0;
		int cntInsBuf = 0;
		char[] ret;
		
		if(pBuflen != null)	sb.append(pBuflen);
		
		for(pointer=0;(pointer < pBuffer2.length) && (cntInsBuf != iInsLen) ;pointer++,cntInsBuf++)
		{
			sb.append(pBuffer2[pointer]);
		}
		
		ret =new char[sb.length()];
		
		for(int i=0; i<sb.length();i++)
		{
			ret[i]=sb.charAt(i);
		}
		
		return ret;
	}
	
	/**
	 * Returns the cell iFindIdx places ahead, or 0 when that is past the end. Callers use 0 as the
	 * end marker, so a real 0x00 cell looks like the end. Example: length 3, iCurIdx 1, iFindIdx 2
	 * gives 0 because only 2 cells remain.
	 */
	private char getNextOffsetChar(char[] pData, int iCurIdx, int iFindIdx)
	{
		int iExtraLen = pData.length - iCurIdx;
		if(iExtraLen <= iFindIdx) return 0x00;
		return pData[iCurIdx +iFindIdx];
	}
	private boolean isEnglishLower(char ch)
	{
		if('a' <= ch && ch <= 'z') return true;
		else return false;
	}
	/**
	 * Cells a to j, which stand for digits in number mode for codes 5 and 20.
	 */
	private boolean isBrailleNumber(char ch)
	{
		if(ch >= 0x61 && ch <= 0x6a) return true;
		else return false;
	}
	/**
	 * Returns how many cells the country letter takes (1, or 2 for the 0x40-prefixed forms in code
	 * 9), or 0. Reads pData[iIdx] directly, so iIdx must be inside the array. Only with bUpdate is
	 * the match stored in miCountryLowerIdx.
	 */
	private int isCountryLowerBraille(char[] pData, int iIdx, boolean bUpdate)
	{
	    char curCh = pData[iIdx];
	    if(curCh == 0x00) return 0;
	    if( miBrailleCode == 9)
	    {   
	    	// Cells left from iIdx; the two-cell forms need at least two.
	    	int iLen = pData.length - iIdx;

	        int i;
	        // For code 9 the single-cell rows are 26 to 33 and row 40.
	        for(i = 26;i < 34;i++)
	        {
	            if(revUpperChars[i].pData[0] == curCh)
	            {
	                if(bUpdate) miCountryLowerIdx = i;
	                return 1;
	            }
	        }
	        
	        if(revUpperChars[40].pData[0] == curCh)
	        {
	        	if(bUpdate) miCountryLowerIdx = 40;
	            return 1;	
	        }

	        if(iLen < 2) return 0;
	        if(curCh == 0x40) {
	            
	            char nextCh = pData[iIdx+1];
	            if(nextCh == 0x00) return 0;                
	            
	            // Two-cell forms are the 0x40 prefix plus a second cell, matched against rows from
	            // 33 whose length is 2.
	            for(i = 33;i < revUpperCharCnt;i++) {
	                
	                if (revUpperChars[i].pData[1] == nextCh &&  revUpperChars[i].iLen == 2) {
	                    if(bUpdate)
	                        miCountryLowerIdx = i;
	            
	                    return 2;
	                }
	            }
	        }                                                   
	    }else if(miBrailleCode == 5 || miBrailleCode == 20)
	    {
	    	// Codes 5 and 20 check every row from 26 by its first cell only, so every match is one
	    	// cell long.
	    	for(int i = 26;i < revUpperCharCnt;i++)
	        {
	            if(curCh == revUpperChars[i].pData[0])
	            {
	            	if(bUpdate) miCountryLowerIdx = i;
	                return 1;
	            }
	        }
	    }        
	    return 0;
	}
	/**
	 * Bytes are read as unsigned: 0xE9 becomes 0x00E9, so bytes from 0x80 up can equal cells such
	 * as letterSign.
	 */
	public char[] byteToChar(byte[] buffer) {
		// Each byte gives one char, so the result has the same length as the input.
		char[] cbuffer = new char[buffer.length];

		for (int i = 0; i < buffer.length; i++) {
			cbuffer[i] = (char) (buffer[i] & 0xff);
		}
		return cbuffer;
	}
	
	/**
	 * Every test calls this first, so it starts at the position the loop or the previous test
	 * handed over.
	 */
	public void setIndex(int iIdx)
	{
		this.iIdx = iIdx;
	}

}
