/*
 * Serializable bean for one parent-child activity list entry. All of its fields are private
 * Strings behind getters and setters. Each accessor only copies a reference in or out, with no
 * parsing, trimming or checks, so any conversion of cost, counts or times to numbers or dates is
 * left to the caller. Accessor names repeat the field names, underscores included, so renaming a
 * field means renaming its getter and setter by hand. Nothing here ties fields to each other, and
 * a new instance has every field null.
 */
package com.android.hht.superparent.entity;

import java.io.Serializable;

/**
 * 亲子活动 列表信息
 * */
public class ExeriseInfo implements Serializable {

	/**
	 * Kept as a String, so IDs must be compared with equals rather than ==; it stays null until
	 * setProactive_id is called.
	 */
	private String proactive_id;//活动ID
	private String proactive_title;//活动标题
	/**
	 * Stored as raw text, so callers must parse it before doing arithmetic; null or empty text
	 * reaches them unchanged.
	 */
	private String proactive_cost;//费用
	/**
	 * This count and proactive_estimate_membercount are separate strings; neither is derived from
	 * or checked against the other here.
	 */
	private String proactive_membercount;//主动活动表参与人数
	private String  proactive_estimate_membercount;//参与人数
	private String proactive_content;//主动活动表的expand内容描述,用于建立recommend
	/**
	 * Begin and end times are unparsed strings, and nothing checks that the begin time comes
	 * before the end time.
	 */
	private String  proactive_begtime;//上课开始时间
	private String  proactive_endtime;//上课结束时间
	/**
	 * Has no proactive_ prefix, so its accessors are getAttended and setAttended.
	 */
	private String attended;
	private String proactive_filiale_id;
	private String proactive_region_id;
	private String proactive_uid;
	private String proactive_from;
	private String proactive_column;
	private String proactive_uptime;
	private String proactive_datetime;
	/**
	 * Three fixed target-city slots rather than a list, so this bean has no place for a fourth
	 * city.
	 */
	private String proactive_targetcity1;
	private String proactive_targetcity2;
	private String proactive_targetcity3;
	/**
	 * 活动状态
	 */
	private String status;
	
	private String proactive_desc;
	private String proactive_role;
	private String proactive_rule;
	/**
	 * Status, time, message and uid of the first audit round; the second round keeps its uid and
	 * time in the fields suffixed 2, which are set independently of these.
	 */
	private String proactive_auditstatus;
	private String proactive_auditime;
	private String proactive_auditmessage ;
	private String proactive_audituid;

	/**
	 * The for-prefixed image, content and title fields are a set of their own, separate from
	 * proactive_title and proactive_content, and no code here copies values between them.
	 */
	private String proactive_forimg;
	private String proactive_forcontent ;
	private String proactive_fortitle;
	private String proactive_winners;
	/**
	 * Winner list and percent are plain strings too, and no format is enforced on them here.
	 */
	private String proactive_percent;
	private String proactive_audituid2;//相对与第二次审核表审核通过的uid
	private String proactive_auditime2;//相对与第二次审核表审核通过的时间
	private String proactive_spending;//总花销
	private String proactive_report;//数据报告

	/**
	 * Each getter returns the stored reference itself, so an unset field comes back as null.
	 */
	public String getAttended() {
		return attended;
	}

	public String getProactive_auditime() {
		return proactive_auditime;
	}

	public String getProactive_auditime2() {
		return proactive_auditime2;
	}

	public String getProactive_auditmessage() {
		return proactive_auditmessage;
	}

	public String getProactive_auditstatus() {
		return proactive_auditstatus;
	}

	public String getProactive_audituid() {
		return proactive_audituid;
	}

	public String getProactive_audituid2() {
		return proactive_audituid2;
	}

	public String getProactive_begtime() {
		return proactive_begtime;
	}

	public String getProactive_column() {
		return proactive_column;
	}

	public String getProactive_content() {
		return proactive_content;
	}

	public String getProactive_cost() {
		return proactive_cost;
	}

	public String getProactive_datetime() {
		return proactive_datetime;
	}

	public String getProactive_desc() {
		return proactive_desc;
	}

	public String getProactive_endtime() {
		return proactive_endtime;
	}

	public String getProactive_estimate_membercount() {
		return proactive_estimate_membercount;
	}

	public String getProactive_filiale_id() {
		return proactive_filiale_id;
	}

	public String getProactive_forcontent() {
		return proactive_forcontent;
	}

	public String getProactive_forimg() {
		return proactive_forimg;
	}

	public String getProactive_fortitle() {
		return proactive_fortitle;
	}

	public String getProactive_from() {
		return proactive_from;
	}

	public String getProactive_id() {
		return proactive_id;
	}

	public String getProactive_membercount() {
		return proactive_membercount;
	}

	public String getProactive_percent() {
		return proactive_percent;
	}

	public String getProactive_region_id() {
		return proactive_region_id;
	}

	public String getProactive_report() {
		return proactive_report;
	}

	public String getProactive_role() {
		return proactive_role;
	}

	public String getProactive_rule() {
		return proactive_rule;
	}

