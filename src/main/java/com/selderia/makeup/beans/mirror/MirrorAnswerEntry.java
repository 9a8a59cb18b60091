/*
 * One answer to a mirror question: the question id, the answer text and time, the answering user
 * and the question itself.
 */
package com.selderia.makeup.beans.mirror;

import com.selderia.makeup.beans.UserInfoEntry;

import java.io.Serializable;

/**
 * <p>Title：MirrorAnswerEntry</p>
 * <p>Description：魔镜问题的回答</p>
 */
public class MirrorAnswerEntry implements Serializable {

	public String questionId;
	public String answerContent;
	public long answerTime;
	public UserInfoEntry user;
	public UploadQuestion mirrorQuestion;
}
