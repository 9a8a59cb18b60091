/*
 * Holds a consultation question with its content, images, asker, timing, price, status and type,
 * and its answers as outline entries. Boxed fields stay null when the data leaves them out.
 */
package com.selderia.makeup.beans;

import java.io.Serializable;
import java.util.List;

public class QuestionDetailsEntry implements Serializable {

	public String cardId;
	public String content;
	public List<Thumbnail> image;
	public String Id;
	public String userAvatar;
	public Long serverTime;
	public Long appraiseStopTime;
	public Integer goodAnswerNum;
	public Integer own;
	public Integer appraiseNum;
	public String openid;
	public String userNickname;
	public Integer payType;
	public Integer sameConsultNotLikeNum;
	public String userId;
	/**
	 * A Long here, while each answer entry holds consultId as a String.
	 */
	public Long consultId;
	public Boolean isRemind;
	public List<String> benefitArtificer;
	public Integer open;
	public String packageId;
	public String city;
	public Boolean recommend;
	public Integer consultType;
	/**
	 * A list here, while each answer entry carries a single soaArtificerId string.
	 */
	public List<String> soaArtificerId;
	public Long createTime;
	public Long answerStopTime;
	public Long price;
	public Integer status;
	public String icon;
	public List<QuestionDetailOutLineAnswersEntry> answers;
	public Boolean platformIntervention; //平台是否介入 true：介入 false ：未介入
	public Boolean platfromaAppraise; //是否平台点评 true： 是 ，false ,未点评
	public Integer sort;
	public Integer sameConsultLikeNum;
	public Integer sameConsultAppraise;
	public Long sameConsultProfit;
	public Integer sameConsultNum;
}
