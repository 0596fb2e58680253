/*
 * Describes a file record with ids, a type, an original name, download and thumbnail URLs and a
 * long creation time. It can travel between Android components as a Parcelable or through Java
 * serialization. writeToParcel and readFromParcel share one nine-field order, and CREATOR
 * unparcels through the Parcel constructor.
 */
package com.rendania.rendania.http.json;

import android.os.Parcel;
import android.os.Parcelable;

public class JSFile extends JSBased implements Parcelable, java.io.Serializable {

	/**
	 * These four Integer fields may be null in memory, but after a parcel round trip they are
	 * never null.
	 */
	protected Integer contract_no;
	protected Integer creater;
	protected Integer file_id;
	protected Integer file_no;
	protected String download_url;
	protected String file_type;
	protected String file_name_org;
	protected long create_date;
	protected String thumbnail_url;

    public JSFile() {
    }

	public long getCreate_date() {
		return create_date;
	}

	public String getDownload_url() {
		return download_url;
	}

	public Integer getFile_id() {
		return file_id;
	}

	public String getFile_name_org() {
		return file_name_org;
	}

	public Integer getFile_no() {
		return file_no;
	}

	public String getFile_type() {
		return file_type;
	}

	public String getThumbnail_url() {
		return thumbnail_url;
	}

    public void setCreate_date(long create_date) {
		this.create_date = create_date;
	}

	public void setDownload_url(String download_url) {
		this.download_url = download_url;
	}

	public void setFile_id(Integer file_id) {
		this.file_id = file_id;
	}

	public void setFile_name_org(String file_name_org) {
		this.file_name_org = file_name_org;
	}

    /**
     * Mirrors writeToParcel: three ints, four strings, one int, then the long. The two methods
     * must change together.
     */
    private void readFromParcel(Parcel parcel) {


		file_no = parcel.readInt();
		contract_no = parcel.readInt();

		creater = parcel.readInt();
		file_type = parcel.readString();
		download_url = parcel.readString();
		thumbnail_url = parcel.readString();
		file_name_org = parcel.readString();
		file_id = parcel.readInt();

		create_date = parcel.readLong();
    }

	@Override
    public int describeContents() {
        return 0;
    }


	/**
	 * file_no, contract_no, creater, file_id 의 값이 null 일 경우에는 0 으로 저장된다.
	 * @param parcel
	 * @param flags
     */
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// Unboxing a null Integer for writeInt would throw a NullPointerException, hence the
		// checks. Example: a null file_no is written as 0 and read back as file_no = 0, which
		// cannot be told apart from a real 0.
		if(file_no != null)
			parcel.writeInt(file_no);
		else
			parcel.writeInt(0);

		if(contract_no != null)
			parcel.writeInt(contract_no);
		else
			parcel.writeInt(0);

		if(creater != null)
			parcel.writeInt(creater);
		else
			parcel.writeInt(0);

		parcel.writeString(file_type);
		parcel.writeString(download_url);
		parcel.writeString(thumbnail_url);
		parcel.writeString(file_name_org);

		if(file_id != null)
			parcel.writeInt(file_id);
		else
			parcel.writeInt(0);

		parcel.writeLong(create_date);
	}


	/**
	 * Android uses this static field to rebuild single instances and arrays from a parcel.
	 */
	public static final Creator<JSFile> CREATOR = new Creator<JSFile>()
	{
		@Override
		public JSFile createFromParcel(Parcel parcel) {

			return new JSFile(parcel);

		}

		@Override
		public JSFile[] newArray(int i) {

			return new JSFile[i];
		}
	};

	public JSFile(Parcel parcel) {
		readFromParcel(parcel);
	}


}
