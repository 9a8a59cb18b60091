/*
 * Key-value store layered on EntityDB. Each key is an itemId within a domain, "KV" by default, and
 * each value is written as a JSON body through replace, so a key keeps one row. Instance getters
 * read that body and parse it with JsonFactory into a class, a list or a list of lists. The static
 * doGet and doSet helpers go through one shared KVDao and one shared EntityDB. Most of them first
 * return a cached field in ConstantUtil before touching the database, so the cache and the stored
 * row can differ.
 */
package com.selderia.makeup.dao;

import com.amap.api.location.AMapLocation;
import com.google.gson.reflect.TypeToken;
import com.selderia.makeup.beans.Lesson;
import com.selderia.makeup.beans.MakeupIndexTypeListEntry;
import com.selderia.makeup.beans.Reply;
import com.selderia.makeup.beans.StudyShow;
import com.selderia.makeup.beans.UserInfoEntry;
import com.selderia.makeup.beans.askFor.ConsultParamEntry;
import com.selderia.makeup.beans.dinosaur.CosmeticsMapEntity;
import com.selderia.makeup.beans.mainFragment.MainCityEntity;
import com.selderia.makeup.beans.technician.ArtificerBasicInfo;
import com.selderia.makeup.util.ConstantUtil;
import com.selderia.makeup.util.JsonFactory;

import java.lang.reflect.Type;
import java.util.List;

public class KVDao {
	/**
	 * Shared instance built by getKvDao; the EntityDB it wraps is fixed when it is first created.
	 */
	private static KVDao kvDao;
	private static final String DOMAIN = "KV";
	protected String domain;
	protected EntityDB dao;
	/**
	 * Key names used as itemId values; each one names a single stored value in the domain.
	 */
	public final static String KVDAOID = "KVDAOID";
	public final static String LESSONENTITYID = "LESSONENTITYID";
	public final static String SUBSECTIONDAOID = "SUBSECTIONDAOID";

	public final static String ONEENTRYDAO = "ONEENTRYDAO";

	public final static String REPOSITORYDAO = "REPOSITORYDAO";
	public final static String SUBSECTIONDAO = "SUBSECTIONDAO";

	public final static String BITMAP = "BITMAP";



	public final static String LESSONDAO = "LESSON";
	public final static String SAVEIMAGEENTITYDAO = "SAVEIMAGE";
	public final static String USERINFOENTITYDAO = "USERINFOENTITY";
    public final static String ARTIFICERDAO = "ARTIFICERENTITY";
    public final static String DIARYDAO = "DIARYENTITY";
	public final static String ARTIFICER_BASIC_INFO_ENTITYDAO = "artificer_basic_info";

	public final static String LESSONENTITYDAO = "LESSONENTITYDAO";
	public final static String FEEDBACK_FAIL_ENTITYDAO = "FEEDBACK_FAIL";
	public final static String FEEDBACK_REFRESH_ENTITYDAO = "FEEDBACK_REFRESH";

	public final static String CITY = "CITY";
	public final static String LOCATION = "LOCATION";

	public final static String CONSULTPARAMDAO = "CONSULTPARAM";
	public final static String MAKEUP_LIST = "makeup_list";


	public KVDao(EntityDB dao) {
		this(dao, DOMAIN);
	}

	public KVDao(EntityDB dao, String domain) {
		this.dao = dao;
		this.domain = domain;
	}

	/**
	 * Returns the first instance created; a different dao passed on a later call is ignored.
	 */
	public static KVDao getKvDao(EntityDB dao) {
		if (kvDao == null) {
			kvDao = new KVDao(dao);
		}
		return kvDao;
	}

	/**
	 * Turns value into JSON with JsonFactory and stores the text under key with a null type.
	 */
	public <T> void set(String key, T value) {
		set(key, JsonFactory.toJson(value));
	}

