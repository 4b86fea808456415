/*
 * Holds the page layout settings for braille printing. It starts from fixed defaults, which the
 * settings-provider row optionally overwrites at construction. The header and footer are kept
 * already translated to braille, whether they come from the provider or from the one-argument
 * setters. BraillePrinter can therefore place them on pages unchanged.
 */
package com.calnevo.han.brailleprinter;

import android.content.Context;
import android.database.Cursor;

import com.calnevo.han.util.HanBrailleTranslator;

import java.lang.ref.WeakReference;

public class BraillePrinterOption {

    /**
     * Held weakly so the options do not keep the Context alive; loadOptions uses it only while the
     * constructor still holds the Context.
     */
    WeakReference<Context> context = null;

    private int characterPerLine = 32;
    private int linePerPage = 26;
    private int printType = 0;
    private int numberingType = 0;
    private int pageNumber = 0;
    private int arrangement = 0;
    private int formfeed = 0;
    private String header = "";
    private String footer = "";

    // Translates header and footer text into braille
    private HanBrailleTranslator translator = null;

    public BraillePrinterOption(Context aContext, boolean isLoadOption) {
        context = new WeakReference<Context>(aContext);

        translator = new HanBrailleTranslator(aContext);
        if(isLoadOption)
        {
            loadOptions();
        }
    }

    private void loadOptions() {

        Cursor cursor = context.get().getContentResolver().query(BraillePrinterConst.TABLE_URI,
                BraillePrinterConst.getProjection(), null, null, null);
        if (cursor == null) {
            return;
        }

        if (!cursor.moveToFirst()) {
            cursor.close();
            return;
        }
        // Every returned row is applied in turn, so when the provider returns several rows the
        // last one wins. Columns with no matching case, such as the indent ones, are ignored.
        do {
            for (int idx=0; idx<cursor.getColumnCount(); idx++) {
                String key = cursor.getColumnName(idx);
                switch (key) {
                case "char_per_line":
                    // Unlike the other numeric columns, these two are read as strings and parsed,
                    // so a null or non-numeric value throws NumberFormatException out of the
                    // constructor.
                    this.characterPerLine = Integer.parseInt(cursor.getString(idx));
                    break;
                case "line_per_page":
                    this.linePerPage = Integer.parseInt(cursor.getString(idx));
                    break;
                case "print_type":
                    this.printType = cursor.getInt(idx);
                    break;
                case "numbering_type":
                    this.numberingType = cursor.getInt(idx);
                    break;
                case "page_number":
                    this.pageNumber = cursor.getInt(idx);
                    break;
                case "arrangement":
                    this.arrangement = cursor.getInt(idx);
                    break;
                case "header":
                    this.header = translator.strToBrl( cursor.getString(idx) );
                    break;
                case "footer":
                    this.footer = translator.strToBrl( cursor.getString(idx) );
                    break;
                case "formfeed":
                	this.formfeed = cursor.getInt(idx);
                	break;
                }
            }
        } while (cursor.moveToNext());

        cursor.close();
    }

    public int getCharacterPerLine() {
        return this.characterPerLine;
    }

    public int getLinePerPage() {
        return this.linePerPage;
    }

    public int getPrintType() {
        return this.printType;
    }

    public int getNumberingType() {
        return this.numberingType;
    }

    public int getPageNumber() {
        return this.pageNumber;
    }

    public int getArrangement() {
        return this.arrangement;
    }

    public String getHeader() {
        return this.header;
    }

    public String getFooter() {
        return this.footer;
    }
    
    /**
     * Returns true when the stored value is 0, which is also the default, and false for any other
     * value.
     */
    public boolean getFormfeed() {
    	return (this.formfeed == 0) ? true : false;    
    }

    public void setFooter(String aFooter) {
        setFooter(aFooter, true);
    }
    
    /**
     * Pass false for text that is already braille; true runs it through strToBrl, as the
     * one-argument setter does.
     */
    public void setFooter(String aFooter, boolean bTranslator) {
    	
        if(!bTranslator)
        	this.footer = aFooter;
        else 
        	this.footer = translator.strToBrl(aFooter);
    }
    
    public void setHeader(String aHeader) {
        setHeader(aHeader, true);
    }
    
    public void setHeader(String aHeader, boolean bTranslator) {
    	
        if(!bTranslator)
        	this.header = aHeader;
        else
        	this.header = translator.strToBrl(aHeader);
    }
}
