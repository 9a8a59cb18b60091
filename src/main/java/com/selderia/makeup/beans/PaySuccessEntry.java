/*
 * Serializable holder of one GoldEntry, kept in the field integral.
 */
package com.selderia.makeup.beans;

import java.io.Serializable;

public class PaySuccessEntry implements Serializable {

    public GoldEntry integral;
}
