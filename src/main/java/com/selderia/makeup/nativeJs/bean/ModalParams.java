package com.selderia.makeup.nativeJs.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Parameters of an opened modal: images to view (native_scan_image), the order to pay
 * (native_pay) or what to share (native_share, native_single_share).
 */
public class ModalParams implements Serializable {
	// 查看图片
	public int index;
	public List<String> urls;
	// 0: base64 图片  1: 网络地址
	public Integer isLocal;
	// 支付
	public String orderID;
	// 分享: type 0 好友 1 朋友圈; shareType 1 分享图片, 其他分享网页
	public int type;
	public int shareType;
	public String title;
	public String content;
	public String pageUrl;
	public String thumImage;
	public MobEvents mobEvents;
}
