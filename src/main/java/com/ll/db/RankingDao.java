/*
 * Stores and reads RankingData rows through the application's shared database utility, behind a
 * lazily created single instance. Each save first copies a row's numeric id into its string
 * rankId. A batch save also deletes every row whose id is not in the batch. Reads page backwards
 * by id below a given minimum and filter by loginType, plus rankType when one is given.
 */
package com.ll.db;

import android.text.TextUtils;

import com.ll.data.RankingData;
import com.ll.data.UtilApplication;
import com.ll.utils.datastorage.db.sqlite.DbModel;

import java.util.List;

public class RankingDao {

    private static RankingDao mInstance;

    /**
     * Double-checked creation: the outer test skips locking once the instance exists, and the
     * inner test stops two threads that both passed the outer test from each creating an instance.
     */
    public static RankingDao getInstance() {
        if (mInstance == null) {
            synchronized (RankingDao.class) {
                if (mInstance == null) {
                    mInstance = new RankingDao();
                }
            }
        }
        return mInstance;
    }

    public void saveEntity(RankingData rank) {
        if (rank != null) {
            rank.setRankId(rank.getId() + "");
            UtilApplication.getInstance().getDbUtil().save(rank);
        }
    }

    public void saveKeyInfos(List<RankingData> ranks) {
        if (ranks != null && !ranks.isEmpty()) {
            // For ids 3, 5 and 9 the loop builds ",3,5,9". The non-empty check guarantees at least
            // one entry, so substring(1) always drops a leading comma and leaves "3,5,9".
            String dataIds = "";
            for (RankingData data : ranks) {
                dataIds += "," + data.getId();
                data.setRankId(data.getId() + "");
            }

            //存储到数据库
            UtilApplication.getInstance().getDbUtil().saveAll(ranks);

            //删除不在当前id列表数据
            UtilApplication.getInstance().getDbUtil().deleteByWhere(RankingData.class, "id not in (" + dataIds.substring(1) + ")");

        }

    }

    /**
     * minId is unboxed for the comparison, so it must not be null, and 0 or less adds no upper
     * bound, which selects the newest rows. A rankType of a'b becomes rankType='a''b'.
     */
    public List<RankingData> findLessThanId(int loginType, String rankType, Integer accountId, Integer minId) {
        String whereStr = " loginType=" + loginType;
        if(!TextUtils.isEmpty(rankType)) {
            // escape quotes inside the SQL string literal
            whereStr = whereStr + " and rankType='" + rankType.replace("'", "''") + "'";
        }
        if (minId > 0) {
            whereStr = whereStr + " and id<" + minId;
        }
        return UtilApplication.getInstance().getDbUtil().findAllByKeyWhereN(RankingData.class, whereStr, "id", "DESC", 0, 10);
    }

    /**
     * 获得本地数据库得总条数
     *
     * @param accountId
     * @return
     */
    public Integer getAllCountByAccount(Integer accountId) {
        // Counts with the condition 1=1, so the result covers every row in the table whatever
        // accountId is passed.
        return UtilApplication.getInstance().getDbUtil().getTableCountWhere(RankingData.class, "1=1");
    }

    /***
     * 返回 最大id 和最小id
     *
     * @param accountId
     * @return
     */
    public Integer[] getMaxAndMinIdByTeacher(Integer accountId) {
        Integer[] maxAndMinId = null;
        DbModel maxDb = UtilApplication.getInstance().getDbUtil()
                .findDbModelBySQL("SELECT MAX(id) as maxId, MIN(id) as minId from ranking_record where accountId=" + accountId);
        // SQL MAX and MIN over no matching rows yield NULL, so a missing or null value means the
        // account has no rows and the method returns null; otherwise the array is {max, min}.
        if (maxDb != null && !maxDb.getDataMap().isEmpty()) {
            if (maxDb.get("maxId") != null && maxDb.get("minId") != null) {
                maxAndMinId = new Integer[]{maxDb.getInt("maxId"), maxDb.getInt("minId")};
            }
        }
        return maxAndMinId;
    }

}
