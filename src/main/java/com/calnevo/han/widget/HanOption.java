/*
 * Reads integer settings for the widgets. It takes HanApplication's cached value when an instance
 * exists, and otherwise reads HanSettings.GlobalOptions through the context's content resolver.
 * Helper methods built on this lookup return the control-information, grade, braille-code and
 * audio-alert settings.
 */
package com.calnevo.han.widget;

import android.content.Context;

import com.calnevo.han.HanSettings;
import com.calnevo.han.util.HimsCommonFunc;

public class HanOption {


	/**
	 * Throws, so this static-only class cannot be instantiated, even through reflection.
	 */
	private HanOption() {
		throw new IllegalStateException("HanOption class");
	}

	public static int getOption(Context mContext, String param,
			int defaultparam) {
		int ret = 0;
	HanApplication mHanApplication = HanApplication.getInstance(mContext);
	// defaultparam is used only when the setting is missing from HanSettings; the cached path
	// returns whatever the application holds.
	if (mHanApplication == null) {
		try {
			ret = HanSettings.GlobalOptions.getInt(
					mContext.getContentResolver(), param, 0);
		} catch (HanSettings.hanSettingNotFoundException e) {
			e.printStackTrace();
			ret = defaultparam;
		}
	} else {
		ret = mHanApplication.getCachedGlobalOption(param);
	}
		return ret;
	}

	public static int getControlInformation(Context mContext) {
		return getOption(mContext, "ControlInformation", 2);
	}
	
	public static int getGradeOption(Context mContext) {
		return getOption(mContext, "ViewInputGrade", 2);
	}
	
    /**
     * 점자 코드 환경설정 값을 가져온다.
     * 일본어와 한국어는 설정 값에 관계 없이 0을 사용한다.
     * */
	public static int getBrailleCodeOption(Context mContext) {
		int iBrailleCode = 0;
		HanApplication mHanApplication = HanApplication.getInstance(mContext);
		if (mHanApplication == null) {
			try {
				iBrailleCode = HanSettings.GlobalOptions.getInt(mContext.getContentResolver(), "BrailleCode", 0);
			} catch (HanSettings.hanSettingNotFoundException e) {
				e.printStackTrace();
				// A missing setting falls back to HimsCommonFunc's default braille code rather
				// than 0.
				iBrailleCode = HimsCommonFunc.getDefaultBrailleCode(mContext);
			}
		} else {
			iBrailleCode = mHanApplication.getCachedGlobalOption("BrailleCode");
		}

		String sLanguage = HimsCommonFunc.getLanguage(mContext);
		if (sLanguage.equals("ko") || sLanguage.equals("ja")) {
			iBrailleCode = 0;
		}
		return iBrailleCode;
	}

	public static boolean getAudioAlertBeep(Context mContext) {
		int nAudioAlert = getOption(mContext, "AudioAlerts", 1);
		int nVoiceMode = getOption(mContext, "Voice", 1);
		// True only when AudioAlerts is 1 or 3 and Voice is 0: AudioAlerts 3 with Voice 0 gives
		// true, while Voice 1 gives false.
		return (nAudioAlert == 1 || nAudioAlert == 3) && nVoiceMode == 0;
	}

}
