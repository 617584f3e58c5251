/*
 * Plain data holder for one district: its id, name, city id, image URL, counts and price text for
 * second-hand and rental listings, and an integer x/y position. The six-argument constructor fills
 * only the id, the name and the four count and price fields, so city id, image URL and position
 * keep their defaults until their setters run. The no-argument constructor leaves every string
 * null and every int 0.
 */
package wawj.soft.entitys;

public class District {
	private String districtId;
	private String districtName;
	private String cityId;
	private String imgUrl;
	/**
	 * Counts are ints but prices are kept as text, so this class does no numeric formatting or
	 * parsing of prices.
	 */
	private int secondHouseNum;
	private String secondHousePrice;
	private int rentalHouseNum;
	private String rentalHousePrice;
    private int x;   //x坐标位置
    private int y; 	//y坐标位置
	/**
	 * With this constructor, cityId and imgUrl stay null and x and y stay 0 until their setters
	 * are called.
	 */
	public District(String districtId,String districtName,int secondHouseNum,String secondHousePrice,int rentalHouseNum,
			String rentalHousePrice){
		this.districtId = districtId;
		this.districtName = districtName;
		this.secondHouseNum = secondHouseNum;
		this.secondHousePrice = secondHousePrice;
		this.rentalHouseNum = rentalHouseNum;
		this.rentalHousePrice = rentalHousePrice;
	}
	/**
	 * Nothing is initialised here; all state comes from the setters.
	 */
	public District(){
		
	}
	public String getDistrictId() {
		return districtId;
	}
	public String getDistrictName() {
		return districtName;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public int getRentalHouseNum() {
		return rentalHouseNum;
	}
	public String getRentalHousePrice() {
		return rentalHousePrice;
	}
	public int getSecondHouseNum() {
		return secondHouseNum;
	}
	public String getSecondHousePrice() {
		return secondHousePrice;
	}
	public void setDistrictId(String districtId) {
		this.districtId = districtId;
	}
	public void setDistrictName(String districtName) {
		this.districtName = districtName;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public void setRentalHouseNum(int rentalHouseNum) {
		this.rentalHouseNum = rentalHouseNum;
	}
	public void setRentalHousePrice(String rentalHousePrice) {
		this.rentalHousePrice = rentalHousePrice;
	}
	public void setSecondHouseNum(int secondHouseNum) {
		this.secondHouseNum = secondHouseNum;
	}
	public void setSecondHousePrice(String secondHousePrice) {
		this.secondHousePrice = secondHousePrice;
	}
	public int getX() {
		return x;
	}
	public void setX(int x) {
		this.x = x;
	}
	public int getY() {
		return y;
	}
	public void setY(int y) {
		this.y = y;
	}
	public String getCityId() {
		return cityId;
	}
	public void setCityId(String cityId) {
		this.cityId = cityId;
	}
	

}
