/*
 * Blends one uniform color onto the base image with a hard light. The second texture's alpha times
 * the alpha uniform acts as a per-pixel mask, pixels with a zero mask keep the base color, and the
 * constructor only passes the shader source up.
 */
package com.selderia.dynamicmakeup.cfilter;

import com.selderia.dynamicmakeup.basefilter.MdjAlphaColorFilter;

public class MdjHardLightColorBlendFilter extends MdjAlphaColorFilter {

	/**
	 * Each of the three channels is computed separately in highp. When twice the premultiplied
	 * color is below its alpha, the channel multiplies (2 × color × base). Otherwise it screens:
	 * both alphas' product minus 2 × (baseAlpha - base) × (colorAlpha - color). Both branches add
	 * the uncovered terms, and alpha is set to 1. Example with both alphas 1 and base 0.6: color
	 * 0.25 gives 0.3, and color 0.75 gives 1 - 2 × 0.4 × 0.25 = 0.8.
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
					"      highp float ra;\n" +
					"      if (2.0 * overlayerNew.r < overlayerNew.a) {\n" +
					"         ra = 2.0 * overlayerNew.r * base.r + overlayerNew.r * (1.0 - base.a) + base.r * (1.0 - overlayerNew.a);\n" +
					"      } else {\n" +
					"         ra = overlayerNew.a * base.a - 2.0 * (base.a - base.r) * (overlayerNew.a - overlayerNew.r) + overlayerNew.r * (1.0 - base.a) + base.r * (1.0 - overlayerNew.a);\n" +
					"      }\n" +
					"      highp float ga;\n" +
					"      if (2.0 * overlayerNew.g < overlayerNew.a) {\n" +
					"         ga = 2.0 * overlayerNew.g * base.g + overlayerNew.g * (1.0 - base.a) + base.g * (1.0 - overlayerNew.a);\n" +
					"      } else {\n" +
					"         ga = overlayerNew.a * base.a - 2.0 * (base.a - base.g) * (overlayerNew.a - overlayerNew.g) + overlayerNew.g * (1.0 - base.a) + base.g * (1.0 - overlayerNew.a);\n" +
					"      }\n" +
					"      highp float ba;\n" +
					"      if (2.0 * overlayerNew.b < overlayerNew.a) {\n" +
					"         ba = 2.0 * overlayerNew.b * base.b + overlayerNew.b * (1.0 - base.a) + base.b * (1.0 - overlayerNew.a);\n" +
					"      } else {\n" +
					"         ba = overlayerNew.a * base.a - 2.0 * (base.a - base.b) * (overlayerNew.a - overlayerNew.b) + overlayerNew.b * (1.0 - base.a) + base.b * (1.0 - overlayerNew.a);\n" +
					"      }\n" +
					"      gl_FragColor = vec4(ra, ga, ba, 1.0);\n" +
					"   } else {\n" +
					"      gl_FragColor = base;\n" +
					"   }\n" +
					"}";

	public MdjHardLightColorBlendFilter() {
		super(FRAGMENT_SHADER);
	}

}
