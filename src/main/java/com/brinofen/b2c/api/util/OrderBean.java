/*
 * Holds the fields of one payment order as strings and renders them in two ways. getSignStr joins
 * a fixed subset of the fields, in a fixed order and without separators, into one string.
 * getSignedXml wraps a larger set, including sign, as child nodes inside an ORDER element. Both
 * read the same mutable fields, so a setter call made between building the sign string and
 * building the XML makes the two outputs disagree. The sign field is only emitted by getSignedXml,
 * so it must be set with setSign before the XML is built, or the SIGN node is dropped.
 */
package com.brinofen.b2c.api.util;

public class OrderBean {
	/**
	 * Fields initialised here carry their defaults into both outputs until a setter replaces them.
	 * Setting one to null removes its XML node and adds nothing to the sign string.
	 */
	private String character="00";
	private String notifyUrl;
	private String partner;
	private String requestId;
	/**
	 * signType starts as empty text rather than null, so getSignedXml emits an empty SIGNTYPE
	 * element for it by default, and the sign string gains nothing from it.
	 */
	private String signType="";
	private String type="CASDirectPayConfirm";
	private String itfVer="2.0.0";
	private String txnAmt;
	private String ccy="00";
	private String orderDate;
	private String orderNo;
	private String acDate;
	private String period="24";
	private String periodUnit="00";
	private String proDesc;
	private String proId;
	private String proName;
	private String proNum;
	private String rsvfld1="";
	private String rsvfld2="";
	private String userToken;
	private String couponsFlag="00";
	private String mercPubKey;
	private String cmpayOrderId;
	private String merName;
	private String orderType;
	private String orderSession;
	private String businessType = "0";
	private String merId;
	
	/**
	 * versionType, bnkno, agrno, capcrdtyp, bnknm, payType and orderSession are read by
	 * getSignedXml but never by getSignStr, so changing them does not alter the sign string.
	 */
	private String versionType;
	
	private String bnkno;
	
	private String agrno;
	
	private String capcrdtyp;
	
	private String bnknm;

	private String payType;
	
	/**
	 * getSignStr skips this field, so the string being signed never depends on a previously stored
	 * signature.
	 */
	private String sign;

	/**
	 * Appends field values with no names or separators in a fixed order that any verifier must
	 * reproduce exactly, so reordering, adding or removing a field changes every result. Nulls
	 * pass through getNotNullStr and contribute nothing; for example, character "00", a null
	 * notifyUrl and partner "P1" begin the string as "00P1".
	 */
	public String getSignStr(){
		StringBuffer _buffer = new StringBuffer(); 
		_buffer.append(getNotNullStr(this.character))
				.append(getNotNullStr(this.notifyUrl))
				.append(getNotNullStr(this.partner))
				.append(getNotNullStr(this.requestId))
				.append(getNotNullStr(this.signType))
				.append(getNotNullStr(this.type))
				.append(getNotNullStr(this.itfVer))
				.append(getNotNullStr(this.txnAmt))
				.append(getNotNullStr(this.ccy))
				.append(getNotNullStr(this.orderDate))
				.append(getNotNullStr(this.orderNo))
				.append(getNotNullStr(this.acDate))
				.append(getNotNullStr(this.period))
				.append(getNotNullStr(this.periodUnit))
				.append(getNotNullStr(this.proDesc))
				.append(getNotNullStr(this.proId))
				.append(getNotNullStr(this.proName))
				.append(getNotNullStr(this.proNum))
				.append(getNotNullStr(this.rsvfld1))
				.append(getNotNullStr(this.rsvfld2))
				.append(getNotNullStr(this.userToken))
				.append(getNotNullStr(this.couponsFlag))
				.append(getNotNullStr(this.mercPubKey))
				.append(getNotNullStr(this.cmpayOrderId))
				.append(getNotNullStr(this.merName))
				.append(getNotNullStr(this.orderType))
				.append(getNotNullStr(this.businessType))
				.append(getNotNullStr(this.merId))
				;
		return _buffer.toString();
	}
	
	/**
	 * Returns one XML element with &, < and > in the value escaped. & is replaced first so the
	 * entities added by the later replacements are not escaped a second time; for example, a<b&c
	 * becomes a&lt;b&amp;c. A null name or value yields the empty string, which omits the element.
	 * The name is inserted as given, and quotes in the value are not escaped.
	 */
	public String buildNode(String name, String value) {
		if ((value == null) || (name == null)) return "";
		return "<" + name + ">" + value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</" + name + ">";
	}

