/*
 * Holds one bill record as plain fields, each with a getter and setter, and is annotated for the
 * user_bill_record table with billId as the key. billId is meant to mirror id as text. UserBillDao
 * copies getId into it before saving, and nothing in this class keeps the two in step.
 */
package com.ll.data;

import com.ll.utils.annotation.sqlite.Id;
import com.ll.utils.annotation.sqlite.Table;

@Table(name = "user_bill_record")
public class UserBill  extends UtilData{
	private static final long serialVersionUID = 1L;
		/**
		 * The key stays null unless a caller such as UserBillDao.saveEntity copies id into it; for
		 * example, id 57 becomes "57".
		 */
		@Id
		private String billId;	//id的String格式
	
		private int id;
		private double amount;
		private String avatarOri;
		/**
		 * tradeTypeStr is set separately and is not derived from this code anywhere in this class,
		 * so the two can disagree unless the caller sets both.
		 */
		private int tradeType;  //交易類型( 10-充值, 11-退款, 21-打賞, 22-收休, 23-购物( 買貨), 24-仲裁解凍, 31-提現)
		private String dtCreateStr;
		private int accountId;
		private int relatedId;// 相关記錄id. 類型為 訂單 課時 打賞支付， 記錄order id
		private String nickName;
		/**
		 * This is kept alongside dtCreateStr, and each setter changes only its own field.
		 */
		private long dtCreate;
		private int payType;
		private String tradeTypeStr;
		
		public String getBillId() {
			return billId;
		}
		
		public void setBillId(String billId) {
			this.billId = billId;
		}
		
		public int getId() {
			return id;
		}
		public void setId(int id) {
			this.id = id;
		}
		public double getAmount() {
			return amount;
		}
		public void setAmount(double amount) {
			this.amount = amount;
		}
		public String getAvatarOri() {
			return avatarOri;
		}
		public void setAvatarOri(String avatarOri) {
			this.avatarOri = avatarOri;
		}
		public int getTradeType() {
			return tradeType;
		}
		public void setTradeType(int tradeType) {
			this.tradeType = tradeType;
		}
		public String getDtCreateStr() {
			return dtCreateStr;
		}
		public void setDtCreateStr(String dtCreateStr) {
			this.dtCreateStr = dtCreateStr;
		}
		public int getAccountId() {
			return accountId;
		}
		public void setAccountId(int accountId) {
			this.accountId = accountId;
		}
		public int getRelatedId() {
			return relatedId;
		}
		public void setRelatedId(int relatedId) {
			this.relatedId = relatedId;
		}
		public String getNickName() {
			return nickName;
		}
		public void setNickName(String nickName) {
			this.nickName = nickName;
		}
		public long getDtCreate() {
			return dtCreate;
		}
		public void setDtCreate(long dtCreate) {
			this.dtCreate = dtCreate;
		}
		public int getPayType() {
			return payType;
		}
		public void setPayType(int payType) {
			this.payType = payType;
		}
		public String getTradeTypeStr() {
			return tradeTypeStr;
		}
		public void setTradeTypeStr(String tradeTypeStr) {
			this.tradeTypeStr = tradeTypeStr;
		}
		
		
		
}
