package com.calnevo.han.brailleprinter.model;

import com.calnevo.han.brailleprinter.BraillePrinterUtils;
import com.calnevo.han.util.HanStringUtil;

import java.util.ArrayList;
import java.util.Locale;

/**
 * @class BraillePrinterPage
 * @details 쪽 객체 
 */
public class BraillePrinterPage {
	
	private int linePerPage = 0;
	private String pageNumber = "";
	/**
	 * 1 places the page number at the top, 0 at the bottom.
	 */
	private int numberingType = 0;
	
	/**
	 * @requires row and column
	 */
	public BraillePrinterPage(int row, int column) {
		linePerPage = row;
		characterPerLine = column;
	}
	
	/**
	 * @return byte[][]
	 * @details 쪽의 점데이터 반환
	 */
	public byte[][] getPageData() {
		int idx = 0;
		// Rows never written stay null. Header, a top page number and body fill from row 0, while
		// footer lines always take the last rows.
		byte[][] data = new byte[linePerPage][];
		
		for(BraillePrinterLine line : header) {
			data[idx++] = line.getData();
		}
		
		if(isShowPageNumber && header.isEmpty() && numberingType == 1)	{ //쪽번호 상단배치인 경우
			data[idx++] = getPageNumber();
		}

		for(BraillePrinterLine line : body) {
			data[idx++] = line.getData();
		}
		
		idx = linePerPage - footer.size();
		
		for(BraillePrinterLine line : footer) {
			data[idx++] = line.getData();
		}
		
		if(isShowPageNumber && footer.isEmpty() && numberingType == 0)	{  //쪽번호 하단 배치인 경우
			data[linePerPage-1] = getPageNumber();
		}
		
		return data;
	}
	
	/**
	 * @return byte[]
	 * @details 페이지 번호 반환
	 */
	private byte[] getPageNumber() {
		int maxLength = characterPerLine;
		// Right-aligned to the full width: width 32 and "5" give 31 spaces then "5". A longer
		// number is not cut.
		String format = String.format(Locale.US, "%" + maxLength +"s", pageNumber);
		return format.getBytes();
	}
	
	private ArrayList<BraillePrinterLine> header = new ArrayList<BraillePrinterLine>();
	private ArrayList<BraillePrinterLine> body = new ArrayList<BraillePrinterLine>();
	private ArrayList<BraillePrinterLine> footer = new ArrayList<BraillePrinterLine>();
	
	private int characterPerLine = 0;
	
	private boolean isShowPageNumber = false;
	
	private boolean mNextPageEmptyLine = false;
	
	/**
	 * @param brlData
	 * @param overLineBuffer
	 * @param wordWrap
	 * @return boolean
	 * @details 본문 줄단위 추가() 및 워드랩 수행.
	 *		Buffer overLineBuffer 변경.
	 */
	public boolean addBodyLine(String brlData, StringBuilder overLineBuffer, boolean wordWrap,
			int indentLeft, int indentRight, boolean bIndexData) {
		boolean isLastLine = false;
		
		// The checks run in turn, so several terminators can go. "x\n\r\n" becomes "x".
		if(brlData.endsWith("\n\r")) {	//LFCR 처리
			brlData = brlData.substring(0, brlData.lastIndexOf("\n\r"));
		}
		
		if(brlData.endsWith("\r\n")) {	//CRLF 처리
			brlData = brlData.substring(0, brlData.lastIndexOf("\r\n"));
		}
		
		if(brlData.endsWith("\r")) {	//CR 처리
			brlData = brlData.substring(0, brlData.lastIndexOf('\r'));
		}
		
		if(brlData.endsWith("\n")) {	//LF 처리
			brlData = brlData.substring(0, brlData.lastIndexOf('\n'));
		}
		
		boolean isPageFull = (currentLineCount() >= linePerPage);
		StringBuilder sReWordrapStrBuilder = new StringBuilder();
		wordwrapData(sReWordrapStrBuilder, brlData, wordWrap, true, indentLeft, indentRight, true, bIndexData);
		
		// An empty line arriving at a full page sets the flag and returns false, leaving
		// overLineBuffer untouched.
		if(isPageFull && (brlData.isEmpty())){
			setNextPageEmptyLine(true);
			return isLastLine;
		}
		
		String sReWordrapStr = sReWordrapStrBuilder.toString();
		if (!sReWordrapStr.isEmpty()) {
			// A whitespace-only remainder becomes one space so the buffer stays non-empty and the
			// call still reports leftover text.
			if (sReWordrapStr.trim().isEmpty())
				sReWordrapStr = " ";
			overLineBuffer.setLength(0);
			overLineBuffer.append(sReWordrapStr);
		} else {
			overLineBuffer.setLength(0);
		}
		
		// True only when all of the text fit on this page.
		if(overLineBuffer.length() == 0) {
			isLastLine = true;
		}
		
		return isLastLine;
		
	}
	
