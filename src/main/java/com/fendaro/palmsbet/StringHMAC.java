/*
 * Computes an HMAC-SHA1 of the message with the given key and returns it Base64-encoded. If
 * anything throws, it logs the error and returns an empty string instead.
 */
package com.fendaro.palmsbet;

import android.util.Base64;
import android.util.Log;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class StringHMAC {


	public static String hash(String message, String secretKey) {
		try {
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec(secretKey.getBytes(), "HmacSHA1"));

			final byte[] bytes = mac.doFinal(message.getBytes());
			// Base64.DEFAULT adds line breaks to the output, including one at the end.
			return Base64.encodeToString(bytes,Base64.DEFAULT);
		} catch (Exception ex) {
			Log.v("TAG", "Exception [" + ex.getMessage() + "]", ex);
		}
		return "";
	}

}
