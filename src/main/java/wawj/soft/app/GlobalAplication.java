/*
 * Holds process-wide state for the app: a static self reference, the list of open activities, the
 * located and selected city, the current user and device details. onCreate sets defaults (selected
 * city 北京 with id "1", status 0, uid "3") and then calls initData. initData publishes the
 * instance, reads the device id and starts JPush. getInstance returns null until onCreate has run,
 * so callers such as the list adapters must run after it. Most members are plain getters and
 * setters with no checks.
 */
package wawj.soft.app;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.telephony.TelephonyManager;

import cn.jpush.android.api.JPushInterface;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import wawj.soft.entitys.City;
import wawj.soft.entitys.User;
import wawj.soft.utils.Debuger;

public class GlobalAplication extends Application {
	/**
	 * Set in initData rather than in a constructor, so it stays null until onCreate runs.
	 */
	private  static GlobalAplication instance=null;
	/**
	 * Activities registered through addActivity, which exit later finishes.
	 */
	private List<Activity> listActivity=new LinkedList<Activity>();
	private String locCity,locDistrict,locStreet;
	private String curSelCity;
	private String curSelCityId;
	private  City curCity=null;
	private  User curUser=null;
	/**
	 * Stays false until setLocCitySupport is called, so the second-hand list hides distance labels
	 * by default.
	 */
	private boolean isLocCitySupport=false;
	private int status;
	private String uid;
	private String username="";
	private double longitude,latitude;	
	private String imei="";
    private int version;
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Debuger.log_w("app", "onCreate");	
		curSelCity="北京";
		curSelCityId="1";		
		status=0;
		uid="3";
		initData();
	}
	private void initData() {
		instance=this;
		setImei(getIMEI());
		curCity=new City("北京", 1, "bj", "11639147", "3990555");
		
		// JPush runs in debug mode and is initialized with this application as its context.
		JPushInterface.setDebugMode(true); 	
		JPushInterface.init(this);   
	}

	private String getIMEI(){
        // getDeviceId needs the READ_PHONE_STATE permission and may return null, which is then
        // stored as imei.
        TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
        return telephonyManager.getDeviceId();
    }
	public static GlobalAplication getInstance(){
		return instance;
	}
	
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		Debuger.log_w("app", "onLowMemory");	
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		Debuger.log_w("app", "onTerminate");	
	}

	/**
	 * Finished activities are dropped from the list as the next one is added.
	 */
	public void addActivity(Activity activity){
		// The iterator's remove lets the list shrink while it is being walked, whereas removing
		// inside a for-each loop would throw ConcurrentModificationException.
		for(Iterator<Activity> it=listActivity.iterator();it.hasNext();){
			if(it.next().isFinishing()){
				it.remove();
			}
		}
		listActivity.add(activity);
	}
	
	/**
	 * Finishes every tracked activity that is not already finishing, then ends the process with
	 * System.exit(0), so nothing after this call runs.
	 */
	public void exit(){
		for(Activity act:listActivity){
			if(!act.isFinishing()){
				act.finish();
			}
		}		
		System.exit(0);
	}
	
	public int getLength(){
		return listActivity.size();
	}
	
	/**
	 * location indexes the registered activities and must be below getLength(), and LinkedList.get
	 * walks the list to reach it.
	 */
	public Activity getActivity(int location){
		return listActivity.get(location);
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getLocCity() {
		return locCity;
	}

	public void setLocCity(String locCity) {
		this.locCity = locCity;
	}

	public String getCurSelCity() {
		return curSelCity;
	}

	public void setCurSelCity(String curSelCity) {
		this.curSelCity = curSelCity;
	}

	public String getCurSelCityId() {
		return curSelCityId;
	}

	public void setCurSelCityId(String curSelCityId) {
		this.curSelCityId = curSelCityId;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getLocDistrict() {
		return locDistrict;
	}

	public void setLocDistrict(String locDistrict) {
		this.locDistrict = locDistrict;
	}

	public String getLocStreet() {
		return locStreet;
	}

	public void setLocStreet(String locStreet) {
		this.locStreet = locStreet;
	}
	public City getCurCity() {
		return curCity;
	}

	public void setCurCity(City curCity) {
		this.curCity = curCity;
	}
	
	public boolean isLocCitySupport() {
		return isLocCitySupport;
	}

	public void setLocCitySupport(boolean isLocCitySupport) {
		this.isLocCitySupport = isLocCitySupport;
	}
	public User getCurUser() {
		return curUser;
	}
	public void setCurUser(User curUser) {
		this.curUser = curUser;
	}
	public String getImei() {
		return imei;
	}
	public void setImei(String imei) {
		this.imei = imei;
	}
	public int getVersion() {
		return version;
	}
	public void setVersion(int version) {
		this.version = version;
	}

	
}