	/**
	 * @return int
	 * @details 쪽(헤더, 본문, 푸터) 총 줄 수 반환
	 */
	private int currentLineCount() {
		int lineCount = 0;
		
		lineCount += header.size();
		lineCount += body.size();
		lineCount += footer.size();
		
		// Mirrors getPageData: a page number with no header or footer to carry it takes a row of
		// its own.
		if(header.isEmpty() && isShowPageNumber && numberingType == 1) {
			lineCount++;
		}
		
		if(footer.isEmpty() && isShowPageNumber && numberingType == 0) {
			lineCount++;
		}
		
		return lineCount;
	}
	
	/**
	 * @param brlData
	 * @param first
	 * @param wordwrap
	 * @return String[]
	 * @details 워드랩 수행 결과를 줄 목록으로 반환
	 */
	private String[] wordwrapData(String brlData, boolean first, boolean wordwrap,
			int indentLeft, int indentRight) {
		return wordwrapData(null, brlData, first, wordwrap, indentLeft, indentRight, false, false);
	}
	
	/**
	 * @param sReWordrapStr
	 * @param brlData
	 * @param first
	 * @param wordwrap
	 * @param bAddBodyLine
	 * @param bIndexData
	 * @return String[]
	 * @details 워드랩 수행.
	 */
	String mTargetString;
	private String[] wordwrapData(StringBuilder sReWordrapStr, String brlData, boolean first, 
			boolean wordwrap, int indentLeft, int indentRight,boolean bAddBodyLine, boolean bIndexData) {
		ArrayList<String> result = new ArrayList<String>();
		
		while(true) {
			if(bAddBodyLine){
				// Once the page is full, the unwrapped rest goes to the builder. The builder is
				// non-null here only because bAddBodyLine is true.
				if (currentLineCount()>= linePerPage) {
					//strBuilder에 잔여 문자열 추가 및 return() 처리
					sReWordrapStr.append(brlData);
					break;
				}
			}
			
			// Continuation lines lose leading blanks so the indent alone sets where they start.
			if(!first)	brlData = HanStringUtil.ltrim(brlData);
			
			String space = getWordWrapSpace(wordwrap, first, indentLeft, indentRight);
			int characterLine = getWordWrapCharacterLine(wordwrap, first, 
					indentLeft, indentRight);
			
			int endIndex = getCutPosition(characterLine, brlData);
			mTargetString = brlData.substring(0, endIndex);
			int tmpCursor = 0;
			ArrayList<Point> matchedIndex = new ArrayList<Point>();// 탭분할시 탭의커서 인덱스를보정하는 포지션
			
			tmpCursor = changeTabCharacter(tmpCursor, matchedIndex);
			// Only a line longer than the limit is split; tab expansion can make it longer than
			// the source.
			if(mTargetString.length() > characterLine) tmpCursor = splitTargetString(characterLine, tmpCursor, matchedIndex);
			if(mTargetString.length() > characterLine) mTargetString = mTargetString.substring(0, characterLine);
			boolean bChanged = false; // 색인 합침여부
			// An index entry ends in a comma and the source continues with " #". The page
			// reference is pulled onto this line. With width 20 and " #12", the first 16
			// characters are kept if they end in a comma, and the rest of the source is consumed.
			if(bAddBodyLine && bIndexData && mTargetString.length()>0 && mTargetString.charAt(mTargetString.length()-1) == ','){ // 색인함침 처리
				String sPage = brlData.substring(tmpCursor);
				if(sPage.length()>1 && sPage.charAt(0) == ' ' && sPage.charAt(1) == '#'){ //색인합침검사
					String sTempLine = mTargetString.substring(0,characterLine-sPage.length());
					if (sTempLine.length() > 0
							&& sTempLine.charAt(sTempLine.length() - 1) == ',') {
						mTargetString = sTempLine + sPage;
						tmpCursor = brlData.length();
						bChanged = true;
					}
				}								 
			}
			
			addBodyLine(bAddBodyLine, space, mTargetString, characterLine, result, bIndexData);
			
			first = false;
			if (!bChanged) {
				// Keeps the resume index within the line just emitted after a cut at the limit.
				if (tmpCursor > characterLine) {
					tmpCursor = characterLine;
				}
				
				brlData = brlData.substring(tmpCursor, brlData.length());
				if(brlData.isEmpty()) break;
			} else {
				break;
			}
		}
		
		return result.toArray(new String[0]);	
	}
	

