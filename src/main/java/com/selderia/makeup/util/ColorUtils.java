/*
 * Maps a position between 0 and 1 onto a gradient of evenly spaced colors by linearly
 * interpolating the red, green and blue channels of the two neighbouring stops. Alpha is dropped,
 * so the result is always opaque.
 */
package com.selderia.makeup.util;

import android.graphics.Color;

import java.lang.reflect.Array;

public class ColorUtils {
    /**
     * 在渐变色中根据拖动位置 判断当前应该设置的color值
     *
     * @param fraction 表示拖动比例
     * @param colors   表示一组渐变颜色值
     * @return 当前应该设置的color值
     */
    public static int getCurrentColor(float fraction, int[] colors) {
        /**
         * 实现思想：取出各颜色的红绿蓝分量，按拖动比例在相邻两个颜色之间线性插值
         */

        //transform:用来存放多个color所对应的红绿蓝value:0~255
        float[][] transform = new float[colors.length][3];
        for (int i = 0; i < colors.length; i++) {
            //取出每个颜色的红绿蓝分量（0xff0000为red，0x00ff00为green，0x0000ff为blue）
            transform[i][0] = (colors[i] & 0xff0000) >> 16;
            transform[i][1] = (colors[i] & 0x00ff00) >> 8;
            transform[i][2] = (colors[i] & 0x0000ff);
        }

        //当前颜色对应的transform
        float[] currentTransform = new float[3];
        // Stops sit at j/(n-1), so 3 colors give 0, 0.5 and 1. A fraction outside 0..1 or an empty
        // array matches nothing and returns black.
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < transform.length; j++) {
                //找到拖动位置处，所对应的颜色值，然后将该颜色的红绿蓝值计算出来
                if (transform.length == 1 || fraction == j / (transform.length - 1f)) {
                    currentTransform = transform[j];
                    break;
                }

                //判断当前拖动条的位置处在颜色值colors[j]和colors[j+1]之间
                if (fraction > j / (transform.length - 1f) && fraction < (j + 1f) / (transform.length - 1f)) {
                    //计算颜色值的红绿蓝各自对应的值
                    currentTransform[i] = transform[j][i] - (transform[j][i] - transform[j + 1][i]) * (fraction - j / (transform.length - 1f))
                            * (transform.length - 1f);
                }
            }
        }
        //根据红绿蓝对应得值设置当前颜色
        return Color.rgb((int) currentTransform[0], (int) currentTransform[1], (int) currentTransform[2]);
    }
}
