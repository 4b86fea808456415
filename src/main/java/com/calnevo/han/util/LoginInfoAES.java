/*
 * Saves and loads one program's login settings as a Properties file. getInstance works out the
 * file and the AES key once. setString encrypts all six values before it opens the file, so when
 * encryption fails nothing is written and the old file stays as it was. It then replaces the whole
 * file. getString decrypts every property it finds and returns either all of them or, on any
 * failure, nothing. Each stored value is self-contained: Base64 of the IV followed by the
 * ciphertext.
 */
package com.calnevo.han.util;

import android.content.Context;
import android.os.Environment;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The saved login of a program: id, password, the three check boxes and a spare value. They are
 * kept in <external>/Database/<program>/<program without spaces>_LoginInfo.ini, the file
 * HimsCommonFunc.checkIsLocked looks for, each value AES-encrypted under a key made from the
 * caller's key string (SHA-256) with its own random IV.
 */
public class LoginInfoAES {
    private static final String TAG = "LoginInfoAES";
    private static final PoLog.Logger LOGGER = new PoLog.Logger(TAG);

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    /**
     * CBC needs an IV as long as one AES block, and AES blocks are 16 bytes, so decrypt also takes
     * exactly this many leading bytes as the IV.
     */
    private static final int IV_LENGTH = 16;

    public static final String KEY_ID = "ID";
    public static final String KEY_PW = "PW";
    public static final String KEY_CHECK_ID = "CheckID";
    public static final String KEY_CHECK_PW = "CheckPW";
    public static final String KEY_CHECK_AUTO = "CheckAuto";
    public static final String KEY_SPARE = "Spare";

    private final File mFile;
    private final SecretKeySpec mKey;

    private LoginInfoAES(File file, SecretKeySpec key) {
        mFile = file;
        mKey = key;
    }

    public static LoginInfoAES getInstance(Context context, String key, String program) {
        String dir = Environment.getExternalStorageDirectory().toString() + "/Database/" + program + "/";
        // Spaces are removed from the file name only, not from the directory. For program "My
        // Prog" the file is "MyProg_LoginInfo.ini" in ".../Database/My Prog/".
        File file = new File(dir, program.replace(" ", "") + "_LoginInfo.ini");
        try {
            // A SHA-256 digest is 32 bytes, so the key is always AES-256. The same key string
            // always gives the same key, and a file can be read back only with the key string it
            // was written with.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
            return new LoginInfoAES(file, new SecretKeySpec(digest, "AES"));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A null id, pw or spare makes value.getBytes in encrypt throw a NullPointerException, which
     * is not caught here.
     */
    public void setString(String id, String pw, boolean checkID, boolean checkPW, boolean checkAuto, String spare) {
        Properties values = new Properties();
        try {
            values.setProperty(KEY_ID, encrypt(id));
            values.setProperty(KEY_PW, encrypt(pw));
            values.setProperty(KEY_CHECK_ID, encrypt(String.valueOf(checkID)));
            values.setProperty(KEY_CHECK_PW, encrypt(String.valueOf(checkPW)));
            values.setProperty(KEY_CHECK_AUTO, encrypt(String.valueOf(checkAuto)));
            values.setProperty(KEY_SPARE, encrypt(spare));
        } catch (GeneralSecurityException e) {
            LOGGER.e("setString", e);
            return;
        }

        // The result of mkdirs is not checked. If the directory cannot be made, FileOutputStream
        // throws an IOException, which is only logged.
        mFile.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(mFile)) {
            values.store(out, null);
        } catch (IOException e) {
            LOGGER.e("setString", e);
        }
    }

    /**
     * The saved values by key (KEY_*), the check boxes as "true" or "false". Empty when nothing
     * is saved or the file cannot be read with this key.
     */
    public HashMap<String, String> getString() {
        HashMap<String, String> result = new HashMap<>();
        if (!mFile.exists())
            return result;

        Properties values = new Properties();
        try (InputStream in = new FileInputStream(mFile)) {
            values.load(in);
            for (String name : values.stringPropertyNames()) {
                // A wrong key usually fails the padding check, which throws BadPaddingException, a
                // GeneralSecurityException. A value that is not valid Base64 throws
                // IllegalArgumentException.
                result.put(name, decrypt(values.getProperty(name)));
            }
        } catch (IOException | GeneralSecurityException | IllegalArgumentException e) {
            LOGGER.e("getString", e);
            // Clearing means a failure on one value never leaves a partly filled map behind.
            result.clear();
        }
        return result;
    }

    private String encrypt(String value) throws GeneralSecurityException {
        byte[] iv = new byte[IV_LENGTH];
        // A new random IV for each value means the same value encrypts to different text every
        // time it is saved.
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, mKey, new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));

        byte[] data = new byte[IV_LENGTH + encrypted.length];
        System.arraycopy(iv, 0, data, 0, IV_LENGTH);
        System.arraycopy(encrypted, 0, data, IV_LENGTH, encrypted.length);
        // Example: "true" is 4 bytes and pads to one 16-byte block. With the IV in front that
        // makes 32 bytes, which is 44 Base64 characters.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    private String decrypt(String value) throws GeneralSecurityException {
        byte[] data = Base64.decode(value, Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // When the decoded data is shorter than 16 bytes, IvParameterSpec throws
        // IllegalArgumentException, which getString catches like any other read failure.
        cipher.init(Cipher.DECRYPT_MODE, mKey, new IvParameterSpec(data, 0, IV_LENGTH));
        return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), StandardCharsets.UTF_8);
    }
}
