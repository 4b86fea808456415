package com.calnevo.han.util.math.xml;

import com.calnevo.han.util.math.ArrayStack;
import com.calnevo.han.widget.edittext.HanEditTextUtil;

import java.util.ArrayList;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;
import org.jsoup.select.NodeVisitor;

/**
 * This class creates braille patterns for OMML math contents.
 * <p>
 * FormattingVisitor visits the parsed nodes and adds the braille patterns for each node
 * through AddBrailleData.
 */
public class XMLParser 
{
	/**
	 * FormattingVisitor does not read this field, because its own mathMode field hides it.
	 */
	static MATH_MODE mathMode = MATH_MODE.NEMETH;

	/**
	 * Braille math code used for the output
	 *
	 */
	private enum MATH_MODE
	{
		UEB, // Unified English Braille
		NEMETH, // Nemeth Braille
		DENMARK,
	}

	/**
	 * Walks the parsed OMML and builds sInsertData. Scalar counters and parallel lists track how
	 * far the walk has gone past each open construct.
	 */
	private static class FormattingVisitor implements NodeVisitor 
	{
		/**
		 * Inside the visitor, mathMode means this field and not the static one on XMLParser. The
		 * output mode depends only on this value.
		 */
		private XMLParser.MATH_MODE mathMode = XMLParser.MATH_MODE.NEMETH;
		private boolean bPureMathStr = false;

		boolean bNoNumberSignInParan = false;
		boolean bKeyWord = false;
		boolean bNumber = false;
		boolean bBold = false;
		boolean bLeftParan = false;
		boolean bRightParan = false;
		boolean bIgnore = false;

		boolean bMtype = false;
		boolean bMnary = false;
		boolean bMsPre = false;
		boolean bSubSupCount = false;
		boolean bundOvr = false;
		boolean bFoundMe = false;


		boolean bSubCheck = false;
		int nSubCheck = 0;
		boolean bSupCheck = false;
		int nSupCheck = 0;
		boolean bLogFunction = false;


		String sChrData = "";
		String sMposData = "";
		String snLimeLoc = "";
		String sLastTailName = "";

		ArrayStack parenthesisStack = new ArrayStack(10);

		boolean bMeTagWork = false;

		int mmathPict = 0;
		int bkmkstart = 0;
		int bkmkend = 0;
		int nStartCount = 1;
		int nmBoxCount = 0;

		int nFunNameCount = 0;
		int nParanCount = 0;
		int nSecondParanCount = 0;

		int nFuncCount = 0;
		int nMbarCount = 0;

		int nMaccCount = 0;
		int nInsrtMacc = -1;
		int nInsrtmnary = -1;
		int nInsrtGroup = -1;
		int nGroupCount = 0;
		int nmgroupChrPr = 0;

		int nChrCount = 0;
		int nMposCount = 0;
		int nlimLowCount = 0;
		int nMdegCount = 0;
		int nmsubHideCount = 0;
		int nmsupHideCount = 0;
		int nSubSupOption = 0;

		int nMMR = 0;
		int nMMRCount = 0;
		int nlimLocCount = 0;
		int nMsPreCount = 0;

		int nMnaryCount = 0;
		int nMnaryImp = 0;
		int nMnaryPrCount = 0;

		int nSubSupCount = 0;
		int nFracTotalCount = 0;
		int nSubStartIndex = 0;

		int totalMdegCount = 0;
		int mlimCount = 0;

		char cRightParan = 0;
		char cRightParan2 = 0;
		char cLeftParan = 0;

		private String sInsertData = "";

		String gsLastChar = "";

