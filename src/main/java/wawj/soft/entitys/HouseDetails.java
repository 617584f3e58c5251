/*
 * Flat data holder for the full detail of one house listing. Every value is a string except list,
 * which is a string array. It groups ids (company, house, community, Id, user, district, area),
 * district and area names, kind and community name, layout and room values, floor and total
 * floors, decoration, area, equipment, memo, x and y, payment and price, and the contact's
 * username, msn, qq, e-mail, image and handset. Only the implicit constructor exists, so every
 * field starts null until its setter runs.
 */
package wawj.soft.entitys;

public class HouseDetails {

	private String companysid;
	private String houseId;
	private String conmmunityid;
	/**
	 * This field name is capitalised; getId and setId are its accessors.
	 */
	private String Id;
	private String imgurl;
	private String userid;
	private String districtid;//真实区域id
	private String areaid;   //对应areaname
	private String districtname;
	private String areaname;
	private String housekind;   //出租或出售
	private String conmmunityname;//小区名字
	
	private String layout;
	private String bedroom; //卧室
	private String livingroom;
	private String toilet;
	private String house;
	private String heading;
	/**
	 * Floor and total floors are separate strings, and nothing here checks one against the other.
	 */
	private String floor;
	private String decorate; //装修
	private String buildarea;  //面积
	private String equipment;//配备设施
	private String memo;
	/**
	 * Unlike District's int coordinates, x and y are strings, so they must be parsed before any
	 * arithmetic.
	 */
	private String x;
	private String y;
	private String pay;  //付款方式
	private String price;
	private String username;
	private String msn;
	private String qq;
	private String comemail;
	private String brokerimg;  //头像小
	private String handset;
	private String houseallfloor;  //总楼层
	/**
	 * This is the only array field, and it is shared by reference rather than copied.
	 */
	private String[] list;
	public String getAreaid() {
		return areaid;
	}
	public String getAreaname() {
		return areaname;
	}
	public String getBedroom() {
		return bedroom;
	}
	public String getBrokerimg() {
		return brokerimg;
	}
	public String getBuildarea() {
		return buildarea;
	}
	public String getComemail() {
		return comemail;
	}
	public String getCompanysid() {
		return companysid;
	}
	public String getConmmunityid() {
		return conmmunityid;
	}
	public String getConmmunityname() {
		return conmmunityname;
	}
	public String getDecorate() {
		return decorate;
	}
	public String getDistrictid() {
		return districtid;
	}
	public String getDistrictname() {
		return districtname;
	}
	public String getEquipment() {
		return equipment;
	}
	public String getFloor() {
		return floor;
	}
	public String getHandset() {
		return handset;
	}
	public String getHeading() {
		return heading;
	}
	public String getHouse() {
		return house;
	}
	public String getHouseallfloor() {
		return houseallfloor;
	}
	public String getHouseId() {
		return houseId;
	}
	public String getHousekind() {
		return housekind;
	}
	public String getId() {
		return Id;
	}
	public String getImgurl() {
		return imgurl;
	}
	public String getLayout() {
		return layout;
	}
	/**
	 * Returns the stored array itself, so a caller that changes its elements also changes this
	 * object's state.
	 */
	public String[] getList() {
		return list;
	}
	public String getLivingroom() {
		return livingroom;
	}
	public String getMemo() {
		return memo;
	}
	public String getMsn() {
		return msn;
	}
	public String getPay() {
		return pay;
	}
	public String getPrice() {
		return price;
	}
	public String getQq() {
		return qq;
	}
	public String getToilet() {
		return toilet;
	}
	public String getUserid() {
		return userid;
	}
	public String getUsername() {
		return username;
	}
	public String getX() {
		return x;
	}
	public String getY() {
		return y;
	}
	public void setAreaid(String areaid) {
		this.areaid = areaid;
	}
	public void setAreaname(String areaname) {
		this.areaname = areaname;
	}
	public void setBedroom(String bedroom) {
		this.bedroom = bedroom;
	}
	public void setBrokerimg(String brokerimg) {
		this.brokerimg = brokerimg;
	}
	public void setBuildarea(String buildarea) {
		this.buildarea = buildarea;
	}
	public void setComemail(String comemail) {
		this.comemail = comemail;
	}
	public void setCompanysid(String companysid) {
		this.companysid = companysid;
	}
	public void setConmmunityid(String conmmunityid) {
		this.conmmunityid = conmmunityid;
	}
	public void setConmmunityname(String conmmunityname) {
		this.conmmunityname = conmmunityname;
	}
	public void setDecorate(String decorate) {
		this.decorate = decorate;
	}
	public void setDistrictid(String districtid) {
		this.districtid = districtid;
	}
	public void setDistrictname(String districtname) {
		this.districtname = districtname;
	}
	public void setEquipment(String equipment) {
		this.equipment = equipment;
	}
	public void setFloor(String floor) {
		this.floor = floor;
	}
	public void setHandset(String handset) {
		this.handset = handset;
	}
	public void setHeading(String heading) {
		this.heading = heading;
	}
	public void setHouse(String house) {
		this.house = house;
	}
	public void setHouseallfloor(String houseallfloor) {
		this.houseallfloor = houseallfloor;
	}
	public void setHouseId(String houseId) {
		this.houseId = houseId;
	}
	public void setHousekind(String housekind) {
		this.housekind = housekind;
	}
	/**
	 * No this. is needed because the field Id and the parameter id differ in case.
	 */
	public void setId(String id) {
		Id = id;
	}
	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}
	public void setLayout(String layout) {
		this.layout = layout;
	}
	/**
	 * Keeps the caller's array without copying it; passing null makes getList return null.
	 */
	public void setList(String[] list) {
		this.list = list;
	}
	public void setLivingroom(String livingroom) {
		this.livingroom = livingroom;
	}
	public void setMemo(String memo) {
		this.memo = memo;
	}
	public void setMsn(String msn) {
		this.msn = msn;
	}
	public void setPay(String pay) {
		this.pay = pay;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public void setQq(String qq) {
		this.qq = qq;
	}
	public void setToilet(String toilet) {
		this.toilet = toilet;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public void setX(String x) {
		this.x = x;
	}
	public void setY(String y) {
		this.y = y;
	}
}
