/*
 * Supplies the current date, shifted by a millisecond offset, plus two build flags that choose
 * which server address the payment helper uses.
 */
package com.brinofen.b2c.api.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Global {

	public static final boolean JAR_FLAG = true;
	public static final boolean UAT_FLAG = false;
	private static long span = 0l;
	
	public static final SimpleDateFormat sdfDateSimple = new SimpleDateFormat("yyyyMMdd");
	
	public static String getDateSimpleString(){
		Date date = getDate();
		return sdfDateSimple.format(date);
	}
	
	public static Date getDate() {
		long date_long = new Date().getTime();
		// Adding span moves the reported date away from the device clock; with 0 it is unchanged.
		date_long += span;
		return new Date(date_long);
	}
}
