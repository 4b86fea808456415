package com.calnevo.han.util;

/**
 * Background 상태 Listener
 */
public interface BackGroundListener {
    /**
     * Receives the new background state, where true means background.
     */
    void onBackground(boolean isBackground);
}
