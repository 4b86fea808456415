package com.calnevo.han.util.math.xml;

import com.calnevo.han.util.HanMemoryUtils;
import com.calnevo.han.util.math.number.MathInteger;
import java.util.ArrayList;

public class XMLConverter {
	/**
	 * Read in endRoot only; a value of exactly 1 lets a hyper fraction's denominator stop the
	 * unwinding there.
	 */
	private int nGlobalDenCount = 0;
	
	private enum XMLConvertMode
	{
		NONE,
		NUMBER,					// Number Input Mode
		ROOT,					// Root Character Input Mode
		SUBSCRIPT,				// SubScript
		SUPERSCRIPT,			// SuperScript
		SUPERSCRIPT_FRONT,		// SuperScript Front Input
		SUPERSCRIPT_FRONT_DATA,	// SuperScript Front Input
		SUBSCRIPT_FRONT,		// SubScript Front Input
		SUBSCRIPT_FRONT_DATA,   // SubScript Front Data Input
		FUNCTION,
		SIGMA,
		SIGMA_SUBSCRIPT,
		SIGMA_SUPERSCRIPT,
		ENLARGED_1,
		ENLARGED_2
	}	
	
	/**
	 * Holds the output and every open-tag counter; each counter must stay equal to the tags of its
	 * kind still open in sXML.
	 */
	private class Converter
	{		
		StringBuilder 		sXML = new StringBuilder();		// Result String
		XMLConvertMode 	 	stMode = XMLConvertMode.NONE;
		XMLConvertMode 	 	stPrevMode = XMLConvertMode.NONE;
		
		/**
		 * Upper bound of the scan in currentCharacter; at -1 that scan is skipped.
		 */
		int					nLength = -1;
		int 				nFraction = 0;
		int					nParanFirst = 0;				// Left Parantheses '('
		
		int 				nSuperScript = 0;
		int 				nSubScript = 0;
		boolean 			bLimitUnder = false;
		boolean				bHyperFrac = false;
		boolean				bSigmaData = false;
		boolean				bPrevFractionSigma = false;
		int					nSigma = 0;
		
		int 				nTempPos = 0;
		
		int 				nIntegraUnder = 0;
		
		XMLConvertMode		stTempMode = stMode;
		
		boolean				bFoundFuncName = false;
		int					nFoundFuncCode = 0;
		
		boolean				bInsertSigmaUnder = false;
		boolean				bInsertSigmaUpper = false;
		
		int					nRootFuncCode = 0;
		
		/*
		** <summary> 
		**   Global Sigma Process
		** </summary>
		*/        
		private void sigmaProcess( )
		{
			int m = 0, n = 0;
	
			ArrayList<String> a_TagName = getTotalList();			
			
			// Closes open tags from the innermost outward and stops at an open <m:sup> unless it
			// is the first entry. The closing form is built by turning each '<' into "</".
			for (int i = a_TagName.size() - 1; i > -1; i--)
			{
				if (i > 0 && a_TagName.get(i).startsWith("<m:sup>"))
				{					
					break;
				}
				
				// Insert Data
				insertData(sXML, a_TagName.get(i).replace("<", "</"));
				
				checkRemoveCount(a_TagName.get(i));									
				
				// A numerator directly under a fraction gets an empty denominator, so the fraction
				// still has both parts.
				if (a_TagName.get(i).equals("<m:num>"))
				{										
					if (i > 0)
					{
						if (a_TagName.get(i - 1).equals("<m:f>"))
						{							
							insertData(sXML, "<m:den/>");
						}
					}
				}				
			}
			
			for (int i = 0; i < nSuperScript; i++)
			{
				insertData(sXML, "</m:sup>");				

				// Whichever of <m:sSubSup> and <m:sSup> was opened later is closed; with
				// <m:sSubSup> at 10 and <m:sSup> at 40, </m:sSup> is written.
				m = sXML.toString().lastIndexOf("<m:sSubSup>");
				n = sXML.toString().lastIndexOf("<m:sSup>");
				if (m > -1 && m > n)
				{
					insertData(sXML, "</m:sSubSup>");
				}
				else
				{
					insertData(sXML, "</m:sSup>");
				}
			}			
			
			nSuperScript = 0;
			
			for (int i = 0; i < nSubScript; i++)
			{
				insertData(sXML, "</m:sub>");
				insertData(sXML, "</m:sSub>");
			}			
			
			nSubScript = 0;
			
			a_TagName = getTotalList();
			
			// Second pass after the script closes: unwinds down to the <m:e> of the innermost open
			// n-ary, then closes that n-ary too.
			for (int i = a_TagName.size() - 1; i > -1; i--)
			{
				if (!(i <= 0))
				{
					if (a_TagName.get(i - 1).startsWith("<m:nary>") && a_TagName.get(i).startsWith("<m:e>"))
					{
						break;
					}
				}
				
				insertData(sXML, a_TagName.get(i).replace("<", "</"));
				
				checkRemoveCount(a_TagName.get(i));
				
				if (a_TagName.get(i).equals("<m:num>") == true)
				{
					if (i > 0)
					{
						if (a_TagName.get(i - 1).equals("<m:f>") == true)
						{
							insertData(sXML, "<m:den/>");
						}
					}
				}
			}
			
			if (getLastTag().startsWith("<m:nary><m:e>") == true)
			{
				insertData(sXML, "</m:e>");
				insertData(sXML, "</m:nary>");
				nSigma--;
			}
			
			bPrevFractionSigma = false;			
		}		
		
