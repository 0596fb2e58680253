/*
 * Plain data holder for one category of site work, carrying its contract number, partner, dates
 * and attached files, with a getter and setter per field. Its one piece of logic,
 * getRealCategoryName, picks the display name: either the stored category_name as is, or that name
 * wrapped in a localized format string for one category code. It is Serializable, and its file
 * list holds JSSiteFile objects, which are Serializable too.
 */
package com.rendania.rendania.http.json;

import android.content.Context;

import com.rendania.rendania.R;

import java.io.Serializable;
import java.util.List;

public class JSSiteCategory implements Serializable {
    protected int contract_no; // 계약번호
    protected String partner_name; // 파트너 이름
    protected String category_name; // 공종명
    protected String category_code; // 공종코드
    /**
     * work_date and create_date are long timestamps; no conversion or unit check happens in this
     * class.
     */
    protected long work_date; // 작업등록 날짜(long type timestamp)
    protected long create_date; // 데이터 생성일자(timestamp)
    protected int file_count; // 파일수
    /**
     * site_files is kept as given; nothing here keeps file_count equal to its size.
     */
    protected List<JSSiteFile> site_files; // 파일 array
    protected int[] update_flies; // 변경된 파일(file_no array)
    protected int[] delete_files; // 삭제된 파일(file_no array)

    public int getContract_no() {
        return contract_no;
    }

    public String getPartner_name() {
        return partner_name;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getCategory_code() {
        return category_code;
    }

    public long getWork_date() {
        return work_date;
    }

    public long getCreate_date() {
        return create_date;
    }

    public int getFile_count() {
        return file_count;
    }

    public List<JSSiteFile> getSite_files() {
        return site_files;
    }

    public int[] getUpdate_flies() {
        return update_flies;
    }

    public int[] getDelete_files() {
        return delete_files;
    }

    public void setContract_no(int contract_no) {
        this.contract_no = contract_no;
    }

    public void setPartner_name(String partner_name) {
        this.partner_name = partner_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public void setCategory_code(String category_code) {
        this.category_code = category_code;
    }

    public void setWork_date(long work_date) {
        this.work_date = work_date;
    }

    public void setCreate_date(long create_date) {
        this.create_date = create_date;
    }

    public void setFile_count(int file_count) {
        this.file_count = file_count;
    }

    public void setSite_files(List<JSSiteFile> site_files) {
        this.site_files = site_files;
    }

    public void setUpdate_flies(int[] update_flies) {
        this.update_flies = update_flies;
    }

    public void setDelete_files(int[] delete_files) {
        this.delete_files = delete_files;
    }

    /**
     * Needs a non-null category_code, since equals is called on it directly. Only the code "19990"
     * changes the result: category_name is passed through String.format with the format_etc
     * resource string. Any other code returns category_name unchanged, even when it is null.
     */
    public String getRealCategoryName(Context context) {
        String categoryName = category_name;
        if (category_code.equals("19990")) {
            categoryName = String.format(context.getString(R.string.format_etc), category_name);
        }
        return categoryName;
    }
}
