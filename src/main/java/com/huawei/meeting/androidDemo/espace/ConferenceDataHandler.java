/*
 * Keeps one shared store of conferences split into four lists by status, and routes lookups and
 * insertions through it. getConference searches the in-progress, created, to-attend and ended
 * lists in that order and returns the first match by id. addConfToList rejects an id already
 * present in any list, stamps the list index as the conference status, then inserts the conference
 * by begin time. Conversion helpers map conference members to CtcMemberEntity records.
 */
package com.huawei.meeting.androidDemo.espace;

import com.huawei.meeting.androidDemo.espace.resource.CtcMemberEntity;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public class ConferenceDataHandler {
	
	/**
	 * Eagerly created singleton; ConferenceData itself is created on the first getConfData call.
	 */
	private static ConferenceDataHandler ins = new ConferenceDataHandler();
	
	private ConferenceData conferenceData;
	
	public static final int SORT_ASCEND = 1;
	public static final int SORT_DESCEND = 2;
	
	public static ConferenceDataHandler getIns() {
		return ins;
	}
	
	public ConferenceEntity getConference(String confId) {
		if(confId == null) return null;
		ConferenceEntity conf = getConfInPro(confId);
		if(conf == null) {
			conf = getConfCreated(confId);
		}
		if(conf == null) {
			conf = getConfToAttend(confId);
		}
		if(conf == null) {
			conf = getConfEnded(confId);
		}
		return conf;
	}
	
	public ConferenceData getConfData() {
		if(conferenceData == null) {
			conferenceData = new ConferenceData();
		}
		
		return conferenceData;
	}
	
	public ConferenceEntity getConfInPro(String confId) {
		return getConfFromList(getConfData().getConfInPro(), confId);
	}
	
	public ConferenceEntity getConfCreated(String confId) {
		return getConfFromList(getConfData().getConfCreated(), confId);
	}
	
	public ConferenceEntity getConfToAttend(String confId) {
		return getConfFromList(getConfData().getConfToAttend(), confId);
	}
	
	public ConferenceEntity getConfEnded(String confId) {
		return getConfFromList(getConfData().getConfEnded(), confId);
	}
	
	/**
	 * 添加已预约会议
	 * @param conf
	 */
	public void addConfCreated(ConferenceEntity conf) {
		// Created conferences go to list 0, which is kept in ascending begin-time order.
		this.addConfToList(conf, 0);
	}
	
	/**
	 * 添加会议到具体列表
	 * @param conf
	 * @param confType
	 */
	public void addConfToList(ConferenceEntity conf, int confType) {
		// The duplicate check spans all four lists, so a conference already stored under any
		// status is ignored rather than moved.
		if(conf == null || matchConf(conf)) return;
	    int sort = 0;
		// Type 1 sorts descending; types 0, 2 and 3 sort ascending. Any other type leaves sort at
		// 0, which addConfWithSort treats as descending.
		switch(confType) {
		case 0:
			sort = SORT_ASCEND;
			break;
		case 1:
			sort = SORT_DESCEND;
			break;
		case 2:
			sort = SORT_ASCEND;
			break;
		case 3:
			sort = SORT_ASCEND;
			break;
		}
		List<ConferenceEntity> list = getConfData().getConferenceList(confType);
		conf.setStatus(confType);
		addConfWithSort(list, conf, sort);
	}
	
	/**
	 * 根据开始时间升序/降序并加入到列表中
	 * @param list
	 * @param conf
	 * @param sortType
	 */
	private void addConfWithSort(List<ConferenceEntity> list,ConferenceEntity conf ,int sortType) {
		
		Timestamp btime = conf.getBeginTime();
		// A conference without a begin time is appended at the end.
		if(btime == null) {
			list.add(conf);
			return;
		}
		int sort = (SORT_ASCEND == sortType?1:-1);
		
		for(int i = 0;i < list.size();i++) {
			Timestamp tempTime = list.get(i).getBeginTime();
			 // Inserts before the first entry that has no begin time or that should come later.
			 // Example: an ascending list 9, 11 with a new 10; at i=0, 10 vs 9 is positive, and at
			 // i=1, 10 vs 11 is negative, so it lands at index 1. Equal times are not less, so a
			 // tie goes after existing entries.
			 if(tempTime == null || btime.compareTo(tempTime) * sort < 0) {
				 list.add(i, conf);
				 return;
			 }
		}
		list.add(conf);
	}
	
	
	/**
	 * 判断会议是否存在
	 * @param conf
	 * @return
	 */
	private boolean matchConf(ConferenceEntity conf) {
		boolean found = false;
		if(conf != null) {
			ConferenceEntity localConf = this.getConference(conf.getConfId());
			if(localConf != null) {
				found = true;
			}
		}
		
		return found;
	}
	
	private ConferenceEntity getConfFromList(List<ConferenceEntity> list,String confId) {
		if(list == null || confId == null) return null;
		for(ConferenceEntity entity : list) {
			if(confId.equals(entity.getConfId())) {
				return entity;
			}
		}
		
		return null;
	}
	
	public List<CtcMemberEntity> transToCtcMember(List<ConferenceMemberEntity> list) {
		List<CtcMemberEntity> lm = new ArrayList<CtcMemberEntity>();
		// A null list is not checked here.
		for(ConferenceMemberEntity cm : list) {
		    CtcMemberEntity mem = transToCtcMember(cm);
		    lm.add(mem);
		}
		return lm;
		
	}
	
	public CtcMemberEntity transToCtcMember(ConferenceMemberEntity cm) {
		 CtcMemberEntity mem = new CtcMemberEntity();
		 mem.setAccount(cm.getAccount());
		 // The display name is filled from the account, not from the member's display name.
		 mem.setDispalyName(cm.getAccount());
		 mem.setConfId(cm.getConfId());
		 mem.setRole(cm.getRole());
		 return mem;
	}
}
