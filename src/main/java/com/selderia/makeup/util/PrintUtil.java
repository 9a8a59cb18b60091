/*
 * Routes log calls and shows toasts. Each single-argument log method forwards to its two-argument
 * overload with TAG, and those overloads have empty bodies, so no log output is produced. Toasts
 * come in three forms: a new toast on each call, the shared mToast showing a custom view, and the
 * shared text toast whose message is replaced on each call. Both shared toasts are built from the
 * application context.
 */
package com.selderia.makeup.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.selderia.makeup.R;
import com.selderia.makeup.beans.GoldEntry;

/**
 * 输出日志工具类
 */
public class PrintUtil {
	/**
	 * Default tag used by the single-argument log overloads.
	 */
	public final static String TAG = "AndroidMakeUpPro";
	public final static String SUFFIX = "================================= ";
	public final static String SDK_SUFFIX = "================================= SDK : ";
	public static final boolean isDebug = false;

	public static void i(String message) {
	}

	public static void i(String tag, String message) {
	}

	public static void e(String message) {
	    e(TAG, message);
	}

	public static void e(String tag, String message) {
	}

	public static void d(String message) {
	    d(TAG, message);
	}

	public static void d(String tag, String message) {
	}

	public static void w(String message) {
	    w(TAG, message);
	}

	public static void w(String tag, String message) {
	}

	public static void v(String message) {
	    v(TAG, message);
	}

	public static void v(String tag, String message) {
	}
	
	  /**
	   * Creates and shows a new short toast on every call; the three fixed-message helpers below
	   * go through it.
	   */
	  public static void toast(Context context,String message){
	        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	    }
	
	  
	   /**
     * 连接服务器超时
     */
    public static void toastNetWorkTimeOut(Context context ){
        toast(context , "连接服务器超时 , 请检查网络设置");
    }
    
    /**
     *  网络连接失败
     */
    public static void toastNetWorkFailed(Context context ){
        toast(context , "网络断开 , 请检查网络连接...");
    }
    
    /**
     * 请求数据异常
     */
    public static void toastDataError(Context context ){
        toast(context , "请求数据异常 , 请稍候重试");
    }
 
    
    /**
     * Shared by doShowSmartToast and doShowGoldToast. Each call swaps in a new view and shows this
     * same centred, short Toast.
     */
    public static Toast mToast;
    /**
     * Toast管理：复用同一个 Toast 显示自定义 View
     */
    public static void doShowSmartToast(Context mContext, View mView){
        if (mToast == null) {
            mToast = new Toast(mContext.getApplicationContext());
        }
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.setView(mView);
        mToast.show();
    }

    public static void doShowGoldToast(final Context mContext, GoldEntry goldEntry){
        if (mToast == null) {
            mToast = new Toast(mContext.getApplicationContext());
        }
        View mView = LayoutInflater.from(mContext).inflate(R.layout.toast_gold_tip, null);
        TextView mTextGP = (TextView) mView.findViewById(R.id.gold_num);

        TextView mTextInfo = (TextView) mView.findViewById(R.id.text_gold_desc);
        // Falls back to R.string.gold_default_tips when integralInfo is null or empty; goldEntry
        // itself must be non-null.
        mTextInfo.setText(TextUtils.isEmpty(goldEntry.integralInfo) ? mContext.getString(R.string.gold_default_tips)
        		: goldEntry.integralInfo);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.setView(mView);
        mToast.show();
    }
    
	/**
	 * Separate from mToast. It is created with the first message and updated with setText
	 * afterwards, so repeated calls reuse one toast that shows the latest text.
	 */
	public static Toast toast = null;
	public static void showTextToast(Context mContext ,String msg){
		if (toast == null) {
			toast = Toast.makeText(mContext.getApplicationContext() , msg, Toast.LENGTH_SHORT);
		}else{
			toast.setText(msg);
		}
		toast.show();
	}
	
    public static void showErrorToast(Context mContext , VolleyError error){
    	// Shows the Volley error's message when there is one, otherwise
    	// R.string.text_load_error_title.
    	if (error != null && error.getMessage() != null) {
    		showTextToast(mContext.getApplicationContext(), error.getMessage());
		}else{
			showTextToast(mContext.getApplicationContext(), mContext.getResources().getString(R.string.text_load_error_title));
		}
    }
}
