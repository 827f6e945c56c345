/*
 * Holds process-wide state for the app and prepares it once when the process starts. onCreate
 * records the singleton, reads the display metrics, opens the database and loads the stored uuid,
 * gender and uid. It then sets the cache paths in FileUtil and creates those folders, gives
 * ProfileUtil the context and initializes DataMgr. Finally it reads the package version and loads
 * the notification sound. Activities are tracked in activityList, which getActivity,
 * findMainActivity and removeActivityFromList search.
 */
package com.nj.imeetu;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.DisplayMetrics;

import com.nj.imeetu.activity.MainActivity;
import com.nj.imeetu.bean.AppVersionInfoBean;
import com.nj.imeetu.common.DataMgr;
import com.nj.imeetu.common.MyLog;
import com.nj.imeetu.db.IMeetUDB;
import com.nj.imeetu.utils.FileUtil;
import com.nj.imeetu.utils.ProfileUtil;
import com.nj.imeetu.utils.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class IMeetUApp extends Application{

	/**
	 * Assigned in onCreate, so getInstance returns null before the Application is created.
	 */
	private static IMeetUApp instance;
	/**
	 * Filled by callers elsewhere; entries are matched by reference in removeActivityFromList and
	 * by class name in getActivity.
	 */
	public List<Activity> activityList = new ArrayList<Activity>();
	public int screenWidth = 0;
	public int screenHeight = 0;
	public float screenDensity = 0.0f;
	public int uid;
	public int gender;
	public String uuid;
	/**
	 * Default that stays in place if the package lookup fails or yields an empty version name.
	 */
	public String appCurrentVersion = "1.0.0";
	public AppVersionInfoBean latestVersionInfo;
	public SoundPool soundPool;
	public int infoVoice;
	
	public static IMeetUApp getInstance() {
		return instance;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		// Must come first, because initVoice reaches the context through getInstance.
		instance = this;
		
		// Get screen dimention
		getScreenWidthAndHeight();
		
		// init DB
		initDB();
		
		// Check and create cache dir as needed
		checkAppDir();
		
		// Set context for global use - Profile
		ProfileUtil.context = getApplicationContext();
		
		// Initialize user object in DataMgr
		DataMgr.getInstance().initObject();
		
		// 获取app当前版本号
		getAppCurrentVersion();
		
		// 初始化应用的声音文件
		initVoice();
	}

	private void initVoice() {
		// 第一个参数：同时播放数据流的最大个数
		// 第二个参数：数据流的类型，一般为STREAM_MUSIC
		// 第三个参数：采样率转换质量
		soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 100);
		// The returned sound ID, not the resource ID, is what later SoundPool play calls need.
		infoVoice = soundPool.load(IMeetUApp.getInstance().getApplicationContext(), R.raw.voice, 1);
	}
	
	/**
	 * 
	 * 获取app当前版本
	 */
	private void getAppCurrentVersion(){
		PackageManager packageManager;
		PackageInfo packInfo;
		packageManager = getPackageManager();
		try {
			// Flag 0 requests no optional package details; only versionName and versionCode are
			// read.
			packInfo = packageManager.getPackageInfo(getPackageName(), 0);
			appCurrentVersion = new String(packInfo.versionName);
			int versionCode = packInfo.versionCode;
			MyLog.i("versionName: " + appCurrentVersion  + "  versionCode: "+ versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Falls back to the default when the version name came back empty.
		if(StringUtil.isEmpty(appCurrentVersion))
			appCurrentVersion = "1.0.0";
	}
	
	/**
	 * Display, and set up the screenWidth and screenHeight value
	 */
	private void getScreenWidthAndHeight() {
		
		Resources resources = getApplicationContext().getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        
		// Snapshot taken at startup; the getScreenWidth, getScreenHeight and getDensity methods
		// read fresh values from a given Context instead.
		int screenWidth = dm.widthPixels; 
		int screenHeight = dm.heightPixels;
		float screenDensity = dm.density;
				
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
		this.screenDensity = screenDensity;
		
	}
	
	private void checkAppDir() {
		// Every cache path hangs off the app's internal cache directory, so for a cache path C the
		// image folder becomes C + "/Images/".
		String appCacheDir = getCacheDir().getAbsolutePath();
		FileUtil.AppCacheDir = appCacheDir;
		FileUtil.ImageCacheDir = appCacheDir + "/Images/";
		FileUtil.ImageTempDir = appCacheDir + "/Temp/";
		
		File dir = new File(FileUtil.ImageCacheDir);
		// mkdirs also creates missing parents; its result is not checked.
		if (!dir.exists()) {
			dir.mkdirs();
		}
		
		dir = new File(FileUtil.ImageTempDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}
	
	
	public void removeActivityFromList(Activity act)
	{
		List<Activity> list = IMeetUApp.getInstance().activityList;
		// The loop breaks right after removing, so the iterator is never advanced over the
		// modified list.
		for (Activity tmp : list) {
			if(tmp == act)
			{
				list.remove(tmp);
				break;
			}
		}
	}
	
	public float getDensity(Context ct){
		Resources resources = ct.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        return dm.density;
	}
	public int getScreenWidth(Context ct){
		Resources resources = ct.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        return dm.widthPixels;
	}
	public int getScreenHeight(Context ct){
		Resources resources = ct.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        return dm.heightPixels;
	}
	
	/**
	 * Compares fully qualified class names and returns the first match, or null when none is
	 * found; any exception ends the search quietly.
	 */
	public Activity getActivity(String cls) {
		Activity activity = null;
		try {
			for (Activity act : this.activityList) {
				String actCls = act.getClass().getName();
				if (actCls.equals(cls)) {
					activity = act;
					break;
				}
			}
		} catch (Exception e) {}		
		return activity;
	}
	
	/**
	 * Returns null when no MainActivity is currently registered.
	 */
	public MainActivity findMainActivity() {
		Activity activity = IMeetUApp.getInstance().getActivity(MainActivity.class.getName());
		if (activity != null) {
			return (MainActivity)activity;
		}
		return null;
	}
	
	// Database init
	public void initDB() {
		// The database has to be opened before getValueByKey is used. Values come back as strings;
		// gender and uid are parsed only when non-empty and otherwise stay 0.
		IMeetUDB.initDatabase(getApplicationContext());
		this.uuid = IMeetUDB.getValueByKey("uuid");
		String tempGender = IMeetUDB.getValueByKey("gender");
		if (StringUtil.isNotEmpty(tempGender)) {
			gender = Integer.parseInt(tempGender);
		}
		String tempUid = IMeetUDB.getValueByKey("uid");
		if (StringUtil.isNotEmpty(tempUid)) {
			uid = Integer.parseInt(tempUid);
		}
		
		MyLog.i("uuid : " + uuid);
		MyLog.i("gender : " + gender);
		MyLog.i("uid : " + uid);
	}
	
	/**
	 * Deletes only the regular files directly inside the folder; subfolders and the folder itself
	 * are kept.
	 */
	public void deleteDirectory(String sPath) {
		 
	    // 如果sPath不以文件分隔符结尾，自动添加文件分隔符
	    if (!sPath.endsWith(File.separator)) {
	        // For example, "a/b" becomes "a/b/".
	        sPath = sPath + File.separator;
	    }
	    File dirFile = new File(sPath);
	    
	    // 如果dir对应的文件不存在，或者不是一个目录，则退出
	    if (!dirFile.exists() || !dirFile.isDirectory()) {
	        return;
	    }
	    
	    // 删除文件夹下的所有文件(不包括子目录)
	    File[] files = dirFile.listFiles();
	    for (int i = 0; i < files.length; i++) {
	        // 删除子文件
	        if (files[i].isFile()) {
	            files[i].delete();
	        }
	    }
	}
}
