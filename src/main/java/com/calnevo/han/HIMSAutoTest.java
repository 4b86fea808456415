/*
 * Static helpers drive automated device tests: they inject key events, poll the device object's
 * last message and system message until an expected text appears, and check the result with JUnit
 * assertions. Every step is reported through messageOut, which streams a timestamped line to the
 * Instrumentation set by setOutControl or a writeLine* call and always writes it to logcat.
 * Test-case numbers stored by a writeLogStart overload stay in shared static fields until
 * writeLogEnd prints and clears them, so each start needs one matching end. Other helpers keep
 * reboot and upgrade runs going across restarts by using marker files and line-counted log files
 * on storage, each line stamped by writeLogFile.
 */
package com.calnevo.han;

import android.app.Instrumentation;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.calnevo.han.key.HanBrailleKey;
import com.calnevo.han.key.HanKeyTable;
import com.calnevo.han.output.HanDevice;
import com.calnevo.han.util.HimsCommonFunc;
import com.calnevo.han.widget.HanApplication;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

import junit.framework.Assert;

public class HIMSAutoTest {
	/**
	 * Folder for the upgrade marker and log files; isUpgradeTest, isUpgradeMode,
	 * getUpgradeTestPath and the writeLine* helpers all use it.
	 */
	public static final String AUTO_FOLDER_NAME = "/storage/sdcard/autotest";
	private static final String AUTO_FILE_NAME = "autotest.txt";

	/**
	 * Reboot counters and timing return -1 unless this marker file exists in the given folder.
	 */
	public static final String REBOOT_FILE_NAME = "reboot.txt";
	/**
	 * Each line in this log counts as one entry for getRebootTestCount, and its first and last
	 * lines give getRebootTestTime.
	 */
	public static final String REBOOT_LOG_FILE_NAME = "reboot_log.txt";
	public static final int REBOOT_TEST_COUNT = 1800;
	
	public static final String HARDWARE_FOLDER_NAME = "/storage/sdcard/hardwaretest";
	public static final String HARDWARE_INIT_MODE = "/storage/sdcard/test_mode_init.txt";
	public static final int HARDWARE_REBOOT_COUNT = 36;
	
	/**
	 * Same name as the marker isUpgradeMode checks, so getUpgradeTestPath creating this file
	 * switches the next call to the other folder.
	 */
	private static final String LOG_FILE_NAME = "upgrade_old.txt";
	
	private static Context mContext = null;
	/**
	 * Shared instrumentation that the writeLog* methods pass to messageOut; it stays null until
	 * setOutControl or a writeLine* overload that takes an Instrumentation assigns it.
	 */
	private static Instrumentation outControl = null;

	/**
	 * These three pieces build assertion failure text such as "getLastMessage=[a], Check=[b],
	 * getSystemLastMessage=[c]", so a failure shows both device messages next to the expected one.
	 */
	private static final String LOG_MESSAGE = "getLastMessage=[";
	private static final String LOG_MESSAGE_CONTAIN = "], Check=[";
	private static final String LOG_MESSAGE_SYSTEM = "], getSystemLastMessage=[";
	/**
	 * Test-case numbers shared between writeLogStart and writeLogEnd; a value of 0 means unset, so
	 * a test case numbered 0 cannot be told apart from no number.
	 */
	private static int mTCNumber = 0;
	private static int mTCNumberStart = 0;
	private static int mTCNumberEnd = 0;
	private static int mTCNumberStart2 = 0;
	private static int mTCNumberEnd2 = 0;
	/**
	 * Only controls the instrumentation status stream; messageOut writes to logcat either way.
	 */
	private static boolean mOutputLog = true;

	/**
	 * Throwing here blocks instantiation, including through reflection, because every member is
	 * static.
	 */
	private HIMSAutoTest() {
		throw new IllegalStateException("HIMSAutoTest class");
	}	

	
	public static void setOutControl(Instrumentation out){
		outControl = out;
	}
	
	public static void setContext(Context context){
		mContext = context;
	}
	
	public static void setOutputLog(boolean output){
		mOutputLog = output;
	}	
	
	/**
	 * Builds fresh formatters on each call, so concurrent callers share no formatter state; the
	 * result has the form "[yyyy/MM/dd hh:mm:ss a] " with a 12-hour clock and a trailing space.
	 */
	public static String getTimeMessage(){
		Date today;
		SimpleDateFormat date;
		SimpleDateFormat time;
		today = new Date();
		date = new SimpleDateFormat("yyyy/MM/dd");
		time = new SimpleDateFormat("hh:mm:ss a");
		return "[" + date.format(today) + " " + time.format(today) + "] ";
	}