	public void set(String key, String data) {
		// With a null type, replace deletes this key's rows of every type in the domain before
		// saving the new row.
		dao.replace(key, null, domain, data);
	}

	public void set(String key, String type, String data) {
		dao.replace(key, type, domain, data);
	}

	public String get(String key) {
		String data = null;
		// A null type matches any type, so this returns the first row for the key whatever type it
		// was saved with.
		Entity entity = dao.findOne(domain, null, key);
		if (entity != null) {
			data = entity.body;
		}
		return data;
	}

	public String get(String key, String type) {
		Entity entity = dao.findOne(domain, type, key);
		return entity == null ? null : entity.body;
	}

	public <T> T get(String key, Class<T> claz) {
		String data = get(key);
		return JsonFactory.fromJson(data, claz);
	}

	public <T> List<T> getList(String key, Class<T> claz) {
		String data = get(key);
		// Builds the runtime type List<claz> so the parse keeps the element class; for example,
		// Reply.class gives List<Reply>.
		Type type = TypeToken.getParameterized(List.class, claz).getType();
		return JsonFactory.fromJson(data, type);
	}

	public List<StudyShow> getStudyShowList(String key, Class<StudyShow> claz) {
		String data = get(key);
		// The anonymous TypeToken subclass captures the full generic type List<StudyShow> at
		// runtime.
		java.lang.reflect.Type type = new TypeToken<List<StudyShow>>() {
		}.getType();
		return JsonFactory.fromJson(data, type);
	}

	public List<Reply> getFeedReplyList(String key, Class<Reply> claz) {
		String data = get(key);
		java.lang.reflect.Type type = new TypeToken<List<Reply>>() {
		}.getType();
		return JsonFactory.fromJson(data, type);
	}


	public <T> List<List<T>> getListOfList(String key, Class<T> claz) {
		String data = get(key);
		// Nests the parameterized type twice, which gives List<List<claz>>.
		Type type = TypeToken.getParameterized(List.class,
				TypeToken.getParameterized(List.class, claz).getType()).getType();
		return JsonFactory.fromJson(data, type);


	}


	public List<List<StudyShow>> getStudyListOfList(String key, Class<StudyShow> claz) {
		String data = get(key);
		Type type = new TypeToken<List<List<StudyShow>>>() {
		}.getType();
		return JsonFactory.fromJson(data, type);


	}

	/**
	 * True when any row exists for key in this domain, whatever its type.
	 */
	public boolean has(String key) {
		return dao.findOne(domain, null, key) != null;
	}

	public boolean has(String key, String type) {
		return dao.findOne(domain, type, key) != null;
	}


	/**
	 * Stores value under key in the shared store for dbDomain; a null key does nothing.
	 */
	public static <T> void doSetValue(String key, T value, String dbDomain) {

		if (key != null) {
			// Saving the user info also refreshes the in-memory copy that doGetUserInfoEntity
			// returns first, so value must be a UserInfoEntry for this key.
			if (key.equals(USERINFOENTITYDAO)) {
				ConstantUtil.userInfoEntry = (UserInfoEntry) value;
			}
			// dbDomain only takes effect if neither shared instance exists yet.
			KVDao kvDao = KVDao.getKvDao(EntityDB.getEntityDB(dbDomain));
			kvDao.set(key, value);
		}


	}


	/**
	 * 存值
	 */
	public static <T> void doSetLocationValue(String key, T value, String dbDomain) {

		if (key != null) {
			// Copies a LOCATION value into the cached location that doGetLocationEntity checks
			// before the database, so value must then be an AMapLocation.
			if (key.equals(LOCATION)) {
				ConstantUtil.cachedLocation = (AMapLocation) value;
			}
			KVDao kvDao = KVDao.getKvDao(EntityDB.getEntityDB(dbDomain));
			kvDao.set(key, value);
		}


	}

