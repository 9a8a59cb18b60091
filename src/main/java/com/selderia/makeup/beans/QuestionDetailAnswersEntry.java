/*
 * Holds one answer to a consultation question: the answerer's id, text and images, the question's
 * state and timestamps, review and platform-review results, and income values. Most fields are
 * boxed types, so they are null when the data omits them.
 */
package com.selderia.makeup.beans;

import java.io.Serializable;
import java.util.List;

public class QuestionDetailAnswersEntry implements Serializable {

	public List<Thumbnail> image;
	public String soaArtificerId;
	public String Id;
	public String consultId;
	public Boolean isAnswer;
	public String content;
	public Boolean consultOngoing; // 是否是进行中的问题 true：是. false：不是
	public Integer consultOpen;
	public Long consultCreateTime;
	public Long answerTime;
	public Long appraiseTime;
	public Integer consultType; // 1:普通预约2:2块加急 3:5块加急 4:10块加急 6:单次预约问题 7:直接预约
	public Integer appraise; //普通问答点评
	public Long appraisePlatformTime; //标准/加急/极速/活动问答平台点评
	public Boolean platformIntervention; //平台是否介入 true：介入 false ：未介入
	public Integer appraisePlatform; //标准/加急/极速/活动问答平台点评
	public Long consultIncome;
	public Long sameConsultIncome;
}
