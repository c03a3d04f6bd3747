/*
 * An EditText that tracks an input mode string, taken from its XML tag or from setInputMethodType.
 * It compares the mode with three string resources to set three mode flags, and notifyInputMethod
 * broadcasts one of four intent actions for the mode. A static table maps keys 1–9 and 0 to letter
 * lists for multi-tap entry. appendText inserts text at the cursor. Outside number mode it also
 * strips every digit and removes the previous character if input arrives within one second of the
 * last.
 */
package com.ralrebex.sipua.z106w.fw.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import com.ralrebex.sipua.z106w.fw.event.EventType;
import com.ralrebex.sipua.z106w.launcher.R;

import java.util.HashMap;

/**
 * BasicEditText 多输入法切换
 * 
 */
public class BasicEditText extends EditText  {
	
	/**
	 * Broadcast actions sent by notifyInputMethod, one per input mode.
	 */
	public static final String USER_INPUT_REQUEST_NUMBER_WORD = "com.ralrebex.action.NUMBER";
	public static final String USER_INPUT_REQUEST_UPPER_WORD = "com.ralrebex.action.UPPER_WORD";
	public static final String USER_INPUT_REQUEST_LOWER_WORD = "com.ralrebex.action.LOWER_WORD";
	public static final String USER_INPUT_REQUEST_SYMBOL_WORD = "com.ralrebex.action.SYMBOL_WORD";

	/**
	 * 输入法类型改变，数字类型
	 */
	public static final int INPUT_METHOD_CHANGED_123 = EventType.getDatasetCode();
	/**
	 * 输入法类型改变，ABC
	 */
	public static final int INPUT_METHOD_CHANGED_ABC = EventType.getDatasetCode();
	/**
	 * 输入法类型改变，abc
	 */
	public static final int INPUT_METHOD_CHANGED_adb = EventType.getDatasetCode();
	/**
	 * 输入法类型改变，符号类型
	 */
	public static final int INPUT_METHOD_CHANGED_SYMBOL = EventType.getDatasetCode();
	/**
	 * Null until set from the view's tag or by setInputMethodType.
	 */
	private String mInputMethodType = null;
	final Handler mHandler = new Handler();

	/**
	 * At most one of the three mode flags is true. All are false for a symbol mode or any
	 * unrecognised mode.
	 */
	private boolean isNumberType = false;

	private boolean isWorkType = false;

	private boolean isUpperWorkType = false;

	/** 持有所有按键信息 */
	private static final HashMap<Integer, String[]> sWorkMap = new HashMap<Integer, String[]>();

	/**
	 * Multi-tap state: a key code plus the index into that key's sWorkMap letter list, starting at
	 * 0.
	 */
	private static class KeyWorkArgs {
		public int mKeyCode;
		public int mCurrentIndex = 0;

		public static KeyWorkArgs obtain(int keyCode) {
			KeyWorkArgs keyWorkArgs = new KeyWorkArgs();
			keyWorkArgs.mKeyCode = keyCode;
			return keyWorkArgs;
		}
	}

	/**
	 * Cleared whenever the input mode changes.
	 */
	private KeyWorkArgs mCurrentKeyWorkArgs;

	public BasicEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFocusable(true);
		setFocusableInTouchMode(true);

