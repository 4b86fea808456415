/*
 * Common interface through which each status holder reports one integer status.
 */
package com.calnevo.han.key.media;

public interface HanMediaStatus {
    int getStatus();
}
