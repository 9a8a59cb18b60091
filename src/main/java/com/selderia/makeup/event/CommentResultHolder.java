/*
 * Pairs a success flag with a CommentEntity in public fields, both set by the only constructor.
 */
package com.selderia.makeup.event;

import com.selderia.makeup.beans.comment.CommentEntity;

public class CommentResultHolder {
    public boolean success;
    
    public CommentEntity comment;
    
    public CommentResultHolder(boolean success, CommentEntity comment) {
        super();
        this.success = success;
        this.comment = comment;
    }
}
