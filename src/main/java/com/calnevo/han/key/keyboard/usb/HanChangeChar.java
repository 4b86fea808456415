/*
 * Converts one external-keyboard key code into a HanKeyBuffer that carries the code to emit
 * together with the cursor and text buffer it was produced against. The Arabic, Korean or English
 * converter is chosen from the system language, the edit language and the listener's mode. Callers
 * go through one static instance: getInstance() returns the initializer, init() stores context,
 * edit language, cursor Point and buffer and returns the executor, and the executor's change()
 * runs the conversion. Conversion may insert prefix characters at the cursor, rewrite or delete
 * the character left of it, or send codes to the listener instead. mbInputModeHan and its counter
 * carry state between keys.
 */
package com.calnevo.han.key.keyboard.usb;

import android.content.Context;
import android.graphics.Point;

import com.calnevo.han.util.HimsCommonFunc;
import com.calnevo.han.util.HimsEditSoundFunc;
import com.calnevo.han.widget.HanEditText;
import com.calnevo.han.widget.HanOption;

/**
 * Holds the state of one conversion: the values passed to init() plus the flag and counter that
 * persist across keys. Every helper reads and writes these fields directly rather than taking them
 * as parameters.
 */
public class HanChangeChar extends HanBuffer {

    /**
     * Used for the system-language lookup, the sound-mode query in HimsEditSoundFunc and the grade
     * option in getViewInputGrade.
     */
    private Context context;

    /**
     * Called without a null check on the Arabic path and in every punctuation and event branch, so
     * setExtKeyboardListener must run before the first such key.
     */
    private HanExtKeyboardListener     extKeyboardListener;

    /**
     * Chooses between the Korean and English converters and is forwarded to every getMode query.
     */
    private HanEditText.MODE_LANGUAGE editLanguage;

    /**
     * Holds the caller's own Point, not a copy, so each cursor.x += in the helpers moves the
     * caller's cursor too. cursor.x is also the insertion index used by insertText.
     */
    private Point    cursor;
    /**
     * Replaced, never edited in place, by insertText, setChatAt and deleteLeftChar. Callers only
     * see the new text through the buffer captured in the returned HanKeyBuffer.
     */
    private String   brlBuffer;

    /**
     * Has no initializer of its own and is declared before instance, so the value the constructor
     * stores during class initialization is the one that stays.
     */
    private static ChangeCharInitializer initializer;
    /**
     * Created once when the class loads; the executor and initializer both act on this single
     * object, so all callers share one cursor, buffer and input state.
     */
    private static HanChangeChar        instance = new HanChangeChar();
    /**
     * Set true by changeGeneralKey2 for each code it remaps. Cleared by the number-key path, the
     * English path, code 66560 and a failed consonant merge. The Korean helpers act on the
     * character left of the cursor only while it is true.
     */
    boolean              mbInputModeHan   = false; // 받침 없이 초중성 상태로 입력된 경우
    /**
     * change() adds one after each key that leaves mbInputModeHan true and resets it to 0
     * otherwise. The merge helpers decrement it when they delete the previous character, and
     * changeFirstConsonant restarts it from 0, adding one per rewritten character.
     */
    int                  mnInputModeHanCount = 0; // 초중성 상태로 입력된 글자 수

    /**
     * Stateless; every call is forwarded to the shared instance.
     */
    private static ChangeCharExecutor executor = new ChangeCharExecutor();

    /**
     * Runs only once, from the static field instance, and builds the inner initializer bound to
     * that instance.
     */
    private HanChangeChar() {
        initializer = new ChangeCharInitializer();
    }

    /**
     * Returns the initializer, not the converter itself; callers must go through init() to obtain
     * the executor that performs change().
     */
    public static ChangeCharInitializer getInstance() {
        return initializer;
    }

    public static class ChangeCharExecutor {
        /**
         * Uses whatever context, cursor and buffer the most recent init() stored, so init() must
         * be called with the current state before each key.
         */
        public HanKeyBuffer change(int keyCode, int keyType, boolean capsLock, boolean ASCIIMode) {
            return instance.change(keyCode, keyType, capsLock, ASCIIMode);
        }
    }

    /**
     * An inner class, but every write goes to the static instance rather than to the enclosing
     * object.
     */
    public class ChangeCharInitializer {
        /**
         * Overwrites all four fields on every call and returns the one shared executor, so a new
         * call replaces the cursor and buffer of any earlier caller.
         */
        public ChangeCharExecutor init(Context context, HanEditText.MODE_LANGUAGE editLanguage, Point cursor, String brlBuffer) {
            instance.editLanguage = editLanguage;

            instance.cursor     = cursor;
            instance.brlBuffer    = brlBuffer;
            instance.context    = context;

            return executor;
        }

        /**
         * The listener is kept across init() calls; init() does not touch it.
         */
        public void setExtKeyboardListener(HanExtKeyboardListener extKeyboardListener) {
            instance.extKeyboardListener = extKeyboardListener;
        }
    }

    /**
     * Runs the language conversion, updates the counter from the flag that conversion left behind,
     * then passes the result through changeControlKey. A null from the conversion comes back as
     * null.
     */
    protected HanKeyBuffer change(int keyCode, int keyType, boolean capsLock, boolean ASCIIMode) {
        HanKeyBuffer keyBuffer = getNewChar(keyCode, keyType, capsLock, ASCIIMode);
        // Checked after getNewChar because the conversion itself sets or clears the flag. Example:
        // from a counter of 0, three Korean keys that changeGeneralKey2 remaps each leave the flag
        // true and yield counts 1, 2, 3. A following number key clears the flag and resets the
        // count to 0.
        if( mbInputModeHan == true )
            mnInputModeHanCount++;
        else
            mnInputModeHanCount = 0;
        return changeControlKey(keyBuffer);
    }

    /**
     * Returns its argument untouched, including null.
     */
    private HanKeyBuffer changeControlKey(HanKeyBuffer keyBuffer) {
        return keyBuffer;
    }

    /**
     * When the system-language test at the top matches, the key passes through unchanged with the
     * current cursor and buffer. Otherwise the edit language chooses the Korean or English
     * converter, and any other edit language also passes the key through unchanged.
     */
    protected HanKeyBuffer getNewChar(int keyCode, int keyType, boolean capsLock, boolean ASCIIMode) {
        if(HimsCommonFunc.getLanguage(context).equals("")) {
            return new HanKeyBuffer(keyCode, cursor, brlBuffer);
        } else if (HimsCommonFunc.getLanguage(context).equals("")) {
            return getNewCharAr(keyCode, keyType);
        } else {
            if (editLanguage == HanEditText.MODE_LANGUAGE.LANGUAGE_KOREA) {// 한국어 모드
                return getNewCharKor(keyCode, keyType);
            } else if (editLanguage == HanEditText.MODE_LANGUAGE.LANGUAGE_ENGLISH) {// 영어
                return getNewCharEng(keyCode, keyType, capsLock, ASCIIMode);
            } else {
                return new HanKeyBuffer(keyCode, cursor, brlBuffer);
            }
        }
    }

    /**
     * Picks the English or Arabic table from the listener's isEditArabEngMode(), then wraps the
     * mapped code with the current cursor and buffer. A mapped -1 gives null in both modes, while
     * 8192 gives null only in the English table's mode. Example: in Arabic mode 22016 maps to -1
     * and returns null. In the English mode 83968 inserts '0' at the cursor and returns 2048.
     */
    protected HanKeyBuffer getNewCharAr(int keyCode, int keyType) {

        int keyCodeArabic = -1;

        if(extKeyboardListener.isEditArabEngMode())	// 영/아랍 모드
        {
            keyCodeArabic = getArabicNewCharEng(keyCode, keyType);
            if(keyCodeArabic == -1) {
                return null;
            } else if(keyCodeArabic == 8192) {
                return null;
            }

        } else {	// 아랍 모드
            keyCodeArabic = getArabicNewCharArabic(keyCode, keyType);
            if(keyCodeArabic == -1) {
                return null;
            }
        }
        if (keyCodeArabic == -1) {
            return new HanKeyBuffer(-1, null, null);
        } else {
            return new HanKeyBuffer(keyCodeArabic, cursor, brlBuffer);
        }
    }

