/*
 * Holds the app's shared constants and process-wide mutable state. These include key strings under
 * which screens pass values and store flags, request and result codes, and code tables paired with
 * their labels. File paths are built once from the storage roots, and the non-final static fields
 * let screens hand data to each other without passing it. The final members never change. Each
 * non-final field starts at the default shown (null, 0, false or a string) and keeps the last
 * value assigned for the life of the process, with no locking, so readers must handle null and
 * stale values.
 */
package com.selderia.makeup.util;

import com.amap.api.location.AMapLocation;
import com.selderia.makeup.R;
import com.selderia.makeup.beans.Lesson;
import com.selderia.makeup.beans.MakeupIndexTypeListEntry;
import com.selderia.makeup.beans.RepositoryEntry;
import com.selderia.makeup.beans.StudyShow;
import com.selderia.makeup.beans.UserInfoEntry;
import com.selderia.makeup.beans.askFor.ConsultParamEntry;
import com.selderia.makeup.beans.consult.ConsultUnRead;
import com.selderia.makeup.beans.dinosaur.CosmeticsMapEntity;
import com.selderia.makeup.beans.mainFragment.MainCityEntity;
import com.selderia.makeup.beans.technician.ArtificerBasicInfo;

import java.io.File;
import java.util.List;

/**
 * Every member is static, so all callers in the process share one copy of each field.
 */
public class ConstantUtil {
	//容联云通讯
	//语音通话
    public static final String ACTION_VOICE_CALL = "con.yuntongxun.ecdemo.intent.ACTION_VOICE_CALL";
    //视频通话
    public static final String ACTION_VIDEO_CALL = "con.yuntongxun.ecdemo.intent.ACTION_VIDEO_CALL";
    //通话回拨
    public static final String ACTION_CALLBACK_CALL = "con.yuntongxun.ecdemo.intent.ACTION_VIDEO_CALLBACK";
    /** 呼叫号码 */
    public static final String EXTRA_CALL_NUMBER = "con.yuntongxun.ecdemo.VoIP_CALL_NUMBER";
    /** 呼叫名称 */
    public static final String EXTRA_CALL_NAME = "con.yuntongxun.ecdemo.VoIP_CALL_NAME";
    /** 是否去电 */
    public static final String EXTRA_OUTGOING_CALL = "con.yuntongxun.ecdemo.VoIP_OUTGOING_CALL";
	// 化妆包信息有改变
	public static final String MAKEUPBAGS_CHANGE = "MakeUpBagsChange";
	// 精致彩妆位置
	public static final String nativeFragmentPosition = "nativeFragmentPosition";
	// 彩妆后的返回值
	public static final String MAKEUPBRANDNAME = "makeupbrandname";
	/**
	 * SERIES_ID and seriesId hold the same text, so a value put under one is read back under the
	 * other.
	 */
	public static final String SERIES_ID = "seriesId";
	public static final String seriesId = "seriesId";
	public static final String TUTORIALID = "tutorialId";
	public static final String isChoiceBrandClose = "isChoiceBrandClose";
	public static final String LESSON = "lesson";
	public static final String ONETOONENUMBER = "oneToOneNumber";
	/**
	 * REGION_TYPE is "isStatic" while IS_STATIC below is "is_static". They are separate keys, so a
	 * value stored under one is not found under the other.
	 */
	public static final String REGION_TYPE = "isStatic";

	/** 数据界面通话记录id */
	public static final String QUESTION_ID = "question_id";
	/** 计算镜子分数
	 * get扫描仪扫描出的信息集合
	 */
	public static final String MIRRORSCORE_ENTRY_LIST = "MirrorScoreEntryList";
	/** 计算镜子分数 裁切距离*/
	public static final String MIRRORSCORE_DISTANCE = "MirrorScoreDistance";
	/** 计算镜子分数 用户userId*/
	public static final String MIRRORSCORE_USERID = "MirrorScoreUserId";
	/** 判断当前是否第一次进入动态*/
	public static final String IS_FIRST_DYNAMIC = "isFirstDynamic";
	/** 判断当前是否第一次下载彩镜新包*/
	public static final String IS_FIRST_MIRROR = "isFirstisMirror";
	/** 判断当前是否第一次显示动态私人定制提示 */
	public static final String IS_FIRST_PERSONAL_TIPS = "isPersonalTipsFirstShow";
	/** 眼妆类别是否为睁眼*/
	public static final String IS_OPENEYE = "isOpenEye";
	/** 从咨询列表跳化妆包*/
	public static final String NEEDTOQUESTIONDETAIL = "needtoquestiondetail";
	/** 只放置名称*/
	public static final String ONLYPUTNAME = "onlyputname";
	public static final float BEATTYALPHA = 1.0F;
	/** 支付跳归属*/
	public static final String PAYTYPE = "payType";
	/** 归属id*/
	public static final String CONSULTID = "consultId";
	/**
	 * FEATURE_TYPE ("featureType") and FEATURE ("feature") below are different keys and cannot
	 * stand in for each other.
	 */
	public static final String FEATURE_TYPE = "featureType";
	/** 图片拍照后文件保存路径*/
	public static final String TAKE_BAGS_FILE_LOCATION = BitmapUtil.mSDCardImagePath + "bagsTemp.jpg";
	
