package com.nj.imeetu.common;

import com.nj.imeetu.bean.ActivitiesBean;
import com.nj.imeetu.bean.ChoiceMateConditionBean;
import com.nj.imeetu.bean.InvitationBean;
import com.nj.imeetu.bean.ProfileDetailBean;
import com.nj.imeetu.bean.ProfileSummaryBean;

/**
 * 缓存数据管理
 */
public class DataMgr {
	private static DataMgr instance = new DataMgr();

	public ProfileSummaryBean myProfileSummaryBean;
	public ProfileDetailBean myProfileDetailBean;
	public ChoiceMateConditionBean myChoiceMateBean;
	public ActivitiesBean currentActivitiesBean;
	public InvitationBean currentInvitationbean;

	private DataMgr() {
	}

	public static DataMgr getInstance() {
		return instance;
	}

	/**
	 * The detail bean is filled in place by the screens before any M11 reply arrives.
	 */
	public void initObject() {
		myProfileDetailBean = new ProfileDetailBean();
	}
}