    /**
     * 영/아랍 모드
     */
    private int getArabicNewCharEng(int keyCode, int keyType) {

        // Before mapping, the ten codes listed here ask getMode, with the raw code, cursor
        // position, buffer and key type, whether to prefix the buffer. A false answer inserts '#'
        // at the cursor and advances it. Only the incoming code is tested, so a code that the
        // table below produces, such as 2048 from 83968, gets no '#'.
        switch (keyCode) {
            case 2048:
            case 3072:
            case 33792:
            case 34816:
            case 35840:
            case 67584:
            case 68608:
            case 99328:
            case 100352:
            case 101376:

                if(HimsEditSoundFunc.getInstance(context).getMode(context,
                        keyCode, editLanguage, cursor.x, brlBuffer, keyType) == false) {
                    char pszText[] = {'#'};
                    brlBuffer = insertText(brlBuffer, pszText);
                    cursor.x += 1;
                }
                break;
            default:
                break;
        }

        // The ten prefixed codes are mapped by the outer cases. Every other code goes to the table
        // in default, and codes listed nowhere come back unchanged. Example: 3072 becomes 6144,
        // 65536 becomes 81920 and 81920 becomes 100352.
        switch (keyCode) {
            case 2048:	keyCode = 4096; break;
            case 3072:	keyCode = 6144; break;
            case 33792:	keyCode = 18432; break;
            case 34816:	keyCode = 20480; break;
            case 35840:	keyCode = 22528; break;
            case 67584:	keyCode = 36864; break;
            case 68608:	keyCode = 38912; break;
            case 99328:	keyCode = 51200; break;
            case 100352:	keyCode = 53248; break;
            case 101376:	keyCode = 55296; break;
            default : {
                // Many entries fold a code onto the code 512 (0x200) below it. Examples: 4608 and
                // 4096 both give 4096, 5632 gives 5120, and 7680 gives 7168. Others map across,
                // such as 105472 to 99328.
                switch (keyCode) {
                    case 1024:	keyCode = 1024; break;
                    case 2048:	keyCode = 4096; break;
                    case 3072:	keyCode = 6144; break;
                    case 4096:	keyCode = 4096; break;
                    case 4608:	keyCode = 4096; break;
                    case 5120:	keyCode = 5120; break;
                    case 5632:	keyCode = 5120; break;
                    case 6144:	keyCode = 6144; break;
                    case 6656:	keyCode = 6144; break;
                    case 7168:	keyCode = 7168; break;
                    case 7680:	keyCode = 7168; break;
                    case 16384:	keyCode = 16384; break;
                    case 16896:
                        brlBuffer = insertText(brlBuffer, new char[]{});
                        cursor.x += 2;
                        keyCode = 16384;
                        break;
                    case 17408:	keyCode = 17408; break;
                    case 18432:	keyCode = 18432; break;
                    case 18944:	keyCode = 18432; break;
                    case 19456:	keyCode = 19456; break;
                    case 19968:	keyCode = 19456; break;
                    case 20480:	keyCode = 20480; break;
                    case 20992:	keyCode = 20480; break;
                    case 21504:	keyCode = 21504; break;
                    case 22016:	keyCode = 21504; break;
                    case 22528:	keyCode = 22528; break;
                    case 23040:	keyCode = 22528; break;
                    case 23552:	keyCode = 23552; break;
                    case 24064:	keyCode = 23552; break;
                    case 32768:	keyCode = 32768; break;
                    case 33792:	keyCode = 18432; break;
                    case 34816:	keyCode = 20480; break;
                    case 35840:	keyCode = 22528; break;
                    case 36864:	keyCode = 36864; break;
                    case 37376:	keyCode = 36864; break;
                    case 37888:	keyCode = 37888; break;
                    case 38400:	keyCode = 37888; break;
                    case 38912:	keyCode = 38912; break;
                    case 39424:	keyCode = 38912; break;
                    case 39936:	keyCode = 39936; break;
                    case 40448:	keyCode = 39936; break;
                    case 49152:	keyCode = 49152; break;
                    case 49664:
                        brlBuffer = insertText(brlBuffer, new char[]{});
                        cursor.x += 2;
                        keyCode = 82944;
                        break;
                    case 50176:	keyCode = 50176; break;
                    case 51200:	keyCode = 51200; break;
                    case 51712:	keyCode = 51200; break;
                    case 52224:	keyCode = 52224; break;
                    case 52736:	keyCode = 52224; break;
                    case 53248:	keyCode = 53248; break;
                    case 53760:	keyCode = 53248; break;
                    case 54272:	keyCode = 54272; break;
                    case 54784:	keyCode = 54272; break;
                    case 55296:	keyCode = 55296; break;
                    case 55808:	keyCode = 55296; break;
                    case 56320:	keyCode = 56320; break;
                    case 56832:	keyCode = 56320; break;
                    case 65536:	keyCode = 81920; break;
                    case 66560:	keyCode = 66560; break;
                    case 67584:	keyCode = 36864; break;
                    case 68608:	keyCode = 38912; break;
                    case 69632:	keyCode = 69632; break;
                    case 70656:	keyCode = 70656; break;
                    case 71168:	keyCode = 70656; break;
                    case 71680:	keyCode = 71680; break;
                    case 72704:	keyCode = 72704; break;
                    case 73216:	keyCode = 72704; break;
                    case 81920:	keyCode = 100352; break;
                    case 82944:	keyCode = 82944; break;
                    // Inserts '0' at the cursor and advances cursor.x before returning 2048; the
                    // emitted code then follows that inserted character.
                    case 83968:
                        brlBuffer = insertText(brlBuffer, new char[]{'0'});
                        cursor.x++;
                        keyCode = 2048;
                        break;
                    // Same pattern as above with '_' as the inserted character and 1024 as the
                    // result.
                    case 84480:
                        brlBuffer = insertText(brlBuffer, new char[]{'_'});
                        cursor.x++;
                        keyCode = 1024;
                        break;
                    case 84992:	keyCode = 84992; break;
                    case 86016:	keyCode = 86016; break;
                    case 87040:	keyCode = 87040; break;
                    case 87552:	keyCode = 87040; break;
                    case 88064:	keyCode = 88064; break;
                    case 89088:	keyCode = 89088; break;
                    case 98304:	keyCode = 98304; break;
                    case 99328:	keyCode = 51200; break;
                    case 100352:	keyCode = 53248; break;
                    case 101376:	keyCode = 55296; break;
                    case 102400:	keyCode = 102400; break;
                    case 103424:	keyCode = 103424; break;
                    case 103936:	keyCode = 103424; break;
                    case 104448:	keyCode = 104448; break;
                    case 104960:
                        brlBuffer = insertText(brlBuffer, new char[]{});
                        cursor.x += 2;
                        keyCode = 17408;
                        break;
                    case 105472:	keyCode = 99328; break;
                    case 114688:	keyCode = 114688; break;
                    case 115712:	keyCode = 115712; break;
                    case 116736:	keyCode = 116736; break;
                    case 117248:	keyCode = 116736; break;
                    case 117760:	keyCode = 68608; break;
                    case 118784:	keyCode = 118784; break;
                    case 119808:	keyCode = 119808; break;
                    case 120320:	keyCode = 119808; break;
                    // 120832 and 121344 both end as 68608 and differ only in the character
                    // inserted first: '"' here, ',' below.
                    case 120832:
                        brlBuffer = insertText(brlBuffer, new char[]{'"'});
                        cursor.x++;
                        keyCode = 68608;
                        break;
                    case 121344:
                        brlBuffer = insertText(brlBuffer, new char[]{','});
                        cursor.x++;
                        keyCode = 68608;
                        break;
                    case 121856:	keyCode = 121856; break;
                    default:
                        break;
                }
                break;
            }
        }
        // The result may be the input unchanged, since codes not listed in either switch fall
        // through both defaults.
        return keyCode;
    }