	public static void writeLogStart(int tcNumber){
		writeLogStart(tcNumber,"");
	}
	
	/**
	 * Clearing the range fields makes writeLogEnd take its single-number branch; a null explain
	 * throws at length().
	 */
	public static void writeLogStart(int tcNumber, String explain){
		mTCNumber = tcNumber;
		mTCNumberStart = 0;
		mTCNumberEnd = 0;
		mTCNumberStart2 = 0;
		mTCNumberEnd2 = 0;		
		String sData = "";
		sData += getTimeMessage();
		sData += "(TC " + mTCNumber + ") \uc2dc\uc791";
		if (explain.length() > 0){
			sData += " - " + explain;
		}
		messageOut(sData,outControl);
	}

	/**
	 * Setting mTCNumber to 0 is required, because writeLogEnd checks the single number before any
	 * range.
	 */
	public static void writeLogStart(int tcNumberStart, int tcNumberEnd, String explain){
		mTCNumberStart = tcNumberStart;
		mTCNumberEnd = tcNumberEnd;
		mTCNumber = 0;
		mTCNumberStart2 = 0;
		mTCNumberEnd2 = 0;		
		String sData = "";
		sData += getTimeMessage();
		sData += "(TC " + mTCNumberStart + "~" + mTCNumberEnd + ") \uc2dc\uc791";
		if (explain.length() > 0){
			sData += " - " + explain;
		}
		messageOut(sData,outControl);
	}

	/**
	 * If either second bound is 0, writeLogEnd prints only the first range.
	 */
	public static void writeLogStart(int tcNumberStart, int tcNumberEnd, int tcNumberStart2, int tcNumberEnd2, String explain){
		mTCNumberStart = tcNumberStart;
		mTCNumberEnd = tcNumberEnd;
		mTCNumberStart2 = tcNumberStart2;
		mTCNumberEnd2 = tcNumberEnd2;		
		mTCNumber = 0;
		String sData = "";
		sData += getTimeMessage();
		sData += "(TC " + mTCNumberStart + "~" + mTCNumberEnd + ", " + mTCNumberStart2 + "~" + mTCNumberEnd2 + ") \uc2dc\uc791";
		if (explain.length() > 0){
			sData += " - " + explain;
		}
		messageOut(sData,outControl);
	}

	/**
	 * Branches are tried in order: single number, both ranges with all four bounds non-zero, first
	 * range only, then an empty "(TC )"; every field is reset afterwards so the next start begins
	 * clean.
	 */
	public static void writeLogEnd(){
		String sData = "";
		sData += getTimeMessage();
		if (mTCNumber != 0){
			sData += "(TC " + mTCNumber + ") \uc885\ub8cc";
		}else if(mTCNumberStart != 0 && mTCNumberEnd != 0 && mTCNumberStart2 != 0 && mTCNumberEnd2 != 0){
			sData += "(TC " + mTCNumberStart + "~" + mTCNumberEnd + ", " + mTCNumberStart2 + "~" + mTCNumberEnd2 + ") \uc885\ub8cc";
		}else if(mTCNumberStart != 0 && mTCNumberEnd != 0){
			sData += "(TC " + mTCNumberStart + "~" + mTCNumberEnd + ") \uc885\ub8cc";
		}else{
			sData += "(TC ) \uc885\ub8cc";
		}
		sData = sData.replace(", 0~0","");
		mTCNumber = 0;
		mTCNumberStart = 0;
		mTCNumberEnd = 0;
		mTCNumberStart2 = 0;
		mTCNumberEnd2 = 0;
		messageOut(sData,outControl);
	}
	
