package com.selvashealthcare.japaneseinputmodule.engine;

import com.selvashealthcare.japaneseinputmodule.WnnEngine;

/**
 * Stands in for the Japanese input module's kana-kanji engine
 * (com.selvashealthcare.japaneseinputmodule.engine.OpenWnnEngineJAJP), which no registry serves. The
 * framework only builds it, picks its dictionary and initialises it; nothing asks it to convert, so
 * it holds no dictionary data.
 */
public class OpenWnnEngineJAJP implements WnnEngine {
    private int mDictionary;

    public OpenWnnEngineJAJP(String writableDictionaryPath) {
    }

    /** Selects the dictionary set; returns true when that changed the selection. */
    public boolean setDictionary(int dictionary) {
        boolean changed = dictionary != mDictionary;
        mDictionary = dictionary;
        return changed;
    }

    @Override
    public void init() {
    }
}