    /**
     * 아랍 모드
     */
    private int getArabicNewCharArabic(int keyCode, int keyType) {

        // Same '#' prefix test as in the English table, over the same ten codes, done before the
        // remap so it sees the incoming code.
        switch (keyCode) {
            case 2048:
            case 3072:
            case 33792:
            case 34816:
            case 35840:
            case 67584:
            case 68608:
            case 99328:
            case 100352:
            case 101376:
                if(HimsEditSoundFunc.getInstance(context).getMode(context,
                        keyCode, editLanguage, cursor.x, brlBuffer, keyType) == false) {
                    char[] pszText = {'#'};
                    brlBuffer = insertText(brlBuffer, pszText);
                    cursor.x += 1;
                }
                break;
            default:
                break;
        }

        // Unlike the English table this remaps nearly every code to a different one. Examples:
        // 1024 becomes 117760 and 4096 becomes 86016. 22016, 51712, 52736 and 71168 map to -1,
        // which getNewCharAr turns into null. Codes not listed are returned unchanged.
        switch (keyCode) {
            case 1024:		keyCode = 117760; break;
            case 2048:		keyCode = 4096; break;
            case 3072:		keyCode = 6144; break;
            case 4096:		keyCode = 86016; break;
            case 4608:		keyCode = 36864; break;
            case 5120:		keyCode = 54272; break;
            case 5632:		keyCode = 32768; break;
            // Prefixed entries insert their character at the cursor and advance cursor.x before
            // choosing the code. Example: 6144 inserts 'l' and yields 4096, while 6656 inserts 'l'
            // and yields 50176.
            case 6144:		brlBuffer = insertText(brlBuffer, new char[]{'l'}); cursor.x += 1; keyCode = 4096; break;
            case 6656:		brlBuffer = insertText(brlBuffer, new char[]{'l'}); cursor.x += 1; keyCode = 50176; break;
            case 7168:		keyCode = 21504; break;
            case 7680:		brlBuffer = insertText(brlBuffer, new char[]{}); cursor.x += 2; keyCode = 17408; break;
            case 16384:		keyCode = 84992; break;
            case 16896:		keyCode = 16384; break;
            case 17408:		keyCode = 121856; break;
            case 18432:		keyCode = 38912; break;
            case 18944:		brlBuffer = insertText(brlBuffer, new char[]{';'}); cursor.x += 1; keyCode = 100352; break;
            case 19456:		keyCode = 19456; break;
            case 19968:		keyCode = 33792; break;
            case 20480:		keyCode = 104448; break;
            case 20992:		brlBuffer = insertText(brlBuffer, new char[]{'0'}); cursor.x += 1; keyCode = 2048; break;
            case 21504:		keyCode = 69632; break;
            case 22016:		keyCode = -1; break;
            case 22528:		keyCode = 6144; break;
            case 23040:		brlBuffer = insertText(brlBuffer, new char[]{','}); cursor.x += 1; keyCode = 68608; break;
            case 23552:		keyCode = 102400; break;
            case 24064:		keyCode = 98304; break;
            case 32768:		keyCode = 101376; break;
            case 33792:		keyCode = 18432; break;
            case 34816:		keyCode = 20480; break;
            case 35840:		keyCode = 22528; break;
            case 36864:		keyCode = 118784; break;
            case 37376:		keyCode = 70656; break;
            case 37888:		keyCode = 87040; break;
            case 38400:		brlBuffer = insertText(brlBuffer, new char[]{';'}); cursor.x += 1; keyCode = 68608; break;
            case 38912:		keyCode = 4096; break;
            case 39424:		keyCode = 17408; break;
            case 39936:		keyCode = 56320; break;
            case 40448:		keyCode = 67584; break;
            case 49152:		keyCode = 65536; break;
            case 49664:		keyCode = 82944; break;
            case 50176:		keyCode = 100352; break;
            case 51200:		keyCode = 52224; break;
            case 51712:		keyCode = -1; break;
            case 52224:		keyCode = 22528; break;
            case 52736:		keyCode = -1; break;
            case 53248:		keyCode = 18432; break;
            case 53760:		brlBuffer = insertText(brlBuffer, new char[]{'0'}); cursor.x += 1; keyCode = 1024; break;
            case 54272:		keyCode = 37888; break;
            case 54784:		keyCode = 50176; break;
            case 55296:		keyCode = 7168; break;
            case 55808:		brlBuffer = insertText(brlBuffer, new char[]{'l'}); cursor.x += 1; keyCode = 17408; break;
            case 56320:		keyCode = 88064; break;
            case 56832:		keyCode = 2048; break;
            case 65536:		keyCode = 116736; break;
            case 66560:		keyCode = 66560; break;
            case 67584:		keyCode = 36864; break;
            case 68608:		keyCode = 38912; break;
            case 69632:		brlBuffer = insertText(brlBuffer, new char[]{';'}); cursor.x += 1; keyCode = 33792; break;
            case 70656:		keyCode = 105472; break;
            case 71168:		keyCode = -1; break;
            case 71680:		brlBuffer = insertText(brlBuffer, new char[]{}); cursor.x += 2; keyCode = 81920; break;
            case 72704:		keyCode = 39936; break;
            case 73216:		brlBuffer = insertText(brlBuffer, new char[]{'"'}); cursor.x += 1; keyCode = 68608; break;
            case 81920:		keyCode = 103424; break;
            case 82944:		brlBuffer = insertText(brlBuffer, new char[]{';'}); cursor.x += 1; keyCode = 35840; break;
            // 83968 and 120832 both produce 8192. In this mode getNewCharAr wraps 8192 like any
            // other code instead of dropping it.
            case 83968:		brlBuffer = insertText(brlBuffer, new char[]{}); cursor.x += 2; keyCode = 8192; break;
            case 84480:		keyCode = 51200; break;
            case 84992:		keyCode = 35840; break;
            case 86016:		brlBuffer = insertText(brlBuffer, new char[]{'3'}); cursor.x += 1; keyCode = 23552; break;
            case 87040:		keyCode = 1024; break;
            case 87552:		keyCode = 34816; break;
            case 88064:		keyCode = 120832; break;
            case 89088:		keyCode = 23552; break;
            case 98304:		keyCode = 5120; break;
            case 99328:		keyCode = 51200; break;
            case 100352:	keyCode = 53248; break;
            case 101376:	keyCode = 55296; break;
            case 102400:	brlBuffer = insertText(brlBuffer, new char[]{'"'}); cursor.x += 1; keyCode = 2048; break;
            case 103424:	keyCode = 119808; break;
            case 103936:	keyCode = 49152; break;
            case 104448:	keyCode = 55296; break;
            case 104960:	brlBuffer = insertText(brlBuffer, new char[]{','}); cursor.x += 1; keyCode = 17408; break;
            case 105472:	keyCode = 99328; break;
            case 114688:	keyCode = 114688; break;
            case 115712:	keyCode = 115712; break;
            case 116736:	keyCode = 89088; break;
            case 117248:	keyCode = 3072; break;
            case 117760:	brlBuffer = insertText(brlBuffer, new char[]{}); cursor.x += 2; keyCode = 68608; break;
            case 118784:	keyCode = 68608; break;
            case 119808:	keyCode = 71680; break;
            case 120320:	keyCode = 81920; break;
            case 120832:	brlBuffer = insertText(brlBuffer, new char[]{}); cursor.x += 2; keyCode = 8192; break;
            case 121344:	keyCode = 53248; break;
            case 121856:	brlBuffer = insertText(brlBuffer, new char[]{';'}); cursor.x += 1; keyCode = 101376; break;
            default:
                break;
        }
        return keyCode;
    }