		private void endRoot( byte[] temp, MathInteger nCount )
		{
			int m = 0, n = 0;
			
			// When a sum was opened while a fraction was open, that sum is unwound before the root
			// is closed.
			if (nSigma > 0 && bPrevFractionSigma == true)
			{
				sigmaProcess();
			}
			
			for( int i = 0; i < nSuperScript; i++ )
			{
				if (getLastTag().endsWith("<m:sup>") == true)
				{
					insertData(sXML, "</m:sup>");
				}
				
				m = sXML.toString().lastIndexOf("<m:sSubSup>");
				n = sXML.toString().lastIndexOf("<m:sSup>");
				if( m > -1 && m > n )
				{
					if (getLastTag().endsWith("<m:sSubSup>") == true)
					{
						insertData(sXML, "</m:sSubSup>");
					}
				}
				else
				{
					insertData(sXML, "</m:sSup>");
				}
			}
			
			nSuperScript = 0;

			//
			// Modify SubScript
			//
			if( (nSubScript == 1) && (stTempMode == XMLConvertMode.SUBSCRIPT) )
			{
				String sLastTag = getLastTag();
				
				if( sLastTag.startsWith("<m:e><m:sPre>") )
				{
					if (sXML.toString().endsWith("</m:sup>") == true)
					{
						insertData(sXML, "<m:e>");
						insertData(sXML, "</m:e>");
					}
					
					insertData(sXML, "</m:sPre>");
				}
				else if (!sLastTag.startsWith("<m:rad><m:e>") && sLastTag.startsWith("<m:sSub><m:sub>"))
				{					
					insertData(sXML, "</m:sub>");
					insertData(sXML, "</m:sSub>");
					nSubScript--;
				}

				if (bFoundFuncName == true)
				{
					bFoundFuncName = false;

					insertData(sXML, "</m:fName>");
					insertData(sXML, "<m:e>");
				}
			}

			// Each later check re-reads the last open tag, so function, subscript and n-ary are
			// closed innermost first; reordering them would skip a close.
			String sLastTag = getLastTag();

			if (sLastTag.equals("<m:func><m:e>") == true)
			{
				insertData(sXML, "</m:e>");

				nFoundFuncCode--;

				insertData(sXML, "</m:func>");

				sLastTag = getLastTag();
			}

			if (sLastTag.equals("<m:sSub><m:sub>") == true)
			{
				insertData(sXML, "</m:sub>");
				insertData(sXML, "</m:sSub>");

				nSubScript--;

				sLastTag = getLastTag();
			}

			if (sLastTag.equals("<m:nary><m:e>") == true)
			{
				insertData(sXML, "</m:e>");
				insertData(sXML, "</m:nary>");

				nSigma--;
			}
			
			n = sXML.lastIndexOf("<m:rad>");
			m = sXML.lastIndexOf("<m:d>");
			// Only a parenthesis group opened after the last radical is closed here, and only
			// while nParanFirst counts one as open.
			if( n < m && nParanFirst > 0 )
			{				
				insertData(sXML, "</m:e>" );
				
				if (getLastTag().endsWith("<m:d>") == true)
				{
					insertData(sXML, "</m:d>");
					nParanFirst--;
				}
			}

			// Snapshot to see whether this call closed a parenthesis group; if it did, a ')' right
			// after the marker is consumed too.
			int nPrevParanFirst = nParanFirst; 
			
			ArrayList<String> a_TagName = getTotalList();
			for (int i = a_TagName.size() - 1; i > -1; i--)
			{
				if (!(i <= 0))
				{
					if (a_TagName.get(i - 1).startsWith("<m:rad>") && a_TagName.get(i).startsWith("<m:e>"))
					{
						break;
					}
				}	
				
				// Hyper Fraction
				if (!(i <= 0) && !(nGlobalDenCount != 1))				
				{
					if (bHyperFrac && a_TagName.get(i - 1).startsWith("<m:f>") && a_TagName.get(i).startsWith("<m:den>"))
					{
						break;
					}
				}

				if ((i == 0) && a_TagName.get(i).equals("<m:d>") == true)
				{
					break;
				}

				// Insert Data
				insertData(sXML, a_TagName.get(i).replace("<", "</"));
				
				checkRemoveCount(a_TagName.get(i));
				
				if (a_TagName.get(i).equals("<m:num>") == true)
				{										
					if( i > 0 )
					{
						if( a_TagName.get(i - 1).equals("<m:f>") == true )
						{
							insertData(sXML, "<m:den/>");
						}
					}
				}				
			}
			
			if( nRootFuncCode > 0 )
			{
				insertData(sXML, "</m:e>");							
				nRootFuncCode--;
				insertData(sXML, "</m:rad>");
			}			
			
			// nCount stays on the last byte consumed; adding 7 moves from the first to the last
			// byte of an 8-byte word.
			nCount.add(7);
			
			stMode = XMLConvertMode.NONE;
			
			// " superscript " is 13 bytes: one space, the word, one space.
			if( nCount.get()+1 < temp.length && ( HanMemoryUtils.memcmp( temp, nCount.get()+1, " superscript ".getBytes(), 0, 13 ) == 0 ) )
			{
				insertSuperScriptData(sXML, true);	
				nCount.add(13);
				stMode = XMLConvertMode.SUPERSCRIPT;
				nSuperScript++;
				stPrevMode = XMLConvertMode.NONE;
			}
			
			if (nPrevParanFirst != nParanFirst)
			{
				if (nCount.get()+1 < temp.length && temp[nCount.get()+1] == ')')
				{
					// m:d 동기화 처리.
					nCount.add(1);
				}
			}
		}		
		
