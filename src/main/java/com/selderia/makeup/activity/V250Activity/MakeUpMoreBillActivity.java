/*
 * Shows a monthly makeup spending bill passed in as a MakeUpHomeEntry extra, and lets the user
 * share a snapshot of it. onCreate inflates the layout, logs a page-view statistic, reads the
 * entry and sets up the title bar. bindViews then caches the views, and showBill fills them and
 * hands the monthly series to bindEntry for the chart. Tapping either share button goes through
 * onClick to shareToWeChat, which has captureShareBitmap render the share layout with a QR code
 * and caption into a bitmap. That bitmap is saved to one fixed file path and sent with an explicit
 * SEND intent.
 */
package com.selderia.makeup.activity.V250Activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Views;

import com.selderia.makeup.R;
import com.selderia.makeup.beans.v250Beans.MakeUpHomeEntry;
import com.selderia.makeup.util.BitmapUtil;
import com.selderia.makeup.util.DataUtil;
import com.selderia.makeup.util.DeviceUtil;
import com.selderia.makeup.util.DimenUtils;
import com.selderia.makeup.util.TitleUtils;
import com.selderia.makeup.view.ChartView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MakeUpMoreBillActivity extends FragmentActivity implements View.OnClickListener {
	/**
	 * The bill shown on this page, read once in onCreate and consumed by showBill; it may be null.
	 */
	private MakeUpHomeEntry entry;
	/**
	 * Holds the activity itself, used as the Context for statistics, dimension conversion and
	 * screen-width lookups.
	 */
	private Context context;
	@Override
	protected void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		this.setContentView(R.layout.makeup_more_bill_activity);
		context = this;
		DataUtil.getInstance().doStatistic(context, "Event_MakeupPackage_Bill_Pageview_ID", null);
		// The launching intent must carry extras with the key MakeUpMoreBill, or getExtras()
		// returns null here; the entry value itself may still be null, which showBill tolerates.
		MakeUpHomeEntry entry = (MakeUpHomeEntry) getIntent().getExtras().get("MakeUpMoreBill");
		this.entry = entry;
		TitleUtils.initTitle(findViewById(R.id.makeup_title_layout), "", "剁手小账单", "", titleListener,
				null);
		Views.inject(this);

		// 赋值页面
		bindViews();

		setUp();
		
		// Must run after bindViews, because showBill writes into the view fields that bindViews
		// fills.
		showBill();
	}

	private ImageView expensiveSeriesImage;//iv_activity_makeup_more_bill_more_one
	private TextView brandNameText;
	private TextView expensiveSeriesNameText;
	private TextView priceText;//tv_activity_makeup_more_bill_number
	private TextView likeBrandNumberText;//tv_activity_makeup_more_bill_more_like_number
	private ImageView likeBrandImage;//iv_activity_makeup_more_bill_more_like_photo
	private ImageView mostCosmeticsImage;//iv_activity_makeup_more_bill_more_own_photo
	private TextView mostCosmeticsNumberText;//iv_activity_makeup_more_bill_more_oew_number
	private TextView mostCosmeticsTypeText;//tv_activity_makeup_more_bill_more_oew_type
	private ImageView chopHandImage;//iv_activity_makeup_more_bill_more_chop_hand
	private TextView brandNumText;//tv_activity_makeup_more_bill_more_chop_hand
	private ImageView chopHandOneImage;//iv_activity_makeup_more_bill_more_chop_hand_one
	private ImageView chopHandThreeImage;//iv_activity_makeup_more_bill_more_chop_hand_three
	private ImageView chopHandTwoImage;//iv_activity_makeup_more_bill_more_chop_hand_two
	private ImageView chopHandFourImage;//iv_activity_makeup_more_bill_more_chop_hand_four
	private TextView monthTitleText;//tv_activity_makeup_more_bill_more_month
	 private ChartView chartView;//chart1
	private TextView monthText;
	private TextView overText;
	private TextView moneyText;
	/**
	 * Besides caching every view used by showBill and bindEntry, this registers the activity as
	 * click listener for both share buttons and caches shareLayout, the view that
	 * captureShareBitmap renders.
	 */
	private void bindViews() {
		expensiveSeriesImage = (ImageView) findViewById(R.id.iv_activity_makeup_more_bill_more_one);
		brandNameText = (TextView) findViewById(R.id.tv_activity_makeup_more_bill_more_brand);
		expensiveSeriesNameText = (TextView) findViewById(R.id.tv_activity_makeup_more_bill_more_ex);
		priceText = (TextView) findViewById(R.id.tv_activity_makeup_more_bill_number);
		likeBrandNumberText = (TextView) findViewById(R.id.tv_activity_makeup_more_bill_more_like_number);
		likeBrandImage = (ImageView) findViewById(R.id.iv_activity_makeup_more_bill_more_like_photo);
		mostCosmeticsImage = (ImageView) findViewById(R.id.iv_activity_makeup_more_bill_more_own_photo);
		mostCosmeticsNumberText = (TextView) findViewById(R.id.iv_activity_makeup_more_bill_more_oew_number);
		mostCosmeticsTypeText = (TextView) findViewById(R.id.tv_activity_makeup_more_bill_more_oew_type);
		chopHandImage = (ImageView) findViewById(R.id.iv_activity_makeup_more_bill_more_chop_hand);
		brandNumText = (TextView) findViewById(R.id.tv_activity_makeup_more_bill_more_chop_hand);
		chopHandOneImage = (ImageView) findViewById(R.id.iv_activity_makeup_more_bill_more_chop_hand_one);
		chopHandThreeImage = (ImageView) findViewById(R.id.iv_activity_makeup_more_bill_more_chop_hand_three);
		chopHandTwoImage = (ImageView) findViewById(R.id.iv_activity_makeup_more_bill_more_chop_hand_two);
		chopHandFourImage = (ImageView) findViewById(R.id.iv_activity_makeup_more_bill_more_chop_hand_four);
		monthTitleText = (TextView) findViewById(R.id.tv_activity_makeup_more_bill_more_month);
		chartView = (ChartView) findViewById(R.id.chart1);
		monthText = (TextView) findViewById(R.id.month_textview);
		moneyText = (TextView) findViewById(R.id.money_textview);
		overText = (TextView) findViewById(R.id.over_textview);
		shareLayout = (LinearLayout) findViewById(R.id.makeup_share_layout);
		findViewById(R.id.share_to_friend).setOnClickListener(this);
		findViewById(R.id.share_to_circle).setOnClickListener(this);
	}

	private void setUp() {

	}
	/**
	 * Each value is checked on its own, so a partial entry fills only the views it has data for
	 * and the rest keep their layout defaults.
	 */
	private void showBill() {
		if (entry != null) {
			if (entry.month != null) {
				monthTitleText.setText(entry.month + "月小账单");
			}
			if (entry.expensiveSeries != null && entry.expensiveSeries.image != null) {
				if(entry.expensiveSeries.image.image!=null){
					ImageLoader.getInstance().displayImage(entry.expensiveSeries.image.image, expensiveSeriesImage);
				}
			}
			if (entry.likeBrand != null && entry.likeBrand.image != null) {
				if(entry.likeBrand.image.image!=null){
					ImageLoader.getInstance().displayImage(entry.likeBrand.image.image, likeBrandImage);
				}
			}
			if (entry.mostCosmetics != null && entry.mostCosmetics.image != null) {
				ImageLoader.getInstance().displayImage(entry.mostCosmetics.image, mostCosmeticsImage);
			}
			// chopHandTitle is a map; only non-emptiness is checked, and the image URL is read
			// from its "image" key.
			if (entry.chopHandTitle != null && entry.chopHandTitle.size() > 0) {
				ImageLoader.getInstance().displayImage(entry.chopHandTitle.get("image"), chopHandImage);
			}
			if (entry.brandNum != null) {
				brandNumText.setText("您总共雨露均沾过" + entry.brandNum+"个化妆品牌");
			}
			if (entry.expensiveSeries != null && entry.expensiveSeries.cosmeticsBrandName != null) {
				brandNameText.setText(entry.expensiveSeries.cosmeticsBrandName);
			}
			if (entry.mostCosmetics != null && entry.mostCosmetics.type != null) {
				mostCosmeticsTypeText.setText(entry.mostCosmetics.type);
			}
			if (entry.expensiveSeries != null && entry.expensiveSeries.name != null) {
				expensiveSeriesNameText.setText(entry.expensiveSeries.name);
			}
			if (entry.expensiveSeries != null && entry.expensiveSeries.price != null) {
				priceText.setText(entry.expensiveSeries.price);
			}
			// Concatenating with an empty string turns the count into text; if the field is
			// numeric, passing it directly would pick the setText(int) overload, which expects a
			// resource id.
			if (entry.likeBrand != null && entry.likeBrand.cosmeticsNum != null) {
				likeBrandNumberText.setText(""+entry.likeBrand.cosmeticsNum);
			}
			if (entry.mostCosmetics != null && entry.mostCosmetics.num != null) {
				mostCosmeticsNumberText.setText(""+entry.mostCosmetics.num);
			}
			// Up to four brand images are shown in order, and any extra list items are ignored; an
			// empty list matches no branch, so all four images keep their defaults.
			if(entry.likeBrandList!=null&&entry.likeBrandList.size()>=4){
				ImageLoader.getInstance().displayImage(entry.likeBrandList.get(0).image.image, chopHandOneImage);
				ImageLoader.getInstance().displayImage(entry.likeBrandList.get(1).image.image, chopHandTwoImage);
				ImageLoader.getInstance().displayImage(entry.likeBrandList.get(2).image.image, chopHandThreeImage);
				ImageLoader.getInstance().displayImage(entry.likeBrandList.get(3).image.image, chopHandFourImage);
			}else if(entry.likeBrandList!=null&&entry.likeBrandList.size()==3){
				ImageLoader.getInstance().displayImage(entry.likeBrandList.get(0).image.image, chopHandOneImage);
				ImageLoader.getInstance().displayImage(entry.likeBrandList.get(1).image.image, chopHandTwoImage);
				ImageLoader.getInstance().displayImage(entry.likeBrandList.get(2).image.image, chopHandThreeImage);
				chopHandFourImage.setVisibility(View.INVISIBLE);
			}else if(entry.likeBrandList!=null&&entry.likeBrandList.size()==2){
				ImageLoader.getInstance().displayImage(entry.likeBrandList.get(0).image.image, chopHandOneImage);
				ImageLoader.getInstance().displayImage(entry.likeBrandList.get(1).image.image, chopHandTwoImage);
				chopHandThreeImage.setVisibility(View.GONE);
				chopHandFourImage.setVisibility(View.GONE);
			}else if(entry.likeBrandList!=null&&entry.likeBrandList.size()==1){
				ImageLoader.getInstance().displayImage(entry.likeBrandList.get(0).image.image, chopHandOneImage);
				chopHandTwoImage.setVisibility(View.GONE);
				chopHandThreeImage.setVisibility(View.GONE);
				chopHandFourImage.setVisibility(View.GONE);
			}
			// 关联图表数据
			bindEntry(entry);
		}
	}
	 /**
	  * Sets the month, total and ratio header texts, then builds the line-chart input when both
	  * monthly lists are present.
	  */
	 private void bindEntry(MakeUpHomeEntry entry) {
	        // 获取月份和金额对应的时间序列，单位为月和元
	 	monthText.setText(getResources().getString(R.string.makeup_month_tv,entry.month+""));
		moneyText.setText(entry.monthMoney+"元");
		overText.setText(entry.monthCostRatio);
	        if((entry.lineChartMoneyList!=null) && (entry.lineChartMonthList!=null)){
	        	List<String> yearMonthList = new ArrayList<String>();
				// Labels follow lineChartMonthList, and the loop below indexes moneyList by the
				// same position, so the two lists are read as parallel, one amount per month.
				for(String month :entry.lineChartMonthList){
					yearMonthList.add(month+"月");
				}
	        	List<Integer> axisYList = new ArrayList<Integer>();
	        	// The y axis is fixed at 0 to 1500 in steps of 500, whatever the data.
	        	axisYList.add(0);axisYList.add(500);axisYList.add(1000);axisYList.add(1500);
	        	List<Integer> moneyList = entry.lineChartMoneyList;
	        	// Keyed by month label, so a repeated label keeps only the amount of its last
	        	// occurrence.
	        	final Map<String,Integer> xyLable = new HashMap<String,Integer>();
	        	for(int i=0;i<yearMonthList.size();i++){
	        		// Amounts above the top axis value are clamped for the map: 1800 becomes 1500,
	        		// while 900 stays 900. The unclamped moneyList is still passed to setData
	        		// alongside it.
	        		Integer money = moneyList.get(i)>1500?1500:moneyList.get(i);
	        		xyLable.put(yearMonthList.get(i), money);
	        	}
	        	chartView.setData(xyLable,yearMonthList,axisYList,moneyList);
	        }
	 	}

	/**
	 * Passed to TitleUtils.initTitle in onCreate as the title bar's click listener.
	 */
	private View.OnClickListener titleListener = new FinishClickListener(this);

	private LinearLayout shareLayout;
	@Override
	public void onClick(View v) {
		// The friend button shares with type 0 and the circle button with type 1, and
		// shareToWeChat chooses the target screen from that value.
		switch(v.getId()){
			case R.id.share_to_friend:
				shareToWeChat(0);
				break;
			case R.id.share_to_circle:
				shareToWeChat(1);
				break;
		}
	}


	private File shareImageFile;
	/**
	 * Every share reuses this one path, so each capture is written to the same temp file name.
	 */
	private String shareImagePath = BitmapUtil.mSDCardImagePath + "mirrorShareTemp.jpg";
	/**
	 * Builds the share image on a white bitmap that is the width of the view and 200dp taller. The
	 * QR code and caption go into that extra bottom band, then the view is drawn over the top.
	 */
	private Bitmap captureShareBitmap(View mView) {
		Paint mPaint = new Paint();
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(getResources().getColor(R.color.gray));
		mPaint.setTextSize(35);
		// For example, a view 1000px tall, with dp2px returning 600 for 200dp, gives a 1600px
		// bitmap.
		Bitmap shareBmp = Bitmap.createBitmap(mView.getWidth(),
				mView.getHeight() + DimenUtils.dp2px(context, 200),
				Bitmap.Config.ARGB_8888);// 创建一个比view高出200dp的bitmap
		Bitmap bmpCode = BitmapFactory.decodeResource(getResources(),
				R.mipmap.icon_private_qr_code_release);

		Canvas mCanvas = new Canvas(shareBmp);// 创建一个canvas对象
		mCanvas.drawColor(Color.WHITE);
		
		// 获取二维码的宽高
		int codeWidth = bmpCode.getWidth();
		int codeHeight = bmpCode.getHeight();

		// 绘制二维码区域和要绘制的二维码区域
		Rect codeSrcRect = new Rect(0, 0, codeWidth, codeHeight);
		// The code is centred horizontally on the screen width, and its bottom edge sits 150px
		// above the bitmap bottom. The code's width is used for the vertical extent too, so the
		// drawn area is square. For a 1600px bitmap and a 300px code, the rect spans y 1150 to
		// 1450.
		Rect codeDestRect = new Rect(DeviceUtil.doGetScreenWidth(context) / 2
				- bmpCode.getWidth() / 2,
				shareBmp.getHeight() - bmpCode.getWidth() - 150,
				DeviceUtil.doGetScreenWidth(context) / 2 + bmpCode.getWidth()
						/ 2, shareBmp.getHeight() - 150);
		mCanvas.drawBitmap(bmpCode, codeSrcRect, codeDestRect, null);
		// 画文字
		float w = mPaint.measureText(getString(R.string.makeup_share_tv));
		// The caption is centred by subtracting half its measured width from half the screen
		// width. Its baseline sits 100px above the bottom, just under the QR code's bottom edge at
		// 150px.
		mCanvas.drawText(getString(R.string.makeup_share_tv),
				DeviceUtil.doGetScreenWidth(context) / 2 - w / 2, shareBmp.getHeight()-100,
				mPaint);

		// Drawn last at the canvas origin, the view covers only its own height, so the QR code and
		// caption in the extra band stay visible.
		mView.draw(mCanvas);// 将view的内容画到这个Canvas对象
		return shareBmp;
	}
	/**
	 * Logs a share statistic, captures shareLayout, saves the image and launches a SEND intent
	 * with an explicit component. A type greater than 0 selects the timeline share screen, and 0
	 * selects the image share screen.
	 */
	private void shareToWeChat(int type){
		DataUtil.getInstance().doStatistic(context, "Event_MakeupPackage_Bill_Pageview_Share_ID", null);
		Bitmap bitmap = captureShareBitmap(shareLayout);
		if (bitmap != null) {
			BitmapUtil.doSaveBitmap(bitmap, shareImagePath);
			shareImageFile = new File(shareImagePath);
			if(type>0){
				Intent shareIntent = new Intent();
				shareIntent.setAction("android.intent.action.SEND");
				shareIntent.setComponent(new ComponentName("com.tencent.mm",
						"com.tencent.mm.ui.tools.ShareToTimeLineUI"));
				shareIntent.setType("image/*");
				shareIntent.putExtra(Intent.EXTRA_STREAM,
						Uri.parse("file://" + shareImageFile.getAbsolutePath()));
				startActivity(shareIntent);
			}else{
				Intent intent = new Intent();
				intent.setAction("android.intent.action.SEND");
				intent.setComponent(new ComponentName("com.tencent.mm",
						"com.tencent.mm.ui.tools.ShareImgUI"));
				intent.setType("image/*");
				intent.putExtra(Intent.EXTRA_STREAM,
						Uri.parse("file://" + shareImageFile.getAbsolutePath()));
				startActivity(intent);
			}
		}
	}
}
