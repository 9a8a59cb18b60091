/*
 * Serializable item with id, name, description and two MImage pictures: full and thumbnail.
 */
package com.selderia.makeup.beans;

import java.io.Serializable;

public class Similar implements Serializable {

    public String Id;
    public String desc;
    public String name;
    public MImage picture;
    public MImage thumbnail;
}
