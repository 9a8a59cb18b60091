/*
 * Serializable wrapper around one VideoHelpOrderFinishEntry, kept in the field order.
 */
package com.selderia.makeup.beans;

import java.io.Serializable;

public class VideoHelpFinishEntry implements Serializable {
    public VideoHelpOrderFinishEntry order;

}
