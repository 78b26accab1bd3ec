/*
 * Plain record of one downloaded picture: a String id, an int picture value, and four display
 * strings for name, size, source and date. Values are set together through the six-argument
 * constructor or one by one through the setters.
 */
package com.android.hht.superparent.entity;

/**
 * 下載過的圖片
 * */
public class MyDownloadEntity {

	private String picture_name;//resource1.png
	private String picture_size;//15kb
	private String come_from;//来源
	private String date_time; //下载的日期
	private String id;//圖片Uri
	private int picture;//圖片
	
	/**
	 * Leaves picture at 0 and every String null.
	 */
	public MyDownloadEntity() {
	}

	/**
	 * Takes id first and the int picture second, then the four strings in name, size, source, date
	 * order.
	 */
	public MyDownloadEntity(String id, int picture,String picture_name, String picture_size,
			String come_from, String date_time) {
		this.id = id;
		this.picture = picture;
		this.picture_name = picture_name;
		this.picture_size = picture_size;
		this.come_from = come_from;
		this.date_time = date_time;
	}

	public String getCome_from() {
		return come_from;
	}

	public String getDate_time() {
		return date_time;
	}

	public String getId() {
		return id;
	}

	public int getPicture() {
		return picture;
	}

	public String getPicture_name() {
		return picture_name;
	}

	public String getPicture_size() {
		return picture_size;
	}

	public void setCome_from(String come_from) {
		this.come_from = come_from;
	}

	public void setDate_time(String date_time) {
		this.date_time = date_time;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setPicture(int picture) {
		this.picture = picture;
	}

	public void setPicture_name(String picture_name) {
		this.picture_name = picture_name;
	}

	public void setPicture_size(String picture_size) {
		this.picture_size = picture_size;
	}


}
