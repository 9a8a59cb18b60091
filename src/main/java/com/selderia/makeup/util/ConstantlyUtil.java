/*
 * Provides string and number helpers: the last piece of a split string, a descending float sort,
 * upper-casing, masking an 11-character phone number, and filling "{NAME}" placeholders in a link.
 * string2Unicode and demefitsUrl both delegate to processContextTemplate. That method scans with
 * VAR_PATTERN only when isContainTemplateVar finds a "{".
 */
package com.selderia.makeup.util;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ConstantlyUtil {

	// 变量的正则表达式：{XXX}
	private static final Pattern VAR_PATTERN = Pattern.compile("\\{([^/]+?)\\}");

	/*********** 获取字符串中的最后一个单词 ************/
	public static String getLastwords(String words, String split) {
		String result = null;
		try {
			// TextUtils.split treats split as a regular expression. For example, ("a,b,c", ",")
			// gives "c".
			String[] keywords = TextUtils.split(words, split);
			int len = keywords.length;
			int useIndex = len - 1;
			// An empty array leaves useIndex at 0 and keywords[0] throws. The catch turns that,
			// and a null words, into a null result.
			if (useIndex < 0) {
				useIndex = 0;
			}
			result = keywords[useIndex];
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}
	
	/********** 对数组进行降序排列 ***************/
	public static void doBubbleSort(float[] a) {
		final int len = a.length;
		// Each pass carries the smallest remaining value to the end. For example, {1,3,2} becomes
		// {3,1,2}, then {3,2,1} in the first pass.
		for (int i = 0; i < len - 1; i++) {
			for (int j = 0; j < len - 1 - i; j++) {
				if (a[j] < a[j + 1]) {
					float tem;
					tem = a[j + 1];
					a[j + 1] = a[j];
					a[j] = tem;
				}
			}
		}
	}
	
	/******************* 过滤购买商品的标题，将字母改成大写 ***************/
	
	public static String doGetUpper(String source) {
		StringBuffer buf = new StringBuffer();
		  
        if(source == null) {  
            return "";  
        }  
  
        char[] cString = source.toCharArray();  
  
        int i , len = cString.length;  
        for (i = 0; i < len; i++) {  
            // Characters with no upper-case form are appended unchanged.
            buf.append(Character.toUpperCase(cString[i]));  
        }  
  
        return buf.toString(); 
	}

	/**
	 * 处理以 String格式 存储的链接（临时方法）
	 * @param temp 参考参数
	 * @param memberId 用户id
	 * @param city 城市
	 * @param perantType 父级类型
	 * @param type 当前类型
	 * @return 返回参数
	 */
	public static String string2Unicode(String temp, String memberId,
			String city, String perantType, String type) {
		// USERID is passed as "", so a {USERID} placeholder stays in the result.
		return processContextTemplate(temp, memberId, city, perantType, type, "");
	}
	
	public static String demefitsUrl(String temp, String USERID) {
		return processContextTemplate(temp, "", "", "", "", USERID);
	}
	
	/**
	 * 判断是否包含变量标签的标识字符
	 * @param temp 字符串
	 * @return 是/否
	 */
	public static boolean isContainTemplateVar(String temp) {
		boolean isContain = false;
		
		if (temp != null) {
			// Only a "{" is checked, so text with no closing brace still counts.
			// processContextTemplate then finds no match and returns the text as it was.
			int pos = temp.indexOf("{");
			if (pos >= 0) {
				isContain = true;
			}
		}
		
		return isContain;
	}
	
	/**
	 * 对模块字符串进行节点替换处理
	 * @param temp 参考
	 * @param memberId 用户id
	 * @param city 城市
	 * @param perantType 父级类型
	 * @param type 当前类型
	 * @param USERID 自己的id
	 * @return 链接地址
	 */
	public static String processContextTemplate(String temp, String memberId, String city, 
			String perantType, String type, String USERID) {
		String result = temp;
		// 是否包含自定义的节点字符
		if (isContainTemplateVar(temp)) {
			Matcher m = VAR_PATTERN.matcher(temp);
			
			StringBuilder sb = new StringBuilder();
			
			int oldPos = 0;
			while (m.find()) {
				String name = m.group(1);

				String value = "";
				if (name.trim().equals("MEMBERID")) {
					value = memberId;
				} else if (name.trim().equals("CITY")) {
						value = city;
				} else if (name.trim().equals("PARENTTYPE")) {
					value = perantType;
				} else if (name.trim().equals("TYPE")) {
					value = type;
				} else if (name.trim().equals("USERID")) {
					value = USERID;
				} 
				
				// Unknown names and null or blank values do not move oldPos, so their placeholder
				// is copied as is. For example, "c={CITY}&t={TYPE}" with city "x" and type ""
				// gives "c=x&t={TYPE}".
				if (value != null && !value.trim().equals("")) {
					sb.append(temp.substring(oldPos, m.start()));
					sb.append(value);
					oldPos = m.end();
				}
			}
			sb.append(temp.substring(oldPos, temp.length()));
			result = sb.toString();
		}
		
		return result;
	}

	// 电话号码加*号
	public static String mobilePhone(String mobilePhone) {
		String nm = mobilePhone;
		// Keeps the first three and last four characters, e.g. "12345678901" gives "123****8901".
		// Other lengths are returned unchanged, and a null argument throws.
		if (mobilePhone.length() == 11) {
			nm = mobilePhone.substring(0, 3) + "****" + mobilePhone.substring(7, 11);
		}
		return nm;
	}

}
