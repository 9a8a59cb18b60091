/*
 * The user's customised avatar image and a boxed completion flag that may be null.
 */
package com.selderia.makeup.beans.customise;

import com.selderia.makeup.beans.MImage;

public class Personal {
    /**
     * 二次元形象
     */
    public MImage customiseImage;
    /**
     * 是否完成定制
     */
    public Boolean isHaveCustomise;
}