	/**
	 * Decodes a chord bitmask into readable labels in a fixed order (Space, Enter, Backspace, F1
	 * to F4, then dots 1 to 6) whatever order the bits were set in; a code of 0 gives an empty
	 * string.
	 */
	private static String getKeyString(int keyCode){
		String sRetString = "";
		if(HanKeyTable.isCursorKey(keyCode)){
			// Cursor keys are reported as their offset from the first cursor code, so
			// HK_CURSOR_FIRST + 3 prints "Cursor 3 ".
			sRetString += "Cursor " + (keyCode-HanBrailleKey.HK_CURSOR_FIRST) + " ";
		}else{
			// Each flag is tested on its own, so 0x2000 | 0x1000 = 0x3000 prints "Space 1 "; the
			// dot bits are not in ascending order (dot 1 is 0x1000, dot 4 is 0x4000).
			if ((keyCode & 0x2000) == 0x2000){
				sRetString += "Space ";
			}
			if ((keyCode & 0x20000) == 0x20000){
				sRetString += "Enter ";
			}
			if ((keyCode & 0x200) == 0x200){
				sRetString += "Backspace ";
			}
			if ((keyCode & 0x40000) == 0x40000){
				sRetString += "F1 ";
			}
			if ((keyCode & 0x80000) == 0x80000){
				sRetString += "F2 ";
			}
			if ((keyCode & 0x100000) == 0x100000){
				sRetString += "F3 ";
			}
			if ((keyCode & 0x200000) == 0x200000){
				sRetString += "F4 ";
			}
			if ((keyCode & 0x1000) == 0x1000){
				sRetString += "1 ";
			}
			if ((keyCode & 0x800) == 0x800){
				sRetString += "2 ";
			}
			if ((keyCode & 0x400) == 0x400){
				sRetString += "3 ";
			}
			if ((keyCode & 0x4000) == 0x4000){
				sRetString += "4 ";
			}
			if ((keyCode & 0x8000) == 0x8000){
				sRetString += "5 ";
			}
			if ((keyCode & 0x10000) == 0x10000){
				sRetString += "6 ";
			}
		}
		return sRetString;
	}

	/**
	 * Android key codes sent by the tests are mapped to the chord labels written here; any other
	 * value is treated as a chord bitmask.
	 */
	public static void writeLogKey(int keyCode){
		String sRetString = "";
		switch(keyCode){
		case KeyEvent.KEYCODE_DPAD_UP:
				sRetString += "Space 1 ";
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
				sRetString += "Space 4 ";
			break;
		case KeyEvent.KEYCODE_TAB:
				sRetString += "Space 4 5 ";
			break;
		case KeyEvent.KEYCODE_PAGE_DOWN:
				sRetString += "Space 3 4 5 ";
			break;
		case KeyEvent.KEYCODE_MOVE_HOME:
				sRetString += "Space 1 2 3 ";
			break;
		case KeyEvent.KEYCODE_MOVE_END:
				sRetString += "Space 4 5 6 ";
			break;
		case KeyEvent.KEYCODE_DEL:
				sRetString += "Space 1 4 5 ";
			break;
		case KeyEvent.KEYCODE_PAGE_UP:
				sRetString += "Space 1 2 6 ";
			break;
		case KeyEvent.KEYCODE_SPACE:
				sRetString += "Space ";
			break;
		case	KeyEvent.KEYCODE_ENTER:
				sRetString += "Enter ";
			break;
		default:
			// Codes not listed above, including braille chord values, fall through to the bit
			// decoder.
			sRetString += getKeyString(keyCode);
		}
		String sData = "";
		sData += getTimeMessage();		
		sData += "<<\ud0a4\uc785\ub825>> ";
		sData += sRetString;
		messageOut(sData,outControl);
	}

	public static void writeLogMessage(String sMessage){
		String sData = "";
		sData += getTimeMessage();
		sData += "<<\ucd9c\ub825\ubb38\uad6c>> ";
		sData += sMessage;
		messageOut(sData,outControl);
	}

	/**
	 * Looks up the string resource and waits for that text through the string overload.
	 */
	public static void waitDisplayMessage(Context appContext, int resId){
		waitDisplayMessage(appContext, appContext.getString(resId));
	}
	
