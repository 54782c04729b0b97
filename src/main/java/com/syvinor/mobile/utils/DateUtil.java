/*
 * Formats a date as abbreviated month, two-digit day and four-digit year, in the default locale.
 */
package com.syvinor.mobile.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateUtil {

	private DateUtil() {
	}

	public static String getDateWithFormat(Date date) {
		return new SimpleDateFormat("MMM dd, yyyy").format(date);
	}
}
