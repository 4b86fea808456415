package com.calnevo.han.util.math.xml;

import com.calnevo.han.util.HanMemoryUtils;
import com.calnevo.han.util.HanStringUtil;
import com.calnevo.han.util.math.number.MathInteger;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class XMLConverter {

	private boolean isBold = false;
	private ArrayList<XMLOutput> outputData = new ArrayList<>();
	private ArrayList<String> sXMLTagList = new ArrayList<>();
	
	private int nGlobalNumCount = 0;
	private int nGlobalDenCount = 0;	

	private enum XMLConvertMode{
		NONE,
		NUMBER,
		ROOT,
		SUBSCRIPT,
		SUPERSCRIPT,
		SUPERSCRIPT_FRONT,
		SUPERSCRIPT_FRONT_DATA,
		SUBSCRIPT_FRONT,
		SUBSCRIPT_FRONT_DATA,
		FUNCTION,
		SIGMA,
		SIGMA_SUBSCRIPT,
		SIGMA_SUPERSCRIPT,
		ENLARGED_1,
		ENLARGED_2
	}

	private class Converter{

		// Appends the data and keeps the list of currently open tags up to date.
        private void insertData(StringBuilder xmlData, String newData, boolean isLine){ 
			// Only an exact single tag changes the fraction depth counters, so re-inserting a
			// whole rebuilt string later leaves them unchanged.
			if(newData.equals("<m:num>"))
				nGlobalNumCount++;
			else if(newData.equals("</m:num>"))
				nGlobalNumCount--;
			else if(newData.equals("<m:den>"))
				nGlobalDenCount++;
			else if(newData.equals("</m:den>"))
				nGlobalDenCount--;
			
		
			// Splits newData at each '>' and drops any text before the '<', so each piece is one
			// tag, e.g. "x<m:e>" gives "<m:e>".
			Pattern pattern = Pattern.compile("[>]");
			Matcher matcher = pattern.matcher(newData);
			StringBuilder replace = new StringBuilder();
			String sCurrentWord;
			int appendPos = 0;		
			
			while(matcher.find()){
				replace.setLength(0);
				replace.append(matcher.group());
				
				sCurrentWord = newData.substring(appendPos, matcher.start());
				sCurrentWord = sCurrentWord+replace.toString();
				
				int nSpacePos = sCurrentWord.indexOf('<');
				sCurrentWord = sCurrentWord.substring(nSpacePos);
				
				// A piece ending in "/>" is self-closing and never touches the open-tag stack.
				if(sCurrentWord.length() > 0 && sCurrentWord.charAt(sCurrentWord.length() - 2)  == '/'){
				}else{
					if(sCurrentWord.charAt(1) == '/'){
						// A closing tag pops only when it equals the top entry with "</" turned
						// into "<", e.g. "</m:e>" pops "<m:e>". Otherwise the stack is left as it
						// is.
						if(!sXMLTagList.isEmpty() && sXMLTagList.get(sXMLTagList.size()-1).equals(sCurrentWord.replace("</", "<"))){
							sXMLTagList.remove(sXMLTagList.size()-1);	
						}
					}else{
						sXMLTagList.add(sCurrentWord);	
					}
				}	
				
				appendPos = matcher.end();				
			}
			
			// Text after the last '>' is handled the same way, with length guards because it may
			// be plain text or empty.
			int regionEnd = matcher.regionEnd();
			if(appendPos < regionEnd){
				sCurrentWord = newData.substring(appendPos, regionEnd);
				
				int nSpacePos = sCurrentWord.indexOf('<');
				if(nSpacePos > -1)
					sCurrentWord = sCurrentWord.substring(nSpacePos);
				
				if(sCurrentWord.length() > 1 &&  sCurrentWord.charAt(sCurrentWord.length() - 2)  == '/'){
				}else{
					if(sCurrentWord.length() > 1 && sCurrentWord.charAt(1) == '/'){
						if(!sXMLTagList.isEmpty() && sXMLTagList.get(sXMLTagList.size()-1).equals(sCurrentWord.replace("</", "<"))){
							sXMLTagList.remove(sXMLTagList.size()-1);	
						}
					}else{
						sXMLTagList.add(sCurrentWord);	
					}
				}				
			}
			
			xmlData.append(newData);
		}		
		
		private boolean isCheckData(byte[] pszTemp, int nCount, String sData, String sEndData){
			byte[] pData = sData.getBytes();
			byte[] pDataEnd = sEndData.getBytes();
			
			boolean bFound = false;			
			// Returns true only when sData appears at or after nCount before sEndData does. An
			// empty sEndData scans to the end.
			for(int nCheck = nCount ; nCheck < new String(pszTemp).length() ; nCheck++){
				if(HanMemoryUtils.memcmp(pszTemp, nCheck, pData, 0, HanStringUtil.bytesToString(pData).length()) == 0){
					bFound = true;
					break;
				}	
				if(sEndData.isEmpty() == false)
					if(HanMemoryUtils.memcmp(pszTemp, nCheck, pDataEnd, 0, HanStringUtil.bytesToString(pDataEnd).length()) == 0)
						break;
			}					
			
			return bFound;
		}
		
		/**
		 * Only the four listed byte values map. Any other value yields '\0'.
		 */
		private byte getGreekByte(byte utf8){
			byte xmlByte = '\0';
			switch(utf8){

			case (byte) 0x91:
				xmlByte = (byte)0xC1;
				break;
			case (byte) 0x9c:
				xmlByte = (byte)0xCC;
				break;
			case (byte) 0x9e:
				xmlByte = (byte)0xCE;
				break;
			case (byte) 0xbc:
				xmlByte = (byte)0xEC;
				break;
			}
			return xmlByte;
		}

		private void insertChar(StringBuilder xmlData, String newData){
			insertChar(xmlData, newData, false, true);
		}
		
		private void insertChar(StringBuilder xmlData, String newData, boolean isUnicode, boolean isLine){
			boolean bInsertTag = true;
			// Precondition: xmlData holds at least 12 chars, or the substring throws. If the text
			// ends with a closed run, that closing is stripped so the new text joins the same
			// <m:t>. A non-Unicode run never follows a char above 0xFF, though: the closing is put
			// back and a fresh run starts.
			if(xmlData.toString().substring(xmlData.length()-12, xmlData.length()).equals("</m:t></m:r>") && isUnicode == false){
				bInsertTag = false;
				xmlData.delete(xmlData.length()-12, xmlData.length());
				
				if(xmlData.charAt(xmlData.length()-1) > 0xFF){
					xmlData.append("</m:t></m:r>");
					bInsertTag = true;
				}	
			}
			
			if(bInsertTag){
				xmlData.append("<m:r>");

				if(isBold)
					xmlData.append("<m:rPr><m:sty m:val=\"b\"/></m:rPr>");
				else
					xmlData.append("<m:rPr><m:sty m:val=\"p\"/></m:rPr>");
				
				xmlData.append("<w:rPr>");
				xmlData.append("<w:rFonts w:ascii=\"Cambria Math\" w:eastAsia=\"Times New Roman\" w:hAnsi=\"Cambria Math\" w:cs=\"Times New Roman\"/>");
				xmlData.append("<w:kern w:val=\"0\" />");
				xmlData.append("<w:sz w:val=\"24\" />");
				xmlData.append("<w:szCs w:val=\"24\" />");
				xmlData.append("</w:rPr>");
				
				xmlData.append("<m:t>");
			}

			// '<' and '>' are escaped so the run text stays well-formed XML.
			if(newData.equals("<"))
				newData = "&lt;";
			xmlData.append(newData.equals(">") ? "&gt;" : newData);
			xmlData.append("</m:t>");
			
			xmlData.append("</m:r>");		
		}
		/**
		 * The byte widens with sign extension, so bytes 0x80 and above become chars 0xFF80 to
		 * 0xFFFF, which the run-merge check treats as above 0xFF.
		 */
		private void insertChar(StringBuilder xmlData, byte newData, boolean isUnicode, boolean isLine){
			insertChar(xmlData, (char)newData, isUnicode, isLine);
		}
				
		private void insertChar(StringBuilder xmlData, char newData, boolean isUnicode, boolean isLine){
			boolean bInsertTag = true;
			if(xmlData.toString().substring(xmlData.length()-12, xmlData.length()).equals("</m:t></m:r>") && isUnicode == false){
				bInsertTag = false;
				xmlData.delete(xmlData.length()-12, xmlData.length());
				
				if(xmlData.charAt(xmlData.length()-1) > 0xFF){
					xmlData.append("</m:t></m:r>");				
					bInsertTag = true;
				}	
			}
			
			if(bInsertTag){
				xmlData.append("<m:r>");

				if(isBold)
					xmlData.append("<m:rPr><m:sty m:val=\"b\"/></m:rPr>");
				else
					xmlData.append("<m:rPr><m:sty m:val=\"p\"/></m:rPr>");
				
				xmlData.append("<w:rPr>");
				xmlData.append("<w:rFonts w:ascii=\"Cambria Math\" w:eastAsia=\"Times New Roman\" w:hAnsi=\"Cambria Math\" w:cs=\"Times New Roman\"/>");
				xmlData.append("<w:kern w:val=\"0\" />");
				xmlData.append("<w:sz w:val=\"24\" />");
				xmlData.append("<w:szCs w:val=\"24\" />");
				xmlData.append("</w:rPr>");
				
				xmlData.append("<m:t>");
			}		
			
			if(HanStringUtil.byteToString(newData).equals("}"))
				xmlData.append(HanStringUtil.byteToString(newData));
			else if(HanStringUtil.byteToString(newData).equals("<"))
				xmlData.append("&lt;");
			else if(HanStringUtil.byteToString(newData).equals(">"))
				xmlData.append("&gt;");
			else
				xmlData.append(HanStringUtil.byteToString(newData));
			xmlData.append("</m:t>");
			
			xmlData.append("</m:r>");		
		}	

		/**
		 * True only when "over" appears before the next "Close Fraction".
		 */
		private boolean isAnotherOver(byte[] temp, int count){
			
			boolean bFindOver = false;
			for(int nCheck = count ; nCheck < new String(temp).length() ; nCheck++){
				if(HanMemoryUtils.memcmp(temp, nCheck, "Close Fraction".getBytes(),0 , 14)  == 0)	
					break;
				
				if(HanMemoryUtils.memcmp(temp, nCheck, "over".getBytes(),0 , 4)  == 0){
					bFindOver = true;
					break;
				}					
				
			}					
			
			return bFindOver;
		}
		
		/**
		 * Returns 0 and writes nothing unless a fraction opener is at nCount. 17 and 13 are the
		 * marker lengths without their trailing space (18 - 1 and 14 - 1), so that space is left
		 * unconsumed. A " slash " before the matching close selects the skewed fraction type.
		 */
		private int isFractionStart(byte[] pszTemp, int nCount, StringBuilder sXML){
			boolean bCheckSlash = false;
			int nSkipCount = 0;
			if(HanMemoryUtils.memcmp(pszTemp, nCount, "Open Mixed Number ".getBytes(),0 , 18)  == 0){
				nSkipCount = 17;
				bCheckSlash = isCheckData(pszTemp, nCount, " slash ", " Close Mixed Number");
			}
			
			if(HanMemoryUtils.memcmp(pszTemp, nCount, "Open Fraction ".getBytes(),0 , 14)  == 0){
				nSkipCount = 13; 
				bCheckSlash = isCheckData(pszTemp, nCount, " slash ", " Close Fraction");
			}
			
			if(nSkipCount != 0){
				insertData(sXML, "<m:f>");
				
				if(bCheckSlash){
					insertData(sXML, "<m:fPr><m:type m:val=\"skw\"/><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:fPr>");
				}else{
					insertData(sXML, "<m:fPr><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:fPr>");
				}
				insertData(sXML, "<m:num>", false);			
			}
			return nSkipCount;
		}	
		
		/**
		 * True only when "under" or "over" comes before either stop marker.
		 */
		private boolean isCheckDataUnderOver(byte[] pszTemp, int nCount, String sData, String sEndData){
			byte[] pData = sData.getBytes();
			byte[] pDataEnd = sEndData.getBytes();
			
			boolean bFoundUnder = false;			
			for(int nCheck = nCount ; nCheck < new String(pszTemp).length() ; nCheck++){
				if(HanMemoryUtils.memcmp(pszTemp, nCheck, pData, 0, HanStringUtil.bytesToString(pData).length()) == 0)
					break;
				
				if(sEndData.isEmpty() == false){
					if(HanMemoryUtils.memcmp(pszTemp, nCheck, pDataEnd, 0, HanStringUtil.bytesToString(pDataEnd).length()) == 0)
						break;
				}
					
				
				if(HanMemoryUtils.memcmp(pszTemp, nCheck, "under".getBytes(), 0, 5)  == 0){
					bFoundUnder = true;				
					break;
				}				
				if(HanMemoryUtils.memcmp(pszTemp, nCheck, "over".getBytes(), 0, 4)  == 0){
					bFoundUnder = true;				
					break;
				}	
			}					
			
			return bFoundUnder;
		}		
		
		/**
		 * The first matching entry in outputData wins. The result is the number of bytes consumed,
		 * or -1 for no match. It is -2 when a Greek entry is followed by " subscript", in which
		 * case no char is written.
		 */
		private int isOutput(StringBuilder xmlData, byte[] temp, int nCount, XMLConvertMode stMode, boolean bInsertTag){
			for(int i = 0 ; i < outputData.size() ; i++){

				XMLOutput currentOutput = outputData.get(i);
				byte[] pszCheck = currentOutput.getMessage();

				int length = HanStringUtil.bytesToString(pszCheck).length();
				if(HanMemoryUtils.memcmp(temp, nCount, pszCheck,0 , length)  == 0){
					if(currentOutput.getGreek()){
						// A Greek entry directly followed by an ASCII letter is not taken as a
						// match.
						if(temp[nCount+length] >= 0x61 && temp[nCount+length] <= 0x7A)
							return -1;
						else if(temp[nCount+length] >= 0x41 && temp[nCount+length] <= 0x5A)
							return -1;
					}
						
					if(stMode == XMLConvertMode.FUNCTION && bInsertTag)
						insertData(xmlData, "<m:e>", false);

					if(currentOutput.getGreek() && bInsertTag && HanMemoryUtils.memcmp(temp, nCount+length, " subscript".getBytes(),0 , 10)  == 0){
						return -2;	
					}
					
					insertChar(xmlData, currentOutput.getOutput(), currentOutput.getUnicode(), true);
					return length;	
				}else if(pszCheck[0] == ' ' && HanMemoryUtils.memcmp(temp, nCount, pszCheck, 1, length-1)  == 0){
					if(stMode == XMLConvertMode.FUNCTION && bInsertTag)
						insertData(xmlData, "<m:e>", false);
					
					insertChar(xmlData, currentOutput.getOutput(), currentOutput.getUnicode(), true);					
					return length-1;
				}else if(pszCheck[length-1] == ' ' && HanMemoryUtils.memcmp(temp, nCount, pszCheck, 0, length-1)  == 0){
					if(stMode == XMLConvertMode.FUNCTION && bInsertTag)
						insertData(xmlData, "<m:e>", false);

					insertChar(xmlData, currentOutput.getOutput(), currentOutput.getUnicode(), true);					
					return length-1;					
				}
			}	
			
			return -1;
		}		
		
		boolean isOuputData(byte[] temp, int count){
			for(int nCheck = 0 ; nCheck < outputData.size() ; nCheck++){

				XMLOutput currentOutput = outputData.get(nCheck);
				byte[] check = currentOutput.getMessage();

				int length = HanStringUtil.bytesToString(check).length();
				if(HanMemoryUtils.memcmp(temp, count, check,0 , length)  == 0)
					return true;				
			}			
			return false;		
		}		
		
		/**
		 * Renames the first "</m:sSupPr>" (11 chars) after the first "<m:sSubSupPr>" to
		 * "</m:sSubSupPr>". The tag must exist, or the substring gets -1 and throws.
		 */
		private void changeSuperScriptData(StringBuilder xmlData){
			int nFirstPos = -1;
			boolean bIsContinue = false;

			do{
				int nPos = xmlData.indexOf("<m:sSup>", nFirstPos+1);
				if(nPos > nFirstPos){
					nFirstPos = nPos;
					bIsContinue = true;
				}else{
					bIsContinue = false;
				}
			}while(bIsContinue);
			
			int nff = xmlData.indexOf("</m:sSupPr>", xmlData.indexOf("<m:sSubSupPr>", 0)+1);
			String s1 = xmlData.substring(0, nff);
			String s2 = xmlData.substring(nff + 11, xmlData.length());		

			s1 = s1 + "</m:sSubSupPr>" + s2;
			xmlData.setLength(0);	
			// The open-tag stack is cleared and rebuilt by re-inserting the whole text, so it
			// matches the rewritten tags.
			sXMLTagList.clear();

			insertData(xmlData, s1);
		}
		
		private void changeSubScriptData(StringBuilder xmlData){
			int nFirstPos = -1;
			boolean bIsContinue = false;
			int nLastPos = 0; 
			do{
				int nPos = xmlData.indexOf("<m:sSub>", nFirstPos+1);
				if(nPos > nFirstPos){
					nLastPos = nPos;
					nFirstPos = nPos;
					bIsContinue = true;
				}else{
					bIsContinue = false;
				}
			}while(bIsContinue);
			
			String s1 = xmlData.substring(0, nLastPos);
			// The last "<m:sSub>" and every later one become "<m:sSubSup>". "<m:sSubPr>" is
			// untouched because the match includes the '>'.
			String s2 = xmlData.substring(nLastPos, xmlData.length()).replace("<m:sSub>", "<m:sSubSup>");
			s1 = s1 + s2;
			xmlData.setLength(0);
			xmlData.append(s1);
			
			// Searching from the first "<m:sSubSup>" + 1 skips that tag itself. 10 and 11 are the
			// lengths of "<m:sSubPr>" and "</m:sSubPr>".
			int nff = xmlData.indexOf("<m:sSubPr>", xmlData.indexOf("<m:sSubSup>", 0)+1);
			s1 = xmlData.substring(0, nff);
			s2 = xmlData.substring(nff + 10, xmlData.length());
			s1 = s1 + "<m:sSubSupPr>" + s2;
			xmlData.setLength(0);	
			xmlData.append(s1);
			
			nff = xmlData.indexOf("</m:sSubPr>", xmlData.indexOf("<m:sSubSupPr>", 0)+1);
			s1 = xmlData.substring(0, nff);
			s2 = xmlData.substring(nff + 11, xmlData.length());
			s1 = s1 + "</m:sSubSupPr>" + s2;
			xmlData.setLength(0);	
			sXMLTagList.clear();

			insertData(xmlData, s1);
		}			
		
		/**
		 * Precondition: temp[nCount] is '(', '[' or '{'. Otherwise pEndChar stays null and the
		 * comparison below throws on unboxing. Returns false only when a lone '(' is written as a
		 * plain char.
		 */
		private boolean isParanLeft(StringBuilder xmlData, byte[] temp, int nCount, String sLastTag){

			Byte pCurrent = temp[nCount], pEndChar = null;
			if(pCurrent == '(')
				pEndChar = ')';
			else if(pCurrent == '[')
				pEndChar = ']';
			else if(pCurrent == '{')
				pEndChar = '}';
			
			int first = 1;
			Byte pLastChar = null;
			int lastPos = 0;
			for(int i=nCount+1; i<HanStringUtil.bytesToString(temp).length(); i++){
				
				// first counts nesting of the same bracket kind. Reaching 0 means the matching
				// closer was found, and lastPos points just past it.
				if(temp[i] == pEndChar){
					if(--first == 0){
						lastPos = i+1;
						break;
					}
				}
				// Keeps the last closer of another kind seen while still unmatched, so it can
				// serve as the end char.
				if(pCurrent == '(' && (temp[i] == ']' || temp[i] == '}') && first != 0)
					pLastChar = temp[i];
				if(pCurrent == '[' && (temp[i] == ')' || temp[i] == '}') && first != 0)
					pLastChar = temp[i];
				if(pCurrent == '{' && (temp[i] == ')' || temp[i] == ']') && first != 0)
					pLastChar = temp[i];					
				if(pCurrent == temp[i])
					first++;					
			}
			
			if(first == 0){
				// A following " superscript " or " subscript " opens the script wrapper before the
				// delimiter, so the bracket group becomes its base.
				if(lastPos != 0 && HanMemoryUtils.memcmp(temp, lastPos, " superscript ".getBytes(), 0, 13) == 0){
					insertData(xmlData, "<m:sSup>");
					insertData(xmlData, "<m:sSupPr><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:sSupPr>");
					insertData(xmlData, "<m:e>", false);					

				}
				if(lastPos != 0 && HanMemoryUtils.memcmp(temp, lastPos, " subscript ".getBytes(),0 , 11)  == 0){
					insertData(xmlData, "<m:sSub>");
					insertData(xmlData, "<m:sSubPr><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:sSubPr>");
					insertData(xmlData, "<m:e>", false);					

				}
				
				if(sLastTag.endsWith("<m:func>"))
					insertData(xmlData, "<m:e>", false);
				insertData(xmlData, "<m:d>");
				
				if(pCurrent == '['){
					insertData(xmlData, "<m:dPr><m:begChr m:val=\"[\"/><m:endChr m:val=\"]\"/><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:dPr>");
				}else if(pCurrent == '{'){
					insertData(xmlData, "<m:dPr><m:begChr m:val=\"{\"/><m:endChr m:val=\"}\"/><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:dPr>");
				}else if(pCurrent == '('){
					insertData(xmlData, "<m:dPr><m:begChr m:val=\"(\"/><m:endChr m:val=\")\"/><m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr></m:dPr>");
				}
				insertData(xmlData, "<m:e>", false);
			}else if(first == 1 && pCurrent == '('){
				
				if(sLastTag.endsWith("<m:func>"))
					insertData(xmlData, "<m:e>", false);
				
				insertChar(xmlData, (byte)pCurrent, false, false);
				return false;
			}else{
				insertData(xmlData, "<m:d>");
				
				StringBuilder sMessage = new StringBuilder();
				if(pLastChar != null){
					sMessage.append("<m:dPr><m:begChr m:val=\"");

					if(pCurrent == '{')
						sMessage.append("{");
					else
						sMessage.append(HanStringUtil.byteToString(pCurrent));
					
					sMessage.append("\"/><m:endChr m:val=\"");
					
					if(pLastChar == '}')
						sMessage.append("}");
					else
						sMessage.append(HanStringUtil.byteToString(pLastChar));					
					
					sMessage.append("\"/>");
					
				}else if(pCurrent == '{'){
					sMessage.append("<m:dPr><m:begChr m:val=\"{\"/><m:endChr />");
				}else if(pCurrent == '['){
					sMessage.append("<m:dPr><m:begChr m:val=\"[\"/><m:endChr />");
				}else{
					sMessage.append("<m:dPr><m:endChr />");
				}
				sMessage.append("<m:ctrlPr><w:rPr><w:rFonts w:ascii=\"Cambria Math\" w:hAnsi=\"Cambria Math\" w:cs=\"Cambria Math\"/></w:rPr></m:ctrlPr>");
				sMessage.append("</m:dPr>");
				
				insertData(xmlData, sMessage.toString());
				insertData(xmlData, "<m:e>", false);
			}
			
			return true;
		}
		
		/**
		 * By default the last flag of the four-argument form is false.
		 */
		private int isOverCase(byte[] temp, int count, MathInteger skipCount){
			return isOverCase(temp, count, skipCount, false);
		}		

	}
}