	/**
	 * Polls every 1500 ms and compares trimmed texts, so surrounding whitespace on either side
	 * never causes a mismatch; a match on either the last message or the system message ends the
	 * wait and logs the matched text.
	 */
	public static void waitDisplayMessage(Context appContext, String sMessage){
		HanDevice hanDevice = HanApplication.getInstance(appContext).getHanDevice();		
		String sCheckMessage = sMessage.trim();
		int nCount = 0;
		try {
			while(true){
				String sLastMessage = hanDevice.getLastMessage();
				String sSystemLastMessage = hanDevice.getSystemLastMessage();
				sLastMessage = sLastMessage.trim();
				sSystemLastMessage = sSystemLastMessage.trim();
				// An empty expected text means the last message must stay empty: it is asserted on
				// each poll, and the wait passes after seven checks (nCount 0 to 6, about 9 s).
				if (sCheckMessage.isEmpty()){
					Assert.assertFalse(LOG_MESSAGE + sLastMessage + LOG_MESSAGE_CONTAIN + sCheckMessage + LOG_MESSAGE_SYSTEM + sSystemLastMessage + "]",!sLastMessage.isEmpty());
					if (nCount > 5){
						break;
					}
				}else{
					if (sLastMessage.equals(sCheckMessage)) {
						writeLogMessage(sLastMessage);
						break;
					} else if(sSystemLastMessage.equals(sCheckMessage)){
						writeLogMessage(sSystemLastMessage);
						break;
					} else {
						// Fails on the twelfth poll without a match, when nCount reaches 11, after
						// about 16.5 s of sleeping.
						Assert.assertFalse(LOG_MESSAGE + sLastMessage + LOG_MESSAGE_CONTAIN + sCheckMessage + LOG_MESSAGE_SYSTEM + sSystemLastMessage + "]",nCount > 10);
					}
				}
				nCount++;
				Thread.sleep(1500);
			}					
		} catch (InterruptedException e) {
			e.printStackTrace();
			Thread.currentThread().interrupt();
		}
	}
	
	/**
	 * Unlike waitDisplayMessage, nothing is trimmed and a prefix match is enough, so an empty
	 * prefix matches on the first poll.
	 */
	public static void waitDisplayMessageInStart(Context appContext, String sMessage){
		HanDevice hanDevice = HanApplication.getInstance(appContext).getHanDevice();		
		String sCheckMessage = sMessage;
		int nCount = 0;
		try {
			while(true){
				String sLastMessage = hanDevice.getLastMessage();
				String sSystemLastMessage = hanDevice.getSystemLastMessage();
				if (sLastMessage.startsWith(sCheckMessage)) {
					writeLogMessage(sLastMessage);
					break;
				} else if(sSystemLastMessage.startsWith(sCheckMessage)){
					writeLogMessage(sSystemLastMessage);
					break;
				} else {
					Assert.assertFalse(LOG_MESSAGE + sLastMessage + LOG_MESSAGE_CONTAIN + sCheckMessage + LOG_MESSAGE_SYSTEM + sSystemLastMessage + "]",nCount > 10);
				}
				nCount++;
				Thread.sleep(1500);
			}					
		} catch (InterruptedException e) {
			e.printStackTrace();
			Thread.currentThread().interrupt();
		}
	}
	
	/**
	 * Delegates with no second expected text and a 1500 ms polling window.
	 */
	public static void keyWork(Context appContext, int keyCode, String sMessage1){
		keyWork(appContext, keyCode, sMessage1, "", 1500);
	}
	
	public static void keyWork(Context appContext, int keyCode, String sMessage1, String sMessage2){
		keyWork(appContext, keyCode, sMessage1, sMessage2, 1500);
	}
	
