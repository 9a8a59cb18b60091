/*
 * Per-type counters of unread answers and closed questions; they are boxed Integers, so any count
 * can be null when not supplied.
 */
package com.selderia.makeup.beans.consult;

public class ConsultUnRead {
    /**
     * 一对一提问未读解答消息
     */
    public Integer oneToOneNewReply;
    /**
     * 一对多提问未读解答消息
     */
    public Integer oneToManyNewReply;
    /**
     * 免费提问未读解答消息
     */
    public Integer sameConsultNewIncome;

    /**
     * 一对一提问关闭
     */
    public Integer oneToOneClose;
    /**
     * 一对多提问关闭
     */
    public Integer oneToManyClose;

}
