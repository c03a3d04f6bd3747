/*
 * Declares no members and carries only lint suppression annotations.
 */
package com.ralrebex.sipua.addViewService;

import android.annotation.SuppressLint;

@SuppressLint({ "HandlerLeak", "ShowToast" })
public class AddViewService {

}