	/**
	 * Sends one key, then polls up to ten times at 100 ms, keeping the newest non-empty message so
	 * the log and assertion show what was last displayed; an empty expected text always passes,
	 * since every string contains "".
	 */
	public static void keyWorkContainCompare(Context appContext, int keyCode, String sMessage){
		HanDevice hanDevice = HanApplication.getInstance(appContext).getHanDevice();		
		writeLogKey(keyCode);
		HimsCommonFunc.sendKeyDownEvent(appContext, keyCode);
		String sLastMessage = "";
		for(int nCount = 0; nCount < 10; nCount++){
			String sCheckMessage = hanDevice.getLastMessage();
			if (!sMessage.isEmpty() && sCheckMessage.contains(sMessage)) {
				sLastMessage = sCheckMessage;
				break;
			}
			if(!sCheckMessage.isEmpty()){
				sLastMessage = sCheckMessage;				
			}
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
				Thread.currentThread().interrupt();
			}
		}
		writeLogMessage(sLastMessage);
		// The assertion message is the received text, so a failure shows what actually appeared.
		Assert.assertTrue(sLastMessage, sLastMessage.contains(sMessage));
	}

	/**
	 * Waits 500 ms after the key, then polls ten times at delayedTime / 10 (150 ms with the
	 * default 1500), so the check takes at most about two seconds; only exact equality ends
	 * polling early.
	 */
	public static void keyWork(Context appContext, int keyCode, String sMessage1, String sMessage2, int delayedTime ){
		HanDevice hanDevice = HanApplication.getInstance(appContext).getHanDevice();		
		writeLogKey(keyCode);
		HimsCommonFunc.sendKeyDownEvent(appContext, keyCode);
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
			Thread.currentThread().interrupt();
		}
		String sLastMessage = "";
		// Without a match, sLastMessage keeps the newest non-empty message seen, or stays "" if
		// every poll was empty.
		for(int nCount = 0; nCount < 10; nCount++){
			try {
				Thread.sleep(delayedTime / 10);
			} catch (InterruptedException e) {
				e.printStackTrace();
				Thread.currentThread().interrupt();
			}
			String sCheckMessage = hanDevice.getLastMessage();
			if (!sMessage1.isEmpty() && sMessage1.equals(sCheckMessage)) {
				sLastMessage = sCheckMessage;
				break;
			}
			if (!sMessage2.isEmpty() && sMessage2.equals(sCheckMessage)) {
				sLastMessage = sCheckMessage;
				break;
			}
			if(!sCheckMessage.isEmpty()){
				sLastMessage = sCheckMessage;				
			}
		}
		writeLogMessage(sLastMessage);
		// With one expected text the check is exact equality, so an empty sMessage1 passes only if
		// no message appeared at all.
		if (sMessage2.isEmpty()){
			Assert.assertEquals(sMessage1, sLastMessage);
		}else{
			Assert.assertTrue(sLastMessage, sLastMessage.equals(sMessage1) || sLastMessage.equals(sMessage2));
		}
	}
	
	public static void keySend(Context appContext, int nKeyCode) {
		writeLogKey(nKeyCode);
		HimsCommonFunc.sendKeyDownEvent(appContext, nKeyCode);		
	}

	/**
	 * The log line decodes scanCode rather than nKeyCode, so braille chords passed as scan codes
	 * print as their key labels.
	 */
	public static void keySend(Context appContext, int nKeyCode, int metaState, int scanCode) {
		writeLogKey(scanCode);
		HimsCommonFunc.sendKeyDownEvent(appContext, nKeyCode, metaState, scanCode);		
	}
	
	public static void keySendWithDelay(Context appContext, int nKeyCode) {
		keySend(appContext, nKeyCode,1000); // 1 second
	}	
	
	/**
	 * Blocks the calling thread for delayCount milliseconds after sending, giving the device time
	 * to react before the next step.
	 */
	public static void keySend(Context appContext, int nKeyCode,int delayCount) {
		writeLogKey(nKeyCode);
		HimsCommonFunc.sendKeyDownEvent(appContext, nKeyCode);
		try
		{
			Thread.sleep(delayCount);
		}
		catch(InterruptedException e)
		{
			e.printStackTrace();
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * Returns only the first line; any failure, including a missing file, gives "", while an
	 * existing empty file gives null from readLine.
	 */
	public static String readLine(String folder, String filename) throws IOException {
		String line ="";
		try (BufferedReader reader = new BufferedReader(new FileReader(new File(folder, filename)), 256)) {
			line = reader.readLine();
		} catch (Exception e) {
			e.printStackTrace();
			line = "";
		}
		return line;
	}
	
	/**
	 * Each line also goes to logcat under the AUTOTEST tag, even when no instrumentation is set or
	 * output is switched off.
	 */
	public static void messageOut(String sOutput, Instrumentation out){
		// Under instrumentation, report the log line as a status result
		if (out != null && mOutputLog){
			Bundle b = new Bundle();
			b.putString(Instrumentation.REPORT_KEY_STREAMRESULT, "LOG: " + sOutput + "\n");
			out.sendStatus(0, b);
		}
		Log.v("AUTOTEST", "LOG: " + sOutput);
	}	
	

	/**
	 * Stores the instrumentation for later writeLog* calls, then reports the content with a fixed
	 * start suffix.
	 */
	public static void writeLineStart(Context appContext, String content, Instrumentation out){
		outControl = out;
		writeLine(appContext, AUTO_FOLDER_NAME, AUTO_FILE_NAME, content + " \uac80\uc99d \uc2dc\uc791", true, true, out);
	}
	
	/**
	 * Same as writeLineStart, but appends the fixed completion suffix.
	 */
	public static void writeLineEnd(Context appContext, String content, Instrumentation out){
		outControl = out;
		writeLine(appContext, AUTO_FOLDER_NAME, AUTO_FILE_NAME, content + " \uac80\uc99d \uc644\ub8cc", true, true, out);
	}
	
	public static void writeLineNormal(Context appContext, String content, Instrumentation out){
		outControl = out;
		writeLine(appContext, AUTO_FOLDER_NAME, AUTO_FILE_NAME, content, true, true, out);
	}
	/**
	 * Uses the shared outControl, so it reports through instrumentation only after a setter or an
	 * overload taking an Instrumentation has run.
	 */
	public static void writeLineNormal(String content){
		String sData = "";
		sData += getTimeMessage();
		sData += content;
		messageOut(sData,outControl);
	}
	
	/**
	 * Despite the folder and filename arguments, content only goes to messageOut, and the path is
	 * written to logcat; nothing is written to a file here.
	 */
	public static void writeLine(Context appContext, String folder, String filename, String content, boolean isWriteTime, boolean isNewLine,Instrumentation out){
		String sData = "";
		if (isWriteTime){
			sData += getTimeMessage();
		} 
		sData += content;
		messageOut(sData,out);
		if(appContext != null){
			mContext = appContext;
			// The tag is the caller's class name without "Activity", so HomeActivity logs as
			// "Home".
			String activityName = appContext.getClass().getSimpleName().trim();
			activityName = activityName.replace("Activity","");
			Log.v(activityName, "writeLine folder" + folder + ", filename=" + filename);
		}
	}
	
	public static void sleepWork(int time){
		try {
			Thread.sleep(time);
		} catch (InterruptedException e) {
			e.printStackTrace();
			Thread.currentThread().interrupt();
		}
	}
	
	/**
	 * Only the file's existence matters; its contents are never read.
	 */
	public static boolean isBetaUser(){
		Uri fileUri = Uri.parse("/storage/sdcard/Database");
		File betaUserFile = new File(fileUri.getPath(), "betauser.txt");
		return betaUserFile.exists();
	}
	
	/**
	 * The upgrade loop runs while the marker exists and upgrade_log.txt holds at most 400 lines; a
	 * missing log counts as zero lines.
	 */
	public static boolean isUpgradeTest(){
		Uri fileUri = Uri.parse(AUTO_FOLDER_NAME);
		File checkFile = new File(fileUri.getPath(), "upgrade.txt");
		if(checkFile.exists() == false){
			return false;
		}else{
			File writeFile = new File(fileUri.getPath(), "upgrade_log.txt");
			if(writeFile.exists() == true){
				int nCount = 0;
				try (BufferedReader reader = new BufferedReader(new FileReader(writeFile), 256)){
					while (reader.readLine() != null){
						nCount ++;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				Log.i("HomeActivity", "isUpgradeTest nCount = " + nCount);
				// Each writeUpgradeTime call adds one line, so the 401st entry ends the loop.
				if (nCount > 400) return false;
			}
			return true;
		}
	}
	
	
	/**
	 * Presence of the marker means the previous run used the old folder.
	 */
	public static boolean isUpgradeMode(){
		Uri fileUri = Uri.parse(AUTO_FOLDER_NAME);
		File checkFile = new File(fileUri.getPath(), "upgrade_old.txt");
		if(checkFile.exists() == false){
			return false;
		}else{
			return true;
		}
	}

	
	/**
	 * Mode 1 and 2 add a fixed label before the battery level with no separator; any other mode
	 * logs only the level, and writeLogFile adds the timestamp.
	 */
	public static void writeUpgradeTime(int nMode){
		String sOutput = "";
		if (nMode == 1){
			sOutput += "\ubd80\ud305 \uc644\ub8cc";
		}else if (nMode == 2){
			sOutput += "Upgrade \uc2dc\uc791.";
		}
		sOutput += getBatteryInfo();

		writeLogFile("/storage/sdcard/autotest", sOutput, "upgrade_log.txt");
	}

	
	/**
	 * Alternates between runs: if the marker exists it is deleted and the new folder is returned,
	 * otherwise the marker is created and the old folder is returned.
	 */
	public static String getUpgradeTestPath(){
		String folderPath = AUTO_FOLDER_NAME;
		if (isUpgradeMode() == true){
			Uri fileUri = Uri.parse(AUTO_FOLDER_NAME);
			File checkFile = new File(fileUri.getPath(), "upgrade_old.txt");
			checkFile.delete();
			folderPath += "/upgrade/new/";
		}else{
			Uri fileUri = Uri.parse(AUTO_FOLDER_NAME);
			File checkFile = new File(fileUri.getPath(), LOG_FILE_NAME);
			try (FileOutputStream fileOutputStream = new FileOutputStream(checkFile);
					OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fileOutputStream);
					 BufferedWriter bw = new BufferedWriter(outputStreamWriter)){
				bw.write("OLD \uc2e4\ud589");
				bw.newLine();
				bw.flush();
				// Forces the marker bytes onto storage so the file still exists if the device
				// restarts right after this call.
				fileOutputStream.getFD().sync();
			} catch (Exception e) {
				e.printStackTrace();
			} 
			folderPath += "/upgrade/old/";
		}
		return folderPath;
	}
	
	/**
	 * Keeps the leading ASCII digits and stops at the first other byte, so the bytes "85\n" give
	 * "85".
	 */
	private static String parseByteToString(byte[] bytedata){
		int endidx = 0;
		for(int idx = 0; idx < bytedata.length; idx++){
			if ((bytedata[idx] >= 0x30 && bytedata[idx] <= 0x39) == false ){
				endidx = idx;
				break;
			}
		}
		return new String(bytedata, 0, endidx);
	}

	/**
	 * Reads the battery level from the power supply.
	 *
	 * @return the battery level (1-100), or "0" if unavailable
	 */
	public static String getBatteryInfo() {
		byte[] fisdata = new byte[4];
		String sFidata = "";
		// Reads at most four bytes, enough for "100" plus a terminator; any IOException turns into
		// "0".
		try(FileInputStream fis = new FileInputStream("/sys/class/power_supply/battery/capacity");){
			fis.read(fisdata, 0, 4);
			sFidata = parseByteToString(fisdata);
		} catch (IOException e) {
			sFidata = "0";
		}
		
		int mBatteryLevel = 0;
		int sLevel = 0;
		try{
			sLevel = Integer.parseInt(sFidata, 10);
		}catch(NumberFormatException e){
			sLevel = 0;
		}
		
		// Values outside 1 to 100, including parse failures, are reported as 0.
		if(sLevel > 0 && sLevel <= 100) mBatteryLevel = sLevel;
		else mBatteryLevel = 0;
		
		return Integer.toString(mBatteryLevel); 
	}
	
	
	/**
	 * A run continues only while the marker exists, the log holds at most maxCount lines and the
	 * stop file is absent; for example, with maxCount 1800, a log of 1801 lines returns false.
	 */
	public static boolean isRebootTestMode(String folderName, String testModeFileName, String testModeLogFileName, int maxCount){
		Uri fileUri = Uri.parse(folderName);
		File checkFile = new File(fileUri.getPath(), testModeFileName);
		if(checkFile.exists() == false){
			return false;
		}else{
			File writeFile = new File(fileUri.getPath(), testModeLogFileName);
			if(writeFile.exists() == true){
				int nCount = 0;
				try (BufferedReader reader = new BufferedReader(new FileReader(writeFile), 256)){
					while (reader.readLine() != null){
						nCount ++;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				Log.i("LauncherTestMode", "isRebootTestMode " + testModeFileName + " nCount= " + nCount);
				if (nCount > maxCount) return false;
			}
			// The stop file ends the run even when the line count is still under the limit.
			File rebootFile = new File(fileUri.getPath(), "stop_reset_test.txt");
			if(rebootFile.exists() == true)
				return false;
			else
				return true;
		}
	}
	
	
	/**
	 * Returns -1 without the marker, and also -1 when the marker exists but the log file does not;
	 * otherwise returns the log's line count.
	 */
	public static int getRebootTestCount(String folderName){
		Uri fileUri = Uri.parse(folderName);
		File checkFile = new File(fileUri.getPath(), REBOOT_FILE_NAME);
		if(checkFile.exists() == false){
			return -1;
		}
		int nCount = -1;
		File writeFile = new File(fileUri.getPath(), REBOOT_LOG_FILE_NAME);
		if(writeFile.exists() == true){
			nCount = 0;
			try (BufferedReader reader = new BufferedReader(new FileReader(writeFile), 256)){
				while (reader.readLine() != null){
					nCount ++;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return nCount;
	}
	
	/**
	 * Returns the seconds between the timestamps of the log's first line and its last non-blank
	 * line, -1 without the marker or log, and 0 for an existing empty log.
	 */
	public static int getRebootTestTime(String folderName){
		Uri fileUri = Uri.parse(folderName);
		File checkFile = new File(fileUri.getPath(), REBOOT_FILE_NAME);
		if(checkFile.exists() == false){
			return -1;
		}else{
			int nCount = -1;
			File writeFile = new File(fileUri.getPath(), REBOOT_LOG_FILE_NAME);
			String sFirstData = "";
			String sEndData = "";
			if(writeFile.exists() == true){
				nCount = 0;
				try (BufferedReader reader = new BufferedReader(new FileReader(writeFile), 256)){
					String sLine;
					while ((sLine = reader.readLine()) != null){
						// The first line is taken even if blank, while the end line skips blank
						// lines such as a trailing empty one.
						if (nCount == 0) sFirstData = sLine;
						if (sLine.trim().isEmpty() == false) sEndData = sLine;
						nCount ++;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if(sFirstData.isEmpty() == false && sEndData.isEmpty() == false){
				// Lines come from writeLogFile as "date time AM/PM contents" and are parsed with
				// the same pattern and default locale. The leading byte order mark is removed
				// first. A malformed line gives null and throws here, because nothing in this
				// method catches it.
				SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss a");
				Date firstDate = format.parse(sFirstData.replace("\ufeff", ""), new ParsePosition(0)); // start time
				Date endDate = format.parse(sEndData.replace("\ufeff", ""), new ParsePosition(0)); // end time
				// With a first entry at 10:00:00 AM and a last at 10:30:00 AM on the same day,
				// this gives 1800.
				nCount = (int) ((endDate.getTime() - firstDate.getTime()) / 1000);
			}
			return nCount;
		}
	}
	
	/**
	 * Modes 3 and 4 record whether the SD card was seen, plus the battery level after a hyphen; an
	 * unlisted mode writes a line with only the timestamp.
	 */
	public static void writeRebootTime(String folderName, int nMode, String fileName){
		String sOutput = "";
		if (nMode == 1){
			sOutput += "\ubd80\ud305 \uc644\ub8cc";
		}else if (nMode == 3){ // SD card recognized
			sOutput += "SD \uc778\uc2dd\ub428-";
			sOutput += getBatteryInfo();
		}else if (nMode == 4){ // SD card not recognized
			sOutput += "SD \uc778\uc2dd \uc548 \ub428-";
			sOutput += getBatteryInfo();
		}else if (nMode == 2){
			sOutput += "\uc7ac\ubd80\ud305 \uc2dc\uc791";
		}
		writeLogFile(folderName, sOutput, fileName);
	}

	/**
	 * Appends one timestamped line, "yyyy/MM/dd hh:mm:ss a contents", to folderName/sFileName,
	 * syncing each write so the entry survives an immediate reboot.
	 */
	public static void writeLogFile(String folderName, String sContents, String sFileName){
        Uri fileUri = Uri.parse(folderName);
		File writeFile = new File(fileUri.getPath(), sFileName);
		Date today;
		SimpleDateFormat date;
		SimpleDateFormat time;
		today = new Date();
		date = new SimpleDateFormat("yyyy/MM/dd");
		time = new SimpleDateFormat("hh:mm:ss a");
		// UTF-8 byte order mark written at the start of a new file
		byte[] header = {(byte) 0xef, (byte) 0xbb, (byte) 0xbf};
		

		// A missing or zero-length file is recreated with the byte order mark, so the mark appears
		// only at the start of the file.
		if(writeFile.exists() == false || writeFile.length() == 0){
			String sOutput = "";
			try(FileOutputStream fileOutputStream = new FileOutputStream(writeFile);
					OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fileOutputStream);
					 BufferedWriter bw = new BufferedWriter(outputStreamWriter)){
				// Decoding the three bytes with the default charset gives the single character
				// U+FEFF, which the writer encodes back; getRebootTestTime strips that character
				// before parsing.
				bw.write(new String(header, 0, header.length));
				sOutput += date.format(today) + " " + time.format(today) + " ";
				sOutput += sContents;
				bw.write(sOutput);
				bw.newLine();
				bw.flush();
				fileOutputStream.getFD().sync();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			String sData = "";
			try(FileOutputStream fileOutputStream = new FileOutputStream(writeFile,true) ;
					OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fileOutputStream);
					 BufferedWriter bw = new BufferedWriter(outputStreamWriter)){
				sData += date.format(today) + " " + time.format(today) + " ";
				sData += sContents;
				// Later lines end with "\r\n", while the first line uses newLine(), the platform
				// separator; BufferedReader.readLine accepts both.
				sData += "\r\n";
				bw.append(sData);
				bw.flush();
				fileOutputStream.getFD().sync();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		
	}
		

}
