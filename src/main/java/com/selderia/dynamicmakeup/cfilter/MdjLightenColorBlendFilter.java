/*
 * Lightens the base image toward one uniform color where the second texture, scaled by the alpha
 * uniform, has nonzero alpha.
 */
package com.selderia.dynamicmakeup.cfilter;

import com.selderia.dynamicmakeup.basefilter.MdjAlphaColorFilter;

public class MdjLightenColorBlendFilter extends MdjAlphaColorFilter {

	/**
	 * The premultiplied color and the base are compared by component-wise max, alpha included, so
	 * the output alpha is the larger of the two rather than fixed at 1. Example: base red 0.3
	 * against color red 0.8 at alpha 0.5 gives max(0.3, 0.4) = 0.4.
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
					"   lowp vec4 overlayerNew;\n" +
					"   if(overlayer.a != 0.0) {\n" +
					"      overlayerNew.a = overlayer.a*colorToReplace.a;\n" +
					"      overlayerNew.r = colorToReplace.r * overlayerNew.a;\n" +
					"      overlayerNew.g = colorToReplace.g * overlayerNew.a;\n" +
					"      overlayerNew.b = colorToReplace.b * overlayerNew.a;\n" +
					"      gl_FragColor = max(base, overlayerNew);\n" +
					"   } else {\n" +
					"      gl_FragColor = base;\n" +
					"   }\n" +
					"}";

	public MdjLightenColorBlendFilter() {
		super(FRAGMENT_SHADER);
	}

}