	/**
	 * @param sPage
	 * @param sPreviousLine 
	 * @details 이전 계산된 문자열에 문자열을 붙여넣기위해 삽입가능한 공백계산, 붙여넣기 삼항 처리
	 */
	private void addBodyLineBodyEmpty(int characterLine, String sPage, StringBuilder sPreviousLine) {
		// Two cells are kept for the separators around the comma run. Width 20, previous "abc" and
		// page "#12" give 12 commas and "abc ,,,,,,,,,,,, #12", exactly 20.
		int nCommaCount = characterLine-sPreviousLine.length()-sPage.length()-2;
		if (sPreviousLine.length()>0 && sPreviousLine.charAt(sPreviousLine.length()-1) == ' ') {
			sPreviousLine.append(","); //이전자리 여백에 콤마 넣기
		} else {
			sPreviousLine.append(" ");
		}
		
		for (int nCount = 0; nCount < nCommaCount; nCount++) {
			sPreviousLine.append(","); // 콤마
		}
		
		// The second separator is added only when the line is still one short. A negative comma
		// count adds no commas.
		if(sPreviousLine.length() + sPage.length() != characterLine)
		{
			if (sPage.charAt(0) == ' ') { //이전자리 여백에 콤마 넣기
				sPreviousLine.append(",");
			} else {
				sPreviousLine.append(" ");
			}
		}
		
		sPreviousLine.append(sPage); // 합치기
		body.set(body.size() - 1, new BraillePrinterLine(sPreviousLine.toString().getBytes()));
		
	}

	/**
	 * @param bAddBodyLine
	 * @param space :들여쓰기 공백
	 * @param mTargetString: sPage 넣을 대상
	 * @param characterLine : 현재 라인 글자수
	 * @param result :추가 대상
	 * @details 면수에다 본문 추가 수행시 1. 이전꺼에 잇기 시도 2. 콤마 처리
	 */
	private void addBodyLine(boolean bAddBodyLine, String space, String mTargetString, int characterLine, ArrayList<String> result, boolean bIndexData){
		if(!bAddBodyLine){
			result.add(space+mTargetString);
		} else {
			boolean bChange = false;
			String line = space + mTargetString;
			
			if (bIndexData && line.length() > 0 && line.charAt(0) == ',' && !body.isEmpty()) { //이전 줄 색인이어서 합침 처리 시도
				// Every comma is dropped, not just the leading run, leaving the page reference to
				// attach to the previous body line.
				String sPage = line.replace(",", "");
				StringBuilder sPreviousLine = new StringBuilder(HanStringUtil.bytesToString(body.get(body.size()-1).getData())); 
				
				if(sPreviousLine.length() + sPage.length() == characterLine)
				{
					//이전꺼에 #546 그대로 붙여넣기 한경우
					sPreviousLine.append(sPage); // 합치기
					body.set(body.size() - 1, new BraillePrinterLine(sPreviousLine.toString().getBytes())); //삭제 및 새로등록
					bChange = true;
				} else if(sPreviousLine.length() + sPage.length() < characterLine)
				{
					addBodyLineBodyEmpty(characterLine, sPage, sPreviousLine);
					bChange = true;
				} else
				{
					//이전꺼와 붙일 수 잇기는 하지만 '라인수를 넘을 경우' 붙일수 없기 때문에 이전데이터 변경하지 않고, 본데이터만 콤마로 뽑아줌
					int nCommaCount = characterLine-line.length();
					StringBuilder sComma = new StringBuilder();
					for (int nCount = 0; nCount < nCommaCount; nCount++) {
						sComma.append(","); // 콤마
					}
					sComma.append(line);
					line = sComma.toString();
				}
			}
			
			if(isShowPageNumber && numberingType == 0 
					&& line.trim().isEmpty()
					&& footer.isEmpty()
					) {
				String format = String.format(Locale.US, "%" + characterLine +"s", " ");
				line = format;	//하단 규격 쪽수 정의되어야 해서 빈 라인도 추가
			}
			
			if (!bChange) { //콤마자리에 #546등이 붙여넣기 안된 경우
				body.add(new BraillePrinterLine(line.getBytes()));
			}
		}
		
	}
	
