/*
 * Serializable record of one saved house for a user: house id, user id, title, price, living-room
 * and bedroom values as text, image URL and house type. The seven-argument constructor sets every
 * field except houseType, which stays null until setHouseType is called. The empty constructor
 * leaves all fields null.
 */
package wawj.soft.entitys;

import java.io.Serializable;

public class FavoriteItem implements Serializable{
	private String houseId;
	private String userId;
	private String title;
	private String price;
	/**
	 * Room values are strings, so any numeric use needs parsing outside this class.
	 */
	private String liveRooms;
	private String bedRooms;
	private String imgUrl;
	private String houseType;
	
	public FavoriteItem(){
		
	}
	
	public FavoriteItem(String houseId, String userId, String title,
			String price, String liveRooms, String bedRooms, String imgUrl) {
		// An explicit call to Object's constructor; it does nothing beyond the implicit one.
		super();
		this.houseId = houseId;
		this.userId = userId;
		this.title = title;
		this.price = price;
		this.liveRooms = liveRooms;
		this.bedRooms = bedRooms;
		this.imgUrl = imgUrl;
	}
	public String getBedRooms() {
		return bedRooms;
	}
	public String getHouseId() {
		return houseId;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public String getLiveRooms() {
		return liveRooms;
	}
	public String getPrice() {
		return price;
	}
	public String getTitle() {
		return title;
	}
	public String getUserId() {
		return userId;
	}
	public void setBedRooms(String bedRooms) {
		this.bedRooms = bedRooms;
	}
	public void setHouseId(String houseId) {
		this.houseId = houseId;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public void setLiveRooms(String liveRooms) {
		this.liveRooms = liveRooms;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getHouseType() {
		return houseType;
	}

	public void setHouseType(String houseType) {
		this.houseType = houseType;
	}
}
