package com.selderia.makeup.camera;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The camera screen's orientation and preview sizes, kept across a restart of the screen.
 */
public class ImageParameters implements Parcelable {

	public boolean isPortrait;
	public int displayOrientation;
	public int layoutOrientation;
	public int viewWidth;
	public int viewHeight;
	public float previewRatio;
	public float pictureRatio;

	public ImageParameters() {
	}

	private ImageParameters(Parcel in) {
		isPortrait = in.readByte() != 0;
		displayOrientation = in.readInt();
		layoutOrientation = in.readInt();
		viewWidth = in.readInt();
		viewHeight = in.readInt();
		previewRatio = in.readFloat();
		pictureRatio = in.readFloat();
	}

	/**
	 * The preview's long side over its short side as the screen stands: height over width in
	 * portrait, width over height in landscape; 0 before the view is measured.
	 */
	public float computeRatio() {
		int longSide = isPortrait ? viewHeight : viewWidth;
		int shortSide = isPortrait ? viewWidth : viewHeight;
		return shortSide == 0 ? 0 : longSide * 1f / shortSide;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeByte((byte) (isPortrait ? 1 : 0));
		dest.writeInt(displayOrientation);
		dest.writeInt(layoutOrientation);
		dest.writeInt(viewWidth);
		dest.writeInt(viewHeight);
		dest.writeFloat(previewRatio);
		dest.writeFloat(pictureRatio);
	}

	public static final Creator<ImageParameters> CREATOR = new Creator<ImageParameters>() {
		@Override
		public ImageParameters createFromParcel(Parcel in) {
			return new ImageParameters(in);
		}

		@Override
		public ImageParameters[] newArray(int size) {
			return new ImageParameters[size];
		}
	};
}
