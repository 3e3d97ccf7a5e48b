package com.milalix.dev.myjob.utils;

import com.milalix.dev.myjob.config.Constants;

public class ValidationUtil {

	/** 11 位手机号，1 开头，第二位 3-9（Constants.PHONE_VALIDITION 不收 14x、17x 等号段） **/
	private static final String PHONE_PATTERN = "^1[3-9]\\d{9}$";

	public static boolean isPhoneNO(String text) {
		return text.matches(PHONE_PATTERN);
	}

	public static boolean isEmail(String text) {
		return text.matches(Constants.EMAIL_VALIDITION);
	}

}