	/**
	 * 得到UserInfoEntity的值
	 */
	public static UserInfoEntry doGetUserInfoEntity(String USERINFOENTITYDAO, String dbDomain) {
		UserInfoEntry entry;
		// A database hit is copied into the cache so later calls skip the read; a missing row
		// leaves the cache null, and the next call reads again.
		if (ConstantUtil.userInfoEntry != null) {
			entry = ConstantUtil.userInfoEntry;
		} else {
			KVDao kvDao2 = KVDao.getKvDao(EntityDB.getEntityDB(dbDomain));
			// The parameter hides the class constant of the same name, so the key read is whatever
			// the caller passes.
			entry = kvDao2.get(USERINFOENTITYDAO, UserInfoEntry.class);
			ConstantUtil.userInfoEntry = entry;
		}
		return entry;
	}

	/**
	 * 得到ArtificerBasicInfo的entity
	 */
	public static ArtificerBasicInfo doGetArtificerBasicEntity(String key_USERINFOENTITYDAO,String dbDomain){
		ArtificerBasicInfo entry;
		if (ConstantUtil.basicArtificerInfo != null) {
			entry = ConstantUtil.basicArtificerInfo;
		} else {
			KVDao kvDao2 = KVDao.getKvDao(EntityDB.getEntityDB(dbDomain));
			entry = kvDao2.get(key_USERINFOENTITYDAO, ArtificerBasicInfo.class);
			ConstantUtil.basicArtificerInfo = entry;
		}
		return entry;
	}


	/**
	 * 已登录时清除内存中的用户数据，否则删除数据表
	 */
	public static void loginOut(String dbDomain) {
		// Only the in-memory copies are dropped here. The stored user row stays, so the next
		// doGetUserInfoEntity reads it back and caches it again.
		if (ConstantUtil.userInfoEntry != null) {
			ConstantUtil.userInfoEntry = null;
			ConstantUtil.basicArtificerInfo = null;
		} else {
			EntityDB entityDB = EntityDB.getEntityDB(dbDomain);
			// This drops the table for every domain and key, not only the user data.
			entityDB.clear();
		}

	}

	/**
	 * 课程数据
	 */
	public static Lesson getLessonEntity(String key, String dbDomain) {
		Lesson entry;
		// Unlike the user getters, a database read here is not written back to the cache, so each
		// call without a cached lesson reads and parses again.
		if (ConstantUtil.lessonEntry != null) {
			entry = ConstantUtil.lessonEntry;
		} else {
			KVDao kvDao2 = KVDao.getKvDao(EntityDB.getEntityDB(dbDomain));
			entry = kvDao2.get(key, Lesson.class);

		}
		return entry;
	}


	public static List<List<StudyShow>> doGetStudyShowList(String key, String dbDomain) {
		List<List<StudyShow>> entrys;
		// A cached list is returned as is; a miss parses the stored JSON as List<List<StudyShow>>
		// and does not fill the cache.
		if(ConstantUtil.mStudyShowEntrys!=null){
			entrys=ConstantUtil.mStudyShowEntrys;
		}else{
			KVDao kvDao2 = KVDao.getKvDao(EntityDB.getEntityDB(dbDomain));
			entrys = kvDao2.getStudyListOfList(key, StudyShow.class);
		}
		return entrys;
	}

	public static List<StudyShow> doGetSaveDiaryList(String key, String dbDomain){
		List<StudyShow> entrys;
		if (ConstantUtil.mDiaryEntrys!=null){
			entrys=ConstantUtil.mDiaryEntrys;
		}else{
			KVDao kvDao2=KVDao.getKvDao(EntityDB.getEntityDB(dbDomain));
			entrys=kvDao2.getStudyShowList(key,StudyShow.class);

		}
		return  entrys;

	}

