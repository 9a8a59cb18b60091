/*
 * Downloads a URL into path + fileName unless that file already exists, returning 1 for an
 * existing file, 0 on success and -1 when the write fails. doDownloadFile checks for the file
 * through FileUtils, opens the stream with doGetInputStreamFromURl, passes it to
 * FileUtils.doWrite2SDFromInput and closes the stream afterwards.
 */
package com.selderia.makeup.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 
 *@Package com.selderia.makeup.util
 *@ClassName: HttpDownloadUtil
 *@Description: 简单文件下载Util
 */
public class HttpDownloadUtil {
	private URL url = null;

	/**
	 * 下载文件
	 * 
	 * @param urlStr
	 * @param path
	 * @param fileName
	 * @return -1 下载过程中出错 0 下载成功 1 文件已存在
	 */
	public int doDownloadFile(String urlStr, String path, String fileName) {
		FileUtils fileUtils = new FileUtils();
		if (fileUtils.isFileExist(path + fileName)) {
			return 1;
		} else {
			// ****** 获取到了下载的文件的InputStream
			InputStream inputStream = doGetInputStreamFromURl(urlStr);
			// A null result from the write counts as failure; the stream itself is null when the
			// connection could not be opened, hence the null check before closing.
			if (fileUtils.doWrite2SDFromInput(path, fileName, inputStream) == null) {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				return -1;
			} else {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				return 0;
			}
		}
	}

	/**
	 * 依据网络下载文件地址 获取文件输入流
	 */
	public InputStream doGetInputStreamFromURl(String urlStr) {
		HttpURLConnection urlConn = null;
		InputStream inputStream = null;
		try {
			// The parsed URL is kept in the instance field, so each call on the same instance
			// overwrites it.
			url = new URL(urlStr);
			urlConn = (HttpURLConnection) url.openConnection();
			inputStream = urlConn.getInputStream();
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// A malformed URL or any I/O error is printed and ends in a null return rather than a
		// thrown exception.
		return inputStream;
	}

}
