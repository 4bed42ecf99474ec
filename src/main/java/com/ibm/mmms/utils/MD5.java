/*
 * Computes the MD5 digest of a string and returns it as lowercase hex, two characters per byte, so
 * every result is 32 characters long.
 */
package com.ibm.mmms.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 
 * @package com.ibm.mmms
 * @description Generates md5 checksums
 */
public class MD5 {

	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example\nPackage: com.ibm.mmms\n(C) Copyright Example Corp. 2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	}

	private static final Log log = LogFactory.getLog(MD5.class);

	public static String hash(String input) {
		MessageDigest md = null;
		try {
			md = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			log.error("No MD5 algorithm found");
		}
		// getBytes() uses the platform default charset, so non-ASCII input can hash differently on
		// different platforms.
		byte[] bytes = md.digest(input.getBytes());
		String bs = "";
		String result = "";
		for (int i = 0; i < bytes.length; i++) {
			// Masking with 0xFF turns the signed byte into 0..255; byte -1 gives "ff", and byte 10
			// gives "a", which the next step pads to "0a".
			bs = Integer.toHexString(0xFF & bytes[i]);
			if (bs.length() == 1)
				bs = "0" + bs;
			result += bs;
		}
		return result;

	}
}
