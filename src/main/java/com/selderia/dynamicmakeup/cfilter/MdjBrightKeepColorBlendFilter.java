package com.selderia.dynamicmakeup.cfilter;

import com.selderia.dynamicmakeup.basefilter.MdjAlphaColorFilter;

/**
 * Normal blend of colorToReplace onto the base image that keeps the base brightness: after
 * blending, the colour is scaled so its level 0.3 r + 0.6 g + 0.1 b equals the base's. The lips
 * take the new colour but keep their own light and shade.
 */
public class MdjBrightKeepColorBlendFilter extends MdjAlphaColorFilter {

	/**
	 * Coverage is the overlay alpha times colour alpha. The blended level is floored at 0.01
	 * before dividing, and the result is clamped to 0..1. Alpha is forced to 1.0.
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
					"   overlayer.a = overlayer.a*colorToReplace.a;\n" +
					"   if(overlayer.a != 0.0) {\n" +
					"      lowp float baseBright = base.r*0.3+base.g*0.6+base.b*0.1;\n" +
					"      lowp vec3 color = overlayer.a*colorToReplace.rgb+(1.0-overlayer.a)*base.rgb;\n" +
					"      lowp float newBright = color.r*0.3+color.g*0.6+color.b*0.1;\n" +
					"      gl_FragColor = vec4(clamp(color*baseBright/max(newBright, 0.01), 0.0, 1.0), 1.0);\n" +
					"   } else {\n" +
					"      gl_FragColor = base;\n" +
					"   }\n" +
					"}";

	public MdjBrightKeepColorBlendFilter() {
		super(FRAGMENT_SHADER);
	}
}
