/*
 * Shared constants and small helpers: names of server request parameters, the account and
 * auth-token type string, a month-index-to-name table, a right-to-left language check and English
 * ordinal suffixes.
 */
package com.sydeto;

import android.annotation.SuppressLint;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Common {

	public static final String CHARSET_TYPE = "UTF-8";
	public static final String NEW_LINE_CHAR = "\n";
	public static final String COMMA_DELIMETER = ",";
	public static final String BLOBSTORE_FULL_IMAGE_IND = "=s0";
	
	public static final String REQUEST_PARAM_MESSAGE = "message";
	public static final String REQUEST_PARAM_SENDER_ID = "from_id";
	public static final String REQUEST_PARAM_EVENT_ADDRESS = "event_address";
	public static final String REQUEST_PARAM_EVENT_TIME = "event_time";
	public static final String REQUEST_PARAM_EVENT_NAME = "event_name";
	public static final String REQUEST_PARAM_EVENT_PIC = "event_pic";
	public static final String REQUEST_PARAM_EVENT_ID = "eventid";
	public static final String REQUEST_PARAM_CREATED = "created_time";
	
    public static final String ACCOUNT_TYPE = "com.sydeto";
	public static final String AUTHTOKEN_TYPE = "com.sydeto";
	
	@SuppressLint("UseSparseArrays")
	public static final Map<Integer, String> MONTHS = new HashMap<Integer, String>() {
			private static final long serialVersionUID = 8083236257943497475L;

			{
	            put(0, "January");
	            put(1, "February");
	            put(2, "March");
	            put(3, "April"); 
	            put(4, "May"); 
	            put(5, "June"); 
	            put(6, "July"); 
	            put(7, "August"); 
	            put(8, "September"); 
	            put(9, "October"); 
	            put(10, "November"); 
	            put(11, "December"); 
	        }
	    };

    /**
     * The display language is the default locale's language name written in that same locale, so
     * it is matched against full names as well as codes.
     */
    public static boolean isRightToLeft(){
    	String language = Locale.getDefault().getDisplayLanguage();
    	return isRightToLeft(language);
    }
    
    /**
     * Only "he" and the one non-English full name listed here give true, ignoring case; every
     * other value, including "en" and "English", gives false, and a null language throws
     * NullPointerException.
     */
    public static boolean isRightToLeft(String language) {
    	if (language.equalsIgnoreCase("English")) {
    		return false;
    	} else if (language.equalsIgnoreCase("\u05e2\u05d1\u05e8\u05d9\u05ea")) {
    		return true;
    	} else if (language.equalsIgnoreCase("en")) {
    		return false;
    	} else if (language.equalsIgnoreCase("he")) {
    		return true;
    	} else {
    		return false;
    	}
    }
    
    /**
     * Example: 11 has remainder 1 but range 11, so it gives "11th"; 21 gives "21st"; 112 gives
     * "112th". For -1 the remainder is -1, so it gives "-1th".
     */
    public static String getNumberOrdinalSuffix(int number) {
    	int numberRemain = number % 10;
    	int numberRange = number % 100;
    	if (numberRemain == 1 && numberRange != 11) {
    		return new StringBuilder(String.valueOf(number)).append("st").toString();
    	} else if (numberRemain == 2 && numberRange != 12) {
    		return new StringBuilder(String.valueOf(number)).append("nd").toString();
    	} else if (numberRemain == 3 && numberRange != 13) {
    		return new StringBuilder(String.valueOf(number)).append("rd").toString();
    	} else {
    		return new StringBuilder(String.valueOf(number)).append("th").toString();
    	}
    }
}
