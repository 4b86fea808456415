/*
 * Holds one output result: a cursor position, a cursor length, a braille string and a speech
 * string, each set and read on its own; unset ints read 0 and unset strings read null.
 */
package com.calnevo.han.widget.edittext;

public class OutputValue {
    private int iCursorLen;
    private int iCursorPos;
    private String sBraille;
    private String sTTS;

    public void setCursorLen(int value) {
        iCursorLen = value;
    }

    public void setTTS(String value) {
        sTTS = value;
    }

    public void setBraille(String value) {
        sBraille = value;
    }

    public void setCursorPos(int value) {
        iCursorPos = value;
    }

    public int getCursorLen() {
        return iCursorLen;
    }

    public String getTTS() {
        return sTTS;
    }

    public String getBraille() {
        return sBraille;
    }

    public int getCursorPos() {
        return iCursorPos;
    }
}