	/**
	 * @return int
	 * @details 워드랩 커트시 줄 글자 수 반환
	 */
	private int getWordWrapCharacterLine(boolean wordWrap, boolean isFirstLine, int indentLeft, int indentRight) {
		// Indents narrow the line only when wrapping: the first line by indentLeft, later lines by
		// indentRight.
		int characterLine = characterPerLine;
		
		if(wordWrap) {
			if(isFirstLine) {
				characterLine -= indentLeft;
			} else {
				characterLine -= indentRight;
			}
		}
		return characterLine;
	}
	
	/**
	 * @return String
	 * @details 워드랩 커트시 워드랩 커트 공백 반환
	 */
	private String getWordWrapSpace(boolean wordWrap, boolean isFirstLine, int indentLeft, int indentRight) {
		String space = "";
		if(wordWrap) {
			if(isFirstLine) {
				space = BraillePrinterUtils.getSpaces(indentLeft);
			} else {
				space = BraillePrinterUtils.getSpaces(indentRight);
			}
		}
			
		return space;
	}
	
	/**
	 * @return int
	 * @details 워드랩 커트시 커트 위치 반환.
	 *		endIndex와 brlData길이 값 비교.
	 */
	private int getCutPosition(int characterLine, String brlData) {
		int endIndex = brlData.length();
		// One character past the limit is kept so splitTargetString can tell whether the cut lands
		// inside a word. A limit of 10 on 25 characters takes 11.
		if((characterLine + 1) < brlData.length()) endIndex = characterLine + 1;
		return endIndex;
	}

	/**
	 * @param tmpCursor
	 * @param matchedIndex
	 * @return int
	 * @details 분할된 라인 커서 반환.
	 *		Tab character 변환.
	 */
	private int changeTabCharacter(int tmpCursor,ArrayList<Point> matchedIndex) {
		for (int count = 0; count < mTargetString.length(); count++) {
			if(mTargetString.charAt(count) == '\t'){
				// Tabs expand to the next multiple-of-4 column, and each Point maps an expanded
				// position back to the number of source characters consumed. For "a\tb" the Points
				// are (1,1), (4,2), (5,3).
				mTargetString = mTargetString.replaceFirst("\t", BraillePrinterUtils.getSpaces(4-(count%4)));// 탭의 밀리는 거리에 따라 CUT위치를 보정해서 계산
		    	count += (4-(count%4)) -1;	// 탭 실제 길이의 바로 전까지 이동, 나머지는 다음 루프에서 보정
			}
			tmpCursor++;
			matchedIndex.add(new Point(count+1,tmpCursor));
		}
		return tmpCursor;
	}
	
	/**
	 * x is a position in the tab-expanded text just after a character; y is the count of source
	 * characters consumed through it.
	 */
	private class Point{
		private int x = 0;
		private int y = 0;
		//생성자
		public Point(int x,int y){
			this.x = x;
			this.y = y;
		}
	}

