/*
 * Wraps the native "hanlouis" braille library through JNI and exposes a single shared instance.
 * The first getInstance call, made under a lock on the class, loads the library, reads its version
 * string, and points it at a version-specific tables directory before the instance is created. If
 * the library cannot be loaded, getInstance returns null and the next call tries again. Everything
 * else is a native method, called directly on the returned instance.
 */
package com.calnevo.han.util;

public class HanLouisBraille {

    private static HanLouisBraille sInstance;
    /**
     * Default tables directory, used for any library version whose string does not contain
     * "3.9.0".
     */
    private static String BRAILLE_TABLE_PATH = "/system/vendor/braille/tables";
    private static String BRAILLE_TABLE_PATH_V3_9_0 = "/system/vendor/braille/tables_v3_9_0";
    
    /**
     * Returns null when the native library cannot be loaded. Because sInstance stays null in that
     * case, each later call repeats the attempt.
     */
    public static HanLouisBraille getInstance() {
        synchronized (HanLouisBraille.class) {
            if (sInstance == null) {
                try {
                    // The library has to be loaded before any native call, including version() and
                    // setDataPath().
                    System.loadLibrary("hanlouis");
                    if (version().contains("3.9.0")) {
                        setDataPath(BRAILLE_TABLE_PATH_V3_9_0);
                    } else {
                        setDataPath(BRAILLE_TABLE_PATH);
                    }
                    sInstance = new HanLouisBraille();
                } catch (UnsatisfiedLinkError e) {
                    e.printStackTrace();
                    sInstance = null;
                }
            }
        }

        return sInstance;
    }

    /**
     * Private, so the only way to get an instance is through getInstance.
     */
    private HanLouisBraille() {
    }

    /**
     * Static, so it can be called while getInstance is still running and no instance exists yet.
     */
    public static native String version();

    public native String compileString(String FileName, String Rule);

    public native String getTable(String table);

    public native int translate(String TableList,
                                String Inbuf, int inlen,
                                String OutAttr, String OutBuf, int outmax,
                                int CursorPos, int mode, int Typeform);

    public native int backTranslate(String TableList,
                                    String Inbuf, int inlen,
                                    String OutAttr, String OutBuf, int outmax,
                                    int CursorPos, int mode, int Typeform);

    public native String translateString(String TableList,
                                         String InBuf,
                                         int Mode,
                                         String Typeform,
                                         String OutBuf,
                                         int OutBufMaxLen);

    public native String backTranslateString(String TableList,
                                             String InBuf,
                                             int Mode,
                                             String Typeform,
                                             String OutBuf,
                                             int OutBufMaxLen);

    public native String hyphenate(String TableList,
                                   String InBuf,
                                   int InputLen,
                                   String OutBuf,
                                   int mode);

    public native String getDataPath();

    /**
     * Static for the same reason: getInstance sets the data path before constructing the instance.
     */
    public native static String setDataPath(String path);

    public native String dotsToChar(String TableList,
                                    String inbuf,
                                    int start,
                                    int end);

    public native String charToDots(String TableList,
                                    String inbuf,
                                    int start,
                                    int end);
    public native String readCharFromFile(String filePath, int fsize);

    public native int charsize();


}
