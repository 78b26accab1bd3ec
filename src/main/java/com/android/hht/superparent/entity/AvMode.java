/*
 * Two media modes, video and audio, as a plain enum with no data.
 */
package com.android.hht.superparent.entity;

public enum AvMode {
	AV_MODE_VIDEO, AV_MODE_AUDIO
}
