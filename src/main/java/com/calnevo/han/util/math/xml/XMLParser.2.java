package com.calnevo.han.util.math.xml;
import com.calnevo.han.widget.edittext.HanEditTextUtil;
import java.util.Locale;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class XMLParser {
	private enum MATH_MODE { UEB, NEMETH, DENMARK }; 
	
	/**
	 * Mode and grade are static, so they are shared by every parser. Changing either one
	 * invalidates each instance's cached result on its next call.
	 */
	static MATH_MODE mathMode = MATH_MODE.NEMETH;
	static int mDisplayGradeofBrl = 1;
	
	private String sSaveLastData = "";
	private String sSaveConvertData = "";
	private MATH_MODE saveMathMode = MATH_MODE.NEMETH;
	private int mSaveDsipalyGrade = 1;
			
	/**
	 * Turns a math XML string into braille text: moves the base of an sPre section behind it,
	 * replaces spoken symbol names with braille signs and fixes spacing and indicators.
	 */
	public String convertData(String sData, boolean pureMathStr) {
		// the last result is reused when input, mode and grade are unchanged
		if( pureMathStr || (!sSaveLastData.equals(sData) || saveMathMode != XMLParser.mathMode || mSaveDsipalyGrade != XMLParser.mDisplayGradeofBrl ))
		{
			int nPreCount = 0;
			String sPreData = "";
			boolean bCheckBody = true;
			
			for( int nCount = 0; nCount < sData.length(); nCount++ )
			{
				if( sData.startsWith("<m:sPre>", nCount) )
				{
					nPreCount++;
				}
				else if( sData.startsWith("</m:sPre>", nCount) )
				{
					nPreCount--;
					
					if(  nPreCount == 0 )
					{
						// The saved base element is put back just before "</m:sPre>", so it ends
						// up behind the sub and sup parts. Scanning then runs on through the
						// inserted text, but nPreCount is already 0, so it is not moved a second
						// time.
						sData = sData.substring(0, nCount) + sPreData + sData.substring(nCount);
						sPreData = "";
	
						bCheckBody = true;
					}
				}
				else if( nPreCount == 1 )
				{
					if( bCheckBody )
					{
						if( sData.startsWith("<m:sub>", nCount) || sData.startsWith("<m:sup>", nCount) )
						{
							// Once a sub or sup has started, later <m:e> elements in the same
							// section are not taken as the base. bCheckBody is set again only when
							// the section closes.
							bCheckBody = false;
						}
						else if( sData.startsWith("<m:e>", nCount) )
						{
							int nCheckCount = 0;
							int nEndPoint = 0;
														
							for( int nCount2 = 0; nCount2 < sData.length(); nCount2++ )
							{
								if( sData.startsWith("<m:e>", nCount2) )
								{
									nCheckCount++;
								}
								else if( sData.startsWith("</m:e>", nCount2) )
								{
									nCheckCount--;
									if( nCheckCount == 0 )
									{
										nEndPoint = nCount2;
										nCount2 = sData.length();
									}
								}
							}
							
							// The 6 is the length of "</m:e>", so the closing tag is cut out and
							// moved together with the element.
							sPreData = sData.substring(nCount, nEndPoint + 6);
							sData = sData.substring(0, nCount) + sData.substring(nEndPoint + 6);
						}
					}
				}
			}
			
			// Mode and grade are recorded here so that a later change to either static value
			// forces a new conversion.
			saveMathMode = XMLParser.mathMode;
			mSaveDsipalyGrade = XMLParser.mDisplayGradeofBrl;
			
			sSaveLastData = sData;
	
			// The XML declaration is only removed when it is followed by "\r\n" exactly. The
			// wrapper tags are stripped before jsoup parses the fragment.
			Document docs = Jsoup.parseBodyFragment(sData.replace("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n", "").replace("<MATH_XML_PART>", "").replace("</MATH_XML_PART>", "").trim());
			
			String sBrailleData = "";
			
			
			// The longer "open cancellation #" is replaced before "open cancellation ", so that
			// its '#' is removed as well.
			sBrailleData = getPlainText(docs, pureMathStr).replace("open cancellation #", "[").replace("open cancellation ", "[").replace(" close cancellation", "]").replace("close cancellation","]");

			if( mathMode != MATH_MODE.UEB ) sBrailleData = sBrailleData.replace("script ", "@");
			sBrailleData = sBrailleData.replace("Lower!", "%!").replace("Upper!","<!").replace("square", "$4");
			if( mathMode == MATH_MODE.UEB ) sBrailleData = sBrailleData.replace("asterisk", "\"9");
			else sBrailleData = sBrailleData.replace("asterisk", "`*");
			
			if( mathMode == MATH_MODE.UEB ) sBrailleData = sBrailleData.replace("null set", "@j");
			else if( mathMode == MATH_MODE.NEMETH ) sBrailleData = sBrailleData.replace("null set", "_0");
			else sBrailleData = sBrailleData.replace("null set", "\"0");
			
			if( mathMode != MATH_MODE.UEB ) sBrailleData = sBrailleData.replace("Rectangle", "$r").replace("rectangle", "$r");
			
			if( mathMode == MATH_MODE.UEB ) sBrailleData = sBrailleData.replace("Heptagon", "$#7:");
			else if( mathMode == MATH_MODE.NEMETH ) sBrailleData = sBrailleData.replace("Heptagon", "$7");
			else sBrailleData = sBrailleData.replace("Heptagon", "ë7");
			
			if( mathMode == MATH_MODE.UEB ) sBrailleData = sBrailleData.replace("Pentagon", "$#5:");
			else if( mathMode == MATH_MODE.NEMETH ) sBrailleData = sBrailleData.replace("Pentagon", "$5");
			else sBrailleData = sBrailleData.replace("Pentagon", "ë5");
			
			sBrailleData = sBrailleData.replace("Star", "$s");
			if( mathMode != MATH_MODE.UEB ) sBrailleData = sBrailleData.replace("Statement", ",s_4").replace("note", ",'").replace("isosceles", ".i]");
			sBrailleData = sBrailleData.replace("complementary", ".cp]");
			if( mathMode != MATH_MODE.UEB ) sBrailleData = sBrailleData.replace("complementary", ".cp]");
			
			sBrailleData = sBrailleData.replace("partial derivative", "@d");
			
			if( mathMode != MATH_MODE.UEB ) sBrailleData = sBrailleData.replace("concave downward arc", "$'").replace("intersecting lines", "$i").replace("inverted caret", "_%");
			
			// "~~" has to be replaced before the single "~" below, or each tilde would be
			// converted separately.
			sBrailleData = sBrailleData.replace("hollow-\"-hollow", "$.*33.*").replace("~~", "@,:");
			if( mathMode == MATH_MODE.UEB ) sBrailleData = sBrailleData.replace("~", "@9").replace("^<", "~<").replace("^9", "~9");
			else sBrailleData = sBrailleData.replace("~", "@:");
			// The "terminator" forms come before the plain style names. Otherwise the shorter name
			// would match first and leave " terminator" behind.
			if( mathMode == MATH_MODE.UEB ) sBrailleData = sBrailleData.replace("Degree Sign", "~j").replace("swung dash", "~").replace("Inverted Triangle", "~d").replace("Italic style terminator", ".'").replace("Italic style", ".1").replace("Bold style terminator", "~'").replace("Bold style", "~1").replace("Contained in Right", "~<");
			// The "$" matched here comes from the shape replacements made above.
			if( mathMode == MATH_MODE.UEB ) sBrailleData = sBrailleData.replace("solid $", "_$");
			else sBrailleData = sBrailleData.replace("solid $", "$_");
			if( mathMode == MATH_MODE.UEB ) sBrailleData = sBrailleData.replace("shaded $", ".$");
			else sBrailleData = sBrailleData.replace("shaded $", "$.");
			
			if( mathMode != MATH_MODE.UEB )
			{
				sBrailleData = sBrailleData.replace(" Curved division sign #", "o").replace(" straight division sign ", "_");
			}
			
			sBrailleData = sBrailleData.replace(" paragraph-mark ", "@,p").replace(" section-mark ", "@,s");
			
			if( mathMode == MATH_MODE.UEB ) sBrailleData = sBrailleData.replace(" feet", "7").replace(" inches", "77");
			else sBrailleData = sBrailleData.replace(" feet", "'").replace(" inches", "''");
	
			// The degree-and-minutes form is rewritten only when both "^.*" and "minutes" occur in
			// the text.
			if( sBrailleData.indexOf( "^.*", 0) > -1 && sBrailleData.indexOf( "minutes", 0) > -1 )
			{
				sBrailleData = sBrailleData.replace("^.* #", "^.*\"").replace(" minutes #", "'");
			}
			if( mathMode == MATH_MODE.UEB ) sBrailleData = sBrailleData.replace(" minutes ", "7").replace(" minutes", "7").replace("minutes", "7").replace(" seconds", "77").replace(" seconds ", "77").replace("seconds", "77");
			else if( mathMode == MATH_MODE.NEMETH ) sBrailleData = sBrailleData.replace(" minutes ", "'").replace(" minutes", "'").replace(" seconds", "''");
			sBrailleData = sBrailleData.replace(" # ", ".#");
			
			
			if( mathMode != MATH_MODE.UEB )
			{
				sBrailleData = sBrailleData.replace(" bar ", ":");
				
				int nInterior;
				while( true )
				{
					// " with interior " is 15 characters long. It is cut out and "_$" is put in
					// its place. "]" is then inserted after the next character when that character
					// is '*'; otherwise it goes before the next space, or at the end. For example,
					// "a with interior b c" becomes "a_$b] c". Each pass removes one occurrence,
					// so the loop always ends.
					nInterior = sBrailleData.indexOf(" with interior ", 0);
					if( nInterior > -1 )
					{
						sBrailleData = sBrailleData.substring(0, nInterior) + sBrailleData.substring( nInterior + 15, sBrailleData.length() );
						sBrailleData = sBrailleData.substring(0, nInterior) + "_" + sBrailleData.substring( nInterior, sBrailleData.length() );
						nInterior ++;
						sBrailleData = sBrailleData.substring(0, nInterior) + "$" + sBrailleData.substring( nInterior, sBrailleData.length() );
						
						if( sBrailleData.charAt(nInterior+1) == '*' )
						{
							sBrailleData = sBrailleData.substring(0, nInterior+2) + "]" + sBrailleData.substring( nInterior + 2, sBrailleData.length() );
						}
						else
						{
							nInterior = sBrailleData.indexOf(' ', nInterior);
							if( nInterior == -1 )	sBrailleData += "]";
							else					sBrailleData = sBrailleData.substring(0, nInterior) + "]" + sBrailleData.substring( nInterior, sBrailleData.length() );
						}
					}
					else
					{
						break;
					}
				}
				
				while( true )
				{
					// Each "!with " (6 characters) becomes "!@". For example, "x!with y" becomes
					// "x!@y". Each pass removes one occurrence.
					int nWith = sBrailleData.indexOf("!with ", 0);
					if( nWith > -1 )
					{
						sBrailleData = sBrailleData.substring(0, nWith) + sBrailleData.substring( nWith + 6, sBrailleData.length() );
						sBrailleData = sBrailleData.substring(0, nWith) + "!" + sBrailleData.substring( nWith, sBrailleData.length() );
						
						nWith ++;
						
						sBrailleData = sBrailleData.substring(0, nWith) + "@" + sBrailleData.substring( nWith, sBrailleData.length() );
						
						if( nInterior > -1 ) nWith = sBrailleData.indexOf(' ', nInterior);
						if( nWith == -1 )	sBrailleData += "]";
					}
					else
					{
						break;
					}
					
				}
			}
			
			if( mathMode != MATH_MODE.DENMARK )
			{
				// A trailing '.' is dropped, except in DENMARK. If the text then ends in "_0" it
				// gets "4", otherwise "_4". A trailing ".k #" first loses its '#', giving ".k _4".
				if( sBrailleData.length() > 0 && sBrailleData.substring(sBrailleData.length() - 1, sBrailleData.length()).charAt(0) == '.' )
				{
					sBrailleData = sBrailleData.substring(0, sBrailleData.length() - 1);
				
					if( sBrailleData.length() > 1 && sBrailleData.substring(sBrailleData.length() - 2, sBrailleData.length()).equals("_0"))
					{
						sBrailleData += "4";
					}
					else
					{
						if( sBrailleData.length() > 3 && sBrailleData.substring(sBrailleData.length() - 4, sBrailleData.length()).equals(".k #"))
						{
							sBrailleData = sBrailleData.substring(0, sBrailleData.length() - 1);
						}
	
						sBrailleData += "_4";
					}
				}
				
				// Every trailing '"' is stripped, not just one.
				while( sBrailleData.length() > 0 && sBrailleData.substring(sBrailleData.length() - 1, sBrailleData.length()).charAt(0) == '"' )
				{
					sBrailleData = sBrailleData.substring(0, sBrailleData.length() - 1);
				}
			}
			
			boolean bFirstAbsolute = false;
			for( int nInsert = 0; nInsert < sBrailleData.length(); nInsert++ )
			{
				int nCurrent = (int)sBrailleData.charAt(nInsert);
				
				// Capital letters are handled here, 'A'..'Z'. At grade 2 they are left alone, and
				// in DENMARK the same character is written back. In other modes a ',' is inserted
				// before the letter and the letter is lowercased, so "A" becomes ",a". nInsert
				// moves past the comma so the lowercase letter is not visited again.
				if( nCurrent >= 65 && nCurrent <= 90 )
				{
					if( mDisplayGradeofBrl != 2 )
					{
						if( mathMode == MATH_MODE.DENMARK )
						{
							sBrailleData = sBrailleData.substring(0, nInsert) + String.format(Locale.US, "%c", nCurrent) + sBrailleData.substring( nInsert+1, sBrailleData.length() );
						}
						else
						{
							sBrailleData = sBrailleData.substring(0, nInsert) + "," + sBrailleData.substring( nInsert, sBrailleData.length() );
							nInsert++;
							sBrailleData = sBrailleData.substring(0, nInsert) + String.format(Locale.US, "%c", nCurrent + 32) + sBrailleData.substring( nInsert+1, sBrailleData.length() );
						}
					}
				}
				else if( nCurrent == 63 && mathMode != MATH_MODE.DENMARK)
				{
					if( nInsert > 0 && sBrailleData.length() > nInsert -1 && Character.isDigit(sBrailleData.charAt(nInsert - 1)) && nInsert+1 < sBrailleData.length() && sBrailleData.charAt(nInsert + 1)== '-' )
					{
						sBrailleData = sBrailleData.substring(0, nInsert) + "_" + sBrailleData.substring( nInsert+1, sBrailleData.length() );
						nInsert++;
						
						sBrailleData = sBrailleData.substring(0, nInsert) + "8" + sBrailleData.substring( nInsert, sBrailleData.length() );
					}
					else if( nInsert == sBrailleData.length() - 1 )
					{
						sBrailleData = sBrailleData.substring(0, nInsert) + "_" + sBrailleData.substring( nInsert+1, sBrailleData.length() );
						
						nInsert++;
						sBrailleData = sBrailleData.substring(0, nInsert) + "8" + sBrailleData.substring( nInsert, sBrailleData.length() );
					}
					else
					{
						if( nInsert > 0 && sBrailleData.length() > nInsert -1 && sBrailleData.charAt(nInsert - 1) == ',' )
						{
							sBrailleData = sBrailleData.substring(0, nInsert) + "," + sBrailleData.substring( nInsert, sBrailleData.length() );
							nInsert++;
						}
						if( mathMode == MATH_MODE.UEB )
						{
							if( nInsert > 0 && sBrailleData.length() > nInsert -1 && sBrailleData.charAt(nInsert - 1) != 'l' )
							{
								sBrailleData = sBrailleData.substring(0, nInsert) + "=" + sBrailleData.substring( nInsert+1, sBrailleData.length() );
							}
						}
						else if( mathMode == MATH_MODE.NEMETH )
						{
							sBrailleData = sBrailleData.substring(0, nInsert) + "=" + sBrailleData.substring( nInsert+1, sBrailleData.length() );
						}
					}
					
				}
				else if( nCurrent == 92 )
				{
					// Pairs of backslashes alternate. The first pair of a couple gets ',' before
					// it, and the second gets ',' between its two backslashes, so "\\x\\" becomes
					// ",\\x\,\".
					if( nInsert+1 < sBrailleData.length() && sBrailleData.charAt(nInsert + 1) == '\\' )
					{
						if( !bFirstAbsolute )
						{
							sBrailleData = sBrailleData.substring(0, nInsert) + "," + sBrailleData.substring( nInsert, sBrailleData.length() );
							nInsert++;
							bFirstAbsolute = true;
						}
						else
						{
							nInsert++;
							sBrailleData = sBrailleData.substring(0, nInsert) + "," + sBrailleData.substring( nInsert, sBrailleData.length() );
							
							bFirstAbsolute = false;
						}
					}
				}
				else if( nCurrent == 35 && mathMode == MATH_MODE.UEB )
				{
					// UEB: the number sign is dropped where the following character does not need it

					int temp = (int)sBrailleData.charAt(nInsert+1);
					if( (temp >= 97 && temp <= 106) || temp == 52 || temp == 49 )// a-j, '4' or '1'
					{
						if( temp == 52 && nInsert+2 >= sBrailleData.length() )
						{
							// '#' followed by a final '4'
							sBrailleData = sBrailleData.substring(0, nInsert) + sBrailleData.substring( nInsert+1, sBrailleData.length() );
						}
						else if( ( temp != 52 || sBrailleData.charAt(nInsert+2) < 'a' || sBrailleData.charAt(nInsert+2) > 'j' ) && ( temp < 97 || temp > 106 ) )
						{
							// kept only before a-j and before '4' followed by a-j
							sBrailleData = sBrailleData.substring(0, nInsert) + sBrailleData.substring( nInsert+1, sBrailleData.length() );
						}
					}
					else if( temp != 108 )// kept before 'l'
					{
						sBrailleData = sBrailleData.substring(0, nInsert) + sBrailleData.substring( nInsert+1, sBrailleData.length() );
					}
				}
			}
			

			
			// The capital pass has already turned "Open Fraction " into ",open ,fraction ". The
			// plain form survives only at grade 2 or in DENMARK.
			sBrailleData = sBrailleData.replace(",open ,fraction ", "?").replace("Open Fraction ", "?");
			
			if( mathMode == MATH_MODE.DENMARK )
			{
				// ",theta" is the lowercased form of "Theta" produced by the capital pass.
				sBrailleData = sBrailleData.replace("cap ,theta", "½?").replace("cap Theta", "½?").replace(",theta", "½?").replace("Theta", "½?");
			}
			else
			{
				sBrailleData = sBrailleData.replace("cap ,theta", ",.?").replace("cap Theta", ",.?").replace(",theta", ".?").replace("Theta", ".?").replace(".,s\"", ".,s");
			}
			
			if( mathMode == MATH_MODE.DENMARK )
			{
				sBrailleData = sBrailleData.replace("divided\u2013by", "÷").replace(".()", "{").replace(".(", "{").replace(".))", "}").replace(".)", "}").replace("@(", "[").replace("@)", "]").replace("minutes", "¯").replace("seconds", "¯¯");
			}
			
			int nFindPos = sBrailleData.lastIndexOf("\" .k", 0);
			
			if( nFindPos > 0 )
			{
				sBrailleData = sBrailleData.replace("\" .k", " .k");
			}
	
			
			
			if( mathMode != MATH_MODE.UEB )
			{
				int nPos = 0;
				while( true )
				{
					// "\"#" is reduced to "#" unless scanning back over lower numbers, '-' and '+'
					// reaches a '^'. nPos advances on each pass, so the loop ends.
					nPos = sBrailleData.indexOf("\"#", nPos);
					
					if( nPos > -1 )
					{
						boolean bLastSuper = false;
						for( int nCount = nPos-1; nCount > -1; nCount-- )
						{
							if( sBrailleData.charAt(nCount) == '^')
							{
								bLastSuper = true;	
								break;
							}
							else if( !HanEditTextUtil.isLowerNumber(sBrailleData.charAt(nCount)) )
							{
								if( sBrailleData.charAt(nCount) == '-' || sBrailleData.charAt(nCount) == '+')
								{
									continue;
								}
								else
								{
									break;
								}
							}
						}
						
						if( !bLastSuper )
						{
							sBrailleData = sBrailleData.substring(0, nPos) + "#" + sBrailleData.substring( nPos + 2 );
						}
						nPos++;
					}
					else
					{
						break;
					}
				}
				
				for( int nReplace = 1; nReplace < sBrailleData.length(); nReplace++ )
				{
					// For a digit followed by " ?", the '?' nesting is tracked by counting '?' up
					// and '#' down. The space becomes '_' only if a closing '#' at level 0 was
					// found, and that '#' gets '_' put before it.
					if( nReplace+1 < sBrailleData.length() && Character.isDigit(sBrailleData.charAt(nReplace-1)) && ( sBrailleData.charAt(nReplace) == ' ' && sBrailleData.charAt(nReplace + 1) == '?' ))
					{
						boolean bFindPos  =false;
						int nEndCount = 0;
						for( int nTT = nReplace + 2; nTT < sBrailleData.length(); nTT++ )
						{
							if( sBrailleData.charAt(nTT) == '#' && nEndCount == 0 )
							{
								sBrailleData = sBrailleData.substring(0, nTT) + "_" + sBrailleData.substring( nTT, sBrailleData.length() );
								bFindPos = true;
								break;
							}
							else
							{
								if( sBrailleData.charAt(nTT) == '#' )
								{
									nEndCount --;
								}
								if( sBrailleData.charAt(nTT) == '?' )
								{
									nEndCount ++;
									
								}
							}
							
						}
						if( bFindPos )
						{
							sBrailleData = sBrailleData.substring(0, nReplace) + "_" + sBrailleData.substring( nReplace + 1, sBrailleData.length() );
						}
					}
				}
				
				for( int nReplace = 0; nReplace < sBrailleData.length(); nReplace++ )
				{
					String sTemp = "";
					if( sBrailleData.length() >= nReplace + 3 ) sTemp = sBrailleData.substring(nReplace, nReplace + 3);
					
					// sin, tan and cos get a space before a following letter other than 'h' or
					// 'x'. The three letters are then skipped.
					if( nReplace + 3 < sBrailleData.length() && ( sTemp.equals("sin") || sTemp.equals("tan") || sTemp.equals("cos") ) )
					{
						int nTempChar = sBrailleData.charAt(nReplace + 3);
						if( nTempChar != ' ' && nTempChar != 'h' && nTempChar != 'x' && HanEditTextUtil.isEnglish(nTempChar) )
						{
							sBrailleData = sBrailleData.substring(0, nReplace + 3) + " " + sBrailleData.substring( nReplace + 3, sBrailleData.length() );
						}
						
						nReplace+=3;
					}
					else
					{
						sTemp = "";
						if( sBrailleData.length() >= nReplace + 2 ) sTemp = sBrailleData.substring(nReplace, nReplace + 2);
						// A space between a lower number and ".p" is removed.
						if( nReplace > 1 && sTemp.equals(".p") )
						{
							if( sBrailleData.charAt(nReplace - 1) == ' ' && HanEditTextUtil.isLowerNumber(sBrailleData.charAt(nReplace-2)) )
							{
								sBrailleData = sBrailleData.substring(0, nReplace - 1) + sBrailleData.substring( nReplace, sBrailleData.length() );
							}
							
						}
						// ") )" is joined into "))".
						if( nReplace > 1 && sBrailleData.charAt(nReplace) == ')' && sBrailleData.charAt(nReplace-1) == ' ' && sBrailleData.charAt(nReplace-2) == ')' )
						{
							sBrailleData = sBrailleData.substring(0, nReplace - 1) + sBrailleData.substring( nReplace, sBrailleData.length() );
						}
					}
				}
				
				int nParenCount = 0;
				
				for( int nReplace = 0; nReplace < sBrailleData.length(); nReplace++ )
				{
					if( sBrailleData.charAt(nReplace) == '(' )
					{
						nParenCount++;
					}
					else if( sBrailleData.charAt(nReplace) == ')' )
					{
						nParenCount--;
					}
					else
					{
						// Inside parentheses, the '#' in "-#" followed by a lower number is
						// dropped. nParenCount > 0 means a '(' came before, so nReplace - 1 is
						// never negative.
						if( nParenCount > 0 && ( sBrailleData.charAt(nReplace) == '#' && sBrailleData.charAt(nReplace-1) == '-' && HanEditTextUtil.isLowerNumber(sBrailleData.charAt(nReplace+1)) ))
						{
							sBrailleData = sBrailleData.substring(0, nReplace) + sBrailleData.substring( nReplace + 1, sBrailleData.length() );
						}
					}
				}
				
				for( int nReplace = 0; nReplace < sBrailleData.length(); nReplace++ )
				{
					if( mathMode == MATH_MODE.DENMARK ) break;
					// A '?' that has another '?' before the next '#' opens a nested fraction. ','
					// is added before it, before its matching '#', and before each '/' at its own
					// level.
					if( sBrailleData.charAt(nReplace) == '?' )
					{
						boolean bFoundFraction = false;
						
						for( int nReplace2 = nReplace + 1; nReplace2 < sBrailleData.length(); nReplace2++ )
						{
							if( sBrailleData.charAt(nReplace2) == '?' )
							{
								bFoundFraction = true;
								break;
							}
							else if( sBrailleData.charAt(nReplace2) == '#' )
							{
								break;
							}
						}				
						
						if( bFoundFraction )
						{
							sBrailleData = sBrailleData.substring(0, nReplace) + "," + sBrailleData.substring( nReplace );
							nReplace++;
							
							int nFractionCount = 0;
							
							for( int nReplace2 = nReplace + 1; nReplace2 < sBrailleData.length(); nReplace2++ )
							{
								if( sBrailleData.charAt(nReplace2) == '?' )
								{
									nFractionCount++;
								}
								if( sBrailleData.charAt(nReplace2) == '#' )
								{
									if( nFractionCount == 0 )
									{
										sBrailleData = sBrailleData.substring(0, nReplace2) + "," + sBrailleData.substring( nReplace2 );
										break;
									}
									nFractionCount--;
								}
								if( sBrailleData.charAt(nReplace2) == '/' && nFractionCount == 0 )
								{
									sBrailleData = sBrailleData.substring(0, nReplace2) + "," + sBrailleData.substring( nReplace2 );
									nReplace2++;
								}
							}
						}
						
						
					}
				}
			}
			else
			{
				int nReplace = 0;
				while( nReplace < sBrailleData.length() )
				{
					// In UEB, " (" after a number written as '#' plus letters a-j is removed. The
					// first "./#" after it becomes "/", and the next ')' is deleted. For example,
					// "#a (b./#c)" becomes "#ab/c". nReplace steps back so the joined text is
					// checked again.
					if( nReplace - 2 > 0 && sBrailleData.charAt(nReplace-1) == ' ' && sBrailleData.charAt(nReplace) == '(' )
					{
						boolean bFindNumber = false;
						int nTT = nReplace - 2;
						while( nTT > -1 )
						{
							if( sBrailleData.charAt(nTT) >= 'a' && sBrailleData.charAt(nTT) <= 'j' )
							{
								nTT --;
							}
							else if( sBrailleData.charAt(nTT) == '#' )
							{
								bFindNumber = true;
								break;
							}
							else
							{
								break;
							}
						}
						if( bFindNumber )
						{
							sBrailleData = sBrailleData.substring(0, nReplace - 1) + sBrailleData.substring( nReplace + 1, sBrailleData.length() );
							
							int nCount = sBrailleData.indexOf("./#", nReplace);
							if( nCount > 0 )
							{
								sBrailleData = sBrailleData.substring(0, nCount) + "/" + sBrailleData.substring( nCount + 3, sBrailleData.length() );
							}
							nCount = sBrailleData.indexOf(')', nReplace);
							if( nCount > 0 )
							{
								sBrailleData = sBrailleData.substring(0, nCount) + sBrailleData.substring( nCount+1, sBrailleData.length() );
							}
							
							nReplace--;
							nReplace--;
						}
					}
					nReplace++;
				}
			}
	
			// Pure-math results are never cached, so a later call can still return the last
			// non-pure result.
			if( !pureMathStr ) sSaveConvertData  = sBrailleData;
			
			return sBrailleData;
		}
		// Inputs are unchanged, so the stored result of the previous conversion is returned.
		return sSaveConvertData;
	}

}
