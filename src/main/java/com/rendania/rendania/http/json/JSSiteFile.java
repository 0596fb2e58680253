/*
 * Plain Serializable data holder for one file in a site work category: its number, category name,
 * flag, three timestamps, type, original name and two URLs, each with a getter and setter and no
 * other logic. JSSiteCategory keeps a list of these, so this class being Serializable lets that
 * list serialize along with its parent.
 */
package com.rendania.rendania.http.json;

import java.io.Serializable;

public class JSSiteFile implements Serializable {
    protected int file_no; // 파일 번호
    protected String category_name; // 공종명
    /**
     * attach_file_flag is a plain int; no value range is checked or interpreted in this class.
     */
    protected int attach_file_flag; // 작업등록 상태
    protected long work_date; // 작업등록 날짜(long type timestamp)
    protected long create_date; // 데이터 생성일자(timestamp)
    /**
     * The three timestamps are longs kept as received; one that is never set reads as 0.
     */
    protected long update_date; // 데이터 업데이트 일자(timestamp)
    protected String file_type; // 파일타입
    protected String file_name_org; // 원본 파일명
    /**
     * download_url and thumbnail_url are separate strings; neither is derived from the other or
     * from file_name_org.
     */
    protected String download_url; // 파일 다운로드 url(파일다운로드전용 url)
    protected String thumbnail_url; // 썸네일 url(이미지변환 url)

    public int getFile_no() {
        return file_no;
    }

    public String getCategory_name() {
        return category_name;
    }

    public int getAttach_file_flag() {
        return attach_file_flag;
    }

    public long getWork_date() {
        return work_date;
    }

    public long getCreate_date() {
        return create_date;
    }

    public long getUpdate_date() {
        return update_date;
    }

    public String getFile_type() {
        return file_type;
    }

    public String getFile_name_org() {
        return file_name_org;
    }

    public String getDownload_url() {
        return download_url;
    }

    public String getThumbnail_url() {
        return thumbnail_url;
    }

    public void setFile_no(int file_no) {
        this.file_no = file_no;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public void setAttach_file_flag(int attach_file_flag) {
        this.attach_file_flag = attach_file_flag;
    }

    public void setWork_date(long work_date) {
        this.work_date = work_date;
    }

    public void setCreate_date(long create_date) {
        this.create_date = create_date;
    }

    public void setUpdate_date(long update_date) {
        this.update_date = update_date;
    }

    public void setFile_type(String file_type) {
        this.file_type = file_type;
    }

    public void setFile_name_org(String file_name_org) {
        this.file_name_org = file_name_org;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public void setThumbnail_url(String thumbnail_url) {
        this.thumbnail_url = thumbnail_url;
    }
}
