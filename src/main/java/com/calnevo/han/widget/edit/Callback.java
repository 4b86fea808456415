package com.calnevo.han.widget.edit;

/**
 * Receives the confirmed input of HanFindDialog and HanReplaceDialog.
 */
public interface Callback {

    void onFind(String sText, boolean bDirect, boolean bMatch, boolean bCaps);

    void onReplace(String sFindText, String sReplaceText, boolean bDirect, boolean bMatch, boolean bRange);
}
