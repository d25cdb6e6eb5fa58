/*
 * Holds the details of one broadcast in nullable fields, each with a getter and setter, and can be
 * passed between Android components as a Parcelable. writeToParcel flattens the fields in a fixed
 * sequence, and the Parcel constructor reads them back in that same sequence. CREATOR is the hook
 * the platform calls to rebuild instances and arrays. Strings use writeString, boxed numbers and
 * Booleans use writeValue so that null survives, and the tag list uses the string-list calls.
 * Replay holds one of these objects and parcels it alongside its own fields.
 */
package com.dalnerel.peridownload.model.json;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Broadcast implements Parcelable {

	/**
	 * Every field is a reference or boxed type, so any of them can be null when unset.
	 */
	private String class_name;
	private String id;
	private String created_at;
	private String updated_at;
	private String user_id;
	private String user_display_name;
	private String username;
	private String twitter_id;
	private String twitter_username;
	private String profile_image_url;
	private String state;
	/**
	 * Boolean rather than boolean, so a missing value stays null. Unboxing a null into a primitive
	 * throws NullPointerException.
	 */
	private Boolean is_locked;
	private Boolean friend_chat;
	private String language;
	private String start;
	private String ping;
	private String end;
	private Boolean has_moderation;
	private Boolean has_location;
	private String city;
	private String country;
	private String country_state;
	private String iso_code;
	private Float ip_lat;
	private Float ip_lng;
	private Integer width;
	private Integer height;
	private Integer camera_rotation;
	private String image_url;
	private String image_url_small;
	private String status;
	/**
	 * Starts as null, not as an empty list. A null list is parcelled as null and read back as
	 * null.
	 */
	private List<String> tags = null;
	private String broadcast_source;
	private Boolean available_for_replay;
	private Integer expiration;
	private String tweet_id;
	private Boolean tweet_external;
	private String media_key;

	public String getClass_name() {
		return class_name;
	}

	public void setClass_name(String class_name) {
		this.class_name = class_name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCreated_at() {
		return created_at;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}

	public String getUpdated_at() {
		return updated_at;
	}

	public void setUpdated_at(String updated_at) {
		this.updated_at = updated_at;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_display_name() {
		return user_display_name;
	}

	public void setUser_display_name(String user_display_name) {
		this.user_display_name = user_display_name;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getTwitter_id() {
		return twitter_id;
	}

	public void setTwitter_id(String twitter_id) {
		this.twitter_id = twitter_id;
	}

	public String getTwitter_username() {
		return twitter_username;
	}

	public void setTwitter_username(String twitter_username) {
		this.twitter_username = twitter_username;
	}

	public String getProfile_image_url() {
		return profile_image_url;
	}

	public void setProfile_image_url(String profile_image_url) {
		this.profile_image_url = profile_image_url;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	/**
	 * May return null, as every Boolean, Float and Integer getter here may.
	 */
	public Boolean getIs_locked() {
		return is_locked;
	}

	public void setIs_locked(Boolean is_locked) {
		this.is_locked = is_locked;
	}

	public Boolean getFriend_chat() {
		return friend_chat;
	}

	public void setFriend_chat(Boolean friend_chat) {
		this.friend_chat = friend_chat;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getStart() {
		return start;
	}

	public void setStart(String start) {
		this.start = start;
	}

	public String getPing() {
		return ping;
	}

	public void setPing(String ping) {
		this.ping = ping;
	}

	public String getEnd() {
		return end;
	}

	public void setEnd(String end) {
		this.end = end;
	}

	public Boolean getHas_moderation() {
		return has_moderation;
	}

	public void setHas_moderation(Boolean has_moderation) {
		this.has_moderation = has_moderation;
	}

	public Boolean getHas_location() {
		return has_location;
	}

	public void setHas_location(Boolean has_location) {
		this.has_location = has_location;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getCountry_state() {
		return country_state;
	}

	public void setCountry_state(String country_state) {
		this.country_state = country_state;
	}

	public String getIso_code() {
		return iso_code;
	}

	public void setIso_code(String iso_code) {
		this.iso_code = iso_code;
	}

	public Float getIp_lat() {
		return ip_lat;
	}

	public void setIp_lat(Float ip_lat) {
		this.ip_lat = ip_lat;
	}

	public Float getIp_lng() {
		return ip_lng;
	}

	public void setIp_lng(Float ip_lng) {
		this.ip_lng = ip_lng;
	}

	public Integer getWidth() {
		return width;
	}

	public void setWidth(Integer width) {
		this.width = width;
	}

	public Integer getHeight() {
		return height;
	}

	public void setHeight(Integer height) {
		this.height = height;
	}

	public Integer getCamera_rotation() {
		return camera_rotation;
	}

	public void setCamera_rotation(Integer camera_rotation) {
		this.camera_rotation = camera_rotation;
	}

	public String getImage_url() {
		return image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public String getImage_url_small() {
		return image_url_small;
	}

	public void setImage_url_small(String image_url_small) {
		this.image_url_small = image_url_small;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Returns the stored list itself, so changes made through it change this object.
	 */
	public List<String> getTags() {
		return tags;
	}

	public void setTags(List<String> tags) {
		this.tags = tags;
	}

	public String getBroadcast_source() {
		return broadcast_source;
	}

	public void setBroadcast_source(String broadcast_source) {
		this.broadcast_source = broadcast_source;
	}

	public Boolean getAvailable_for_replay() {
		return available_for_replay;
	}

	public void setAvailable_for_replay(Boolean available_for_replay) {
		this.available_for_replay = available_for_replay;
	}

	public Integer getExpiration() {
		return expiration;
	}

	public void setExpiration(Integer expiration) {
		this.expiration = expiration;
	}

	public String getTweet_id() {
		return tweet_id;
	}

	public void setTweet_id(String tweet_id) {
		this.tweet_id = tweet_id;
	}

	public Boolean getTweet_external() {
		return tweet_external;
	}

	public void setTweet_external(Boolean tweet_external) {
		this.tweet_external = tweet_external;
	}

	public String getMedia_key() {
		return media_key;
	}

	public void setMedia_key(String media_key) {
		this.media_key = media_key;
	}

	/**
	 * 0 means the parcelled contents include no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The order of writes is the parcel format. Each write must match the read at the same
	 * position in the Parcel constructor. Adding, removing or moving a field on one side only
	 * shifts every later read onto the wrong data.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeString also accepts null, so unset strings need no check.
		dest.writeString(this.class_name);
		dest.writeString(this.id);
		dest.writeString(this.created_at);
		dest.writeString(this.updated_at);
		dest.writeString(this.user_id);
		dest.writeString(this.user_display_name);
		dest.writeString(this.username);
		dest.writeString(this.twitter_id);
		dest.writeString(this.twitter_username);
		dest.writeString(this.profile_image_url);
		dest.writeString(this.state);
		// writeValue writes a type tag before the value, so readValue can return the same boxed
		// type, or null.
		dest.writeValue(this.is_locked);
		dest.writeValue(this.friend_chat);
		dest.writeString(this.language);
		dest.writeString(this.start);
		dest.writeString(this.ping);
		dest.writeString(this.end);
		dest.writeValue(this.has_moderation);
		dest.writeValue(this.has_location);
		dest.writeString(this.city);
		dest.writeString(this.country);
		dest.writeString(this.country_state);
		dest.writeString(this.iso_code);
		// Float and Integer fields also go through writeValue to keep the same null handling.
		dest.writeValue(this.ip_lat);
		dest.writeValue(this.ip_lng);
		dest.writeValue(this.width);
		dest.writeValue(this.height);
		dest.writeValue(this.camera_rotation);
		dest.writeString(this.image_url);
		dest.writeString(this.image_url_small);
		dest.writeString(this.status);
		// Writes a count followed by each string. A null list is written as a negative count.
		dest.writeStringList(this.tags);
		dest.writeString(this.broadcast_source);
		dest.writeValue(this.available_for_replay);
		dest.writeValue(this.expiration);
		dest.writeString(this.tweet_id);
		dest.writeValue(this.tweet_external);
		// Last write, so the constructor's final read must be media_key as well.
		dest.writeString(this.media_key);
	}

	/**
	 * Empty constructor, used to build an instance field by field through the setters.
	 */
	public Broadcast() {
	}

	/**
	 * Rebuilds an instance from a Parcel positioned at the start of a Broadcast's data, reading
	 * fields in the exact order writeToParcel wrote them. Outside code reaches it through CREATOR.
	 */
	protected Broadcast(Parcel in) {
		this.class_name = in.readString();
		this.id = in.readString();
		this.created_at = in.readString();
		this.updated_at = in.readString();
		this.user_id = in.readString();
		this.user_display_name = in.readString();
		this.username = in.readString();
		this.twitter_id = in.readString();
		this.twitter_username = in.readString();
		this.profile_image_url = in.readString();
		this.state = in.readString();
		// readValue returns an Object, which is cast back to the type that was written. Boolean's
		// class loader is enough because Boolean is a platform class.
		this.is_locked = (Boolean) in.readValue(Boolean.class.getClassLoader());
		this.friend_chat = (Boolean) in.readValue(Boolean.class.getClassLoader());
		this.language = in.readString();
		this.start = in.readString();
		this.ping = in.readString();
		this.end = in.readString();
		this.has_moderation = (Boolean) in.readValue(Boolean.class.getClassLoader());
		this.has_location = (Boolean) in.readValue(Boolean.class.getClassLoader());
		this.city = in.readString();
		this.country = in.readString();
		this.country_state = in.readString();
		this.iso_code = in.readString();
		// A value written as Float must be read as Float. A different cast here would throw
		// ClassCastException.
		this.ip_lat = (Float) in.readValue(Float.class.getClassLoader());
		this.ip_lng = (Float) in.readValue(Float.class.getClassLoader());
		this.width = (Integer) in.readValue(Integer.class.getClassLoader());
		this.height = (Integer) in.readValue(Integer.class.getClassLoader());
		this.camera_rotation = (Integer) in.readValue(Integer.class.getClassLoader());
		this.image_url = in.readString();
		this.image_url_small = in.readString();
		this.status = in.readString();
		// Returns a new ArrayList, or null when the count written was negative.
		this.tags = in.createStringArrayList();
		this.broadcast_source = in.readString();
		this.available_for_replay = (Boolean) in.readValue(Boolean.class.getClassLoader());
		this.expiration = (Integer) in.readValue(Integer.class.getClassLoader());
		this.tweet_id = in.readString();
		this.tweet_external = (Boolean) in.readValue(Boolean.class.getClassLoader());
		this.media_key = in.readString();
	}

	/**
	 * Static field Android looks up by name to unparcel this type, including when Replay reads its
	 * nested broadcast.
	 */
	public static final Parcelable.Creator<Broadcast> CREATOR = new Parcelable.Creator<Broadcast>() {
		@Override
		public Broadcast createFromParcel(Parcel source) {
			return new Broadcast(source);
		}

		@Override
		public Broadcast[] newArray(int size) {
			return new Broadcast[size];
		}
	};
}