		private boolean integralUnder( byte[] temp, MathInteger nCount )
		{
			if( isCheckData(temp, nCount.get(), "EndIntegral", "") == true )
			{
				insertData(sXML, "<m:nary>" );
				
				if( isCheckDataUnderOver(temp, nCount.get(), "EndIntegral", "") == true )
				{
					insertData(sXML, "<m:naryPr><m:limLoc m:val=\"subSup\"/><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:naryPr>" );
				}
				else
				{
					insertData(sXML, "<m:naryPr><m:limLoc m:val=\"undOvr\"/><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:naryPr>" );
				}
				
				insertData(sXML, "<m:sub>" );
				nCount.add( 14 );
				nIntegraUnder++;
				return true;
			} 
			
			return false;
		}
		
		private void endIntegral( MathInteger nCount )
		{	
			insertData(sXML, "</m:sup>");
			insertData(sXML, "<m:e>");
			nCount.add( 11 );
		}
		
		private void tripleIntegral( byte[] temp, MathInteger nCount )
		{
			insertChar(sXML, "\u222d",  false, false);
			nCount.add( 25 );
			
			if( nCount.get()+1 < temp.length && temp[nCount.get()+1] == ' ' )
			{
				nCount.increase();
			}
		}
		
		private void doubleIntegral( byte[] temp, MathInteger nCount )
		{
			insertChar(sXML, "\u222c", false, false);
			nCount.add( 16 );
			
			if( nCount.get()+1 < temp.length && temp[nCount.get()+1] == ' ' )
			{
				nCount.increase();
			}
		}
		
