/*
 * A mirror question's detail: the uploaded question and the answers given to it.
 */
package com.selderia.makeup.beans.mirror;

import java.io.Serializable;
import java.util.List;

/**
 * <p>Title：MirrorQuestionDetailEntry</p>
 * <p>Description：魔镜问题详情</p>
 */
public class MirrorQuestionDetailEntry implements Serializable {

	public UploadQuestion mirrorQuestion;
	public List<MirrorAnswerEntry> mirrorAnswerList;
}
