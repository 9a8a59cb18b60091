/*
 * Paints a highlight color over the bright parts of the first texture, inside the area masked by
 * the second texture's alpha. Each pixel's brightness weights its channels 0.3, 0.6 and 0.1 and is
 * checked against a window built from a max and a min level. setSamplingColor derives those levels
 * from sampled pixels, and the setters only store them. setUniformValue uploads them with the
 * color once onInit has found their locations. Pixels that are too dark or outside the mask keep
 * their base color.
 */
package com.selderia.dynamicmakeup.gfilter;

import android.opengl.GLES20;

import com.selderia.dynamicmakeup.basefilter.MdjAlphaColorFilter;

/**
 * 通过采样的RGB值判断光泽度生效范围
 */
public class MdjGlossBlenfilter extends MdjAlphaColorFilter {
    /**
     * glossStep is a tenth of max minus min. Gloss alpha is 0.7 above max, ramps from 0.6 to 0.7
     * within one step below it, is 0.3 in the second step and ramps from 0.2 to 0.3 in the third.
     * At or below max minus three steps the pixel is unchanged. With max 0.8 and min 0.4 the step
     * is 0.04, and level 0.78 gives 0.5*0.1+0.6 = 0.65. That alpha is scaled by the mask alpha,
     * premultiplies the color and is composited over base.
     */
    private final static String FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n" +
            "varying highp vec2 textureCoordinate2;\n" +
            "uniform lowp vec3 colorToReplace;\n" +
            "uniform highp float maxGlossLevel;\n" +
            "uniform highp float minGlossLevel;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform sampler2D inputImageTexture2;\n" +
            "void main()\n" +
            " {\n" +
            "   lowp vec4 base = texture2D(inputImageTexture, textureCoordinate);\n" +
            "   lowp vec4 overlayer = texture2D(inputImageTexture2, textureCoordinate2);\n" +
            "   lowp vec4 outputColor;\n" +
            "   lowp vec4 overlayerNew;\n" +
            "   lowp float glossGap = maxGlossLevel;\n" +
            "   lowp float glossStep = (maxGlossLevel - minGlossLevel) * 0.1;\n" +
            "   lowp float firstAlphaLevel = 0.7;\n" +
            "   lowp float secondAlphaLevel = 0.3;\n" +
            "   lowp float alphaStep = 0.1;\n" +
            "   if(overlayer.a > 0.0) {\n" +
            "      lowp float glossLevel = 0.3 * float(base.r) + 0.6 * float(base.g) + 0.1 * float(base.b);" +
            "      if (glossLevel <= glossGap - glossStep * 3.0) {" +
            "          gl_FragColor = base;\n" +
            "      } else {\n" +
            "          if (glossLevel > glossGap) {" +
            "              overlayerNew.a = firstAlphaLevel;\n" +
            "          } else if(glossLevel > (glossGap - glossStep)) {\n" +
            "              overlayerNew.a = (glossLevel - glossGap + glossStep) / glossStep * alphaStep + firstAlphaLevel - alphaStep;\n" +
            "          } else if(glossLevel > (glossGap - glossStep * 2.0)) {\n" +
            "              overlayerNew.a = secondAlphaLevel;\n" +
            "          } else if(glossLevel > (glossGap - glossStep * 3.0)) {\n" +
            "              overlayerNew.a = (glossLevel - glossGap + glossStep * 3.0) / glossStep * alphaStep + secondAlphaLevel - alphaStep;\n" +
            "          } else {\n" +
            "              overlayerNew.a = 0.0;\n" +
            "          }\n" +
            "          overlayerNew.a *= overlayer.a;" +
            "          overlayerNew.r = colorToReplace.r * overlayerNew.a;\n" +
            "          overlayerNew.g = colorToReplace.g * overlayerNew.a;\n" +
            "          overlayerNew.b = colorToReplace.b * overlayerNew.a;\n" +
            "          lowp float a = overlayerNew.a + base.a * (1.0 - overlayerNew.a);\n" +
            "          lowp float alphaDivisor = a + step(a, 0.0);\n" +
            "          outputColor.r = overlayerNew.r + base.r * base.a * (1.0 - overlayerNew.a);\n" +
            "          outputColor.g = overlayerNew.g + base.g * base.a * (1.0 - overlayerNew.a);\n" +
            "          outputColor.b = overlayerNew.b + base.b * base.a * (1.0 - overlayerNew.a);\n" +
            "          outputColor.a = overlayerNew.a + base.a * (1.0 - overlayerNew.a);\n" +
            "          gl_FragColor = outputColor;\n" +
            "      }\n" +
            "   } else {\n" +
            "      gl_FragColor = base;\n" +
            "   }\n" +
            "}";

