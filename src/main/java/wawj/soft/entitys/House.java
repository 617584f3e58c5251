/*
 * Serializable listing summary for one house that keeps every value as a string: ids, image URL,
 * description, layout, size, community name, price, listing count, latitude and longitude,
 * distance, kind, company and community ids, face, floor, building area, district name and the
 * agent's name and phone. Every field starts as an empty string, so a getter returns a non-null
 * value unless a setter was given null. Only the implicit no-argument constructor exists, so an
 * instance is built empty and then filled field by field through the setters.
 */
package wawj.soft.entitys;

import java.io.Serializable;

public class House implements Serializable {
	private String houseId = "";
	private String imgUrl = "";
	private String houseMsg = "";
	private String houseType = "";//户型
	private String houseSize = ""; //面积
	private String houseName = ""; //小区名
	private String housePrice = ""; //价格
	private String houseCount =""; //房源总数
	/**
	 * Coordinates are stored as text, so they must be parsed before any map or distance
	 * arithmetic.
	 */
	private String lat = "";
	private String lon = "";
	/**
	 * The distance is stored exactly as given and is not computed from lat and lon in this class.
	 */
	private String distance ="";
	private String housekind="";//房屋种类
	private String companysid="";
	private String conmmunityid="";
	private String face="";
	private String floor="";
	private String buildingarea ="";
	private String districtName="";
	private String agentName="";
	private String agentPhone="";
	
	
	public String getAgentName() {
		return agentName;
	}

	public String getAgentPhone() {
		return agentPhone;
	}
	
	public String getBuildingarea() {
		return buildingarea;
	}

	public String getDistance() {
		return distance;
	}

	public String getDistrictName() {
		return districtName;
	}

	public String getFace() {
		return face;
	}

	public String getFloor() {
		return floor;
	}

	public String getHouseId() {
		return houseId;
	}

	public String getHouseMsg() {
		return houseMsg;
	}

	public String getHouseName() {
		return houseName;
	}

	public String getHousePrice() {
		return housePrice;
	}

	public String getHouseSize() {
		return houseSize;
	}

	public String getHouseType() {
		return houseType;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getLat() {
		return lat;
	}

	public String getLon() {
		return lon;
	}

	public void setAgentName(String agentName) {
		this.agentName = agentName;
	}

	public void setAgentPhone(String agentPhone) {
		this.agentPhone = agentPhone;
	}

	public void setBuildingarea(String buildingarea) {
		this.buildingarea = buildingarea;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public void setDistrictName(String districtName) {
		this.districtName = districtName;
	}

	public void setFace(String face) {
		this.face = face;
	}

	public void setFloor(String floor) {
		this.floor = floor;
	}

	public void setHouseId(String houseId) {
		this.houseId = houseId;
	}

	public void setHouseMsg(String houseMsg) {
		this.houseMsg = houseMsg;
	}

	public void setHouseName(String houseName) {
		this.houseName = houseName;
	}

	public void setHousePrice(String housePrice) {
		this.housePrice = housePrice;
	}

	public void setHouseSize(String houseSize) {
		this.houseSize = houseSize;
	}

	public void setHouseType(String houseType) {
		this.houseType = houseType;
	}

	/**
	 * The parameter is named url, but it writes imgUrl, the field that getImgUrl returns.
	 */
	public void setImgUrl(String url) {
		this.imgUrl = url;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	public String getHousekind() {
		return housekind;
	}

	public void setHousekind(String housekind) {
		this.housekind = housekind;
	}

	public String getCompanysid() {
		return companysid;
	}

	public void setCompanysid(String companysid) {
		this.companysid = companysid;
	}

	public String getConmmunityid() {
		return conmmunityid;
	}

	public void setConmmunityid(String conmmunityid) {
		this.conmmunityid = conmmunityid;
	}

	/**
	 * The total is kept as text like every other field, so it needs parsing before any arithmetic.
	 */
	public String getHouseCount() {
		return houseCount;
	}

	public void setHouseCount(String houseCount) {
		this.houseCount = houseCount;
	}

}
