package com.selderia.makeup.nativeJs.model;

/**
 * EventBus event carrying the login status. LoginActivity posts it with true after a login and,
 * when it closes, with the stored "LoginStatus"; WelcomeActivity and NativeActivity subscribe.
 */
public class BooleanHolder{
	public boolean value;

	public BooleanHolder(boolean value){
		this.value = value;
	}
}
