/*
 * Serializable result pairing a GoldEntry, kept in integral, with an info string.
 */
package com.selderia.makeup.beans;

import java.io.Serializable;

public class CreateExperienceEntrty implements Serializable {

    public GoldEntry integral;
    public String info;
}
