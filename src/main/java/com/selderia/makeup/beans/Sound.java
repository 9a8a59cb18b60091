package com.selderia.makeup.beans;

import java.io.Serializable;

/**
 * <p>Title：Sound.java</p>
 */
public class Sound implements Serializable {

	//延时
	public long delay;
	//时长
	public long duration;
	//来源
	public String src;
	
	public Sound() {
		
	}
	
	/**
	 * Title：Sound
	 * Constructors  初始化音乐实体类
	 * @param src 音乐路径
	 * @param delay 延迟
	 * @param duration 持续
	 */
	public Sound(String src, long delay, long duration) {
		
		this.delay = delay;
		this.duration = duration;
		this.src = src;
	}
	
}
