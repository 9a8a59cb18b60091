/*
 * Gathers list and statistics helpers. getData and getDataType append ten generated rows to a
 * refreshable list after two seconds. getSimpleCount shortens counts and getConstellation maps a
 * time to a sign name. The lazily created instance forwards events and lifecycle calls to
 * MobclickAgent and StatService. randomTopic picks distinct topics at random, while isInclude and
 * removeItem match cosmetics by Id.
 */
package com.selderia.makeup.util;

import android.content.Context;
import android.os.Handler;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.selderia.common.util.ListUtil;
import com.selderia.makeup.adapter.MessageCenterAdapter;
import com.selderia.makeup.adapter.MessageTypeAdapter;
import com.selderia.makeup.beans.UserIndex;
import com.selderia.makeup.beans.UserPage;
import com.selderia.makeup.beans.dinosaur.CosmeticsMapEntity;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Properties;

/**
 * 数据统一处理类
 */
public class DataUtil {

	/**
	 * Created on first getInstance call. It is public and not locked, so two threads calling
	 * together may each create one.
	 */
	public static DataUtil mInstance;

	public static void getData(final boolean isRefreshing,
							   final MessageCenterAdapter adapter, List<UserIndex> datas,
							   final BGARefreshLayout rl_modulename_refresh) {
		// 模拟加载数据
		final List<UserIndex> models = ListUtil.ensureList(datas);
		// new Handler() binds to the calling thread's Looper, so this must be called on a thread
		// that has one. The posted work then runs on that thread after 2000 ms.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (isRefreshing) {
					// 如果是下拉刷新则清空已加载的数据
					models.clear();
				}
				// 规定每页加载10条数据
				int temp = adapter.getCount();
				for (int i = temp; i < temp + 10; i++) {
					UserIndex model = new UserIndex();
					model.name = "title" + (i + 1);
					model.desc = "content" + (i + 1);
					models.add(model);
				}
				adapter.setItems(models);
				rl_modulename_refresh.endRefreshing();
				// Both indicators are stopped, so this one call ends either a pull-down refresh or
				// a load-more.
				rl_modulename_refresh.endLoadingMore();
			}
		}, 2000);
	}

	public static void getDataType(final boolean isRefreshing,
							   final MessageTypeAdapter adapter, List<UserPage> datas,
							   final BGARefreshLayout rl_modulename_refresh) {
		// 模拟加载数据
		final List<UserPage> models = ListUtil.ensureList(datas);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (isRefreshing) {
					// 如果是下拉刷新则清空已加载的数据
					models.clear();
				}
				// 规定每页加载10条数据
				int temp = adapter.getCount();
				for (int i = temp; i < temp + 10; i++) {
					UserPage model = new UserPage();
					model.title = "title" + (i + 1);
					model.content = "content" + (i + 1);
					models.add(model);
				}
				adapter.setItems(models);
				rl_modulename_refresh.endRefreshing();
				rl_modulename_refresh.endLoadingMore();
			}
		}, 2000);
	}
	
	/**
	 * 转换显示数字化
	 * @param num
	 * @return
	 */
	public static String getSimpleCount(long num) {
		String simpleCount = "0";
		if (num >= 0 && num < 1000) {
			simpleCount = String.valueOf(num);
			return simpleCount;
			
		} else if (num < 10000) {
			String ori = String.valueOf(num);
			
			char hundred = ori.charAt(0);
			char decade = ori.charAt(1);
			
			if ('0' == decade) {
				simpleCount = String.valueOf(hundred) + "k";
			} else {
				simpleCount = String.valueOf(hundred) + "." + String.valueOf(decade) + "k";
			}
			
			return simpleCount;
		} else if (num < 100000) {
			// 56789 gives "56k". From 100000 up, the result is always "99k+".
			simpleCount = String.valueOf(num).substring(0, 2) + "k";
		} else {
			simpleCount = "99k+";
		}
		
		return simpleCount;
	}
	
	// 星座
	public static final String[] constellationArr = { "水瓶座","双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座","狮子座","处女座", "天秤座", "天蝎座", "射手座", "摩羯座" };
	// 星座分割天数
	public static final int[] constellationEdgeDay = {20,19, 21, 20, 21, 22, 23,23, 23, 24, 23, 22};
	
	/**
	 * 根据日期获取星座
	 */
	public static String getConstellation(Long time) {
		if (time == null){
			return "";
		}
		
		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date(time));
		
		// MONTH is zero-based and matches the index into both arrays. A day before that month's
		// edge day belongs to the previous entry: 10 February is month 1, 10 < 19, so index 0
		// gives "水瓶座". A January day before the 20th gives -1 and falls back to index 11.
		int month = cal.get(Calendar.MONTH);
		int day = cal.get(Calendar.DAY_OF_MONTH);
		
		if(day < constellationEdgeDay[month]){
			month = month - 1;
		}
		if(month >= 0){
			return constellationArr[month];
		}
		//default to return 魔羯
		return constellationArr[11];
	}
	
	/**
	 * Integer.parseInt throws NumberFormatException for any part that is not a plain integer.
	 */
	private final int[] getCurrDateValues(String year, String month, String date) {
		return new int[] {
				Integer.parseInt(year),
				Integer.parseInt(month),
				Integer.parseInt(date)
				};
	}


	/**
	 * 发送自定义数据（Key,Value）HashMap中的key值为统计代码中的Key值，value值为你想要统计的数据，默认为String类型。
	 * @param mContext
	 * @param eventId
	 * @param map
	 */
	public  void doStatistic(Context mContext,String eventId,Map<String,String> map) {
		try {
			Properties prop = new Properties();
			// A non-null map goes to MobclickAgent as is and is copied into prop for StatService.
			// A null map sends the bare event and an empty prop. A non-String key or value throws
			// ClassCastException, which the catch prints, possibly after MobclickAgent has already
			// been sent the event.
			if (map != null) {
				//Properties 继承于Hashtable
				MobclickAgent.onEvent(mContext.getApplicationContext(), eventId,
						map);
				
				Iterator it = map.entrySet().iterator();

				while (it.hasNext()) {
					Entry entry = (Entry) it.next();

					prop.setProperty((String) entry.getKey(),
							(String) entry.getValue());

				}
			} else {
				MobclickAgent.onEvent(mContext.getApplicationContext(), eventId);
			}

			StatService.trackCustomKVEvent(mContext.getApplicationContext(),
					eventId, prop);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 友盟统计页面
	 */
	public  void doOnResume(Context mContext) {
		// Both services are given the application context. doOnPause below must be paired with
		// each call.
		MobclickAgent.onResume(mContext.getApplicationContext());
		// 腾讯统计
		StatService.onResume(mContext.getApplicationContext());
	}

	/**
	 * 友盟统计暂停时调用
	 */
	public void doOnPause(Context mContext) {
		MobclickAgent.onPause(mContext.getApplicationContext());// 友盟
		StatService.onPause(mContext.getApplicationContext());// 腾讯统计
	}

	public static DataUtil getInstance() {
		if (mInstance == null) {
			mInstance = new DataUtil();
		}

		return mInstance;
	}
	/**
	 * 随机的选择count个数据
	 */
	public List<String> randomTopic(List<String> topics,int count){
		List<String> retList = new ArrayList<String>();
		if(topics!=null&&topics.size()!=0){
			if(topics.size()>count){
				int[] indexs = new int[count];
				int[] temp = new int[topics.size()];
				int random = 0 ;
				int value = -1 ;
				int j = 0 ;
				// temp starts all 0 and a chosen slot is set to -1. Each round takes a random r in
				// [0, range) and walks to the (r+1)th unmarked slot, so no index repeats. For
				// example, with 5 topics, r 3 picks slot 3, then r 3 among slots 0,1,2,4 picks
				// slot 4.
				int range = topics.size();
				for(int i = 0 ; i< count ; i++ ){
					//0-range;
					random = (int) (Math.random()*range);
					j=0;
					for(int k = 0 ; k< temp.length ; k++){
						value = temp[k];
						if(value!=-1){
							j++;
						}else{
							continue;
						}

						if(j==random+1){
							temp[k] = -1;
							indexs[i] = k;
							break;
						}
					}
					range--;
				}

				for(int k = 0 ; k<indexs.length;++k){
					int index = indexs[k];
					String topic = topics.get(index);
					retList.add(topic);
				}
			}else{
				// When there are no more topics than count, the caller's own list is returned, not
				// a copy, so changes to the result show in topics.
				retList = topics;
			}

		}else{
			retList = new ArrayList<String>();
		}
		return  retList;

	}
	

	/**
	 * Whether the list holds a cosmetic with the item's Id.
	 */
	public static boolean isInclude(List<CosmeticsMapEntity> list, CosmeticsMapEntity item) {
		if (list != null && item != null) {
			for (CosmeticsMapEntity entity : list) {
				// Entries with a null Id never match, and neither does an item whose Id is null.
				if (entity != null && entity.Id != null && entity.Id.equals(item.Id)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Removes every cosmetic with the item's Id from the list.
	 */
	public static void removeItem(List<CosmeticsMapEntity> list, CosmeticsMapEntity item) {
		if (list == null || item == null) {
			return;
		}
		for (Iterator<CosmeticsMapEntity> it = list.iterator(); it.hasNext();) {
			CosmeticsMapEntity entity = it.next();
			if (entity != null && entity.Id != null && entity.Id.equals(item.Id)) {
				// Removing through the iterator avoids ConcurrentModificationException. The list
				// must support remove, or UnsupportedOperationException is thrown.
				it.remove();
			}
		}
	}
}