		// The two-argument View constructor has already applied any android:tag from the layout,
		// so a mode can be set in XML.
		Object obj = getTag();
		if (obj != null) {
			String inputMethodType = obj.toString();
			setInputMethodType(inputMethodType);
		}
	}

	static {
		// Key 1 maps to a single empty string and key 0 to a single space; the other keys map to
		// three or four entries.
		sWorkMap.put(KeyEvent.KEYCODE_1, new String[] { "" });
		sWorkMap.put(KeyEvent.KEYCODE_2, new String[] { "a", "b", "c" });
		sWorkMap.put(KeyEvent.KEYCODE_3, new String[] { "d", "e", "f" });
		sWorkMap.put(KeyEvent.KEYCODE_4, new String[] { "g", "h", "i" });
		sWorkMap.put(KeyEvent.KEYCODE_5, new String[] { "j", "k", "l" });
		sWorkMap.put(KeyEvent.KEYCODE_6, new String[] { "m", "n", "0" });
		sWorkMap.put(KeyEvent.KEYCODE_7, new String[] { "p", "q", "r", "s" });
		sWorkMap.put(KeyEvent.KEYCODE_8, new String[] { "t", "u", "v" });
		sWorkMap.put(KeyEvent.KEYCODE_9, new String[] { "w", "x", "y", "z" });
		sWorkMap.put(KeyEvent.KEYCODE_0, new String[] { " " });
	}

	public String getInputMethodType() {
		return mInputMethodType;
	}

	/**
	 * 设置输入法类型
	 * 
	 * @param inputMethodType
	 */
	public void setInputMethodType(String inputMethodType) {

		mInputMethodType = inputMethodType;

		// inputMethodType must be non-null, since equals is called on it. ABC sets the upper flag,
		// abc the lower-case flag and 123 the number flag.
		if (inputMethodType.equals(getContext().getString(
				R.string.z106w_input_method_ABC))) {
			isWorkType = false;
			isNumberType = false;
			isUpperWorkType = true;
		} else if (inputMethodType.equals(getContext().getString(
				R.string.z106w_input_method_abc))) {
			isWorkType = true;
			isNumberType = false;
			isUpperWorkType = false;
		} else if (inputMethodType.equals(getContext().getString(
				R.string.z106w_input_method_123))) {
			isWorkType = false;
			isNumberType = true;
			isUpperWorkType = false;
		} else {
			isWorkType = false;
			isNumberType = false;
			isUpperWorkType = false;
		}
		
		// Drops multi-tap state so the next key press starts at the first letter again.
		mCurrentKeyWorkArgs = null;
	}

	public boolean isNumberType() {
		return isNumberType;
	}

	 /**
     * 广播通知输入法改变  
     * @param inputMethodType
     */
	public void notifyInputMethod(String inputMethodType) {
		// Uses the same comparisons as setInputMethodType, but any string other than the three
		// known modes sends the symbol action.
		if (inputMethodType.equals(getContext().getString(
				R.string.z106w_input_method_ABC))) {
			getContext().sendBroadcast(new Intent(USER_INPUT_REQUEST_UPPER_WORD));
		} else if (inputMethodType.equals(getContext().getString(
				R.string.z106w_input_method_abc))) {
			getContext().sendBroadcast(new Intent(USER_INPUT_REQUEST_LOWER_WORD));
		} else if (inputMethodType.equals(getContext().getString(
				R.string.z106w_input_method_123))) {
			getContext().sendBroadcast(new Intent(USER_INPUT_REQUEST_NUMBER_WORD));
		} else {
			getContext().sendBroadcast(new Intent(USER_INPUT_REQUEST_SYMBOL_WORD));
		}

	}
	/**
	 * Time of the last non-number append, used by the one-second rule below.
	 */
	long setTextTime = 0;

	public void hanleKeyCode(int keyCode) {
	}
	

	private void appendText(String value) {
		int start = getSelectionStart();
		getText().insert(start, value);
		// In number mode the value is inserted unchanged.
		if (!isNumberType) {
			//字母及符号，替换数字
			setText(getText().toString().replaceAll("\\d", ""));
			//1秒内不允许连续输入
			  if(System.currentTimeMillis() - setTextTime <=1000 && this.length()>=2){
					  getText().delete(this.length()-2, this.length()-1);
			  }
			  
			  // Updated on every non-number append, so rapid input keeps triggering the deletion.
			  setTextTime = System.currentTimeMillis();
		}

		// setText resets the selection, so the cursor is moved back to the end.
		setSelection(getText().length());
	}
}
