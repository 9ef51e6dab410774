/*
 * Parcelable holder for a device IMEI and an IP address. Both are written to a Parcel and read
 * back in one fixed order: IMEI first, then IP. IPADDRESS and SERVERIPADDRESS are plain string
 * keys.
 */
package com.drademex.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.drademex.util.SharedPerManager;

/**
 * 自己的信息类
 *
 */
public class MessageMe extends BaseMessage implements Parcelable {

	/**
	 * Evaluated once, when the class is first loaded, from SharedPerManager.
	 */
	public static String IMEIM = SharedPerManager.getImei();

	public static final String IPADDRESS = "Ipaddress";
	public static final String SERVERIPADDRESS = "serverIPaddress";

	private String mIMEI;
	private String mIpaddress;


	public MessageMe(String imei, String ip )
	{
		mIMEI = imei;
		mIpaddress = ip;
	}
	public String getIpaddress() {
		return mIpaddress;
	}

	public void setIpaddress(String ipaddress) {
		mIpaddress = ipaddress;
	}


	/**
	 * Rebuilds a MessageMe from a Parcel written by writeToParcel.
	 */
	public static final Parcelable.Creator<MessageMe> CREATOR = new Parcelable.Creator<MessageMe>() {

		public MessageMe createFromParcel(Parcel source) {

			// Java evaluates the arguments left to right, so the first readString becomes the IMEI
			// and the second the IP. This matches the write order, and swapping them would swap
			// the two fields.
			return new MessageMe(source.readString(), source.readString());
		}

		public MessageMe[] newArray(int size) {
			return new MessageMe[size];
		}
	};
	public static Parcelable.Creator<MessageMe > getCreator() {
		return CREATOR;
	}

	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order here must stay in step with createFromParcel: IMEI, then IP.
		dest.writeString( mIMEI );
		dest.writeString(mIpaddress);

	}


}
