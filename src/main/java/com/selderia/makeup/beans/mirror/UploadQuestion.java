/*
 * A mirror question: its Id, tag and image, the answer text, an answer time held as a string and a
 * creation time held as a long.
 */
package com.selderia.makeup.beans.mirror;

import com.selderia.makeup.beans.MImage;

import java.io.Serializable;

/**
 * <p>Title：UploadQuestion</p>
 * <p>Description：魔镜问题</p>
 */
public class UploadQuestion implements Serializable {

	public String Id;
	public String questionTag;
	public MImage mirrorImage;
	public String answer;
	public String answerTime;
	public long createTime;
}
