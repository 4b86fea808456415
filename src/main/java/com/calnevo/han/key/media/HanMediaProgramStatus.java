/*
 * Keeps a current HanMediaStatus object and checks whether a given package is running.
 * isRunningMediaProgram gets the running package names from HimsCommonFunc and maps the position
 * of the first match to one of the MediaProgramStatus constants. The nested classes hold constants
 * only.
 */
package com.calnevo.han.key.media;

import android.content.Context;

import com.calnevo.han.util.HimsCommonFunc;

public class HanMediaProgramStatus {
    public final class MediaProgramStatus {
        private MediaProgramStatus() {throw new IllegalStateException("MediaProgramStatus class");}
        public final static int NOT_RUNNING = 0;
        public final static int BACKGROUND = 1;
        public final static int RUNNING = 2;
    }
    public final class MediaReconnectAction {
        private MediaReconnectAction() {throw new IllegalStateException("MediaReconnectAction class");}
        public final static String MEDIA_PLAYER = "Reconnect_Media_Player";
        public final static String DAISY_PLAYER = "Reconnect_Daisy_Player";
    }

    private HanMediaStatus programStatus;
    public void setProgramStatus(HanMediaStatus status){
        programStatus = status;
    }
    public HanMediaStatus getProgramStatus(){
        return programStatus;
    }

    public static int isRunningMediaProgram(String packageName, Context mContext){
        int status = MediaProgramStatus.NOT_RUNNING;
        String [] PackageNames = HimsCommonFunc.getRunningPackageName(mContext);
        // A null list gives NOT_RUNNING, and so does a list with no match.
        if (PackageNames != null){
            for (int i = 0 ; i < PackageNames.length ; i++){
                if (PackageNames[i].equals(packageName)){
                    // Index 0 counts as RUNNING and any later index as BACKGROUND. For example,
                    // names {a, b} with packageName b gives BACKGROUND (1).
                    if (i == 0){
                        status = MediaProgramStatus.RUNNING;
                    }else{
                        status = MediaProgramStatus.BACKGROUND;
                    }
                    break;
                }
            }
        }
        return status;
    }
}
