/*
 * Groups shared meeting constants; the video display enum maps each display mode to an integer
 * code through value().
 */
package com.huawei.meeting.androidDemo.espace.resource;

public interface MeetingCommonParam {
	enum VideoDisplayType {
		// 黑边
		DISPLAY_TYPE_BORDER(0),
		// 裁剪
		DISPLAY_TYPE_CLIPPING(1), 
		// 离屏渲染
		DISPLAY_TYPE_NONE(2);

		private int mValue;

		VideoDisplayType(int index) {
			this.mValue = index;
		}

		public int value() {
			return this.mValue;
		}
	}
}
