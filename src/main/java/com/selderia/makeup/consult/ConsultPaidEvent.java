package com.selderia.makeup.consult;

/**
 * Posted on EventBus once a consult is paid (its value is always "123").
 */
public class ConsultPaidEvent{

	public String value ;

	public ConsultPaidEvent(String value) {
		this.value = value;
	}

}
