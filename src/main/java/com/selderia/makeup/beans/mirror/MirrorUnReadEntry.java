/*
 * Carries a single unread count, kept as a boxed Integer so it can be null when absent.
 */
package com.selderia.makeup.beans.mirror;

import java.io.Serializable;

//美册未读和所有未读标识
public class MirrorUnReadEntry implements Serializable {
    public Integer unreadNum;
}