		private void integral( byte[] temp, MathInteger nCount )
		{
			boolean bCircle = false;
			
			// Sub Integral
			if( (nCount.get() < temp.length) && ( HanMemoryUtils.memcmp(temp, nCount.get(), "Integral with circle".getBytes(), 0, 19) == 0 ) )
			{
				nCount.add(12);
				bCircle = true;
			}
			
			// nCount+9 is just past "Integral " (9 bytes). A following script marker makes this an
			// n-ary with limits; otherwise only the sign is written.
			if( ((HanMemoryUtils.memcmp(temp, nCount.get()+9, "superscript".getBytes(), 0, 11) == 0) 
				|| (HanMemoryUtils.memcmp(temp, nCount.get()+9, "subscript".getBytes(), 0, 9) == 0)) )
			{
				insertData(sXML, "<m:nary>");
				
				if (bCircle)
				{
					insertData(sXML, "<m:naryPr><m:chr m:val=\"\u222e\"/><m:limLoc m:val=\"subSup\"/><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:naryPr>");
				}
				else
				{
					insertData(sXML, "<m:naryPr><m:limLoc m:val=\"subSup\"/><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:naryPr>");
				}				
				
				stMode = XMLConvertMode.SIGMA;
				nSigma++;			
			}
			else
			{				
				if (bCircle)
				{					
					insertChar(sXML, "\u222e",  false, false);					
				}
				else
				{
					byte chardata[] = {-30, -120, -85};
					String value = new String( chardata );
					insertChar(sXML, value,  false, false);
				}				
			}			
			
			// Moves from the first to the last byte of the 8-byte word "Integral"; an optional
			// following space is skipped as well.
			nCount.add( 7 );
			
			if( nCount.get()+1 < temp.length && temp[nCount.get()+1] == ' ' )
			{
				nCount.increase();
			}
		}
		
		private boolean limUnder( byte[] temp, MathInteger nCount )
		{
			if( isCheckData(temp, nCount.get(), "Endlimit", "") == true )
			{
				
				// Lets endRoot close the function name and open its <m:e> if the limit is still
				// pending there.
				bFoundFuncName = true;
				nFoundFuncCode++;

				insertData(sXML, "<m:func>");
				insertData(sXML, "<m:funcPr><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:funcPr>");
				insertData(sXML, "<m:fName>", false);					
				insertData(sXML, "<m:limLow><m:limLowPr><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:limLowPr><m:e>", false);

				insertChar(sXML, "lim");

				insertData(sXML, "</m:e><m:lim>");
				
				nCount.add(9);
				bLimitUnder = true;
				
				return true;
			}
			
			return false;
		}
		
		private void endLimit( MathInteger nCount )
		{
			bFoundFuncName = false;

			insertData(sXML, "</m:lim>");
			insertData(sXML, "</m:limLow>");    // </limLow>
			insertData(sXML, "</m:fName>");
			
			insertData(sXML, "<m:e>");
			
			nCount.add(8);
		}
 
		private void capSigmaUnderBar( MathInteger nCount )
		{
			insertData(sXML, "<m:bar>" );
			insertData(sXML, "<m:barPr><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:barPr>" );
			insertData(sXML, "<m:e>", false);					
			insertChar(sXML, "\u2211", false, false );
			insertData(sXML, "</m:e>");
			insertData(sXML, "</m:bar>");						
			nCount.add(9 + 9);
		}	
		
		private void capSigmaUnder( byte[] temp, MathInteger nCount )
		{					
			insertData(sXML, "<m:nary>");
			boolean bSubSupMode = false;
			int nzz = 0;
			
			// Scans the whole rest of the buffer, so a match anywhere later selects subSup
			// placement.
			for (nzz = nCount.get(); nzz < temp.length; nzz++)
			{
				if (HanMemoryUtils.memcmp(temp, nzz, "superscript EndSigma".getBytes(), 0, 20) == 0)
				{
					bSubSupMode = true;
					break;
				}
			}
			
			if (bSubSupMode)
			{
				insertData(sXML, "<m:naryPr><m:chr m:val=\"\u2211\"/><m:limLoc m:val=\"subSup\"/><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:naryPr>");
			}
			else
			{
				insertData(sXML, "<m:naryPr><m:chr m:val=\"\u2211\"/><m:limLoc m:val=\"undOvr\"/><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:naryPr>");
			}
			
			insertData(sXML, "<m:sub>");
			nCount.add(7 + 8);	// nCount += (7 + 8)
			nSigma++;
			bInsertSigmaUnder = true;
		}
		
