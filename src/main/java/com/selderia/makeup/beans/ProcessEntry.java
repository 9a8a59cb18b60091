/*
 * Serializable pairing of a name with a selected flag.
 */
package com.selderia.makeup.beans;

import java.io.Serializable;

public class ProcessEntry implements Serializable {

    public boolean isSelected;
    public String name;
}