	/** 咨询跨界面跳转化妆动画展示*/
	public static final String CONSULT_OWN = "own";
	/** 化妆包日记属性*/
	public final static String FEATURE = "feature";
	/** 日记属性点赞返回提示*/
	public static final int RESULT_SHARE_CANCEL = 7;
	/** 日记属性分享返回提示*/
	public static final int RESULT_SHARE = 17;
	public static final String CONSULT_PRICE = "consultPrice";
	/** 点击推荐品牌列表跳转品牌id*/
	public final static String brandId = "brandId";
	/** 点击推荐商品列表跳转品牌名称*/
	public final static String brandName = "brandName";
	/** 点击推荐商品列表跳转商品id*/
	public final static String cosmeticsId = "cosmeticsId";
	/** 咨询购物车商品brand*/
	public final static String COSMETICS_BRAND_ID = "cosmeticsBrandId";
	/** 咨询购物车商品choice*/
	public final static String COSMETICS_CHOICE = "cosmeticsChoice";
	/**
	 * soaId is a plain static value, not a key like the constants around it. It stays null until
	 * some screen assigns it, and the same holds for casualMemberId.
	 */
	public static String soaId;
	public static final String SOAARTIFICER = "soaArtificer";
	public static final String SOAARTIFICERID = "soaArtificerId";
	public static final String SOAARTIFICERNAME = "soaArtificerName";
	public static final String SOAARTIFICERNICKNAME = "soaArtificerNickName";
	public static final String SOAARTIFICERHEAD = "soaArtificerHead";
	public static String casualMemberId;
	public final static String CARDID = "cardId";
	public final static String CARDTYPESTR = "cardType";
	public final static String COSMETICS_PACK_TYPE = "cosmeticsPackType";
	/**
	 * RESULT_SELECTOK 22 and RESULT_AGAIN 11 differ from each other and from RESULT_SHARE_CANCEL 7
	 * and RESULT_SHARE 17, so one result handler can tell all four codes apart.
	 */
	public final static int RESULT_SELECTOK = 22;
	public final static int RESULT_AGAIN = 11;
	public static final String ALL_IDS = "all_ids";
	public static final String CHOSED_ID = "chosed_id";
	/**
	 * These three fields are set one by one and nothing here ties them together, so whoever sets
	 * one should set the others, or a reader may see parts of two different items.
	 */
	public static String makeUpItemName;
	public static String makeUpItemID;
	public static String makeUpItemImage;
	//特征类型
	public static List<MakeupIndexTypeListEntry> featureList;
	/**
	 * MAINCURRENT starts at 2 and the four counters below at 0. All are plain static ints that
	 * keep their last value until the process ends.
	 */
	public static int MAINCURRENT = 2 ;
	public static int MAINACTIVITY = 0 ; //记录该选择的字段
	public static int MAINACTIVITYNEW = 0 ;
	public static int NEWHOTTOPICACTIVITY = 0 ;
	public static int NEWHOTTOPICACTIVITYNEW = 0 ;
	/**
	 * These cached lists and entries start null and are filled only by other code, never here. Any
	 * reader must check for null before use.
	 */
	public static List<Lesson> mLessonEntrys  = null;
	public static List<List<StudyShow>> mStudyShowEntrys = null;
	public static List<StudyShow> mDiaryEntrys = null;
	public static List<RepositoryEntry> mRepositoryEntrys = null;
	public static List<MakeupIndexTypeListEntry> mMainMakeupList = null ;
	public static List<MainCityEntity> mMainCityEntrys = null;
	public static ConsultUnRead mConsultUnRead = null;
	public static UserInfoEntry userInfoEntry = null;
	public static ConsultParamEntry consultparamentry = null;
	/**
	 * The location last stored under KVDao.LOCATION, read before the database.
	 */
	public static AMapLocation cachedLocation = null;
	public static Lesson lessonEntry = null;
	/**
	 * isFirstIn and the similar strings below are used as key names but are not final. Reassigning
	 * one would change the key that every later reader uses.
	 */
	public static String isFirstIn = "isFirstIn";
	public static String isFirstInCustomise = "isFirstInCustomise";
	public static boolean isDoCustomise = false;
	/**
	 * Until something assigns them, isDefaultArtificer is true and defaultArtificerPosition is 0,
	 * so position 0 counts as the default.
	 */
	public static boolean isDefaultArtificer = true;
	public static int defaultArtificerPosition = 0;
	public static String isCloseShow = "isCloseShow";
	public static String isOldUser = "isOldUser";
	/**
	 * Stays null until a screen stores the info. Readers must check for null.
	 */
	public static ArtificerBasicInfo basicArtificerInfo = null;
	public static String IS_FORM_CUSTOMISE = "is_from_customise";
	public static String artificer_list = "artificer_list";
	public static String artificer_position = "artificer_position";
	// Intent extras of the bag and search screens, and the preference of the first-slide hint.
	public static final String CHOICE_LIST = "choice_list";
	public static final String COMETYPE = "come_type";
	public static final String IS_STATIC = "is_static";
	public static final String NEED_RETURN = "need_return";
	public static final String IS_FROM_HOT_ROUGE = "is_from_hot_rouge";
	public static final String SEARCH_FROM = "search_from";
	public static final String IS_FIRST_SLIDE = "is_first_slide";
	/** The SEARCH_FROM value of a search opened from the home page. */
	public static final int FROM_INDEX = 1;
	/** Set when a cosmetic was added to the bag, so the bag's lists load again. */
	public static boolean isNeedRefresh = false;
	/** The cosmetics picked for the try-on, shared by its screens. */
	public static List<CosmeticsMapEntity> mCosmeticEntityList = null;
	/** Icons of a lesson's steps, in step order; null shows none. */
	public static int[] mStepIcons = null;
	/** Folder of the downloaded lessons: one folder per lesson, named by its NamePinyin. */
	public static final String TUTORIAL_FOLDER = DeviceUtil.doGetSDCardPath() + "/com.selderia.makeup/tutorial";
	/** A lesson's zipped mask pictures, inside its folder. */
	public static final String ZIP_PNG = File.separator + "png.zip";
	/** The folder and name of the user's cached portrait under TUTORIAL_FOLDER. */
	public static final String ORIGINALDIRNAME = "original";
	public static final String SOURCENAME = "source";
	/**
	 * EIGHT_CLASSIFY and ICON_CLASSIFY are parallel arrays of eight entries each: the label at
	 * index i goes with the icon at index i. An entry added to, removed from or moved in one must
	 * be matched in the other at the same index.
	 */
	public static final String[] EIGHT_CLASSIFY = { "唇妆","腮红","眼线","眼影","睫毛","底妆","眉妆","修容"};
	public static final int[] ICON_CLASSIFY = { R.mipmap.icon_fragment_makeup_one,R.mipmap.icon_fragment_makeup_two,R.mipmap.icon_fragment_makeup_three,R.mipmap.icon_fragment_makeup_four,R.mipmap.icon_fragment_makeup_five,R.mipmap.icon_fragment_makeup_six,R.mipmap.icon_fragment_makeup_seven,R.mipmap.icon_fragment_makeup_eight };

