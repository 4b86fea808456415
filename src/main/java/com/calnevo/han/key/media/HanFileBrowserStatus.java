/*
 * Holds one status value set in the constructor and reported via HanMediaStatus.
 */
package com.calnevo.han.key.media;

public class HanFileBrowserStatus implements HanMediaStatus {
    private int status;
    public HanFileBrowserStatus(int status) {
        this.status = status;
    }
    @Override
    public int getStatus() {
        return status;
    }
}
