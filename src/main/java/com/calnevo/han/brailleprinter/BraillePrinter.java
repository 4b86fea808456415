/*
 * Turns plain text into paged braille and writes it to a file. Input comes either as a text file
 * read line by line or as a list of strings, and each line is translated with
 * HanBrailleTranslator. The translated lines are poured into BraillePrinterPage objects built from
 * the current BraillePrinterOption settings. Text that overflows one page is carried to the next
 * through a shared StringBuilder. The finished pages are written row by row, each row ending in CR
 * LF, with the bytes re-encoded for some interface languages.
 */
package com.calnevo.han.brailleprinter;

import android.content.Context;

import com.calnevo.han.brailleprinter.model.BraillePrinterPage;
import com.calnevo.han.util.HanBrailleTranslator;
import com.calnevo.han.util.HimsCommonFunc;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Conversion of plain text, page-by-page and page-by-line
 */
public class BraillePrinter {

    /**
     * getNewPage reads these options for every page, so changes made to them before makeOutputFile
     * apply to the whole output.
     */
    protected BraillePrinterOption	printOption = null;

    private HanBrailleTranslator translator = null;

    Context mContext = null;

    public BraillePrinter(Context aContext) {
        printOption = new BraillePrinterOption(aContext, true);
        translator = new HanBrailleTranslator(aContext);
        mContext = aContext;
    }

    /**
     * Passing false keeps the option defaults (32 characters per line, 26 lines per page) instead
     * of reading the settings provider.
     */
    public BraillePrinter(Context aContext, boolean isLoadOption) {
        printOption = new BraillePrinterOption(aContext, isLoadOption);
        translator = new HanBrailleTranslator(aContext);
        mContext = aContext;
    }

