package com.rendania.rendania.http.json;

import java.io.Serializable;

/**
 * Attached contract file entry; create_date is a string here, though sample JSON calls it a
 * timestamp.
 */
public class JSContractFile implements Serializable {
    /*"contract":{

         "list_contract" : [
          {
            "contract_no": NUMBER,
            "contract_name": "STRING",
            "space": "STRING",
            "category_code1": "STRING",
            "category_code2": "STRING",
            "address": "STRING",
            "contract_price": "STRING",
            "price_histories": [
               {
                 "quote_files":
                 [
                   {   "ndx": NUMBER,
                       "quote_date": "STRING",
                       "file_name_org": "STRING",
                       "download_url": "STRING",
                       "total_contract_price”: “NUMBER”
                   }
                 ] //최종 확정 견적금액
               }
            ],
            "end_date": "STRING",
            "email": "STRING",
            "phone_no": "STRING",
            "contract_files": [
                        {
                          "ndx": NUMBER,
				          "attach_file_flag": "STRING",
                          "create_date": "TIMESTAMP",
                          "download_url": "STRING",
                          "file_name_org": "STRING",
                          "thumbnail_url": "STRING”,
				          "file_type": "STRING",
                        }
          ],
            "contracter": "STRING", //의뢰인명
            "popup_flag": ""
           }
      ]
    }
    */

    protected String create_date;
    protected String download_url;
    protected String file_name_org;
    protected String thumbnail_url;
    protected String file_type;
    /**
     * attach_file_flag is an int here, but the sample shows a string; a non-numeric value would
     * fail mapping.
     */
    protected int attach_file_flag;

    public int getAttach_file_flag() {
        return attach_file_flag;
    }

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

    public String getThumbnail_url() {
        return thumbnail_url;
    }

    public void setAttach_file_flag(int attach_file_flag) {
        this.attach_file_flag = attach_file_flag;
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

    public void setThumbnail_url(String thumbnail_url) {
        this.thumbnail_url = thumbnail_url;
    }
}
