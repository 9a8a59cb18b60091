/*
 * Wraps a NewHotHomeEntry under a single data field, one level of nesting.
 */
package com.selderia.makeup.beans.v260Beans;

import java.io.Serializable;

public class DataEntry implements Serializable{

    public NewHotHomeEntry data;


}