	public String getProactive_spending() {
		return proactive_spending;
	}

	public String getProactive_targetcity1() {
		return proactive_targetcity1;
	}

	public String getProactive_targetcity2() {
		return proactive_targetcity2;
	}

	public String getProactive_targetcity3() {
		return proactive_targetcity3;
	}

	public String getProactive_title() {
		return proactive_title;
	}

	public String getProactive_uid() {
		return proactive_uid;
	}

	public String getProactive_uptime() {
		return proactive_uptime;
	}

	public String getProactive_winners() {
		return proactive_winners;
	}

	/**
	 * Reads status, which along with attended is one of the two fields without the proactive_
	 * prefix.
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * Each setter overwrites its field unconditionally; passing null clears the field and nothing
	 * rejects it.
	 */
	public void setAttended(String attended) {
		this.attended = attended;
	}

	public void setProactive_auditime(String proactive_auditime) {
		this.proactive_auditime = proactive_auditime;
	}

	public void setProactive_auditime2(String proactive_auditime2) {
		this.proactive_auditime2 = proactive_auditime2;
	}

	public void setProactive_auditmessage(String proactive_auditmessage) {
		this.proactive_auditmessage = proactive_auditmessage;
	}

	public void setProactive_auditstatus(String proactive_auditstatus) {
		this.proactive_auditstatus = proactive_auditstatus;
	}

	public void setProactive_audituid(String proactive_audituid) {
		this.proactive_audituid = proactive_audituid;
	}

	public void setProactive_audituid2(String proactive_audituid2) {
		this.proactive_audituid2 = proactive_audituid2;
	}

	public void setProactive_begtime(String proactive_begtime) {
		this.proactive_begtime = proactive_begtime;
	}

	public void setProactive_column(String proactive_column) {
		this.proactive_column = proactive_column;
	}

	public void setProactive_content(String proactive_content) {
		this.proactive_content = proactive_content;
	}

	public void setProactive_cost(String proactive_cost) {
		this.proactive_cost = proactive_cost;
	}

	public void setProactive_datetime(String proactive_datetime) {
		this.proactive_datetime = proactive_datetime;
	}

	public void setProactive_desc(String proactive_desc) {
		this.proactive_desc = proactive_desc;
	}

	public void setProactive_endtime(String proactive_endtime) {
		this.proactive_endtime = proactive_endtime;
	}

	/**
	 * The parameter wraps onto a second line only because of its length; the setter behaves like
	 * the others.
	 */
	public void setProactive_estimate_membercount(
			String proactive_estimate_membercount) {
		this.proactive_estimate_membercount = proactive_estimate_membercount;
	}

	public void setProactive_filiale_id(String proactive_filiale_id) {
		this.proactive_filiale_id = proactive_filiale_id;
	}

	public void setProactive_forcontent(String proactive_forcontent) {
		this.proactive_forcontent = proactive_forcontent;
	}

	public void setProactive_forimg(String proactive_forimg) {
		this.proactive_forimg = proactive_forimg;
	}

	public void setProactive_fortitle(String proactive_fortitle) {
		this.proactive_fortitle = proactive_fortitle;
	}

	public void setProactive_from(String proactive_from) {
		this.proactive_from = proactive_from;
	}

	public void setProactive_id(String proactive_id) {
		this.proactive_id = proactive_id;
	}

	public void setProactive_membercount(String proactive_membercount) {
		this.proactive_membercount = proactive_membercount;
	}

	public void setProactive_percent(String proactive_percent) {
		this.proactive_percent = proactive_percent;
	}

	public void setProactive_region_id(String proactive_region_id) {
		this.proactive_region_id = proactive_region_id;
	}

	public void setProactive_report(String proactive_report) {
		this.proactive_report = proactive_report;
	}

	public void setProactive_role(String proactive_role) {
		this.proactive_role = proactive_role;
	}

	public void setProactive_rule(String proactive_rule) {
		this.proactive_rule = proactive_rule;
	}

	public void setProactive_spending(String proactive_spending) {
		this.proactive_spending = proactive_spending;
	}

	public void setProactive_targetcity1(String proactive_targetcity1) {
		this.proactive_targetcity1 = proactive_targetcity1;
	}

	public void setProactive_targetcity2(String proactive_targetcity2) {
		this.proactive_targetcity2 = proactive_targetcity2;
	}

	public void setProactive_targetcity3(String proactive_targetcity3) {
		this.proactive_targetcity3 = proactive_targetcity3;
	}

	public void setProactive_title(String proactive_title) {
		this.proactive_title = proactive_title;
	}

	public void setProactive_uid(String proactive_uid) {
		this.proactive_uid = proactive_uid;
	}

	public void setProactive_uptime(String proactive_uptime) {
		this.proactive_uptime = proactive_uptime;
	}

	public void setProactive_winners(String proactive_winners) {
		this.proactive_winners = proactive_winners;
	}

	/**
	 * Status can be set without touching any proactive_ field, so nothing keeps it in step with
	 * proactive_auditstatus.
	 */
	public void setStatus(String status) {
		this.status = status;
	}
	
	
}