    /**
     * If reading fails part way, the stack trace is printed and the lines read so far are still
     * converted. A missing file gives an empty list and so an output file with no pages.
     */
    public void makeOutputFile(String inputFileName, String outputFileName) {
        ArrayList<String> brailleText = new ArrayList<String>();
        String line = null;
        try (BufferedReader brReadTxt = new BufferedReader(new FileReader(inputFileName))) {
            while ((line = brReadTxt.readLine ()) != null) {
                brailleText.add(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        makeOutputFile(brailleText, outputFileName);
    }

    private ArrayList<String> stringToBrl(List<String> aArray) {
        ArrayList<String> result = new ArrayList<String>();
        for (String text : aArray) {
            result.add(translator.strToBrl(text));
        }
        return result;
    }

    public void makeOutputFile(List<String> aArray, String aOutputFileName) {
        StringBuilder restData = new StringBuilder();

        List<String> brailleText = stringToBrl(aArray);
        ArrayList<BraillePrinterPage> brailleTxtBuffer = new ArrayList<BraillePrinterPage>();
        String pageNumber = "";
        BraillePrinterPage appendPage = null;

        boolean addLineResult = true;
        // Page numbers start at 1 and rise once per pass of the outer loop, including passes that
        // end early through continue.
        int pageCount = 1;
        // Each pass of this loop builds one page, until the lines and their carry-over are used up.
        // brailleIndex moves only in the inner loop.
        for (int brailleIndex = 0; brailleIndex < brailleText.size() || restData.length() > 0; pageCount++) {
            // Page number processing
            pageNumber = numberToBrlNumber(Integer.toString(pageCount));

            // Add page
            appendPage = getNewPage(pageNumber);
            brailleTxtBuffer.add(appendPage);

            // Characters left over from the previous page are added first

            // Page
            if ( restData.length() > 0 ) {
                // toString takes a snapshot before the call, so the call can rewrite restData
                // without changing the text being added.
                addLineResult = appendPage.addBodyLine(
                        restData.toString(), restData,
                        false, 0, 0, false );
                // When even the carried text does not finish on this page, continue starts another
                // page and retries with whatever restData then holds, taking no new line.
                if (addLineResult == false) {
                    continue;
                }
            }

            // Line; a line that did not fit is still consumed, its rest stays in restData
            for (; brailleIndex < brailleText.size(); brailleIndex++) {
                String brailleData = brailleText.get(brailleIndex);

                addLineResult = appendPage.addBodyLine(brailleData, restData,
                        true, 0, 0, false);
                if (addLineResult == false) {
                    // The increment is needed because break skips the for update; without it the
                    // same line would be added again on the next page.
                    brailleIndex++;
                    break;
                }
            }
        }

        writePages(aOutputFileName, brailleTxtBuffer);
        brailleTxtBuffer.clear();
    }

    /**
     * An IOException stops writing at the failing page and prints its stack trace, so a partial
     * file can remain.
     */
    public void writePages(String aOutputFileName, List<BraillePrinterPage> aBraillePages) {
        try (FileOutputStream fos = new FileOutputStream(aOutputFileName);) {
            for (BraillePrinterPage page : aBraillePages) {
                writePage(fos, page);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps 1 to 9 onto a to i and 0 onto j, then prefixes #; for example 12 becomes #ab and 10
     * becomes #aj.
     */
    protected String numberToBrlNumber(String number) {
        String originalNumber = number;
        originalNumber = originalNumber.replace("1", "a");
        originalNumber = originalNumber.replace("2", "b");
        originalNumber = originalNumber.replace("3", "c");
        originalNumber = originalNumber.replace("4", "d");
        originalNumber = originalNumber.replace("5", "e");
        originalNumber = originalNumber.replace("6", "f");
        originalNumber = originalNumber.replace("7", "g");
        originalNumber = originalNumber.replace("8", "h");
        originalNumber = originalNumber.replace("9", "i");
        originalNumber = originalNumber.replace("0", "j");

        return "#" + originalNumber;
    }

    /**
     * Page size, page numbering, header and footer come from the options held now.
     */
    protected BraillePrinterPage getNewPage(String pageNumber) {
        BraillePrinterPage page =
                new BraillePrinterPage(printOption.getLinePerPage(), printOption.getCharacterPerLine());

        // Page numbers show unless the option is PAGE_NONE, and the header and footer share the
        // one arrangement value.
        return page.setPageNumber(pageNumber)
                .setPageNumberPosition(printOption.getNumberingType())
                .setShowPageNumber(printOption.getPageNumber() != BraillePrinterConst.PAGE_NONE)
                .setHeader(printOption.getHeader(), printOption.getArrangement())
                .setFooter(printOption.getFooter(), printOption.getArrangement());
    }

    public void writePage(FileOutputStream aFos, BraillePrinterPage aPage) throws IOException {
        String sLanguage = HimsCommonFunc.getLanguage(mContext);

        for ( byte[] pageData : aPage.getPageData()) {
            // A null row stands for an empty line and is written as CR LF alone.
            if ( pageData == null ) {
                aFos.write("\r\n".getBytes());
                continue;
            }
            // For iw and da the UTF-8 row is decoded and re-encoded to a single-byte charset;
            // characters that charset cannot hold become its replacement byte.
            if(sLanguage.equals("iw")) {
                byte[] sNewData =new String(pageData,"UTF-8").getBytes("ISO-8859-8");
                int nNew = sNewData.length;
                aFos.write(sNewData,0,nNew);
            }
            else if(sLanguage.equals("da")){
                byte[] sNewData =new String(pageData,"UTF-8").getBytes("ISO-8859-1");
                int nNew = sNewData.length;
                aFos.write(sNewData,0,nNew);
            }else {
                aFos.write(pageData);
            }
            aFos.write("\r\n".getBytes());
        }
    }

    /**
     * Maps ARRANGEMENT_CENTER to {2,2}, ARRANGEMENT_RIGHT to {2,1}, ARRANGEMENT_LEFT to {1,1} and
     * PAGE_NONE (3) to {1,2}. Any other code leaves the array at {0,0}.
     */
    public int[] getArrangementValue(int pArrangementCode)
    {
        int[] result = new int[2];

        switch (pArrangementCode)
        {
            case BraillePrinterConst.ARRANGEMENT_CENTER:
                result[0] = 2;
                result[1] = 2;
                break;
            case BraillePrinterConst.ARRANGEMENT_RIGHT:
                result[0] = 2;
                result[1] = 1;
                break;
            case BraillePrinterConst.ARRANGEMENT_LEFT:
                result[0] = 1;
                result[1] = 1;
                break;
            case BraillePrinterConst.PAGE_NONE:
                result[0] = 1;
                result[1] = 2;
                break;
        }

        return result;
    }

}
