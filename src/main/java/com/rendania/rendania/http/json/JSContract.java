package com.rendania.rendania.http.json;

/**
 * 공사 계약 진행 정보
 */
public class JSContract extends JSBased {
    /*{
            "agreement_status": NUMBER,       // 1(업체 선택), 2(가계약 및 현장확인), 3(본계약), 4(시공기간 계산), 5(공사진행), 6(현장정산), 7(앱 리뷰), 8(웹 리뷰)
            "start_day": "STRING",            // 시공시작일(YYYY-MM-DD)
            "contract_day": "STRING",    // 계약일(계약원장) (YYYY-MM-DD)
            "end_day": "STRING",         // 시공종료일(YYYY-MM-DD)
            "expect_end_day": "STRING",  // 시공종료예정일(YYYY-MM-DD)
            "warranty_day": "STRING",    // 보증종료일(YYYY-MM-DD)
            "contract_no": NUMBER,    // 계약No(계약원장)
            "contract_partner": JSASSIGNPARTNER,  // 계약업체
            "contract": {                         //
                "list_contract": [
                {
                    "contract_no": NUMBER     // 계약번호
                    "contract_name": "STRING" // 계약명
                    "contract_price" : "STRING",	 // 계약금액 "740000.00"
                    "contracter" : "STRING",		 // 발주자
                    "phone_no": "STRING",      // 전화번호
                    "email": "STRING",        // 이메일
                    "address": "string",
                    "address_detail": "string",
                    "space": "STRING",        // 평수(예 30~40평)
                    "category_code1": "STRING", // 영역코드(주방, 드레스룸, 거실 등)
                    "category_code2": "STRING", // 부위코드(장대, 상부장 등)
                    "partner_name": "STRING",  // 업체명
                    "contract_files":[
                     “attach_file_flag":  INT,
                     "download_url": " string",
                     "file_name_org": " string",
                     "thumbnail_url": " string",
                     "create_date ": " string",
                     "file_type ": " string"
                 ]
           "price_histories": [
               {
                   "quote_date": "STRING"         // 쌍방간의 합의에 따라 금액이 변경되어 변경이 확정된 시점
                   “total_contract_price”: “NUMBER”      // 변경된 후 전체 금액
                   "quote_files":[ {
                                    "file_name_org": "STRING" // 파일명
                                    "download_url": "STRING"  // 다운로드 URL
                                     }]
            }
        }
    ]
}	*/

    protected JSAssignPartner contract_partner;
    /**
     * agreement_status runs 1 to 8, from partner selection through web review, as listed above.
     */
    protected int agreement_status;
    /**
     * All days are YYYY-MM-DD strings, not parsed dates; any may be null before that stage.
     */
    protected String start_day;
    protected String contract_day;
    protected String end_day;
    protected String expect_end_day;
    protected String warranty_day;
    /**
     * Contract number links to the contract detail response.
     */
    protected int contract_no;


    public int getAgreement_status() {
        return agreement_status;
    }

    public String getContract_day() {
        return contract_day;
    }

    public int getContract_no() {
        return contract_no;
    }

    public JSAssignPartner getContract_partner() {
        return contract_partner;
    }

    public String getEnd_day() {
        return end_day;
    }

    public String getExpect_end_day() {
        return expect_end_day;
    }

    public String getStart_day() {
        return start_day;
    }

    public String getWarranty_day() {
        return warranty_day;
    }
}
