/*
 * Holds one link's text, target, offset, alt text, title, value and inner HTML, plus a visited
 * flag. The constructors chain, each adding one field to the one before, so strings not passed
 * stay empty and the offset stays 0. The visited flag can be set but no method clears it.
 */
package com.calnevo.han.widget.adapter;

/**
 * Link 정보
 */
public class HanLinkInfo {

    /**
     * Prefix for toString; getSimpleName gives "HanLinkInfo".
     */
    private static final String TAG = HanLinkInfo.class.getSimpleName();
    private String mText = "";
    private String mLink ="" ;
    private int mOffset;
    private String mAlt = "";
	private String mTitle = "";
	private String mValue = "";
	private String  mInnerHTML = "";

    private boolean mIsVisited = false;

    public HanLinkInfo()
    {

    }

    public HanLinkInfo(String text)
    {
        this();
        mText = text;
    }

    public HanLinkInfo(String text, String link)
    {
        this(text);
        mLink = link;
    }

    public HanLinkInfo(String text, String link, int offset)
    {
        this(text, link);
        mOffset = offset;
    }

    public HanLinkInfo(String text, String link, int offset, String alt)
    {
        this(text, link, offset);
        mAlt = alt;
    }
	public HanLinkInfo(String text, String link, int offset, String alt, String title) {
		this(text, link, offset, alt);
		mTitle = title;
	}

	public HanLinkInfo(String sText, String sHref, int pos, String sAlt, String sTitle, String sValue) {
		this(sText, sHref, pos, sAlt, sTitle);
		mValue = sValue;
	}

	public HanLinkInfo(String text, String link, int offset, String alt, String title, String value, String strInnerHTML) {
		this(text, link, offset, alt, title, value);
		mInnerHTML = strInnerHTML;
	}

    public String getText()
    {
        return mText;
    }

    public String getLink()
    {
        return mLink;
    }

    public int getOffset()
    {
        return mOffset;
    }

    /**
     * One-way: once set, isVisited stays true for the life of this object.
     */
    public void setVisited()
    {
        mIsVisited = true;
    }

    public String getAltText() {
        return mAlt;
    }

	public String getTitle() {
		return mTitle;
	}

	public String getValue() {
		return mValue;
	}

	public String getInnerHTML() {
		return mInnerHTML;
	}

    public boolean isVisited()
    {
        return mIsVisited;
    }



    @Override
    public String toString()
    {
        // No separator follows the tag, e.g. text "Home", link "a.html" and offset 3 give
        // "HanLinkInfoHome a.html 3".
        return TAG + mText + " " + mLink + " " + mOffset;
    }
}
