/*
 * Groups independent helpers for user-facing text. Date strings are parsed with a shared
 * yyyy-MM-dd HH:mm:ss formatter and compared or shown with a shared yyyy-MM-dd one. Input checks
 * validate passwords, emails and phone numbers, and the parsers return fallbacks instead of
 * throwing. The rest compute digests, DES ciphertext, value-sorted maps and shortened names.
 * friendly_time and isToday go through toDate, and checkPassword through isLetterDigit.
 */
package com.selderia.makeup.util;

import android.content.Context;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class StringUtils {
	/**
	 * checkPassword tests length first, then all spaces, then the letter-and-digit mix.
	 */
	public static final int PASSWORD_ERROR_TYPE_LENGTH = 0;
	public static final int PASSWORD_ERROR_TYPE_ALLSPACE = 1;
	public static final int PASSWORD_ERROR_TYPE_UNBLEND = 2;
	public static final int PASSWORD_ERROR_TYPE_OK = 3;
	
	/**Emailer format*/
	private final static Pattern emailer = Pattern .compile( "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*"); 
	
	/**timeformat*/
	private final static SimpleDateFormat dateFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	/**timeformat*/
	private final static SimpleDateFormat dateFormater2 = new SimpleDateFormat("yyyy-MM-dd");
	
	/**
	 * 将字符串转位日期类型
	 * @param sdate
	 * @return
	 */
	public static Date toDate(String sdate) { 
		// The string must start with yyyy-MM-dd HH:mm:ss; a parse failure gives null.
		try {
			return dateFormater.parse(sdate);
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * 以友好的方式显示时间
	 */
	public static String friendly_time(String sdate) {
		Date time = toDate(sdate);
		if(time == null) {
			return "Unknown";
		}
		String ftime = "";
		Calendar cal = Calendar.getInstance(); 
		
		//判断是否是同一天
		String curDate = dateFormater2.format(cal.getTime());
		String paramDate = dateFormater2.format(time); 
		// On the same local day this gives whole hours, or whole minutes with a floor of 1 under
		// an hour: 90 minutes ago gives 1 hour, 20 seconds ago gives 1 minute.
		if(curDate.equals(paramDate)){
			int hour = (int)((cal.getTimeInMillis() - time.getTime()) / 3600000); 
			if(hour == 0)
				ftime = Math.max((cal.getTimeInMillis() - time.getTime()) / 60000, 1)+"分钟前"; 
			else 
				ftime = hour+"小时前"; 
			return ftime; 
		}
		
		// Other days are whole UTC days since the epoch. A difference of 1 gives the yesterday
		// label and 2 the day-before label. From 3 to 10 it gives the day count, and above 10 the
		// yyyy-MM-dd date. A future time, with negative days, gives the empty string.
		long lt = time.getTime() / 86400000; 
		long ct = cal.getTimeInMillis() / 86400000; 
		int days = (int)(ct - lt); 	
		if(days == 0){
			int hour = (int)((cal.getTimeInMillis() - time.getTime()) / 3600000); 
			if(hour == 0)
				ftime = Math.max((cal.getTimeInMillis() - time.getTime()) / 60000, 1)+"分钟前"; 
			else 
				ftime = hour+"小时前"; 
		}
		else if(days == 1){
			ftime = "昨天"; 
		}
		else if(days == 2){
			ftime = "前天";
		}
		else if(days > 2 && days <= 10){
			ftime = days+"天前"; 
		}
		else if(days > 10){
			ftime = dateFormater2.format(time); 
		} 
		return ftime; 
	}
	
	/**
	 * 判断给定字符串时间是否为今日
	 * @param sdate
	 * @return boolean
	 */
	public static boolean isToday(String sdate){ 
		boolean b = false; 
		Date time = toDate(sdate); 
		Date today = new Date();
		if(time != null){
			String nowDate = dateFormater2.format(today); 
			String timeDate = dateFormater2.format(time); 
			if(nowDate.equals(timeDate))
				b = true; 
		}
		return b;
	}

	/**
	 * Blank means null, empty, or only space, tab, CR and LF; other whitespace counts as content.
	 */
	public static boolean isEmpty(String input) {
		if (input == null || "".equals(input))
			return true;

		for (int i = 0; i < input.length(); i++) {
			char c = input.charAt(i);
			if (c != ' ' && c != '\t' && c != '\r' && c != '\n') {
				return false;
			}
		}
		return true;
	}

	public static int checkPassword(String pw) {
		// Length is checked on the raw string, so eight spaces pass here and then return ALLSPACE.
		if (pw.length() < 8) {
			return PASSWORD_ERROR_TYPE_LENGTH;
		}
		int pWithoutSpaceLength = pw.replace(" ", "").length();
		if (pWithoutSpaceLength == 0) {
			return PASSWORD_ERROR_TYPE_ALLSPACE;
		} else if (!isLetterDigit(pw)) {
			return PASSWORD_ERROR_TYPE_UNBLEND;
		} else {
			return PASSWORD_ERROR_TYPE_OK;
		}
	}

	public static boolean isLetterDigit(String str) {
		 // Requires 8 to 16 ASCII letters or digits, neither all digits nor all letters: abc12345
		 // passes, while 12345678, abcdefgh and any text with a space or symbol fail.
		 String regex = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,16}$";
		 return Pattern.compile(regex).matcher(str).find();
	}

	public static boolean isEmptyOrNull(String input) {
		// Like isEmpty, but the literal text null also counts as empty.
		if (input == null || "".equals(input) || "null".equals(input))
			return true;

		for (int i = 0; i < input.length(); i++) {
			char c = input.charAt(i);
			if (c != ' ' && c != '\t' && c != '\r' && c != '\n') {
				return false;
			}
		}
		return true;
	}

	public static boolean isEmail(String email) {
		if (email == null || email.trim().length() == 0)
			return false;
		return emailer.matcher(email).matches();
	}

	public static boolean isMobileNumber(String mobiles) {

		Pattern p = Pattern
				.compile("^1(3|5|7|8|4)\\d{9}");
		Matcher m = p.matcher(mobiles);

		return m.matches();

	}

	/**
	 * Any exception, including a null or out-of-range string, returns defValue.
	 */
	public static int toInt(String str, int defValue) {
		try {
			return Integer.parseInt(str);
		} catch (Exception e) { }
		return defValue;
	}

	public static int toInt(Object obj) {
		if (obj == null)
			return 0;
		return toInt(obj.toString(), 0);
	}

	public static long toLong(String obj) {
		try {
			return Long.parseLong(obj);
		} catch (Exception e) {
		}
		return 0;
	}

	/**
	 * parseBoolean does not throw; it is true only for true in any letter case and false for null.
	 */
	public static boolean toBool(String b) {
		try {
			return Boolean.parseBoolean(b);
		} catch (Exception e) {
		}
		return false;
	}

	public static boolean isNumber(String str) {
		String regex = "[0-9]{1,}";
		// One or more ASCII digits over the whole string, so signs, decimals and the empty string
		// fail.
		return Pattern.matches(regex, str);
	}

	/**
	 * MD5摘要
	 * @param input
	 * @return
	 */
	public static String MD5(String input) {
		MessageDigest md;
		byte[] dataList = null;
		try {
			md = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset, so for non-ASCII input the digest
			// depends on it.
			dataList = md.digest(input.getBytes());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		StringBuffer buf = new StringBuffer();
		for (byte b : dataList) {
			// toHexString sign-extends negative bytes, so only the last two characters are kept,
			// and one-character results get a leading 0: -1 gives ffffffff and keeps ff, 10 gives
			// a and becomes 0a, for 32 characters in all.
			String shaHex = Integer.toHexString(b);
			if (shaHex.length() == 1) {
				buf.append("0");
			} else if (shaHex.length() > 2) {
				shaHex = shaHex.substring(shaHex.length() - 2);
			}
			buf.append(shaHex);
		}
		return buf.toString().toLowerCase();
	}

	/**
	 * 获取string 资源
	 * @param context
	 * @param ResId
	 * @return
	 */

	public static String getString(Context context,int ResId){
		return context.getResources().getString(ResId);
	}
	/**
	 * DES加密
	 * @param data
	 * @param DESKey
	 * @return
	 */
	public static byte[] desEncryption(byte[] data,String DESKey){
		try{
			SecureRandom sr =new SecureRandom();
			// DESKeySpec takes the first 8 bytes of the key and throws if there are fewer; any
			// failure here is printed and null is returned.
			DESKeySpec dks = new DESKeySpec(DESKey.getBytes());
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			SecretKey key = keyFactory.generateSecret(dks);
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.ENCRYPT_MODE, key,sr);
			return cipher.doFinal(data);
		}catch(Throwable e){
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * DES解密
	 * @param data
	 * @param DESKey
	 * @return
	 * @throws Exception
	 */
	public static byte[] desDecrypt(byte[] data,String DESKey) throws Exception{
		// Uses the same key handling as desEncryption, but every exception reaches the caller.
		SecureRandom sr = new SecureRandom();
		DESKeySpec dks = new DESKeySpec(DESKey.getBytes());
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		SecretKey key = keyFactory.generateSecret(dks);
		Cipher cipher = Cipher.getInstance("DES");
		cipher.init(Cipher.DECRYPT_MODE, key, sr);
		return cipher.doFinal(data);
	}
	/**
	 * 通过value从小到大来排序Map
	 * 
	 * @param originMap
	 * @return
	 */
	public static Map<String, Integer> sortMapByValue(Map<String, Integer> originMap) {
		Map<String, Integer> resultMap = new LinkedHashMap<String, Integer>();
		if (originMap == null || originMap.isEmpty()) {
			return resultMap;
		}
		List<Map.Entry<String, Integer>> entryList = new ArrayList<Map.Entry<String, Integer>>(originMap.entrySet());
		// Sorts ascending by value; the sort is stable, so equal values keep originMap's iteration
		// order, which the LinkedHashMap preserves.
		Collections.sort(entryList, new Comparator<Map.Entry<String, Integer>>() {
			@Override
			public int compare(Map.Entry<String, Integer> e1, Map.Entry<String, Integer> e2) {

				int v1 = 0, v2 = 0;
				try {
					v1 = e1.getValue();
					v2 = e2.getValue();
				} catch (NumberFormatException ex) {
					v1 = 0;
					v2 = 0;
				}

				return v1 - v2;
			}
		});
		// 改为降序直接用e2 - e1 附加
		// 默认升序
		Iterator<Map.Entry<String, Integer>> iter = entryList.iterator();
		Map.Entry<String, Integer> tmpEntry = null;
		while (iter.hasNext()) {
			tmpEntry = iter.next();
			resultMap.put(tmpEntry.getKey(), tmpEntry.getValue());
		}
		return resultMap;
	}

	/**
	 * 用户名长度限制
	 *
	 * @return
	 */
	public static String subUserName(String name) {
		// Names over 8 characters are cut to 8 and get an ellipsis, so abcdefghij becomes
		// abcdefgh...; null and short names come back unchanged.
		if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(name) && name.length() > 8) {
			return name.substring(0, 8) + "...";
		}
		return name;
	}
}
