/*
 * Multiplies one uniform color into the base image where the second texture's alpha, scaled by the
 * alpha uniform, is nonzero, and leaves other pixels as they are.
 */
package com.selderia.dynamicmakeup.cfilter;

import com.selderia.dynamicmakeup.basefilter.MdjAlphaColorFilter;

/**
 * 正片叠底
 */
public class MdjMultiplyColorBlendFilter extends MdjAlphaColorFilter {

	/**
	 * The premultiplied multiply is applied to all four components, so alpha becomes overlayAlpha
	 * + baseAlpha minus their product rather than a fixed 1. Example: color red 0.8 at alpha 0.5
	 * (premultiplied 0.4) over opaque base 0.6 gives 0.4 × 0.6 + 0 + 0.6 × 0.5 = 0.54.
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

					"      gl_FragColor = overlayerNew * base + overlayerNew * (1.0 - base.a) + base * (1.0 - overlayerNew.a);\n" +
					"   } else {\n" +
					"      gl_FragColor = base;\n" +
					"   }\n" +
					"}";

	public MdjMultiplyColorBlendFilter() {
		super(FRAGMENT_SHADER);
	}

}
