/*
 * Wraps one boxed Boolean, also found in CustomiseIndex; unboxing it while null throws
 * NullPointerException.
 */
package com.selderia.makeup.beans.v260Beans;

import java.io.Serializable;

public class MainV260HomePtivateEntry implements Serializable{
    public Boolean isPrivateOrder;
}