		private void capPiUnder( byte[] temp, MathInteger nCount )
		{					
			insertData(sXML, "<m:nary>");
			boolean bSubSupMode = false;
			int nzz = 0;
			// Any later " superscript " in the buffer, even one past this product, selects subSup
			// placement.
			for (nzz = nCount.get(); nzz < temp.length; nzz++)
			{
				if (HanMemoryUtils.memcmp(temp, nzz, "superscript ".getBytes(), 0, 12) == 0)
				{
					bSubSupMode = true;
					break;
				}
			}
			
			if (bSubSupMode)
			{
				insertData(sXML, "<m:naryPr><m:chr m:val=\"\u220f\"/><m:limLoc m:val=\"subSup\"/><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:naryPr>");
			}
			else
			{
				insertData(sXML, "<m:naryPr><m:chr m:val=\"\u220f\"/><m:limLoc m:val=\"undOvr\"/><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:naryPr>");
			}
			
			insertData(sXML, "<m:sub>");
			nCount.add(3 + 9);	// nCount += (3 + 9)
			nSigma++;
			bInsertSigmaUnder = true;
		}
		
		private void endPiAndSigma( MathInteger nCount )
		{
			if (nSigma > 0)
			{									
				// A lower limit alone is closed with an empty <m:sup />, so the n-ary has both
				// limits before its <m:e>.
				if (bInsertSigmaUnder)
				{
					bInsertSigmaUnder = false;
					insertData(sXML, "</m:sub>");
					insertData(sXML, "<m:sup />");
				}
				
				if (bInsertSigmaUpper)
				{
					bInsertSigmaUpper = false;
					insertData(sXML, "</m:sup>");
				}				
				
				insertData(sXML, "<m:e>");
				bSigmaData = true;
			}
			
			// Advances 8 whether or not a sum or product is open.
			nCount.add(7+1);
		}
		
		private void capSigmaBar( MathInteger nCount )
		{
			insertData(sXML, "<m:acc>" );
			insertData(sXML, "<m:accPr><m:chr m:val=\"\u0305\" /><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:accPr>" );
			insertData(sXML, "<m:e>", false);					
			insertChar(sXML, "\u2211", false, false);
			insertData(sXML, "</m:e>");
			insertData(sXML, "</m:acc>");
			nCount.add(9+3);
		}
		