	/**
	 * @param nLoc
	 * @param tmpCursor
	 * @param matchedIndex
	 * @return int
	 * @details 분할된 라인 커서 반환.
	 *		Tab character 변환.
	 *		2번쨰로 변환.
	 */
	private int getSplitTargetCursor(int nLoc, int tmpCursor,ArrayList<Point> matchedIndex) {
		mTargetString = mTargetString.substring(0, nLoc);
		// 탭의 거리를 보정한 커서 위치에서 커트 위치에 해당하는 커서를 찾음
		for (Point point : matchedIndex) {
			// Takes the last Point not past the cut, so the resume index counts a tab once however
			// many spaces it became. Cutting "a   b" at 4 resumes the source "a\tb" at index 2.
			if(point.x <= nLoc) tmpCursor = point.y;
			else break;
		}
		return tmpCursor;
	}
	
	/**
	 * @param characterLine
	 * @param tmpCursor
	 * @param matchedIndex
	 * @return int
	 * @details 분할된 라인 커서 반환.
	 *		문자열 분할.
	 */
	private int splitTargetString(int characterLine, int tmpCursor,ArrayList<Point> matchedIndex) {
		

		char preChar = mTargetString.charAt(characterLine-1);//현재 커트라인
		char nextChar = mTargetString.charAt(characterLine);
		boolean isWordwrap = false;
		int nMoveByPreviosPos = 0;
		
		// The cut falls inside a word, so back up to the last space at or before the limit and cut
		// just after it. When no space lies beyond index 0, the line is cut at the limit instead.
		if(preChar != ' ' && nextChar != ' ') isWordwrap = true;	//단어 중간에서 잘린 경우
		else if(preChar != ' ' && mTargetString.length() == characterLine+1) {	//11111111문자열이 딱 커트라인에 떨어진 경우
			isWordwrap = true;
			nMoveByPreviosPos = 1;
		}
		
		if(isWordwrap) {
			int nLoc = mTargetString.lastIndexOf(' ', characterLine-nMoveByPreviosPos);
			if(nLoc > 0) {
				tmpCursor = getSplitTargetCursor(++nLoc, tmpCursor, matchedIndex);
			}
		} else {
			tmpCursor = getSplitTargetCursor(characterLine, tmpCursor, matchedIndex);
		}
		
		return tmpCursor;
	}
	
	/**
	 * @param pageNumber
	 * @return BraillePrinterPage
	 * @details 페이지 번호 추가.
	 */
	public BraillePrinterPage setPageNumber(String pageNumber) {
		// setHeader and setFooter read the number, position and visibility when called, so set
		// these first.
		this.pageNumber = pageNumber;
		return this;
	}

	/**
	 * @param position
	 * @return BraillePrinterPage
	 * @details 페이지 번호 위치 설정.
	 */
	public BraillePrinterPage setPageNumberPosition(int position) {
		this.numberingType = position;
		return this;
	}
	
	/**
	 * @param isShow
	 * @return BraillePrinterPage
	 * @details 페이지 번호 표현 여부 추가
	 */
	public BraillePrinterPage setShowPageNumber(boolean isShow) {
		this.isShowPageNumber = isShow;
		return this;
	}

	/**
	 * @param brlHeaderStr
	 * @param headerAlignment
	 * @return BraillePrinterPage
	 * @details 현재 페이지 객체 헤더 설정.
	 */
	public BraillePrinterPage setHeader(String brlHeaderStr, int headerAlignment) {
		header = new ArrayList<BraillePrinterLine>();
		boolean first = true;
		// The header wraps at full width without indent, and only its first line carries the page
		// number. Lines empty after alignment are dropped; an unknown alignment keeps the trimmed
		// text.
		for(String line : wordwrapData(brlHeaderStr, first, false, 0, 0)){
			line = line.trim();
			String page = "";
			if (first) page = pageNumber;
			switch (headerAlignment) {
			case 0: // 좌측 정렬
				line = setHeaderLeft(line, page);
				break;

			case 1: // 우측 정렬
				line = setHeaderRight(line, page);
				break;

			case 2: // 가운데 정렬
				line = setHeaderCenter(line, page);
				break;
			}
			if(!line.isEmpty())header.add(new BraillePrinterLine(line.getBytes()));
			first = false;
		}

		return this;
	}

