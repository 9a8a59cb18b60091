package com.selderia.makeup.wxapi;

/**
 * WeChat hands a payment's answer to this screen (the SDK finds it by its name); as WXEntryActivity, it
 * goes to the listener WeiXinUtil kept for the payment: paid, or WeChat's code (-2 cancelled) as the NetError
 * code. A paid answer pays nothing here: the backend learns of a payment from WeChat itself.
 */
public class WXPayEntryActivity extends WXEntryActivity {
}