	/**
	 * Appends one buildNode result per field between ORDER tags, with SIGN placed right after
	 * MERCPUBKEY. Fields still null add nothing, so setSign has to be called first for the
	 * signature to appear.
	 */
	public String getSignedXml(){
		StringBuffer _buffer = new StringBuffer(); 
		_buffer.append("<ORDER>")
		.append(buildNode("CHARACTER",this.character))
		.append(buildNode("NOTIFYURL",this.notifyUrl))
		.append(buildNode("PARTNER",this.partner))
		.append(buildNode("REQUESTID",this.requestId))
		.append(buildNode("SIGNTYPE",this.signType))
		.append(buildNode("TYPE",this.type))
		.append(buildNode("ITFVER",this.itfVer))
		.append(buildNode("",this.txnAmt))
		.append(buildNode("",this.ccy))
		.append(buildNode("ORDDT",this.orderDate))
		.append(buildNode("",this.orderNo))
		.append(buildNode("",this.acDate))
		.append(buildNode("PERIOD",this.period))
		.append(buildNode("PERIODUNIT",this.periodUnit))
		.append(buildNode("PRODESC",this.proDesc))
		.append(buildNode("PROID",this.proId))
		.append(buildNode("PRONAME",this.proName))
		.append(buildNode("PRONUM",this.proNum))
		.append(buildNode("",this.rsvfld1))
		.append(buildNode("",this.rsvfld2))
		.append(buildNode("USRTOKEN",this.userToken))
		.append(buildNode("COUPONSFLAG",this.couponsFlag))
		.append(buildNode("MERCPUBKEY",this.mercPubKey))
		.append(buildNode("SIGN",this.sign))
		.append(buildNode("CMPAYORDERID",this.cmpayOrderId))
		.append(buildNode("MERNAME",this.merName))
		.append(buildNode("ORDTYP",this.orderType))
		.append(buildNode("VERSIONTYPE",this.versionType))
		.append(buildNode("PAYTYPE",this.payType))
		.append(buildNode("",this.bnkno))
		.append(buildNode("AGRNO",this.agrno))
		.append(buildNode("CAPCRDTYP",this.capcrdtyp))
		.append(buildNode("",this.bnknm))
		.append(buildNode("ORDERSESSION",this.orderSession))
		.append(buildNode("BUSINESSTYPE",this.businessType))
		.append(buildNode("MERID",this.merId))
		.append("</ORDER>");
		return _buffer.toString();
	}

	
	public String getPayType() {
		return payType;
	}
	
	public void setPayType(String payType) {
		this.payType = payType;
	}
	
	public String getBnkno() {
		return bnkno;
	}

	public void setBnkno(String bnkno) {
		this.bnkno = bnkno;
	}

	public String getAgrno() {
		return agrno;
	}

	public void setAgrno(String agrno) {
		this.agrno = agrno;
	}

	public String getCapcrdtyp() {
		return capcrdtyp;
	}

	public void setCapcrdtyp(String capcrdtyp) {
		this.capcrdtyp = capcrdtyp;
	}

	public String getOrderSession() {
		return orderSession;
	}

	public void setOrderSession(String orderSession) {
		this.orderSession = orderSession;
	}

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	/**
	 * Maps null to the empty string and returns any other value unchanged. getSignStr relies on
	 * this because StringBuffer.append of a null String would add the text null.
	 */
	public String getNotNullStr(String str){
		return str==null?"":str;
	}

	public String getMercPubKey() {
		return mercPubKey;
	}

	/**
	 * mercPubKey is read by getSignStr, getSignedXml and toString, so its value appears in all
	 * three outputs.
	 */
	public void setMercPubKey(String mercPubKey) {
		this.mercPubKey = mercPubKey;
	}

	public String getCouponsFlag() {
		return couponsFlag;
	}

	public void setCouponsFlag(String couponsFlag) {
		this.couponsFlag = couponsFlag;
	}

