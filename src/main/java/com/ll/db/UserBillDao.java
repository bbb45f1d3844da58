/*
 * Applies the same save and paging pattern to UserBill rows, scoped by accountId everywhere except
 * the batch delete. That delete removes every stored bill whose id is not in the batch, regardless
 * of account.
 */
package com.ll.db;

import com.ll.data.UserBill;
import com.ll.data.UtilApplication;
import com.ll.utils.datastorage.db.sqlite.DbModel;

import java.util.List;

public class UserBillDao {

		private static UserBillDao mInstance;
		
		public static UserBillDao getInstance() {
			if (mInstance == null) {
				synchronized (UserBillDao.class) {
					if (mInstance == null) {
						mInstance = new UserBillDao();
					}
				}
			}
			return mInstance;
		}
		
		public void saveEntity(UserBill userBill) {
			if (userBill != null) {
				// billId must be set before save because it is the annotated key, and it is always
				// the decimal text of id.
				userBill.setBillId(userBill.getId()+"");
				UtilApplication.getInstance().getDbUtil().save(userBill);
				
			}
		}
		
		public void saveKeyInfos(List<UserBill> userBills){
			if(userBills != null  && !userBills.isEmpty()){
				String dataIds = "";
				for(UserBill data: userBills){
					dataIds += "," + data.getId();
					data.setBillId(data.getId()+ "");
				}
				
				//存储到数据库
				UtilApplication.getInstance().getDbUtil().saveAll(userBills);
				
				//删除不在当前id列表数据
				UtilApplication.getInstance().getDbUtil().deleteByWhere(UserBill.class, "id not in (" + dataIds.substring(1) + ")");
				
			}
		}

		public List<UserBill> findLessThanId(Integer accountId, Integer minId) {
			String whereStr = "";
				 
	        // minId must not be null, since it is unboxed here. With accountId 7 and minId 50 the
	        // condition is accountId=7 and id<50; with minId 0 it is just accountId=7, which
	        // selects the newest rows.
	        if(minId > 0){
	           whereStr = " and id<" + minId;     
	        }
	      
	        return UtilApplication.getInstance().getDbUtil().findAllByKeyWhereN(UserBill.class, "accountId=" + accountId + whereStr, "id", "DESC", 0, 10);
		}
		
		/**
		 * 获得本地数据库得总条数
		 * @param accountId
		 * @return
		 */
		public Integer getAllCountByAccount(Integer accountId){
			return UtilApplication.getInstance().getDbUtil().getTableCountWhere(UserBill.class, "accountId="+accountId);
		}
		
		/*** 
		 * 返回 最大id 和最小id
		 * @param accountId
		 * @return
		 */
		public Integer[] getMaxAndMinIdByTeacher(Integer accountId){
			Integer[] maxAndMinId = null;
			DbModel maxDb = UtilApplication.getInstance().getDbUtil()
					.findDbModelBySQL("SELECT MAX(id) as maxId, MIN(id) as minId from user_bill_record where accountId=" + accountId);
			// The method returns null when the account has no bills, because MAX and MIN then come
			// back NULL; otherwise it returns {maxId, minId}.
			if(maxDb != null && !maxDb.getDataMap().isEmpty()){
				if(maxDb.get("maxId") != null && maxDb.get("minId") != null){
					maxAndMinId =  new Integer[]{maxDb.getInt("maxId"), maxDb.getInt("minId")};
				}
			}
			return maxAndMinId;
		}
		
	}