	// 成功 - Success
	public static final int REQUEST_OK = 0;
	// 场景 - Scene
	public static final int SCENE_DEFAULT = 0;		// 默认
	public static final int SCENE_DAILY_LIFE = 1;	// 日常生活
	public static final int SCENE_SOCIAL = 2;		// 社交聚会
	public static final int SCENE_WORK = 3;			// 工作职场
	/**
	 * SCENECODE lists the selectable scene codes 1 to 3 in order and leaves out SCENE_DEFAULT 0.
	 * Index i maps to code SCENECODE[i], e.g. index 1 gives 2, SCENE_SOCIAL.
	 */
	public static final int[] SCENECODE = { 1, 2, 3 };
	// 频率 - Frequency
	public static final int FREQ_DEFAULT = 0;		// 默认
	public static final int FREQ_DAILY = 1;			// 每天
	public static final int FREQ_WEEKLY = 2;		// 每周
	public static final int FREQ_MONTHLY = 3;		// 每月
	public static final int FREQ_IRREGULAR = 4;		// 不定期
	/**
	 * FREQCODE likewise holds 1 to 4 without FREQ_DEFAULT 0. For example, index 3 gives 4,
	 * FREQ_IRREGULAR.
	 */
	public static final int[] FREQCODE = { 1, 2, 3, 4};
	// 是否敏感肌-Sensitive
	public static final int SENSITIVE_NO = 0;		// 否
	public static final int SENSITIVE_YES = 1;		// 是
	/**
	 * SENSITIVECODE runs yes then no, {1, 0}, matching MAKEUPSENSITIVE {"是","否"} below. Index 0
	 * gives SENSITIVE_YES 1 and index 1 gives SENSITIVE_NO 0, the reverse of the constants'
	 * numeric order.
	 */
	public static final int[] SENSITIVECODE = {1,0 };
	//皮肤-Skin
	public static final int SKIN_DEFAULT = 0;		//默认
	public static final int SKIN_NEUTER = 1;		//中性肌
	public static final int SKIN_DRY = 2;			//干性肌
	public static final int SKIN_OILY = 3;			//油性肌
	public static final int SKIN_MIXED = 4;			//混合性肌
	public static final int SKIN_PIMPLES = 5;		//痘痘肌
	/**
	 * MAKEUPSKINS and SKINCODE are parallel five-entry arrays. The label at index i has code
	 * SKINCODE[i], which is i + 1, e.g. index 3 "混合型肤质" gives SKIN_MIXED 4. SKIN_DEFAULT 0 has no
	 * label.
	 */
	public static final String[] MAKEUPSKINS = {"中性肤质","干性肤质","油性肤质","混合型肤质","痘痘型肤质"};
	public static final int[] SKINCODE = {1,2,3,4,5};
	public static final String[] MAKEUPSENSITIVE = {"是","否"};
	// 美颜的操作
	public static final int RADIUS = 0;		// 行笔宽度
	/**
	 * These operation codes reuse values from other groups in this class (RADIUS equals REQUEST_OK
	 * and SCENE_DEFAULT). A code is only meaningful within its own group.
	 */
	public static final int WHITEN = 1;		// 美白
	public static final float SHINRATE = 0.2F;

