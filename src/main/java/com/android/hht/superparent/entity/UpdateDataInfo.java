package com.android.hht.superparent.entity;

import java.io.Serializable;

/**
 * @Description: app版本升级 数据实体类
 */
public class UpdateDataInfo implements Serializable {
	private static final long serialVersionUID = 3441444500464833462L;
	/**
	 * 最新版本号
	 */
	private String version;

	private String hasupdate;

	/**
	 * 固件地址
	 */
	private String firewareurl;

	/**
	 * 固件更新描述
	 */
	private String firewarelog;

	/**
	 * 下载状态
	 */
	private String downloadState;

	public UpdateDataInfo() {
		super();
	}

	/**
	 * @param version
	 *            固件版本号
	 * @param hasupdate
	 *            更新状态
	 * @param firewareurl
	 *            下载地址
	 * @param firewarelog
	 *            固件内容
	 * @param downloadState
	 *            下载状态
	 */
	public UpdateDataInfo(String version, String hasupdate, String firewareurl, String firewarelog, String downloadState) {
		super();
		this.version = version;
		this.hasupdate = hasupdate;
		this.firewareurl = firewareurl;
		this.firewarelog = firewarelog;
		this.downloadState = downloadState;
	}

	/**
	 * 固件下载状态
	 * 
	 * @return
	 */
	public String getDownloadState() {
		return downloadState;
	}

	/**
	 * 固件更新描述
	 * 
	 * @return
	 */
	public String getFirewarelog() {
		return firewarelog;
	}

	/**
	 * 固件更地址
	 * 
	 * @return
	 */
	public String getFirewareurl() {
		return firewareurl;
	}

	/**
	 * 是否更新
	 * 
	 * @return
	 */
	public String getHasupdate() {
		return hasupdate;
	}

	/**
	 * 最新版本号
	 * 
	 * @return
	 */
	public String getVersion() {
		return version;
	}

	/**
	 * 固件更新 下载状态
	 * 
	 * @param downloadState
	 *            下载状态
	 */
	public void setDownloadState(String downloadState) {
		this.downloadState = downloadState;
	}

	/**
	 * 固件更新日志
	 * 
	 * @param firewarelog
	 *            日志
	 */
	public void setFirewarelog(String firewarelog) {
		this.firewarelog = firewarelog;
	}

	/**
	 * 固件更新路径
	 * 
	 * @param firewareurl
	 *            路径
	 */
	public void setFirewareurl(String firewareurl) {
		this.firewareurl = firewareurl;
	}

	/**
	 * 是否需要更新
	 * 
	 * @param hasupdate
	 *            值
	 */
	public void setHasupdate(String hasupdate) {
		this.hasupdate = hasupdate;
	}

	/**
	 * 版本号
	 * 
	 * @param version
	 *            版本号
	 */
	public void setVersion(String version) {
		this.version = version;
	}

	@Override
	public String toString() {
		return "UpdateDataInfo [version=" + version + ", hasupdate=" + hasupdate + ", firewareurl=" + firewareurl + ", firewarelog=" + firewarelog + ", downloadState=" + downloadState + "]";
	}

}
