/*
 * Pairs a type string with a count and an image string.
 */
package com.selderia.makeup.beans.v250Beans;

import java.io.Serializable;

public class MostCosmeticsEntry implements Serializable {

    public String type;

    public Integer num;

    public String image;
}
