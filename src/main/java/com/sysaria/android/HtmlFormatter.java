/*
 * Escaping runs before the <br> tags go in, so the tags stay unescaped; \r\n is replaced before
 * \n, so a CRLF becomes one <br> and not two.
 */
package com.sysaria.android;

import android.text.TextUtils;

/** Makes a mail body HTML: special characters escaped, line breaks kept. */
public class HtmlFormatter {
	public static String format(String text) {
		return TextUtils.htmlEncode(text).replace("\r\n", "<br>").replace("\n", "<br>");
	}
}
