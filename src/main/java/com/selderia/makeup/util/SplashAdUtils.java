/*
 * Keeps the splash advertisement in a lazily created singleton. The constructor restores the last
 * ad saved under ADSHAREKEY and then sends one request for the current ad. hasAdvert reports an ad
 * only once its image is in the image loader's disk cache. The response handler stores a changed
 * ad and downloads its image. When the image URL changed, it evicts the old image and swaps the
 * in-memory ad.
 */
package com.selderia.makeup.util;

import android.content.Context;
import android.text.TextUtils;

import com.selderia.makeup.beans.OpenAdvertisingData;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.api.advertising.AdResourceRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;

public class SplashAdUtils {
	public static final String ADSHAREKEY = "AdDataString";
	private static SplashAdUtils mInstance;

	WeakReference<Context> mWeakContext;

	private SplashAdUtils(Context context) {
		mWeakContext = new WeakReference<Context>(context);

		adData = new OpenAdvertisingData();
		try {
			// A failed deserialization returns null and makes adData null; a failed cast is
			// swallowed and leaves the empty object created above.
			String strData = ShareSaveUtil.doGetString(context, ADSHAREKEY, null);
			if (!TextUtils.isEmpty(strData)) {
				adData = (OpenAdvertisingData) ShareSaveUtil.doObjectDeSerialization(strData);
			}
		} catch (Exception e) {
		}
		reqNewAdData();
	}

	OpenAdvertisingData adData;

	/**
	 * Only the first call's context is used, so the ad request is sent once per instance.
	 */
	public static SplashAdUtils getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new SplashAdUtils(context);
		}
		return mInstance;
	}

	public boolean hasAdvert() {
		boolean ret = false;
		try {
			if (adData != null && adData.Id != null) {
				String strImageUrl = adData.getImageUrl();

				// Without the image on disk, downLoadImage runs synchronously on the calling
				// thread and this call still returns false; a later call can return true.
				if (ImageLoader.getInstance().getDiskCache().get(strImageUrl) != null) {
					ret = true;
				} else {
					downLoadImage(adData);
				}
			}
		} catch (Exception e) {
		}
		return ret;
	}

	public final OpenAdvertisingData getCurAdData() {
		return adData;
	}

	final void downLoadImage(OpenAdvertisingData adData) {
		ImageLoader.getInstance().loadImageSync(adData.getImageUrl(), new DisplayImageOptions.Builder().cacheOnDisk(true).build());
	}

	private void reqNewAdData() {

		final Context context = mWeakContext.get();
		if (context != null) {
			ShareSaveUtil.doGetUserID(context);

			int nWidth = DeviceUtil.doGetScreenWidth(context);
			int nHeight = DeviceUtil.doGetScreenHeight(context);

			AdResourceRequest request = new AdResourceRequest(nWidth, nHeight);

			NetworkManager.getInstance(context).sendRequest(request, new ResponseListener<Boolean>() {

				@Override
				public void onResponse(NetResponse response, Boolean result,
									   NetError error) {
					// Handled when the request succeeded or the error code is 1; any other failure
					// keeps the current ad.
					if (result || 1 == error.getCode()) {
						try {
							Context context = mWeakContext.get();
							OpenAdvertisingData adData = (OpenAdvertisingData) response.getResult();
							// 广告有变化时更新缓存，并删除旧广告图片
							if (adData == null) {
								ShareSaveUtil.doRemoveString(context, ADSHAREKEY);
							} else {
								// The same Id means no change, so this returns before storing,
								// downloading or clearing the context.
								if (adData.Id != null && SplashAdUtils.this.adData != null && adData.Id.equals(SplashAdUtils.this.adData.Id)) {
									return;
								} else {
									ShareSaveUtil.doEditString(context, ADSHAREKEY, ShareSaveUtil.doSerializeObject(adData));
									downLoadImage(adData);
								}
							}

							// Runs when the old image URL differs from the new one or the ad was
							// withdrawn; the in-memory ad is replaced only here, and only by a
							// non-null ad.
							if (SplashAdUtils.this.adData != null && SplashAdUtils.this.adData.getImageUrl() != null && (adData == null || !SplashAdUtils.this.adData.getImageUrl().equals(adData.getImageUrl()))) {
								ImageLoader.getInstance().getDiskCache().remove(SplashAdUtils.this.adData.getImageUrl());
								if (adData != null) {
									SplashAdUtils.this.adData = adData;
								}
							}
						} catch (Exception e) {
						}
						mWeakContext = null;
					}
				}
			});
		}
	}
}