    // 한글모드시 특수 기호를 처리 전에 이전 글자를 먼저 처리하기 위해 사용
    private void insertPreviousCharterNewCharKor(int keyCode, int keyType)
    {
        // Two prefix groups. The ten codes in the first group get '#' when getMode with the key
        // code answers false. The nine in the second get a space when getMode asked with the fixed
        // code 97 answers true. It runs after getNewCharKor has complemented negative codes, so
        // -4097 arrives here as 4096 and falls in the second group.
        switch( keyCode )
        {
            case 2048:
            case 3072:
            case 33792:
            case 34816:
            case 35840:
            case 67584:
            case 68608:
            case 99328:
            case 100352:
            case 101376:
            {
                if(HimsEditSoundFunc.getInstance(context).getMode(context,
                        keyCode, editLanguage, cursor.x, brlBuffer, keyType) == false) {
                    char pszText[] = {'#'};
                    brlBuffer = insertText(brlBuffer, pszText);
                    cursor.x += 1;
                }
            }
            break;

            case 4096:
            case 19456:
            case 36864:
            case 53248:
            case 55296:
            case 56320:
            case 72704:
            case 87040:
            case 103424:
            {
                if(HimsEditSoundFunc.getInstance(context).getMode(context,
                        97, editLanguage, cursor.x, brlBuffer, keyType) == true) {
                    char pszText[] = {' '};
                    brlBuffer = insertText(brlBuffer, pszText);
                    cursor.x += 1;
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Maps only the same ten codes that can receive the '#' prefix, for example 2048 to 4096 and
     * 101376 to 55296, clearing mbInputModeHan. Any other code gives null so the caller continues.
     * Both the Korean and English converters use it.
     */
    private HanKeyBuffer getNewCharKorNumber(int keyCode)
    {
        switch( keyCode )
        {
            case 2048:
                mbInputModeHan = false;
                return new HanKeyBuffer(4096, cursor, brlBuffer);
            case 3072:
                mbInputModeHan = false;
                return new HanKeyBuffer(6144, cursor, brlBuffer);
            case 33792:
                mbInputModeHan = false;
                return new HanKeyBuffer(18432, cursor, brlBuffer);
            case 34816:
                mbInputModeHan = false;
                return new HanKeyBuffer(20480, cursor, brlBuffer);
            case 35840:
                mbInputModeHan = false;
                return new HanKeyBuffer(22528, cursor, brlBuffer);
            case 67584:
                mbInputModeHan = false;
                return new HanKeyBuffer(36864, cursor, brlBuffer);
            case 68608:
                mbInputModeHan = false;
                return new HanKeyBuffer(38912, cursor, brlBuffer);
            case 99328:
                mbInputModeHan = false;
                return new HanKeyBuffer(51200, cursor, brlBuffer);
            case 100352:
                mbInputModeHan = false;
                return new HanKeyBuffer(53248, cursor, brlBuffer);
            case 101376:
                mbInputModeHan = false;
                return new HanKeyBuffer(55296, cursor, brlBuffer);
        }
        return null;
    }

    /**
     * Acts only on these fourteen codes, otherwise returns null so getNewCharKor can try
     * changeDoubleConsonant. It restarts the flag and counter, rewrites the character left of the
     * cursor per the table below, counting each rewrite, then passes the key through both general
     * filters. Callers guarantee nCurrentPos >= 1, since it reads position nCurrentPos-1.
     */
    private HanKeyBuffer changeFirstConsonant(int keyCode, int nCurrentPos, boolean bPrevCharMoveMode) {
        switch( keyCode )
        {
            case 5120:
            case 6144:
            case 7168:
            case 18432:
            case 21504:
            case 23552:
            case 24064:
            case 37888:
            case 38400:
            case 38912:
            case 51200:
            case 54272:
            case 70656:
            case 119808:
                mbInputModeHan = false;
                mnInputModeHanCount = 0;

                switch( brlBuffer.charAt(nCurrentPos-1) )
                {
                    case '\u00a7':
                        brlBuffer = setChatAt(brlBuffer, nCurrentPos-1, '\u00ac');
                        mnInputModeHanCount++;
                        break;
                    case '\u00eb':
                        brlBuffer = setChatAt(brlBuffer, nCurrentPos-1, '\u00ae');
                        mnInputModeHanCount++;
                        break;
                    case '\u00e1':
                        brlBuffer = setChatAt(brlBuffer, nCurrentPos-1, '\u00e0');
                        mnInputModeHanCount++;
                        if( nCurrentPos > 1 && brlBuffer.charAt(nCurrentPos-2) == '\u00e1' )
                        {
                            brlBuffer = setChatAt(brlBuffer, nCurrentPos-2, '\u00ac');
                            mnInputModeHanCount++;
                        }
                        break;
                    case '\u00e2':
                        brlBuffer = setChatAt(brlBuffer, nCurrentPos-1, '\u00fe');
                        mnInputModeHanCount++;
                        break;
                    case '\u00b0':
                        brlBuffer = setChatAt(brlBuffer, nCurrentPos-1, '\u00ea');
                        mnInputModeHanCount++;
                        break;
                    case '\u00b1':
                        brlBuffer = setChatAt(brlBuffer, nCurrentPos-1, '\u00a2');
                        mnInputModeHanCount++;
                        break;
                    case '\u00b2':
                        brlBuffer = setChatAt(brlBuffer, nCurrentPos-1, '\u00bb');
                        mnInputModeHanCount++;
                        break;
                    case '\u00b3':
                        brlBuffer = setChatAt(brlBuffer, nCurrentPos-1, '\u00e3');
                        mnInputModeHanCount++;
                        break;
                    case '\u00b4':
                        brlBuffer = setChatAt(brlBuffer, nCurrentPos-1, '\u00e4');
                        mnInputModeHanCount++;
                        break;
                    case '\u00b5':
                        brlBuffer = setChatAt(brlBuffer, nCurrentPos-1, '\u00e5');
                        mnInputModeHanCount++;
                        break;
                    case '\u00b6':
                        brlBuffer = setChatAt(brlBuffer, nCurrentPos-1, '\u00e6');
                        mnInputModeHanCount++;
                        break;
                    case '\u00b7':
                        // This case removes the previous character instead of rewriting it, then
                        // builds the result from the shortened buffer and skips changeGeneralKey,
                        // so the code goes straight to changeGeneralKey2.
                        deletePreviousChar(bPrevCharMoveMode);
                        return changeGeneralKey2(new HanKeyBuffer(keyCode, cursor, brlBuffer));
                    case '\u00b8':
                        brlBuffer = setChatAt(brlBuffer, nCurrentPos-1, '\u00e8');
                        mnInputModeHanCount++;
                        break;
                    case '\u00b9':
                        brlBuffer = setChatAt(brlBuffer, nCurrentPos-1, '\u00e9');
                        mnInputModeHanCount++;
                        break;
                    default:
                        break;
                }
                // The buffer is captured after the rewrite above. If changeGeneralKey drops the
                // code, the raw key is returned with that rewritten buffer. Example: 5120 passes
                // changeGeneralKey and changeGeneralKey2 turns it into 71680 with the flag set
                // true again.
                HanKeyBuffer keyBuffer = changeGeneralKey2(changeGeneralKey(new HanKeyBuffer(keyCode, cursor, brlBuffer)));
                if( keyBuffer == null )
                    keyBuffer = new HanKeyBuffer(keyCode, cursor, brlBuffer);
                return keyBuffer;
        }
        return null;
    }

    /**
     * Used only when the previous character passes getMoeum, the key passes isJaeumKey and
     * mbInputModeHan is true. It replaces the key by a fixed code, such as 4096 to 67584 or 116736
     * to 5120, and leaves the flag set, so the counter keeps growing. Unlisted codes give null.
     */
    private HanKeyBuffer changeFinalConsonant(int keyCode) {
        switch( keyCode )
        {
            case 4096:
                return new HanKeyBuffer(67584, cursor, brlBuffer);
            case 19456:
                return new HanKeyBuffer(34816, cursor, brlBuffer);
            case 20480:
                return new HanKeyBuffer(3072, cursor, brlBuffer);
            case 22528:
                return new HanKeyBuffer(2048, cursor, brlBuffer);
            case 36864:
                return new HanKeyBuffer(33792, cursor, brlBuffer);
            case 39936:
                return new HanKeyBuffer(4096, cursor, brlBuffer);

            case 48640:
            {
                char pszText[] = {'\u00e1'};
                brlBuffer = insertText(brlBuffer, pszText);
                cursor.x += 1;
                return new HanKeyBuffer(4096, cursor, brlBuffer);
            }

            case 52224:
                return new HanKeyBuffer(1024, cursor, brlBuffer);
            case 53248:
                return new HanKeyBuffer(101376, cursor, brlBuffer);
            case 55296:
                return new HanKeyBuffer(99328, cursor, brlBuffer);
            case 56320:
                return new HanKeyBuffer(6144, cursor, brlBuffer);
            case 60928:
                return new HanKeyBuffer(17408, cursor, brlBuffer);
            case 72704:
                return new HanKeyBuffer(100352, cursor, brlBuffer);
            case 87040:
                return new HanKeyBuffer(68608, cursor, brlBuffer);
            case 103424:
                return new HanKeyBuffer(35840, cursor, brlBuffer);
            case 116736:
                return new HanKeyBuffer(5120, cursor, brlBuffer);
        }
        return null;
    }

    /**
     * When move mode was on, it is switched off around the deletion through
     * setCharMoveModeNoOption and setCharMoveMode, then switched back, so deleteLeftChar always
     * runs with move mode off.
     */
    private void deletePreviousChar(boolean bPrevCharMoveMode) {
        if( bPrevCharMoveMode )
        {
            setCharMoveModeNoOption(true);
            setCharMoveMode(false);
        }

        deleteLeftChar();

        if( bPrevCharMoveMode )
        {
            setCharMoveModeNoOption(false);
            setCharMoveMode(true);
        }
    }

    private HanKeyBuffer getNewCharWaWaeOe(int keyCode, int nCurrentPos, boolean bPrevCharMoveMode) {
        if( brlBuffer.charAt(nCurrentPos-1) == '\u00f5' && mbInputModeHan )
        {
            if( keyCode == 5120 )
            {
                deletePreviousChar(bPrevCharMoveMode);
                mnInputModeHanCount--;
                return new HanKeyBuffer(72704, cursor, brlBuffer);
            }
            else if( keyCode == 7168 )
            {
                deletePreviousChar(bPrevCharMoveMode);
                mnInputModeHanCount--;
                return new HanKeyBuffer(119808, cursor, brlBuffer);
            }
            else if( keyCode == 37888 )
            {
                brlBuffer = setChatAt(brlBuffer, nCurrentPos-1, '\u00f6');
                return new HanKeyBuffer(39936, cursor, brlBuffer);
            }
        }
        return null;
    }

    private HanKeyBuffer getNewCharWoWeWi(int keyCode, int nCurrentPos, boolean bPrevCharMoveMode) {
        if( brlBuffer.charAt(nCurrentPos-1) == '\u00ed' && mbInputModeHan )
        {
            if( keyCode == 7168 )
            {
                brlBuffer = setChatAt(brlBuffer, nCurrentPos-1, '\u00ed');
                return new HanKeyBuffer(39936, cursor, brlBuffer);
            }
            else if( keyCode == 23552 )
            {
                brlBuffer = setChatAt(brlBuffer, nCurrentPos-1, '\u00f0');
                return new HanKeyBuffer(39936, cursor, brlBuffer);
            }
            else if( keyCode == 51200 )
            {
                deletePreviousChar(bPrevCharMoveMode);
                mnInputModeHanCount--;
                return new HanKeyBuffer(23552, cursor, brlBuffer);
            }
        }
        return null;
    }

    private HanKeyBuffer getNewCharUi(int keyCode, int nCurrentPos, boolean bPrevCharMoveMode) {
        if( brlBuffer.charAt(nCurrentPos-1) == '\u00fb' && mbInputModeHan )
        {
            if( keyCode == 7168 )
            {
                deletePreviousChar(bPrevCharMoveMode);
                mnInputModeHanCount--;
                return new HanKeyBuffer(116736, cursor, brlBuffer);
            }
        }
        return null;
    }

    private HanKeyBuffer changeDoubleConsonant(int keyCode, int nCurrentPos) {
        if( brlBuffer.charAt(nCurrentPos-1) == '\u00b1' )
        {
            switch( keyCode )
            {
                case 4096:
                    return new HanKeyBuffer(67584, cursor, brlBuffer);
                case 39936:
                    return new HanKeyBuffer(4096, cursor, brlBuffer);
                case 52224:
                    return new HanKeyBuffer(1024, cursor, brlBuffer);
                case 55296:
                    return new HanKeyBuffer(99328, cursor, brlBuffer);
                case 56320:
                    return new HanKeyBuffer(6144, cursor, brlBuffer);
                case 72704:
                    return new HanKeyBuffer(100352, cursor, brlBuffer);
                case 87040:
                    return new HanKeyBuffer(68608, cursor, brlBuffer);
            }
        }

        if( brlBuffer.charAt(nCurrentPos-1) == '\u00e1' && keyCode == 52224 )
            return new HanKeyBuffer(1024, cursor, brlBuffer);
        if( brlBuffer.charAt(nCurrentPos-1) == '\u00b3' )
        {
            if( keyCode == 55296 )
                return new HanKeyBuffer(99328, cursor, brlBuffer);
            else if( keyCode == 116736 )
                return new HanKeyBuffer(5120, cursor, brlBuffer);
        }
        if( brlBuffer.charAt(nCurrentPos-1) == '\u00e2' && keyCode == 52224 )
            return new HanKeyBuffer(1024, cursor, brlBuffer);
        return null;
    }

    protected HanKeyBuffer getNewCharKor(int keyCode, int keyType) {
        // The one case where the language test picks a different code instead of passing the key
        // through: 218 becomes 8704 on a match, otherwise the result is -1 with no cursor or
        // buffer.
        if(keyCode == 218) {
            if (HimsCommonFunc.getLanguage(context).equals("")) {
                keyCode = 8704;
                return new HanKeyBuffer(keyCode, cursor, brlBuffer);
            }
            return new HanKeyBuffer(-1, null, null);
        }

        switch( keyCode )
        {
            case -119809: case -103425: case -87041: case -72705: case -70657:
            case -55297: case -54273: case -53249: case -51201: case -38913:
            case -22529: case -21505: case -20481: case -19457: case -18433:
            case -7169: case -6145: case -5121: case -4097:
                keyCode = ~keyCode;
                break;

            case -116737: case -56321: case -52225: case -39937:
            case -37889: case -36865: case -23553:
                keyCode = ~keyCode | 0x200 | 0x2000;
                break;
        }

        // Runs before nCurrentPos is read, so a '#' or space inserted here is the character that
        // the checks below find left of the cursor.
        insertPreviousCharterNewCharKor(keyCode, keyType);

        HanKeyBuffer numberKey = getNewCharKorNumber(keyCode);
        if( numberKey != null )
            return numberKey;


        int nCurrentPos = cursor.x;
        // With nothing left of the cursor there is no character to combine with, and every later
        // charAt(nCurrentPos-1) needs nCurrentPos >= 1.
        if (nCurrentPos <= 0)
            return changeGeneralKey2(changeGeneralKey(new HanKeyBuffer(keyCode, cursor, brlBuffer)));

        if( getMoeum(brlBuffer.charAt(nCurrentPos-1)) && isJaeumKey(keyCode) && mbInputModeHan )
        {
            HanKeyBuffer finalConsonant = changeFinalConsonant(keyCode);
            if (finalConsonant != null)
                return finalConsonant;
        }

        // Captured once and handed to each helper that may delete, so each can switch move mode
        // off for its deletion and restore it.
        boolean bPrevCharMoveMode = false;
        if( getCharMoveMode() == true )
        {
            bPrevCharMoveMode = true;
        }

        HanKeyBuffer inputCase = getNewCharWaWaeOe(keyCode, nCurrentPos, bPrevCharMoveMode);
        if(inputCase != null)
            return inputCase;

        inputCase = getNewCharUi(keyCode, nCurrentPos, bPrevCharMoveMode);
        if(inputCase != null)
            return inputCase;

        inputCase = getNewCharWoWeWi(keyCode, nCurrentPos, bPrevCharMoveMode);
        if(inputCase != null)
            return inputCase;

        if((brlBuffer.charAt(nCurrentPos-1) == '\u00af') && mbInputModeHan)
        {
            switch( keyCode )
            {
                case 5120:
                case 6144:
                case 7168:
                case 18432:
                case 21504:
                case 23552:
                case 24064:
                case 37888:
                case 38400:
                case 38912:
                case 51200:
                case 54272:
                case 70656:
                case 119808:
                    if (nCurrentPos > 1 && getMoeum(brlBuffer.charAt(nCurrentPos - 2))) {
                        String temp1 = setChatAt(brlBuffer, nCurrentPos-1, '\u00ac');
                        char apszText[] = {'\u00ac'};
                        brlBuffer = insertText(temp1, apszText);
                        cursor.x += 1;
                    }
                    break;
                default:
                    break;
            }
        }

        // If neither consonant helper applies, the flag and counter are cleared so the following
        // keys no longer combine with this character.
        if( getJongsung(brlBuffer.charAt(nCurrentPos-1)) && mbInputModeHan )
        {
            HanKeyBuffer firstConsonant = changeFirstConsonant(keyCode, nCurrentPos, bPrevCharMoveMode);
            if( firstConsonant != null )
                return firstConsonant;

            HanKeyBuffer doubleConsonant = changeDoubleConsonant(keyCode, nCurrentPos);
            if( doubleConsonant != null )
                return doubleConsonant;

            mbInputModeHan = false;
            mnInputModeHanCount = 0;
        }

        if( brlBuffer.charAt(nCurrentPos-1) == '\u00ed' && mbInputModeHan )
        {
            if( keyCode == 37888 )
            {
                return changeGeneralKey(new HanKeyBuffer(keyCode, cursor, brlBuffer));
            }
            else
            {
                return changeGeneralKey2(changeGeneralKey(new HanKeyBuffer(keyCode, cursor, brlBuffer)));
            }
        }
        // Final path: codes dropped by changeGeneralKey give null, otherwise changeGeneralKey2
        // remaps the code or turns it into listener events.
        return changeGeneralKey2(changeGeneralKey(new HanKeyBuffer(keyCode, cursor, brlBuffer)));
    }

    /**
     * For the ten '#' codes it returns the raw code with the current cursor and buffer, inserting
     * nothing, when the language test matches or ASCIIMode is set. Otherwise getMode decides on
     * the '#' prefix. For the second group ';' is inserted when getMode asked with code 97 answers
     * true. Every other outcome returns null, so getNewCharEng goes on.
     */
    private HanKeyBuffer insertPreviousCharterNewCharEng(int keyCode, int keyType, boolean ASCIIMode) {
        switch( keyCode )
        {
            case 2048:
            case 3072:
            case 33792:
            case 34816:
            case 35840:
            case 67584:
            case 68608:
            case 99328:
            case 100352:
            case 101376:
                if(HimsCommonFunc.getLanguage(context).equals("") || ASCIIMode)
                    return new HanKeyBuffer(keyCode, cursor, brlBuffer);
                if(HimsEditSoundFunc.getInstance(context).getMode(context,
                        keyCode, editLanguage, cursor.x, brlBuffer, keyType) == false) {
                    char pszText[] = {'#'};
                    brlBuffer = insertText(brlBuffer, pszText);
                    cursor.x += 1;
                }
                break;

            case 4096:
            case 6144:
            case 18432:
            case 20480:
            case 22528:
            case 36864:
            case 38912:
            case 51200:
            case 53248:
            case 55296:
                if(HimsEditSoundFunc.getInstance(context).getMode(context,
                        97, editLanguage, cursor.x, brlBuffer, keyType) == true) {
                    char pszText[] = {';'};
                    brlBuffer = insertText(brlBuffer, pszText);
                    cursor.x += 1;
                }
                break;
            default:
                break;
        }
        return null;
    }

    /**
     * For each listed code it sends one or two events to the listener and returns -1 with no
     * cursor or buffer, so nothing is emitted for the key itself. When two events are sent, the
     * last argument is false on the first and true on the second; single events pass true.
     * Unlisted codes give null.
     */
    private HanKeyBuffer changeNewCharKorPunctuation(int keyCode) {
        switch (keyCode) {
            case 1024:
                extKeyboardListener.onExtKeyboardEventListener(1, 132096, 1, true);
                return new HanKeyBuffer(-1, null, null);
            case 16384:
                extKeyboardListener.onExtKeyboardEventListener(1, 16896, 1, true);
                return new HanKeyBuffer(-1, null, null);
            case 17408:
                extKeyboardListener.onExtKeyboardEventListener(1, 148480, 1, true);
                return new HanKeyBuffer(-1, null, null);
            case 25088:
                extKeyboardListener.onExtKeyboardEventListener(1, 147456, 1, true);
                return new HanKeyBuffer(-1, null, null);
            case 32768:
                extKeyboardListener.onExtKeyboardEventListener(1, 33280, 1, true);
                return new HanKeyBuffer(-1, null, null);
            case 49152:
                extKeyboardListener.onExtKeyboardEventListener(1, 197632, 2, true);
                return new HanKeyBuffer(-1, null, null);
            case 50176:
                extKeyboardListener.onExtKeyboardEventListener(1, 181248, 1, true);
                return new HanKeyBuffer(-1, null, null);
            case 57856:
                extKeyboardListener.onExtKeyboardEventListener(1, 49664, 1, true);
                return new HanKeyBuffer(-1, null, null);
            case 65536:
                extKeyboardListener.onExtKeyboardEventListener(1, 133120, 1, true);
                return new HanKeyBuffer(-1, null, null);
            case 69632:
                extKeyboardListener.onExtKeyboardEventListener(1, 164864, 2, true);
                return new HanKeyBuffer(-1, null, null);
            case 71680:
                extKeyboardListener.onExtKeyboardEventListener(1, 202752, 1, true);
                return new HanKeyBuffer(-1, null, null);
            case 81920:
                extKeyboardListener.onExtKeyboardEventListener(1, 231424, 1, true);
                return new HanKeyBuffer(-1, null, null);
            case 82944:
                extKeyboardListener.onExtKeyboardEventListener(1, 214016, 1, true);
                return new HanKeyBuffer(-1, null, null);
            case 83968:
                extKeyboardListener.onExtKeyboardEventListener(1, 68608, 1, false);
                extKeyboardListener.onExtKeyboardEventListener(1, 2048, 1, true);
                return new HanKeyBuffer(-1, null, null);
            case 84992:
                extKeyboardListener.onExtKeyboardEventListener(1, 166912, 1, true);
                return new HanKeyBuffer(-1, null, null);
            case 86016:
                extKeyboardListener.onExtKeyboardEventListener(1, 217088, 1, true);
                return new HanKeyBuffer(-1, null, null);
            case 88064:
                extKeyboardListener.onExtKeyboardEventListener(1, 219136, 1, true);
                return new HanKeyBuffer(-1, null, null);
            case 89088:
                extKeyboardListener.onExtKeyboardEventListener(1, 220160, 1, true);
                return new HanKeyBuffer(-1, null, null);
            case 92672:
                extKeyboardListener.onExtKeyboardEventListener(1, 196608, 1, false);
                extKeyboardListener.onExtKeyboardEventListener(1, 232448, 1, true);
                return new HanKeyBuffer(-1, null, null);
            case 98304:
                extKeyboardListener.onExtKeyboardEventListener(1, 229376, 1, false);
                extKeyboardListener.onExtKeyboardEventListener(1, 134144, 1, true);
                return new HanKeyBuffer(-1, null, null);
            case 102400:
                extKeyboardListener.onExtKeyboardEventListener(1, 165888, 1, true);
                return new HanKeyBuffer(-1, null, null);
            case 104448:
                extKeyboardListener.onExtKeyboardEventListener(1, 235520, 1, true);
                return new HanKeyBuffer(-1, null, null);
            case 104960:
            case 113152:
                extKeyboardListener.onExtKeyboardEventListener(1, 104960, 1, true);
                return new HanKeyBuffer(-1, null, null);
            case 105472:
                extKeyboardListener.onExtKeyboardEventListener(1, 101888, 1, true);
                return new HanKeyBuffer(-1, null, null);
            case 114688:
                extKeyboardListener.onExtKeyboardEventListener(1, 115200, 1, true);
                return new HanKeyBuffer(-1, null, null);
            case 115712:
                extKeyboardListener.onExtKeyboardEventListener(1, 246784, 1, true);
                return new HanKeyBuffer(-1, null, null);
            case 117760:
                extKeyboardListener.onExtKeyboardEventListener(1, 232448, 1, true);
                return new HanKeyBuffer(-1, null, null);
            case 118784:
                extKeyboardListener.onExtKeyboardEventListener(1, 69120, 1, true);
                return new HanKeyBuffer(-1, null, null);
            case 120832:
                extKeyboardListener.onExtKeyboardEventListener(1, 32768, 1, false);
                extKeyboardListener.onExtKeyboardEventListener(1, 99328, 1, true);
                return new HanKeyBuffer(-1, null, null);
            case 121856:
                extKeyboardListener.onExtKeyboardEventListener(1, 165888, 2, true);
                return new HanKeyBuffer(-1, null, null);
            case 129536:
                extKeyboardListener.onExtKeyboardEventListener(1, 232448, 1, false);
                extKeyboardListener.onExtKeyboardEventListener(1, 132096, 1, true);
                return new HanKeyBuffer(-1, null, null);
        }
        return null;
    }

    /**
     * Mostly identity; only three codes fold: 84480 to 83968, 104960 to 113152 and 121344 to
     * 120832. Unlisted codes also come back unchanged.
     */
    private int changeNewCharEngPunctuation(int keyCode) {
        switch (keyCode) {
            case 1024: keyCode = 1024; break;
            case 16384: keyCode = 16384; break;
            case 17408: keyCode = 17408; break;
            case 25088: keyCode = 25088; break;
            case 32768: keyCode = 32768; break;
            case 49152: keyCode = 49152; break;
            case 50176: keyCode = 50176; break;
            case 57856: keyCode = 57856; break;
            case 65536: keyCode = 65536; break;
            case 66560: keyCode = 66560; break;
            case 69632: keyCode = 69632; break;
            case 71680: keyCode = 71680; break;
            case 81920: keyCode = 81920; break;
            case 82944: keyCode = 82944; break;
            case 83968: keyCode = 83968; break;
            case 84480: keyCode = 83968; break;
            case 84992: keyCode = 84992; break;
            case 86016: keyCode = 86016; break;
            case 88064: keyCode = 88064; break;
            case 89088: keyCode = 89088; break;
            case 98304: keyCode = 98304; break;
            case 102400: keyCode = 102400; break;
            case 104448: keyCode = 104448; break;
            case 104960: keyCode = 113152; break;
            case 105472: keyCode = 105472; break;
            case 114688: keyCode = 114688; break;
            case 117760: keyCode = 117760; break;
            case 118784: keyCode = 118784; break;
            case 120832: keyCode = 120832; break;
            case 121344: keyCode = 120832; break;
            case 121856: keyCode = 121856; break;
        }
        return keyCode;
    }

    private HanKeyBuffer getNewCharEng(int keyCode, int keyType, boolean capsLock, boolean ASCIIMode) {
        // No English path sets the flag again, so change() resets the counter to 0 after every
        // English key.
        mbInputModeHan = false;

        if (keyCode == 218) {
            if (HimsCommonFunc.getLanguage(context).equals(""))
                return new HanKeyBuffer(139264, cursor, brlBuffer);
            return new HanKeyBuffer(-1, null, null);
        }
        // These twenty-six negative codes are the complements of the twenty-six codes in the
        // caps-lock list below. They go to convertUpperCase with bUse true, which complements them
        // back.
        switch( keyCode )
        {
            case -119809: case -116737: case -103425: case -87041: case -72705:
            case -70657: case -56321: case -55297: case -54273: case -53249:
            case -52225: case -51201: case -39937: case -38913: case -37889:
            case -36865: case -23553: case -22529: case -21505: case -20481:
            case -19457: case -18433: case -7169: case -6145: case -5121:
            case -4097:
                return convertUpperCase(keyCode, true, ASCIIMode);
        }

        // Non-null only for the pass-through case of the ten '#' codes; any '#' or ';' inserted
        // otherwise stays in brlBuffer for the steps below.
        HanKeyBuffer previousChar = insertPreviousCharterNewCharEng(keyCode, keyType, ASCIIMode);
        if( previousChar != null )
            return previousChar;

        // Number keys also pass changeGeneralKey here. Example: 2048 becomes 4096, which lacks bit
        // 0x200 and is kept.
        HanKeyBuffer numberKey = getNewCharKorNumber(keyCode);
        if( numberKey != null ) {
            return changeGeneralKey(numberKey);
        }

        // With the language test matching and ASCIIMode off, punctuation codes become listener
        // events and the method ends with a -1 result.
        if(HimsCommonFunc.getLanguage(context).equals("") && ASCIIMode == false)
        {
            HanKeyBuffer punctuation = changeNewCharKorPunctuation(keyCode);
            if( punctuation != null )
                return punctuation;

            if( keyCode == 66560 )
                keyCode = 66560;
        }

        // 115712 is returned directly, before the fold below, which would keep it unchanged
        // anyway.
        if(HimsCommonFunc.getLanguage(context).equals("") || ASCIIMode)
        {
            if( keyCode == 115712 )
                return new HanKeyBuffer(115712, cursor, brlBuffer);

            keyCode = changeNewCharEngPunctuation(keyCode);
        }

        // Caps lock affects only these twenty-six codes, sending them to convertUpperCase with
        // bUse false; other codes fall through unchanged.
        if( capsLock )
        {
            switch( keyCode )
            {
                case 4096	: case 5120	: case 6144	: case 7168	: case 18432	:
                case 19456	: case 20480	: case 21504	: case 22528	: case 23552	:
                case 36864	: case 37888	: case 38912	: case 39936	: case 51200	:
                case 52224	: case 53248	: case 54272	: case 55296	: case 56320	:
                case 70656	: case 72704	: case 87040	: case 103424	: case 116736	:
                case 119808	:
                    return convertUpperCase(keyCode, false, ASCIIMode);
            }
        }

        return new HanKeyBuffer(keyCode, cursor, brlBuffer);
    }

    // 한글모드에서 초성이 없는 중성이 올수 없는 keyCode들
    private HanKeyBuffer changeGeneralKey(HanKeyBuffer keyBuffer)
    {
        int keyCode = keyBuffer.keyCode;
        // The bit test only pre-filters; the list decides. Every listed code is 512 above a base
        // code, for example 4608 = 4096 + 512 and 120320 = 119808 + 512. Codes with bit 0x200 that
        // are not listed, such as 32256 or 125440, pass through. A dropped code makes the method
        // return null.
        if( (keyCode & 0x200) == 0x200 )
        {
            if( 4608 == keyCode		|| 6656 == keyCode
                    || 20992 == keyCode	|| 53760 == keyCode
                    || 23040 == keyCode	|| 55808 == keyCode
                    || 39424 == keyCode	|| 18944 == keyCode
                    || 51712 == keyCode	|| 5632 == keyCode
                    || 7680 == keyCode	|| 22016 == keyCode
                    || 54784 == keyCode	|| 19968 == keyCode
                    || 71168 == keyCode	|| 73216 == keyCode
                    || 87552 == keyCode	|| 120320 == keyCode
                    || 103936 == keyCode )
                keyBuffer = null;
        }

        return keyBuffer;
    }

    /**
     * Three outcomes. Some codes are remapped and set mbInputModeHan. Some first insert a prefix
     * into keyBuffer.buffer and advance keyBuffer.cursor. Others send listener events and return
     * the same buffer with code -1, keeping its cursor and text. 66560 keeps its code but clears
     * the flag. Unlisted codes keep their code and leave the flag unchanged.
     */
    private HanKeyBuffer changeGeneralKey2(HanKeyBuffer keyBuffer) {
        if (keyBuffer == null)
            return null;

        int keyCode = keyBuffer.keyCode;

        switch( keyCode )
        {
            case 1024:
                // Event branches return early with code -1; the buffer and cursor inside keyBuffer
                // are left as built.
                extKeyboardListener.onExtKeyboardEventListener(1, 1536, 1, true);
                keyBuffer.keyCode = -1;
                return keyBuffer;
            case 4096:
                keyCode = 36864;
                mbInputModeHan = true;
                break;
            case 5120:
                keyCode = 71680;
                mbInputModeHan = true;
                break;
            case 6144:
                keyCode = 86016;
                mbInputModeHan = true;
                break;
            case 7168:
                keyCode = 37888;
                mbInputModeHan = true;
                break;
            case 16384:
                extKeyboardListener.onExtKeyboardEventListener(1, 16896, 1, true);
                keyBuffer.keyCode = -1;
                return keyBuffer;
            case 17408:
                extKeyboardListener.onExtKeyboardEventListener(1, 148480, 1, true);
                keyBuffer.keyCode = -1;
                return keyBuffer;
            case 18432:
                keyCode = 50176;
                mbInputModeHan = true;
                break;
            case 19456:
                keyCode = 20480;
                mbInputModeHan = true;
                break;
            case 20480:
                keyCode = 98304;
                mbInputModeHan = true;
                break;
            case 21504:
                keyCode = 83968;
                mbInputModeHan = true;
                break;
            case 22528:
                keyCode = 32768;
                mbInputModeHan = true;
                break;
            case 23552:
                keyCode = 54272;
                mbInputModeHan = true;
                break;
            case 25088:
                extKeyboardListener.onExtKeyboardEventListener(1, 147456, 1, true);
                keyBuffer.keyCode = -1;
                return keyBuffer;
            case 32256:
                // A vowel before 예 takes the separator ⠤ (dots 3-6) between them.
                if (cursor.x > 0 && getMoeum(brlBuffer.charAt(cursor.x - 1))) {
                    char pszText[] = {'\u00ad'};
                    // insertText indexes by the field cursor, and callers build keyBuffer with
                    // that same Point, so keyBuffer.cursor.x++ advances the shared cursor. Only
                    // keyBuffer.buffer gets the new character; the field brlBuffer does not.
                    keyBuffer.buffer = insertText(keyBuffer.buffer, pszText);
                    keyBuffer.cursor.x++;
                }
                keyCode = 17408;
                mbInputModeHan = true;
                break;
            case 32768:
                extKeyboardListener.onExtKeyboardEventListener(1, 33280, 1, true);
                keyBuffer.keyCode = -1;
                return keyBuffer;
            case 36864:
                keyCode = 18432;
                mbInputModeHan = true;
                break;
            case 37888:
                keyCode = 39936;
                mbInputModeHan = true;
                break;
            case 38912:
                keyCode = 70656;
                mbInputModeHan = true;
                break;
            case 39936:
                keyCode = 16384;
                mbInputModeHan = true;
                break;
            case 45568:
            {
                char pszText[] = {'\u00ac'};
                keyBuffer.buffer = insertText(keyBuffer.buffer, pszText);
                keyBuffer.cursor.x++;
                keyCode = 18432;
                mbInputModeHan = true;
                break;
            }
            case 46592:
            {
                char pszText[] = {'\u00be'};
                keyBuffer.buffer = insertText(keyBuffer.buffer, pszText);
                keyBuffer.cursor.x++;
                keyCode = 39936;
                mbInputModeHan = true;
                break;
            }
            case 48640:
            {
                char pszText[] = {'\u00ac'};
                keyBuffer.buffer = insertText(keyBuffer.buffer, pszText);
                keyBuffer.cursor.x++;
                keyCode = 16384;
                mbInputModeHan = true;
                break;
            }
            case 49152:
                extKeyboardListener.onExtKeyboardEventListener(1, 197632, 2, true);
                keyBuffer.keyCode = -1;
                return keyBuffer;
            case 50176:
                extKeyboardListener.onExtKeyboardEventListener(1, 181248, 1, true);
                keyBuffer.keyCode = -1;
                return keyBuffer;
            case 51200:
                keyCode = 19456;
                mbInputModeHan = true;
                break;
            case 52224:
                keyCode = 65536;
                mbInputModeHan = true;
                break;
            case 53248:
                keyCode = 101376;
                mbInputModeHan = true;
                break;
            case 54272:
                keyCode = 21504;
                mbInputModeHan = true;
                break;
            case 55296:
                keyCode = 51200;
                mbInputModeHan = true;
                break;
            case 56320:
                keyCode = 49152;
                mbInputModeHan = true;
                break;
            case 57856:
                extKeyboardListener.onExtKeyboardEventListener(1, 49664, 1, true);
                keyBuffer.keyCode = -1;
                return keyBuffer;
            case 60928:
            {
                char pszText[] = {'\u00ac'};
                keyBuffer.buffer = insertText(keyBuffer.buffer, pszText);
                keyBuffer.cursor.x++;
                keyCode = 65536;
                mbInputModeHan = true;
                break;
            }
            case 65024:
            {
                char pszText[] = {'\u00ac'};
                keyBuffer.buffer = insertText(keyBuffer.buffer, pszText);
                keyBuffer.cursor.x++;
                keyCode = 49152;
                mbInputModeHan = true;
                break;
            }
            case 65536:
                extKeyboardListener.onExtKeyboardEventListener(1, 163840, 1, true);
                keyBuffer.keyCode = -1;
                return keyBuffer;
            case 66560:
                keyCode = 66560;
                mbInputModeHan = false;
                break;
            case 69632:
                extKeyboardListener.onExtKeyboardEventListener(1, 164864, 2, true);
                keyBuffer.keyCode = -1;
                return keyBuffer;
            case 70656:
                keyCode = 102400;
                mbInputModeHan = true;
                break;
            case 71680:
                extKeyboardListener.onExtKeyboardEventListener(1, 202752, 1, true);
                keyBuffer.keyCode = -1;
                return keyBuffer;
            case 72704:
                keyCode = 53248;
                mbInputModeHan = true;
                break;
            case 81920:
                extKeyboardListener.onExtKeyboardEventListener(1, 231424, 1, true);
                keyBuffer.keyCode = -1;
                return keyBuffer;
            case 82944:
                extKeyboardListener.onExtKeyboardEventListener(1, 198656, 1, true);
                keyBuffer.keyCode = -1;
                return keyBuffer;
            case 83968:
                extKeyboardListener.onExtKeyboardEventListener(1, 199680, 1, false);
                extKeyboardListener.onExtKeyboardEventListener(1, 133120, 1, true);
                keyBuffer.keyCode = -1;
                return keyBuffer;
            case 84992:
                extKeyboardListener.onExtKeyboardEventListener(1, 166912, 1, true);
                keyBuffer.keyCode = -1;
                return keyBuffer;
            case 86016:
                extKeyboardListener.onExtKeyboardEventListener(1, 217088, 1, true);
                keyBuffer.keyCode = -1;
                return keyBuffer;
            case 87040:
                keyCode = 38912;
                mbInputModeHan = true;
                break;
            case 88064:
                extKeyboardListener.onExtKeyboardEventListener(1, 219136, 1, true);
                keyBuffer.keyCode = -1;
                return keyBuffer;
            case 89088:
                extKeyboardListener.onExtKeyboardEventListener(1, 220160, 1, true);
                keyBuffer.keyCode = -1;
                return keyBuffer;
            case 92672:
                extKeyboardListener.onExtKeyboardEventListener(1, 199680, 1, false);
                extKeyboardListener.onExtKeyboardEventListener(1, 134144, 1, true);
                keyBuffer.keyCode = -1;
                return keyBuffer;
            case 98304:
                extKeyboardListener.onExtKeyboardEventListener(1, 229376, 1, false);
                extKeyboardListener.onExtKeyboardEventListener(1, 134144, 1, true);
                keyBuffer.keyCode = -1;
                return keyBuffer;
            case 102400:
                extKeyboardListener.onExtKeyboardEventListener(1, 163840, 1, false);
                extKeyboardListener.onExtKeyboardEventListener(1, 133120, 1, true);
                keyBuffer.keyCode = -1;
                return keyBuffer;
            case 103424:
                keyCode = 22528;
                mbInputModeHan = true;
                break;
            case 104448:
                extKeyboardListener.onExtKeyboardEventListener(1, 235520, 1, true);
                keyBuffer.keyCode = -1;
                return keyBuffer;
            case 104960:
            case 113152:
                extKeyboardListener.onExtKeyboardEventListener(1, 104960, 1, true);
                keyBuffer.keyCode = -1;
                return keyBuffer;
            case 105472:
                extKeyboardListener.onExtKeyboardEventListener(1, 199680, 1, false);
                extKeyboardListener.onExtKeyboardEventListener(1, 132096, 1, true);
                keyBuffer.keyCode = -1;
                return keyBuffer;
            case 114688:
                extKeyboardListener.onExtKeyboardEventListener(1, 115200, 1, true);
                keyBuffer.keyCode = -1;
                return keyBuffer;
            case 115712:
                extKeyboardListener.onExtKeyboardEventListener(1, 246784, 1, true);
                keyBuffer.keyCode = -1;
                return keyBuffer;
            case 116736:
                keyCode = 81920;
                mbInputModeHan = true;
                break;
            case 117760:
                extKeyboardListener.onExtKeyboardEventListener(1, 196608, 1, false);
                extKeyboardListener.onExtKeyboardEventListener(1, 230400, 1, true);
                keyBuffer.keyCode = -1;
                return keyBuffer;
            case 118784:
                extKeyboardListener.onExtKeyboardEventListener(1, 69120, 1, true);
                keyBuffer.keyCode = -1;
                return keyBuffer;
            case 119808:
                keyCode = 82944;
                mbInputModeHan = true;
                break;
            case 120832:
                extKeyboardListener.onExtKeyboardEventListener(1, 163840, 1, false);
                extKeyboardListener.onExtKeyboardEventListener(1, 230400, 1, true);
                keyBuffer.keyCode = -1;
                return keyBuffer;
            case 121856:
                extKeyboardListener.onExtKeyboardEventListener(1, 165888, 2, true);
                keyBuffer.keyCode = -1;
                return keyBuffer;
            case 125440:
            {
                char pszText[] = {'\u00ac'};
                keyBuffer.buffer = insertText(keyBuffer.buffer, pszText);
                keyBuffer.cursor.x++;
                keyCode = 81920;
                mbInputModeHan = true;
                break;
            }
            case 129536:
                extKeyboardListener.onExtKeyboardEventListener(1, 229376, 1, false);
                extKeyboardListener.onExtKeyboardEventListener(1, 230400, 1, true);
                keyBuffer.keyCode = -1;
                return keyBuffer;
            default:
                break;
        }

        // Reached by remapped and unlisted codes. Example: 4096 leaves as 36864 with the flag set,
        // while an unlisted 2048 leaves unchanged.
        keyBuffer.keyCode = keyCode;
        return keyBuffer;
    }

    /**
     * Result of one conversion. The outer class reads and reassigns its private fields directly,
     * and changeGeneralKey2 edits keyCode, buffer and cursor.x after construction. The cursor is
     * the shared Point, not a copy, and the buffer is whatever text was current when it was built.
     */
    public class HanKeyBuffer {

        private int   keyCode;
        private Point cursor;
        private String buffer;

        public  HanKeyBuffer(int keyCode, Point  cursor, String buffer) {

            this.keyCode = keyCode;
            this.cursor  = cursor;
            this.buffer  = buffer;
        }

        public   int  getKeyCode() {
            return keyCode;
        }

        public String getBuffer() {
            return buffer;
        }

        public Point  getCursor() {

            return cursor;
        }
    }

    /**
     * Deletes the character left of the cursor; ignored when the cursor
     * is past the end of the buffer.
     */
    private void deleteLeftChar() {
        // Removes the character at index cursor.x - 1 and moves the cursor left by one. Example:
        // "abcd" with cursor.x 3 becomes "abd" with cursor.x 2.
        if( cursor.x > brlBuffer.length() ) return;

        brlBuffer = brlBuffer.substring(0, cursor.x - 1) + brlBuffer.substring(cursor.x);
        cursor.x--;
    }

    /**
     * Inserts the characters consecutively at the field cursor.x, whatever string is passed, and
     * never moves the cursor; callers add the inserted length themselves. Example: "ab" with
     * cursor.x 1 and {'#'} gives "a#b". An empty array returns the text unchanged.
     */
    private String insertText(String cur, char[] aprocTextLTType) {
        StringBuilder result = new StringBuilder();

        result.append(cur);

        for (int i = 0;  i < aprocTextLTType.length; i++) {
            result.insert(cursor.x + i, aprocTextLTType[i]);
        }

        return  result.toString();
    }

    /**
     * Two ways to express a capital. One gives the code bits 0x200 and 0x2000. The other inserts
     * ',' at the cursor and keeps the plain code. Every result passes through changeGeneralKey.
     * When the language test matches, ASCIIMode chooses the first way, and the code is
     * complemented only when bUse is set. Example: -4097 gives 4096 | 0x200 | 0x2000 = 12800,
     * which changeGeneralKey keeps.
     */
    private HanKeyBuffer convertUpperCase(int keyCode, boolean bUse, boolean cASCIIMode) {
        if(HimsCommonFunc.getLanguage(context).equals("")) {
            if(cASCIIMode == true) {
                if(bUse == true) keyCode = ~keyCode;
                return changeGeneralKey(new HanKeyBuffer(keyCode | 0x200 | 0x2000, cursor, brlBuffer));

            } else {
                char pszText[] = {','};
                brlBuffer = insertText(brlBuffer, pszText);
                cursor.x += 1;

                if(bUse == true)
                    return changeGeneralKey(new HanKeyBuffer(~keyCode, cursor, brlBuffer));
                else
                    return changeGeneralKey(new HanKeyBuffer(keyCode, cursor, brlBuffer));
            }
        }

        // Otherwise the grade decides regardless of bUse. Grades 0 and 1 insert ',' and complement
        // the code. Any other grade complements it and adds both bits. Example: a grade option of
        // 1 gives grade 0, so -4097 becomes ',' followed by 4096. An option of 0 gives grade 2, so
        // -4097 becomes 12800.
        int inputGrade = getViewInputGrade(context);

        if (inputGrade != 0 && inputGrade != 1) {
            keyCode = ~keyCode | 0x200 | 0x2000;
            return changeGeneralKey(new HanKeyBuffer(keyCode, cursor, brlBuffer));
        } else {
            char pszText[] = {','};
            brlBuffer = insertText(brlBuffer, pszText);
            cursor.x += 1;
            return changeGeneralKey(new HanKeyBuffer(~keyCode, cursor, brlBuffer));
        }
    }

    /**
     * Translates the stored grade option: 0 gives 2, 2 gives 1, 1 gives 0, and any other value
     * gives 2. Only convertUpperCase uses it here, to choose between the two capital forms.
     */
    public int getViewInputGrade(Context context) {
        int displayBrl = HanOption.getGradeOption(context);
        if (displayBrl == 0) {
            return 2;
        } else if (displayBrl == 2) {
            return 1;
        } else if (displayBrl == 1) {
            return 0;
        }
        return 2;
    }
}
