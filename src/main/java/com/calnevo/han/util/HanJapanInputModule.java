/*
 * Builds the Japanese conversion objects once and hands them out through a lazily created
 * singleton. The first getInstance call creates a letter converter, an OpenWnnEngineJAJP engine,
 * and a JpnBrailleTable. The engine opens a writable dictionary in the app's data directory,
 * selects dictionary 0, and is initialised. All of these objects are held in static fields, so
 * every caller shares the same ones.
 */
package com.calnevo.han.util;

import android.content.Context;

import com.calnevo.han.key.japankeytable.JpnBrailleTable;
import com.selvashealthcare.japaneseinputmodule.LetterConverter;
import com.selvashealthcare.japaneseinputmodule.WnnEngine;
import com.selvashealthcare.japaneseinputmodule.engine.OpenWnnEngineJAJP;
import com.selvashealthcare.japaneseinputmodule.engine.Romkan;

public class HanJapanInputModule {

    private static HanJapanInputModule janpanEmModule = null;

    public static HanJapanInputModule getInstance(Context context) {

        // Only the first call uses the context. Later calls return the existing instance and
        // ignore whatever context they are given.
        if (janpanEmModule == null) {
            janpanEmModule = new HanJapanInputModule();

            initModule(context);
        }

        return janpanEmModule;
    }

    protected static LetterConverter mPreConverter = null;
    protected static WnnEngine mConverter = null;
    protected static OpenWnnEngineJAJP mConverterJAJP;
    protected static JpnBrailleTable mJpnBrailleTable;

    private static void initModule(Context context) {

        mPreConverter = new Romkan();

        // For a package named "a.b", this path is "/data/data/a.b/writableJAJP.dic".
        mConverterJAJP = new OpenWnnEngineJAJP("/data/data/" + context.getPackageName() + "/writableJAJP.dic");

        // mConverter and mConverterJAJP refer to the same engine object, seen through two types.
        mConverter = mConverterJAJP;

        // Dictionary 0 is selected before init() is called on the engine.
        mConverterJAJP.setDictionary(0);
        mConverter.init();

        mJpnBrailleTable = new JpnBrailleTable(context);
    }

    public JpnBrailleTable getJpnBrailleTable() {
        return mJpnBrailleTable;
    }

    public LetterConverter getPreConverter() {
        return mPreConverter;
    }

    public OpenWnnEngineJAJP getConverterJAJP() {
        return mConverterJAJP;
    }

    public WnnEngine getConverter() {
        return mConverter;
    }
}
