/*
 * A cookie's name and value, made Parcelable so it can travel in Intents or Bundles. writeToParcel
 * and the Parcel constructor must keep the same order, Name then Value, or the fields come back
 * swapped.
 */
package com.dalnerel.peridownload.model.json;

import android.os.Parcel;
import android.os.Parcelable;

public class Cooky implements Parcelable {

	private String Name;
	private String Value;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.Name);
		dest.writeString(this.Value);
	}

	public Cooky() {
	}

	protected Cooky(Parcel in) {
		this.Name = in.readString();
		this.Value = in.readString();
	}

	public static final Parcelable.Creator<Cooky> CREATOR = new Parcelable.Creator<Cooky>() {
		@Override
		public Cooky createFromParcel(Parcel source) {
			return new Cooky(source);
		}

		@Override
		public Cooky[] newArray(int size) {
			return new Cooky[size];
		}
	};
}
