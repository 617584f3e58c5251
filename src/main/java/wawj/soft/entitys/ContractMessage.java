/*
 * Serializable value object that carries a contract's number, content and dealed time as strings.
 * The constructor sets all three, and each setter replaces one of them afterwards.
 */
package wawj.soft.entitys;

import java.io.Serializable;

public class ContractMessage implements Serializable{

	/**
	 * The empty-string defaults are always overwritten, because the only constructor assigns all
	 * three fields from its arguments, null included.
	 */
	private String contractNumber = "";
	private String contractContent = "";
	private String dealedtime = "";
	
	public ContractMessage(String contractNumber,String contractContent, String dealedtime ){
		
		this.contractNumber = contractNumber;
		this.contractContent = contractContent;
		this.dealedtime = dealedtime;	
		
	}
	
	public void setContractNumber(String contractNumber) {
		this.contractNumber = contractNumber;
	}
	
	/**
	 * The lower-case setter name still writes the field that getContractContent reads.
	 */
	public void setcontractContent(String contractContent) {
		this.contractContent = contractContent;
	}
	
	public void setDealedtime(String dealedtime) {
		this.dealedtime = dealedtime;
	}
	
	public String getContractNumber() {
		return contractNumber;
	}
	
	public String getContractContent() {
		return contractContent;
	}
	
	public String getDealedtime() {
		return dealedtime;
	}
}
