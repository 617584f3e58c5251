/*
 * Serializable row item for one recommended house: house id, title, image URL, price and rooms as
 * text, plus the needShow flag. The six-argument constructor takes needShow third, before price,
 * so the argument order differs from the field order. The empty constructor leaves the strings
 * null and needShow false.
 */
package wawj.soft.entitys;

import java.io.Serializable;

/**
 * 推荐房中需要显示的item实体类
 * houseId:房源id
 * title:显示的title
 * imgUrl:显示的图片地址
 * price:显示的价格
 * rooms:显示的房间
 * needShow:表示当前项是不是移动状态
 */
public class RssItem implements Serializable{
	private String houseId;
	private String title;
	private String imgUrl;
	private String price;
	/**
	 * Defaults to false; setNeedShow changes a row's state without rebuilding the item.
	 */
	private boolean needShow;
	private String rooms;
	
	public RssItem(){
		
	}
	/**
	 * The argument order is id, title, flag, price, rooms, image; swapping price, rooms and imgUrl
	 * still compiles because all three are strings.
	 */
	public RssItem(String houseId,String title,boolean needShow, String price ,String rooms,String imgUrl){
		this.houseId = houseId;
		this.title = title;
		this.needShow = needShow;
		this.price = price;
		this.rooms = rooms;
		this.imgUrl = imgUrl;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public String getPrice() {
		return price;
	}
	public String getHouseId() {
		return houseId;
	}
	public String getTitle() {
		return title;
	}
	public String getRooms() {
		return rooms;
	}
	public boolean isNeedShow() {
		return needShow;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public void setNeedShow(boolean needShow) {
		this.needShow = needShow;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public void setHouseId(String houseId) {
		this.houseId = houseId;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setRooms(String rooms) {
		this.rooms = rooms;
	}
}
