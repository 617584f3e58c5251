/*
 * Data holder for one shop: id, name, x/y coordinates, phone, address, company id and a line memo,
 * all strings that default to empty. The eight-argument constructor sets every field in
 * declaration order. Accessor names differ from field names, for example getShopId reads shopid
 * and getCompanyId reads companysid.
 */
package wawj.soft.entitys;

/**
 * 门店信息
 */
public class Shop {
	
	private String shopid = ""; // 每个门店唯一的ID
	private String shopname = ""; // 每个门店的名称
	/**
	 * The coordinates stay as text, so they must be parsed before plotting or computing a
	 * distance.
	 */
	private String x = ""; // 每个门店所对应的X轴坐标
	private String y = ""; // 每个门店所对应的Y轴坐标
	private String phone = ""; // 每个门店所对应的联系电话
	private String address = ""; // 每个门店所对应的地址
	private String companysid = ""; // 每个门店所对应的公司ID
	private String line_memo  = ""; // 每个门店坐公交至该线路	 
	
	public Shop() {
		
	}
	
	/**
	 * Each argument is assigned directly, so a null argument replaces the empty-string default
	 * with null.
	 */
	public Shop(String shopid, String shopname, String x, String y, String phone, String address, String companysid,String line_memo) {
		this.shopid = shopid;
		this.shopname = shopname;
		this.x = x;
		this.y = y;
		this.phone = phone;
		this.address = address;
		this.companysid = companysid;
		this.line_memo = line_memo;
	}
	
	public String getShopId() {
		return shopid;
	}

	public void setShopId(String shopid) {
		this.shopid = shopid;
	}

	public String getShopName() {
		return shopname;
	}

	public void setShopName(String shopname) {
		this.shopname = shopname;
	}

	public String getX() {
		return x;
	}

	public void setX(String x) {
		this.x = x;
	}

	public String getY() {
		return y;
	}

	public void setY(String y) {
		this.y = y;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * Reads companysid, even though the accessor name is spelled differently from the field.
	 */
	public String getCompanyId() {
		return companysid;
	}

	public void setCompanyId(String companysid) {
		this.companysid = companysid;
	}

	public String getLine_memo() {
		return line_memo;
	}

	public void setLine_memo(String line_memo) {
		this.line_memo = line_memo;
	}	
	
}
