package com.selvashealthcare.japaneseinputmodule;

/**
 * Stands in for the Japanese input module's letter converter type
 * (com.selvashealthcare.japaneseinputmodule.LetterConverter), which no registry serves. The framework
 * only holds converters by this type.
 */
public interface LetterConverter {
}
