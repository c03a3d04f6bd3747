/*
 * Decides whether the knob is switched on by reading two sysfs text files. isOpenKNOB reads a
 * sleep flag file through GetTpInfo. A value of 1 means open, and a value of 0 is turned into open
 * when the ADC reading from getRotationValue exceeds 10. When the flag file is absent, the ADC
 * reading alone decides, with a lower threshold of 5. Any other value, or text that is not an
 * integer, yields closed.
 */
package com.ralrebex.sipua.z106w.fw.util;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.apache.http.util.EncodingUtils;

public class KNOBUtil {
	private static final String TAG = "KNOBUtil";
    private static final String CG_JQT_SOUND_VALUE_PATH = "/sys/class/leds/keyboard-backlight/cgvlome_adc";
    
    /*
	 * 功能：判段旋钮是否打开 
	 */
	public static boolean isOpenKNOB() {
		boolean isOpen = false;
		String valString = GetTpInfo("/sys/class/leds/keyboard-backlight/cg_sleep");
        Log.i(TAG, "Launcher isOpenKNOB enter valString= "+valString);

		int result = 0;
		if(valString != null) {
			try {
				result = Integer.parseInt(valString);
				// Example: a flag of "0" with an ADC reading of 12 gives open, while a reading of
				// 8 stays closed.
				if (result == 0 && getRotationValue() > 10) 
					result = 1;
			} catch (NumberFormatException e) {
				Log.e("DevInfoService", "flqv:NumberFormatException");
				e.printStackTrace();
			}
		}else {
		   if ((getRotationValue()) > 5) 
	    	 result = 1;
		}
		if(result==1) isOpen=true;
		Log.i(TAG, "Launcher isOpenKNOB enter isOpen = "+isOpen);
		return isOpen;
	}
	
	private static String GetTpInfo(String fileName) {
		File storefile = new File(fileName);
		String str = null;
		FileInputStream fis = null;
		try {
			if (storefile.exists()) {
				fis = new FileInputStream(storefile);
				// Reads the whole file at once, sized by available(), then trims whitespace such
				// as a trailing newline. The result stays null if the file is missing or reading
				// fails.
				int length = fis.available();
				byte[] buffer = new byte[length];
				fis.read(buffer);
				str = EncodingUtils.getString(buffer, "UTF-8");
				str = String.valueOf(str.trim());
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return str;
	}
    
	private static int getRotationValue() {
		int adcvalue=0;
		String valString = GetTpInfo(CG_JQT_SOUND_VALUE_PATH);
		// A missing or unreadable ADC file counts as 0.
		try {
			adcvalue=Integer.parseInt(valString);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return adcvalue;
	}
	
}