	/**
	 * The cosmetics picked for the try-on: the shared list while there is one, else the list
	 * stored under key.
	 */
	public static List<CosmeticsMapEntity> doGetSaveCosmeticLList(String key, String dbDomain) {
		if (ConstantUtil.mCosmeticEntityList != null) {
			return ConstantUtil.mCosmeticEntityList;
		}
		KVDao kvDao2 = KVDao.getKvDao(EntityDB.getEntityDB(dbDomain));
		java.lang.reflect.Type type = new TypeToken<List<CosmeticsMapEntity>>() {
		}.getType();
		return JsonFactory.fromJson(kvDao2.get(key), type);
	}

	public static List<MainCityEntity> doGetMainCityList(String key, String dbDomain){
		List<MainCityEntity> entrys;
		if (ConstantUtil.mMainCityEntrys!=null){
			entrys=ConstantUtil.mMainCityEntrys;
		}else{
			KVDao kvDao2=KVDao.getKvDao(EntityDB.getEntityDB(dbDomain));
			entrys=kvDao2.getMainCityList(key,MainCityEntity.class);

		}
		return  entrys;

	}

	public List<MainCityEntity> getMainCityList(String key, Class<MainCityEntity> claz){
		String data=get(key);
		java.lang.reflect.Type type=new TypeToken<List<MainCityEntity>>(){
		}.getType();
		return JsonFactory.fromJson(data,type);
	}

	/**
	 * Same cache-then-database pattern; the database result is not stored back in the cache.
	 */
	public static List<MakeupIndexTypeListEntry> doGetMainMakeupList(String key, String dbDomain_DB){
		List<MakeupIndexTypeListEntry> mMainMakeupList;
		if (ConstantUtil.mMainMakeupList!=null){
			mMainMakeupList=ConstantUtil.mMainMakeupList;
		}else{
			KVDao kvDao2=KVDao.getKvDao(EntityDB.getEntityDB(dbDomain_DB));
			mMainMakeupList=kvDao2.getMainMakeupList(key,MakeupIndexTypeListEntry.class);
		}
		return mMainMakeupList;
	}

	public List<MakeupIndexTypeListEntry> getMainMakeupList(String key, Class<MakeupIndexTypeListEntry> claz){
		String data =get(key);
		java.lang.reflect.Type type=new TypeToken<List<MakeupIndexTypeListEntry>>(){
		}.getType();
		return JsonFactory.fromJson(data,type);
	}


	public static List<Reply> doGetSaveFeedBackList(String key, String dbDomain){
		List<Reply> entrys;
		// No cache is consulted here; every call reads and parses the stored replies.
		KVDao kvDao2=KVDao.getKvDao(EntityDB.getEntityDB(dbDomain));
		entrys=kvDao2.getFeedReplyList(key,Reply.class);
		return  entrys;

	}
	/**
	 * 得到Location的值
	 */
	public static AMapLocation doGetLocationEntity(String key_LOCATION, String dbDomain) {
		AMapLocation entry=null;
		// An exception while reading or parsing is discarded, and entry keeps its initial null.
		try {
			if (ConstantUtil.cachedLocation != null) {
				entry = ConstantUtil.cachedLocation;
			} else {
				KVDao kvDao2 = KVDao.getKvDao(EntityDB.getEntityDB(dbDomain));
				entry = kvDao2.get(key_LOCATION, AMapLocation.class);

			}
		}catch (Exception e){ }
		return entry;
	}

	/**
	 * 得到ConsultParam的值
	 */
	public static ConsultParamEntry doGetConsultParamEntry(String key_CONSULTPARAMS, String dbDomain) {
		ConsultParamEntry enrty;
		// The database result is cached even when it is null; a null cache fails the check, so the
		// next call reads again.
		if (ConstantUtil.consultparamentry != null) {
			enrty = ConstantUtil.consultparamentry;
		} else {
			KVDao kvDao2 = KVDao.getKvDao(EntityDB.getEntityDB(dbDomain));
			enrty = kvDao2.get(key_CONSULTPARAMS, ConsultParamEntry.class);
			ConstantUtil.consultparamentry = enrty;
		}
		return enrty;
	}
}
