/*
 * Processes the user's consult-parameter reply. It caches the ConsultParamEntry in ConstantUtil
 * and KVDao, then derives card availability from three count strings. A one-to-many or one-to-one
 * count other than "0" sets haveCard and the "haveCard" preference and sends what=0, arg1=0 to
 * refreshHandler. Each card kind also gets its own preference flag, and sameConsultCardNum drives
 * haveSameCard. The refresh indicator is ended on every reply, success or not.
 */
package com.selderia.makeup.consult;

import android.os.Message;

import com.selderia.makeup.beans.askFor.ConsultParamEntry;
import com.selderia.makeup.dao.KVDao;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.util.ConstantUtil;
import com.selderia.makeup.util.SharePrefUtil;

// 用户咨询参数请求的回调类
 class ConsultParamCallback implements ResponseListener {
    final HotQuestionPager pager;

    ConsultParamCallback(HotQuestionPager pager) {
        this.pager = pager;
    }

    @Override
    public void onResponse(NetResponse netResponse, Object isSuccess, NetError error) {
        // isSuccess must be a non-null Boolean, because it is unboxed in handleResponse.
        handleResponse(netResponse, (Boolean) isSuccess, error);
    }

    public void handleResponse(NetResponse netResponse, Boolean isSuccess, NetError error) {
        if (isSuccess) {
            // haveCard is reset first, so a flag from an earlier reply cannot survive. The two
            // checks below then rebuild it in order.
            pager.haveCard = false;
            //1.获取请求到的实例
            ConsultParamEntry result = (ConsultParamEntry) netResponse.getResult();
            // A null result leaves haveCard false after the reset, without saving anything or
            // sending an icon message.
            if (result != null) {
                //2.缓存一份到内存
                ConstantUtil.consultparamentry = result;
                //3.缓存结果
                KVDao.doSetValue("CONSULTPARAM", result, "KVDAOID");
                //4.判断并设置卡券的可用状态
                //判断一对多卡券状态:false:没有卡券时；true：卡券可用。
                if (result.oneToManyCardNum != null && !result.oneToManyCardNum.equals("0")) {
                    //卡券可用,导航按钮设置成可用状态。
                    SharePrefUtil.saveBoolean(pager.context, "haveCard", true);
                    // A null count is treated like "0"; any other string, such as "1", marks this
                    // card kind as available.
                    SharePrefUtil.saveBoolean(pager.context, "haveOneToMoreCard", true);
                    Message msg = new Message();
                    msg.what = 0;
                    msg.arg1 = 0;
                    pager.refreshHandler.sendMessage(msg);
                    pager.haveCard = true;
                } else {
                    // Downgrade only while no card kind has been found yet. Example: one-to-many
                    // "0" and one-to-one "2" first send arg1=1, then the one-to-one branch sends
                    // arg1=0, so the icon ends up available.
                    if (!pager.haveCard) {
                        //卡券不可用，导航按钮设为灰色。
                        SharePrefUtil.saveBoolean(pager.context, "haveCard", false);
                        Message msg = new Message();
                        msg.what = 0;
                        msg.arg1 = 1;
                        pager.refreshHandler.sendMessage(msg);
                    }
                    //卡券不可用
                    SharePrefUtil.saveBoolean(pager.context, "haveOneToMoreCard", false);
                }
                //判断一对一卡券状态:false:没有卡券时；true：卡券可用。
                if (result.oneToOneCardNum != null && !result.oneToOneCardNum.equals("0")) {
                    //卡券可用,设置问题Icon的显示状态.
                    SharePrefUtil.saveBoolean(pager.context, "haveCard", true);
                    SharePrefUtil.saveBoolean(pager.context, "haveOneToOneCard", true);
                    Message msg = new Message();
                    msg.what = 0;
                    msg.arg1 = 0;
                    pager.refreshHandler.sendMessage(msg);
                    pager.haveCard = true;
                } else {
                    // One-to-many is checked first, so a non-zero one-to-many count skips this
                    // downgrade. With "3" and null, haveCard ends true and only "haveOneToOneCard"
                    // is saved false.
                    if (!pager.haveCard) {
                        //卡券不可用，导航按钮设为灰色。
                        SharePrefUtil.saveBoolean(pager.context, "haveCard", false);
                        Message msg = new Message();
                        msg.what = 0;
                        msg.arg1 = 1;
                        pager.refreshHandler.sendMessage(msg);
                    }
                    //不可用
                    SharePrefUtil.saveBoolean(pager.context, "haveOneToOneCard", false);
                }
                //判断类似问题卡券状态:false:没有卡券时；true：卡券可用。
                if (result.sameConsultCardNum != null && !result.sameConsultCardNum.equals("0")) {
                    // Similar-question cards have no effect on haveCard or the icon; only their
                    // own flag and preference change.
                    SharePrefUtil.saveBoolean(pager.context, "haveSameCard", true);
                    // haveSameCard always mirrors the "haveSameCard" preference just saved.
                    pager.haveSameCard = true;
                } else {
                    SharePrefUtil.saveBoolean(pager.context, "haveSameCard", false);
                    pager.haveSameCard = false;
                }
            }
        }
        // Called on every reply, including failures, so the refresh indicator never stays
        // spinning.
        pager.refreshLayout.endRefreshing();
    }
}
