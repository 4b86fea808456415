/*
 * Turns an m:-prefixed math XML fragment into a braille string in UEB, Nemeth or DENMARK mode, and
 * caches the result per instance. convertData rearranges top-level m:sPre sections, parses the
 * text with jsoup and walks it with FormattingVisitor. The visitor's head and tail callbacks build
 * one output string, while depth counters and per-construct lists record which constructs are
 * open. Text reaches that string one character at a time through append, ChangeChar and
 * AddBrailleData. convertData then rewrites placeholder words, capitals, number signs and fraction
 * marks in the result. Mode and grade are static, so every instance shares them, and they must be
 * set before convertData is called.
 */
package com.calnevo.han.util.math.xml;

import com.calnevo.han.util.math.ArrayStack;
import com.calnevo.han.widget.edittext.HanEditTextUtil;

import java.util.ArrayList;
import java.util.Locale;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;
import org.jsoup.select.NodeTraversor;
import org.jsoup.select.NodeVisitor;

/**
 * This class creates braille patterns for OMML math contents.
 * <p>
 * FormattingVisitor visits the parsed nodes and adds the braille patterns for each node
 * through AddBrailleData.
 */
public class XMLParser {
    public static final String TAG = "XMLParser";
    /**
     * The three output codes. Many checks below test UEB or NEMETH and send everything else to the
     * final else, which therefore serves DENMARK.
     */
    private enum MATH_MODE {UEB, NEMETH, DENMARK}
    /**
     * Static, so a mode set through one instance applies to every instance and to getPlainText.
     */
    static MATH_MODE mathMode = MATH_MODE.NEMETH;
    /**
     * Braille grade shared by all instances. convertData only tests whether it equals 2; at grade
     * 2, capital letters are left without the ',' prefix.
     */
    static int mDisplayGradeofBrl = 1;
    /**
     * Cache for convertData: the last input text (stored after the m:sPre rearrangement), its
     * braille result, and the mode and grade it was built under. Pure-math conversions neither
     * read nor write these fields.
     */
    private String sSaveLastData = "";
    private String sSaveConvertData = "";
    private MATH_MODE saveMathMode = MATH_MODE.NEMETH;
    private int mSaveDsipalyGrade = 1;

    /**
     * Only switches between UEB and NEMETH; DENMARK is set through setDenmarkMode. Any mode change
     * makes the next non-pure convertData call miss its cache.
     */
    public void setUEBMode(boolean bUEBMode) {
        if (bUEBMode)
            mathMode = MATH_MODE.UEB;
        else
            mathMode = MATH_MODE.NEMETH;
    }

    /**
     * The only setter that selects DENMARK; calling setUEBMode afterwards moves the mode back to
     * UEB or NEMETH.
     */
    public void setDenmarkMode() {
        mathMode = MATH_MODE.DENMARK;
    }

    /**
     * Stored without a range check. Any value other than 2 makes the capital pass in convertData
     * prefix capitals with ',' in UEB and Nemeth.
     */
    public void setGradeMode(int nMode) {
        mDisplayGradeofBrl = nMode;
    }

    /**
     * Builds a fresh visitor on every call, so no counter or partial output carries over between
     * conversions. pureMathStr selects the plain-text forms ('^{', '{...}/{...}', 'sqrt {', 'abs
     * {') instead of braille signs.
     */
    public static String getPlainText(Element element, boolean pureMathStr) {
        FormattingVisitor formatter = new FormattingVisitor();
        // The visitor's own mathMode field is set from the static one here, right after
        // construction.
        formatter.mathMode = mathMode;
        formatter.bPureMathStr = pureMathStr;
        // NodeTraversor calls head and tail on this single visitor for every node in the tree, so
        // the visitor's fields carry state from one node to the next.
        NodeTraversor traversor = new NodeTraversor(formatter);
        traversor.traverse(element); // walk the DOM, and call .head() and .tail() for each node

        // toString hands back the visitor's accumulated output unchanged.
        return formatter.toString();
    }

    public String convertData(String sData) {
        // Braille conversion with the cache enabled.
        return convertData(sData, false);
    }

	/**
	 * Turns a math XML string into braille text: moves the base of an sPre section behind it,
	 * replaces spoken symbol names with braille signs and fixes spacing and indicators.
	 */
	public String convertData(String sData, boolean pureMathStr) {
		// the last result is reused when input, mode and grade are unchanged
		if( pureMathStr || (!sSaveLastData.equals(sData) || saveMathMode != XMLParser.mathMode || mSaveDsipalyGrade != XMLParser.mDisplayGradeofBrl ))
		{
			// nPreCount is the m:sPre nesting depth at the scan position, and only sections at
			// depth 1 are rearranged. sPreData holds the m:e block cut out of the current section
			// until that section's closing tag is reached.
			int nPreCount = 0;
			String sPreData = "";
			// bCheckBody stays true until the first m:sub or m:sup inside the current top-level
			// m:sPre. Only an m:e found before that point is moved.
			boolean bCheckBody = true;
			
			// sData is edited while this loop runs, so nCount indexes the edited text. After a
			// cut, the characters that followed the removed block sit at nCount.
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
						// Splices the saved m:e block in just before '</m:sPre>', and the loop
						// then walks over the reinserted text. An empty sPreData makes this splice
						// a no-op.
						sData = sData.substring(0, nCount) + sPreData + sData.substring(nCount);
						sPreData = "";
	
						bCheckBody = true;
					}
				}
				else if( nPreCount == 1 )
				{
					if( bCheckBody )
					{
						// If a subscript or superscript is reached first, the base already follows
						// the scripts, so nothing is cut from this section.
						if( sData.startsWith("<m:sub>", nCount) || sData.startsWith("<m:sup>", nCount) )
						{
							bCheckBody = false;
						}
						else if( sData.startsWith("<m:e>", nCount) )
						{
							// nCheckCount tracks nested m:e depth, so the cut ends at the '</m:e>'
							// that matches this opening tag rather than at an inner one.
							int nCheckCount = 0;
							int nEndPoint = 0;
														
							for( int nCount2 = nCount; nCount2 < sData.length(); nCount2++ )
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
										// Setting the index to the length ends the inner loop once
										// the matching close has been found.
										nCount2 = sData.length();
									}
								}
							}
							
