/*
 * Static lookup tables from button serial numbers to drawable and string resources.
 * BUTTON_MAP_MAIN gives main buttons an array of icons indexed by state, and BUTTON_MAP_BACK gives
 * back buttons rows of icon and hint string. Both maps are filled in static blocks and read only
 * through getFrontRes and getBackRes. A number missing from a table yields null, which
 * ButtonControl takes as having no resources of that kind.
 */
package com.huawei.meeting.androidDemo.espace.resource;

import com.lannonix.unicorn.R;

import java.util.HashMap;
import java.util.Map;

public final class ButtonRes {
	
	/**
	 * Style codes compared with ButtonBase.buttonStyle. RES_MAIN also serves as index 0 when
	 * ButtonControl selects its first entries.
	 */
	public static final int RES_MAIN = 0;
	public static final int RES_BACK = 1;
	

	
    public static final int NOSHARE_INDEX = 0;
    
    public static final int SHARING_INDEX = 1;
	/**
	 * Serial numbers serve as map keys here and as ButtonControl identity, so each value must be
	 * distinct.
	 */
	public static final int MUTE_BTN = 0x0001;
	public static final int TRANSOUT_BTN = 0x0003;
	public static final int EXITCONF_BTN = 0x0004;
	public static final int EXITCALL_BTN = 0x000E;
	public static final int CALL_FORWARD_BTN = 0x0017;
	public static final int CONF_MUTE_BTN = 0x0015;
	public static final int CONF_MUTE_OFF_BTN = 0x0016;
	
	public static final int HOME_BTN = 0x0008;
	
	
	public static final int LOCALVIDEO_BTN = 0x0013;
	
	public static final int VIDEOCHANNELS_BTN = 0x0014;
	
	
	
	public static final int SHAREVIEW_BTN = 0x0007;
	
	public static final int ADDMEMBER_BTN = 0x0005;
	

	private static final Map<Integer, int[]> BUTTON_MAP_MAIN = new HashMap<Integer, int[]>();
	
	static { 
		
		// Each main array holds one icon, so 0 is the only valid state index.
		int[] mute_btn = { R.drawable.audio_bg_mute};
		int [] tansout_btn  = {R.drawable.audio_bg_transfer};
		int [] exit_btn = {R.drawable.audio_bg_exit};
		int [] conf_mute_btn = {R.drawable.audio_bg_mute_conf};
		int [] conf_mute_off_btn = {R.drawable.audio_bg_mute_off_conf};
		
		BUTTON_MAP_MAIN.put(MUTE_BTN, mute_btn);
		BUTTON_MAP_MAIN.put(TRANSOUT_BTN, tansout_btn);
		BUTTON_MAP_MAIN.put(EXITCONF_BTN, exit_btn);
		// Arrays are shared between keys: both exit buttons use exit_btn, and CALL_FORWARD_BTN
		// reuses the transfer array. Writing into one entry therefore changes every key that
		// shares it.
		BUTTON_MAP_MAIN.put(EXITCALL_BTN, exit_btn);
		
		BUTTON_MAP_MAIN.put(CONF_MUTE_BTN, conf_mute_btn);
		BUTTON_MAP_MAIN.put(CONF_MUTE_OFF_BTN, conf_mute_off_btn);
		
		BUTTON_MAP_MAIN.put(CALL_FORWARD_BTN, tansout_btn);
	};
	
	
	/**
	 * Returns the stored array itself, not a copy. The result is null for numbers with no main
	 * entry, such as HOME_BTN.
	 */
	public static int[] getFrontRes(int sn){
		return BUTTON_MAP_MAIN.get(sn);
	}
	
	private static final Map<Integer, int[][]> BUTTON_MAP_BACK = new HashMap<Integer, int[][]>();
	
	static { 
		
		// Each row is {drawable, string}. In the two video entries, row 0 is the close state and
		// row 1 the open state; HOME_BTN has row 0 only.
		int[][] home_btn = { {R.drawable.media_home, R.string.media_home}};
		int[][] localvideo_btn = { {R.drawable.conf_close_video, R.string.close_local_video},
				{R.drawable.conf_open_video, R.string.open_local_video} };
		int[][] videochannels_btn = { {R.drawable.conf_close_video, R.string.close_video_channels}, 
				{R.drawable.conf_open_video, R.string.open_video_channels}};
		
		BUTTON_MAP_BACK.put(HOME_BTN, home_btn);
		BUTTON_MAP_BACK.put(LOCALVIDEO_BTN, localvideo_btn);
		BUTTON_MAP_BACK.put(VIDEOCHANNELS_BTN, videochannels_btn);
	};
	
	private ButtonRes() {
	}
	
	/**
	 * Null for numbers with no back entry, for example MUTE_BTN.
	 */
	public static int[][] getBackRes(int sn){
		return BUTTON_MAP_BACK.get(sn);
	}

}
