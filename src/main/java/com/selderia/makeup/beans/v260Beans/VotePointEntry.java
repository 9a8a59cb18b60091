package com.selderia.makeup.beans.v260Beans;

import java.io.Serializable;

/**
 * 描述: “缤纷投票”入口实体类
 */
public class VotePointEntry implements Serializable{
}