		private void capSigma(byte[] temp, MathInteger nCount) {
			int nSpace = 0;
	      
			// One optional space after the 9-byte lead-in shifts every later offset by nSpace.
			if( temp[nCount.get() + 9] == ' ' )
			{
				nSpace = 1;
			}
			
			// A sum still open is unwound and closed before the new one starts, so sums follow one
			// another and are not nested.
			if( nSigma > 0 )
			{
				ArrayList<String> a_TagName = getTotalList();
								
				for( int i = a_TagName.size() - 1; i > -1; i-- )
				{
					if( !(i <= 0) )
					{
						if( (a_TagName.get(i - 1).startsWith("<m:nary>")) && (a_TagName.get(i).startsWith("<m:e>")) )
						{
							break;
						}
					}
					
					// Insert Data
					insertData(sXML, a_TagName.get(i).replace("<", "</"));
					checkRemoveCount(a_TagName.get(i));						
					
					if( a_TagName.get(i).equals("<m:num>") == true )
					{										
						if( i > 0 )
						{
							if( a_TagName.get(i-1).equals("<m:f>") == true )
							{
								insertData(sXML, "<m:den/>");
							}
						}
					}
				}
				
				insertData(sXML, "</m:e>");				
				insertData(sXML, "</m:nary>");
				
				nSigma--;
				bPrevFractionSigma = false;
			}
			
			insertData(sXML, "<m:nary>");
			// Without a script marker the limits are hidden, empty placeholders are written and
			// the body opens at once; otherwise SIGMA mode collects the limits.
			if( (HanMemoryUtils.memcmp( temp, nCount.get() + 9 + nSpace, "superscript".getBytes(), 0, 11) != 0)
			    && (HanMemoryUtils.memcmp( temp, nCount.get() + 9 + nSpace, "subscript".getBytes(), 0, 9) != 0) )
			{
				insertData(sXML, "<m:naryPr><m:chr m:val=\"\u2211\"/><m:limLoc m:val=\"undOvr\"/><m:subHide m:val=\"1\"/><m:supHide m:val=\"1\"/><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:naryPr>");
				insertData(sXML, "<m:sSub/>");	
				insertData(sXML, "<m:sSup/>");	
				insertData(sXML, "<m:e>");				   
			}
			else
			{
				insertData(sXML, "<m:naryPr><m:chr m:val=\"\u2211\"/><m:limLoc m:val=\"subSup\"/><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:naryPr>");				
				stMode = XMLConvertMode.SIGMA;
			}         
			
			nCount.add(8);
			nCount.add(nSpace);
			
			nSigma++;	// Check Prev Fraction
			
			// Recorded so endRoot unwinds this sum before closing the root.
			if( nFraction > 0 )
			{
				bPrevFractionSigma = true;						
			}			
		}

		private boolean currentCharacter( byte[] temp, byte pCurrent, MathInteger nCount )
		{
			// A pair such as " superscript subscript" (22 bytes) is handled by its second half:
			// adding 12 skips " superscript", so nCount+1 lands on the space before "subscript"
			// and the sub-mode check below takes it.
			if ((nCount.get() + 1) < temp.length && HanMemoryUtils.memcmp(temp, nCount.get() + 1, " superscript subscript".getBytes(), 0, 22) == 0)
			{
				nCount.add(10+1+1);
			}  
			
			// This runs on the position left by the check above; adding 10 skips " subscript", so
			// nCount+1 lands on " superscript" and the super-mode branch is taken.
			if ((nCount.get() + 1) < temp.length && HanMemoryUtils.memcmp(temp, nCount.get() + 1, " subscript superscript".getBytes(), 0, 22) == 0)
			{
				nCount.add(10);
			}			

			nTempPos = nCount.get();
			
			if( stMode == XMLConvertMode.SUPERSCRIPT_FRONT_DATA )
			{
				// If nLength is still -1 this scan does not run. The " subscript" test must come
				// before the plain space test, because that marker itself begins with a space.
				for (int m = nCount.get() + 1; m < nLength; m++)
				{
					if(HanMemoryUtils.memcmp(temp, m, " subscript".getBytes(), 0, 10) == 0 )
					{
						// Setting m - 1 puts the marker at nCount+1, where the sub-mode check
						// below looks for it.
						nCount.set( m - 1 );
						break;
					}
					
					if(temp[m] == ' ')
					{
						break;
					}
				}
			}			
			
			// Sub Modes
			if((HanMemoryUtils.memcmp(temp, nCount.get()+1, " subscript".getBytes(), 0, 10) == 0)
					|| (HanMemoryUtils.memcmp(temp, nCount.get()+1, " subscript subscript".getBytes(), 0, 20) == 0))
			{	
				return subModeStart(temp, pCurrent, nCount);
			}
			// Super Modes
			else if((HanMemoryUtils.memcmp(temp, nCount.get()+1, " superscript".getBytes(), 0, 12) == 0)
					|| (HanMemoryUtils.memcmp(temp, nCount.get()+1, " superscript superscript".getBytes(), 0, 24) == 0) )
			{
				// " superscript EndSigma" is 21 bytes; adding 12 leaves nCount+1 on " EndSigma",
				// and no super mode is started.
				if( HanMemoryUtils.memcmp(temp, nCount.get()+1, " superscript EndSigma".getBytes(), 0, 21) == 0 )
				{
					nCount.add(12);
					return false;
				}				
				
				return superModeStart(temp, pCurrent, nCount);
			}	
			else
			{
				return false;
			}
		}
	}	
}
