/*
 * Paints one uniform color over the base image by plain alpha blending. The second texture's
 * alpha, the alpha uniform and the color's own alpha are multiplied into one coverage value.
 */
package com.selderia.dynamicmakeup.cfilter;

import com.selderia.dynamicmakeup.basefilter.MdjAlphaColorFilter;

/**
 * The coverage is formed before the zero test, so a fully transparent color also returns the base
 * unchanged. Otherwise each channel is coverage × color + (1 - coverage) × base, and alpha is
 * forced to 1. Example: mask 1, alpha uniform 0.5, color alpha 1, color red 0.8 over base 0.2
 * gives 0.5 × 0.8 + 0.5 × 0.2 = 0.5.
 */
public class MdjNormalColorBlendFilter extends MdjAlphaColorFilter {
	/**
	 * 混合处理的color是 colorToReplace
	 */
	private static final String FRAGMENT_SHADER =
			"varying highp vec2 textureCoordinate;\n" +
					" varying highp vec2 textureCoordinate2;\n" +
					" uniform sampler2D inputImageTexture;\n" +
					" uniform sampler2D inputImageTexture2;\n" +
					" uniform lowp float alpha;\n" +
					" uniform lowp vec4 colorToReplace;\n" +
					"void main()\n" +
					" {\n" +
					"   lowp vec4 base = texture2D(inputImageTexture, textureCoordinate);\n" +
					"   lowp vec4 overlayer = texture2D(inputImageTexture2, textureCoordinate2)*alpha;\n" +
					"   overlayer.a=overlayer.a*colorToReplace.a;   if(overlayer.a != 0.0) {\n" +
					"      overlayer.rgb=colorToReplace.rgb;      gl_FragColor = overlayer.a*overlayer+(1.0-overlayer.a)*base;\n" +
					"      gl_FragColor.a=1.0;   } else {\n" +
					"      gl_FragColor = base;\n" +
					"   }\n" +
					"}";

	private static final String FRAGMENT_SHADER1 =
			"varying highp vec2 textureCoordinate;\n" +
					" varying highp vec2 textureCoordinate2;\n" +
					" uniform sampler2D inputImageTexture;\n" +
					" uniform sampler2D inputImageTexture2;\n" +
					" uniform lowp float alpha;\n" +
					" uniform lowp vec4 colorToReplace;\n" +
					"void main()\n" +
					" {\n" +
					"   lowp vec4 base = texture2D(inputImageTexture, textureCoordinate);\n" +
					"   lowp vec4 overlayer = texture2D(inputImageTexture2, textureCoordinate2)*alpha;\n" +
					"   overlayer.a=overlayer.a*colorToReplace.a;" +
					"   lowp float baseBright=base.r*0.3+base.g*0.6+base.b*0.1;" +
					"   if(overlayer.a != 0.0) {\n" +
					"      overlayer.rgb=colorToReplace.rgb;      gl_FragColor = overlayer.a*overlayer+(1.0-overlayer.a)*base;\n" +
					"      gl_FragColor.a=1.0;" +
					"       newBright =gl_FragColor.r*0.3+gl_FragColor.g*0.6+gl_FragColor.b*0.1;" +
					"       gl_FragColor=gl_FragColor*baseBright/newBright;" +
					"       gl_FragColor.a=1.0;" +
					"   } else {\n" +
					"      gl_FragColor = base;\n" +
					"   }\n" +
					"}";

	/**
	 * Builds the filter from FRAGMENT_SHADER by passing its source to the superclass.
	 */
	public MdjNormalColorBlendFilter() {
		super(FRAGMENT_SHADER);
	}

}
