/*
 * Plain data holder for a supported city, read and written through getters and setters. toString
 * shows the name with the id, e.g. name X with cid 3 gives X(3).
 */
package wawj.soft.entitys;

/**
 * A supported city; x and y are longitude and latitude times 100000.
 */
public class City {
	private int cid;
	private String name;
	private String spell;
	private String x;
	private String y;

	public City() {
	}

	/**
	 * Argument order differs from the field order: name comes before cid.
	 */
	public City(String name, int cid, String spell, String x, String y) {
		this.name = name;
		this.cid = cid;
		this.spell = spell;
		this.x = x;
		this.y = y;
	}

	public int getCid() {
		return cid;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSpell() {
		return spell;
	}

	public void setSpell(String spell) {
		this.spell = spell;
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

	@Override
	public String toString() {
		return name + "(" + cid + ")";
	}
}
