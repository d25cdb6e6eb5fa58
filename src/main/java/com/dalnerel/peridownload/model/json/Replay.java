/*
 * Holds one replay response: stream addresses, session and token strings, a list of Cooky entries,
 * status text and the Broadcast it belongs to, each field with a getter and setter. As a
 * Parcelable it writes its fields in an order that differs from their declaration order but
 * matches the order the Parcel constructor reads them. The nested Broadcast and each Cooky are
 * parcelled by their own types.
 */
package com.dalnerel.peridownload.model.json;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Replay implements Parcelable {

	private Broadcast broadcast;
	private String share_url;
	private String session;
	private String replay_url;
	private String hls_url;
	/**
	 * Null until set, and a null list is parcelled and read back as null.
	 */
	private List<Cooky> cookies = null;
	private Integer autoplay_view_threshold;
	private String type;
	private String chat_token;
	private String life_cycle_token;
	private Boolean is_super_resolution_eligible;
	/**
	 * Kept as text rather than a Boolean and parcelled with writeString.
	 */
	private String success;
	private String msg;

	public String getSuccess() {
		return success;
	}

	public void setSuccess(String success) {
		this.success = success;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getSession() {
		return session;
	}

	public void setSession(String session) {
		this.session = session;
	}

	public String getReplay_url() {
		return replay_url;
	}

	public String getHls_url() {
		return hls_url;
	}

	public void setReplay_url(String replay_url) {
		this.replay_url = replay_url;
	}

	public void setHls_url(String hls_url) {
		this.hls_url = hls_url;
	}

	public List<Cooky> getCookies() {
		return cookies;
	}

	public void setCookies(List<Cooky> cookies) {
		this.cookies = cookies;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getChat_token() {
		return chat_token;
	}

	public void setChat_token(String chat_token) {
		this.chat_token = chat_token;
	}

	public String getLife_cycle_token() {
		return life_cycle_token;
	}

	public void setLife_cycle_token(String life_cycle_token) {
		this.life_cycle_token = life_cycle_token;
	}

	public Broadcast getBroadcast() {
		return broadcast;
	}

	public void setBroadcast(Broadcast broadcast) {
		this.broadcast = broadcast;
	}

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	public Integer getAutoplay_view_threshold() {
		return autoplay_view_threshold;
	}

	public void setAutoplay_view_threshold(Integer autoplay_view_threshold) {
		this.autoplay_view_threshold = autoplay_view_threshold;
	}

	public Boolean getIs_super_resolution_eligible() {
		return is_super_resolution_eligible;
	}

	public void setIs_super_resolution_eligible(Boolean is_super_resolution_eligible) {
		this.is_super_resolution_eligible = is_super_resolution_eligible;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The write order starts with session, not broadcast, and matches the constructor's reads one
	 * to one, so both methods must change together.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.session);
		dest.writeString(this.replay_url);
		dest.writeString(this.hls_url);
		// Writes a count, then each Cooky through its own writeToParcel. A null list is written as
		// -1, which createTypedArrayList turns back into null.
		dest.writeTypedList(this.cookies);
		dest.writeString(this.type);
		dest.writeString(this.chat_token);
		dest.writeString(this.life_cycle_token);
		// writeParcelable records the class name before the Broadcast's fields, so readParcelable
		// can locate Broadcast.CREATOR. A null broadcast is written as null.
		dest.writeParcelable(this.broadcast, flags);
		dest.writeString(this.share_url);
		// Boxed values go through writeValue so that null is kept.
		dest.writeValue(this.autoplay_view_threshold);
		dest.writeValue(this.is_super_resolution_eligible);
		dest.writeString(this.success);
		dest.writeString(this.msg);
	}

	public Replay() {
	}

	/**
	 * Reads fields in the same order writeToParcel wrote them. A Parcel built by another type's
	 * writer would be misread.
	 */
	protected Replay(Parcel in) {
		this.session = in.readString();
		this.replay_url = in.readString();
		this.hls_url = in.readString();
		// Uses Cooky.CREATOR to rebuild each list element.
		this.cookies = in.createTypedArrayList(Cooky.CREATOR);
		this.type = in.readString();
		this.chat_token = in.readString();
		this.life_cycle_token = in.readString();
		// Broadcast's class loader lets the class name recorded in the parcel be resolved. A
		// broadcast that was written as null reads back as null.
		this.broadcast = in.readParcelable(Broadcast.class.getClassLoader());
		this.share_url = in.readString();
		this.autoplay_view_threshold = (Integer) in.readValue(Integer.class.getClassLoader());
		this.is_super_resolution_eligible = (Boolean) in.readValue(Boolean.class.getClassLoader());
		this.success = in.readString();
		// Final read, matching the final write of msg.
		this.msg = in.readString();
	}

	/**
	 * Static field the platform looks up to rebuild Replay objects and arrays of them.
	 */
	public static final Parcelable.Creator<Replay> CREATOR = new Parcelable.Creator<Replay>() {
		@Override
		public Replay createFromParcel(Parcel source) {
			return new Replay(source);
		}

		@Override
		public Replay[] newArray(int size) {
			return new Replay[size];
		}
	};
}
