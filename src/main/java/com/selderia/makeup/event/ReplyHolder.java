/*
 * Pairs a long timestamp with a Reply, both assigned by the sole constructor.
 */
package com.selderia.makeup.event;

import com.selderia.makeup.beans.Reply;

public class ReplyHolder {
	public long timestamp = 0;
	public Reply reply ;
	public ReplyHolder(long timestamp , Reply reply){
		this.timestamp = timestamp ;
		this.reply = reply ;
	}
}
