package com.calnevo.han.util.braille;

import android.content.Context;
import android.text.TextUtils;

import com.duxburysystems.BrlTrn;
import com.calnevo.han.key.HanKeyTable;
import com.calnevo.han.util.HanEnvironment;
import com.calnevo.han.util.HimsCommonFunc;
import com.calnevo.han.util.PoLog;
import com.calnevo.han.widget.edittext.HanEditTextUtil;

import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DuxburyTranslator {
    private static final PoLog.Logger LOGGER = new PoLog.Logger("DuxburyTranslator").setEnable(false);

    private static final String TAG = "DuxburyTranslator";

    private static final int TRANS_FORWARD = 0;

    private static final int TRANS_BACKWARD = 1;

    private boolean bBana = true;

    private boolean bSlash = false;

    private BrlTrn mBrlTrnENGBrlToStr = new BrlTrn();

    private BrlTrn mBrlTrnENGStrToBrl = new BrlTrn();

    private BrlTrn mBrlTrnUKBrlToStr = new BrlTrn();

    private BrlTrn mBrlTrnUKStrToBrl = new BrlTrn();

    private BrlTrn mBrlTrnUEBBrlToStr = new BrlTrn();

    private BrlTrn mBrlTrnUEBStrToBrl = new BrlTrn();

    private BrlTrn mBrlTrnIRISHBrlToStr = new BrlTrn();

    private BrlTrn mBrlTrnIRISHStrToBrl = new BrlTrn();

    private BrlTrn mBrlTrnPOLBrlToStr = new BrlTrn();

    private BrlTrn mBrlTrnPOLStrToBrl = new BrlTrn();
    

    private short mBrlTrnENGBrlToStrLoad = -1;

    private short mBrlTrnENGStrToBrlLoad = -1;

    private short mBrlTrnUKBrlToStrLoad = -1;

    private short mBrlTrnUKStrToBrlLoad = -1;

    private short mBrlTrnUEBBrlToStrLoad = -1;

    private short mBrlTrnUEBStrToBrlLoad = -1;

    private short mBrlTrnIRISHBrlToStrLoad = -1;

    private short mBrlTrnIRISHStrToBrlLoad = -1;

    private short mBrlTrnPOLBrlToStrLoad = -1;

    private short mBrlTrnPOLStrToBrlLoad = -1;

    private boolean bChangeSpace = false;

    private boolean bChangeAlWord = false;

    private String mCbi = "";

    private String mTxi = "";

    private String mCbiBrl = "_+";

    private String mTxtBrl = "_:";

    private String mCbiBrlUK = ",+";

    private String mTxtBrlUK = ",+";

    private String sSaveTranslateString = "";

    private String sSaveTranslateBraille = "";

    int iSaveGradeStrToBral;

    int iSaveBrailleCodeStrToBral;

    private int mSaveDisplayGradeofBrl = -1;

    private int mSaveBrailleCode = -1;

    private String mSaveBraille = "";

    private String mSaveTranslate = "";

    private Context mContext;

    public DuxburyTranslator(Context context) {
    	mContext = context;
    }
    public void setBanaMode(boolean bMode) {
        bBana = bMode;
    }

    boolean isGrade2Char(int nChar) {
        if (nChar == 'b' || nChar == 'z' || nChar == 'x' || nChar == 'c' || nChar == 'd' || nChar == 'e' || nChar == 'f' || nChar == 'g'
                || nChar == 'h' || nChar == 'j' || nChar == 'k' || nChar == 'l' || nChar == 'm' || nChar == 'n' || nChar == 'p' || nChar == 'q'
                || nChar == 'r' || nChar == 's' || nChar == 't' || nChar == 'u' || nChar == 'v' || nChar == 'w' || nChar == 'y') {
            return true;
        } else if (nChar == 'B' || nChar == 'Z' || nChar == 'X' || nChar == 'C' || nChar == 'D' || nChar == 'E' || nChar == 'F' || nChar == 'G'
                || nChar == 'H' || nChar == 'J' || nChar == 'K' || nChar == 'L' || nChar == 'M' || nChar == 'N' || nChar == 'P' || nChar == 'Q'
                || nChar == 'R' || nChar == 'S' || nChar == 'T' || nChar == 'U' || nChar == 'V' || nChar == 'W' || nChar == 'Y') {
            return true;
        } else
            return false;
    }

    boolean isGrade2Buho(int nChar) {
        if (nChar == '*' || nChar == '5' || nChar == '8' || nChar == '|' || nChar == '%' || nChar == '?' || nChar == '/' || nChar == '0' || nChar == '7' || nChar == ':')
            return true;
        else
            return false;
    }

    String addCBI(String pRet) {
        String sRet = pRet;
        int iprevpos = sRet.lastIndexOf(' ');
        if (iprevpos >= 0) {
            int nRight = sRet.length() - iprevpos - 1;
            String sRetRight = HanEditTextUtil.getRight(sRet, nRight);
            sRetRight = sRetRight.replace(mCbi, "");
            sRetRight = sRetRight.replace(mTxi, "");
            sRet = HanEditTextUtil.getLeft(sRet, iprevpos + 1) + mCbi + sRetRight;
        } else {
            sRet = sRet.replace(mCbi, "");
            sRet = sRet.replace(mTxi, "");
            sRet = mCbi + sRet;
        }
        return sRet;
    }

    boolean isEnglish(int c) {
        return isEnglish((char) c);
    }

    boolean isEnglish(char c) {
        if (HanEditTextUtil.isEnglish(c)) {
            return true;
        }

        if (HimsCommonFunc.getLanguage(mContext).equals("ar")) {
            if (c == '&' || c == '<' || c == '>' || c == '@' || c == '\\' || c == '^' || c == '{' || c == '|' || c == '}' || c == '~') {
                return true;
            }
        }
        return false;
    }

    boolean isPunctuation(int c) {
        return (c >= 33 && c <= 47) || (c >= 58 && c <= 64) || (c >= 91 && c <= 96) || (c >= 123 && c <= 126);
    }

    boolean isNotExistBraille(int ch) {
        return ch == '&' || ch == '+' || ch == '<' || ch == '=' || ch == '>' || ch == '@' || ch == '\\' || ch == '^' || ch == '{' || ch == '|' || ch == '}' || ch == '~' || ch == '-';
    }

    private boolean isHanEnglish(int c) {
        return (c >= 33 && c <= 126);
    }

    private boolean isCheckBanaCodeMatch(int i, int ch, String pStr, boolean bMatch, StringBuilder sRet) {
        if ((ch == 'h' || ch == 'H') && pStr.length() > i + 6 && pStr.substring(i, i + 7).equalsIgnoreCase("http://")) {
            sRet.append(mCbi);
            bMatch = true;
        }

        if (!bMatch && (ch == 'w' || ch == 'W') && pStr.length() > i + 3 && pStr.substring(i, i + 4).equalsIgnoreCase("www.")) {
            sRet.append(mCbi);
            bMatch = true;
        }

        if (!bMatch && ch == '/' && pStr.length() > i + 1 && pStr.substring(i, i + 2).equalsIgnoreCase("//")) {
            String sTemp = addCBI(sRet.toString());
            sRet.setLength(0);
            sRet.append(sTemp);
            bMatch = true;
        }

        if (!bMatch && ch == '\\' && pStr.length() > i + 1 && pStr.substring(i, i + 2).equalsIgnoreCase("\\\\")) {
            String sTemp = addCBI(sRet.toString());
            sRet.setLength(0);
            sRet.append(sTemp);
            bMatch = true;
        }

        if (!bMatch && ch == '@') {
            String sTemp = addCBI(sRet.toString());
            sRet.setLength(0);
            sRet.append(sTemp);
            bMatch = true;
        }

        if (ch == ' ' && bMatch) {
            if (HanEditTextUtil.getRight(sRet.toString(), 1).charAt(0) == '.') {
                String sTemp = HanEditTextUtil.getLeft(sRet.toString(), sRet.length() - 1);

                sRet.setLength(0);
                sRet.append(sTemp);
                sRet.append(mTxi);
                sRet.append('.');
            } else
                sRet.append(mTxi);

            bMatch = false;
        }

        return bMatch;
    }

    private String setBanaCode(String pStr, int dwGrade, int iBrailleCode) {
        String sTemp = "";
        StringBuilder sRet = new StringBuilder();

        boolean bMatch = false;
        boolean bThreeDot = false;
        boolean bNonBrl = false;
        boolean bDict = false;

        for (int i = 0, iLen = pStr.length(); i < iLen; i++) {
            int ch1, ch2, ch0;

            int ch = pStr.charAt(i);

            if(ch == 8249) {
        		sRet.append(mCbi);
        		sRet.append("^^");
        		bDict = true;
            }else if(bDict) {
            	if(ch == 8250) {
            		sRet.append("&&");
            		sRet.append(mTxi);
            		bDict = false;
            	}else
            		sRet.append(String.format(Locale.US, "%c", ch));
            }else { 	
            
	            // Exception case: a run of '!' directly after an English character
	            if (ch == '!' && i > 0 && (i + 1 < iLen) && isEnglish(pStr.charAt(i - 1)) &&
	                    pStr.charAt(i + 1) != ' ' && pStr.charAt(i + 1) != '"') {
	                sRet.append(mCbi);
	                sRet.append("!");

	                int nCount;
	                for (nCount = i + 1; nCount < iLen; nCount++) {
	                    if (pStr.charAt(nCount) == '!') {
	                        sRet.append("!");
	                        
	                        if ((nCount + 1) == iLen)
	                            i = nCount;
	                    } else {
	                        break;
	                    }
	                }
	                i = nCount - 1;
	                sRet.append(mTxi);
	                continue;
	            }
	            
	            bMatch = isCheckBanaCodeMatch(i, ch, pStr, bMatch, sRet);
	
	            ch1 = 0;
	            ch2 = 0;
	            ch0 = 0;
	
	            if (i < (iLen - 1)) {
	                ch1 = pStr.charAt(i + 1);
	            }
	            if (i < (iLen - 2)) {
	                ch2 = pStr.charAt(i + 2);
	            }
	            if (i != 0) {
	                ch0 = pStr.charAt(i - 1);
	            }
	
	            if (!bMatch) {
	                if (!bNonBrl) {
	                    if (isNotExistBraille(ch)) {
	                        if (ch == '-') {
	                            if (ch1 == '-') {
	                                sRet.append(mCbi);
	                                bNonBrl = true;
	                            }
	                        } else {
	                            sRet.append(mCbi);
	                            bNonBrl = true;
	                        }
	                    }
	                }
	
	                if ((dwGrade == 1) && (ch == '(') && isEnglish(ch0)) {
	                    sRet.append(String.format(Locale.US, "%c", 0x7f));
	                    sRet.append("(");
	                    bThreeDot = false;
	                    continue;
	                }
	
	                if ((dwGrade == 1) && (ch == '?') && isEnglish(ch0) && isEnglish(ch1) && iBrailleCode == 0) {
	                    
	                    sRet.append(mCbi);
	                    sRet.append("?");
	                    sRet.append(mTxi);
	                    continue;
	                }
	
	                if ((dwGrade == 1) && !isEnglish(ch0) && isEnglish(ch)
	                        && ((ch1 == ')') || (ch1 == '(') || (ch1 == ']') || (ch1 == '['))) {
	                    if (ch != 'a' && ch != 'i' && ch != 'o' && ch != 'A' && ch != 'I' && ch != 'O') {
	                        sRet.append(String.format(Locale.US, "%c", 0x7f));
	                        sRet.append(String.format(Locale.US, "%c", 0x7f));
	                        sRet.append(String.format(Locale.US, "%c", ch));
	                        bThreeDot = false;
	                        continue;
	                    }
	                }
	
	                if ((dwGrade == 1) && ((ch == ',') || (ch == '&')) && (ch0 == '.')) {
	                    bNonBrl = true;
	                    sRet.append(mCbi);
	                }
	
	                if (ch == '.') {
	                    if (i != iLen - 1) {
	                        boolean bInsert = false;
	
	                        if (bThreeDot == false) {
	                            int nCount;
	                            int nDot;
	
	                            for (nDot = 1, nCount = i; nCount != (iLen - 1);) {
	                                if (pStr.charAt(nCount + 1) == '.') {
	                                    nDot++;
	                                    nCount++;
	                                } else break;
	                            }
	
	                            if (nDot >= 3) bThreeDot = true;
	                        }
	
	                        if (i == 0) {
	                            if (!HanEditTextUtil.isLowerNumber(ch1) && ch1 != ' ' && ch1 != 0x0d && ch1 != 0x0a && !bNonBrl)
	                                bInsert = true;
	                        } else if (HanEditTextUtil.isEnglish(ch0) && HanEditTextUtil.isEnglish(ch1) && ch2 == '.') {
	                            // Nothing
	                        } else if (ch0 == ' ') {
	                            if (!HanEditTextUtil.isLowerNumber(ch1) && ch1 != 0x0d && ch1 != 0x0a && !bNonBrl) bInsert = true;
	                        } else if (!HanEditTextUtil.isLowerNumber(ch0)) {
	                            if (ch1 != ' ' && ch1 != 0x0d && ch1 != 0x0a && !isPunctuation(ch1) && !bNonBrl)
	                                bInsert = true;
	
	                            if (ch1 != ' ' && ch1 != 0x0d && ch1 != 0x0a && ch1 == '.' && !bNonBrl) {
	                                bInsert = true;
	                            }
	
	                            if (ch1 != ' ' && ch1 != 0x0d && ch1 != 0x0a && ch1 == ',' && !bNonBrl) {
	                                bInsert = true;
	                            }
	
	                            if (ch1 != ' ' && ch1 != 0x0d && ch1 != 0x0a && ch1 == '&' && !bNonBrl) {
	                                bInsert = true;
	                            }
	                        } else if (!HanEditTextUtil.isLowerNumber(ch1) && ch1 != ' ' && ch1 != 0x0d && ch1 != 0x0a && !isPunctuation(ch1) && !bNonBrl)
	                            bInsert = true;
	
	                        if (iBrailleCode == 6) {
	                            if ((bInsert == false) && HanEditTextUtil.isLowerNumber(ch0) && HanEditTextUtil.isLowerNumber(ch1)) {
	                                bInsert = true;
	                            }
	                        }
	
	                        if (bInsert && !bNonBrl && !bThreeDot) {
	                            sRet.append(mCbi);
	                            bNonBrl = true;
	                        }
	                        if (bNonBrl && bThreeDot) {
	                            sRet.append(mTxi);
	                            bNonBrl = false;					
	                        }
	                    }
	                } else {
	                    bThreeDot = false;
	                }
	
	                if (isHanEnglish(ch0) && isHanEnglish(ch1) && iBrailleCode == 6 && dwGrade == 1 && ch == '/') {
	                    // Nothing
	                } else if ((dwGrade == 1 || bSlash) && ch == '/' && (isHanEnglish(ch0) || isHanEnglish(ch1))) {
	                    sRet.append(mCbi);
	                    bNonBrl = true;
	                }
	
	                if (bNonBrl == false && ch == '/' && HanEditTextUtil.isLowerNumber(ch0) && HanEditTextUtil.isLowerNumber(ch1)) {
	                    sRet.append(mCbi);
	                    bNonBrl = true;
	                }
	            }
	
	            if (ch == 0x0d || ch == 0x0a) {
	                // Nothing
	            } else {
	                sRet.append(String.format(Locale.US, "%c", ch));
	            }
	
	            if (bNonBrl) {
	                if (i < (iLen - 1)) {
	                    if (isNotExistBraille(ch1)) {// bNonBrl은 그대로 유지
	                        // Nothing - 계속 nonbraille 유지
	                    } else if (ch1 == '.') {
	                        if (i < (iLen - 2)) {
	                            if (((pStr).charAt(i + 2)) == ' ') {
	                                sRet.append(mTxi);
	                                bNonBrl = false;
	                            }
	                        } else {
	                            sRet.append(mTxi);
	                            bNonBrl = false;
	                        }
	                    } else {
	                        sRet.append(mTxi);
	                        bNonBrl = false;
	                    }
	                } else {
	                    sRet.append(mTxi);
	                    bNonBrl = false;
	                }
	            }
            }
        }

        if (bMatch) {
            if (HanEditTextUtil.getRight(sRet.toString(), 1).charAt(0) == '.') {
                sTemp = HanEditTextUtil.getLeft(sRet.toString(), sRet.length() - 1);

                sRet.setLength(0);
                sRet.append(sTemp);
                sRet.append(mTxi);
                sRet.append('.');
            } else
                sRet.append(mTxi);
        }

        return sRet.toString();
    }

    String changeUKBraille(String sFindData) {
        int nCount;
        String sChar;
        String sNextChar;
        StringBuilder sNewData = new StringBuilder();

        for (nCount = 0; nCount < sFindData.length(); nCount++) {
            sChar = String.format(Locale.US, "%c", sFindData.charAt(nCount));
            sNextChar = "";
            if (nCount < (sFindData.length() - 1)) {
                sNextChar = String.format(Locale.US, "%c", sFindData.charAt(nCount + 1));
            }

            if (sChar.equals("*"))
                sNewData.append("1");
            else if (sChar.equals("<"))
                sNewData.append("2");
            else if (sChar.equals("%"))
                sNewData.append("3");
            else if (sChar.equals("?"))
                sNewData.append("4");
            else if (sChar.equals(":"))
                sNewData.append("5");
            else if (sChar.equals("$"))
                sNewData.append("6");
            else if (sChar.equals("]"))
                sNewData.append("7");
            else if (sChar.equals("\\"))
                sNewData.append("8");
            else if (sChar.equals("["))
                sNewData.append("9");
            else if (sChar.equals("="))
                sNewData.append("0");
            else if (sChar.equals("#"))
                sNewData.append("!");
            else if (sChar.equals("@"))
                sNewData.append("\"");
            else if (sChar.equals("_"))
                sNewData.append("$");
            else if (sChar.equals("."))
                sNewData.append("%");
            else if (sChar.equals("^"))
                sNewData.append("(");
            else if (sChar.equals(">"))
                sNewData.append(")");
            else if (sChar.equals("9"))
                sNewData.append("*");
            else if (sChar.equals("6"))
                sNewData.append("+");
            else if (sChar.equals("1"))
                sNewData.append(",");
            else if (sChar.equals("4"))
                sNewData.append(".");
            else if (sChar.equals("3"))
                sNewData.append(":");
            else if (sChar.equals("2"))
                sNewData.append(";");
            else if (sChar.equals("8"))
                sNewData.append("<");
            else if (sChar.equals("7"))
                sNewData.append("=");
            else if (sChar.equals("0"))
                sNewData.append(">");
            else if (sChar.equals("5"))
                sNewData.append("?");
            else if (sChar.equals("!"))
                sNewData.append("@");
            else if (sChar.equals("("))
                sNewData.append("[");
            else if (sChar.equals(")"))
                sNewData.append("]");
            else if (sChar.equals("+"))
                sNewData.append("_");
            else if (sChar.equals("\"") && sNextChar.equals(";")) {
                sNewData.append("#");
                nCount++;
            } else if (sChar.equals("\"") && sNextChar.equals("?")) {
                sNewData.append("^");
                nCount++;
            } else if (sChar.equals("\"") && sNextChar.equals("(")) {
                sNewData.append("{");
                nCount++;
            } else if (sChar.equals("\"") && sNextChar.equals(")")) {
                sNewData.append("}");
                nCount++;
            } else if (sChar.equals("\"") && sNextChar.equals("k")) {
                sNewData.append("|");
                nCount++;
            } else if (sChar.equals("\"") && sNextChar.equals("-")) {
                sNewData.append("~");
                nCount++;
            } else if (sChar.equals("\"") && sNextChar.equals("/")) {
                sNewData.append("\\");
                nCount++;
            } else
                sNewData.append(sChar);
        }

        return sNewData.toString();
    }

    
    public String duxburyTranslateForwardBefore(String sStr, int iGrade, int iBrailleCode) {
		String sReturnData = sStr;

		if(((iBrailleCode == 0) || (iBrailleCode == 6)) && bBana) {
		    sReturnData = setBanaCode(sStr, iGrade, iBrailleCode);
		    sStr = sReturnData;
		}
	    

	    if(iBrailleCode != 2 && iBrailleCode != 5 && iBrailleCode != 9) {
	    	if ((sStr).indexOf("  ", 0) > -1)
			{
				bChangeSpace = true;

				int nBanaPoint;
				StringBuilder sNewRevPara = new StringBuilder();

				boolean bBanaStart = false;
				for (nBanaPoint = 0; nBanaPoint < (sStr).length(); nBanaPoint++)
				{
					if ((sStr).charAt(nBanaPoint) == ' ')
					{
						if (nBanaPoint < (sStr).length() - 1)
						{
							if ((sStr).charAt(nBanaPoint + 1) == ' ')
							{
								if (!bBanaStart)
								{
									bBanaStart = true;
									sNewRevPara.append(" ");
									continue;
								}
							}
						}
					} else bBanaStart = false;

					if (bBanaStart)
						sNewRevPara.append(String.format(Locale.US, "%c", 0x1e));
					else
						sNewRevPara.append((sStr).charAt(nBanaPoint));
				}
				sReturnData = sNewRevPara.toString();
			}
	    }
		
	    if (iBrailleCode == 6 && iGrade == 0)
	    {
	        boolean bChangeDash = false;
		    int nCPoint;
	    	int nLength = sReturnData.length();

		    for (nCPoint = 0; nCPoint < nLength; nCPoint++)
			{
				if (!bChangeDash)
				{
					if (sReturnData.charAt(nCPoint) == '-')
						bChangeDash = true;

				}
				else
				{
					if (!HanEditTextUtil.isUpperEnglish(sReturnData.charAt(nCPoint)))
					{
						if (sReturnData.charAt(nCPoint) == ' ')
							sReturnData = HanEditTextUtil.setAt(sReturnData, nCPoint, (char) 0x7f);

						bChangeDash = false;
					}
				}
			}
	    }
		
		
	    if (iBrailleCode == 6)
	    {
	        if (iGrade == 1)
		    {
		        StringBuilder sNewChar = new StringBuilder();
		    	
		        boolean bDashMode = false;
		    	int nCount, nLength = sReturnData.length();
		    	char sChar;
		    	for (nCount = 0; nCount < nLength; nCount++)
				{
					if (nCount < 4)
					{
						sNewChar.append(sReturnData.charAt(nCount));
						continue;
					}

					if (sReturnData.charAt(nCount) == '-')
					{
						if (nCount == 4)
							bDashMode = true;
						else { if (sReturnData.charAt(nCount - 1) == ' ') bDashMode = true; }
					}
					else { if (HanEditTextUtil.isLowerEnglish(sReturnData.charAt(nCount)) && bDashMode)
						{
							if (nCount + 1 != nLength && sReturnData.charAt(nCount + 1) != ' ')
							{
								sNewChar.append(String.format(Locale.US, "%c", (char)0x7f));
							}
							else { if ((sReturnData.charAt(nCount) == 'a') || (sReturnData.charAt(nCount) == 'o')) sNewChar.append(String.format(Locale.US, "%c", (char)0x7f)); }
							}
						bDashMode = false;
					}
					sChar = sReturnData.charAt(nCount);

					sNewChar.append(sChar);
				}
				sReturnData = sNewChar.toString();
		        sReturnData = sReturnData.replace("-" + mTxi, "-" + mTxi + "127");
		    }
	    }
		
		
	    if (iBrailleCode == 7)
	    {
	        int nCount, nLength = sReturnData.length();
	        StringBuilder sNewChar = new StringBuilder();
	        for (nCount = 0; nCount < nLength; nCount++)
			{
				if (sReturnData.startsWith("://", nCount))
				{
					sNewChar.append(mCbi);
					sNewChar.append("://");
					sNewChar.append(mTxi);

					nCount = nCount + 2;
					continue;
				}

				if (sReturnData.startsWith("@", nCount))
				{
					sNewChar.append(mCbi);
					sNewChar.append("@");
					sNewChar.append(mTxi);
					continue;
				}
				sNewChar.append(sReturnData.charAt(nCount));
			}
			sReturnData = sNewChar.toString();
	    }

	    if (iBrailleCode == 1 && iGrade == 1)
		{
	    	int i;
			char ch;
			StringBuilder sRet = new StringBuilder();

			for (i = 0; i < sReturnData.length(); i++)
			{
				ch = sReturnData.charAt(i);

				// Exception case: a run of '!' directly after an English character
				if (ch == '!' && i > 0 && (i + 1 < sReturnData.length()) &&
						isEnglish(sReturnData.charAt(i - 1)) &&
						sReturnData.charAt(i + 1) != ' ' && sReturnData.charAt(i + 1) != '"')
				{
					sRet.append("!");

					int nCount;
					for (nCount = i + 1; nCount < sReturnData.length(); nCount++)
					{
						if (sReturnData.charAt(nCount) == '!')
						{
							sRet.append("!");

							if ((nCount + 1) == sReturnData.length())
								i = nCount;
						}
						else
							break;
					}

					i = nCount - 1;

					if ((i + 1) != sReturnData.length())
						sRet.append("<<<<>>>>");
					continue;
				}

				sRet.append(sReturnData.charAt(i));
			}

			sReturnData = sRet.toString();
		}


		return sReturnData;
	}
	
	
    public String duxburyTranslateBackwardBefore(String sStr, int iGrade, int iBrailleCode, int iTranslateMode) {
		String sFindData = "";
		String sTemp="";
		
		int nPosition;
		int nPos2;
		int nPos3;
		
		String sGrade2 = String.format(Locale.US, "%cg2%c", 0x1c, 0x1f);

	    if(iBrailleCode == 6) {
	    	int nLength;

	    	nPosition = 0;
	    
	    	while(true) {
				nPos2 = sStr.indexOf("_+", nPosition);
				
				if(nPos2 < nPosition)
					break;
				
			    nLength = 0;
				
				nPos3 = sStr.indexOf("_:", nPos2+1);
				if(nPos3 < (nPos2 + 1))
				    break;
			    
				sFindData = sStr.substring(nPos2, (nPos3 + 2 - nPos2 + nPos2));
				
				if(HanEditTextUtil.getLeft(sFindData, 2).equals("_+") && HanEditTextUtil.getRight(sFindData, 2).equals("_:")) {
				    
				    sFindData = HanEditTextUtil.getLeft(sFindData, sFindData.length()-2).substring(2);
		
					sFindData = changeUKBraille(sFindData);
					sFindData = "_+"+sFindData+"_:";			
	
					String sLeftRet = HanEditTextUtil.getLeft(sStr, nPos2);	
					String sRightRet = sStr.substring((nPos3 + 2 - nPos2 + nPos2));
					
					sStr = sLeftRet + sFindData + sRightRet;
					nLength = sFindData.length();
				}
				
				nPosition = nPos2 + nLength;
		    }

    	    nPosition = 0;
	    	    
    	    while(true) {
				nPos2 = sStr.indexOf(mCbiBrlUK, nPosition);
				
				if(nPos2 < nPosition)
				    break;
	
				nLength = 0;
				
			    nPos3 = sStr.indexOf(mTxtBrlUK, nPos2+1);
			    
				if(nPos3 < (nPos2 + 1))
				    break;
	
				sFindData = sStr.substring(nPos2, (nPos3 + 2 - nPos2 + nPos2));
			    
				if(HanEditTextUtil.getLeft(sFindData, 2).equals(mCbiBrlUK) && HanEditTextUtil.getRight(sFindData, 2).equals(mTxtBrlUK)) {
			    
				    sFindData = HanEditTextUtil.getLeft(sFindData, sFindData.length()-2);
		
					sFindData = sFindData.substring(2);
		
					sFindData = changeUKBraille(sFindData);
			    
					sFindData = "_+"+sFindData+"_:";
								
					String sLeftRet = HanEditTextUtil.getLeft(sStr, nPos2);	
					String sRightRet = sStr.substring(nPos3 + 2 - nPos2 + nPos2);	
					
					sStr = sLeftRet + sFindData + sRightRet;
					nLength = sFindData.length();
				}
				
				nPosition = nPos2 + nLength;
    	    }		    
	    }

	    
	    
		if(((iBrailleCode == 0) || (iBrailleCode == 6)) && (HanEditTextUtil.getRight(sStr, 2).equals(mTxtBrl) && mCbiBrl.length() > 0)) {
		    boolean bFindData = false;
		    
		    for(int nCount = sStr.length()-3; nCount > -1; nCount--) {
		        if(nCount > 0)
		        	if((sStr.charAt(nCount) == mCbiBrl.charAt(1)) && (sStr.charAt(nCount-1) == mCbiBrl.charAt(0))) {
				        bFindData = true;
				        break;
		        	}
		    }
		    
		    if(bFindData == false) {
		        sStr = mCbiBrl + sStr; 
			}
		}
		
	    
	    if (iBrailleCode == 3) {
			sTemp = "";
			
			if (sStr.length() > 0 && HanEditTextUtil.getRight(sStr, 1).charAt(0) == '\n') {
				sTemp = "\n";
				
				sStr = HanEditTextUtil.getLeft(sStr, sStr.length()-1);
				
			}
			if (sStr.length() > 0 && HanEditTextUtil.getRight(sStr, 1).charAt(0) == '\r') {
				sTemp = "\r"+sTemp;

				sStr = HanEditTextUtil.getLeft(sStr, sStr.length()-1);
				
			}
			if (sStr.length() > 0 && HanEditTextUtil.getRight(sStr, 1).charAt(0) == '\r') {
				sTemp = "\r"+sTemp;

				sStr = HanEditTextUtil.getLeft(sStr, sStr.length()-1);
				
			}

			
		    if (iGrade == 1) {		    	
		    	sStr = sStr.replace("7'7", "7la7").replace("8'0", "8la0").replace("8' ", "8la ").replace("7' ", "7la ");
		    	
				if(HanEditTextUtil.getRight(sStr, 2).equals("8'"))
				    sStr = HanEditTextUtil.getLeft(sStr, sStr.length()-2)+"8la";
				if(HanEditTextUtil.getRight(sStr, 2).equals("7'"))
				    sStr = HanEditTextUtil.getLeft(sStr, sStr.length()-2)+"7la";
		    }
		    

		    if (iGrade == 0) {
		    	sStr = sStr.replace("7'7", "7127'1277").replace("8'0", "8127'1270").replace("8' ", "8127' ").replace("7' ", "7127' ");
		    	
				if(HanEditTextUtil.getRight(sStr, 2).equals("8'"))
				    sStr = HanEditTextUtil.getLeft(sStr, sStr.length()-2)+"8127'";
				if(HanEditTextUtil.getRight(sStr, 2).equals("7'"))
				    sStr = HanEditTextUtil.getLeft(sStr, sStr.length()-2)+"7127'";
		    }
		    
		    sStr+=sTemp;
		}
		
		
		sFindData = "";

		sFindData += sStr;

		sFindData = sFindData.replace(String.format(Locale.US, "%c", 0x0a), "");
		sFindData = sFindData.replace(String.format(Locale.US, "%c", 0x0d), "");
		

		if(iBrailleCode == 0 || iBrailleCode == 6)
		{
		    StringBuilder sTemp1 = new StringBuilder();
		    
		    int nLength = sFindData.length();		    
	    
		    for (int i = 0; i < nLength; i++)
			{
				if (sFindData.charAt(i) == (char)0x7f)
				{
					sTemp1.append(" HCHANCONVERTHARDSPACE ");
					continue;
				}
		    
				if((i + 1) < nLength && sFindData.charAt(i) == '9' && sFindData.charAt(i+1) == '9') {
					sTemp1.append(" HCHANCONVERTHARDSPACE ");
					
					sTemp1.append(sFindData.charAt(i));
					i++;
					sTemp1.append(sFindData.charAt(i));
					continue;
				}
				
			    if (sFindData.charAt(i) == '?') {
					if (iGrade == 1 && i >= 4 && (i + 3 < sFindData.length()) && sFindData.charAt(i + 1) == '\'' &&
				        sFindData.charAt(i + 2) == '\'' && sFindData.charAt(i + 3) == '\'') {
								sTemp = sGrade2 + String.format(Locale.US, "%c", sFindData.charAt(i)).toLowerCase();
								
					    		if (setDuxburyTable(iBrailleCode, iTranslateMode) == 0){
					                if(iBrailleCode == 0)    			
					                    sTemp = mBrlTrnENGBrlToStr.translate(sGrade2 + sTemp);
					                else
					                    sTemp = mBrlTrnUKBrlToStr.translate(sGrade2 + sTemp);
					            }
						
				                for (int ZZF = 4; ZZF < sTemp.length(); ZZF++)
				                	sTemp1.append(String.format(Locale.US, "%c", sTemp.charAt(ZZF)));
				    		} else { sTemp1.append(sFindData.charAt(i)); if (iGrade == 1 && i > 0 && sFindData.charAt(i-1)=='@' && (i+1 < nLength) && HanEditTextUtil.isEnglish(sFindData.charAt(i+1))) sTemp1.append(";"); }
				}
				else if (i > 5 && (sFindData.charAt(i) == 'D' || sFindData.charAt(i) == 'd') && (sFindData.charAt(i-1) == 'P' || sFindData.charAt(i-1) == 'p'))
				{
				    if (iGrade == 1) { if ((i + 1 == sFindData.length()) || (sFindData.charAt(i + 1) == ' ')) if (sFindData.charAt(i - 2) != ' ' && sFindData.charAt(i - 2) != ',' && sFindData.charAt(i - 2) != ';') if ((sFindData.charAt(i - 3) != 'U' || sFindData.charAt(i - 2) != 'N') && (sFindData.charAt(i - 3) != 'u' || sFindData.charAt(i - 2) != 'n')) { String temp = HanEditTextUtil.insertAt(sTemp1.toString(), sTemp1.length() - 1, ";"); sTemp1.setLength(0); sTemp1.append(temp); } }
				    sTemp1.append(sFindData.charAt(i));
				}
				else if (i >= 4 && i + 3 < sFindData.length() && (isGrade2Char(sFindData.charAt(i)) || isGrade2Buho(sFindData.charAt(i))) && sFindData.charAt(i + 1) == '\'' &&
				    sFindData.charAt(i + 2) == '\'' && sFindData.charAt(i + 3) == '\'') {
					if (iGrade == 1) { if (i == 4 || sFindData.charAt(i - 1) == ' ' || sFindData.charAt(i - 1) == ',') { sTemp = sGrade2 + String.format(Locale.US, "%c", sFindData.charAt(i)).toLowerCase(); if (setDuxburyTable(iBrailleCode, iTranslateMode) == 0) { if (iBrailleCode == 0) sTemp = mBrlTrnENGBrlToStr.translate(sGrade2 + sTemp); else sTemp = mBrlTrnUKBrlToStr.translate(sGrade2 + sTemp); } for (int ZZF = 4; ZZF < sTemp.length(); ZZF++) { sTemp1.append(String.format(Locale.US, "%c", sTemp.charAt(ZZF))); } }
					else sTemp1.append(sFindData.charAt(i));
					}
					else sTemp1.append(sFindData.charAt(i));
				}
				else sTemp1.append(sFindData.charAt(i));
		    }
		    
		    if (iGrade == 1)
			{
				sTemp = mCbiBrl+"."+mTxtBrl;
				sFindData = sTemp1.toString().replace("@.",sTemp);
			}
			else sFindData = sTemp1.toString();
		}
	    
		if (iBrailleCode == 6)
		{
			char sChar;
			StringBuilder sNewChar = new StringBuilder();

			boolean nNumberMode = false;
			int nCount, nLength = sFindData.length();

			for (nCount = 0; nCount < nLength; nCount++)
			{
				if (sFindData.charAt(nCount) == '#')
					nNumberMode = true;
				else 
					if (sFindData.charAt(nCount) == 'a' || sFindData.charAt(nCount) == 'b' || sFindData.charAt(nCount) == 'c' || sFindData.charAt(nCount) == 'd' ||
					sFindData.charAt(nCount) == 'e' || sFindData.charAt(nCount) == 'f' || sFindData.charAt(nCount) == 'g' || sFindData.charAt(nCount) == 'h' ||
					sFindData.charAt(nCount) == 'i' || sFindData.charAt(nCount) == 'j' || sFindData.charAt(nCount) == 'A' || sFindData.charAt(nCount) == 'B' ||
					sFindData.charAt(nCount) == 'C' || sFindData.charAt(nCount) == 'D' || sFindData.charAt(nCount) == 'E' || sFindData.charAt(nCount) == 'F' ||
					sFindData.charAt(nCount) == 'G' || sFindData.charAt(nCount) == 'H' || sFindData.charAt(nCount) == 'I' || sFindData.charAt(nCount) == 'J')
					{}
					else {
						if (sFindData.charAt(nCount) == ';') {
						    if (nNumberMode) {
						        sNewChar.append(String.format(Locale.US, "%c", 0x1c));
						        sNewChar.append(String.format(Locale.US, "%c", 0x1f));
						    }
							nNumberMode = false;
						}
						else
							nNumberMode = false;
					}
				sChar = sFindData.charAt(nCount);
				sNewChar.append(String.format(Locale.US, "%c", sChar));
			}

			sFindData = sNewChar.toString();
		    sNewChar.setLength(0);

			boolean bChangeChar = false;

			nLength = sFindData.length();

			for (nCount = 0; nCount < nLength; nCount++)
			{
				if (sFindData.charAt(nCount) == '#') {
					if ( bChangeChar && (nCount + 1 < nLength) && ((sFindData.charAt(nCount + 1) == 'D') || (sFindData.charAt(nCount + 1) == 'd')) ) {
					    sNewChar.append(String.format(Locale.US, "%c", 0x1c));
					    sNewChar.append(String.format(Locale.US, "%c", 0x1f));
					}
					bChangeChar = false;
				}
				else if (sFindData.charAt(nCount) == ';')
					bChangeChar = true;
				else if (sFindData.charAt(nCount) == ' ')
					bChangeChar = false;

				sChar = sFindData.charAt(nCount);

				sNewChar.append(sChar);
			}

			sFindData = sNewChar.toString();
            sNewChar.setLength(0);

			boolean bDashMode = false;
			boolean bEightMode = false;

			nLength = sFindData.length();

			for (nCount = 0; nCount < nLength; nCount++)
			{
				if (sFindData.charAt(nCount) == '-') {bDashMode = true; bEightMode = false;}
				else if (sFindData.charAt(nCount) == '8') {
				    if (bDashMode) {
				        sNewChar.append(String.format(Locale.US, "%c", 0x1c));
				        sNewChar.append(String.format(Locale.US, "%c", 0x1f));
				    }
                    bEightMode = true; bDashMode = false;
                }
				else
				{
					if (sFindData.charAt(nCount) == ';')
					{
						if (nCount + 1 < nLength)
						{
							if (HanEditTextUtil.isEnglish(sFindData.charAt(nCount + 1)) && sFindData.charAt(nCount + 1) != 'T' && sFindData.charAt(nCount + 1) != 't' && sFindData.charAt(nCount + 1) != 'y' && sFindData.charAt(nCount + 1) != 'Y') {
								if (bDashMode) {
								    sNewChar.append(String.format(Locale.US, "%c", 0x1c));
								    sNewChar.append(String.format(Locale.US, "%c", 0x1f));
								}
                            }
							else { if ((sFindData.charAt(nCount + 1) == ',') && (bDashMode)) {
                                sNewChar.append(String.format(Locale.US, "%c", 0x1c));
                                sNewChar.append(String.format(Locale.US, "%c", 0x1f)); }
                            }
						}
						else
						{
							if ((nCount + 1) == nLength && bDashMode) {
							    sNewChar.append(String.format(Locale.US, "%c", 0x1c));
							    sNewChar.append(String.format(Locale.US, "%c", 0x1f));
							}
						}
					}
					else if (sFindData.charAt(nCount) == ',')
					{
						if (nCount + 1 < nLength)
						{
					    	if (bEightMode) {
					    		sNewChar.append(";");
					    	}
					    	else
					    		if (bDashMode) {
		                            sNewChar.append(String.format(Locale.US, "%c", 0x1c));
		                            sNewChar.append(String.format(Locale.US, "%c", 0x1f));
					    		}
						}
						else
							if ((nCount + 1) == nLength && bDashMode) {
							    sNewChar.append(String.format(Locale.US, "%c", 0x1c));
							    sNewChar.append(String.format(Locale.US, "%c", 0x1f));
							}
					}
					else
						if (HanEditTextUtil.isEnglish(sFindData.charAt(nCount)) && ((nCount + 1) == nLength || (sFindData.charAt(nCount + 1) == ' ')))
							if (bDashMode)
							{
								if (iGrade == 0){
								    sNewChar.append(String.format(Locale.US, "%c", 0x1c));
								    sNewChar.append(String.format(Locale.US, "%c", 0x1f));
								}
							}

					bDashMode = false;
					bEightMode = false;
				}

				sNewChar.append(sFindData.charAt(nCount));
			}

			sFindData = sNewChar.toString();
		}
		
		sStr = sFindData;
		

		if(iBrailleCode != 2 && iBrailleCode != 5 && iBrailleCode != 9) {
	    	if ((sStr).indexOf("  ", 0) > -1)
			{
				bChangeSpace = true;

				int nBanaPoint;
				StringBuilder sNewRevPara = new StringBuilder();

				boolean bBanaStart = false;
				for (nBanaPoint = 0; nBanaPoint < (sStr).length(); nBanaPoint++)
				{
					if ((sStr).charAt(nBanaPoint) == ' ')
					{
						if (nBanaPoint < (sStr).length() - 1)
						{
							if ((sStr).charAt(nBanaPoint + 1) == ' ')
							{
								if (!bBanaStart)
								{
									bBanaStart = true;
									sNewRevPara.append(" ");
									continue;
								}
							}
						}
					} else bBanaStart = false;

					if (bBanaStart)
						sNewRevPara.append(String.format(Locale.US, "%c", 0x1e));
					else
						sNewRevPara.append((sStr).charAt(nBanaPoint));
				}
				sStr = sNewRevPara.toString();
			}
	    }

		
	    if (iBrailleCode == 0 && iGrade == 1) {
			StringBuilder sNewRevPara = new StringBuilder();
			sStr = sStr.replace("%DN'T", "shouldn't");
			sStr = sStr.replace("%dn't", "shouldn't"); 
			sStr = sStr.replace("m/n't", "mustn't"); 
			sStr = sStr.replace("M/N'T", "mustn't");
			sStr = sStr.replace("o'c", "o'clock"); 
			sStr = sStr.replace("O'C", "o'clock");
			
			for (int nBanaPoint = 0; nBanaPoint < (sStr).length(); nBanaPoint++) {

				if (nBanaPoint + 2 < (sStr).length() && (sStr).charAt(nBanaPoint) == '-' && (sStr).charAt(nBanaPoint + 1) == '-') {
					sNewRevPara.append((sStr).charAt(nBanaPoint));
					nBanaPoint++;
					sNewRevPara.append((sStr).charAt(nBanaPoint));
					
					if ((sStr).charAt(nBanaPoint + 1) == '0') {
					    sNewRevPara.append(mCbi);
		                
					    sNewRevPara.append("\"");
			                
					    sNewRevPara.append(mTxi);

					    nBanaPoint++;
					}
				} else if (nBanaPoint + 2 < (sStr).length() && (sStr).charAt(nBanaPoint) == '-' && (sStr).charAt(nBanaPoint + 1) == '#') {
					if (((sStr).charAt(nBanaPoint + 2) >= 'a' && (sStr).charAt(nBanaPoint + 2) <= 'j') || ((sStr).charAt(nBanaPoint + 2) >= 'A' && (sStr).charAt(nBanaPoint + 2) <= 'J')) {
						sNewRevPara.append((sStr).charAt(nBanaPoint));
						nBanaPoint++;

						sNewRevPara.append(String.format(Locale.US, "%c", 0x1c));
						sNewRevPara.append(String.format(Locale.US, "%c", 0x1f));

						sNewRevPara.append((sStr).charAt(nBanaPoint));
						nBanaPoint++;

						sNewRevPara.append((sStr).charAt(nBanaPoint));
					} else
						sNewRevPara.append((sStr).charAt(nBanaPoint));
				} else if (nBanaPoint + 1 < (sStr).length() && (sStr).charAt(nBanaPoint) == '\'' && (sStr).charAt(nBanaPoint + 1) != ' ' && (sStr).charAt(nBanaPoint + 1) != '0' && (sStr).charAt(nBanaPoint + 1) != '\'') {
					if ((nBanaPoint + 1 < (sStr).length()) && (sStr.charAt(nBanaPoint+1) == 'c' || sStr.charAt(nBanaPoint+1) == 'C') && nBanaPoint > 0 && (sStr.charAt(nBanaPoint-1) == 'o' || sStr.charAt(nBanaPoint-1) == 'O'))
					    sNewRevPara.append((sStr).charAt(nBanaPoint));
				    else if (nBanaPoint > 0 && sStr.charAt(nBanaPoint-1) != ',') {
					    sNewRevPara.append(mCbi);

					    sNewRevPara.append("'");

					    sNewRevPara.append(mTxi);
					}
					else
					    sNewRevPara.append("'");
				} else if (nBanaPoint > 4 && nBanaPoint + 1 < (sStr).length() && ((sStr).charAt(nBanaPoint) == '6') && (sStr).charAt(nBanaPoint - 1) != ' ' && (sStr).charAt(nBanaPoint + 1) == '\'') {
				    sNewRevPara.append(mCbi);
	
				    sNewRevPara.append("!");
	
				    sNewRevPara.append(mTxi);
				} else if (nBanaPoint > 4 && nBanaPoint + 1 < (sStr).length() && (sStr).charAt(nBanaPoint) == '#' && (sStr).charAt(nBanaPoint - 1) != ' ' && ((sStr).charAt(nBanaPoint + 1) == 'd' || (sStr).charAt(nBanaPoint + 1) == 'D')) {
		            boolean bChangeNumberFour = true;
		            
					if (sStr.charAt(nBanaPoint - 1)=='m' || sStr.charAt(nBanaPoint - 1)=='M' || sStr.charAt(nBanaPoint - 1)=='a' || sStr.charAt(nBanaPoint - 1)=='A' || sStr.charAt(nBanaPoint - 1)=='>' || sStr.charAt(nBanaPoint - 1)=='\\' || sStr.charAt(nBanaPoint - 1)=='|') {
		                bChangeNumberFour = false;
		                if (nBanaPoint > 5) { if (sStr.substring(nBanaPoint - 2, (nBanaPoint-2)+1).equals(" ")) bChangeNumberFour = true; }
		                else if (nBanaPoint == 5) bChangeNumberFour = true;
				    }

					if (bChangeNumberFour) {
					    sNewRevPara.append("<<<");
					    sNewRevPara.append(String.format(Locale.US, "%c", 0x1c));
					    sNewRevPara.append(String.format(Locale.US, "%c", 0x1f));
					}
					sNewRevPara.append((sStr).charAt(nBanaPoint));
				} else if ((sStr).charAt(nBanaPoint) == '-') {
					if ((nBanaPoint == 4 && nBanaPoint + 2 == (sStr).length() && ((sStr).charAt(nBanaPoint + 1) == 'y' || (sStr).charAt(nBanaPoint + 1) == 'Y'))) {
						sNewRevPara.append(mCbi);
					    
						sNewRevPara.append("-");
					    
						sNewRevPara.append(mTxi);
					} else if (nBanaPoint == 4 && nBanaPoint + 2 < (sStr).length() && ((sStr).charAt(nBanaPoint + 1) == 'y' || (sStr).charAt(nBanaPoint + 1) == 'Y') && (sStr).charAt(nBanaPoint + 2) == ' ') {
						sNewRevPara.append(mCbi);
					    
						sNewRevPara.append("-");
					    
						sNewRevPara.append(mTxi);
					} else if (nBanaPoint > 4 && (sStr).charAt(nBanaPoint - 1) == ' ' && nBanaPoint + 2 == (sStr).length() && ((sStr).charAt(nBanaPoint + 1) == 'y' || (sStr).charAt(nBanaPoint + 1) == 'Y')) {
						sNewRevPara.append(mCbi);
					    
						sNewRevPara.append("-");
					    
						sNewRevPara.append(mTxi);
					} else if (nBanaPoint > 4 && (sStr).charAt(nBanaPoint - 1) == ' ' && nBanaPoint + 2 < (sStr).length() && ((sStr).charAt(nBanaPoint + 1) == 'y' || (sStr).charAt(nBanaPoint + 1) == 'Y') && (sStr).charAt(nBanaPoint + 2) == ' ') {
						sNewRevPara.append(mCbi);
					    
						sNewRevPara.append("-");
					    
						sNewRevPara.append(mTxi);
					} else if ((nBanaPoint == 4) && (nBanaPoint + 3 == (sStr).length()) && isGrade2Char((sStr).charAt(nBanaPoint + 2)) && ((sStr).charAt(nBanaPoint + 1) == ',')) {
					    sNewRevPara.append(mCbi);

					    sNewRevPara.append("-");

					    sNewRevPara.append(mTxi);
					} else if ((nBanaPoint == 4) && (nBanaPoint + 3 < (sStr).length()) && isGrade2Char((sStr).charAt(nBanaPoint + 2)) && ((sStr).charAt(nBanaPoint + 1) == ',') && ((sStr).charAt(nBanaPoint + 3) == ' ')) {
					    sNewRevPara.append(mCbi);

					    sNewRevPara.append("-");

					    sNewRevPara.append(mTxi);
					} else if ((nBanaPoint > 4) && ((sStr).charAt(nBanaPoint - 1) == ' ') && (nBanaPoint + 3 == (sStr).length()) && isGrade2Char((sStr).charAt(nBanaPoint + 2)) && ((sStr).charAt(nBanaPoint + 1) == ',')) {
					    sNewRevPara.append(mCbi);

					    sNewRevPara.append("-");

					    sNewRevPara.append(mTxi);
					} else if ((nBanaPoint > 4) && ((sStr).charAt(nBanaPoint - 1) == ' ') && (nBanaPoint + 3 < (sStr).length()) && isGrade2Char((sStr).charAt(nBanaPoint + 2)) && ((sStr).charAt(nBanaPoint + 3) == ' ') && ((sStr).charAt(nBanaPoint + 1) == ',')) {
					    sNewRevPara.append(mCbi);

					    sNewRevPara.append("-");

					    sNewRevPara.append(mTxi);
					} else if ((nBanaPoint + 1 < (sStr).length()) && ((sStr).charAt(nBanaPoint + 1) == '0')) {
					    sNewRevPara.append(mCbi);

					    sNewRevPara.append("-");

					    sNewRevPara.append("\""); 

					    sNewRevPara.append(mTxi);

					    nBanaPoint++;
					} else
					    sNewRevPara.append((sStr).charAt(nBanaPoint));
				} else
					sNewRevPara.append((sStr).charAt(nBanaPoint));
			}

			sStr = sNewRevPara.toString();


			sStr = sStr.replace("1'", mCbi+","+mTxi+"'");
			sStr = sStr.replace("8'", mCbi+"?"+mTxi+"'");

		    sNewRevPara.setLength(0);

		    boolean bFindStartSign = false;
		    
			for (int nBanaPoint = 0; nBanaPoint < sStr.length(); nBanaPoint++)
			{
				if ((nBanaPoint + 1 < (sStr).length()) && ((sStr).charAt(nBanaPoint) == '_') && ((sStr).charAt(nBanaPoint+1) == '+') && (sStr.indexOf("_:", nBanaPoint) > nBanaPoint)) {
				    if (sNewRevPara.length() > 0 && sNewRevPara.charAt(sNewRevPara.length()-1) == ' ') {
				        sNewRevPara.append(String.format(Locale.US, "%c", 0x1e));
				        sNewRevPara.append("<<<TEMPSPACE>>> ");
				    } else sNewRevPara.append(" "+"<<<TEMPSPACE>>> ");
				    
				    bFindStartSign = true;
				}
				
				if ((nBanaPoint-2 > -1) && (sStr.charAt(nBanaPoint-2) == '_') && (sStr.charAt(nBanaPoint-1) == ':') && (sStr.charAt(nBanaPoint) == '#') && (bFindStartSign == true)) {
				    if ((nBanaPoint + 1 == sStr.length()) || (sStr.charAt(nBanaPoint+1)==' ')) {
	                    sNewRevPara.append("ble");                
                        bFindStartSign = false;
                    } else sNewRevPara.append((sStr).charAt(nBanaPoint));
                } else sNewRevPara.append((sStr).charAt(nBanaPoint));
			}

			sStr = sNewRevPara.toString();
		    sStr = sStr.replace(",3", ",con");
		}
		
		
	    if (iBrailleCode == 0 && iGrade == 1) { for (int nByRemove = 0; nByRemove < sStr.length(); nByRemove++) {
	        if ((sStr.charAt(nByRemove) == ';') && ((nByRemove + 1 == sStr.length()) || ((nByRemove + 1 < sStr.length()) && (sStr.charAt(nByRemove + 1) == ' '))) && ((nByRemove == 0) || ((nByRemove > 0) && (sStr.charAt(nByRemove - 1) == ' '))))
	            sStr = sStr.substring(0, nByRemove) + sStr.substring(nByRemove + 1);
	    } }
		
		
		if (iBrailleCode == 7) {
			StringBuilder sNewRevPara = new StringBuilder();

			for (int nBanaPoint = 0; nBanaPoint < (sStr).length(); nBanaPoint++)
			{
				if ((sStr).charAt(nBanaPoint) == '4')
				{
				    sNewRevPara.append(mCbi);
			        
				    sNewRevPara.append(".");
			        
				    sNewRevPara.append(mTxi);
				}
				else if ((sStr).charAt(nBanaPoint) == '3')
				{
				    if (iGrade == 1 && nBanaPoint > 0 && sStr.charAt(nBanaPoint - 1) == ',')
					{
						sNewRevPara.append((sStr).charAt(nBanaPoint));
					}
					else
					{
					    sNewRevPara.append(mCbi);
				        
					    sNewRevPara.append(":");
				        
					    sNewRevPara.append(mTxi);
					}
				}
			    else if ((nBanaPoint + 1 < (sStr).length()) && ((sStr).charAt(nBanaPoint) == '9') && ((sStr).charAt(nBanaPoint + 1) == '9')) {
                    sNewRevPara.append(mCbi);
			        
                    sNewRevPara.append("*");
			        
                    sNewRevPara.append(mTxi);

				    nBanaPoint++;
			    }
			    else
					sNewRevPara.append((sStr).charAt(nBanaPoint));
			}

			sStr = sNewRevPara.toString();
		}

		if (iBrailleCode == 1)
		{
			if (sStr.startsWith(" @$u\"6") && sStr.charAt(sStr.length()-1) != ' ') sStr = sStr+" ";
			sStr = sStr.replace("\" ", "\" "+String.format(Locale.US, "%c", 0x1e));
		}

          	
        if (iBrailleCode == 10) {
		int pos = 0;
		StringBuilder changePolish = new StringBuilder();
		while (pos < sStr.length()) {
		    if (HanEditTextUtil.isEnglish(sStr.charAt(pos))) {
			changePolish.append(sStr.charAt(pos));
		    } else {
			int polishBraille = HanKeyTable.getKeyCodePL(sStr.charAt(pos));
			if ((polishBraille != 0x200) && ((polishBraille & 0x200) == 0x200))
			    polishBraille = polishBraille | 0x2000;

			changePolish.append(HanKeyTable.getCharValueUS(polishBraille));
		    }
		    pos++;
		}

		sStr = changePolish.toString();
		}
		return sStr;
	}
    
    private String duxburyTranslateForwardAfter(String sStr, int iGrade, int iBrailleCode) {
		String sFindData = "";

		String sTempData = "";
		
	    int nCount;
	    int nFirstCheck;    
	    int nSecondCheck;    
	    int nNumber;
	    StringBuilder sConvert = new StringBuilder();
	    
	    if (iBrailleCode == 10) {
		int pos = 0;
		StringBuilder changePolish = new StringBuilder();
		while (pos < sStr.length()) {
		    if (HanEditTextUtil.isEnglish(sStr.charAt(pos))) {
			changePolish.append(sStr.charAt(pos));
		    } else {
			int englishBraille = HanKeyTable.getKeyCode(String.format("%c", sStr.charAt(pos)));
			if ((englishBraille != 0x2000) && ((englishBraille & 0x2000) == 0x2000))
			    englishBraille = englishBraille ^ 0x2000;

			changePolish.append(HanKeyTable.getCharValuePOL(englishBraille));
		    }
		    pos++;
		}

		sStr = changePolish.toString();
		}

	    if (bChangeAlWord)
        sStr = sStr.replace("127,a127;l127", ";,al");
	    
		if ((iBrailleCode == 6) && (iGrade == 1))
		    sStr = sStr.replace("-,+127", "-,+");
	    
		
		if((iBrailleCode == 0) || (iBrailleCode == 6)){
		    String cbiTemp;
		    String txtTemp;

		    if(iBrailleCode == 0) {
		    	cbiTemp = mCbiBrl;
		    	txtTemp = mTxtBrl;
		    } else {
		        cbiTemp = mCbiBrlUK;
		        txtTemp = mTxtBrlUK;
		    }

		    int nPosition = 0;
		    int nPos2;
		    int nPos3;
		    int nLength;
		    
		    while(true) {
				nPos2 = sStr.indexOf(cbiTemp, nPosition);
				
				if(nPos2 < nPosition)
				    break;
				
			    nLength = 0;
				
				nPos3 = sStr.indexOf(txtTemp, nPos2+1);
				if(nPos3 < (nPos2 + 1))
				    break;
				
				sFindData = sStr.substring(nPos2, (nPos3 + 2 - nPos2 + nPos2));
				
				if(HanEditTextUtil.getLeft(sFindData, 2).equals(cbiTemp) && HanEditTextUtil.getRight(sFindData, 2).equals(txtTemp)) {
				    
		    	    sFindData = sFindData.replace(cbiTemp, "");
		        
		    		sFindData = sFindData.replace(txtTemp, "");
				
		    		if(sFindData.length() <= 2) {	
						String sLeftRet = HanEditTextUtil.getLeft(sStr, nPos2);	
						String sRightRet = sStr.substring((nPos3 + 2 - nPos2 + nPos2));
							
						if((!sFindData.equals("^")) && (!(sFindData.charAt(0) == '-')))
					    	sFindData = "@"+sFindData;
						
						if((sFindData.length() == 3) && (HanEditTextUtil.getRight(sFindData, 1).equals("+") ||HanEditTextUtil.getRight(sFindData, 1).equals("<") ||HanEditTextUtil.getRight(sFindData, 1).equals(">")))
						    sFindData = HanEditTextUtil.insertAt(sFindData, 2, "@");
						    
						if(iBrailleCode == 6) {
						    
						    if(sFindData.equals("@4") && HanEditTextUtil.getLeft(sRightRet, 1).equals("#")) {
				    			sFindData = ".";
				    			sRightRet = sRightRet.substring(1);
						    }
								
						    if(sFindData.equals("@8"))
							sFindData = "@<";
						    
						    if(sFindData.equals("@0"))
								sFindData = "@>";

						    if(sFindData.equals("@7"))
								sFindData = "@=";
						}
					    
						sStr = sLeftRet + sFindData + sRightRet;
						nLength = sFindData.length();
				    }
		    		else {
		    		    nLength = sFindData.length();
		    		    
		    		    if(iBrailleCode == 6) {
		    				String sLeftRet = HanEditTextUtil.getLeft(sStr, nPos2);	
		    				String sRightRet = sStr.substring((nPos3 + 2 - nPos2 + nPos2));
		    				
							sStr = sLeftRet + "_+" + sFindData + "_:" + sRightRet;
						}
		    		}
				}
				
				nPosition = nPos2 + nLength;
		    }		    
		}

		sFindData = sStr;
			
		if (iBrailleCode == 6)
		{		
		    nFirstCheck = sFindData.indexOf(",,,", 0);
		    nSecondCheck = sFindData.indexOf(",'", nFirstCheck + 3);
		    
		    if (nFirstCheck > 0 && nSecondCheck > nFirstCheck) {
		        sConvert.setLength(0);
			
				int nLength = sFindData.length();
	
				for (nCount = 0; nCount < nLength; nCount++)
				{
					if (nCount < nFirstCheck)
				    	sConvert.append(sFindData.charAt(nCount));
					else if (nCount == nSecondCheck)
				    	nCount = nCount + 1;
					else if (nCount == nFirstCheck) {
				        if(!(HanEditTextUtil.isLowerNumber(sFindData.charAt(nFirstCheck + 4)) || sFindData.charAt(nFirstCheck + 4) == ' ' || (sFindData.charAt(nFirstCheck - 1) == ';')))
				            sConvert.append(sFindData.charAt(nCount));
				        
					    sConvert.append(sFindData.charAt(nCount));
				    	
						nCount = nCount + 1; nCount = nCount + 1;
				    } else {
					    if (sFindData.charAt(nCount) == ' ') {
				    		sConvert.append(sFindData.charAt(nCount));
							if (nSecondCheck != -1 && (nCount > nSecondCheck)) continue;

							if (sFindData.charAt(nCount + 1) == ';') {
								sConvert.append(sFindData.charAt(nCount + 1));
								sConvert.append(",");

								nCount = nCount + 1;
							}
				    		else if (nCount + 2 == nSecondCheck || (nLength > (nCount + 2) && sFindData.charAt(nCount + 2) == ' ')) 
				            	sConvert.append(",");
				    		else if (nLength > (nCount + 2) && HanEditTextUtil.isLowerNumber(sFindData.charAt(nCount + 2))) {
				        			if(sFindData.charAt(nCount + 1) == 'a' || sFindData.charAt(nCount + 1) == 'i' || sFindData.charAt(nCount + 1) == 'o' || sFindData.charAt(nCount + 1) == 'u')
				            			sConvert.append(",");
				        			else sConvert.append(";,");
				        		}
					
				    			else sConvert.append(",,");
					    }
					    else 
						sConvert.append(sFindData.charAt(nCount));
					}
				}
				sFindData = sConvert.toString();		    
		    }
		}


		if ((iBrailleCode == 6) && (iGrade == 0))
		{
			boolean bFirst1 = false;
			int nPosChar = -1;
			nCount = 0;

			while (nCount < sFindData.length())
			{
				if (bFirst1)
				{
					int ch = sFindData.charAt(nCount);

					if (!HanEditTextUtil.isEnglish(ch)) {
						if (ch == ' ' || ch == (char)127) {
							sFindData = HanEditTextUtil.deleteAt(sFindData, nPosChar, 1);
							nCount--;
							bFirst1 = false;
							nPosChar = -1;
							continue;
						}
						
				        if (ch != ',') {bFirst1 = false;
							nPosChar = -1;
						}
					}
				}
				else {if (nCount < sFindData.length()) {
					if (sFindData.charAt(nCount) == ';') {
						boolean bNumber = false;

						if (nCount > 5)
				{
							for (int nNumber1 = nCount - 1; nNumber1 > 3; nNumber1--)
					{
								if (sFindData.charAt(nNumber1) == '#') {
								bNumber = true;
									break;
								}
						
								if (!HanEditTextUtil.isBrailleNumber(sFindData.charAt(nNumber1))) break;
							}
				}

						if (!bNumber) {
				bFirst1 = true;

				nPosChar = nCount;
						}
			}

				}}

				nCount += 1;
		}

			if (bFirst1 && nPosChar != -1)
				sFindData = HanEditTextUtil.deleteAt(sFindData, nPosChar, 1);
		}


		if ((iBrailleCode == 6) && (iGrade == 1))
		{
			int nLength = sFindData.length();

			boolean bFirst1 = false;

			for (nCount = 0; nCount < nLength; nCount++)
			{
				if ((nCount + 3 < nLength) && (sFindData.charAt(nCount) == '_') && (sFindData.charAt(nCount + 1) == '/') && (sFindData.charAt(nCount + 2) == ';') && ((sFindData.charAt(nCount + 3) == 'a') || (sFindData.charAt(nCount + 3) == 'i') || (sFindData.charAt(nCount + 3) == 'o')))
				{
					sFindData = HanEditTextUtil.deleteAt(sFindData, nCount + 2);
					nLength--;
				}

				if (!bFirst1)
					{if ((sFindData.charAt(nCount) == ',') && (nCount + 1 < nLength) && (sFindData.charAt(nCount + 1) == ';'))
					{bFirst1 = true; nCount = nCount + 1;}
				}
				else
				{
					if (HanEditTextUtil.isEnglish(sFindData.charAt(nCount)))
					{
						if ((nCount + 1 < nLength) && ((sFindData.charAt(nCount + 1) == ' ') || (sFindData.charAt(nCount + 1) == (char)0x7f)))
						{
							sFindData = HanEditTextUtil.setAt(sFindData, nCount - 2, (char)0x3b);
							sFindData = HanEditTextUtil.setAt(sFindData, nCount - 1, (char)0x2c);
						}
						else if (nCount + 1 == nLength)
						{
							sFindData = HanEditTextUtil.setAt(sFindData, nCount - 2, (char)0x3b);
							sFindData = HanEditTextUtil.setAt(sFindData, nCount - 1, (char)0x2c);
						}
						else if ((nCount + 1 < nLength) && (sFindData.charAt(nCount + 1) != ' ') && (sFindData.charAt(nCount + 1) != (char)0x7f))
						{sFindData = sFindData.substring(0, nCount - 2) + sFindData.substring((nCount - 2 + 1)); nLength--;}
					}
					bFirst1 = false;
				}
			}
			
			sFindData = sFindData.replace("-127a", "-;a");
			sFindData = sFindData.replace("-127i", "-;i");
			sFindData = sFindData.replace("-127o", "-;o");
			sFindData = sFindData.replace("-127u", "-;u");
		}

		
		if (iBrailleCode == 0 && iGrade == 1){
            sFindData = sFindData.replace(String.format("%c", 0xA0) + "v4", " ;v4");
            sFindData = sFindData.replace(String.format("%c", 0xA0) + "n4", " ;n4");
		}
		
		if ((iBrailleCode == 1) && (iGrade == 1)){
            sFindData = sFindData.replace("@<@<@<@<@>@>@>@>", ";");
			sFindData = sFindData.replace("@$u\"6#be;cf ", "@$u\"6#be;cf");
		}
		
		if (bChangeSpace == true)
			sFindData = sFindData.replace(String.format("%c", 0xa0), " ");
	    
		sTempData =  String.format("%c%c;",(char)0x7f,(char)0x7f);
		sFindData = sFindData.replace(sTempData,";");
		
	    sTempData = String.format("%c%c",(char)0x7f,(char)0x7f);
	    sFindData = sFindData.replace(sTempData,";");
	    
	    
	    if (iBrailleCode == 0) { 
	        for (int nByRemove = 0; nByRemove < sFindData.length(); nByRemove++) {
	            if (nByRemove > 7 && sFindData.charAt(nByRemove) == (char)0x7f && (sFindData.charAt(nByRemove - 1) == 'y' || sFindData.charAt(nByRemove - 1) == 'Y') && (sFindData.charAt(nByRemove - 2) == 'b' || sFindData.charAt(nByRemove - 2) == 'B')) sFindData = HanEditTextUtil.setAt(sFindData, nByRemove, ' ');
	            if (sFindData.charAt(nByRemove) == (char)0x7f) {
	                boolean bFront = false;
	                boolean bAfter = false;
	                
	                if (nByRemove > 0 && (sFindData.charAt(nByRemove - 1) == '-' || sFindData.charAt(nByRemove - 1) == '_')) bFront = true;
	                if ((nByRemove + 1 < sFindData.length()) && ((sFindData.charAt(nByRemove+1) >= 'a') && (sFindData.charAt(nByRemove+1) <= 'j'))) bAfter = true;
	        
	                if (bFront == true && bAfter == true) sFindData = HanEditTextUtil.setAt(sFindData, nByRemove, ';');
	            }	            
	    		if ((nByRemove + 1 < sFindData.length()) && (sFindData.charAt(nByRemove) == ';') && (sFindData.charAt(nByRemove+1) == ',')) {
	    			int nPrevCount = 0; 
				    
	    			for(int nPrev= nByRemove-1; nPrev>-1; nPrev--) {
	    				if((sFindData.charAt(nPrev) >= 'a') && (sFindData.charAt(nPrev) <= 'j')) nPrevCount++;
		    			else
		    				if(sFindData.charAt(nPrev) == '#') {
					    		if(nPrevCount > 0) sFindData = sFindData.substring(0,nByRemove) + sFindData.substring(nByRemove + 1);
				    			break;
				    		} else break;
	    			}
	    		}
	        }
	        
	        for (int nByRemove = 0; nByRemove < sFindData.length(); nByRemove++) {
	            // Drop ';' before a word-initial 'i' or 'o'
				if ((nByRemove + 1 < sFindData.length()) && (sFindData.charAt(nByRemove) == ';') && (sFindData.charAt(nByRemove + 1) == 'i' || sFindData.charAt(nByRemove + 1) == 'o')) {
	    			if(nByRemove == 0 || ((nByRemove > 0)&&(sFindData.charAt(nByRemove - 1) == ' ')))
	    				sFindData = sFindData.substring(0,nByRemove) + sFindData.substring(nByRemove + 1);
	            }
	        }
	    }	    
			 
		
		if (iBrailleCode == 6)
		{
			sFindData = sFindData.replace(String.format("%c", 0x7f), " ");
		}

		if (iBrailleCode == 0){
	        sFindData = sFindData.replace(String.format("%c", (char)0x7f), "");
		}
			
		if(iBrailleCode == 3){
			String sTemp1 = String.format("%cwb-no%c", 0x1c, 0x1f);
			sFindData = sFindData.replace(sTemp1, "");
			
			sTemp1 = String.format("%cwb%c", 0x1c, 0x1f);
			sFindData = sFindData.replace(sTemp1, "");
		} 
		
		while(true){
		    nNumber = 0;
		    
			int nPos = sFindData.indexOf(String.format(Locale.US, "%c%c%c", 0x78, 0x7e, 0x7e), nNumber);
			
			if(nPos >= sFindData.length())
			    break;
			
			if((nPos > 0) && (sFindData.length() > 4)) {
				sFindData = HanEditTextUtil.deleteAt(sFindData, nPos, 7);
			}
			else
			    break;
		}
		
		if(iBrailleCode == 7){
			sFindData = sFindData.replace(mCbiBrl+"://"+mTxtBrl, "3_/_/");
			sFindData = sFindData.replace(mCbiBrl+"@"+mTxtBrl, "@");
			sFindData = sFindData.replace(" caret ", "~");
		}

		
		return sFindData;
	}
    
    
    public String duxburyTranslateBackwardAfter(String sStr, int iGrade, int iBrailleCode) {
	String sFindData = "";
	String sTemp;
	
	int nPosition;
	int nPos3;
	sFindData = sStr;

	while(true) {
	    nPosition = sFindData.indexOf("\u001cidle~");

	    if(nPosition <= -1)
		break;

	    nPos3 = sFindData.indexOf(' ', nPosition);
		
	    if(nPos3 == -1) {
		nPos3 = sFindData.indexOf('\u001f', nPosition+1);
		
		if(nPos3 == -1)
		    sFindData = "u";
		else {
		    
		    String sSub = sFindData.substring(nPosition, nPos3 + 1);
		    if(sSub.contains("{{cont'n")) {
			String sLeftRet = sFindData.substring(0, nPosition);
			String sRightRet = sFindData.substring(nPos3 + 1);
		
			sFindData = sLeftRet + sRightRet;
		    } else {
			if (sFindData.startsWith("u+", nPos3 + 1)) {
			    for (int nFF = nPos3 + 3; nFF < sFindData.length(); nFF++) {
				if (!HanEditTextUtil.isLowerNumber(sFindData.charAt(nFF))) {
				    nPos3 = nFF;
				    break;
				}
				if ((nFF+1) == sFindData.length()) {
				    nPos3 = nFF;
				    break;
				}
			    }
			}	
			
			String sLeftRet = sFindData.substring(0, nPosition);
			String sRightRet = sFindData.substring(nPos3 + 1);
			
			sFindData = sLeftRet + "u" + sRightRet;
		    }
		}
	    } else {
		String sSub = sFindData.substring(nPosition, nPos3+1);
		if(sSub.contains("{{cont'n")) {
		    String sLeftRet = sFindData.substring(0, nPosition);
		    String sRightRet = sFindData.substring(nPos3 + 1);
		
		    sFindData = sLeftRet + sRightRet;
		} else {
		    if (((nPos3 - 1) > 0) && !(HanEditTextUtil.isLowerNumber(sFindData.charAt(nPos3-1)))) {
			int nLastPos = sFindData.lastIndexOf("u+", nPos3);
			if (nLastPos != -1) {
			    for (int nFF = nLastPos+2; nFF < nPos3; nFF++) {
				if (!HanEditTextUtil.isLowerNumber(sFindData.charAt(nFF))) {
				    nPos3 = nFF;
				    break;
				}
				
			    }
			}
		    }
		    
		    if(sFindData.charAt(nPos3) == ' ') {
			String sLeftRet = sFindData.substring(0, nPosition);
			String sRightRet = sFindData.substring(nPos3 + 1);
		
			sFindData = sLeftRet + "u" + sRightRet;
		    } else {
		    
			String sLeftRet = sFindData.substring(0, nPosition);
			String sRightRet = sFindData.substring(nPos3);
		
			sFindData = sLeftRet + "u" + sRightRet;
		    }
		}
	    }
	}

	
	if(iBrailleCode == 0 && iGrade == 1 && sFindData.length() > 0 && sFindData.charAt(sFindData.length()-1) == ';' && mSaveBraille.length() > 0 && mSaveBraille.charAt(mSaveBraille.length()-1) == ';')
	    sFindData = sFindData.substring(0, sFindData.length()-1);
	
	sFindData = sFindData.replace(String.format("%c", 0xA0), " ");

	
	if ((iBrailleCode != 0) && (iBrailleCode != 6)) {
	    if (iBrailleCode == 1) {
		if (iGrade == 0) {
		    sFindData = sFindData.replace(" {{enclos[}}{{enclos[}}tab{{vert-jux}}{{vert-jux}} ", String.format(Locale.US, "%c", 0x09));
		    sFindData = sFindData.replace("{{enclos[}}{{enclos[}}tab{{vert-jux}}{{vert-jux}} ", String.format(Locale.US, "%c", 0x09));
		    sFindData = sFindData.replace("{{enclos[}}{{enclos[}}tab{{vert-jux}}{{vert-jux}}\t", String.format(Locale.US, "%c", 0x09));
		} else {
		    sFindData = sFindData.replace(" owowtaberer ", String.format(Locale.US, "%c", 0x09));
		    sFindData = sFindData.replace("owowtaberer ", String.format(Locale.US, "%c", 0x09));
		    sFindData = sFindData.replace("owowtaberer\t", String.format(Locale.US, "%c%c", 0x09, 0x09));
		}

		StringBuilder sNewString = new StringBuilder();

		boolean bStartCheck = false;
		for(int nCount=0; nCount < sFindData.length(); nCount++) {
		    if((nCount + 2 < sFindData.length()) && (sFindData.charAt(nCount) == '\u001c') && (sFindData.charAt(nCount+1) == 'q') && (sFindData.charAt(nCount+2) == '~')) {
			nCount += 2;
			bStartCheck = true;
		    } else if((nCount + 2 < sFindData.length()) && (sFindData.charAt(nCount) == '\u001c') && (sFindData.charAt(nCount+1) == 'f') && ((sFindData.charAt(nCount+2) == 's') || (sFindData.charAt(nCount+2) == 't') || (sFindData.charAt(nCount+2) == 'l') || (sFindData.charAt(nCount+2) == 'e'))) {
			nCount += 2;
			bStartCheck = true;
		    } else if(bStartCheck && (sFindData.charAt(nCount) == '\u001f')) {
			bStartCheck = false;
		    } else if(!bStartCheck) {
			sNewString.append(sFindData.charAt(nCount));
		    }
		}
		sFindData = sNewString.toString();
	    } else if ((iBrailleCode == 3) && (iGrade == 0)) {
		sTemp = String.format(Locale.US, "%c", 0xE2);
		sFindData = sFindData.replace(sTemp + "." + sTemp, "'");
		sFindData = sFindData.replace(sTemp + ".", "'");
	    }
	} else if (iGrade == 0) {
	    sTemp = String.format(Locale.US, "%c%c%c", 0xEA, 0xEA, 0xEA) + "tab" + String.format(Locale.US, "%c%c%c", 0xE4, 0xE4, 0xE4);
	    sFindData = sFindData.replace(" " + sTemp + " ", String.format(Locale.US, "%c", 0x09));
	    sFindData = sFindData.replace(sTemp + " ", String.format(Locale.US, "%c", 0x09));
	    sFindData = sFindData.replace(sTemp + "\t", String.format(Locale.US, "%c%c", 0x09, 0x09));
	} else {
	    sFindData = sFindData.replace(" ghghghtabararar ", String.format(Locale.US, "%c", 0x09));
	    sFindData = sFindData.replace("ghghghtabararar ", String.format(Locale.US, "%c", 0x09));
	    sFindData = sFindData.replace(" ghghghtempspaceararar ", "");
	    sFindData = sFindData.replace("ghghghtabararar\t", String.format(Locale.US, "%c%c", 0x09, 0x09));
	}

	
	if ((iBrailleCode == 0) || (iBrailleCode == 6) || (iBrailleCode == 1) || (iBrailleCode == 7)) {
	    String scbiUpper = mCbi;
	    scbiUpper = scbiUpper.toUpperCase();
	    String stxiUpper = mTxi;
	    stxiUpper = stxiUpper.toUpperCase();
	    sFindData = sFindData.replace(scbiUpper, "");
	    sFindData = sFindData.replace(stxiUpper, "");
	    
	    sFindData = sFindData.replace(mCbi, "");
	    sFindData = sFindData.replace(mTxi, "");
	}

	
	
	if (bChangeSpace == true)
	    sFindData = sFindData.replace(String.format("%c", 0xa0), " ");

	if ((iGrade == 1) || (iGrade == 0))
	    sFindData = sFindData.replace(" HCHANCONVERTHARDSPACE ".toLowerCase(), "");
	else
	    sFindData = sFindData.replace(" HCHANCONVERTHARDSPACE ", "");

	
	
	if (iBrailleCode == 6){
	    sTemp = String.format("%c%c;",0x1c,0x1f);
	    sFindData = sFindData.replace(sTemp,"");
		
	    sTemp = String.format("%c%c",0x1c,0x1f);
	    sFindData = sFindData.replace(sTemp,"");
	}

	
	
	if((iBrailleCode == 0) && (iGrade == 1)) {                        
	    sTemp = "ghghgh" + String.format("%c%c", 0x1c,0x1f);
	    sFindData = sFindData.replace(sTemp,"");						

	    sTemp = "GHGHGH" + String.format("%c%c", 0x1c,0x1f);   
	    sFindData = sFindData.replace(sTemp,"");						

	    sTemp = String.format("%c%c", 0x1c,0x1f);
	    sFindData = sFindData.replace(sTemp,"");						
	} 

	if (iGrade == 1) {
	    while (true) {
		nPosition = sFindData.indexOf("{{", 0);
		
		if (nPosition < 0)
		    break;
		
		nPos3 = sFindData.indexOf("}}", nPosition + 2);
		
		if(nPos3 < nPosition)
		    break;
		
		sFindData = HanEditTextUtil.deleteAt(sFindData, nPosition, (nPos3 + 2 - nPosition));
	    }
	    
	    return sFindData;
	}
	else if(iBrailleCode == 1) {
	    StringBuilder sNewString = new StringBuilder();

	    boolean bStartCheck = false;
	    for(int nCount=0; nCount < sFindData.length(); nCount++) {
		if(sFindData.charAt(nCount) == '\u001c') {
		    bStartCheck = true;
		} else if(bStartCheck && (sFindData.charAt(nCount) == '\u001f')) {
		    bStartCheck = false;
		} else if(!bStartCheck) {
		    sNewString.append(sFindData.charAt(nCount));
		}
	    }
	    sFindData = sNewString.toString();
	}
	
	
	return sFindData;
    }
    
    
	private ArrayList<String> getParaList(String sStr, String pattern) {
		ArrayList<String> paraList = new ArrayList<>();
		Pattern p = Pattern.compile(pattern);
		Matcher m = p.matcher(sStr);

		int nSaveStart = 0, nSaveEnd = 0;
		int nRegionEnd = 0;
		StringBuilder sReplace = new StringBuilder();
		while (m.find()) {
			sReplace.setLength(0);
			sReplace.append(m.group());

			nSaveEnd = m.start();
			String sCurrentWord = sStr.substring(nSaveStart, nSaveEnd);

			paraList.add(sCurrentWord + sReplace.toString());

			nSaveStart = m.end();
		}

		nRegionEnd = m.regionEnd();
		if (nSaveStart < nRegionEnd) {
			String sCurrentWord = sStr.substring(nSaveStart, nRegionEnd);
			paraList.add(sCurrentWord);
		}

		return paraList;
	}
	
	private String getForwardString(String sStr, int iBrailleCode){
		// English/Arabic mode: Hangul is replaced by spaces
		String sLanguage = HimsCommonFunc.getLanguage(mContext);

		if (sLanguage.equals("en") || sLanguage.equals("ar")) {
			int nJ;
			int n;
			StringBuilder sNew = new StringBuilder();
			for (nJ = 0; nJ < sStr.length(); nJ++) {
				n = sStr.codePointAt(nJ);
				if (n >= 0x1100 && n <= 0x1160) {//chosung
					n = (nJ + 1 < sStr.length()) ? sStr.codePointAt(nJ + 1) : 0;
					if (n >= 0x1161 && n <= 0x11a7) {//jungsung
						nJ++;
						n = (nJ + 1 < sStr.length()) ? sStr.codePointAt(nJ + 1) : 0;
						if (n >= 0x11a8 && n <= 0x11ff) {
							nJ++;
						}
					}
					sNew.append(" ");
				} else if (n >= 0xac00 && n <= 0xd7af) {
					sNew.append(" ");
				} else if (n == 0xff0d || n == 0x2500) {
					sNew.append("-");
				} else {
					sNew.append(sStr.charAt(nJ));
				}
			}
			sStr = sNew.toString();
		}

		if ((iBrailleCode == 0) || (iBrailleCode == 1)) {// Only English / Only UEB
			sStr = sStr.replaceAll("[\u2600-\u26ff]", "u");
			sStr = sStr.replaceAll("[\u25a0-\u25ff]", "u");
			sStr = sStr.replaceAll("[\u2190-\u21ff]", "u");
			sStr = sStr.replaceAll("[\u2200-\u22ff]", "u");
			sStr = sStr.replaceAll("[\u3040-\u309f]", "u");
		}

		return sStr;
	}
	
	
	private String getBackwardString(String sStr){
		sStr = sStr.replace("}", "]");
		sStr = sStr.replace("{", "[");
		sStr = sStr.replace("`", "@");
		sStr = sStr.replace("~", "^");
		sStr = sStr.replace("|", "\\");
		
		return sStr;
	}
	
	
	private String duxburyTranslateMain(String sStr, int iGrade, int iBrailleCode, int iTranslateMode) {
		String sGrade1 = String.format(Locale.US, "%cg1%c", 0x1c,0x1f);
		String sGrade2 = String.format(Locale.US, "%cg2%c", 0x1c,0x1f);
		
		
		if(setDuxburyTable(iBrailleCode, iTranslateMode) == 0) {
			if(iGrade == 0) {
			    if(iTranslateMode == TRANS_FORWARD) {
			    	if(iBrailleCode == 0 || iBrailleCode == 7) {
					sStr = mBrlTrnENGStrToBrl.translate(sGrade1 + sStr);
				    }	
			    	else if(iBrailleCode == 6) {
					sStr = mBrlTrnUKStrToBrl.translate(sGrade1 + sStr);
				    }	
			    	else if(iBrailleCode == 1) {
					sStr = mBrlTrnUEBStrToBrl.translate(sGrade1 + sStr);
				    }	
			    	else if(iBrailleCode == 15){
					sStr = mBrlTrnIRISHStrToBrl.translate(sGrade1 + sStr);
				    }	
			    	else if(iBrailleCode == 10) {
					sStr = mBrlTrnPOLStrToBrl.translate(sGrade1 + sStr);
				    }
			    }
			    else {
			    	if(iBrailleCode == 0 || iBrailleCode == 7) {
					sStr = mBrlTrnENGBrlToStr.translate(sGrade1 + sStr);
				    }	
			    	else if(iBrailleCode == 6) {
					sStr = mBrlTrnUKBrlToStr.translate(sGrade1 + sStr);
				    }	
			    	else if(iBrailleCode == 1) {
					sStr = mBrlTrnUEBBrlToStr.translate(sGrade1 + sStr);
				    }	
			    	else if(iBrailleCode == 15){
					sStr = mBrlTrnIRISHBrlToStr.translate(sGrade1 + sStr);
				    }	
			    	else if(iBrailleCode == 10) {
					sStr = mBrlTrnPOLBrlToStr.translate(sGrade1 + sStr);
				    }
			    }
			    sStr = sStr.replace(sGrade1, "");
			}
			else if(iGrade == 1) {
			    if(iTranslateMode == TRANS_FORWARD) { 
			    	if(iBrailleCode == 0 || iBrailleCode == 7) {
					sStr = mBrlTrnENGStrToBrl.translate(sGrade2 + sStr);
				    }	
			    	else if(iBrailleCode == 6) {
					sStr = mBrlTrnUKStrToBrl.translate(sGrade2 + sStr);
				    }	
			    	else if(iBrailleCode == 1) {
					sStr = mBrlTrnUEBStrToBrl.translate(sGrade2 + sStr);
				    }	
			    	else if(iBrailleCode == 15){
					sStr = mBrlTrnIRISHStrToBrl.translate(sGrade2 + sStr);
				    }	
			    	else if(iBrailleCode == 10) {
					sStr = mBrlTrnPOLStrToBrl.translate(sGrade2 + sStr);
				    }
			    }
			    else {
			    	if(iBrailleCode == 0 || iBrailleCode == 7) {
					sStr = mBrlTrnENGBrlToStr.translate(sGrade2 + sStr);
				    }	
			    	else if(iBrailleCode == 6) {
					sStr = mBrlTrnUKBrlToStr.translate(sGrade2 + sStr);
				    }	
			    	else if(iBrailleCode == 1) {
					sStr = mBrlTrnUEBBrlToStr.translate(sGrade2 + sStr);
				    }	
			    	else if(iBrailleCode == 15){
					sStr = mBrlTrnIRISHBrlToStr.translate(sGrade2 + sStr);
				    }	
			    	else if(iBrailleCode == 10) {
					sStr = mBrlTrnPOLBrlToStr.translate(sGrade2 + sStr);
				    }
			    }
			    
			    sStr = sStr.replace(sGrade2, "");
			}	
		}

		return sStr;
    }
	
	
	private boolean isSameForward(String sStr, int iGrade, int iBrailleCode){
		if(sSaveTranslateString.equals(sStr) 
				&& iGrade == iSaveGradeStrToBral 
				&& iBrailleCode == iSaveBrailleCodeStrToBral)
			return true;

		return false;
	}
	
	
	private boolean isSameBackward(String sStr, int iGrade, int iBrailleCode){
		if(mSaveBraille.equals(sStr)
				&& iGrade == mSaveDisplayGradeofBrl 
				&& iBrailleCode == mSaveBrailleCode)
			return true;

		return false;
	}
	
	
    public String duxburyTranslate(String sStr, int iGrade, int iBrailleCode, int iTranslateMode) {
		String sTotalData;
		String sStr1;
		int nCount;
		
		if(TextUtils.isEmpty(sStr)) return sStr;

		boolean bLastFormFeed = false;
		boolean bLastEnterCase2 = false;
		boolean bLastEnter = false;
		boolean bLastCharB = false;

		boolean bLastEnterSplit = false;
		boolean bLastTabSplit = false;
		boolean bLastCharBSplit = false;

		ArrayList<String> filePathList;
		boolean bChangeFileName = false;


		if(iTranslateMode == TRANS_FORWARD) {		
			sStr = getForwardString(sStr, iBrailleCode);

	        LOGGER.d("duxburyTranslate: TRANS_FORWARD Start");
			if(isSameForward(sStr, iGrade, iBrailleCode)){
		        LOGGER.d("duxburyTranslate: TRANS_FORWARD End");
				return sSaveTranslateBraille;
			}
			
			sSaveTranslateString = sStr;
			iSaveGradeStrToBral = iGrade;
			iSaveBrailleCodeStrToBral = iBrailleCode;
		}


		if(iTranslateMode == TRANS_BACKWARD)
		{			
			sStr = getBackwardString(sStr);

	        LOGGER.d("duxburyTranslate: TRANS_BACKWARD Start");
			if(isSameBackward(sStr, iGrade, iBrailleCode)){
		        LOGGER.d("duxburyTranslate: TRANS_BACKWARD End");
				return mSaveTranslate;
			}
			
			mSaveBraille = sStr;
			mSaveDisplayGradeofBrl = iGrade;
			mSaveBrailleCode = iBrailleCode;


			if (HanEnvironment.getProductRegion().equals("AR"))
			{
				if ((sStr.length() > 5) && (sStr.charAt(sStr.length() - 5) == '4') && (sStr.charAt(sStr.length() - 6) != ' ')) {
					sStr = sStr.substring(0, sStr.length() - 5) + "@." + sStr.substring(sStr.length() - 4);
                } 
				else if ((sStr.length() == 5) && (sStr.charAt(sStr.length() - 5) == '4'))
					sStr = "@." + sStr.substring(1);

				else if ((sStr.length() > 4) && (sStr.charAt(sStr.length() - 4) == '4') && (sStr.charAt(sStr.length() - 5) != ' '))
					sStr = sStr.substring(0, sStr.length() - 4) + "@." + sStr.substring(sStr.length() - 3);
				else if ((sStr.length() == 4) && (sStr.charAt(sStr.length() - 4) == '4'))
					sStr = "@." + sStr.substring(1);

				if (sStr.endsWith("@.hbl") || sStr.equals("hbl"))
					bChangeFileName = true;
			}
	    }
		
        mCbi = String.format(Locale.US, "%ccbi%c", 0x1c,0x1f);
        mTxi = String.format(Locale.US, "%ctxi%c", 0x1c,0x1f);      
		
		if (sStr.length() > 0) { if (HanEditTextUtil.getRight(sStr, 1).charAt(0) == 0x0c)
		{
			bLastFormFeed = true;
			sStr = sStr.substring(0, sStr.length() - 1);
		}
		}

		if (sStr.length() > 1) { if (sStr.substring(sStr.length() - 2).equals("\r\n"))
		{
			bLastEnterCase2 = true;
			sStr = sStr.substring(0, sStr.length() - 2);
		}
		}
			
		if (sStr.length() > 0) { if (sStr.charAt(sStr.length() - 1) == 0x0a)
		{
			bLastEnter = true;
			sStr = sStr.substring(0, sStr.length() - 1);
		}
		}

		if (sStr.length() > 0) { if (sStr.charAt(sStr.length() - 1) == 0x0b)
		{
			bLastCharB = true;
			sStr = sStr.substring(0, sStr.length() - 1);
		}
        }

		if(iTranslateMode == TRANS_FORWARD)
			filePathList = getParaList(sStr,"[>\n]");
		else
			filePathList = getParaList(sStr,"[\n\t\u000b]");
		
		sTotalData = "";
		int nLength = filePathList.size();
		
		sStr1 = "";
		
		for(nCount=0; nCount<nLength; nCount++){						

			bChangeSpace = false;
			bChangeAlWord = false;
			  
			sStr1 = filePathList.get(nCount);
			
			bLastEnterSplit = false;
			bLastTabSplit = false;
			bLastCharBSplit = false;
			
		    if(sStr1.length() > 0) { if (sStr1.charAt(sStr1.length()-1) == 0x0a)
		    {
				bLastEnterSplit = true;
				sStr1 = sStr1.substring(0, sStr1.length()-1);
			}
		    }
		    
		    if(sStr1.length() > 0) { if (sStr1.charAt(sStr1.length()-1) == 0x09)
		    {
				bLastTabSplit = true;
				sStr1 = sStr1.substring(0, sStr1.length()-1);
			}
		    }
		    
		    if(sStr1.length() > 0) { if (sStr1.charAt(sStr1.length()-1) == 0x0b)
		    {
				bLastCharBSplit = true;
				sStr1 = sStr1.substring(0, sStr1.length()-1);
			}
		    }


			if(iTranslateMode==TRANS_FORWARD) {
		    LOGGER.d("duxburyTranslate: TRANS_FORWARD 1Return: sStr=[" + sStr1 + "]");
				sStr1 = duxburyTranslateForwardBefore(sStr1, iGrade, iBrailleCode);
			LOGGER.d("duxburyTranslate: TRANS_FORWARD 2Return: sStr=[" + sStr1 + "]");
			}else {
		    LOGGER.d("duxburyTranslate: TRANS_BACKWARD 1Return: sStr=[" + sStr1 + "]");
				sStr1 = duxburyTranslateBackwardBefore(sStr1, iGrade, iBrailleCode, iTranslateMode);
		    LOGGER.d("duxburyTranslate: TRANS_BACKWARD 2Return: sStr=[" + sStr1 + "]");
			}
			sStr1 = duxburyTranslateMain(sStr1, iGrade, iBrailleCode, iTranslateMode);
			if(iTranslateMode==TRANS_FORWARD) {
		    LOGGER.d("duxburyTranslate: TRANS_FORWARD 3Return: sStr=[" + sStr1 + "]");
				sStr1 = duxburyTranslateForwardAfter(sStr1, iGrade, iBrailleCode);
			LOGGER.d("duxburyTranslate: TRANS_FORWARD 4Return: sStr=[" + sStr1 + "]");
			}else {
		    LOGGER.d("duxburyTranslate: TRANS_BACKWARD3 Return: sStr=[" + sStr1 + "]");
				sStr1 = duxburyTranslateBackwardAfter(sStr1, iGrade, iBrailleCode);
			LOGGER.d("duxburyTranslate: TRANS_BACKWARD4 Return: sStr=[" + sStr1 + "]");
			}
			
			if(bLastEnterSplit) sStr1 += "\n";
			if(bLastTabSplit) sStr1 += "\t";
			if(bLastCharBSplit) sStr1 += (char)0x0b;
			
			if(bChangeFileName) sStr1 = sStr1.replace("HBLIND", "HBL").replace("hblind", "hbl");
			
			
			sTotalData += sStr1;
		}
		
		if(bLastFormFeed)
			sTotalData += String.format(Locale.US, "%c", 0x0c);

		if(bLastEnter)
			sTotalData += "\n";

		if(bLastEnterCase2)
			sTotalData += "\r\n";

		if(bLastCharB)
			sTotalData += (char)0x0b;

		
		
		if(iTranslateMode == TRANS_FORWARD) {
	        LOGGER.d("duxburyTranslate: TRANS_FORWARD Return");
			sSaveTranslateBraille = sTotalData;
		} else {
	        LOGGER.d("duxburyTranslate: TRANS_BACKWARD Return");	
			mSaveTranslate = sTotalData;
		}

		return sTotalData;
    }

    public int setDuxburyTable(int iBrailleCode, int iTranslateMode) {
		short brlTrnResult = -1;
		
		switch(iBrailleCode){
			case 0:
        		if(iTranslateMode == TRANS_FORWARD) {
	        		if(mBrlTrnENGStrToBrlLoad == -1)
	        	    	mBrlTrnENGStrToBrlLoad = mBrlTrnENGStrToBrl.create("amerc.btb", "amedxp.sct", false);	
			        brlTrnResult = mBrlTrnENGStrToBrlLoad;
        		}
        		else if(iTranslateMode == TRANS_BACKWARD) {
				if(mBrlTrnENGBrlToStrLoad == -1)
					mBrlTrnENGBrlToStrLoad = mBrlTrnENGBrlToStr.create("amebpc.btb", "engdxb.sct", false);	
				brlTrnResult = mBrlTrnENGBrlToStrLoad;
        		}
			break;
			case 1:
        		if(iTranslateMode == TRANS_FORWARD) {
	        		if(mBrlTrnUEBStrToBrlLoad == -1)
	        		    mBrlTrnUEBStrToBrlLoad = mBrlTrnUEBStrToBrl.create("enuncp.btb", "enudxp.sct", false);	
			        brlTrnResult = mBrlTrnUEBStrToBrlLoad;
        		}
        		else if(iTranslateMode == TRANS_BACKWARD) {
				if(mBrlTrnUEBBrlToStrLoad == -1)
					mBrlTrnUEBBrlToStrLoad = mBrlTrnUEBBrlToStr.create("enuncb.btb", "gendxb.sct", false);	
				brlTrnResult = mBrlTrnUEBBrlToStrLoad;
        		}
			break;
			case 2: return -1;
			case 3: return -1;
			case 4: return -1;
			case 5: return -1;
			case 6:
        		if(iTranslateMode == TRANS_FORWARD) {
		         	if(mBrlTrnUKStrToBrlLoad == -1)		                           	
			          	mBrlTrnUKStrToBrlLoad = mBrlTrnUKStrToBrl.create("enbrcp.btb", "enbdxp.sct", false);	
			        brlTrnResult = mBrlTrnUKStrToBrlLoad;
        		}
        		else if(iTranslateMode == TRANS_BACKWARD) {
				if(mBrlTrnUKBrlToStrLoad == -1)
					mBrlTrnUKBrlToStrLoad = mBrlTrnUKBrlToStr.create("enbrcb.btb", "engdxb.sct", false);	
				brlTrnResult = mBrlTrnUKBrlToStrLoad;
        		}
			break;
			case 7:
        		if(iTranslateMode == TRANS_FORWARD) {
	        		if(mBrlTrnENGStrToBrlLoad == -1)
	        			mBrlTrnENGStrToBrlLoad = mBrlTrnENGStrToBrl.create("amerc.btb", "amedxp.sct", false);	
			        brlTrnResult =  mBrlTrnENGStrToBrlLoad;
        		}
        		else if(iTranslateMode == TRANS_BACKWARD) {
				if(mBrlTrnENGBrlToStrLoad == -1)
					mBrlTrnENGBrlToStrLoad = mBrlTrnENGBrlToStr.create("amebpc.btb", "engdxb.sct", false);	
				brlTrnResult =  mBrlTrnENGBrlToStrLoad;
        		}
			break;
			case 9: return -1;
			case 10:
        		if(iTranslateMode == TRANS_FORWARD) {
	         		if(mBrlTrnPOLStrToBrlLoad == -1)
	                    mBrlTrnPOLStrToBrlLoad = mBrlTrnPOLStrToBrl.create("plaacp.btb", "enudxp.sct", false);
			        brlTrnResult = mBrlTrnPOLStrToBrlLoad;
        		}
        		else if(iTranslateMode == TRANS_BACKWARD) {
				if(mBrlTrnPOLBrlToStrLoad == -1)
					mBrlTrnPOLBrlToStrLoad = mBrlTrnPOLBrlToStr.create("plaacb.btb", "gendxb.sct", false);
				brlTrnResult = mBrlTrnPOLBrlToStrLoad;
        		}
			break;
			case 11: return -1;
			case 12: return -1;
			case 13: return -1;
			case 15:
        		if(iTranslateMode == TRANS_FORWARD) {
	        		if(mBrlTrnIRISHStrToBrlLoad == -1)
	        			mBrlTrnIRISHStrToBrlLoad = mBrlTrnIRISHStrToBrl.create("gaelcp.btb", "enudxp.sct", false);
			        brlTrnResult = mBrlTrnIRISHStrToBrlLoad;
        		}
        		else if(iTranslateMode == TRANS_BACKWARD) {
				if(mBrlTrnIRISHBrlToStrLoad == -1)
					mBrlTrnIRISHBrlToStrLoad = mBrlTrnIRISHBrlToStr.create("gaelcb.btb", "gendxb.sct", false);
				brlTrnResult = mBrlTrnIRISHBrlToStrLoad;
        		}
			break;
		}

		if (brlTrnResult != 0) {
	        LOGGER.d("forward.create() failed with error code " + brlTrnResult);
			return -1;			
		}
			

		return brlTrnResult;
    }
}
