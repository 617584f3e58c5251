/*
 * Data holder for a listing entry: image, address, type, area, price and id, plus name, count and
 * lon/lat. All of them are strings that default to empty. The six-argument constructor fills only
 * the first six, so name, count, lon and lat stay empty until their setters run. The no-argument
 * constructor keeps every empty default.
 */
package wawj.soft.entitys;

public class NacItem {
		private String hImg="";
		private String hAddrs="";
		private String hType="";
		private String hArea=""; 
		private String hPrice="";
		private String hId="";
		/**
		 * These four fields have no constructor argument and can be set only through their
		 * setters.
		 */
		private String name="";
		private String count="";
		private String lon="";
		private String lat="";
	
        public NacItem(){
        	
        }
		/**
		 * The first parameter is Img while the field is hImg, so that assignment needs no this.;
		 * the other parameters shadow their fields and do need it.
		 */
		public NacItem(String Img,String hAddrs,String hType,String hArea,String hPrice,String hId){
			
			this.hImg=Img;
			this.hAddrs=hAddrs;
			this.hType=hType;
			this.hArea=hArea;
			this.hPrice=hPrice;
			this.hId = hId;
		}
		public String gethAddrs() {
			return hAddrs;
		}
		public String gethArea() {
			return hArea;
		}
		public String gethId() {
			return hId;
		}
		public String gethImg() {
			return hImg;
		}
		public String gethPrice() {
			return hPrice;
		}
		public String gethType() {
			return hType;
		}
		public void sethAddrs(String hAddrs) {
			this.hAddrs = hAddrs;
		}
		public void sethArea(String hArea) {
			this.hArea = hArea;
		}
		public void sethId(String hId) {
			this.hId = hId;
		}
		public void sethImg(String hImg) {
			this.hImg = hImg;
		}
		public void sethPrice(String hPrice) {
			this.hPrice = hPrice;
		}
		public void sethType(String hType) {
			this.hType = hType;
		}
		
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getCount() {
			return count;
		}
		public void setCount(String count) {
			this.count = count;
		}
		public String getLon() {
			return lon;
		}
		public void setLon(String lon) {
			this.lon = lon;
		}
		public String getLat() {
			return lat;
		}
		public void setLat(String lat) {
			this.lat = lat;
		}
}
