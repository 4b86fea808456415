package com.calnevo.han.key;

import android.util.Log;

import com.calnevo.han.util.HimsCommonFunc;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 미디어키 관련된 util
 * <p>
 * 제공기능:
 * media key enable 여부
 */
public class MediaKeyUtils {
    private static final String TAG = "MediaKeyUtils";


    /**
     * Compared for exact equality with the text read from URI_AUDIO_SWITCH. Reading stops at a NUL
     * character, but a trailing newline would be kept and make the match fail.
     */
    private static final String HK_AUDIOMODE_DAISY = "134";
    private static final String HK_AUDIOMODE_APP = "133";
    private static final String HK_AUDIOMODE_MEDIA = "135";
    private static final String HK_KEYLOCK_ALLLOCK = "132";

    private static final String URI_AUDIO_SWITCH = "/dev/brlkey_audiomode";
    private static final String URI_LOCK_SWITCH = "/dev/brlkey_lock";

    private MediaKeyUtils() {
        throw new IllegalStateException("Utility class");
    }


    /**
     * Function      : isEnableMediaKey
     * Description   : true - 미디어 재생 키입력 동작 / false - 해당하지 않음
     * Parameter     : void
     * Return value  : if Enable, return true, or return false
     */

    public static boolean isEnableMediaKey() {
        // All three must hold: the keys are not all locked, the player menu entry is not hidden,
        // and the audio switch reads the media value.
        boolean isEnable = enableMediaKey();
        if (isEnable) {
            isEnable = isShownInMenu("com.calnevo.han.media.player");
        }
        return isEnable && getDeviceValue(URI_AUDIO_SWITCH).equals(HK_AUDIOMODE_MEDIA);
    }


    /**
     * Function      : isEnableAppKey
     * Description   : true - 어플리케이션별 음성출력키 동작 / false - 해당하지 않음
     * Parameter     : void
     * Return value  : if Enable, return true, or return false
     */
    public static boolean isEnableAppKey() {
        boolean isEnable = enableMediaKey();
        // Unlike the media and daisy checks, this one does not consult the menu.
        return isEnable && getDeviceValue(URI_AUDIO_SWITCH).equals(HK_AUDIOMODE_APP);
    }

    /**
     * Function      : isEnableDaisyKey
     * Description   : true - 데이지 재생키입력 동작 / false - 해당하지 않음
     * Parameter     : void
     * Return value  : if Enable, return true, or return false
     */
    public static boolean isEnableDaisyKey() {
        boolean isEnable = enableMediaKey();
        if (isEnable) {
            isEnable = isShownInMenu("com.calnevo.han.daisyplayer");
        }
        return isEnable && getDeviceValue(URI_AUDIO_SWITCH).equals(HK_AUDIOMODE_DAISY);
    }

    /**
     * Function      : enableMediaKey
     * Description   : 미디어키가 enable되어 있는지 판단
     * Parameter     : void
     * Return value  : TRUE - enable / FALSE - disable
     */
    private static boolean enableMediaKey() {
        String lockMode = getDeviceValue(URI_LOCK_SWITCH);
        // A missing or unreadable lock file yields an empty string, which differs from "132", so
        // the keys count as enabled.
        return !lockMode.equals(HK_KEYLOCK_ALLLOCK);
    }

    private static String getDeviceValue(String sPath) {
        StringBuilder device = new StringBuilder();
        try (BufferedReader in = new BufferedReader(new FileReader(sPath))) {
            int value;

            // Reads until end of file or the first NUL character. Everything before that,
            // including any newline, becomes the value.
            while ((value = in.read()) >= 0 && value != 0)
                device.append((char) value);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "getDeviceValue: isMediaKey.device() = " + device);
        return device.toString();
    }

    /**
     * 숨겨진메뉴 검사를 위한 함수
     */
    private static boolean isShownInMenu(String packageName) {
        ArrayList<String> tempList = HimsCommonFunc.getMenu();

        for (int i = 0; i < tempList.size(); i++) {
            // Entries are tab-separated. Field 1 is matched against packageName, and field 3 equal
            // to "1" makes the result false. An entry with fewer than two fields, or a matching
            // entry with fewer than four, throws ArrayIndexOutOfBoundsException.
            if (tempList.get(i).split("\t")[1].equals(packageName)) {
                if (tempList.get(i).split("\t")[3].equals("1")) {
                    return false;
                }
            }
        }

        // A package that no entry lists also returns true.
        return true;
    }
}
