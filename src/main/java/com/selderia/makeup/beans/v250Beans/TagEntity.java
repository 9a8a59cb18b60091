/*
 * A tag record with an id and a name.
 */
package com.selderia.makeup.beans.v250Beans;

import java.io.Serializable;

public class TagEntity implements Serializable{

    public String Id;

    public String name;

}
