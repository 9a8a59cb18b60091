/*
 * Serializable holder of a single prepay id string, wxPrepayId.
 */
package com.selderia.makeup.beans;

import java.io.Serializable;

public class PrepayIdEntry implements Serializable {

    public String wxPrepayId;
}