							// 6 is the length of '</m:e>', so the cut includes the closing tag.
							// Example: with '<m:e>x</m:e>' starting at nCount, nEndPoint is
							// nCount+6 and the cut ends at nCount+12, which is exactly the 12
							// characters of the block.
							sPreData = sData.substring(nCount, nEndPoint + 6);
							sData = sData.substring(0, nCount) + sData.substring(nEndPoint + 6);
						}
					}
				}
			}
			
			// The cache keys are written only for braille requests, so a pure-math call leaves the
			// saved braille result and its keys as they were.
			if( !pureMathStr ) saveMathMode = XMLParser.mathMode;
			if( !pureMathStr ) mSaveDsipalyGrade = XMLParser.mDisplayGradeofBrl;
			
			if( !pureMathStr ) sSaveLastData = sData;
	
			// Strips the XML declaration line (including its CRLF) and the MATH_XML_PART wrapper
			// tags, so jsoup receives only the math elements. parseBodyFragment places them inside
			// a body element, and the visitor walks the whole document.
			Document docs = Jsoup.parseBodyFragment(sData.replace("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n", "").replace("<MATH_XML_PART>", "").replace("</MATH_XML_PART>", "").trim());
			
			String sBrailleData = "";
			
			
			// Post-processing of the visitor output starts here. Cancellation markers become
			// square brackets, and the longer forms that include '#' or a space are replaced first
			// so no stray character is left next to a bracket.
			sBrailleData = getPlainText(docs, pureMathStr).replace("open cancellation #", "[").replace("open cancellation ", "[").replace(" close cancellation", "]").replace("close cancellation","]");

			// Each replace below swaps a literal word or phrase for the current mode's sign. A
			// match is rewritten wherever it occurs in the output, including inside ordinary text.
			if( mathMode != MATH_MODE.UEB ) sBrailleData = sBrailleData.replace("script ", "@");
			sBrailleData = sBrailleData.replace("Lower!", "%!").replace("Upper!","<!").replace("square", "$4");
			if( mathMode == MATH_MODE.UEB ) sBrailleData = sBrailleData.replace("asterisk", "\"9");
			else sBrailleData = sBrailleData.replace("asterisk", "`*");
			
			// Three-way choices test UEB, then NEMETH, and the final else serves DENMARK.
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
			
			// '~~' is replaced before the single '~' rules on the next line; otherwise each tilde
			// of the pair would be converted on its own.
			sBrailleData = sBrailleData.replace("hollow-\"-hollow", "$.*33.*").replace("~~", "@,:");
			if( mathMode == MATH_MODE.UEB ) sBrailleData = sBrailleData.replace("~", "@9").replace("^<", "~<").replace("^9", "~9");
			else sBrailleData = sBrailleData.replace("~", "@:");
			// 'Italic style terminator' and 'Bold style terminator' are replaced before their
			// shorter prefixes, which would otherwise match first and leave ' terminator' behind.
			// 'Bold style' is the placeholder the visitor writes at the first bold m:sty in UEB.
			if( mathMode == MATH_MODE.UEB ) sBrailleData = sBrailleData.replace("Degree Sign", "~j").replace("swung dash", "~").replace("Inverted Triangle", "~d").replace("Italic style terminator", ".'").replace("Italic style", ".1").replace("Bold style terminator", "~'").replace("Bold style", "~1").replace("Contained in Right", "~<");
			// 'solid $' and 'shaded $' produce the same two characters in opposite order for UEB
			// and for the other modes.
			if( mathMode == MATH_MODE.UEB ) sBrailleData = sBrailleData.replace("solid $", "_$");
			else sBrailleData = sBrailleData.replace("solid $", "$_");
			if( mathMode == MATH_MODE.UEB ) sBrailleData = sBrailleData.replace("shaded $", ".$");
			else sBrailleData = sBrailleData.replace("shaded $", "$.");
			
			if( mathMode != MATH_MODE.UEB )
			{
				// Both division phrases include their surrounding spaces, so the sign that
				// replaces them is joined directly to its neighbours.
				sBrailleData = sBrailleData.replace(" Curved division sign #", "o").replace(" straight division sign ", "_");
			}
			
			sBrailleData = sBrailleData.replace(" paragraph-mark ", "@,p").replace(" section-mark ", "@,s");
			
			// The leading space is part of the match, so a number followed by ' feet' ends up with
			// the mode's sign directly after the digits.
			if( mathMode == MATH_MODE.UEB ) sBrailleData = sBrailleData.replace(" feet", "7").replace(" inches", "77");
			else sBrailleData = sBrailleData.replace(" feet", "'").replace(" inches", "''");
	
			// Runs only when both '^.*' and 'minutes' occur in the output. In that case '^.* #'
			// and ' minutes #' are rewritten so that no number sign follows them.
			if( sBrailleData.indexOf( "^.*", 0) > -1 && sBrailleData.indexOf( "minutes", 0) > -1 )
			{
				sBrailleData = sBrailleData.replace("^.* #", "^.*\"").replace(" minutes #", "'");
			}
			// UEB tries the spellings with and without surrounding spaces, longest first, so every
			// spelling collapses to the same sign. DENMARK converts minutes and seconds further
			// down.
			if( mathMode == MATH_MODE.UEB ) sBrailleData = sBrailleData.replace(" minutes ", "7").replace(" minutes", "7").replace("minutes", "7").replace(" seconds ", "77").replace(" seconds", "77").replace("seconds", "77");
			else if( mathMode == MATH_MODE.NEMETH ) sBrailleData = sBrailleData.replace(" minutes ", "'").replace(" minutes", "'").replace(" seconds", "''");
			// A number sign standing alone between spaces is joined to the previous text as '.#'.
			sBrailleData = sBrailleData.replace(" # ", ".#");
			
			
			if( mathMode != MATH_MODE.UEB )
			{
				sBrailleData = sBrailleData.replace(" bar ", ":");
				
				int nInterior;
				while( true )
				{
					// Each ' with interior ' (written by AddBrailleData for some table entries) is
					// removed, and the following content is wrapped between '_$' and ']'. Example:
					// '$4 with interior x' becomes '$4x', then '$4_x', then '$4_$x', and since no
					// space follows, '$4_$x]'.
					nInterior = sBrailleData.indexOf(" with interior ", 0);
					if( nInterior > -1 )
					{
						// 15 is the length of ' with interior '.
						sBrailleData = sBrailleData.substring(0, nInterior) + sBrailleData.substring( nInterior + 15, sBrailleData.length() );
						sBrailleData = sBrailleData.substring(0, nInterior) + "_" + sBrailleData.substring( nInterior, sBrailleData.length() );
						nInterior ++;
						sBrailleData = sBrailleData.substring(0, nInterior) + "$" + sBrailleData.substring( nInterior, sBrailleData.length() );
						
						// If the character right after the inserted '$' is '*', ']' goes directly
						// after that '*'. Otherwise ']' goes before the next space, or at the very
						// end when no space follows.
						if( nInterior + 1 < sBrailleData.length() && sBrailleData.charAt(nInterior+1) == '*' )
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
					// Each '!with ' is cut out and replaced by '!@' at the same place. Example:
					// 'a!with b' becomes 'ab', then 'a!b', then 'a!@b'.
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
			
			// Ending fix for UEB and Nemeth: a final '.' is dropped and replaced by '_4', or by
			// '4' when the text now ends with '_0'. Example: 'x.k #.' loses its '.', then its '#'
			// because it ends with '.k #', and finishes as 'x.k _4'.
			if( mathMode != MATH_MODE.DENMARK )
			{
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
				
				// Outside DENMARK, every trailing '"' is removed, however many there are.
				while( sBrailleData.length() > 0 && sBrailleData.substring(sBrailleData.length() - 1, sBrailleData.length()).charAt(0) == '"' )
				{
					sBrailleData = sBrailleData.substring(0, sBrailleData.length() - 1);
				}
			}
			
			// bFirstAbsolute alternates between the opening and the closing pair of doubled
			// backslashes, so each pair gets its ',' in a different place.
			boolean bFirstAbsolute = false;
			// Single pass that edits the string as it goes. After each insertion nInsert is
			// advanced, so the inserted character is not processed again.
			for( int nInsert = 0; nInsert < sBrailleData.length(); nInsert++ )
			{
				int nCurrent = sBrailleData.charAt(nInsert);
				
				// Upper-case ASCII A to Z. Unless the grade is 2, UEB and Nemeth write ','
				// followed by the lower-case letter: 'X' (88) becomes ',x' (88 + 32 = 120).
				// DENMARK writes the same character back, leaving it unchanged.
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
					// Between a digit and '-', and at the very end of the text, '?' becomes '_8'.
					// Example: '3?-' becomes '3_8-'.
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
						// Anywhere else, a '?' after ',' gets a second ',' in front of it and then
						// becomes '=' in Nemeth. In UEB it becomes '=' unless it follows 'l',
						// which keeps the 'l?' that ChangeChar writes for '#'.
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
					// 92 is a backslash, and only doubled backslashes are marked. The first pair
					// gets ',' in front of it, the next pair gets ',' between its two backslashes,
					// and the flag flips each time.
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

					int temp = sBrailleData.charAt(nInsert+1);
					// Example: in '#4b' the sign stays because 'b' follows the '4'. In '#41' and
					// '#1' the sign is removed, and before 'c' it stays.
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
			

			
			// Nemeth fractions were written as 'Open Fraction ', which the capital pass turned
			// into ',open ,fraction ' unless the grade is 2. Both spellings collapse to the single
			// opener '?', which the later passes pair with the fraction closer '#'.
			sBrailleData = sBrailleData.replace(",open ,fraction ", "?").replace("Open Fraction ", "?");
			
			if( mathMode == MATH_MODE.DENMARK )
			{
				// 'Theta' and 'cap Theta' come from AddBrailleData. After the capital pass they
				// read ',theta' and 'cap ,theta', so all four spellings are listed, with the
				// longer 'cap' forms first.
				sBrailleData = sBrailleData.replace("cap ,theta", "½?").replace("cap Theta", "½?").replace(",theta", "½?").replace("Theta", "½?");
			}
			else
			{
				sBrailleData = sBrailleData.replace("cap ,theta", ",.?").replace("cap Theta", ",.?").replace(",theta", ".?").replace("Theta", ".?").replace(".,s\"", ".,s");
			}
			
			if( mathMode == MATH_MODE.DENMARK )
			{
				// DENMARK-only rewrites. The longer '.()' and '.))' are replaced before '.(' and
				// '.)' so the shorter patterns do not split them.
				sBrailleData = sBrailleData.replace("divided\u2013by", "÷").replace(".()", "{").replace(".(", "{").replace(".))", "}").replace(".)", "}").replace("@(", "[").replace("@)", "]").replace("minutes", "¯").replace("seconds", "¯¯");
			}
			
			// If ' .k' follows a '"' anywhere in the text, every such '"' is removed, not only the
			// last one found.
			int nFindPos = sBrailleData.lastIndexOf("\" .k");
			
			if( nFindPos > -1 )
			{
				sBrailleData = sBrailleData.replace("\" .k", " .k");
			}
	
			
			
			// Nemeth and DENMARK post-processing; UEB takes the else branch further down. Inside
			// this branch, the nested-fraction pass stops at once for DENMARK.
			if( mathMode != MATH_MODE.UEB )
			{
				int nPos = 0;
				while( true )
				{
					// Each '"#' pair is reduced to '#', unless a '^' is reached first while
					// walking left over '+', '-' and characters that isLowerNumber accepts. nPos++
					// then moves past this match.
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
							// Drops the '"' by rebuilding the string around index nPos + 2.
							sBrailleData = sBrailleData.substring(0, nPos) + "#" + sBrailleData.substring( nPos + 2 );
						}
						nPos++;
					}
					else
					{
						break;
					}
				}
				
				// Looks for a digit, a space and then the fraction opener '?'. The matching closer
				// '#' is found by counting nested '?' against '#', and both that closer and the
				// space get '_'. Example: '3 ?1/2#' becomes '3 ?1/2_#' and then '3_?1/2_#'.
				for( int nReplace = 1; nReplace < sBrailleData.length(); nReplace++ )
				{
					if( nReplace+1 < sBrailleData.length() && Character.isDigit(sBrailleData.charAt(nReplace-1)) && ( sBrailleData.charAt(nReplace) == ' ' && sBrailleData.charAt(nReplace + 1) == '?' ))
					{
						boolean bFindPos  =false;
						int nEndCount = 0;
						// The scan starts after the opener, so the matching '#' is the one met
						// while nEndCount is 0. A '#' seen while a nested '?' is open only lowers
						// the count.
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
				
				// After sin, tan or cos, adds a space when the next character is a letter per
				// isEnglish other than 'h' or 'x', then skips the three letters. Otherwise,
				// removes the space in ') )' and a space before '.p' when a lower number precedes
				// that space.
				for( int nReplace = 0; nReplace < sBrailleData.length(); nReplace++ )
				{
					String sTemp = "";
					if( sBrailleData.length() >= nReplace + 3 ) sTemp = sBrailleData.substring(nReplace, nReplace + 3);
					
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
						if( nReplace > 1 && sTemp.equals(".p") )
						{
							if( sBrailleData.charAt(nReplace - 1) == ' ' && HanEditTextUtil.isLowerNumber(sBrailleData.charAt(nReplace-2)) )
							{
								sBrailleData = sBrailleData.substring(0, nReplace - 1) + sBrailleData.substring( nReplace, sBrailleData.length() );
							}
							
						}
						if( nReplace > 1 && sBrailleData.charAt(nReplace) == ')' && sBrailleData.charAt(nReplace-1) == ' ' && sBrailleData.charAt(nReplace-2) == ')' )
						{
							sBrailleData = sBrailleData.substring(0, nReplace - 1) + sBrailleData.substring( nReplace, sBrailleData.length() );
						}
					}
				}
				
				// nParenCount is the number of '(' minus ')' seen so far. While it is positive, a
				// '#' between '-' and a lower number is deleted, so the minus joins the digits.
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
						if( nParenCount > 0 && ( sBrailleData.charAt(nReplace) == '#' && sBrailleData.charAt(nReplace-1) == '-' && HanEditTextUtil.isLowerNumber(sBrailleData.charAt(nReplace+1)) ))
						{
							sBrailleData = sBrailleData.substring(0, nReplace) + sBrailleData.substring( nReplace + 1, sBrailleData.length() );
						}
					}
				}
				
				// Marks nested fractions. When another '?' opener comes before the next '#', the
				// outer fraction gets ',' before its opener, before its own closing '#', and
				// before each '/' at its own level. Example: '??1/2#/3#' becomes ',??1/2#,/3,#'.
				for( int nReplace = 0; nReplace < sBrailleData.length(); nReplace++ )
				{
					if( mathMode == MATH_MODE.DENMARK ) break;
					if( sBrailleData.charAt(nReplace) == '?' )
					{
						boolean bFoundFraction = false;
						
						// Only whichever of '?' or '#' comes first after the opener matters.
						// Reaching '#' first means a simple fraction, which is left alone.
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
							
							// nFractionCount counts inner fractions that are still open. A '#' at
							// count 0 is this fraction's own closer and ends the scan, and a '/'
							// at count 0 is its own fraction bar.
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
									// Steps past the '/' that moved one place to the right when
									// the ',' was inserted.
									nReplace2++;
								}
							}
						}
						
						
					}
				}
			}
			else
			{
				// UEB only: when a '(' follows a space and a number (a '#' followed by letters a
				// to j), the space and the '(' are removed. The first './#' after that point
				// becomes '/', and the first ')' after it is removed. Example: '#a (#b./#c)'
				// becomes '#a#b/c'.
				int nReplace = 0;
				while( nReplace < sBrailleData.length() )
				{
					// nReplace - 2 > 0 requires at least three characters before the '(', so the
					// backward scan starts at index 1 or later.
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
							
							// Two characters were removed before this point. Stepping back twice,
							// plus the loop's increment, makes the character that moved into the
							// old space position the next one examined.
							nReplace--;
							nReplace--;
						}
					}
					nReplace++;
				}
			}
	
			// Stores the result for the next unchanged call; pure-math results are never cached.
			if( !pureMathStr ) sSaveConvertData  = sBrailleData;
			
			return sBrailleData;
		}
		// Reached only for a non-pure call whose input matches the stored text while mode and
		// grade are unchanged.
		return sSaveConvertData;
	}

    /**
     * NodeVisitor that writes everything into sInsertData. jsoup calls head when entering a node
     * and tail when leaving it, for text nodes as well as elements. A counter raised on every head
     * and lowered on every tail therefore returns to its starting value exactly at the tail of the
     * element that set it. Most counters below rely on this to detect when their construct closes.
     */
    private static class FormattingVisitor implements NodeVisitor {

        /**
         * Set by getPlainText from the static mode. It shadows the static field, so the visitor
         * keeps the mode of the conversion it was built for.
         */
        private MATH_MODE mathMode = MATH_MODE.NEMETH;
        /**
         * Plain-text math output. Superscripts, radicals, fractions and absolute values become
         * '^{', 'sqrt {', '{...}/{...}' and 'abs {' groups, and many number signs are left out.
         */
        private boolean bPureMathStr = false;

        FormattingVisitor() {
        }

        // True if the trailing English letters of data (skipping '-') name a trigonometric function
        private boolean isTrigonometric(String data) {
            // Letters are collected from right to left and then reversed. Example: '2-sin' yields
            // 'n', 'i', 's', skips '-', stops at '2' and gives 'sin'; 'arc-sin' gives 'arcsin'.
            StringBuilder sb = new StringBuilder();
            int length = data.length();
            for (int idx = length - 1; idx >= 0; idx--) {
                if (data.charAt(idx) == '-')
                    continue;
                if (HanEditTextUtil.isEnglish(data.charAt(idx)))
                    sb.append(data.charAt(idx));
                else
                    break;
            }
            String function = sb.reverse().toString();

            return function.equals("sin") || function.equals("cos") || function.equals("tan") || function.equals("cot") || function.equals("sec") || function.equals("csc")
                    || function.equals("arcsin") || function.equals("arccos") || function.equals("arctan") || function.equals("arccsc") || function.equals("arcsec") || function.equals("arccot");
        }

        /**
         * Set by each m:d, and when a function inside parentheses ends. Cleared at m:func, when
         * the outer parentheses close, and by several ChangeChar cases. While it is set inside
         * parentheses, ChangeChar writes '#' before a digit only after the specific endings it
         * checks.
         */
        boolean bNoNumberSignInParan = false;
        boolean bKeyWord = false;
        /**
         * True while a digit run is being written, so ChangeChar does not repeat the number sign.
         * Spaces, several operators and many construct boundaries clear it.
         */
        boolean bNumber = false;
        boolean bItalic = false;
        boolean bBold = false;
        boolean bLeftParan = false;// inserting left parenthesis
        boolean bRightParan = false;// inserting right parenthesis
        /**
         * bIgnore is cleared at every tail, so it only covers text up to the next node close,
         * unless a counter such as mmathPict sets it again.
         */
        boolean bIgnore = false;// ignore data
        /**
         * True after an m:type whose value is anything but 'bar'. The next m:den consumes it and
         * writes the plain separator instead of the default fraction line.
         */
        boolean bMtype = false;
        boolean bMnary = false;
        boolean bMsPre = false;
        boolean bNoInsertBaseLine = false;
        /**
         * In an m:sSubSup this stays false until its first script opens, so only the second script
         * gets the extra '"' before it.
         */
        boolean bSubSupCount = false;// counting sub tag
        /**
         * True while an n-ary operator's limits sit under and over it (set at the m:naryPr tail
         * for undOvr, and by m:grow). It changes how m:sub and m:sup write the limits and how the
         * following m:e closes them.
         */
        boolean bundOvr = false;
        /**
         * Set by the first m:e at the checked depth inside parentheses, so each later one there
         * writes a backslash separator first. Reset when the outer parentheses close.
         */
        boolean bFoundMe = false;

        /**
         * bSubCheck and nSubCheck defer subscript marks. m:sub raises them, and append writes the
         * marks just before the first visible character of the subscript.
         */
        boolean bSubCheck = false;
        int nSubCheck = 0;
        /**
         * bSupCheck and nSupCheck track ordinary superscripts. Above 1, nSupCheck makes Nemeth
         * write a second '^'.
         */
        boolean bSupCheck = false;
        /**
         * Set by append when a UEB superscript holds more than one character, so the superscript's
         * tail closes the group with '>'.
         */
        boolean bSupMultiValue = false;
        int nSupCheck = 0;

        boolean bLogFunction = false;// check function, for log
        /**
         * Mode string chosen from the last m:chr value. The n-ary, accent, group-character and
         * subscript tails consume it and clear it.
         */
        String sChrData = "";
        /**
         * Text of the last m:pos, taken from its attribute or its text. 'top' selects the
         * over-group form in the m:groupChr tail.
         */
        String sMposData = "";
        /**
         * Limit location from m:limLoc; the values tested are 'subSup' and 'undOvr'. Text inside
         * m:limLoc is appended to it.
         */
        String snLimeLoc = "";

        /**
         * Receives text under m:subHide or m:supHide so it never reaches the output, and is
         * emptied when those close.
         */
        String sKeepTemp = "";
        String sLastTailName = "";
        /**
         * Closers for pure-mode superscripts: '}' after '^{', or an empty string after a bare '^'
         * on a trig function name. The superscript tail pops them.
         */
        ArrayStack parenthesisStack = new ArrayStack(10);

        /**
         * True from an m:e head until its tail. While it is set, additions go to the end even if a
         * saved insertion position exists.
         */
        boolean bMeTagWork = false;
        /**
         * Saved insertion index for AddBrailleData; -1 means append at the end. It is reset to -1
         * when an m:sPre closes.
         */
        int nInsertPrePos = -1;
        /**
         * mmathPict, bkmkstart and bkmkend are depth counters for subtrees whose text is skipped.
         */
        int mmathPict = 0;
        int bkmkstart = 0;
        int bkmkend = 0;
        /**
         * Node depth, raised in head and lowered in tail.
         */
        int nStartCount = 1;

        /**
         * Depth inside m:box. A bottom group character inside a box leaves out its closing '%.)'.
         */
        int nmBoxCount = 0;
        int nFunNameCount = 0;
        /**
         * nParanCount is the depth inside the open m:d, and nSecondParanCount the depth inside an
         * m:d nested in it. When either returns to 0, InsertParan writes the matching closer.
         */
        int nParanCount = 0;
        int nSecondParanCount = 0;
        /**
         * Depth inside m:func for Nemeth and DENMARK. UEB keeps one entry per open function in
         * aFuncCount instead.
         */
        int nFuncCount = 0;
        int nMbarCount = 0; // inserting underline
        int nMaccCount = 0;
        /**
         * Output positions remembered when an accent, n-ary limit group or group character opens,
         * -1 when none. The tails insert marks there or take the text written since.
         */
        int nInsrtMacc = -1;
        int nInsrtmnary = -1;
        int nInsrtGroup = -1;
        int nGroupCount = 0;
        int nmgroupChrPr = 0;
        int nChrCount = 0;
        int nMposCount = 0;
        int nlimLowCount = 0; //mlimlow counting
        /**
         * Quotation state: 0 means the next '"' opens a quote, and a non-zero value means it
         * closes one.
         */
        int nQuot = 0;
        /**
         * nMdegCount is the depth inside m:deg. In UEB, totalMdegCount counts the degree's direct
         * children and becomes -1 once the group '<' has been inserted.
         */
        int nMdegCount = 0;
        int nmsubHideCount = 0;
        int nmsupHideCount = 0;

        /**
         * Number of hidden limits, counted from m:subHide and m:supHide with value '1' or 'on'; 2
         * means both limits are hidden. Reset when the n-ary closes.
         */
        int nSubSupOption = 0;

        /**
         * nMMR is the number of cells in the current matrix row plus one: 1 at m:mr, and 2 after
         * the first m:e. From 3 on, a space separates cells and digits get '#'. nMMRCount is the
         * depth inside m:mr, so only its direct m:e children are counted.
         */
        int nMMR = 0;
        int nMMRCount = 0;
        int nlimLocCount = 0;
        int nMsPreCount = 0;
        /**
         * nMnaryCount is the depth inside the outermost m:nary and equals 1 at the head of a
         * direct child. nMnaryImp counts m:nary heads whose n-ary has not yet closed.
         */
        int nMnaryCount = 0;
        int nMnaryImp = 0;
        int nMnaryPrCount = 0; //mnarypr counting
        int nSubSupCount = 0;
        /**
         * Counts fractions opened since the outermost one (UEB and pure mode); UEB clears it when
         * the outermost fraction closes.
         */
        int nFracTotalCount = 0;
        int nSubTotalCount = 0;
        int nSubStartIndex = 0;
        int totalSupCount = 0;
        int totalSubCount = 0;
        int totalMdegCount = 0;
        int mlimCount = 0;
        int mlimTotalCount = 0;

        /**
         * Closing characters recorded from m:endChr: cRightParan for the outer delimiter,
         * cRightParan2 for a nested one. ' ' means no closer and 0 means the default. m:mr and
         * m:eqArr replace a recorded value with marker characters that InsertParan turns into
         * matrix or array closers.
         */
        char cRightParan = 0;
        char cRightParan2 = 0;
        /**
         * Opening character from m:begChr when it is '[', '|' or '{', otherwise 0. A '['
         * suppresses the default closer in InsertParan.
         */
        char cLeftParan = 0;
        /**
         * The output being built. Every head, tail and ChangeChar step edits its end.
         */
        private String sInsertData = "";
        /**
         * The last symbol added, as recorded by AddBrailleData: the cLast character when one is
         * given, otherwise the added string or character. ChangeChar consults it to decide number
         * signs and spacing.
         */
        String gsLastChar = "";

        /**
         * UEB size entries, one pushed as 0 at each m:sup and m:sub.
         */
        ArrayList<Integer> aSupCountSize = new ArrayList<Integer>();
        ArrayList<Integer> aSubCountSize = new ArrayList<Integer>();
        /**
         * Each list holds one counter per open construct of its kind. head raises every entry and
         * tail lowers it, so an entry reaches 0 at the tail of the element that added it and is
         * then removed. A non-empty list means a construct of that kind is open.
         */
        ArrayList<Integer> aFuncCount = new ArrayList<>();
        ArrayList<Integer> aFracCount = new ArrayList<>();
        ArrayList<Integer> aSubCount = new ArrayList<>();
        ArrayList<Integer> aSupCount = new ArrayList<>();
        ArrayList<Integer> aRadCount = new ArrayList<>();

        /**
         * cLast defaults to 0, so gsLastChar becomes the character written.
         */
        public String AddBrailleData(String sInput, int cData) {
            return AddBrailleData(sInput, cData, 0);
        }

		/**
		 * Adds the sign for one character and returns the new output. Characters with a table
		 * entry become strings and are passed to the string overload, which sets gsLastChar. Any
		 * other character is written here, and gsLastChar becomes cLast if it is non-zero,
		 * otherwise the character.
		 */
		public String AddBrailleData(String sInput , int cData , int cLast)
		{
			if(mathMode == MATH_MODE.UEB)
			{
				// UEB writes digits as letters: '1' to '9' (49 to 57) plus 48 give 'a' to 'i', and
				// '0' (48) plus 58 gives 'j' (106). cLast keeps the original digit, so gsLastChar
				// still reads as a digit. A trailing space before a digit is removed.
				if(cData >= 48 && cData <= 57) // numerics
				{
					cLast = cData;

					if(sInput.length() > 0 &&
							sInput.charAt(sInput.length() -1) == 0x20)
						sInput = sInput.substring(0,sInput.length() - 1);

					if(cData == '0')
						cData += 58;
					else
						cData += 48;
				}

				// A character that follows '$#c' is preceded by ':', unless that character is a
				// space.
				if(sInput.length() > 2 &&
						sInput.substring(sInput.length() - 3,sInput.length()).equals("$#c") &&
						cData != 0x20)
					sInput += ":";


				// 0x2c is ',' and 0x2c + 5 is 0x31, '1', so a UEB comma is written as '1'.
				if(cData == 0x2c) cData += 0x05;

				// These ASCII characters get their UEB signs directly; everything else goes
				// through the lookup table.
				if(cData == 0x2d) sInput += "\"-"; // -
				else if(cData == 0x2b) sInput += "\"6"; //+
				else if(cData == 0x29) sInput += "\">"; // )
				else if(cData == 0x28) sInput += "\"<"; // (
				else if(cData == 0x2a) sInput += "\"8"; // *
				else if(cData == 0x3f) sInput += '8'; // ?
				else if(cData == '}') sInput += "_>";
				else
				{
					// Table lookup by exact character. An entry's string is written through the
					// string overload. A few entries pass 0x40 ('@') as cLast, so gsLastChar
					// becomes '@' and a digit that follows is not given a number sign. Characters
					// with no entry, including the letters made from digits, are written as they
					// are.
					String sData = String.format(Locale.US, "%c", cData);

					if(sData.equals("\u00B0"))            return AddBrailleData(sInput,"Degree Sign", cLast);
					else if(sData.equals("\u00A2"))        return AddBrailleData(sInput,"'c", 0x40);
					else if(sData.equals("\u00B1"))        return AddBrailleData(sInput,"_6", cLast);
					else if(sData.equals("\u00F7"))        return AddBrailleData(sInput,"\"/", cLast);
					else if(sData.equals("\u22C5"))        return AddBrailleData(sInput,"\"8", cLast);
					else if(sData.equals("\uFFE1"))        return AddBrailleData(sInput,"@l", 0x40);
					else if(sData.equals("\u25CB"))        return AddBrailleData(sInput,"$=", cLast);
					else if(sData.equals("\u25B3"))        return AddBrailleData(sInput,"$#c", cLast);
					else if(sData.equals("\u25A1"))        return AddBrailleData(sInput,"$#d", cLast);
					else if(sData.equals("\u2109"))        return AddBrailleData(sInput,",f", cLast);
					else if(sData.equals("\u2103"))        return AddBrailleData(sInput,",c", cLast);
					else if(sData.equals("\u2213"))        return AddBrailleData(sInput,"_-", cLast);
					else if(sData.equals("\u221A"))        return AddBrailleData(sInput,"\"%", cLast);
					else if(sData.equals("\u222A"))        return AddBrailleData(sInput,".6", cLast);
					else if(sData.equals("\u2A01"))        return AddBrailleData(sInput,";$={\"6", cLast);
					else if(sData.equals("\u2190"))        return AddBrailleData(sInput,"|{", cLast);
					else if(sData.equals("\u2192"))        return AddBrailleData(sInput,"|o", cLast);
					else if(sData.equals("\u2193"))        return AddBrailleData(sInput,"|%", cLast);
					else if(sData.equals("\u2208"))        return AddBrailleData(sInput,"~e", cLast);
					else if(sData.equals("\u2218"))        return AddBrailleData(sInput,"\"0", cLast);
					else if(sData.equals("\u221E"))        return AddBrailleData(sInput,"##=", cLast);
					else if(sData.equals("\u2220"))        return AddBrailleData(sInput,"_{", cLast);
					else if(sData.equals("\u2225"))        return AddBrailleData(sInput,"#l", cLast);
					else if(sData.equals("\u27F5"))        return AddBrailleData(sInput,"${\"3", cLast);
					else if(sData.equals("\u00D7"))        return AddBrailleData(sInput,"\"4", cLast);
					else if(sData.equals("\u2236"))        return AddBrailleData(sInput,"3", cLast);
					else if(sData.equals("\u2237"))        return AddBrailleData(sInput,"33", cLast);
					else if(sData.equals("\u2245"))        return AddBrailleData(sInput,"\"_9", cLast);
					else if(sData.equals("\u2250"))        return AddBrailleData(sInput,"\"0;}\"7", cLast);
					else if(sData.equals("\u2260"))        return AddBrailleData(sInput,"\"7@:", cLast);
					else if(sData.equals("\u2261"))        return AddBrailleData(sInput,"_=", cLast);
					else if(sData.equals("\u2266"))        return AddBrailleData(sInput,"_@<", cLast);
					else if(sData.equals("\u2267"))        return AddBrailleData(sInput,"_@>", cLast);
					else if(sData.equals("\u22EF"))        return AddBrailleData(sInput,"_4_4_4", cLast);
					else if(sData.equals("\u2020"))        return AddBrailleData(sInput,"_]", cLast);
					else if(sData.equals("\u229E"))        return AddBrailleData(sInput,"$4 with interior ", cLast);
					else if(sData.equals("\u03C0"))        return AddBrailleData(sInput,".p", cLast);
					else if(sData.equals("\u2229"))        return AddBrailleData(sInput,".8", cLast);
					else if(sData.equals("\u03B8"))        return AddBrailleData(sInput,"Theta", cLast);
					else if(sData.equals("\u03B1"))        return AddBrailleData(sInput,".a", cLast);
					else if(sData.equals("\u03B2"))        return AddBrailleData(sInput,".b", cLast);
					else if(sData.equals("\u03E1"))        return AddBrailleData(sInput,".c", cLast);
					else if(sData.equals("\u03B3"))        return AddBrailleData(sInput,".g", cLast);
					else if(sData.equals("\u03B4"))        return AddBrailleData(sInput,".d", cLast);
					else if(sData.equals("\u03B5"))        return AddBrailleData(sInput,".e", cLast);
					else if(sData.equals("\u03B6"))        return AddBrailleData(sInput,".z", cLast);
					else if(sData.equals("\u03B7"))        return AddBrailleData(sInput,".:", cLast);
					else if(sData.equals("\u03B9"))        return AddBrailleData(sInput,".i", cLast);
					else if(sData.equals("\u03BA"))        return AddBrailleData(sInput,".k", cLast);
					else if(sData.equals("\u03BB"))        return AddBrailleData(sInput,".l", cLast);
					else if(sData.equals("\u03BD"))        return AddBrailleData(sInput,".n", cLast);
					else if(sData.equals("\u03BE"))        return AddBrailleData(sInput,".x", cLast);
					else if(sData.equals("\u03BF"))        return AddBrailleData(sInput,".o", cLast);
					else if(sData.equals("\u03C1"))        return AddBrailleData(sInput,".r", cLast);
					else if(sData.equals("\u03C4"))        return AddBrailleData(sInput,".t", cLast);
					else if(sData.equals("\u03C5"))        return AddBrailleData(sInput,".u", cLast);
					else if(sData.equals("\u03BC"))        return AddBrailleData(sInput,".m", cLast);
					else if(sData.equals("\u03C3"))        return AddBrailleData(sInput,".s", cLast);
					else if(sData.equals("\u03C6"))        return AddBrailleData(sInput,".f", cLast);
					else if(sData.equals("\u03C7"))        return AddBrailleData(sInput,".&", cLast);
					else if(sData.equals("\u03C8"))        return AddBrailleData(sInput,".y", cLast);
					else if(sData.equals("\u03C9"))        return AddBrailleData(sInput,".w", cLast);
					else if(sData.equals("\u03D9"))        return AddBrailleData(sInput,".q", cLast);
					else if(sData.equals("\u06E5"))        return AddBrailleData(sInput,".v", cLast);
					else if(sData.equals("\u03D1"))        return AddBrailleData(sInput," ", cLast);
					else if(sData.equals("\u03D6"))        return AddBrailleData(sInput," ", cLast);
					else if(sData.equals("\u03F1"))        return AddBrailleData(sInput," ", cLast);
					else if(sData.equals("\u03C2"))        return AddBrailleData(sInput," ", cLast);
					else if(sData.equals("\u03D5"))        return AddBrailleData(sInput," ", cLast);
					else if(sData.equals("\u03F5"))        return AddBrailleData(sInput," ", cLast);
					else if(sData.equals("\u03A3"))        return AddBrailleData(sInput,",.s", cLast);
					else if(sData.equals("\u0391"))        return AddBrailleData(sInput,",.a", cLast);
					else if(sData.equals("\u0392"))        return AddBrailleData(sInput,",.b", cLast);
					else if(sData.equals("\u03E0"))        return AddBrailleData(sInput,",.c", cLast);
					else if(sData.equals("\u0393"))        return AddBrailleData(sInput,",.g", cLast);
					else if(sData.equals("\u0394"))        return AddBrailleData(sInput,",.d", cLast);
					else if(sData.equals("\u0395"))        return AddBrailleData(sInput,",.e", cLast);
					else if(sData.equals("\u0396"))        return AddBrailleData(sInput,",.z", cLast);
					else if(sData.equals("\u0397"))        return AddBrailleData(sInput,",.:", cLast);
					else if(sData.equals("\u0398"))        return AddBrailleData(sInput,"cap Theta", cLast);
					else if(sData.equals("\u0399"))        return AddBrailleData(sInput,",.i", cLast);
					else if(sData.equals("\u039A"))        return AddBrailleData(sInput,",.k", cLast);
					else if(sData.equals("\u039B"))        return AddBrailleData(sInput,",.l", cLast);
					else if(sData.equals("\u039C"))        return AddBrailleData(sInput,",.m", cLast);
					else if(sData.equals("\u039D"))        return AddBrailleData(sInput,",.n", cLast);
					else if(sData.equals("\u039E"))        return AddBrailleData(sInput,",.x", cLast);
					else if(sData.equals("\u039F"))        return AddBrailleData(sInput,",.o", cLast);
					else if(sData.equals("\u03A0"))        return AddBrailleData(sInput,",.p", cLast);
					else if(sData.equals("\u220F"))        return AddBrailleData(sInput,",.p", cLast);
					else if(sData.equals("\u03A1"))        return AddBrailleData(sInput,",.r", cLast);
					else if(sData.equals("\u03A4"))        return AddBrailleData(sInput,",.t", cLast);
					else if(sData.equals("\u03A5"))        return AddBrailleData(sInput,",.u", cLast);
					else if(sData.equals("\u03A6"))        return AddBrailleData(sInput,",.f", cLast);
					else if(sData.equals("\u03A7"))        return AddBrailleData(sInput,",.&", cLast);
					else if(sData.equals("\u03A8"))        return AddBrailleData(sInput,",.y", cLast);
					else if(sData.equals("\u03A9"))        return AddBrailleData(sInput,",.w", cLast);
					else if(sData.equals("\u03D8"))        return AddBrailleData(sInput,",.q", cLast);
					else if(sData.equals("\u0648"))        return AddBrailleData(sInput,",.v", cLast);
					else if(sData.equals("\u2209"))        return AddBrailleData(sInput,"/@e", cLast);
					else if(sData.equals("\u2282"))        return AddBrailleData(sInput,"^<", cLast);
					else if(sData.equals("\u2207"))        return AddBrailleData(sInput,"^d", cLast);
					else if(sData.equals("\u27F9"))        return AddBrailleData(sInput,"$77o", cLast);
					else if(sData.equals("\u2312"))        return AddBrailleData(sInput,"concave upward arc", cLast);
					else if(sData.equals("\u222B"))        return AddBrailleData(sInput,"!", cLast);
					else if(sData.equals("\u222C"))        return AddBrailleData(sInput,"!!", cLast);
					else if(sData.equals("\u222D"))        return AddBrailleData(sInput,"!!!", cLast);
					else if(sData.equals("\u222E"))        return AddBrailleData(sInput,"!@$c]", cLast);
					else if(sData.equals("\u221D"))        return AddBrailleData(sInput,"_=", cLast);
					else if(sData.equals("\u220B"))        return AddBrailleData(sInput,"@5", cLast);
					else if(sData.equals("\u2194"))        return AddBrailleData(sInput,"double-barb at both ends", cLast);
					else if(sData.equals("\u2191"))        return AddBrailleData(sInput,"up-pointing, single shaft", cLast);
					else if(sData.equals("\u2195"))        return AddBrailleData(sInput,"up and down arrow", cLast);
					else if(sData.equals("\u2227"))        return AddBrailleData(sInput,"@%", cLast);
					else if(sData.equals("\u2228"))        return AddBrailleData(sInput,"@+", cLast);
					else if(sData.equals("\u2283"))        return AddBrailleData(sInput,"_.1", cLast);
					else if(sData.equals("\u2286"))        return AddBrailleData(sInput,"_\"k", cLast);
					else if(sData.equals("\u226A"))        return AddBrailleData(sInput,".@<", cLast);
					else if(sData.equals("\u226B"))        return AddBrailleData(sInput,".@>", cLast);
					else if(sData.equals("\u2252"))        return AddBrailleData(sInput,"_9", cLast);
					else if(sData.equals("\u2205"))        return AddBrailleData(sInput,"@j", cLast);
					else if(sData.equals("\u2248"))        return AddBrailleData(sInput,"^9", cLast);
					else if(sData.equals("\u20A3"))        return AddBrailleData(sInput,"`f", cLast); // FRanc
					else if(sData.equals("\u20AC"))        return AddBrailleData(sInput,"`e", cLast); // €
					else if(sData.equals("\u20A6"))        return AddBrailleData(sInput,"`n", cLast); // Naira
					else if(sData.equals("\uFFE5"))        return AddBrailleData(sInput,"`y", cLast); // ￥
					else sInput += String.format(Locale.US, "%c", cData);

				}
			}
			else if(mathMode == MATH_MODE.NEMETH)
			{
				// The Nemeth table. A character without an entry is written unchanged, except that
				// ',' becomes '{' while a subscript entry is open.
				String sData = String.format(Locale.US, "%c", cData);

				if(sData.equals("\u00B0"))            return AddBrailleData(sInput,"^.*", cLast);
				else if(sData.equals("\u00A2"))        return AddBrailleData(sInput,"@c", 0x40);
				else if(sData.equals("\u00B1"))        return AddBrailleData(sInput,"+-", cLast);
				else if(sData.equals("\u00F7"))        return AddBrailleData(sInput,"./", cLast);
				else if(sData.equals("\u22C5"))        return AddBrailleData(sInput,"*", cLast);
				else if(sData.equals("\uFFE1"))        return AddBrailleData(sInput,"@l", 0x40);
				else if(sData.equals("\u25CB"))        return AddBrailleData(sInput,"$c", cLast);
				else if(sData.equals("\u25B3"))        return AddBrailleData(sInput,"$t", cLast);
				else if(sData.equals("\u25A1"))        return AddBrailleData(sInput,"$4", cLast);
				else if(sData.equals("\u2109"))        return AddBrailleData(sInput,"^.* ;,f", cLast);
				else if(sData.equals("\u2103"))        return AddBrailleData(sInput,"^.* ;,c", cLast);
				else if(sData.equals("\u2213"))        return AddBrailleData(sInput,"-+", cLast);
				else if(sData.equals("\u221A"))        return AddBrailleData(sInput,">_", cLast);
				else if(sData.equals("\u222A"))        return AddBrailleData(sInput,"\".+", cLast);
				else if(sData.equals("\u2A01"))        return AddBrailleData(sInput,"$c with interior ", cLast);
				else if(sData.equals("\u2190"))        return AddBrailleData(sInput,"$[33", cLast);
				else if(sData.equals("\u2192"))        return AddBrailleData(sInput,"$33o", cLast);
				else if(sData.equals("\u2193"))        return AddBrailleData(sInput,"$%33o", cLast);
				else if(sData.equals("\u2208"))        return AddBrailleData(sInput,"@e", cLast);
				else if(sData.equals("\u2218"))        return AddBrailleData(sInput,".*", cLast);
				else if(sData.equals("\u221E"))        return AddBrailleData(sInput,",=", cLast);
				else if(sData.equals("\u2220"))        return AddBrailleData(sInput,"$[", cLast);
				else if(sData.equals("\u2225"))        return AddBrailleData(sInput,"$l", cLast);
				else if(sData.equals("\u27F5"))        return AddBrailleData(sInput,"$[333", cLast);
				else if(sData.equals("\u00D7"))
				{
					// In pure-math mode this entry writes '*' with cLast left at 0.
					if(bPureMathStr)
						return AddBrailleData(sInput,"*");
					else
						return AddBrailleData(sInput,"@*", cLast);
				}
				else if(sData.equals("\u2236"))        return AddBrailleData(sInput,"\"1", cLast);
				else if(sData.equals("\u2237"))        return AddBrailleData(sInput,";2", cLast);
				else if(sData.equals("\u2245"))        return AddBrailleData(sInput,"@:.k", cLast);
				else if(sData.equals("\u2250"))        return AddBrailleData(sInput,"@:@:", cLast);
				else if(sData.equals("\u2260"))        return AddBrailleData(sInput,"/.k", cLast);
				else if(sData.equals("\u2261"))        return AddBrailleData(sInput,"_l", cLast);
				else if(sData.equals("\u2266"))        return AddBrailleData(sInput,"\"k:", cLast);
				else if(sData.equals("\u2267"))        return AddBrailleData(sInput,".1:", cLast);
				else if(sData.equals("\u22EF"))        return AddBrailleData(sInput,"'''", cLast);
				else if(sData.equals("\u2020"))        return AddBrailleData(sInput,"_]", cLast);
				else if(sData.equals("\u229E"))        return AddBrailleData(sInput,"$4 with interior ", cLast);
				else if(sData.equals("\u03C0"))        return AddBrailleData(sInput,".p", cLast);
				else if(sData.equals("\u03A0"))        return AddBrailleData(sInput,"\".,p", cLast);
				else if(sData.equals("\u220F"))        return AddBrailleData(sInput,"\",.p", cLast);
				else if(sData.equals("\u2229"))        return AddBrailleData(sInput,".%", cLast);
				else if(sData.equals("\u03B8"))        return AddBrailleData(sInput,"Theta", cLast);
				else if(sData.equals("\u03B1"))        return AddBrailleData(sInput,".a", cLast);
				else if(sData.equals("\u03B2"))        return AddBrailleData(sInput,".b", cLast);
				else if(sData.equals("\u03B4"))        return AddBrailleData(sInput,".d", cLast);
				else if(sData.equals("\u2209"))        return AddBrailleData(sInput,"/@e", cLast);
				else if(sData.equals("\u2282"))        return AddBrailleData(sInput,"_@k", cLast);
				else if(sData.equals("\u2207"))        return AddBrailleData(sInput,".$y", cLast);
				else if(sData.equals("\u03BC"))        return AddBrailleData(sInput,".m", cLast);
				else if(sData.equals("\u03C3"))        return AddBrailleData(sInput,".s", cLast);
				else if(sData.equals("\u27F9"))        return AddBrailleData(sInput,"$77o", cLast);
				else if(sData.equals("\u2312"))        return AddBrailleData(sInput,"$a", cLast);
				else if(sData.equals("\u03C6"))        return AddBrailleData(sInput,".f", cLast);
				else if(sData.equals("\u03A3"))        return AddBrailleData(sInput,".,s", cLast);
				else if(sData.equals("\u222B"))        return AddBrailleData(sInput,"!", cLast);
				else if(sData.equals("\u222C"))        return AddBrailleData(sInput,"!!", cLast);
				else if(sData.equals("\u222D"))        return AddBrailleData(sInput,"!!!", cLast);
				else if(sData.equals("\u222E"))        return AddBrailleData(sInput,"!@$c]", cLast);
				else if(sData.equals("\u221D"))        return AddBrailleData(sInput,"_=", cLast);
				else if(sData.equals("\u220B"))        return AddBrailleData(sInput,"@5", cLast);
				else if(sData.equals("\u2194"))        return AddBrailleData(sInput,"$[33o", cLast);
				else if(sData.equals("\u2191"))        return AddBrailleData(sInput,"$<33o", cLast);
				else if(sData.equals("\u2195"))        return AddBrailleData(sInput,"$<[33o", cLast);
				else if(sData.equals("\u0391"))        return AddBrailleData(sInput,".,a", cLast);
				else if(sData.equals("\u2227"))        return AddBrailleData(sInput,"@%", cLast);
				else if(sData.equals("\u2228"))        return AddBrailleData(sInput,"@+", cLast);
				else if(sData.equals("\u2283"))        return AddBrailleData(sInput,"_.1", cLast);
				else if(sData.equals("\u2286"))        return AddBrailleData(sInput,"_\"k", cLast);
				else if(sData.equals("\u2287"))        return AddBrailleData(sInput,"_.1:", cLast);
				else if(sData.equals("\u224E"))        return AddBrailleData(sInput,"@<,<", cLast);
				else if(sData.equals("\u039E"))        return AddBrailleData(sInput,".x", cLast);
				else if(sData.equals("\u03BA"))        return AddBrailleData(sInput,".k", cLast);
				else if(sData.equals("\u2241"))        return AddBrailleData(sInput,"/:", cLast);
				else if(sData.equals(",") && !aSubCount.isEmpty()) sData = "{";

				// When a saved position exists and no m:e is being processed, the character is
				// inserted there and the position moves forward; otherwise it is appended.
				if(nInsertPrePos != -1 && !bMeTagWork) // insert at the saved position
				{
					sInput = sInput.substring(0,nInsertPrePos) + sData + sInput.substring(nInsertPrePos);
					nInsertPrePos++;
				}
				else
				{
					sInput += sData;
				}
			}
			else
			{
				// The DENMARK table. Lookup and fallback work as in the Nemeth branch.
				String sData = String.format(Locale.US, "%c", cData);

				if(sData.equals("\u00B0"))            return AddBrailleData(sInput,"'\u00b0", cLast);
				else if(sData.equals("\u00A2"))        return AddBrailleData(sInput,"\u00a2", cLast);
				else if(sData.equals("\u00B1"))        return AddBrailleData(sInput,"\u2039+", cLast);
				else if(sData.equals("\u22C5"))        return AddBrailleData(sInput,"`\u00b5", cLast);
				else if(sData.equals("\u00B7"))        return AddBrailleData(sInput,"`\u00b5", cLast);
				else if(sData.equals("\uFFE1"))        return AddBrailleData(sInput,"\u00a3", cLast);
				else if(sData.equals("\uFFE5"))        return AddBrailleData(sInput,"\u00a5", cLast);
				else if(sData.equals("\u25CB"))        return AddBrailleData(sInput,"\u00eb\u00e9", cLast);
				else if(sData.equals("\u25B3"))        return AddBrailleData(sInput,"\u00eb3", cLast);
				else if(sData.equals("\u25A1"))        return AddBrailleData(sInput,"\u00eb4", cLast);
				else if(sData.equals("\u2109"))        return AddBrailleData(sInput,"F", cLast);
				else if(sData.equals("\u2103"))        return AddBrailleData(sInput,"C", cLast);
				else if(sData.equals("\u2213"))        return AddBrailleData(sInput,"\u2039\u2013", cLast);
				else if(sData.equals("\u221A"))        return AddBrailleData(sInput,"`\u00ee", cLast);
				else if(sData.equals("\u222A"))        return AddBrailleData(sInput,"\u02dc!", cLast);
				else if(sData.equals("\u2A01"))        return AddBrailleData(sInput,"$c with interior ", cLast);
				else if(sData.equals("\u2208"))        return AddBrailleData(sInput,"\u0081e", cLast);
				else if(sData.equals("\u2218"))        return AddBrailleData(sInput,"`\u00b0", cLast);
				else if(sData.equals("\u221E"))        return AddBrailleData(sInput,"\u00be\u00e9", cLast);
				else if(sData.equals("\u2220"))        return AddBrailleData(sInput,"\u2039\u00f8", cLast);
				else if(sData.equals("\u2225"))        return AddBrailleData(sInput,"\u00bel", cLast);
				else if(sData.equals("\u2236"))        return AddBrailleData(sInput,"\"1", cLast);
				else if(sData.equals("\u2237"))        return AddBrailleData(sInput,";2", cLast);
				else if(sData.equals("\u2245"))        return AddBrailleData(sInput,"`\u0081*", cLast);
				else if(sData.equals("\u2250"))        return AddBrailleData(sInput,"@:@:", cLast);
				else if(sData.equals("\u2260"))        return AddBrailleData(sInput,"`='\u00fb", cLast);
				else if(sData.equals("\u2261"))        return AddBrailleData(sInput,"\u2039\u00e9", cLast);
				else if(sData.equals("\u2266"))        return AddBrailleData(sInput,"\u2039<", cLast);
				else if(sData.equals("\u2267"))        return AddBrailleData(sInput,"\u2039>", cLast);
				else if(sData.equals("\u2264"))        return AddBrailleData(sInput,"\u2039<", cLast); // '<='
				else if(sData.equals("\u2265"))        return AddBrailleData(sInput,"\u2039>", cLast); // '>='
				else if(sData.equals("\u22EF"))        return AddBrailleData(sInput,"'''", cLast);
				else if(sData.equals("\u2248"))        return AddBrailleData(sInput,"\u0081*", cLast);
				else if(sData.equals("\u2b20"))        return AddBrailleData(sInput,"\u00eb5", cLast);
				else if(sData.equals("\u2020"))        return AddBrailleData(sInput,"_]", cLast);
				else if(sData.equals("\u229E"))        return AddBrailleData(sInput,"$4 with interior ", cLast);
				else if(sData.equals("\u03C0"))        return AddBrailleData(sInput,"\u00bdp", cLast);
				else if(sData.equals("\u2229"))        return AddBrailleData(sInput,"\u02dc\u00b5", cLast);
				else if(sData.equals("\u03B8"))        return AddBrailleData(sInput,"Theta", cLast);
				else if(sData.equals("\u03B1"))        return AddBrailleData(sInput,"\u00bda", cLast);
				else if(sData.equals("\u03B2"))        return AddBrailleData(sInput,"\u00bdb", cLast);
				else if(sData.equals("\u03E1"))        return AddBrailleData(sInput,"\u00bdc", cLast);
				else if(sData.equals("\u03B3"))        return AddBrailleData(sInput,"\u00bdg", cLast);
				else if(sData.equals("\u03B4"))        return AddBrailleData(sInput,"\u00bdd", cLast);
				else if(sData.equals("\u03B5"))        return AddBrailleData(sInput,"\u00bde", cLast);
				else if(sData.equals("\u03B6"))        return AddBrailleData(sInput,"\u00bdz", cLast);
				else if(sData.equals("\u03B7"))        return AddBrailleData(sInput,"\u00bd:", cLast);
				else if(sData.equals("\u03B9"))        return AddBrailleData(sInput,"\u00bdi", cLast);
				else if(sData.equals("\u03BA"))        return AddBrailleData(sInput,"\u00bdk", cLast);
				else if(sData.equals("\u03BB"))        return AddBrailleData(sInput,"\u00bdl", cLast);
				else if(sData.equals("\u03BD"))        return AddBrailleData(sInput,"\u00bdn", cLast);
				else if(sData.equals("\u03BE"))        return AddBrailleData(sInput,"\u00bdx", cLast);
				else if(sData.equals("\u03BF"))        return AddBrailleData(sInput,"\u00bdo", cLast);
				else if(sData.equals("\u03C1"))        return AddBrailleData(sInput,"\u00bdr", cLast);
				else if(sData.equals("\u03C4"))        return AddBrailleData(sInput,"\u00bdt", cLast);
				else if(sData.equals("\u03C5"))        return AddBrailleData(sInput,"\u00bdu", cLast);
				else if(sData.equals("\u03BC"))        return AddBrailleData(sInput,"\u00bdm", cLast);
				else if(sData.equals("\u03C3"))        return AddBrailleData(sInput,"\u00bds", cLast);
				else if(sData.equals("\u03C6"))        return AddBrailleData(sInput,"\u00bdf", cLast);
				else if(sData.equals("\u03C7"))        return AddBrailleData(sInput,"\u00bd&", cLast);
				else if(sData.equals("\u03C8"))        return AddBrailleData(sInput,"\u00bdy", cLast);
				else if(sData.equals("\u03C9"))        return AddBrailleData(sInput,"\u00bdw", cLast);
				else if(sData.equals("\u03D9"))        return AddBrailleData(sInput,"\u00bdq", cLast);
				else if(sData.equals("\u06E5"))        return AddBrailleData(sInput,"\u00bdv", cLast);
				else if(sData.equals("\u03D1"))        return AddBrailleData(sInput," ", cLast);
				else if(sData.equals("\u03D6"))        return AddBrailleData(sInput," ", cLast);
				else if(sData.equals("\u03F1"))        return AddBrailleData(sInput," ", cLast);
				else if(sData.equals("\u03C2"))        return AddBrailleData(sInput," ", cLast);
				else if(sData.equals("\u03D5"))        return AddBrailleData(sInput," ", cLast);
				else if(sData.equals("\u03F5"))        return AddBrailleData(sInput," ", cLast);
				else if(sData.equals("\u03A3"))        return AddBrailleData(sInput,"\u00bdS", cLast);
				else if(sData.equals("\u0391"))        return AddBrailleData(sInput,"\u00bdA", cLast);
				else if(sData.equals("\u0392"))        return AddBrailleData(sInput,"\u00bdB", cLast);
				else if(sData.equals("\u03E0"))        return AddBrailleData(sInput,"\u00bdC", cLast);
				else if(sData.equals("\u0393"))        return AddBrailleData(sInput,"\u00bdG", cLast);
				else if(sData.equals("\u0394"))        return AddBrailleData(sInput,"\u00bdD", cLast);
				else if(sData.equals("\u0395"))        return AddBrailleData(sInput,"\u00bdE", cLast);
				else if(sData.equals("\u0396"))        return AddBrailleData(sInput,"\u00bdZ", cLast);
				else if(sData.equals("\u0397"))        return AddBrailleData(sInput,"\u00bd:", cLast);
				else if(sData.equals("\u0398"))        return AddBrailleData(sInput,"cap Theta", cLast);
				else if(sData.equals("\u0399"))        return AddBrailleData(sInput,"\u00bdI", cLast);
				else if(sData.equals("\u039A"))        return AddBrailleData(sInput,"\u00bdK", cLast);
				else if(sData.equals("\u039B"))        return AddBrailleData(sInput,"\u00bdL", cLast);
				else if(sData.equals("\u039C"))        return AddBrailleData(sInput,"\u00bdM", cLast);
				else if(sData.equals("\u039D"))        return AddBrailleData(sInput,"\u00bdN", cLast);
				else if(sData.equals("\u039E"))        return AddBrailleData(sInput,"\u00bdX", cLast);
				else if(sData.equals("\u039F"))        return AddBrailleData(sInput,"\u00bdO", cLast);
				else if(sData.equals("\u03A0"))        return AddBrailleData(sInput,"\u00bdP", cLast);
				else if(sData.equals("\u220F"))        return AddBrailleData(sInput,"\u00bdP", cLast);
				else if(sData.equals("\u03A1"))        return AddBrailleData(sInput,"\u00bdR", cLast);
				else if(sData.equals("\u03A4"))        return AddBrailleData(sInput,"\u00bdT", cLast);
				else if(sData.equals("\u03A5"))        return AddBrailleData(sInput,"\u00bdU", cLast);
				else if(sData.equals("\u03A6"))        return AddBrailleData(sInput,"\u00bdF", cLast);
				else if(sData.equals("\u03A7"))        return AddBrailleData(sInput,"\u00bd&", cLast);
				else if(sData.equals("\u03A8"))        return AddBrailleData(sInput,"\u00bdY", cLast);
				else if(sData.equals("\u03A9"))        return AddBrailleData(sInput,"\u00bdW", cLast);
				else if(sData.equals("\u03D8"))        return AddBrailleData(sInput,"\u00bdQ", cLast);
				else if(sData.equals("\u0648"))        return AddBrailleData(sInput,"\u00bdV", cLast);
				else if(sData.equals("\u2209"))        return AddBrailleData(sInput,"/@e", cLast);
				else if(sData.equals("\u2282"))        return AddBrailleData(sInput,"\u0081\u00ea", cLast);
				else if(sData.equals("\u2207"))        return AddBrailleData(sInput,"\u0081d", cLast);
				else if(sData.equals("\u27F9"))        return AddBrailleData(sInput,"$77o", cLast);
				else if(sData.equals("\u2312"))        return AddBrailleData(sInput,"$a", cLast);
				else if(sData.equals("\u222B"))        return AddBrailleData(sInput,"\u00e8", cLast);
				else if(sData.equals("\u222C"))        return AddBrailleData(sInput,"\u00e8\u00e8", cLast);
				else if(sData.equals("\u222D"))        return AddBrailleData(sInput,"\u00e8\u00e8\u00e8", cLast);
				else if(sData.equals("\u222E"))        return AddBrailleData(sInput,"!@$c]", cLast);
				else if(sData.equals("\u221D"))        return AddBrailleData(sInput,"\u2039=", cLast);
				else if(sData.equals("\u220B"))        return AddBrailleData(sInput,"@5", cLast);
				else if(sData.equals("\u2227"))        return AddBrailleData(sInput,"@%", cLast);
				else if(sData.equals("\u2228"))        return AddBrailleData(sInput,"@+", cLast);
				else if(sData.equals("\u2283"))        return AddBrailleData(sInput,"_.1", cLast);
				else if(sData.equals("\u2286"))        return AddBrailleData(sInput,"_\"k", cLast);
				else if(sData.equals("\u2287"))        return AddBrailleData(sInput,"_.1:", cLast);
				else if(sData.equals("\u224E"))        return AddBrailleData(sInput,"@<,<", cLast);
				else if(sData.equals("\u2241"))        return AddBrailleData(sInput,"/:", cLast);
				else if(sData.equals("\u226A"))        return AddBrailleData(sInput,"\u02dc<", cLast);
				else if(sData.equals("\u226B"))        return AddBrailleData(sInput,"\u02dc>", cLast);
				else if(sData.equals("\u2243"))        return AddBrailleData(sInput,"\u2039*", cLast);
				else if(sData.equals("\u20A3"))        return AddBrailleData(sInput,"'f", cLast);
				else if(sData.equals("\u20AC"))        return AddBrailleData(sInput,"\u20ac", cLast);
				else if(sData.equals("\u20A6"))        return AddBrailleData(sInput,"'n", cLast);
				else if(sData.equals("\u2205"))        return AddBrailleData(sInput,"'0", cLast);
				else if(sData.equals("\u2251"))        return AddBrailleData(sInput,"\u02dc`=", cLast);

				else if(sData.equals("\u203D"))        return AddBrailleData(sInput,"?!", cLast);
				else if(sData.equals("\u2047"))        return AddBrailleData(sInput,"??", cLast);
				else if(sData.equals("\u201A"))        return AddBrailleData(sInput,"\"", cLast);
				else if(sData.equals("\u2200"))        return AddBrailleData(sInput,"\u0081a", cLast);
				else if(sData.equals("\u224F"))        return AddBrailleData(sInput,"\u0081`=", cLast);
				else if(sData.equals("\u2017"))        return AddBrailleData(sInput,"\u0081_", cLast);
				else if(sData.equals("\u2022"))        return AddBrailleData(sInput,"\u0081.", cLast);
				else if(sData.equals("\u2190"))        return AddBrailleData(sInput,"\u0081\u00fc\u00f8", cLast);
				else if(sData.equals("\u2192"))        return AddBrailleData(sInput,"\u0081\u00fco", cLast);
				else if(sData.equals("\u2193"))        return AddBrailleData(sInput,"\u0081\u00fc\u00ee", cLast);
				else if(sData.equals("\u2191"))        return AddBrailleData(sInput,"\u0081\u00fc\u017e", cLast);
				else if(sData.equals("\u2194"))        return AddBrailleData(sInput,"\u0081\u00fcwro", cLast);
				else if(sData.equals("\u21D4"))        return AddBrailleData(sInput,"\u0081\u00fcw\"ro", cLast);
				else if(sData.equals("\u2196"))        return AddBrailleData(sInput,"\u0081\u00fc\u00fb", cLast);
				else if(sData.equals("\u2197"))        return AddBrailleData(sInput,"\u0081\u00fcs", cLast);
				else if(sData.equals("\u2198"))        return AddBrailleData(sInput,"\u0081\u00fc\u00ea", cLast);
				else if(sData.equals("\u2199"))        return AddBrailleData(sInput,"\u0081\u00fc\u00e6", cLast);
				else if(sData.equals("\u203C"))        return AddBrailleData(sInput,"!!", cLast);
				else if(sData.equals("\u2049"))        return AddBrailleData(sInput,"!?", cLast);
				else if(sData.equals(",") && !aSubCount.isEmpty()) sData = "{";

				if(nInsertPrePos != -1 && !bMeTagWork) // insert at the saved position
				{
					sInput = sInput.substring(0,nInsertPrePos) + sData + sInput.substring(nInsertPrePos);
					nInsertPrePos++;
				}
				else
				{
					sInput += sData;
				}
			}

			// For UEB digits, gsLastChar becomes the digit itself rather than the letter that was
			// written.
			if(cLast != 0) gsLastChar = String.format(Locale.US, "%c",cLast);
			else gsLastChar = String.format(Locale.US, "%c",cData);

			return sInput;
		}

		/**
		 * Walks left over characters that isLowerNumber accepts. Returns true only if a '^' is
		 * reached before any other character. The radical and fraction tails use it to write '"'
		 * before their closer.
		 */
		boolean IsCheckPrevUpper(String sOutData)
		{
			for (int nCount = sOutData.length()-1; nCount > -1; nCount--) {
				if (sOutData.charAt(nCount) == '^')
					return true;

				if (!HanEditTextUtil.isLowerNumber(sOutData.charAt(nCount)))
					return false;
			}
			return false;
		}

		/**
		 * cLast defaults to 0, so gsLastChar becomes the added string.
		 */
		public String AddBrailleData(String sInput,String sData)
		{
			return AddBrailleData(sInput,sData,0);
		}

		/**
		 * String form used by every table entry and placeholder. It applies a few fixes based on
		 * the end of the output, adds the string and records gsLastChar. An empty string changes
		 * nothing, not even gsLastChar.
		 */
		public String AddBrailleData(String sInput,String sData, int cLast)
		{
			if(sData.isEmpty()) return sInput;

			// A space directly after '^.*' is dropped, and a '*' after '^.*' gets '"' in front of
			// it.
			if(sData.equals(" ") && sInput.length() > 2 &&
			   sInput.substring(sInput.length()-3,sInput.length()).equals("^.*"))
				return sInput;

			if(sData.equals("*") && sInput.length() > 2 &&
					sInput.substring(sInput.length()-3,sInput.length()).equals("^.*"))
				sInput += "\"";


			// ' +-' loses its leading space at the very start of the output, and it still sets
			// gsLastChar to '+-' further down.
			if(sData.equals(" +-") && sInput.isEmpty())
				sData = "+-";

			// A '"' replaces a trailing space instead of following it.
			if(sData.equals("\"") && sInput.length() > 0 &&
			   sInput.charAt(sInput.length() - 1) == 0x20) // space
				sInput = sInput.substring(0,sInput.length() - 1);


			if(nInsertPrePos != -1 && !bMeTagWork)  // insert at the saved position
			{
				// When writing at a saved position, a '#' is not written at all.
				if(!sData.equals("#"))
				{
					sInput = sInput.substring(0,nInsertPrePos) + sData + sInput.substring(nInsertPrePos);
					nInsertPrePos++;
				}
			}
			else
			{
				sInput += sData;
			}

			if(cLast != 0) gsLastChar = String.format(Locale.US, "%c",cLast);
			else gsLastChar = sData;

			if(sData.equals(" +-")) gsLastChar = "+-";

			return sInput;
		}

        /**
         * Writes one input character. While bNumber is false, it first decides, from the end of
         * the output and gsLastChar, whether a digit needs a number sign. While bNumber is true,
         * it handles what follows a number. A chain of symbol cases then writes their signs and
         * returns. Anything that falls through is written by the int form of AddBrailleData.
         */
        public void ChangeChar(int ch)
        {
            if (!bNumber) {
                if (Character.isDigit(ch))
                {
                    // After '(', '+', '/', '*', '"', ';' or '%', a digit starts a number. Only UEB
                    // writes the '#' here.
                    if (sInsertData.length() > 0 && (sInsertData.substring(sInsertData.length() - 1, sInsertData.length()).charAt(0) == '(' ||
                            sInsertData.substring(sInsertData.length() -1, sInsertData.length()).charAt(0) == '+' ||
                            sInsertData.substring(sInsertData.length() -1, sInsertData.length()).charAt(0) == '/' ||
                            sInsertData.substring(sInsertData.length() -1, sInsertData.length()).charAt(0) == '*' ||
                            sInsertData.substring(sInsertData.length() -1, sInsertData.length()).charAt(0) == '"' ||
                            sInsertData.substring(sInsertData.length() -1, sInsertData.length()).charAt(0) == ';' ||
                            sInsertData.substring(sInsertData.length() -1, sInsertData.length()).charAt(0) == '%'))
                    {
                        bNumber = true;
                        if (mathMode == MATH_MODE.UEB)
                        {
                            sInsertData = AddBrailleData(sInsertData, "#");
                        }
                    }
                    else if (sInsertData.length() > 0 && sInsertData.substring(sInsertData.length() -1, sInsertData.length()).charAt(0) == '^')
                    {

                    }
                    else if (nParanCount > 0 && bNoNumberSignInParan)
                    {
                        // Inside parentheses with number signs suppressed, '#' is written only
                        // after an open quotation, after the specific UEB operator endings checked
                        // below, after the Nemeth '.k ', or after ' -'.
                        if (nQuot != 0)
                        {
                            bNumber = true;
                            sInsertData = AddBrailleData(sInsertData, "#", ch);
                        }
                        if (mathMode == MATH_MODE.UEB)
                        {
                            if (sInsertData.length() > 1 && sInsertData.substring(sInsertData.length() - 2, sInsertData.length()).equals("%9") && HanEditTextUtil.isLowerNumber(ch))
                            {
                                bNumber = true;
                                sInsertData = AddBrailleData(sInsertData, "#", ch);
                            }
                            if (sInsertData.length() > 1 && sInsertData.substring(sInsertData.length() - 2, sInsertData.length()).equals(";5") && HanEditTextUtil.isLowerNumber(ch))
                            {
                                bNumber = true;
                                sInsertData = AddBrailleData(sInsertData, "#", ch);
                            }
                            if (sInsertData.length() > 2 && sInsertData.substring(sInsertData.length() - 3, sInsertData.length()).equals("\"7 "))
                            {
                                bNumber = true;
                                bNoNumberSignInParan = false;
                                sInsertData = AddBrailleData(sInsertData, "#", ch);
                            }
                            // A gsLastChar starting with '^' is how a UEB digit right after the
                            // superscript sign ';9' is recognised.
                            if (gsLastChar.length() > 0 && gsLastChar.charAt(0) == '^') {
                                if (HanEditTextUtil.isLowerNumber(ch)) {
                                    bNumber = true;
                                    sInsertData = AddBrailleData(sInsertData, "#", ch);
                                }
                            }
                            if (sInsertData.length() > 2 && sInsertData.substring(sInsertData.length() - 3, sInsertData.length()).equals("\"7 "))
                            {
                                bNumber = true;
                                bNoNumberSignInParan = false;
                                sInsertData = AddBrailleData(sInsertData, "#", ch);
                            }
                            if (sInsertData.length() > 1 && sInsertData.substring(sInsertData.length() - 2, sInsertData.length()).equals("_4"))
                            {
                                bNumber = true;
                                bNoNumberSignInParan = false;
                                sInsertData = AddBrailleData(sInsertData, "#", ch);
                            }
                            if (sInsertData.length() > 1 && sInsertData.substring(sInsertData.length() - 2, sInsertData.length()).equals("\"<"))
                            {
                                bNumber = true;
                                bNoNumberSignInParan = false;
                                sInsertData = AddBrailleData(sInsertData, "#", ch);
                            }
                            if (sInsertData.length() > 1 && sInsertData.substring(sInsertData.length() - 2, sInsertData.length()).equals("_<"))
                            {
                                bNumber = true;
                                bNoNumberSignInParan = false;
                                sInsertData = AddBrailleData(sInsertData, "#", ch);
                            }
                            if (sInsertData.length() > 1 && sInsertData.substring(sInsertData.length() - 2, sInsertData.length()).equals("_|"))
                            {
                                bNumber = true;
                                bNoNumberSignInParan = false;
                                sInsertData = AddBrailleData(sInsertData, "#", ch);
                            }
                            if (sInsertData.length() > 1 && sInsertData.substring(sInsertData.length() - 2, sInsertData.length()).equals("\"6"))
                            {
                                bNumber = true;
                                bNoNumberSignInParan = false;
                                sInsertData = AddBrailleData(sInsertData, "#", ch);
                            }
                            if (sInsertData.length() > 1 && sInsertData.substring(sInsertData.length() - 2, sInsertData.length()).equals("\"-"))
                            {
                                bNumber = true;
                                bNoNumberSignInParan = false;
                                sInsertData = AddBrailleData(sInsertData, "#", ch);
                            }
                            if (sInsertData.length() > 1 && sInsertData.substring(sInsertData.length() - 2, sInsertData.length()).equals("\"4"))
                            {
                                bNumber = true;
                                bNoNumberSignInParan = false;
                                sInsertData = AddBrailleData(sInsertData, "#", ch);
                            }
                            if (sInsertData.length() > 1 && sInsertData.substring(sInsertData.length() - 2, sInsertData.length()).equals("1 "))
                            {
                                bNumber = true;
                                bNoNumberSignInParan = false;
                                sInsertData = AddBrailleData(sInsertData, "#", ch);
                            }
                            if (sInsertData.length() > 1 && sInsertData.substring(sInsertData.length() -2, sInsertData.length()).equals(".<"))
                            {
                                bNumber = true;
                                bNoNumberSignInParan = false;
                                sInsertData = AddBrailleData(sInsertData, "#", ch);
                            }
                        }
                        else
                        {
                            if (sInsertData.length() > 2 && sInsertData.substring(sInsertData.length() - 3, sInsertData.length()).equals(".k "))
                            {
                                bNumber = true;
                                bNoNumberSignInParan = false;
                                sInsertData = AddBrailleData(sInsertData, "#", ch);
                            }
                        }
                        if (sInsertData.length() > 1 && sInsertData.substring(sInsertData.length() - 2, sInsertData.length()).equals(" -"))
                        {
                            bNumber = true;
                            sInsertData = AddBrailleData(sInsertData, "#", ch);
                        }
                    }
                    else if (gsLastChar.equals("@") || gsLastChar.equals("$") || gsLastChar.equals("+-") || gsLastChar.equals("?"))  //3@x2 , 3$x2 ,3+-x2
                    {
                        // After symbols recorded as '@', '$', '+-' or '?', the digit starts a
                        // number without a sign.
                        bNumber = true;
                    }
                    else if (aFracCount.isEmpty() && aSupCount.isEmpty() && aRadCount.isEmpty())
                    {
                        // Top level, outside fractions, superscripts and radicals. UEB writes '#'
                        // right away after its minus sign '"-'.
                        boolean bSkip = false;

                        if (mathMode == MATH_MODE.UEB)
                        {
                            if (sInsertData.length() > 1 && sInsertData.substring(sInsertData.length() - 2, sInsertData.length()).equals("\"-"))
                            {
                                bNumber = true;
                                sInsertData = AddBrailleData(sInsertData, "#");
                                bSkip = true;
                            }
                        }

                        // Output ending in '-': if ']', '+' or '"' comes before the '-', the
                        // number continues silently. Otherwise the word back to the last space is
                        // searched for '#'. A sign is written only if none is found, outside pure
                        // mode and outside Nemeth, whose output here always ends in '-'.
                        if (!bSkip && sInsertData.length() > 0 && sInsertData.substring(sInsertData.length() - 1, sInsertData.length()).charAt(0) == '-')
                        {
                            if (sInsertData.length() > 1 && sInsertData.substring(sInsertData.length() -2, sInsertData.length()).charAt(0) == ']')
                            {
                                bNumber = true;
                            }
                            else if (sInsertData.length() > 1 && sInsertData.substring(sInsertData.length() -2, sInsertData.length()).charAt(0) == '+')
                            {
                                bNumber = true;
                            }
                            else if (sInsertData.length() > 1 && sInsertData.substring(sInsertData.length() -2, sInsertData.length()).charAt(0) == '"') // 2*z^"-1 Nemeth)
                            {
                                bNumber = true;
                            }
                            else
                            {
                                boolean bFindNumber = false;
                                for (int nCC = sInsertData.length() - 2; nCC > -1; nCC--)
                                {
                                    if (sInsertData.charAt(nCC) == ' ')
                                    {
                                        break;
                                    }

                                    if (sInsertData.charAt(nCC) == '#')
                                    {
                                        bFindNumber = true;
                                        break;
                                    }
                                }

                                bNumber = true;

                                if (!bPureMathStr && !bFindNumber && !(mathMode == MATH_MODE.NEMETH && sInsertData.length() > 0 && sInsertData.charAt(sInsertData.length()-1) == '-'))
                                {
                                    sInsertData = AddBrailleData(sInsertData, "#", ch);
                                }
                            }
                        }
                        else
                        {
                            // Any other ending: the digit starts a number and gets '#', except in
                            // pure mode, after '#.' or '.', or in DENMARK.
                            bNumber = true;
                            if (!bPureMathStr)
                            {
                                if (!((sInsertData.length() > 1 && sInsertData.substring(sInsertData.length() - 2, sInsertData.length()).equals("#.")) || (sInsertData.length() > 0 && sInsertData.substring(sInsertData.length() - 1, sInsertData.length()).equals(".")) || (mathMode == MATH_MODE.DENMARK)))
                                {
                                    sInsertData = AddBrailleData(sInsertData, "#", ch);
                                }
                            }
                        }
                    }
                    else
                    {
                        // Inside a fraction, superscript or radical, outside pure mode. UEB always
                        // writes '#'. The other modes write it only when the output does not
                        // already end in a digit, and the digit follows '*', or exactly one
                        // superscript is open with bSupCheck false, or the output ends in 'sin ',
                        // 'tan ' or 'cos '.
                        if (!bPureMathStr)
                        {
                            if (mathMode == MATH_MODE.UEB)
                            {
                                if (ch >= 48 && ch <= 57)
                                {
                                    sInsertData = AddBrailleData(sInsertData, "#");
                                    bNumber = true;
                                }
                            }
                            else if (!(sInsertData.length() > 0 && Character.isDigit(sInsertData.substring(sInsertData.length() - 1, sInsertData.length()).charAt(0))))
                            {
                                if (gsLastChar.equals("*"))
                                {
                                    bNumber = true;
                                    sInsertData = AddBrailleData(sInsertData, "#", ch);
                                }
                                if (aSupCount.size() == 1 && !bSupCheck)
                                {
                                    bNumber = true;
                                    sInsertData = AddBrailleData(sInsertData, "#", ch);
                                }
                                // sin -> 1sin, sin1 -> sin#1
                                String sLastWord = "";
                                if (sInsertData.length() > 3)
                                {
                                    sLastWord = sInsertData.substring(sInsertData.length() - 4, sInsertData.length());
                                }
                                sLastWord = sLastWord.toLowerCase();
                                if (sLastWord.equals("sin ") || sLastWord.equals("tan ") || sLastWord.equals("cos "))
                                {
                                    bNumber = true;
                                    sInsertData = AddBrailleData(sInsertData, "#", ch);
                                }
                            }
                        }
                    }
                }
                else if (ch == 46 && mathMode == MATH_MODE.NEMETH)
                {
                    // Nemeth '.' outside a number. Nothing is added after a letter, '=', ':', '0',
                    // ')' or '?', or when gsLastChar is '_'. After '@#' a '#' is added. Nothing is
                    // added inside parentheses with suppression. Otherwise the '.' starts a number
                    // with '#'.
                    char cLast = 0;
                    char cLast1 = 0;
                    if (sInsertData.length() > 0)
                    {
                        cLast = sInsertData.substring(sInsertData.length() - 1, sInsertData.length()).charAt(0);
                    }
                    if (sInsertData.length() > 2)
                    {
                        cLast1 = sInsertData.charAt(sInsertData.length() - 2);
                    }
                    if (HanEditTextUtil.isEnglish(cLast) || cLast == '=' || cLast == ':' || cLast == '0' || cLast == ')' || gsLastChar.equals("_") || cLast == '?')
                    {

                    }
                    else if (cLast == '#')
                    {
                        if (cLast1 == '@')
                        {
                            sInsertData = AddBrailleData(sInsertData, "#", ch);
                        }
                    }
                    else if (cLast == '"' && ch != '.')
                    {
                        sInsertData = sInsertData.substring(0, sInsertData.length() - 1);
                    }
                    else if (nParanCount > 0 && bNoNumberSignInParan)
                    {

                    }
                    else
                    {
                        bNumber = true;
                        sInsertData = AddBrailleData(sInsertData, "#", ch);
                    }
                }
                // UEB: a digit after '@s' gets '#', and so does a digit after a symbol recorded as
                // '?'.
                if (mathMode == MATH_MODE.UEB)
                {
                    if (sInsertData.length() > 1 && sInsertData.substring(sInsertData.length() - 2, sInsertData.length()).equals("@s") && HanEditTextUtil.isLowerNumber(ch))
                    {
                        bNumber = true;
                        bNoNumberSignInParan = false;
                        sInsertData = AddBrailleData(sInsertData, "#", ch);
                    }
                    //twice the square root of 3
                    if (gsLastChar.length() > 0 && gsLastChar.charAt(0) == '?') {
                        if (HanEditTextUtil.isLowerNumber(ch)) {
                            sInsertData = AddBrailleData(sInsertData, "#");
                        }
                    }
                }

            }
            else //숫자였다.
            {
                // UEB digits are letters a to j, so a real letter a to j right after a number is
                // preceded by ';' unless the output ends in '>'. Example: '#b' followed by 'c'
                // gives '#b;c'.
                if (mathMode == MATH_MODE.UEB)
                {
                    if (ch >= 97 && ch <= 106 && sInsertData.length() > 0) {
                        if (!sInsertData.substring(sInsertData.length() - 1, sInsertData.length()).equals(">"))
                        {
                            sInsertData = AddBrailleData(sInsertData, ";");
                        }
                    }
                    if (gsLastChar.length() > 0 && gsLastChar.charAt(0) == '^')
                    {    /// 10^2s
                        if (HanEditTextUtil.isLowerNumber(ch))
                        {
                            sInsertData = AddBrailleData(sInsertData, "#");
                        }
                    }
                    // A digit after 'log5' starts a new number with its own '#'.
                    if (sInsertData.length() > 3 && sInsertData.substring(sInsertData.length() - 4, sInsertData.length()).equals("log5")) {
                        sInsertData = AddBrailleData(sInsertData, "#");
                    }
                    if (sInsertData.length() > 1 && sInsertData.substring(sInsertData.length() - 2, sInsertData.length()).equals("_4") && ch >=48 && ch <= 57)
                    {   ///log<sub>2</sub>48 -> log_<2>4#8
                        sInsertData = AddBrailleData(sInsertData, "#");
                    }
                    if (sInsertData.length() > 1 && sInsertData.substring(sInsertData.length() - 2, sInsertData.length()).equals("1 "))
                    {
                        // 숫자 뒤의 '1 '에서 공백을 제거한다.
                        sInsertData = sInsertData.substring(0, sInsertData.length() - 1);
                    }
                }
                // In the third and later cells of a matrix row, a number after a space or ' -'
                // gets its own '#'.
                if (nMMR >= 3 && Character.isDigit(ch))
                {
                    if (sInsertData.length() > 0 && sInsertData.substring(sInsertData.length() - 1, sInsertData.length()).charAt(0) == ' ')
                    {
                        sInsertData = AddBrailleData(sInsertData, "#", ch);
                    }
                    if (sInsertData.length() > 1 && sInsertData.substring(sInsertData.length() - 2, sInsertData.length()).equals(" -"))
                    {
                        sInsertData = AddBrailleData(sInsertData, "#", ch);
                    }
                }
                // A '#.' followed by a non-digit had no decimal digits after it, so both
                // characters are removed and the number ends.
                if (sInsertData.length() > 1 && sInsertData.substring(sInsertData.length() - 2, sInsertData.length()).equals("#.") && !Character.isDigit(ch))
                {
                    sInsertData = sInsertData.substring(0, sInsertData.length() - 2);
                    bNumber = false;
                }
                // A digit after '_8-' with '-' as gsLastChar, or after '*-', gets '#' again.
                if (gsLastChar.equals("-") && Character.isDigit(ch) && sInsertData.length() > 2 && sInsertData.substring(sInsertData.length() -3, sInsertData.length()).equals("_8-"))
                {
                    sInsertData = AddBrailleData(sInsertData, "#", ch);
                }
                else if (sInsertData.length() > 1 && sInsertData.substring(sInsertData.length() - 2, sInsertData.length()).equals("*-"))
                {
                    sInsertData = AddBrailleData(sInsertData, "#", ch);
                }

                // '=' and '*' end the number. So does a '-' right after a letter, and in UEB any
                // non-digit.
                if (ch == '=' || ch == '*')
                {
                    bNumber = false;
                }
                //1EL30 ->숫자인데, #이 연속되니까 이렇게 하자.
                if (ch == '-' && sInsertData.length() > 0 && HanEditTextUtil.isEnglish(sInsertData.substring(sInsertData.length() - 1, sInsertData.length()).charAt(0)) && !gsLastChar.equals("@c"))
                {
                    bNumber = false;
                }


                if (mathMode == MATH_MODE.UEB && (ch > '9' || ch < '0'))
                {
                    bNumber = false;
                }
            }

            // '=' gets a space before it (unless one is already there) and a sign with a trailing
            // space: UEB '"7 ', Nemeth '.k ', DENMARK '`= '. Pure mode writes '=' with no trailing
            // space.
            if (ch == '=')
            {
                if (sInsertData.length() <= 0 || sInsertData.substring(sInsertData.length() -1, sInsertData.length()).charAt(0) != ' ')
                {
                    sInsertData = AddBrailleData(sInsertData, " ", ch);
                }

                if (bPureMathStr)
                {
                    sInsertData = AddBrailleData(sInsertData, "=");
                }
                else
                {
                    if (mathMode == MATH_MODE.UEB)
                    {
                        sInsertData = AddBrailleData(sInsertData, "\"7 ", ch);
                    }
                    else if (mathMode == MATH_MODE.NEMETH)
                    {
                        sInsertData = AddBrailleData(sInsertData, ".k ", ch);
                    }
                    else
                    {
                        sInsertData = AddBrailleData(sInsertData, "`= ", ch);
                    }
                }
                return;
            }
            else if (ch == '*')
            {
                if (bPureMathStr)
                {
                    sInsertData = AddBrailleData(sInsertData, "*");
                }
                else if (mathMode == MATH_MODE.UEB)
                {
                    sInsertData = AddBrailleData(sInsertData, "\"9", ch);
                }
                else if (mathMode == MATH_MODE.NEMETH)
                {
                    // Nemeth multiplication: a space before it is removed, and a trailing '.'
                    // becomes '_4' before '@#' is written.
                    if (sInsertData.length() > 0 && sInsertData.substring(sInsertData.length() - 1, sInsertData.length()).charAt(0) == ' ')    // multiply symbol 에서 왼쪽에 공백 있음
                    {
                        sInsertData = sInsertData.substring(0, sInsertData.length() - 1);
                    }
                    if (sInsertData.length() > 0 && sInsertData.substring(sInsertData.length() - 1, sInsertData.length()).charAt(0) == '.')
                    {
                        sInsertData = sInsertData.substring(0, sInsertData.length() - 1);
                        sInsertData += "_4";
                    }
                    sInsertData = AddBrailleData(sInsertData, "@#", ch);
                }
                else
                {
                    sInsertData = AddBrailleData(sInsertData, "`*", ch);
                }
                return;
            }
            else if (ch == ';')
            {
                // The symbol cases from here on each write a fixed sign per mode and return, so
                // they skip the generic write at the end of the method.
                if (mathMode == MATH_MODE.UEB)
                {
                    sInsertData = AddBrailleData(sInsertData, "2");
                }
                else
                {
                    sInsertData = AddBrailleData(sInsertData, "_2", ch);
                }
                return;
            }
            else if (ch == '`')
            {
                if (mathMode == MATH_MODE.UEB)
                {
                    sInsertData = AddBrailleData(sInsertData, ".*", ch);
                }
                else
                {
                    sInsertData = AddBrailleData(sInsertData, "_'", ch);
                }
                return;
            }
            else if (ch == '>')
            {
                if (mathMode == MATH_MODE.UEB)
                {
                    sInsertData = AddBrailleData(sInsertData, "@>", ch);
                }
                else if (mathMode == MATH_MODE.NEMETH)
                {
                    sInsertData = AddBrailleData(sInsertData, ".1", ch);
                }
                else
                {
                    sInsertData = AddBrailleData(sInsertData, ">", ch);
                }
                return;
            }
            else if (ch == '<')
            {
                if (mathMode == MATH_MODE.UEB)
                {
                    sInsertData = AddBrailleData(sInsertData, "@<", ch);
                }
                else if (mathMode == MATH_MODE.NEMETH)
                {
                    sInsertData = AddBrailleData(sInsertData, "\"k", ch);
                }
                else
                {
                    sInsertData = AddBrailleData(sInsertData, "<", ch);
                }
                return;
            }
            else if (ch == '/')
            {
                if (bPureMathStr)
                {
                    sInsertData = AddBrailleData(sInsertData, "/");
                }
                else if (mathMode == MATH_MODE.UEB)
                {
                    // UEB '/' inside an m:f counts towards nFracTotalCount and uses './'; outside
                    // a fraction it writes '_/'.
                    if (!aFracCount.isEmpty()) {
                        nFracTotalCount++;
                        sInsertData = AddBrailleData(sInsertData, "./");
                    }
                    else
                    {
                        sInsertData = AddBrailleData(sInsertData, "_/");
                    }
                }
                else if (mathMode == MATH_MODE.NEMETH)
                {
                    // Nemeth '/' after ')' is written plainly; otherwise it is written as '_/'.
                    if (sInsertData.length() > 0 && sInsertData.substring(sInsertData.length() - 1, sInsertData.length()).charAt(0) == ')')
                    {
                        sInsertData = AddBrailleData(sInsertData, "/", ch);    //3/(5/8) 의경우
                    }
                    else
                    {
                        sInsertData = AddBrailleData(sInsertData, "_/", ch);
                    }
                }
                else
                {
                    sInsertData = AddBrailleData(sInsertData, "/");
                }
                return;
            }
            else if (ch == '$')
            {
                if (mathMode == MATH_MODE.DENMARK)
                {
                    sInsertData = AddBrailleData(sInsertData, "$", ch);
                }
                else
                {
                    sInsertData = AddBrailleData(sInsertData, "@s", ch);
                }
                return;
            }
            else if (ch == '!')
            {
                if (mathMode == MATH_MODE.UEB)
                {
                    sInsertData = AddBrailleData(sInsertData, "6", ch);
                }
                else if (mathMode == MATH_MODE.NEMETH)
                {
                    sInsertData = AddBrailleData(sInsertData, "&", ch);
                }
                else
                {
                    sInsertData = AddBrailleData(sInsertData, "!", ch);
                }
                return;
            }
            else if (ch == '|')
            {
                if (mathMode == MATH_MODE.UEB)
                {
                    sInsertData = AddBrailleData(sInsertData, "_|", ch);
                }
                else if (mathMode == MATH_MODE.NEMETH)
                {
                    sInsertData = AddBrailleData(sInsertData, "\\", ch);
                }
                else
                {
                    sInsertData = AddBrailleData(sInsertData, "|", ch);
                }
                return;
            }
            else if (ch == ':')
            {
                if (mathMode == MATH_MODE.DENMARK)
                {
                    sInsertData = AddBrailleData(sInsertData, ":", ch);
                }
                else
                {
                    // Outside DENMARK, a ':' after a digit gets '_' before its sign '3'.
                    if (sInsertData.length() > 0 && Character.isDigit(sInsertData.substring(sInsertData.length() - 1, sInsertData.length()).charAt(0)))
                    {
                        sInsertData = AddBrailleData(sInsertData, "_", ch);
                    }
                    sInsertData = AddBrailleData(sInsertData, "3", ch);
                }
                return;
            }
            else if (ch == '\'')
            {
                // An apostrophe right after '"' replaces that '"' with '_'.
                if (sInsertData.length() > 0 && sInsertData.substring(sInsertData.length() -1, sInsertData.length()).charAt(0) == '"')
                {
                    sInsertData = sInsertData.substring(0, sInsertData.length()-1);
                    sInsertData = AddBrailleData(sInsertData, "_", ch);
                }
                if (mathMode == MATH_MODE.UEB)
                {
                    sInsertData = AddBrailleData(sInsertData, "7", ch);
                }
                else
                {
                    sInsertData = AddBrailleData(sInsertData, "'", ch);
                }
                return;
            }
            else if (ch == '%')
            {
                if (mathMode == MATH_MODE.UEB)
                {
                    sInsertData = AddBrailleData(sInsertData, ".0", ch);
                }
                else if (mathMode == MATH_MODE.NEMETH)
                {
                    sInsertData = AddBrailleData(sInsertData, "@0", ch);
                }
                else
                {
                    sInsertData = AddBrailleData(sInsertData, "%", ch);
                }
                return;
            }
            else if (ch == '?')
            {
                // UEB writes '8' for '?' and ends any number. The other modes only lift the
                // parenthesis suppression and fall through, so the table writes the '?' itself.
                if (mathMode == MATH_MODE.UEB)
                {
                    sInsertData = AddBrailleData(sInsertData, "8", ch);
                    bNumber = false;
                    return;
                }
                else
                {
                    bNoNumberSignInParan = false;
                }
            }
            else if (ch == '"')
            {
                // Quotes alternate between opening and closing through nQuot. Non-UEB openers get
                // '_8' after '(', '-' or ','. Closers get '_0' after a digit or when gsLastChar is
                // '<' or '=', but '0' when gsLastChar is '.'.
                char cLast = 0;
                if (sInsertData.length() > 0)
                {
                    cLast = sInsertData.substring(sInsertData.length() -1, sInsertData.length()).charAt(0);
                }
                if (nQuot == 0)  // 여는 역할
                {
                    if (mathMode == MATH_MODE.UEB)
                    {
                        sInsertData = AddBrailleData(sInsertData, "swung dash8", ch);
                    }
                    else
                    {
                        if (cLast == '(' || cLast == '-' || cLast == ','){
                            sInsertData = AddBrailleData(sInsertData, "_8", ch);
                        } else {
                            sInsertData = AddBrailleData(sInsertData, "8", ch);
                        }
                    }
                    nQuot++;
                }
                else
                {
                    if (mathMode == MATH_MODE.UEB)
                    {
                        sInsertData = AddBrailleData(sInsertData, "swung dash0", ch);
                    }
                    else
                    {
                        if (Character.isDigit(cLast) || gsLastChar.equals("<") || gsLastChar.equals("=")) {
                            if (gsLastChar.equals(".")) {  // 직전에 .이 나온 경우
                                sInsertData = AddBrailleData(sInsertData, "0", ch);
                            } else {
                                sInsertData = AddBrailleData(sInsertData, "_0", ch);
                            }
                        } else {
                            sInsertData = AddBrailleData(sInsertData, "0", ch);
                        }
                    }
                    nQuot--;
                }
                return;
            }
            else if (ch == '_')
            {
                if (mathMode == MATH_MODE.UEB)
                {
                    sInsertData = AddBrailleData(sInsertData, "_2");
                }
                else if (mathMode == MATH_MODE.NEMETH)
                {
                    // Nemeth '_' is written as '-', with '"' before it after a '.', or with a
                    // space before it after '+', '-' or './'.
                    if (gsLastChar.equals("."))
                    {
                        sInsertData = AddBrailleData(sInsertData, "\"", ch);
                    }
                    else if (gsLastChar.equals("+") || gsLastChar.equals("-") || gsLastChar.equals("./"))
                    {
                        sInsertData = AddBrailleData(sInsertData, " ", ch);
                    }
                    sInsertData = AddBrailleData(sInsertData, "-", ch);
                }
                else
                {
                    sInsertData = AddBrailleData(sInsertData, "_", ch);
                }
                return;
            }
            else if (ch == '.')
            {
                // A '.' after '"' removes that '"', unless a '^' is found first while walking left
                // over lower numbers, '+' and '-'.
                if (sInsertData.length() > 0 && sInsertData.substring(sInsertData.length() -1, sInsertData.length()).charAt(0) == '"')
                {
                    boolean bLastSuper = false;
                    for (int nCount = sInsertData.length() -2; nCount > -1; nCount--)
                    {
                        if (sInsertData.charAt(nCount) == '^')      // (-80)^"-4.
                        {
                            bLastSuper = true;
                            break;
                        }
                        else if (!HanEditTextUtil.isLowerNumber(sInsertData.charAt(nCount)) && sInsertData.charAt(nCount) != '-' && sInsertData.charAt(nCount) != '+')
                        {
                            break;
                        }
                    }
                    //^사용안했을 때만 제거해야 한다.
                    if (!bLastSuper)
                    {
                        sInsertData = sInsertData.substring(0, sInsertData.length()-1);
                    }
                }
                // UEB '.' writes '4', with '#' before it unless gsLastChar is a digit. The other
                // modes write '_4' after a letter and otherwise fall through.
                if (mathMode == MATH_MODE.UEB)
                {
                    if (gsLastChar.length() > 0 && gsLastChar.charAt(0) >= '0' && gsLastChar.charAt(0) <= '9')
                    {
                        bNumber = true;
                    }
                    else
                    {
                        bNumber = true;
                        sInsertData = AddBrailleData(sInsertData, "#", ch);
                    }
                    sInsertData = AddBrailleData(sInsertData, "4", ch);
                    return;
                }
                else if (gsLastChar.length() > 0 && HanEditTextUtil.isEnglish(gsLastChar.charAt(0)))
                {
                    sInsertData = AddBrailleData(sInsertData, "_4", ch);
                    return;
                }
            }
            if (mathMode == MATH_MODE.UEB)
            {
                // UEB ',' is written as '1' and keeps bNumber set, so the digits after it need no
                // new '#'.
                if (ch == ',')
                {
                    sInsertData = AddBrailleData(sInsertData, "1", ch);
                    bNumber = true;
                    return;
                }
                else if (ch == '.')
                {
                    sInsertData = AddBrailleData(sInsertData, "4", ch);
                    return;
                }
            }
            // A '+' or '-' right after '-', '.', '^.*' or '+' ends the number in UEB; the other
            // modes write '"' before it.
            if (ch == '-' || ch == '+')
            {
                if (gsLastChar.equals("-") || gsLastChar.equals(".") || gsLastChar.equals("^.*") || gsLastChar.equals("+"))
                {
                    if (mathMode == MATH_MODE.UEB)
                    {
                        bNumber = false;
                    }
                    else
                    {
                        sInsertData = AddBrailleData(sInsertData, "\"", ch);
                    }
                }
            }
            // A ',' removes a '"' directly before it.
            if (ch == ',' && sInsertData.length() > 0)
            {
                if (sInsertData.substring(sInsertData.length() -1, sInsertData.length()).charAt(0) == '"')
                {
                    sInsertData = sInsertData.substring(0, sInsertData.length()-1);
                }
            }
            // UEB writes '#' as 'l?', which the question-mark pass in convertData keeps because of
            // the 'l'. The other modes write '.' first at the start of the output or after '^',
            // then fall through.
            if (ch == '#')
            {
                if (mathMode == MATH_MODE.UEB)
                {
                    sInsertData = AddBrailleData(sInsertData, "l?");
                    return;
                }
                else
                {
                    if (sInsertData.length() > 0 && sInsertData.substring(sInsertData.length() -1, sInsertData.length()).charAt(0) == '^')
                    {
                        sInsertData = AddBrailleData(sInsertData, ".", ch);
                    } else if (sInsertData.length() == 0)
                    {
                        sInsertData = AddBrailleData(sInsertData, ".", ch);
                    }
                }
            }
            else if (ch == ']')
            {
                if (mathMode == MATH_MODE.UEB)
                {
                    sInsertData = AddBrailleData(sInsertData, ".>");
                }
                else
                {
                    sInsertData = AddBrailleData(sInsertData, "@)", ch);
                }
                return;
            }
            else if ((HanEditTextUtil.isEnglish(ch) || ch == 44) && sInsertData.length() > 2)
            {
                String sLastSymbol = sInsertData.substring(sInsertData.length() - 2, sInsertData.length());
                if (sLastSymbol.equals("_4"))  // e_5-4.(a+b)
                {
                    String sLastChar = sInsertData.substring(sInsertData.length() - 3, sInsertData.length());
                    if (HanEditTextUtil.isEnglish(sLastChar.charAt(0)))
                    {
                        sInsertData = sInsertData.substring(0, sInsertData.length()-1);
                        sInsertData = sInsertData.substring(0, sInsertData.length()-1);
                        sInsertData = AddBrailleData(sInsertData, "4", ch);
                    }
                }
            }
            // A digit in the first cell of a matrix row gets '#' before the generic write.
            if (nMMR == 2 && ch >= 48 && ch <= 57)
            {
                sInsertData = AddBrailleData(sInsertData, "#");
            }
            // Generic path: the character is written through the mode's table.
            sInsertData = AddBrailleData(sInsertData, ch);

        }

		/**
		 * Called by NodeTraversor when it enters a node. Text nodes go to append, and each
		 * recognised element writes its opening sign and sets flags or counters. After that
		 * dispatch, every active depth counter and list entry is raised by one, which tail undoes.
		 */
		public void head(Node node, int depth) 
		{
			int nCheckPos;
			int nInsertCount;
			int nDeleteSign;
			String s;

			String name = node.nodeName();

			// A new m:oMathPara clears the last closed element name, so an earlier m:sSub no
			// longer counts as adjacent.
			if(name.equalsIgnoreCase("m:omathpara"))
			{
				this.sLastTailName = ""; 
			}

			if (node instanceof TextNode) 
			{
				append(((TextNode)node).text());

			}
			else if(name.equalsIgnoreCase("m:fName"))
			{
				nFunNameCount++;

				// UEB removes a space before a function name; tail adds one after it.
				if( mathMode == XMLParser.MATH_MODE.UEB)
				{
					if(sInsertData.length() > 0)
					{
						if((sInsertData.substring(sInsertData.length() - 1, sInsertData.length())).equals(" "))
							sInsertData = sInsertData.substring(0, sInsertData.length() - 1);
					}

				}
			}
			else if(name.equalsIgnoreCase("m:box"))
			{
				nmBoxCount++;
			}
			else if(name.equalsIgnoreCase("m:mathPict"))
			{
				// Text under mathPict and bookmark elements is skipped. Their counters grow in the
				// step below and shrink in tail.
				bIgnore = true;
				mmathPict++;
			}
			else if(name.equalsIgnoreCase("bkmkstart"))
			{
				bIgnore = true;
				bkmkstart++;
			}
			else if(name.equalsIgnoreCase("bkmkend"))
			{
				bIgnore = true;
				bkmkend++;
			}
			else if(name.equalsIgnoreCase("m:sty"))
			{
				// Only the value 'b' counts as bold. UEB writes the 'Bold style' placeholder once
				// per bold run, and convertData rewrites it.
				if( node.hasAttr("m:val") == true && node.attr("m:val") != null)
				{
					if(node.attr("m:val").equals("b"))
					{
						if( bBold == false)
						{
							if(mathMode == XMLParser.MATH_MODE.UEB)
								sInsertData = AddBrailleData(sInsertData, "Bold style") ;

							bNumber = false;
						}
						bBold = true;
					}
					else
						bBold = false;
				}
				else
					bBold = false;
			}
			else if(name.equalsIgnoreCase("m:sSup"))
			{
				// The superscript entry reaches 0 at the m:sSup tail, where the superscript is
				// closed.
				int nSupCount = 0;
				aSupCount.add(nSupCount);

				if( mathMode == XMLParser.MATH_MODE.UEB)
					nSubStartIndex = sInsertData.length();
			}
			else if(name.equalsIgnoreCase("m:sSub"))
			{
				if( mathMode == XMLParser.MATH_MODE.UEB)
				{
					// In UEB, two m:sSub elements in a row at top level are separated by ';'.
					if( aSubCount.isEmpty() == true && sLastTailName.equalsIgnoreCase("m:sSub") == true)
					{
						sInsertData = AddBrailleData(sInsertData, ";") ;
					}
				}
				else
				{
					int nSubCount = 0;
					aSubCount.add(nSubCount);
				}
			}
			else if(name.equalsIgnoreCase("m:sup"))
			{
				// Before a superscript, a ';' between a letter and the lower-number characters
				// after it is removed. nDeleteSign is the index of that ';'.
				nDeleteSign = -1;
				boolean bNumberCheck = false;

				if( mathMode == XMLParser.MATH_MODE.UEB)
					aSupCountSize.add(0);

				nCheckPos = sInsertData.length() - 1;

				while(nCheckPos > -1)
				{
					if( bNumberCheck == false)
					{
						if( HanEditTextUtil.isLowerNumber(sInsertData.charAt(nCheckPos)) == true)
						{
							nCheckPos--;
							continue;
						}
						else if(sInsertData.charAt(nCheckPos) == ';' )
						{
							bNumberCheck =  true;
							nCheckPos--;
							continue;
						}
					}
					else
					{
						if( HanEditTextUtil.isEnglish(sInsertData.charAt(nCheckPos)) == true)
							nDeleteSign = nCheckPos + 1;

						break;
					}

					break;
				}

				if( nDeleteSign != -1)
					sInsertData = sInsertData.substring(0, nDeleteSign) + sInsertData.substring(nDeleteSign + 1, sInsertData.length());

				// Inside an m:sSubSup, the first script only sets bSubSupCount, and the second
				// gets '"' first. Pure mode pushes '}' after '^{', or an empty closer after a
				// plain '^' on a trig function name.
				if( nSubSupCount > 0)
				{
					if( bSubSupCount == false)
						bSubSupCount = true;
					else
					{
						sInsertData = AddBrailleData(sInsertData, "\"") ;
					}

					if( bPureMathStr == true)
					{
						if( isTrigonometric(sInsertData) == true)
						{
							parenthesisStack.push("");

							sInsertData = AddBrailleData(sInsertData, "^") ;
						}
						else
						{
							parenthesisStack.push("}");

							sInsertData = AddBrailleData(sInsertData, "^{") ;
						}
					}
					else
					{
						if( mathMode == XMLParser.MATH_MODE.UEB)
						{
							bNumber = false;
							sInsertData = AddBrailleData(sInsertData, ";9");
						}
						else
							sInsertData = AddBrailleData(sInsertData, "^");
					}
				}
				else
				{
					// A superscript that is a direct child of an n-ary (count 1 here, because the
					// counters are raised only after this dispatch), or one at count 4, writes the
					// upper-limit sign.
					if((aSupCount.isEmpty() == true && aSubCount.isEmpty() == true) && (nMnaryCount == 1 || nMnaryCount == 4))
					{
						if( mathMode == XMLParser.MATH_MODE.UEB)
						{
							if(bundOvr == true && node.childNodeSize() == 0)
							{
								// an empty limit adds nothing
							}
							else
							{
								bNumber = false;
								aSupCount.add(0);
								sInsertData = AddBrailleData(sInsertData, ";9");
							}
						}
						else
						{
							// Nemeth writes '<' for an under/over upper limit with content,
							// nothing when both limits are hidden, and '^' otherwise.
							if(bundOvr == true && node.childNodeSize() != 0)
							{
								sInsertData = AddBrailleData(sInsertData, "<");
							}
							else
							{
								if(nSubSupOption == 2)
								{
									// both limits are hidden
								}
								else
								{
									if( mathMode == XMLParser.MATH_MODE.UEB)
									{
										sInsertData = AddBrailleData(sInsertData, ";9");
										bNumber = false;
									}
									else
										sInsertData = AddBrailleData(sInsertData, "^");
								}
							}
						}
					}
					else if((nMsPreCount > 0))
					{
						// Inside m:sPre, Nemeth writes '"' for an empty m:sup (detected by
						// comparing its serialised form) and '^' otherwise.
						if( mathMode == XMLParser.MATH_MODE.UEB)
							sInsertData = AddBrailleData(sInsertData, ";9") ;
						else
						{
							if(node.toString().equals("<m:sup></m:sup>") == true)
								sInsertData = AddBrailleData(sInsertData, "\"") ;
							else
								sInsertData = AddBrailleData(sInsertData, "^") ;
						}
					}
					else
					{
						// Ordinary superscript. Nemeth writes '^', a second '^' when another
						// superscript is already open, and ';' first when a subscript is open. UEB
						// writes ';9' with '^' recorded as gsLastChar.
						bSupCheck = true;
						nSupCheck++;

						if(aSubCount.isEmpty() == false)
						{
							if( mathMode == XMLParser.MATH_MODE.NEMETH)
								sInsertData = AddBrailleData(sInsertData, ";");
						}					

						if( bPureMathStr == true)
						{
							if( isTrigonometric(sInsertData) == true)
							{
								parenthesisStack.push("");

								sInsertData = AddBrailleData(sInsertData, "^") ;
							}
							else
							{
								parenthesisStack.push("}");

								sInsertData = AddBrailleData(sInsertData, "^{") ;
							}
						}
						else
						{
							if( mathMode == XMLParser.MATH_MODE.UEB)
								sInsertData = AddBrailleData(sInsertData, ";9", '^') ;
							else if( mathMode == XMLParser.MATH_MODE.NEMETH)
							{
								sInsertData = AddBrailleData(sInsertData, "^") ;
								if(nSupCheck > 1)
									sInsertData = AddBrailleData(sInsertData, "^");
							}
							else
							{
								sInsertData = AddBrailleData(sInsertData, "*\u00ea");
							}
						}
					}
				}
			}
			else if(name.equalsIgnoreCase("m:sub"))
			{
				// After 'log' the subscript is its base. UEB writes '5' and ends the number;
				// Nemeth sets bNumber so the base digits get no '#'.
				if(sInsertData.length() > 2 && (sInsertData.substring(sInsertData.length() - 3, sInsertData.length())).equals("log"))
				{
					if( mathMode == XMLParser.MATH_MODE.UEB)
					{
						bNumber = false;
						sInsertData = AddBrailleData(sInsertData, "5");
						bLogFunction = true;
					}
					else
					{
						bNumber = true;
					}
				}
				else
				{
					if( mathMode == XMLParser.MATH_MODE.UEB)
					{
						if(bundOvr == true && node.childNodeSize() == 0)
						{
							// an empty limit adds nothing
						}
						else
						{
							// UEB writes ';5' at once and opens a subscript entry; an empty
							// under/over limit adds nothing.
							sInsertData = AddBrailleData(sInsertData, ";5");
							aSubCountSize.add(0);
							aSubCount.add(0);
							bNumber = false;
						}
					}

					// In an m:sSubSup, Nemeth writes ';' for the subscript, with '"' before it
					// when it is the second script.
					if( nSubSupCount > 0)
					{
						if( bSubSupCount == false)
							bSubSupCount = true;
						else
						{
							if( mathMode == XMLParser.MATH_MODE.NEMETH)
								sInsertData = AddBrailleData(sInsertData, "\"") ;
						}

						if( mathMode == XMLParser.MATH_MODE.NEMETH)
							sInsertData = AddBrailleData(sInsertData, ";") ;
					}
					else
					{
						// Under/over lower limit with content. After '.,s', the '%' is attached
						// and a '"' is placed before the '.,s' unless one is already there.
						// Otherwise Nemeth writes just '%'.
						if(bundOvr == true && node.childNodeSize() != 0)
						{
							if(sInsertData.length() > 2 && (sInsertData.substring(sInsertData.length() - 3, sInsertData.length())).equals(".,s"))
							{
								s = "";

								if( sInsertData.length() > 2)
									s = sInsertData.substring(0, sInsertData.length() - 3);

								if( s.length() > 0 &&  (s.substring(s.length() - 1, s.length())).equals("\""))
									sInsertData = sInsertData.substring(0, sInsertData.length() - 3) + ".,s%";
								else
									sInsertData = sInsertData.substring(0, sInsertData.length() - 3) + "\".,s%";
							}
							else
							{
								if( mathMode == XMLParser.MATH_MODE.NEMETH)
									sInsertData = AddBrailleData(sInsertData, "%");
							}
						}
						else
						{
							// Other subscripts only raise nSubCheck; append writes their ';' marks
							// when the first character arrives.
							bSubCheck = true;
							nSubCheck++;
						}
					}
				}
			}
			else if(name.equalsIgnoreCase("m:rad"))
			{
				int nRadCount = 0;
				// The radical entry reaches 0 at the m:rad tail, where the closer is written.
				aRadCount.add(nRadCount);

				if( bPureMathStr == true)
				{
					sInsertData = AddBrailleData(sInsertData, "sqrt {");
				}
				else
				{
					if( mathMode == XMLParser.MATH_MODE.UEB)
					{
						sInsertData = AddBrailleData(sInsertData, "%");
						bNumber = false;
					}
					else if( mathMode == XMLParser.MATH_MODE.NEMETH)
					{
						// Nemeth nested radicals write one '.' per outer radical still open before
						// '>'. Example: a radical inside one other radical writes '.>'.
						for(nInsertCount = 1 ; nInsertCount < aRadCount.size() ; nInsertCount++)
							sInsertData = AddBrailleData(sInsertData, ".");

						sInsertData = AddBrailleData(sInsertData, ">");
					}
					else
						sInsertData = AddBrailleData(sInsertData, "\u00ee");
				}
			}
			else if(name.equalsIgnoreCase("m:deg"))
			{
				// In Nemeth, a non-empty degree replaces the last output character with '<'. An
				// empty degree leaves nMdegCount at 0, so its tail does nothing.
				nMdegCount = 1;

				if( mathMode == XMLParser.MATH_MODE.UEB)
				{
					sInsertData = AddBrailleData(sInsertData, "9");
					bNumber = false;
				}
				else
				{
					if( node.childNodeSize() != 0)
						sInsertData = sInsertData.substring(0, sInsertData.length() - 1) + "<";
					else
						nMdegCount = 0;
				}
			}
			else if(name.equalsIgnoreCase("m:degHide"))
			{
				// Keeps the text of m:degHide out of the output until the next tail.
				bIgnore = true;
			}
			else if(name.equalsIgnoreCase("m:subHide"))
			{
				nmsubHideCount++;
				if( node.hasAttr("m:val") == true&& node.attr("m:val") != null)
				{
					// Each hidden limit adds one, so a value of 2 means both limits are hidden.
					if(node.attr("m:val").equals("1") || node.attr("m:val").equals("on"))
						nSubSupOption++;
				}
			}
			else if(name.equalsIgnoreCase("m:supHide"))
			{
				nmsupHideCount++;
				if( node.hasAttr("m:val") == true&& node.attr("m:val") != null)
				{
					if(node.attr("m:val").equals("1") || node.attr("m:val").equals("on"))
						nSubSupOption++;
				}
			}
			else if(name.equalsIgnoreCase("m:type"))
			{
				// bMtype is true for any fraction type except 'bar', and bIgnore keeps the m:type
				// text out of the output.
				bMtype = true;
				bIgnore = true;

				if( node.hasAttr("m:val") == true&& node.attr("m:val") != null)
				{
					if(node.attr("m:val").equals("bar"))
						bMtype = false;
				}
			}
			else if(name.equalsIgnoreCase("m:nary"))
			{
				bMnary = true;

				// nMnaryCount is set only when no n-ary is open.
				if(nMnaryCount == 0)
					nMnaryCount = 1;
				nMnaryImp++;
			}
			else if(name.equalsIgnoreCase("m:grow"))
			{
				// m:grow sets bundOvr and also hides its own text.
				bIgnore = true;
				bundOvr = true;

			}
			else if(name.equalsIgnoreCase("m:naryPr"))
			{
				nMnaryPrCount++;
			}
			else if(name.equalsIgnoreCase("m:sSubSup"))
			{
				nSubSupCount++;
				bSubSupCount = false;
			}
			else if(name.equalsIgnoreCase("m:limLoc"))
			{
				nlimLocCount++;
				if( node.hasAttr("m:val") == true && node.attr("m:val") != null)
					snLimeLoc = node.attr("m:val");
				else
					snLimeLoc = "";
			}
			else if(name.equalsIgnoreCase("m:ctrlPr") || name.equalsIgnoreCase("m:opEmu"))
			{
				// Outside UEB, control-property and operator-emulation text is hidden until the
				// next tail.
				if( mathMode != XMLParser.MATH_MODE.UEB)
					bIgnore = true;
			}
			else if(name.equalsIgnoreCase("m:func"))
			{
				// UEB keeps one counter entry per open function, while the other modes use one
				// depth counter. Starting a function lifts the parenthesis number-sign
				// suppression.
				if( mathMode == XMLParser.MATH_MODE.UEB)
					aFuncCount.add(nFuncCount);
				else
					nFuncCount++;

				bNoNumberSignInParan = false;
			}
			else if(name.equalsIgnoreCase("m:sPre"))
			{
				bMsPre = true;
				nMsPreCount++;
			}
			else if(name.equalsIgnoreCase("m:acc"))
			{
				nMaccCount++;
				// Remembers where the accented base starts, so the accent tail can insert marks
				// there.
				nInsrtMacc = sInsertData.length();
			}
			else if(name.equalsIgnoreCase("m:bar"))
			{
				nMbarCount++;
				// Nemeth and DENMARK write '"' before the overbar content; the tail closes it with
				// '%:]'.
				if( mathMode != XMLParser.MATH_MODE.UEB)
					sInsertData = AddBrailleData(sInsertData, "\"") ;
			}
			else if(name.equalsIgnoreCase("m:groupChr"))
			{
				nGroupCount++;
				// Remembers the group's start; outside UEB a '"' opens it.
				nInsrtGroup = sInsertData.length();
				if( mathMode != XMLParser.MATH_MODE.UEB)
					sInsertData = AddBrailleData(sInsertData, "\"") ;
			}
			else if(name.equalsIgnoreCase("m:groupChrPr"))
			{
				nmgroupChrPr++;
			}
			else if(name.equalsIgnoreCase("m:chr"))
			{
				String sValue;
				nChrCount++;

				// Maps the m:val character to a mode string kept in sChrData. A value that is not
				// listed leaves the previous sChrData in place.
				if( node.hasAttr("m:val") == true && node.attr("m:val") != null)
				{
					if(node.attr("m:val").length() > 0)
					{
						sValue = node.attr("m:val");

						if(sValue.charAt(0) == '\u0305')
							sChrData = ":";
						else if(sValue.equals("\u2211"))
						{
							if( mathMode == XMLParser.MATH_MODE.UEB)
								sChrData = ".s";
							else
								sChrData = ".,s";
						}
						else if(sValue.equals("\u23de"))
							sChrData = ".(";
						else if(sValue.equals("\u033f"))
							sChrData = "::";
						else if(sValue.equals(" "))
							sChrData = "$*33*";
						else if(sValue.equals("\u2312"))
						{
							if( mathMode == XMLParser.MATH_MODE.UEB)
								sChrData = " concave upward arc ";
							else
								sChrData = "$a";
						}
						else if(sValue.equals("\u21c0"))
							sChrData = "$33@o";
						else if(sValue.equals("\u2192"))
							sChrData = "$3o";
						else if(sValue.equals("\u2194"))
							sChrData = "$[33o";
						else if(sValue.equals("\u20db"))
							sChrData = "'''";
						else if(sValue.equals("\u222e"))
							sChrData = "!@$c]";
						else if(sValue.equals("\u03a0"))
							sChrData = ".,p";
						else if(sValue.equals("\u220f"))
							sChrData = ".,p";
					}
				}
			}
			else if(name.equalsIgnoreCase("m:pos"))
			{
				nMposCount++;
				if( node.hasAttr("m:val") == true && node.attr("m:val") != null)
					sMposData = node.attr("m:val");
			}
			else if(name.equalsIgnoreCase("m:limLow"))
			{
				// UEB: a lower limit drops the innermost function entry and deletes the last '('
				// in the output. The other modes write '"'.
				if( mathMode == XMLParser.MATH_MODE.UEB)
				{
					aFuncCount.remove(aFuncCount.size() - 1);

					nCheckPos = sInsertData.lastIndexOf('(');
					sInsertData = sInsertData.substring(0, nCheckPos) + sInsertData.substring(nCheckPos + 1, sInsertData.length());

				}
				else
				{
					sInsertData = AddBrailleData(sInsertData,"\"") ;
				}

				nlimLowCount++;
			}
			else if(name.equalsIgnoreCase("m:lim"))
			{
				// mlimCount is raised here and again by the counter step below, so it returns to 0
				// at the tail of the element that contains the m:lim. That is where '>' closes the
				// UEB limit group.
				if( mathMode == XMLParser.MATH_MODE.UEB)
				{
					mlimCount++;
					sInsertData = AddBrailleData(sInsertData, ".5<") ;
				}
				else
					sInsertData = AddBrailleData(sInsertData, "%") ;
			}
			else if(name.equalsIgnoreCase("m:d"))
			{
				// UEB writes its default opener '"<' at once; m:begChr may replace it.
				if( mathMode == XMLParser.MATH_MODE.UEB)
				{
					sInsertData = AddBrailleData(sInsertData, "\"<") ;
					bNumber = false;
				}

				// A delimiter inside an open one is tracked by nSecondParanCount, and its closer
				// comes from cRightParan2.
				if( nParanCount > 0)
					nSecondParanCount++;

				nParanCount++;
				bNoNumberSignInParan = true;

				if( mathMode == XMLParser.MATH_MODE.NEMETH )
				{
					// Nemeth writes '(' at once, after a space when inside a function. m:begChr
					// removes it when a different opener is given.
					if( bPureMathStr == false)
					{
						if(nFuncCount > 0 && sInsertData.length() > 0)
						{
							if( sInsertData.charAt(sInsertData.length() - 1) != ' ')
								sInsertData = AddBrailleData(sInsertData, " ") ;
						}

						sInsertData = AddBrailleData(sInsertData, "(") ;
					}
				}
			}
			else if(name.equalsIgnoreCase("m:f"))
			{
				int nFracCount = 0;
				// The fraction entry reaches 0 at the m:f tail.
				aFracCount.add(nFracCount);

				if( bPureMathStr == true)
				{
					if(aFracCount.size() == 1)
					{
						nFracTotalCount = 1;
						sInsertData = AddBrailleData(sInsertData, "{");
					}
					else
					{
						nFracTotalCount++;
						sInsertData = AddBrailleData(sInsertData, "{");
					}
				}
				else
				{
					// UEB opens with '('. Nemeth writes the placeholder 'Open Fraction ' with '?'
					// recorded; convertData turns the placeholder into '?', and the fraction tail
					// writes the closing '#'.
					if(mathMode == XMLParser.MATH_MODE.UEB)
					{
						if(aFracCount.size() == 1)
						{
							nFracTotalCount = 1;
							sInsertData = AddBrailleData(sInsertData, "(");
						}
						else
						{
							nFracTotalCount++;
							sInsertData = AddBrailleData(sInsertData, "(");
						}

						bNumber = false;
					}
					else if(mathMode == XMLParser.MATH_MODE.NEMETH)
						sInsertData = AddBrailleData(sInsertData, "Open Fraction ", '?') ;
					else if(mathMode == XMLParser.MATH_MODE.DENMARK)
						sInsertData = AddBrailleData(sInsertData, '\u00e0') ;
				}
			}
			else if(name.equalsIgnoreCase("m:den"))
			{
				// A space goes before the denominator when the last sign recorded was '_'.
				if(gsLastChar.equals("_"))
					sInsertData = AddBrailleData(sInsertData, " ") ;

				// Non-bar fraction types use the plain separator and clear bMtype; bar fractions
				// use './' in UEB. Nemeth then adds '/', and pure mode adds '}/{'.
				if( bMtype == true)
				{
					bMtype = false;
					if( mathMode == XMLParser.MATH_MODE.UEB)
						sInsertData = AddBrailleData(sInsertData, "/") ;
					else if( mathMode == XMLParser.MATH_MODE.NEMETH)
						sInsertData = AddBrailleData(sInsertData, "_") ;
					else
						sInsertData = AddBrailleData(sInsertData, "/") ;
				}
				else if( bMtype == false)
				{
					if( mathMode == XMLParser.MATH_MODE.UEB)
					{
						sInsertData = AddBrailleData(sInsertData, "./") ;
					}
					else if(mathMode == XMLParser.MATH_MODE.DENMARK)
					{
						sInsertData = AddBrailleData(sInsertData, "\u02dc\u00bf") ;
					}
				}

				if( bPureMathStr == true)
				{
					sInsertData = AddBrailleData(sInsertData, "}/{") ;
				}
				else
				{
					if( mathMode == XMLParser.MATH_MODE.UEB)
						bNumber = false;
					else if( mathMode == XMLParser.MATH_MODE.NEMETH)
						sInsertData = AddBrailleData(sInsertData, "/") ;
				}

			}
			else if(name.equalsIgnoreCase("m:begChr"))
			{
				// UEB drops the '"<' that m:d wrote, so this opener replaces it.
				if(mathMode == XMLParser.MATH_MODE.UEB)
				{
					if(sInsertData.length() > 1)
					{
						if((sInsertData.substring(sInsertData.length() - 2, sInsertData.length())).equals("\"<"))
							sInsertData = sInsertData.substring(0, sInsertData.length() - 2);
					}

				}

				if( node.hasAttr("m:val") == true && node.attr("m:val") != null)
				{
					if(node.attr("m:val").length() > 0)
					{
						if( node.attr("m:val").charAt(0) == '[')
						{
							if( mathMode == XMLParser.MATH_MODE.UEB)
							{
								sInsertData = AddBrailleData(sInsertData, ".<") ;
							}
							else
							{
								// Nemeth drops the last character (the '(' that m:d wrote) and
								// writes its own opener: '[' gives '@(', '{' gives '.(', and '|'
								// gives a backslash.
								if(sInsertData.length() > 0)
									sInsertData = sInsertData.substring(0, sInsertData.length() - 1);

								sInsertData = sInsertData + "@";

								sInsertData = AddBrailleData(sInsertData, "(") ;
							}

							cLeftParan = node.attr("m:val").charAt(0);
						}
						else if( node.attr("m:val").charAt(0) == '|')
						{
							if( bPureMathStr == true)
							{
								sInsertData = AddBrailleData(sInsertData, "abs {") ;
							}
							else
							{
								if( mathMode == XMLParser.MATH_MODE.UEB)
								{
									sInsertData = AddBrailleData(sInsertData, "_|");
								}
								else
								{
									if(sInsertData.length() > 0)
										sInsertData = sInsertData.substring(0, sInsertData.length() - 1);

									sInsertData = sInsertData + "\\";
								}
							}

							cLeftParan = node.attr("m:val").charAt(0);
						}
						else if( node.attr("m:val").charAt(0) == '{')
						{
							if( mathMode == XMLParser.MATH_MODE.UEB)
							{
								sInsertData = AddBrailleData(sInsertData,"_<");
							}
							else
							{
								if(sInsertData.length() > 0)
									sInsertData = sInsertData.substring(0, sInsertData.length() - 1);

								sInsertData = sInsertData + ".";

								sInsertData = AddBrailleData(sInsertData,"(");
							}

							cLeftParan = node.attr("m:val").charAt(0);
						}
						else
						{
							// Any other opener is written as its own character, removing the last
							// character only if it is '('. cLeftParan stays 0, so the default
							// closer rules apply.
							if( mathMode == XMLParser.MATH_MODE.UEB)
							{
								sInsertData = AddBrailleData(sInsertData, "\"<") ;
							}
							else
							{
								if(sInsertData.length() > 0)
								{
									if( sInsertData.charAt(sInsertData.length() - 1) == '(')
										sInsertData = sInsertData.substring(0, sInsertData.length() - 1);
								}

								sInsertData = sInsertData + node.attr("m:val").charAt(0);
							}

							cLeftParan = 0;
						}

						bLeftParan = false;
					}
					else
						cLeftParan = 0;
				}
				else
					cLeftParan = 0;
			}
			else if(name.equalsIgnoreCase("m:endChr"))
			{
				// An m:endChr without m:val leaves bRightParan set, so the tail inside the
				// delimiter records ' ', which means no closer.
				bRightParan = true;

				if( node.hasAttr("m:val") == true && node.attr("m:val") != null)
				{
					bRightParan = false;
					if(node.attr("m:val").length() > 0)
					{
						// Inside a nested delimiter, the closer goes to cRightParan2.
						if( nSecondParanCount > 0)
							cRightParan2 = node.attr("m:val").charAt(0);
						else
							cRightParan = node.attr("m:val").charAt(0);
					}
				}
			}
			else if(name.equalsIgnoreCase("m:mr"))
			{
				// Starts a matrix row. UEB inserts ',' two characters from the end unless the
				// output ends with '.<', and sets its closer. Nemeth separates rows with a space.
				// A recorded closer becomes a backslash marker for InsertParan's matrix form.
				nMMR = 1;
				nMMRCount = 1;

				if( mathMode == XMLParser.MATH_MODE.UEB)
				{
					if(sInsertData.length() > 1)
					{
						if( (sInsertData.substring(sInsertData.length() - 2, sInsertData.length())).equals(".<") == false)
							sInsertData = sInsertData.substring(0, sInsertData.length() - 2) + "," + sInsertData.substring(sInsertData.length() - 2, sInsertData.length());
					}

					if(sInsertData.length() > 1 && (sInsertData.substring(sInsertData.length() - 2, sInsertData.length())).equals(".<"))
						cRightParan = ']';
					else if(cRightParan != 0)
						cRightParan = '\\';
				}
				else
				{
					if(sInsertData.length() > 0)
						sInsertData = AddBrailleData(sInsertData, " ") ;

					if( cRightParan != 0)
						cRightParan = '\\';
				}
			}
			else if(name.equalsIgnoreCase("m:eqArr"))
			{
				// The last output character is replaced by ','. UEB then writes '"<' and the other
				// modes '('. The marker '/' makes InsertParan write ' .,)'.
				sInsertData = sInsertData.substring(0, sInsertData.length() - 1) + ",";

				if( mathMode == XMLParser.MATH_MODE.UEB)
				{
					sInsertData = AddBrailleData(sInsertData, "\"") ;
					sInsertData = AddBrailleData(sInsertData, "<") ;

				}
				else
				{
					sInsertData = AddBrailleData(sInsertData, "(") ;
				}

				if(cRightParan != 0 && cRightParan != ' ')
					cRightParan = '/';
			}
			else if(name.equalsIgnoreCase("m:e"))
			{
				// Inside parentheses, every m:e at this depth after the first is preceded by a
				// backslash separator.
				if( nParanCount == 2)
				{
					if(bFoundMe == true)
						sInsertData = AddBrailleData(sInsertData, "\\") ;

					bFoundMe = true;
				}

				// nMMRCount is 1 only at the head of a direct child of m:mr, so only cells are
				// counted. From the second cell on, a trailing '"' is dropped and a space is
				// written.
				if( nMMR >= 1 && nMMRCount == 1)
					nMMR++;

				if( nMMR >= 3 && nMMRCount == 1)
				{
					if(sInsertData.length() > 0)
					{
						if((sInsertData.substring(sInsertData.length() - 1, sInsertData.length())).charAt(0) == '"')
							sInsertData = sInsertData.substring(0, sInsertData.length() - 1);
					}

					sInsertData = AddBrailleData(sInsertData, " ") ;
				}

				if( bMsPre == true && nMsPreCount == 2)
				{
					if( mathMode == XMLParser.MATH_MODE.NEMETH)
						sInsertData = AddBrailleData(sInsertData, "\"") ;

					bMsPre = false;
				}

				if( bMnary == true)
				{
					// Start of the n-ary body. Nemeth writes '"' before it unless a subscript is
					// pending or the output already ends in '"', and the pending subscript count
					// is reset.
					if( nMnaryCount == 1 || (nMnaryCount == 4 && nMnaryImp == 2) )
					{
						if( mathMode == XMLParser.MATH_MODE.NEMETH)
						{
							if(nSubCheck == 0 && sInsertData.length() > 0)
							{
								if((sInsertData.substring(sInsertData.length() - 1, sInsertData.length())).charAt(0) != '"')
									sInsertData = AddBrailleData(sInsertData, "\"") ;
							}
						}

						bMnary = false;
						nSubCheck = 0;
					}
				}

				// The limits of an under/over n-ary close when its body starts. With both limits
				// hidden, the mark at nInsrtmnary is removed. Otherwise a trailing space is
				// dropped, and a final '"' becomes ']' or Nemeth appends ']'.
				if( bundOvr == true && nMnaryCount == 1)
				{
					if(nSubSupOption == 2 )
					{
						if( nInsrtmnary != -1)
							sInsertData = sInsertData.substring(0, nInsrtmnary) + sInsertData.substring(nInsrtmnary + 1, sInsertData.length());
					}
					else
					{
						if(sInsertData.length() > 0)
						{
							if((sInsertData.substring(sInsertData.length() - 1, sInsertData.length())).charAt(0) == ' ')
								sInsertData = sInsertData.substring(0, sInsertData.length() - 1);
						}

						if(sInsertData.length() > 0  && (sInsertData.substring(sInsertData.length() - 1, sInsertData.length()).charAt(0) == '"'))
							sInsertData = sInsertData.substring(0, sInsertData.length() - 1) + "]";
						else
						{
							if( mathMode == XMLParser.MATH_MODE.NEMETH)
								sInsertData = AddBrailleData(sInsertData, "]") ;
						}
					}

					bundOvr = false;

					if( mathMode == XMLParser.MATH_MODE.NEMETH)
						bNumber = true;
				}

				// For subSup limits, Nemeth puts a space after a ']', or a '"' before the body.
				if(snLimeLoc.equalsIgnoreCase("subSup"))
				{
					if(nMnaryCount == 1 || (nMnaryCount == 4 && nMnaryImp == 2))
					{
						if( mathMode == XMLParser.MATH_MODE.NEMETH)
						{
							if(sInsertData.length() > 0 && (sInsertData.substring(sInsertData.length() - 1, sInsertData.length())).charAt(0) == ']')
								sInsertData = AddBrailleData(sInsertData, " ") ;
							else
							{
								if(sInsertData.length() > 0)
								{
									if((sInsertData.substring(sInsertData.length() - 1, sInsertData.length())).charAt(0) != '"')
										sInsertData = AddBrailleData(sInsertData, "\"") ;
								}
							}
						}
					}
				}

				// Marks m:e processing until its tail, which turns off insertion at the saved
				// position.
				bMeTagWork = true;
			}

			if( mathMode == XMLParser.MATH_MODE.UEB)
				if(mlimCount > 0)
					mlimCount++;

			// Counter step: each counter that is already positive is raised for every node except
			// the one that started it, and tail lowers it. Example: m:d sets nParanCount to 1, its
			// child m:e raises it to 2 and its tail brings it back to 1, and the m:d tail brings
			// it to 0.
			if(!name.equalsIgnoreCase("m:mathPict"))
				if(mmathPict > 0)
					mmathPict++;

			if(!name.equalsIgnoreCase("bkmkstart"))
				if(bkmkstart > 0)
					bkmkstart++;

			if(!name.equalsIgnoreCase("bkmkend"))
				if(bkmkend > 0)
					bkmkend++;

			if(!name.equalsIgnoreCase("m:subHide"))
				if(nmsubHideCount > 0)
					nmsubHideCount++;

			if(!name.equalsIgnoreCase("m:supHide"))
				if(nmsupHideCount > 0)
					nmsupHideCount++;

			if(!name.equalsIgnoreCase("m:mr"))
				if(nMMRCount > 0)
					nMMRCount++;

			if(!name.equalsIgnoreCase("m:fName"))
				if(nFunNameCount > 0)
					nFunNameCount++;

			if(!name.equalsIgnoreCase("m:box"))
				if(nmBoxCount > 0)
					nmBoxCount++;

			if(!name.equalsIgnoreCase("m:d"))
				if(nParanCount > 0)
					nParanCount++;

			// UEB raises every open function entry, while the other modes raise the single depth
			// counter.
			if( mathMode == XMLParser.MATH_MODE.UEB)
			{
				for(nInsertCount = 0 ; nInsertCount < aFuncCount.size() ; nInsertCount++)
				{
					aFuncCount.set(nInsertCount, aFuncCount.get(nInsertCount).intValue() + 1);
				}
			}
			else
			{
				if(!name.equalsIgnoreCase("m:func"))
					if(nFuncCount > 0)
						nFuncCount++;
			}

			if(!name.equalsIgnoreCase("m:sPre"))
				if(nMsPreCount > 0)
					nMsPreCount++;

			if(!name.equalsIgnoreCase("m:acc"))
				if(nMaccCount > 0)
					nMaccCount++;

			if(!name.equalsIgnoreCase("m:bar"))
				if(nMbarCount > 0)
					nMbarCount++;

			if(!name.equalsIgnoreCase("m:groupChr"))
				if(nGroupCount > 0)
					nGroupCount++;

			if(!name.equalsIgnoreCase("m:groupChrPr"))
				if(nmgroupChrPr > 0)
					nmgroupChrPr++;

			if(!name.equalsIgnoreCase("m:chr"))
				if(nChrCount > 0)
					nChrCount++;

			if(!name.equalsIgnoreCase("m:pos"))
				if(nMposCount > 0)
					nMposCount++;	

			if(!name.equalsIgnoreCase("m:limLow"))
				if(nlimLowCount > 0)
					nlimLowCount++;

			if(!name.equalsIgnoreCase("m:d"))
				if(nSecondParanCount > 0)
					nSecondParanCount++;

			// A nested m:nary head does not raise the count either.
			if(!name.equalsIgnoreCase("m:nary"))
				if(nMnaryCount > 0)
					nMnaryCount++;

			if(!name.equalsIgnoreCase("m:naryPr"))
				if(nMnaryPrCount > 0)
					nMnaryPrCount++;

			if(!name.equalsIgnoreCase("m:sSubSup"))
				if(nSubSupCount > 0)
					nSubSupCount++;

			if(!name.equalsIgnoreCase("m:limLoc"))
				if(nlimLocCount > 0)
					nlimLocCount++;

			// In UEB, nMdegCount reaching 2 marks a direct child of m:deg, which totalMdegCount
			// counts. At the second child, '<' is inserted two characters after the last '%'
			// (after the '%9' written by m:rad and m:deg), and totalMdegCount becomes -1 so the
			// tail writes '>'.
			if(!name.equalsIgnoreCase("m:deg"))
			{
				if(nMdegCount > 0)
				{
					nMdegCount++;

					if( mathMode == XMLParser.MATH_MODE.UEB)
					{
						if(nMdegCount == 2)
						{
							if(totalMdegCount != -1)
								totalMdegCount++;
						}

						if( totalMdegCount > 1)
						{
							nCheckPos = sInsertData.lastIndexOf('%');
							sInsertData = sInsertData.substring(0, nCheckPos + 2) + "<" + sInsertData.substring(nCheckPos + 2, sInsertData.length());

							totalMdegCount = -1;
						}
					}
				}
			}

			// Every open fraction, superscript, radical and subscript entry is raised, so each
			// reaches 0 at its own element's tail.
			for(nInsertCount = 0 ; nInsertCount < aFracCount.size() ; nInsertCount++)
			{
				aFracCount.set(nInsertCount, aFracCount.get(nInsertCount).intValue() + 1);
			}

			for(nInsertCount = 0 ; nInsertCount < aSupCount.size() ; nInsertCount++)
			{
				aSupCount.set(nInsertCount, aSupCount.get(nInsertCount).intValue() + 1);
			}

			for(nInsertCount = 0 ; nInsertCount < aRadCount.size() ; nInsertCount++)
			{
				aRadCount.set(nInsertCount, aRadCount.get(nInsertCount).intValue() + 1);

			}

			for(nInsertCount = 0 ; nInsertCount < aSubCount.size() ; nInsertCount++)
			{
				aSubCount.set(nInsertCount, aSubCount.get(nInsertCount).intValue() + 1);
			}

			nStartCount++;
			bKeyWord = false;

		}

        /**
         * Writes the closing delimiter when an m:d ends. First a trailing ';' is removed, '#.'
         * loses its '#', and a letter plus '_4' becomes the letter plus '4'. When the outer
         * delimiter closes, cRightParan picks the closer, and 0 means the default ')' (UEB '">')
         * unless the opener was '['. Otherwise the nested closer cRightParan2 is used, with the
         * default when none is recorded.
         */
        public void InsertParan() {
            if (sInsertData.length() > 0 && sInsertData.substring(sInsertData.length() - 1, sInsertData.length())
                    .charAt(0) == ';') {
                sInsertData = sInsertData.substring(0, sInsertData.length() - 1);
            }
            // A '#.' at the end had no digit after it, so only the '.' is kept and the number
            // ends.
            if (sInsertData.length() > 1 && sInsertData.substring(sInsertData.length() - 2, sInsertData.length())
                    .equals("#.")) {
                sInsertData = sInsertData.substring(0, sInsertData.length() - 2) + sInsertData.substring(sInsertData.length() - 1, sInsertData.length());
                bNumber = false;
            }

            if (sInsertData.length() > 1 && sInsertData.substring(sInsertData.length() - 2, sInsertData.length())
                    .equals("_4")) {
                if (HanEditTextUtil.isEnglish(sInsertData.substring(sInsertData.length() - 3, sInsertData.length())
                        .charAt(0))) {
                    sInsertData = sInsertData.substring(0, sInsertData.length() - 1);
                    sInsertData = sInsertData.substring(0, sInsertData.length() - 1);
                    sInsertData = AddBrailleData(sInsertData, "4");
                }
            }

            if (nParanCount == 0 && cRightParan != 0) {
                if (cRightParan == ']') {
                    // A closer that follows '^.*' gets '"' first.
                    if (sInsertData.length() > 2 && sInsertData.substring(sInsertData.length() - 3, sInsertData.length()).equals("^.*")) {
                        sInsertData = AddBrailleData(sInsertData, "\"");
                    }
                    if (mathMode == MATH_MODE.UEB) {
                        sInsertData = AddBrailleData(sInsertData, ".>");
                    } else {
                        sInsertData = AddBrailleData(sInsertData, "@)");
                    }
                } else if (cRightParan == '}') {
                    if (sInsertData.length() > 2 && sInsertData.substring(sInsertData.length() - 3, sInsertData.length()).equals("^.*")) {
                        sInsertData = AddBrailleData(sInsertData, "\"");
                    }
                    if (mathMode == MATH_MODE.UEB) {
                        sInsertData = AddBrailleData(sInsertData, "_>");
                    } else {
                        sInsertData = AddBrailleData(sInsertData, ".)");
                    }
                } else if (cRightParan == ' ') {
                } else if (cRightParan == '|') {
                    if (bPureMathStr) {
                        sInsertData = AddBrailleData(sInsertData, "}");
                    } else {
                        if (mathMode == MATH_MODE.UEB) {
                            sInsertData = AddBrailleData(sInsertData, "_|");
                        } else {
                            sInsertData = AddBrailleData(sInsertData, "\\");
                        }
                    }
                } else if (cRightParan == '\\') {
                    if (mathMode == MATH_MODE.UEB) {
                        sInsertData = AddBrailleData(sInsertData, ",.>");
                    } else {
                        sInsertData = AddBrailleData(sInsertData, "@,)");
                    }
                } else if (cRightParan == '/') {
                    // '/' is the array marker set at m:eqArr.
                    sInsertData = AddBrailleData(sInsertData, " .,)");
                } else {
                    // Any other closer is written as its own character through the table.
                    sInsertData = AddBrailleData(sInsertData, cRightParan, cRightParan);
                }
                cRightParan = 0;
                bNumber = false;
            } else if (nParanCount == 0 && cRightParan == 0) {
                boolean bInsertCase = false;
                // Default closer: after '^.*' a '"' is added first. When no '"' was added and no
                // trailing '^' was replaced, a trailing '"' is removed before the closer.
                if (sInsertData.length() > 2 && sInsertData.substring(sInsertData.length() - 3, sInsertData.length()).equals("^.*")) {
                    sInsertData = AddBrailleData(sInsertData, "\"");
                    bInsertCase = true;
                }
                // 끝의 ^는 "로 바꾼다.
                if (sInsertData.length() > 0 && sInsertData.substring(sInsertData.length() - 1, sInsertData.length()).charAt(0) == '^') {
                    sInsertData = sInsertData.substring(0, sInsertData.length() - 1);
                    sInsertData += "\"";
                    bInsertCase = true;
                }
                if (bInsertCase == false && sInsertData.length() > 0 && sInsertData.substring(sInsertData.length() - 1, sInsertData.length()).charAt(0) == '"') {
                    sInsertData = sInsertData.substring(0, sInsertData.length() - 1);
                }
                if (cLeftParan != '[') {
                    if (mathMode == MATH_MODE.UEB) {
                        sInsertData = AddBrailleData(sInsertData, "\">");
                    } else {
                        sInsertData = AddBrailleData(sInsertData, ")");
                    }
                }
                bNumber = false;
            } else if (cRightParan2 != 0) {
                if (cRightParan2 == ']') {
                    if (sInsertData.length() > 2 && sInsertData.substring(sInsertData.length() - 3, sInsertData.length()).equals("^.*")) {
                        sInsertData = AddBrailleData(sInsertData, "\"");
                    }
                    sInsertData = AddBrailleData(sInsertData, "@)");
                } else if (cRightParan2 == '}') {
                    if (sInsertData.length() > 2 && sInsertData.substring(sInsertData.length() - 3, sInsertData.length()).equals("^.*")) {
                        sInsertData = AddBrailleData(sInsertData, "\"");
                    }
                    sInsertData = AddBrailleData(sInsertData, ".)");
                } else if (cRightParan2 == ' ') {
                } else if (cRightParan2 == '|') {
                    if (bPureMathStr) {
                        sInsertData = AddBrailleData(sInsertData, "}");
                    } else {
                        if (mathMode == MATH_MODE.UEB) {
                            sInsertData = AddBrailleData(sInsertData, "_|");
                        } else {
                            sInsertData = AddBrailleData(sInsertData, "\\");
                        }
                    }
                } else {
                    sInsertData = AddBrailleData(sInsertData, cRightParan2, cRightParan2);
                }
                cRightParan2 = 0;
            } else {
                if (sInsertData.length() > 2 && sInsertData.substring(sInsertData.length() - 3, sInsertData.length()).equals("^.*")) {
                    sInsertData = AddBrailleData(sInsertData, "\"");
                }
                if (mathMode == MATH_MODE.UEB) {
                    sInsertData = AddBrailleData(sInsertData, "\">");
                } else {
                    sInsertData = AddBrailleData(sInsertData, ")");
                }
            }
        }

        @Override
        public void tail(Node node, int depth) {
            int i;
            String name = node.nodeName();
            // Recorded for the next m:sSub head, which checks whether the element closed just
            // before was also an m:sSub.
            sLastTailName = name;

            // In every mode, a space follows a function name unless the output ends in a space or
            // '"'.
            if (name.equalsIgnoreCase("m:fName") && sInsertData.length() > 0 && sInsertData.charAt(sInsertData.length() - 1) != ' ' && sInsertData.charAt(sInsertData.length() - 1) != '\"') {
                sInsertData = AddBrailleData(sInsertData, " ");
            }

            // Closing an m:sPre writes '"' unless the character before the saved position already
            // is one, then switches back to appending at the end.
            if (name.equalsIgnoreCase("m:sPre")) {
                if (nInsertPrePos > 0 && sInsertData.charAt(nInsertPrePos - 1) != '\"') {
                    sInsertData = AddBrailleData(sInsertData, "\"");
                }
                nInsertPrePos = -1;
            }

            if (name.equalsIgnoreCase("m:e")) {
                bMeTagWork = false;   // m:e 태그 작업 끝남.
            }

            // bIgnore only lasts until this tail; an open mathPict sets it again right away.
            if (bIgnore) {
                bIgnore = false;
            }

            if (mmathPict > 0 && (--mmathPict) > 0) {
                bIgnore = true;
            }

            if (mathMode == MATH_MODE.UEB) {
                // '>' closes the UEB limit group once mlimCount reaches 0.
                if (mlimCount > 0 && (--mlimCount) == 0) {
                    sInsertData = AddBrailleData(sInsertData, ">");
                }
            }

            if (bkmkstart > 0)
                bkmkstart--;
            if (bkmkend > 0)
                bkmkend--;
            if (nmBoxCount > 0)
                nmBoxCount--;

            if (mathMode == MATH_MODE.UEB) {
                // UEB function entries are lowered and removed at 0.
                for (i = 0; i < aFuncCount.size(); i++) {
                    int nTemp = aFuncCount.get(i) - 1;
                    aFuncCount.set(i, nTemp);
                    if (nTemp == 0) {
                        aFuncCount.remove(i);
                    }
                }
            } else {
                // When a function name ends outside UEB, a trailing '"' is removed. A space is
                // added unless the output already ends in one, or the first three of the last six
                // characters (taken before that removal) spell log, cos, tan or sin.
                if (nFunNameCount > 0 && (--nFunNameCount) == 0) {
                    String sFuncName = "";
                    if (sInsertData.length() > 5) {
                        sFuncName = sInsertData.substring(sInsertData.length() - 6);
                    }
                    if (sInsertData.length() > 0 && sInsertData.substring(sInsertData.length() - 1, sInsertData.length()).charAt(0) == '\"') {
                        sInsertData = sInsertData.substring(0, sInsertData.length() - 1);
                    }
                    // 함수 이름 뒤에 공백 추가 (log, cos, tan, sin 제외)
                    if ((sInsertData.length() <= 0 || sInsertData.substring(sInsertData.length() - 1, sInsertData.length()).charAt(0) != ' ')
                            && !sFuncName.startsWith("log") && !sFuncName.startsWith("cos")
                            && !sFuncName.startsWith("tan") && !sFuncName.startsWith("sin")) {
                        sInsertData = AddBrailleData(sInsertData, " ");
                    }
                    bNumber = false;
                }

                // When a function closes inside parentheses, number-sign suppression in the
                // parentheses resumes.
                if (nFuncCount > 0 && (--nFuncCount) == 0 && nParanCount > 0) {
                    bNoNumberSignInParan = true;
                }
            }

            // The outermost n-ary has closed, so its limit flags, hidden-limit count and insertion
            // mark are reset.
            if (nMnaryCount > 0 && (--nMnaryCount) == 0) {
                bMnary = false;
                bundOvr = false;
                nSubSupOption = 0;
                nInsrtmnary = -1;

                nMnaryImp--;
                bNumber = false;
            }
            if (nMnaryCount == 1 && nMnaryImp == 2) {
                nMnaryImp--;
            }

            // The operator sign is written when m:naryPr ends. For subSup limits it is sChrData or
            // the default '!'. For undOvr with both limits hidden, only selected operators are
            // written. Otherwise bundOvr is set, the position is saved in nInsrtmnary, and Nemeth
            // writes '"' before the operator.
            if (nMnaryPrCount > 0 && (--nMnaryPrCount) == 0) {
                if (snLimeLoc.equals("subSup")) {
                    if (sChrData.isEmpty()) {
                        sInsertData = AddBrailleData(sInsertData, "!");
                    } else {
                        sInsertData = AddBrailleData(sInsertData, sChrData);
                    }
                }

                if (snLimeLoc.equals("undOvr")) {
                    if (nSubSupOption == 2) {
                        if (mathMode == MATH_MODE.UEB) {    // UEB 일때 처리.
                            if (sChrData.equals(".s")) {
                                sInsertData = AddBrailleData(sInsertData, sChrData);
                            } else if (sChrData.equals(".+")) {
                                sInsertData = AddBrailleData(sInsertData, sChrData);
                            }
                            else if (sInsertData.isEmpty() && sChrData.isEmpty()) {
                                sInsertData = AddBrailleData(sInsertData, "!");
                            }
                        } else {
                            if (sChrData.equals(".,s")) {
                                if (mathMode == MATH_MODE.NEMETH) {
                                    sInsertData = AddBrailleData(sInsertData, sChrData);
                                } else if (mathMode == MATH_MODE.DENMARK) {
                                    sInsertData = AddBrailleData(sInsertData, "½S ");
                                }
                            } else if (sChrData.equals(".+")) {
                                sInsertData = AddBrailleData(sInsertData, sChrData);
                            }
                            else if (sInsertData.isEmpty() && sChrData.isEmpty()) {
                                if (mathMode == MATH_MODE.DENMARK) {
                                    sInsertData = AddBrailleData(sInsertData, "è");
                                } else {
                                    sInsertData = AddBrailleData(sInsertData, "!");
                                }
                            }
                        }
                    } else {
                        bMnary = false;
                        bundOvr = true;
                        nInsrtmnary = sInsertData.length();
                        if (mathMode == MATH_MODE.NEMETH) {
                            sInsertData = AddBrailleData(sInsertData, "\"");
                        }
                        if (sChrData.isEmpty()) {
                            sInsertData = AddBrailleData(sInsertData, "!");
                        } else {
                            sInsertData = AddBrailleData(sInsertData, sChrData);
                        }
                    }
                    snLimeLoc = "";
                }
                sChrData = "";
            }

            // Leaving a hidden-limit subtree discards the text collected from it.
            if (nmsupHideCount > 0 && (--nmsupHideCount) == 0)
                sKeepTemp = "";

            if (nmsubHideCount > 0) {
                nmsubHideCount--;
                if (nmsupHideCount == 0) {
                    sKeepTemp = "";
                }
            }

            if (nlimLocCount > 0)
                nlimLocCount--;

            // Nemeth returns to the baseline with '"' when an m:sSubSup closes.
            if (nSubSupCount > 0 && (--nSubSupCount) == 0) {
                if (mathMode == MATH_MODE.NEMETH) {
                    sInsertData = AddBrailleData(sInsertData, "\"");
                }
            }

            if (nMsPreCount > 0 && (--nMsPreCount) == 0) {
                bMsPre = false;
            }

            // Inside m:sPre with a saved position, a '^' just before that position becomes '"'
            // when a superscript closes.
            if (nMsPreCount == 1 && nInsertPrePos != -1 && name.equalsIgnoreCase("m:sup")) {
                if (nInsertPrePos > 0 && sInsertData.charAt(nInsertPrePos - 1) == '^') {
                    sInsertData = sInsertData.substring(0, nInsertPrePos - 1) + "\"" + sInsertData.substring(nInsertPrePos);
                }
            }

            if (nMMRCount > 0)
                nMMRCount--;

            // The degree closes. UEB writes '>' after a multi-child degree, or removes the last
            // '9' for an empty one. A trailing '<' is then removed, and Nemeth writes '>'.
            if (nMdegCount > 0 && (--nMdegCount) == 0) {
                if (mathMode == MATH_MODE.UEB) {
                    if (totalMdegCount == -1) {
                        sInsertData = AddBrailleData(sInsertData, ">");
                    } else if (totalMdegCount == 0) {
                        int deleteIndex = sInsertData.lastIndexOf('9');
                        sInsertData = sInsertData.substring(0, deleteIndex) + sInsertData.substring(deleteIndex + 1, sInsertData.length());
                    }
                    totalMdegCount = 0;
                }

                if (sInsertData.length() > 0 && sInsertData.substring(sInsertData.length() - 1, sInsertData.length()).charAt(0) == '<') { // 끝 문자가 '<'이면 삭제
                    sInsertData = sInsertData.substring(0, sInsertData.length() - 1);
                }
                if (mathMode == MATH_MODE.UEB) {
                    bNumber = false;
                } else {
                    sInsertData = AddBrailleData(sInsertData, ">");
                }
            }

            // A radical entry at 0 is closing: a trailing space is removed, Nemeth writes one '.'
            // for each entry before it in the list, '"' is added if IsCheckPrevUpper holds, and
            // then the mode's closer is written.
            for (i = 0; i < aRadCount.size(); i++) {
                int nTemp = aRadCount.get(i) - 1;
                aRadCount.set(i, nTemp);
                if (nTemp == 0) {
                    if (sInsertData.length() > 0 && sInsertData.substring(sInsertData.length() - 1, sInsertData.length()).charAt(0) == ' ') {
                        sInsertData = sInsertData.substring(0, sInsertData.length() - 1);
                    }
                    if (mathMode == MATH_MODE.NEMETH) {
                        for (int j = i; j > 0; j--) {
                            sInsertData = AddBrailleData(sInsertData, ".");
                        }
                    }

                    if (IsCheckPrevUpper(sInsertData)) {
                        sInsertData = AddBrailleData(sInsertData, "\"");
                    }

                    if (bPureMathStr) {
                        sInsertData = AddBrailleData(sInsertData, "}");
                    } else if (mathMode == MATH_MODE.UEB) {
                        sInsertData = AddBrailleData(sInsertData, "+");
                    } else if (mathMode == MATH_MODE.NEMETH) {
                        sInsertData = AddBrailleData(sInsertData, "]");
                    } else {
                        sInsertData = AddBrailleData(sInsertData, "ž");
                    }
                    aRadCount.remove(i);
                }
            }

            // Closing a fraction: a trailing space is removed and '"' is added if IsCheckPrevUpper
            // holds. Nemeth then writes '#', the closer that convertData pairs with the '?'
            // opener. UEB writes ')' and resets nFracTotalCount once the outermost fraction
            // closes.
            for (i = 0; i < aFracCount.size(); i++) {
                int nTemp = aFracCount.get(i) - 1;
                aFracCount.set(i, nTemp);
                if (nTemp == 0) {
                    if (sInsertData.length() > 0 && sInsertData.substring(sInsertData.length() - 1, sInsertData.length()).equals(" ")) {
                        sInsertData = sInsertData.substring(0, sInsertData.length() - 1);
                    }
                    if (IsCheckPrevUpper(sInsertData)) {
                        sInsertData = AddBrailleData(sInsertData, "\"");
                    }

                    if (mathMode == MATH_MODE.NEMETH && !bPureMathStr) {
                        sInsertData = AddBrailleData(sInsertData, "#");
                    }
                    aFracCount.remove(i);
                    if (bPureMathStr) {
                        sInsertData = AddBrailleData(sInsertData, "}");
                    } else if (mathMode == MATH_MODE.UEB) {
                        bNumber = false;
                        if (aFracCount.isEmpty()) {
                            if (sInsertData.lastIndexOf('(') > -1) {
                                int position = -1;
                                String tempStr = sInsertData;
                                for (int index = 0; index < nFracTotalCount; index++) {
                                    position = tempStr.lastIndexOf('(');
                                    if (position > -1) {
                                        tempStr = tempStr.substring(0, position);
                                    }
                                }
                                if (nFracTotalCount > 2) {
                                    nFracTotalCount = 2;
                                } else {
                                    nFracTotalCount = 0;
                                }
                            }
                            nFracTotalCount = 0;
                        }
                        sInsertData = AddBrailleData(sInsertData, ")");
                    } else if (mathMode == MATH_MODE.DENMARK) {
                        sInsertData = AddBrailleData(sInsertData, "ù");
                    }
                }
            }

            // Nemeth and DENMARK close an overbar with '%:]'.
            if (nMbarCount > 0 && (--nMbarCount) == 0) {
                if (mathMode != MATH_MODE.UEB) {
                    sInsertData = AddBrailleData(sInsertData, "%:" + "]");
                }
            }

            // The accent closes, and the text since nInsrtMacc (skipping a leading ';') is the
            // accented base. A base longer than one character, other than '.s' and '.,s', is
            // wrapped as '"', base, '<', accent, ']'; a 'lim' base with the accent ''' instead
            // gets '<' before it and the accent after a space. A shorter base gets only the
            // accent, except '::' and an empty accent, which are wrapped too.
            if (nMaccCount > 0 && (--nMaccCount) == 0) {
                if (nInsrtMacc != -1) {
                    String sTempWord;
                    if (sInsertData.charAt(nInsrtMacc) == ';') {
                        nInsrtMacc++;
                    }
                    sTempWord = sInsertData.substring(nInsrtMacc, sInsertData.length());
                    if (sTempWord.length() > 1 && !sTempWord.equals(".s") && !sTempWord.equals(".,s")) {
                        if (sChrData.equals("\'\'\'") && sTempWord.equals("lim")) {
                            sInsertData = sInsertData.substring(0, nInsrtMacc) + "<" + sInsertData.substring(nInsrtMacc, sInsertData.length());
                            sInsertData = AddBrailleData(sInsertData, " ");
                            sInsertData = AddBrailleData(sInsertData, sChrData);
                        } else {
                            sInsertData = sInsertData.substring(0, nInsrtMacc) + "\"" + sInsertData.substring(nInsrtMacc, sInsertData.length());
                            sInsertData = sInsertData.trim();
                            sInsertData = AddBrailleData(sInsertData, "<");
                            if (sChrData.isEmpty()) {
                                sInsertData = AddBrailleData(sInsertData, "_<");
                            } else {
                                sInsertData = AddBrailleData(sInsertData, sChrData);
                            }
                            sInsertData = AddBrailleData(sInsertData, "]");
                        }
                    } else if (sChrData.equals("::")) {
                        sInsertData = sInsertData.substring(0, nInsrtMacc) + "\"" + sInsertData.substring(nInsrtMacc, sInsertData.length());
                        sInsertData = AddBrailleData(sInsertData, "<");
                        sInsertData = AddBrailleData(sInsertData, sChrData);
                        sInsertData = AddBrailleData(sInsertData, "]");
                    } else if (sChrData.equals("")) {
                        sInsertData = sInsertData.substring(0, nInsrtMacc) + "\"" + sInsertData.substring(nInsrtMacc, sInsertData.length());
                        sInsertData = sInsertData.trim();
                        sInsertData = AddBrailleData(sInsertData, "<_<]");
                    } else {
                        sInsertData = AddBrailleData(sInsertData, sChrData);
                    }
                } else {
                    sInsertData = AddBrailleData(sInsertData, sChrData);
                }
                sChrData = "";
                nInsrtMacc = -1;
            }

            // When group-character properties end with a character but no position, the accent '''
            // replaces the last output character with '%'. Any other character is written followed
            // by '<', and sChrData is cleared.
            if (nmgroupChrPr > 0 && (--nmgroupChrPr) == 0 && sMposData.isEmpty() && !sChrData.isEmpty()) {
                if (sChrData.equals("\'\'\'")) {
                    sInsertData = sInsertData.substring(0, sInsertData.length() - 1);
                    sInsertData = AddBrailleData(sInsertData, "%");
                } else {
                    sInsertData = AddBrailleData(sInsertData, sChrData);
                    sInsertData = AddBrailleData(sInsertData, "<");
                    sChrData = "";
                }
            }

            // The group character closes. 'top' writes '<' (outside UEB), the character or '.)' by
            // default, drops a trailing space and ends with ']' outside UEB. The bottom form
            // writes ''' as it is, or '%.)' (left out inside m:box) followed by ']'.
            if (nGroupCount > 0 && (--nGroupCount) == 0) {
                if (sMposData.equals("top")) {
                    if (mathMode != MATH_MODE.UEB) {
                        sInsertData = AddBrailleData(sInsertData, "<");
                    }
                    if (sChrData.isEmpty()) {
                        sInsertData = AddBrailleData(sInsertData, ".)");
                    } else {
                        sInsertData = AddBrailleData(sInsertData, sChrData);
                    }
                    if (sInsertData.length() > 0 && sInsertData.substring(sInsertData.length() - 1, sInsertData.length()).charAt(0) == ' ')
                        sInsertData = sInsertData.substring(0, sInsertData.length() - 1);
                    if (mathMode != MATH_MODE.UEB) {
                        sInsertData = AddBrailleData(sInsertData, "]");
                    }
                } else {   // bottom
                    if (sChrData.equals("\'\'\'")) {
                        sInsertData = AddBrailleData(sInsertData, sChrData);
                    } else {
                        if (sInsertData.length() > 0 && sInsertData.substring(sInsertData.length() - 1, sInsertData.length()).charAt(0) == ' ')
                            sInsertData = sInsertData.substring(0, sInsertData.length() - 1);
                        if (nmBoxCount == 0) {
                            sInsertData = AddBrailleData(sInsertData, "%.)");
                        }
                        sInsertData = AddBrailleData(sInsertData, "]");
                    }
                }

                sMposData = "";
                sChrData = "";
                nInsrtGroup = -1;
            }

            if (nChrCount > 0)
                nChrCount--;
            if (nMposCount > 0)
                nMposCount--;
            // The lower limit closes: a trailing space is removed and Nemeth writes ']'.
            if (nlimLowCount > 0 && (--nlimLowCount) == 0) {
                if (sInsertData.length() > 0 && sInsertData.substring(sInsertData.length() - 1, sInsertData.length()).charAt(0) == ' ') {
                    sInsertData = sInsertData.substring(0, sInsertData.length() - 1);
                }

                if (mathMode == MATH_MODE.NEMETH) {
                    sInsertData = AddBrailleData(sInsertData, "]");
                }
            }

            boolean bFirst = false;
            // UEB subscripts close without a baseline sign. Entries that reach 0 are removed, and
            // totalSubCount keeps the largest number open at once until all have closed.
            if (mathMode == MATH_MODE.UEB) {
                if (aSubCount.size() > totalSubCount) {
                    totalSubCount = aSubCount.size();
                }

                for (i = 0; i < aSubCount.size(); i++) {
                    int nTemp = aSubCount.get(i) - 1;
                    aSubCount.set(i, nTemp);
                    if (nTemp == 0) {
                        if (aSubCountSize.get(i) >= 2) {
                            int position = 0;
                            String tempStr = sInsertData;
                            for (int count = 0; count < totalSubCount; count++) {
                                position = tempStr.lastIndexOf('5');
                                tempStr = sInsertData.substring(0, position);
                            }
                            sInsertData = sInsertData.substring(0, position - 1) + sInsertData.substring(position, sInsertData.length());
                            sInsertData = sInsertData.substring(0, position) + "<" + sInsertData.substring(position, sInsertData.length());
                            sInsertData = sInsertData + ">";
                        }
                        aSubCount.remove(i);
                    }
                }

                if (aSubCount.isEmpty()) {
                    aSubCountSize.clear();
                    totalSubCount = 0;
                }

                if (aSupCount.size() > totalSupCount) {
                    totalSupCount = aSupCount.size();
                }
            }

            // Superscript entries are lowered, and one at 0 is closing. Pure mode pops its closer
            // from parenthesisStack. UEB adds '>' after a multi-character superscript and ends the
            // number. The other modes strip trailing '^' and write '"' (DENMARK its own sign) when
            // the last entry closes, or a single '^' per tail when an earlier entry closes.
            for (i = 0; i < aSupCount.size(); i++) {
                int nTemp = aSupCount.get(i) - 1;
                aSupCount.set(i, nTemp);
                if (bPureMathStr) {
                    if (aSupCount.get(i) == 0 && aSupCount.size() == i + 1) {
                        aSupCount.remove(i);
                        bSupCheck = false;
                        if (nSupCheck > 0) {
                            sInsertData = AddBrailleData(sInsertData, (String) parenthesisStack.pop());
                            nSupCheck--;
                        }
                    } else if (aSupCount.get(i) == 0) {
                        if (!bFirst) {
                            bFirst = true;
                        }
                        aSupCount.remove(i);
                        if (nSupCheck > 0) {
                            sInsertData = AddBrailleData(sInsertData, (String) parenthesisStack.pop());
                            nSupCheck--;
                        }
                    }
                } else {
                    if (mathMode == MATH_MODE.UEB) {
                        if (aSupCount.get(i) == 0) {
                            if ((!aSubCountSize.isEmpty() || !aSupCountSize.isEmpty()) && aSubCountSize.size() > i) {
                                if (aSupCountSize.get(i) >= 2) {
                                    int position = 0;
                                    String tempStr = sInsertData;
                                    for (int count = 0; count < totalSupCount - i; count++) {
                                        position = tempStr.lastIndexOf('9');
                                        tempStr = sInsertData.substring(0, position);
                                    }
                                    sInsertData = sInsertData.substring(0, position - 1) + sInsertData.substring(position, sInsertData.length());
                                    sInsertData = sInsertData.substring(0, position) + "<" + sInsertData.substring(position, sInsertData.length());
                                    sInsertData = sInsertData + ">";
                                    nSubTotalCount = 2;
                                }
                            }
                            if (mathMode == MATH_MODE.UEB) {
                                if (bSupMultiValue) {
                                    sInsertData = sInsertData + ">";
                                    bSupMultiValue = false;
                                }
                            }
                            nSubTotalCount = 0;
                            nSubStartIndex = 0;
                            aSupCount.remove(i);
                            bNumber = false;
                        }
                        if (aSupCount.isEmpty()) {
                            aSupCountSize.clear();
                            totalSupCount = 0;
                            bNumber = false;
                        }
                    } else {
                        // 맨 마지막일 경우 처리
                        if (aSupCount.get(i) == 0 && aSupCount.size() == i + 1) {
                            while (sInsertData.length() > 0 && sInsertData.substring(sInsertData.length() - 1, sInsertData.length()).charAt(0) == '^') {
                                sInsertData = sInsertData.substring(0, sInsertData.length() - 1);
                            }
                            if (sInsertData.length() > 0 && sInsertData.substring(sInsertData.length() - 1, sInsertData.length()).charAt(0) != '\"') {  // "가 붙었는지 안붙었는지 구분
                                if (mathMode == MATH_MODE.DENMARK) {
                                    sInsertData = AddBrailleData(sInsertData, "æ");
                                } else {
                                    sInsertData = AddBrailleData(sInsertData, "\"");
                                }
                            }
                            aSupCount.remove(i);
                            bSupCheck = false;
                            if (nSupCheck > 0) {
                                nSupCheck--;
                            }
                        } else if (aSupCount.get(i) == 0) {
                            if (!bFirst) {
                                sInsertData = AddBrailleData(sInsertData, "^");
                                bFirst = true;
                            }
                            aSupCount.remove(i);
                            if (nSupCheck > 0) {
                                nSupCheck--;
                            }
                        }
                    }
                }
            }

            bFirst = false;

            // Outside UEB, closing an m:sub while no m:sSub is open lowers nSubCheck, and clears
            // bSubCheck when it reaches 0.
            if (mathMode != MATH_MODE.UEB) {
                if (aSubCount.isEmpty() && name.equals("m:sub")) {
                    if (nSubCheck > 0) {
                        nSubCheck--;
                    }
                    if (nSubCheck == 0) {
                        bSubCheck = false;
                    }
                }

                for (i = 0; i < aSubCount.size(); i++) {
                    int nTemp = aSubCount.get(i) - 1;
                    aSubCount.set(i, nTemp);
                    // The only open m:sSub closes. Trailing ';' are removed. With no superscript
                    // open, a ';' between a letter and lower-number characters is dropped;
                    // otherwise the baseline '"' (DENMARK its own sign) is written, unless
                    // bNoInsertBaseLine, hidden limits or subSup placement apply. A pending
                    // sChrData follows.
                    if (aSubCount.get(i) == 0 && aSubCount.size() == 1) {
                        while (sInsertData.length() > 0 && sInsertData.substring(sInsertData.length() - 1, sInsertData.length()).charAt(0) == ';') {
                            sInsertData = sInsertData.substring(0, sInsertData.length() - 1);
                        }
                        if (nSubCheck > 0) {
                            nSubCheck--;
                        }
                        int nDeleteSign = -1;
                        boolean bNumberCheck = false;
                        for (int j = sInsertData.length() - 1; j > -1; j--) {
                            if (!bNumberCheck) {
                                if (HanEditTextUtil.isLowerNumber(sInsertData.charAt(j))) {
                                } else if (sInsertData.charAt(j) == ';') {
                                    bNumberCheck = true;
                                } else {
                                    break;
                                }
                            } else {
                                if (HanEditTextUtil.isEnglish(sInsertData.charAt(j)))
                                    nDeleteSign = j + 1;
                                break;
                            }
                        }

                        if (nDeleteSign != -1 && aSupCount.isEmpty()) {
                            sInsertData = sInsertData.substring(0, nDeleteSign) + sInsertData.substring(nDeleteSign + 1, sInsertData.length());
                        } else if (!(bNoInsertBaseLine || nSubSupOption == 2 || snLimeLoc.equals("subSup"))) {
                            if (mathMode == MATH_MODE.DENMARK) {
                                sInsertData = AddBrailleData(sInsertData, "æ");
                            } else {
                                sInsertData = AddBrailleData(sInsertData, "\"");
                            }
                        }

                        bNoInsertBaseLine = false;

                        aSubCount.remove(i);
                        if (!sChrData.isEmpty()) {
                            sInsertData = AddBrailleData(sInsertData, sChrData);
                            sChrData = "";
                        }

                        if (nSubCheck == 0) {
                            // Assumes the output is non-empty here;
                            // substring(length - 1) throws otherwise.
                            if (sInsertData.substring(sInsertData.length() - 1, sInsertData.length()).charAt(0) != '\"' &&
                                    !sInsertData.endsWith(".,s")
                                    && mathMode != MATH_MODE.DENMARK)
                                sInsertData = AddBrailleData(sInsertData, "\"");
                        }
                    } else if (aSubCount.get(i) == 0) {
                        // A nested subscript closing writes one ';' (DENMARK its own sign) per
                        // tail to return to the outer level.
                        if (nSubCheck > 0) {
                            nSubCheck--;
                        }

                        if (!bFirst) {
                            if (mathMode == MATH_MODE.DENMARK) {
                                sInsertData = AddBrailleData(sInsertData, "æ");
                            } else {
                                sInsertData = AddBrailleData(sInsertData, ";");
                            }
                            bFirst = true;
                        }
                        aSubCount.remove(i);
                    }
                }
            } else {
                if (aSubCount.isEmpty() && name.equals("m:sub")) {
                    if (nSubCheck > 0) {
                        nSubCheck--;
                    }
                    if (nSubCheck == 0) {
                        bSubCheck = false;
                    }
                }
            }

            // Delimiter bookkeeping: a missing closer is recorded as ' ' and nParanCount drops.
            // When the nested or the outer delimiter reaches 0, InsertParan writes its closer, and
            // closing the outer one also resets matrix and separator state.
            if (nParanCount > 0) {
                if (bRightParan) {
                    bRightParan = false;
                    if (nSecondParanCount > 0) {
                        cRightParan2 = ' ';
                    } else {
                        cRightParan = ' ';
                    }
                }
                nParanCount--;

                // The nested close returns early, after the same depth bookkeeping that ends this
                // method.
                if (nSecondParanCount > 0 && (--nSecondParanCount) == 0) {
                    InsertParan();
                    nStartCount--;
                    bKeyWord = false;
                    return;
                }

                if (nParanCount == 0) {
                    bFoundMe = false;
                    nMMR = 0;
                    bNoNumberSignInParan = false;
                    InsertParan();
                }
            }

            nStartCount--;
            bKeyWord = false;
        }

		/**
		 * Handles one text node character by character. Spaces are collapsed and end the number.
		 * Other characters go to the hidden-text buffer, the limit-location or position strings,
		 * or, when visible, receive deferred subscript marks and number-sign handling before
		 * ChangeChar.
		 */
		private void append(String text) {
			// UEB: a superscript whose text is longer than one character turns the ';9' just
			// written into '9<', and bSupMultiValue makes the superscript tail add '>'. Example:
			// text '10' after ';9' produces '9<' and then the digits.
			if (mathMode == MATH_MODE.UEB && bSupCheck && text.length() > 1 && sInsertData.endsWith(";9")) {
				sInsertData = sInsertData.substring(0, sInsertData.length() - 2); 
				sInsertData += "9<";
				bSupMultiValue = true;
			}

			for (int nCount = 0; nCount < text.length(); ++nCount) {
				if (text.charAt(nCount) == (char) 32) { // 공백이 들어오는 경우
					// A space writes nothing while text is ignored or inside m:chr. Otherwise it
					// ends the number, replaces a trailing '"', and is written only if the output
					// does not already end in a space.
					if (!bKeyWord && !bIgnore && nChrCount == 0) {
						bNumber = false;

						// Nemeth, space 처리 체크
						if (sInsertData.length() > 0 && sInsertData.substring(sInsertData.length() - 1, sInsertData.length()).charAt(0) == (char) 34) {
							sInsertData = sInsertData.substring(0, sInsertData.length() - 1);
						}

						// Nemeth, 중복 space 처리 체크
						if (!(sInsertData.length() > 0 && sInsertData.substring(sInsertData.length() - 1, sInsertData.length()).charAt(0) == (char) 32))
							sInsertData = AddBrailleData(sInsertData, text.charAt(nCount), text.charAt(nCount));
					}
					bKeyWord = false;
					continue;
				}

				if (!bIgnore) {
					// Text inside hidden limits, m:limLoc and m:pos goes into its own string
					// instead of the output, and bookmark text is dropped.
					if (nmsubHideCount > 0 || nmsupHideCount > 0) {
						// Nemeth, 임시저장 데이터 처리
						sKeepTemp += String.format(Locale.US, "%c", text.charAt(nCount));
						continue;
					} else if (nlimLocCount > 0) { // Nemeth, limit location 처리
						snLimeLoc += String.format(Locale.US, "%c", text.charAt(nCount));
						continue;
					} else if (nMposCount > 0) {
						sMposData += String.format(Locale.US, "%c", text.charAt(nCount));
						continue;
					} else if (bkmkstart > 0 || bkmkend > 0) {
						continue;
					} else if (nSubCheck > 0 && bSubCheck) {
						// The first visible character of a deferred subscript writes its marks. An
						// n-ary with a single two-level subscript gets one ';'. Otherwise Nemeth
						// writes '^' first if a superscript is pending, then one ';' per level,
						// and DENMARK writes its own sign once.
						bSubCheck = false;

						// n-ary operator with a single two-level subscript
						if (nMnaryCount > 0 && nSubCheck == 2 && aSubCount.size() == 1) {
							sInsertData = AddBrailleData(sInsertData, ";");
						} else {
							if (!aSupCount.isEmpty() && bSupCheck && mathMode == MATH_MODE.NEMETH) {
								sInsertData = AddBrailleData(sInsertData, "^");
							}

							for (int nSubCount = 0; nSubCount < nSubCheck; ++nSubCount) {
								if (nMnaryCount > 0) {
									if (sInsertData.length() > 2 && sInsertData.substring(sInsertData.length() - 3, sInsertData.length()).equals(".,s")) {
										sInsertData = AddBrailleData(sInsertData, ";");
									} else if (mathMode == MATH_MODE.NEMETH) {
										sInsertData = AddBrailleData(sInsertData, ";");
									}
								} else if (mathMode == MATH_MODE.UEB) {
									bNumber = false;
								} else if (mathMode == MATH_MODE.NEMETH) {
									sInsertData = AddBrailleData(sInsertData, ";");
								} else {
									sInsertData = AddBrailleData(sInsertData, "?ê");
									break;
								}
							}
						}
					}

					// abbreviations의 예외처리
					if (sInsertData.endsWith("sin") || sInsertData.endsWith("tan") || sInsertData.endsWith("cos")) {
						// Right after sin, tan or cos, any character except 'h' goes straight to
						// ChangeChar and skips the number-sign and spacing steps below. After
						// 'log', a ';' is added first.
						if (text.charAt(nCount) != 'h') {
							ChangeChar(text.charAt(nCount));
							continue; // sin, cos, tan 상승 첨자인 경우
						}
					} else if (sInsertData.endsWith("log")) {
						sInsertData = AddBrailleData(sInsertData, ";");
					}

					// 처음 시작시 Number 처리
					if (mathMode == MATH_MODE.UEB && !bNumber && text.charAt(nCount) >= '0' && text.charAt(nCount) <= '9') {
						// UEB writes '#' at the start of a digit run here, so ChangeChar then sees
						// bNumber set.
						sInsertData = AddBrailleData(sInsertData, "#");
						bNumber = true;
					}

					// Nemeth, space 처리
					if (gsLastChar.equals("\"")) {
						// After a recorded '"', a space separates the next character, unless the
						// output itself still ends in '"'.
						if (sInsertData.length() > 0) {
							if (sInsertData.charAt(sInsertData.length() - 1) != '"') {
								sInsertData = AddBrailleData(sInsertData, " ");
							}
						}
					}

					// 모든 처리가 끝나고, 그냥 들어온 값 처리
					ChangeChar(text.charAt(nCount));
				}
			}
		}

		/**
		 * Returns the output built so far; getPlainText reads it after the traversal.
		 */
		@Override
		public String toString() {
			return sInsertData;
		}

    }
}