	/**
	 * @param line
	 * @param page
	 * @return String
	 * @details 좌측 정렬에 따른  헤더 표현.
	 */
	private String setHeaderLeft(String line, String page) {
		if(isShowPageNumber && numberingType == 1) {	//쪽번호 상단배치인 경우
			// Pads to width minus page minus 1, then adds " " and the page. Width 32 and "7" give
			// exactly 32.
			line = String.format(Locale.US, "%-"+(characterPerLine-page.length()-1) +"s", line);
			line += " " + page;
		}
		return line;
	}
	
	/**
	 * @param line
	 * @param page
	 * @return String
	 * @details 우측 정렬에 따른  헤더 표현.
	 */
	private String setHeaderRight(String line, String page) {
		if(isShowPageNumber && numberingType == 1) {	//쪽번호 상단배치인 경우
			// Two blanks follow the page. Width 32 and "7" give %28s plus " 7  ", 32 cells.
			line = String.format(Locale.US, "%"+(characterPerLine-page.length()-1-2) +"s", line);
			line += " " + page + "  ";
		} else if(!line.isEmpty()) {
			int nMaxLength = characterPerLine;
			String format = String.format(Locale.US, "%" + nMaxLength +"s", line);
			line = format;
		}
		return line;
	}
	
	/**
	 * @param line
	 * @param page
	 * @return String
	 * @details 가운데 정렬에 따른  헤더 표현.
	 */
	private String setHeaderCenter(String line, String page) {
		if(isShowPageNumber && numberingType == 1) {	//쪽번호 상단배치인 경우
			// An odd remainder loses a cell. Width 32, line "ab" and page "7" give 14 + 2 + 14 + 1
			// = 31.
			int startIndex = (characterPerLine - line.length() - page.length())/2;
			line = BraillePrinterUtils.getSpaces(startIndex) + line;
			line += BraillePrinterUtils.getSpaces(startIndex) + page;
		} else if(!line.isEmpty()) {
			int nMaxLength = characterPerLine;
			int startIndex = (nMaxLength - line.length())/2;
			line = BraillePrinterUtils.getSpaces(startIndex) + line;
		}
		return line;
	}
	
	/**
	 * @param footerPage
	 * @param brlFooterStr
	 * @param footerAlignment
	 * @return BraillePrinterPage
	 * @details 현재 페이지 객체 푸터 설정.
	 */
	public BraillePrinterPage setFooter(String footerPage, String brlFooterStr, int footerAlignment) {
		
		int nOldCharacterPerLine = characterPerLine;
		// The width is narrowed during the inner call so "footerPage " plus the footer line fit,
		// then restored below.
		characterPerLine -= footerPage.length() + 1;
		setFooter(brlFooterStr, footerAlignment);
		
		String footer = "";
		
		if(!this.footer.isEmpty()) {
			footer = HanStringUtil.bytesToString(this.footer.get(0).getData());
		}
		
		footer = footerPage + " " + footer;
		
		if(!this.footer.isEmpty()) {
			this.footer.set(0, new BraillePrinterLine(footer.getBytes()));
		} else {
			// With no footer line, the footer is just footerPage followed by a space.
			this.footer.add(0, new BraillePrinterLine(footer.getBytes()));
		}
		
		characterPerLine = nOldCharacterPerLine;
		
		return this;
	}

	/**
	 * @param brlFooterStr
	 * @param footerAlignment
	 * @return BraillePrinterPage
	 * @details 현재 페이지 객체 푸터 설정.
	 */
	public BraillePrinterPage setFooter(String brlFooterStr, int footerAlignment) {
		boolean first = true;
		footer = new ArrayList<BraillePrinterLine>();
		
		String page = pageNumber;
		
		int nOld = characterPerLine;	//우측정렬, 좌측정렬 글자 수 감소처리, 쪽번호 안잘리도록 처리
		// Narrowing leaves room for the page number: right alignment needs the page, a separator
		// and two trailing blanks; left needs the page and a separator. Centred text is not
		// narrowed. The width is restored before alignment.
		if(footerAlignment==1 && isShowPageNumber && numberingType == 0) characterPerLine -= 2+1 + page.length();
		if(footerAlignment==0 && isShowPageNumber && numberingType == 0) characterPerLine -= 1 + page.length();
		String[] sWordWrapList = wordwrapData(brlFooterStr, first, false, 0, 0);
		characterPerLine = nOld;
		
		if(sWordWrapList.length > 0) {
			// Only the first wrapped line is used, so the footer holds at most one line. Empty
			// text still wraps to one empty line, which alignment turns into a non-empty line. The
			// footer then takes the last row, and getPageData adds no separate page number.
			String line = sWordWrapList[0].trim();
			switch (footerAlignment) {
			case 0: // 좌측 정렬
				line = setFooterLeft(line, page);
				break;

			case 1: // 우측 정렬
				line = setFooterRight(line, page);
				break;

			case 2: // 가운데 정렬
				line = setFooterCenter(line, page);
				break;
			}
			
			if(!line.isEmpty())footer.add(new BraillePrinterLine(line.getBytes()));
		}
		
		return this;
	}

