/*
 * Holds the metadata of one estimate image or file (URLs, original names, type, sequence and
 * dates) with plain accessors and no logic. It extends JSBased and implements Serializable so it
 * can go through Java serialization.
 */
package com.rendania.rendania.http.json;

import java.io.Serializable;

public class JSEstimateImage extends JSBased implements Serializable {

	protected String create_date;
	/**
	 * download_url and image_url are separate fields, each set on its own, so one can be present
	 * while the other is null.
	 */
	protected String download_url;
	protected String file_name_org;
	protected String file_type;
	protected String image_url;
	protected String org_name;
	/**
	 * seq is a primitive int, so an unset value reads 0 and sorts before any positive sequence
	 * number.
	 */
	protected int    seq;
	protected String update_date;

	public String getCreate_date() {
		return create_date;
	}

	public String getDownload_url() {
		return download_url;
	}

	public String getFile_name_org() {
		return file_name_org;
	}

	public String getFile_type() {
		return file_type;
	}

	public String getImage_url() {
		return image_url;
	}

	public String getOrg_name() {
		return org_name;
	}

	public int getSeq() {
		return seq;
	}

	public String getUpdate_date() {
		return update_date;
	}

	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}

	public void setDownload_url(String download_url) {
		this.download_url = download_url;
	}

	public void setFile_name_org(String file_name_org) {
		this.file_name_org = file_name_org;
	}

	public void setFile_type(String file_type) {
		this.file_type = file_type;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public void setOrg_name(String org_name) {
		this.org_name = org_name;
	}

	public void setSeq(int seq) {
		this.seq = seq;
	}

	public void setUpdate_date(String update_date) {
		this.update_date = update_date;
	}
}
