package com.selvashealthcare.japaneseinputmodule;

/**
 * Stands in for the Japanese input module's conversion engine type
 * (com.selvashealthcare.japaneseinputmodule.WnnEngine), which no registry serves.
 */
public interface WnnEngine {
    void init();
}
