/*
 * Checked exception that carries an integer type code, read back through getType, alongside its
 * message.
 */
package com.calnevo.han.widget;

public class HanWidgetException extends Exception {
    private final int mType;
    public HanWidgetException(int type, String msg) {
        super(msg);
        mType = type;
    }

    public int getType(){
        return mType;
    }
}