		ArrayList<Integer> aSupCountSize = new ArrayList();
		ArrayList<Integer> aSubCountSize = new ArrayList();
		ArrayList<Integer> aFuncCount = new ArrayList();
		ArrayList<Integer> aFracCount = new ArrayList();
		ArrayList<Integer> aSubCount = new ArrayList();
		ArrayList<Integer> aSupCount = new ArrayList();
		ArrayList<Integer> aRadCount = new ArrayList();

		
		/**
		 * Called by jsoup for each node in document order, before its children. The tag branch
		 * runs first and the counter updates after it, so every branch sees counters as they stood
		 * before this node.
		 */
		public void head(Node node, int depth) 
		{
			int nCheckPos;
			int nInsertCount;
			int nDeleteSign;
			String s;

			String name = node.nodeName();

			// Clearing the tail name keeps an m:sSub from an earlier paragraph from adding ';' at
			// the start of this one.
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

				if( mathMode == XMLParser.MATH_MODE.UEB)
				{
					if(sInsertData.length() > 0)
					{
						// In UEB, one trailing space is removed before a function name.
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
				// bIgnore is set by several tags below and is not cleared in head.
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
				// The bold indicator is written only when bold turns on. Any value but "b", or no
				// attribute, turns it off.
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
				int nSupCount = 0;
				aSupCount.add(nSupCount);

				if( mathMode == XMLParser.MATH_MODE.UEB)
					nSubStartIndex = sInsertData.length();
			}
			else if(name.equalsIgnoreCase("m:sSub"))
			{
				if( mathMode == XMLParser.MATH_MODE.UEB)
				{
					// In UEB, ';' separates a subscript base from a subscript that has just
					// closed. This happens only when no subscript is open.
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
				nDeleteSign = -1;
				boolean bNumberCheck = false;

				if( mathMode == XMLParser.MATH_MODE.UEB)
					aSupCountSize.add(0);

				nCheckPos = sInsertData.length() - 1;

				// Walks back from the end over characters isLowerNumber accepts. If it then meets
				// ';' with a character isEnglish accepts before it, that ';' is marked for
				// removal. Any other character ends the scan unchanged. A ';' at index 0 leaves
				// nDeleteSign at -1.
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

				// Drops only the single ';' found above. The digits after it stay.
				if( nDeleteSign != -1)
					sInsertData = sInsertData.substring(0, nDeleteSign) + sInsertData.substring(nDeleteSign + 1, sInsertData.length());

				// Inside an m:sSubSup the first script only sets the flag, and the second is
				// preceded by '"'. The flag is reset for each new m:sSubSup.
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
							// Each exponent pushes the text that should close it. Trig functions
							// get an empty closer and others get "}", so every push has one
							// matching pop.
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
						if( mathMode == XMLParser.MATH_MODE.UEB)
							sInsertData = AddBrailleData(sInsertData, ";9") ;
						else
						{
							// Matches only an m:sup that serializes to exactly this text, meaning
							// empty and without attributes.
							if(node.toString().equals("<m:sup></m:sup>") == true)
								sInsertData = AddBrailleData(sInsertData, "\"") ;
							else
								sInsertData = AddBrailleData(sInsertData, "^") ;
						}
					}
					else
					{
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
								// From the second superscript counted by nSupCheck, NEMETH writes
								// '^' twice.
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
				// A subscript straight after "log" is treated as the log base.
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
							sInsertData = AddBrailleData(sInsertData, ";5");
							aSubCountSize.add(0);
							aSubCount.add(0);
							bNumber = false;
						}
					}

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
						if(bundOvr == true && node.childNodeSize() != 0)
						{
							// When the text ends with the summation sign, '%' is added after it,
							// and '"' is put in front unless one is already there.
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
							bSubCheck = true;
							nSubCheck++;
						}
					}
				}
			}
			else if(name.equalsIgnoreCase("m:rad"))
			{
				int nRadCount = 0;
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
						// NEMETH writes one '.' for each earlier aRadCount entry before '>'.
						// Example: the third entry gives "..>".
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
				nMdegCount = 1;

				if( mathMode == XMLParser.MATH_MODE.UEB)
				{
					sInsertData = AddBrailleData(sInsertData, "9");
					bNumber = false;
				}
				else
				{
					// A degree with children replaces the last character of sInsertData with "<".
					// An empty sInsertData makes substring throw here. An empty degree clears
					// nMdegCount, so it is not counted.
					if( node.childNodeSize() != 0)
						sInsertData = sInsertData.substring(0, sInsertData.length() - 1) + "<";
					else
						nMdegCount = 0;
				}
			}
			else if(name.equalsIgnoreCase("m:degHide"))
			{
				bIgnore = true;
			}
			else if(name.equalsIgnoreCase("m:subHide"))
			{
				nmsubHideCount++;
				if( node.hasAttr("m:val") == true&& node.attr("m:val") != null)
				{
					// Each hidden limit with value "1" or "on" adds one to nSubSupOption. A value
					// of 2 means both limits are hidden.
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

				if(nMnaryCount == 0)
					nMnaryCount = 1;
				nMnaryImp++;
			}
			else if(name.equalsIgnoreCase("m:grow"))
			{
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
				if( mathMode != XMLParser.MATH_MODE.UEB)
					bIgnore = true;
			}
			else if(name.equalsIgnoreCase("m:func"))
			{
				if( mathMode == XMLParser.MATH_MODE.UEB)
					aFuncCount.add(nFuncCount);
				else
					nFuncCount++;

				// A function clears the flag that m:d sets, so numbers after a function name are
				// handled outside the parenthesis rule.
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
				// Records where the accent starts in sInsertData.
				nInsrtMacc = sInsertData.length();
			}
			else if(name.equalsIgnoreCase("m:bar"))
			{
				nMbarCount++;
				if( mathMode != XMLParser.MATH_MODE.UEB)
					sInsertData = AddBrailleData(sInsertData, "\"") ;
			}
			else if(name.equalsIgnoreCase("m:groupChr"))
			{
				nGroupCount++;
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

				// A value not in this table, or an empty one, leaves sChrData as the previous
				// m:chr set it.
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
				if( mathMode == XMLParser.MATH_MODE.UEB)
				{
					// UEB expects an open aFuncCount entry and a '(' in sInsertData. The last '('
					// is removed, and an empty list or missing '(' throws.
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
				if( mathMode == XMLParser.MATH_MODE.UEB)
				{
					sInsertData = AddBrailleData(sInsertData, "\"<") ;
					bNumber = false;
				}

				if( nParanCount > 0)
					nSecondParanCount++;

				nParanCount++;
				bNoNumberSignInParan = true;

				if( mathMode == XMLParser.MATH_MODE.NEMETH )
				{
					if( bPureMathStr == false)
					{
						// In NEMETH, inside a function a space separates the name from the opening
						// delimiter, unless one is already there.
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
				aFracCount.add(nFracCount);

				if( bPureMathStr == true)
				{
					// A fraction with no other open aFracCount entry starts nFracTotalCount at 1.
					// Nested ones add to it.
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
				if(gsLastChar.equals("_"))
					AddBrailleData(sInsertData, " ") ;

				// bMtype is true after an m:type whose value is not "bar". It is used up by the
				// next denominator.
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
				// Takes back the "\"<" that m:d wrote in UEB, so the specific opener below
				// replaces it.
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
								// For '[', '|' and '{' the last character is dropped without
								// checking it. Only the fallback case below checks that it is '('.
								if(sInsertData.length() > 0)
									sInsertData = sInsertData.substring(0, sInsertData.length() - 1);

								sInsertData = sInsertData + "@";

								sInsertData = AddBrailleData(sInsertData, "(") ;
							}

							// Only '[', '|' and '{' are recorded in cLeftParan. Any other opener,
							// an empty value or no attribute leaves 0.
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
				// bRightParan stays true only when m:val is absent. Inside a second delimiter the
				// closer goes to cRightParan2. An empty value changes neither character.
				bRightParan = true;

				if( node.hasAttr("m:val") == true && node.attr("m:val") != null)
				{
					bRightParan = false;
					if(node.attr("m:val").length() > 0)
					{
						if( nSecondParanCount > 0)
							cRightParan2 = node.attr("m:val").charAt(0);
						else
							cRightParan = node.attr("m:val").charAt(0);
					}
				}
			}
			else if(name.equalsIgnoreCase("m:mr"))
			{
				nMMR = 1;
				nMMRCount = 1;

				if( mathMode == XMLParser.MATH_MODE.UEB)
				{
					if(sInsertData.length() > 1)
					{
						// UEB inserts ',' before the last two characters unless they are the ".<"
						// bracket opener. Example: "ab\"<" becomes "ab,\"<".
						if( (sInsertData.substring(sInsertData.length() - 2, sInsertData.length())).equals(".<") == false)
							sInsertData = sInsertData.substring(0, sInsertData.length() - 2) + "," + sInsertData.substring(sInsertData.length() - 2, sInsertData.length());
					}

					// ']' is chosen when the row follows a UEB '[' opener. Otherwise an already
					// recorded closer becomes '\\'.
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
				// Overwrites the last character with ','. This needs non-empty sInsertData.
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

				// A recorded closer other than a space becomes '/' inside an equation array.
				if(cRightParan != 0 && cRightParan != ' ')
					cRightParan = '/';
			}
			else if(name.equalsIgnoreCase("m:e"))
			{
				// nParanCount is 2 only on the second node after an m:d. From the second such m:e
				// on, a '\\' goes before the element.
				if( nParanCount == 2)
				{
					if(bFoundMe == true)
						sInsertData = AddBrailleData(sInsertData, "\\") ;

					bFoundMe = true;
				}

				// The check runs before the counter increments at the bottom. Only an m:e that
				// comes straight after m:mr still sees nMMRCount as 1.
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
					if( nMnaryCount == 1 || (nMnaryCount == 4 && nMnaryImp == 2) )
					{
						if( mathMode == XMLParser.MATH_MODE.NEMETH)
						{
							// Adds '"' only when no m:sub was counted and the text does not
							// already end with one.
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

				if( bundOvr == true && nMnaryCount == 1)
				{
					if(nSubSupOption == 2 )
					{
						// -1 means no position was recorded, and then nothing is removed.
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

						// A trailing '"' is replaced by ']' rather than adding a second mark.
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

				// snLimeLoc keeps its value until the next m:limLoc, so it applies to every later
				// m:e.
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

				bMeTagWork = true;
			}

			// Unlike the counters below, this also runs on the m:lim node itself, so mlimCount is
			// already 2 when that head call returns.
			if( mathMode == XMLParser.MATH_MODE.UEB)
				if(mlimCount > 0)
					mlimCount++;

			// Counter rule used from here down: a counter set to 1 by its own tag goes up by one
			// for every later node, but not for another tag of the same name. Its value is 1 plus
			// the number of nodes entered since that tag, so 3 means the second node after it.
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

			// In UEB, every open function entry counts this node, including one added for this
			// node.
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

			// In UEB, reaching 2 means this is the first node after an m:deg, so totalMdegCount
			// counts degrees. At the second degree, "<" goes in once and -1 stops further
			// counting. Example: "ab%cd" has '%' at 2, so "<" goes in at 4, giving "ab%c<d".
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

			// These lists go up for every node, including the entry just added, so a new entry is
			// already 1 after its own head call. That matches the scalar counters above.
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

			// Counts head calls from 1. bKeyWord is reset for every node.
			nStartCount++;
			bKeyWord = false;

		}
	
	}
}