	public String getUserToken() {
		return userToken;
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	public String getRsvfld2() {
		return rsvfld2;
	}

	public void setRsvfld2(String rsvfld2) {
		this.rsvfld2 = rsvfld2;
	}

	public String getRsvfld1() {
		return rsvfld1;
	}

	public void setRsvfld1(String rsvfld1) {
		this.rsvfld1 = rsvfld1;
	}

	public String getProNum() {
		return proNum;
	}

	public void setProNum(String proNum) {
		this.proNum = proNum;
	}

	public String getProName() {
		return proName;
	}

	public void setProName(String proName) {
		this.proName = proName;
	}

	public String getProId() {
		return proId;
	}

	public void setProId(String proId) {
		this.proId = proId;
	}

	public String getProDesc() {
		return proDesc;
	}

	public void setProDesc(String proDesc) {
		this.proDesc = proDesc;
	}

	public String getPeriod() {
		return period;
	}

	public void setPeriod(String period) {
		this.period = period;
	}

	public String getPeriodUnit() {
		return periodUnit;
	}

	public void setPeriodUnit(String periodUnit) {
		this.periodUnit = periodUnit;
	}

	public String getAcDate() {
		return acDate;
	}

	public void setAcDate(String acDate) {
		this.acDate = acDate;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getOrderDate() {
		return orderDate;
	}

	public void setOrderDate(String orderDate) {
		this.orderDate = orderDate;
	}

	public String getCcy() {
		return ccy;
	}

	public void setCcy(String ccy) {
		this.ccy = ccy;
	}

	/**
	 * The amount is kept as text and appended unchanged, so different formatting, such as 100
	 * versus 100.00, produces a different sign string.
	 */
	public String getTxnAmt() {
		return txnAmt;
	}

	public void setTxnAmt(String txnAmt) {
		this.txnAmt = txnAmt;
	}

	public String getItfVer() {
		return itfVer;
	}

	public void setItfVer(String itfVer) {
		this.itfVer = itfVer;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSignType() {
		return signType;
	}

	public void setSignType(String signType) {
		this.signType = signType;
	}

	public String getRequestId() {
		return requestId;
	}

	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	public String getCharacter() {
		return character;
	}

	public void setCharacter(String character) {
		this.character = character;
	}

	public String getNotifyUrl() {
		return notifyUrl;
	}

	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}

	public String getPartner() {
		return partner;
	}

	public void setPartner(String partner) {
		this.partner = partner;
	}

	public String getSign() {
		return sign;
	}

	/**
	 * getSignedXml emits this value as the SIGN node, while getSignStr never reads it. Changing a
	 * field that getSignStr reads after this is set leaves the stored value out of step with the
	 * current string.
	 */
	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getCmpayOrderId() {
		return cmpayOrderId;
	}

	public void setCmpayOrderId(String cmpayOrderId) {
		this.cmpayOrderId = cmpayOrderId;
	}

	public String getMerName() {
		return merName;
	}

	public void setMerName(String merName) {
		this.merName = merName;
	}

	/**
	 * Builds display text from many of the fields, including sign and mercPubKey. Neither
	 * getSignStr nor getSignedXml uses it.
	 */
	@Override
	public String toString() {
		return "OrderBean [sign=" + sign + ", mercPubKey=" + mercPubKey
				+ ", couponsFlag=" + couponsFlag + ", userToken=" + userToken
				+ rsvfld2 + rsvfld1 + proNum 
				+ proName + proId + proDesc
				+ ", period=" + period + ", periodUnit=" + periodUnit
				+ ", acDate=" + acDate + ", orderNo=" + orderNo + ", orderDate="
				+ orderDate + ccy + txnAmt + itfVer
				+ ", type=" + type + ", signType=" + signType
				+ ", requestId=" + requestId + ", character=" + character
				+ ", notifyUrl=" + notifyUrl + ", partner=" + partner
				+ ", cmpayOrderId=" + cmpayOrderId + merName
				+ ", orderType=" + orderType + bnknm + merId + "]";
	}

	public String getVersionType() {
		return versionType;
	}

	public void setVersionType(String versionType) {
		this.versionType = versionType;
	}

	public String getBnknm() {
		return bnknm;
	}

	public void setBnknm(String bnknm) {
		this.bnknm = bnknm;
	}

	public String getBusinessType() {
		return businessType;
	}

	/**
	 * businessType and merId are the last two values of the sign string, so changing either one
	 * alters its tail.
	 */
	public void setBusinessType(String businessType) {
		this.businessType = businessType;
	}

	public String getMerId() {
		return merId;
	}

	public void setMerId(String merId) {
		this.merId = merId;
	}
}
