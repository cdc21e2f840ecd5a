/*
 * One whisper: id, content, time and nick. writeToParcel writes the four strings in that order and
 * CREATOR reads them back in the same order, which lets ScretFragment keep its list in a Bundle.
 */
package com.dalberix.meihou.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A whisper. Parcelable, so that ScretFragment can keep its list in a Bundle.
 */
public class Scret implements Parcelable {
	private String whisperId;
	private String content;
	private String createTime;
	private String nick;

	public static final Creator<Scret> CREATOR = new Creator<Scret>() {
		@Override
		public Scret createFromParcel(Parcel in) {
			// Reads must follow writeToParcel's order exactly; swapping two lines would put each
			// value in the other's field.
			Scret scret = new Scret();
			scret.whisperId = in.readString();
			scret.content = in.readString();
			scret.createTime = in.readString();
			scret.nick = in.readString();
			return scret;
		}

		@Override
		public Scret[] newArray(int size) {
			return new Scret[size];
		}
	};

	@Override
	public int describeContents() {
		// 0 because no file descriptors are among the contents.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(whisperId);
		dest.writeString(content);
		dest.writeString(createTime);
		dest.writeString(nick);
	}

	public String getWhisperId() {
		return whisperId;
	}

	public String getContent() {
		return content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getNick() {
		return nick;
	}
}