    private float uMaxLevelValue;
    private float uMinLevelValue;
    /**
     * Locations stay -1 until onInit runs, so any upload before that is skipped.
     */
    private int uColorLocation = -1;
    private int uMaxLevelLocation = -1;
    private int uMinLevelLocation = -1;
    private float[] uColorValue= new float[3];

    /**
     * The defaults are white with levels 1.0 and 0.0, which gives a step of 0.1, so only pixels
     * brighter than 0.7 are tinted.
     */
    public MdjGlossBlenfilter(){
        super(FRAGMENT_SHADER);
        setColor(1.0f,1.0f,1.0f);
        setMaxMinLevelValue(1.0f,0.0f);
    }

    /**
     * Only stores the values; they reach the shader on the next setUniformValue call.
     */
    public void setColor(float r, float g, float b) {
        uColorValue[0] = r;
        uColorValue[1] = g;
        uColorValue[2] = b;
    }

    public void setMaxMinLevelValue(float maxLevel, float minLevel) {
        uMaxLevelValue = maxLevel;
        uMinLevelValue = minLevel;
    }

    @Override
    public void onInit() {
        super.onInit();
        uColorLocation = GLES20.glGetUniformLocation(getProgram(), "colorToReplace");
        uMinLevelLocation = GLES20.glGetUniformLocation(getProgram(), "minGlossLevel");
        uMaxLevelLocation = GLES20.glGetUniformLocation(getProgram(), "maxGlossLevel");
    }

    /**
     * Each uniform is set only if its lookup succeeded, since glGetUniformLocation returns -1 for
     * a uniform the compiled program does not expose.
     */
    @Override
    public void setUniformValue() {
        super.setUniformValue();
        if (uMaxLevelLocation >= 0) {
            GLES20.glUniform1f(uMaxLevelLocation, uMaxLevelValue );
        }

        if (uColorLocation >= 0) {
            GLES20.glUniform3f(uColorLocation, uColorValue[0], uColorValue[1], uColorValue[2]);
        }

        if (uMinLevelLocation >= 0) {
            GLES20.glUniform1f(uMinLevelLocation, uMinLevelValue);
        }
    }

    /**
     * Scans packed color ints for their brightest and darkest level. An empty array leaves max at
     * 0 and min at 1, and these are stored as they are.
     */
    public void setSamplingColor(int[] colorCells) {
        float maxLevel = 0;
        float minLevel = 1.0f;
        for (int i =0; i < colorCells.length; i++) {
            // Weights 0.3, 0.6 and 0.1 apply to bits 0-7, 8-15 and 16-23, each scaled to 0-1, and
            // the top byte is ignored. A cell whose three low bytes are all 255 gives 1.0.
            float level =  ((colorCells[i] >> 0) & 0xff) / 255.0f * 0.3f + ((colorCells[i] >> 8) & 0xff) / 255.0f * 0.6f + 0.1f * (((colorCells[i] >> 16) & 0xff) / 255.0f);
            if (maxLevel < level) {
                maxLevel = level;
            }

            if (minLevel > level) {
                minLevel = level;
            }
        }
        setMaxMinLevelValue(maxLevel, minLevel);
    }
}
