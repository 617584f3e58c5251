/*
 * Data holder for one subscription record: numeric pkid, mark, type and user id, the condition
 * text with its info text, a mobile phone number and a company id. No constructor is declared, so
 * the ints start at 0 and the strings at null until the setters assign them.
 */
package wawj.soft.entitys;

/**
 * 用户订阅实体
 */
public class Rss
{
	/**
	 * pkid and userid are ints, unlike the string ids in the other entity classes of this package.
	 */
	private int pkid;
	private String conditions;
	private String conditionsInfo;
	/**
	 * mark and type are plain ints with no range checks, so any value is accepted.
	 */
	private int mark;
	private int type;
	private int userid;
	private String mobilePhone;
	private String companysid;

	public int getMark()
	{
		return mark;
	}

	public void setMark(int mark)
	{
		this.mark = mark;
	}

	public String getConditions()
	{
		return conditions;
	}

	public void setConditions(String conditions)
	{
		this.conditions = conditions;
	}

	public String getConditionsInfo()
	{
		return conditionsInfo;
	}

	public void setConditionsInfo(String conditionsInfo)
	{
		this.conditionsInfo = conditionsInfo;
	}

	public int getType()
	{
		return type;
	}

	public void setType(int type)
	{
		this.type = type;
	}

	public int getUserid()
	{
		return userid;
	}

	public void setUserid(int userid)
	{
		this.userid = userid;
	}

	public String getMobilePhone()
	{
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone)
	{
		this.mobilePhone = mobilePhone;
	}

	public int getPkid()
	{
		return pkid;
	}

	public void setPkid(int pkid)
	{
		this.pkid = pkid;
	}

	public String getCompanysid()
	{
		return companysid;
	}

	public void setCompanysid(String companysid)
	{
		this.companysid = companysid;
	}
	
}