	public static String mAppKey = "YOUR_APP_KEY";
	public static String mAppToken = "YOUR_APP_TOKEN";
	public static boolean mHandlerVideoCall = false;
	public static boolean isHidden = false;
	public static boolean isStopOpenCamera = false; // 当用户发起窗口化的时候，这里是为了防止mainactivity的onResume方法在Activity刚出现的时候就打开摄像头进行扫描。
	public static boolean isVoicePlaying = false; // 是否在播放音频：默认是false
	public static boolean isVoiceMuting = true; // 是否静音：默认是true
	public static boolean showSetPhotoDialog = false;
	/**
	 * nowCity holds the fixed city name shown until some code assigns another.
	 */
	public static String nowCity = "北京市";
	public static boolean isHaveCustomise = false; // 是否已进行个性化定制
	/**
	 * The four size fields below are 0f until assigned, so any layout or division that reads them
	 * earlier works with zero.
	 */
	public static float PRODUCTION_CLOSE_PORTRAIT_WIDTH;
	public static float PRODUCTION_OPEN_PORTRAIT_WIDTH;
	public static float PERSONAL_TAILOR_TEXT_HEIGHT ; //显示日记内容的界面日记文字高度
	public static float PERSONAL_TAILOR_TEXT_WIDTH ; //显示日记内容的界面日记文字宽度
	/** 发现页默认选择状态*/
	public static int discoverIndex = 0;
	// 分享报告图片路径
	public static String shareReportPath = BitmapUtil.mSDCardImagePath + "drawingCache.jpg";
	/** 判断当前是否第一次进入点选弹框*/
	public static String isFirstCustomiseDialog = "isFirstCustomiseDialog";
	/** 首页跟列表顶部有无未读咨询提示(0没有、1有)*/
	public static int isConsultHaveUnReadTips = 0;
	// 美容、美甲、美发新增消息总数
	public static int newAddCount = 0;
	// 咨询产品和搭配
	public static String currentCosmetic = "currentCosmetic"; // currentCosmetic:当前选择的产品tag标签
	public static String currentCosmeticId = "currentCosmeticId"; // 当前点选咨询产品时的产品id（对应某个具体的产品）
	public static String currentCosmeticTitle = "currentCosmeticTitle"; // currentCosmeticTitle:当前选择的产品title标签
	public static String currentCosmeticTypePosition = "currentCosmeticTypePosition"; // currentCosmeticPosition:从哪个item跳转到的
	/**
	 * brand_name ("brand_name") and brandName above ("brandName") are different keys.
	 */
	public static String brand_name = "brand_name";
	public static String QUERY_TYPE = "query_type"; // QUERY_TYPE:做什么事情
	public static String OTHER_USERID = "other_userid"; // OTHER_USERID:其他用户的
	//选择商品时带过去的参数
	public static List<String> base64Url = null;
	public static String USER_NAME = "user_name";
	/**
	 * Starts false and keeps the last value set until the process ends.
	 */
	public static boolean isHavePortrait = false;

}