	/**
	 * @param line
	 * @param page
	 * @return String
	 * @details 좌측 정렬에 따른 푸터 표현.
	 */
	private String setFooterLeft(String line, String page) {
		if(isShowPageNumber && numberingType == 0) { //쪽번호 하단 배치인 경우
			line = String.format(Locale.US, "%-"+(characterPerLine - page.length() - 1) +"s", line);
			line += " " + page;
		} else if(line.isEmpty()) {
			int nMaxLength = characterPerLine;
			String format = String.format(Locale.US, "%" + nMaxLength +"s", " ");
			line = format;	//하단 규격 쪽수 정의되어야 해서 빈 라인도 추가
		}
		return line;
	}
	
	/**
	 * @param line
	 * @param page
	 * @return String
	 * @details 우측 정렬에 따른 푸터 표현.
	 */
	private String setFooterRight(String line, String page) {
		if(isShowPageNumber && numberingType == 0) { //쪽번호 하단 배치인 경우
			line = String.format(Locale.US, "%"+(characterPerLine - page.length() - 1-2) +"s", line);
			line += " " + page + "  ";
		} else if(!line.isEmpty()) {
			int nMaxLength = characterPerLine;
			String format = String.format(Locale.US, "%" + nMaxLength +"s", line);
			line = format;
		} else {
			int nMaxLength = characterPerLine;
			String format = String.format(Locale.US, "%" + nMaxLength +"s", " ");
			line = format;	//하단 규격 쪽수 정의되어야 해서 빈 라인도 추가
		}
		return line;
	}
	
	/**
	 * @param line
	 * @param page
	 * @return String
	 * @details 가운데정렬에 따른 푸터 표현.
	 */
	private String setFooterCenter(String line, String page) {
		if(isShowPageNumber && numberingType == 0) { //쪽번호 하단 배치인 경우
			int startIndex = (characterPerLine - line.length() - page.length())/2;
			line = BraillePrinterUtils.getSpaces(startIndex) + line;
			line += BraillePrinterUtils.getSpaces(startIndex) + page;
		} else if(!line.isEmpty()) {
			int nMaxLength = characterPerLine;
			int startIndex = (nMaxLength - line.length())/2;
			line = BraillePrinterUtils.getSpaces(startIndex) + line;
		} else {
			int nMaxLength = characterPerLine;
			String format = String.format(Locale.US, "%" + nMaxLength +"s", " ");
			line = format;	//하단 규격 쪽수 정의되어야 해서 빈 라인도 추가
		}
		return line;
	}

	/**
	 * @return boolean flag
	 * @details 점역모드를 일반점역모드로 할 경우의 다음페이지에 들어갈 첫번째 데이터를 점역할 것이 있고, 
	 * 			현재 페이지에 데이터가 존재 할 경우 빈 데이터가 하나가 임시로 들어가나,
	 * 			넣을 모듈이 없는 경우에 한해서 빈 데이터가 0번째에 들어가고 모듈이 하나레 되고 문제가 생기는 경우가 생겨
	 * 			이를 해결하기 위한 수행이 적합한 경우 true 리턴.
	 */
	public boolean isNextPageEmptyLine() {
		return mNextPageEmptyLine;
	}

	/**
	 * @param nextPageEmptyLine
	 */
	public void setNextPageEmptyLine(boolean nextPageEmptyLine) {
		this.mNextPageEmptyLine = nextPageEmptyLine;
	}

	public int getbodySize() {
		return body.size();
	}
}
