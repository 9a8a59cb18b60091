/*
 * Paints a highlight color over the brightest parts of a masked region, with strength stepped by
 * the pixel's luminance. setSamplingColor turns a list of ARGB colors into a luminance range. Its
 * maximum and minimum feed the maxGlossLevel and minGlossLevel uniforms, and the shader builds its
 * brightness bands from them. onInit looks up all three uniform locations after the parent has
 * built the program. onInitialized then re-sends the stored color and the stored sample list. The
 * list must therefore be set before the filter initializes, because the loop iterates it directly.
 */
package com.selderia.makeup.util.MakeupFilter;

import android.graphics.Color;
import android.opengl.GLES20;
import android.util.Log;

import java.util.List;

public class GPUImageGlossMakeupBlendFilter extends GPUImageMakeupTwoInputFilter{
    /**
     * The band width is a tenth of (max - min). Pixels at or below max - 3 bands keep the base.
     * The next band ramps alpha from 0.2 to 0.3, the next holds 0.3, the next ramps from 0.6 to
     * 0.7, and anything above max gets 0.7. That alpha is scaled by mask alpha and composited
     * source-over onto the base. Example: max 0.8 and min 0.4 give bands of 0.04. Luminance 0.78
     * gets 0.65, 0.74 gets 0.3, 0.70 gets 0.25, and 0.60 is untouched. If max equals min, only
     * pixels above max are tinted.
     */
    public static final String GLOSS_BLEND_FRAGMENT_SHADER = "" +
            "varying highp vec2 textureCoordinate;\n" +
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

    private int mColorToReplaceLocation;
    private int mMaxGlossLevelLocation;
    private int mMinGlossLevelLocation;
    private float[] mColorToReplace = new float[] {0.0f, 0.0f, 0.0f};
    private List<Integer> mSamplingColor;
    /**
     * These defaults apply only until setSamplingColor runs. They give bands of 0.1, so luminance
     * above 0.7 is tinted.
     */
    private float mMaxGlossLevel = 1.0f;
    private float mMinGlossLevel = 0.0f;


    public GPUImageGlossMakeupBlendFilter() {
        super(GLOSS_BLEND_FRAGMENT_SHADER);
    }

    @Override
    public void onInit() {
        super.onInit();
        mColorToReplaceLocation = GLES20.glGetUniformLocation(getProgram(), "colorToReplace");
        mMaxGlossLevelLocation = GLES20.glGetUniformLocation(getProgram(), "maxGlossLevel");
        mMinGlossLevelLocation = GLES20.glGetUniformLocation(getProgram(), "minGlossLevel");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setColorToReplace(mColorToReplace[0], mColorToReplace[1], mColorToReplace[2]);
        // Iterating the stored list fails if no list was set before initialization.
        setSamplingColor(mSamplingColor);
    }

    public void setColorToReplace(final float red, final float green, final float blue) {
        mColorToReplace = new float[] {red, green, blue};
        setFloatVec3(mColorToReplaceLocation, mColorToReplace);
    }

    // Uses the brightest and darkest luminance among the sampled colors as the gloss range.
    public void setSamplingColor(List<Integer> samplingColor) {
        mSamplingColor = samplingColor;

        // The loop starts with the range inverted so the first sample sets both ends. An empty
        // list leaves max 0 and min 1, which makes the band width negative (-0.1).
        float maxGlossLevel = 0.0f;
        float minGlossLevel = 1.0f;
        for (int i : samplingColor) {
            float red = Color.red(i) / 255.0f;
            float green = Color.green(i) / 255.0f;
            float blue = Color.blue(i) / 255.0f;
            // Uses the same weights as the shader's glossLevel, so the range compares directly
            // with each pixel's luminance.
            float glossLevel = 0.3f * red + 0.6f * green + 0.1f * blue;
            if (glossLevel > maxGlossLevel) {
                maxGlossLevel = glossLevel;
            }
            if (glossLevel < minGlossLevel) {
                minGlossLevel = glossLevel;
            }
        }

        // These uniforms are uploaded through the locations found in onInit. A call made before
        // that targets location 0, and onInitialized repeats it.
        mMaxGlossLevel = maxGlossLevel;
        setFloat(mMaxGlossLevelLocation, mMaxGlossLevel);
        mMinGlossLevel = minGlossLevel;
        setFloat(mMinGlossLevelLocation, mMinGlossLevel);
        Log.e("selderia", "" + mMaxGlossLevel);
        Log.e("selderia", "" + mMinGlossLevel);
    }
}
