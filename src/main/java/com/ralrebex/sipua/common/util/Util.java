/*
 * Renders every key and value of a Bundle into one text line for logging.
 */
package com.ralrebex.sipua.common.util;

import android.os.Bundle;

import java.util.Iterator;

public class Util {

	public static String toString(Bundle bundle) {
		 StringBuffer sb = new StringBuffer();
         Iterator<String> iterator = bundle.keySet().iterator();
         while (iterator.hasNext()) {
               String key = iterator.next();
               if (bundle.containsKey(key)) {
	                   // A bundle holding key "a" with value 1 gives "[bundle.key = a,bundle.value
	                   // = 1] * ", and an empty bundle gives "".
	                   sb.append("[bundle.key = " + key).append(",").append("bundle.value = ").append(bundle.get(key)).append("]").append(" * ");
               }
         }
		return sb.toString();
	}
}
