package cn.com.garlevel.app.http;

import cn.com.garlevel.app.http.param.BillListParamBean;
import cn.com.garlevel.app.http.param.CodeParamBean;
import cn.com.garlevel.app.http.param.HomeworkStudentDetailParamBean;
import cn.com.garlevel.app.http.param.HomeworkStudentLisParamBean;
import cn.com.garlevel.app.http.param.HomeworkTeacherDeleteParamBean;
import cn.com.garlevel.app.http.param.HomeworkTeacherDetailParamBean;
import cn.com.garlevel.app.http.param.HomeworkTeacherLisParamBean;
import cn.com.garlevel.app.http.param.HomeworkTeacherRemindParamBean;
import cn.com.garlevel.app.http.param.InfoModifyParamBean;
import cn.com.garlevel.app.http.param.NationParamBean;
import cn.com.garlevel.app.http.param.NationalityParamBean;
import cn.com.garlevel.app.http.param.RankListParamBean;
import cn.com.garlevel.app.http.param.RecordParamBean;
import cn.com.garlevel.app.http.param.TeacherWorkParamBean;
import cn.com.garlevel.app.http.param.WithdrawCashApplyParamBean;
import cn.com.garlevel.app.http.result.BillListResultBean;
import cn.com.garlevel.app.http.result.HomeworkStudentDetailV2ResultBean;
import cn.com.garlevel.app.http.result.HomeworkStudentListResultBean;
import cn.com.garlevel.app.http.result.HomeworkTeacherDetailResultBean;
import cn.com.garlevel.app.http.result.HomeworkTeacherListResultBean;
import cn.com.garlevel.app.http.result.NationalityResultBean;
import cn.com.garlevel.app.http.result.RankListResultBean;
import cn.com.garlevel.app.http.result.RecordResultBean;
import cn.com.garlevel.app.http.result.SAppointmentResultBean;
import cn.com.garlevel.app.http.result.TAppointmentResultBean;
import cn.com.garlevel.app.http.result.TeacherGroupResultBean;
import cn.com.garlevel.app.http.result.TeacherModifyResultBean;
import cn.com.garlevel.common.http.BaseResultBean;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

/**
 * app模块接口：首页、配置、预约、钱包、陪练记录、教师资料
 */
public interface CommonAPI {

    // ---------------------------------------------------------------------------------------------
    // 首页与配置
    // ---------------------------------------------------------------------------------------------

    /**
     * 检查新版本：type、deviceType、versionCode、channelMark
     */
    @POST("/home/checkVersion")
    Observable<JsonObject> checkVersion(@Body HashMap<String, Object> params);

    /**
     * 系统公告（啦啦喇叭）：type 1-老师
     * 返回 {id, title, content, htmlUrl}
     */
    @POST("/home/systemInforms")
    Observable<JsonObject> getSystemInforms(@Body HashMap<String, Object> params);

    /**
     * 七牛上传token
     */
    @POST("/account/home/genQiniuToken")
    Observable<JsonObject> getQiniuToken();

    /**
     * 服务器配置：返回 {closeRecharge, onlyOnePrice, noTeacherSetting}
     */
    @POST("/home/serverConfig")
    Observable<JsonObject> getServerConfig(@Body Map<String, Object> params);

    /**
     * 老师首页：返回 {listBanner:[{imageUrl, htmlUrl, htmlTitle}]}
     */
    @POST("/home/teacher/index")
    Observable<JsonObject> getTeacherIndex(@Body HashMap<String, Object> params);

    /**
     * 兑换码：uid、code
     */
    @POST("/account/exchangeCode")
    Observable<JsonObject> setCode(@Body CodeParamBean codeParamBean);

    /**
     * 学生选择的信息：sex、ageRegion、learnTarget、uid
     */
    @POST("/account/setting/setChooseInfo")
    Observable<JsonObject> setChooseInfo(@Body Map<String, Object> params);

    /**
     * 学生完成测评
     */
    @POST("/account/finishEvaluation")
    Observable<JsonObject> finishedEvaluation(@Body Map<String, Object> params);

    // ---------------------------------------------------------------------------------------------
    // 预约
    // ---------------------------------------------------------------------------------------------

    /**
     * 老师的预约列表：teacherId
     */
    @POST("/appointment/teacher/list")
    Observable<BaseResultBean<TAppointmentResultBean>> getTAppointmentList(@Body HashMap<String, Object> params);

    /**
     * 老师设置的一周可预约时间：返回 [{weekType, appointmentIds}]
     */
    @POST("/appointment/teacher/times")
    Observable<BaseResultBean<JsonArray>> getTeacherSetAppointmentList(@Body HashMap<String, Object> params);

    /**
     * 设置老师某天的可预约时间：teacherId、weekType、appointmentIds
     */
    @POST("/appointment/teacher/setTimes")
    Observable<BaseResultBean<Object>> setTeacherAppointmentTime(@Body HashMap<String, Object> params);

    /**
     * 取消预约：role 为 student / teacher；studentId、teacherId、appointmentTeacherStudentId、cancelReason
     */
    @POST("/appointment/{role}/cancel")
    Observable<BaseResultBean<Object>> cancelAppointment(@Path("role") String role, @Body HashMap<String, Object> params);

    // ---------------------------------------------------------------------------------------------
    // 教师资料
    // ---------------------------------------------------------------------------------------------

    /**
     * 老师资料的审核状态
     */
    @POST("/account/teacher/modifyInfo")
    Observable<BaseResultBean<TeacherModifyResultBean>> getTeacherModify(@Body InfoModifyParamBean paramBean);

    /**
     * 把老师的时区改为当前时区（清空已设置的预约时间）：timezone
     */
    @POST("/account/setting/changeTimezone")
    Observable<JsonObject> teacherChangerTimezone(@Body HashMap<String, Object> params);

    /**
     * 国籍列表
     */
    @POST("/system/nation/list")
    Observable<BaseResultBean<List<NationalityResultBean>>> findSystemNation(@Body NationalityParamBean paramBean);

    /**
     * 设置国籍：uId、nationId
     */
    @POST("/account/setting/setNation")
    Observable<BaseResultBean<Object>> setNation(@Body NationParamBean paramBean);

    /**
     * 教师开始工作（上线）：teacherId
     */
    @POST("/work/teacher/start")
    Observable<BaseResultBean<Object>> setTeacherWorkStart(@Body TeacherWorkParamBean paramBean);

    // ---------------------------------------------------------------------------------------------
    // 钱包
    // ---------------------------------------------------------------------------------------------

    /**
     * 账单列表：uid、pageIndex、pageSize
     */
    @POST("/account/bill/list")
    Observable<BaseResultBean<BillListResultBean>> getBillList(@Body BillListParamBean paramBean);

    /**
     * 提现申请：uid、amount、cashAccount、realName、cashType
     */
    @POST("/account/cash/apply")
    Observable<BaseResultBean<Object>> setWithdrawCashApply(@Body WithdrawCashApplyParamBean paramBean);

    // ---------------------------------------------------------------------------------------------
    // 陪练记录
    // ---------------------------------------------------------------------------------------------

    /**
     * 陪练记录：type（1-老师 2-学生）、uid、pageIndex、pageSize
     */
    @POST("/work/record/list")
    Observable<BaseResultBean<RecordResultBean>> getRecordList(@Body RecordParamBean paramBean);

    /**
     * 老师对某次陪练中学生的评价：workRecordId
     * 返回 {content, keyPoint, pronunciationScore, vocabularyScore, grammarScore, listeningScore, environmentScore, expressScore, dtCreateStr}
     */
    @POST("/work/comment/detail")
    Observable<JsonObject> getWorkComment(@Body HashMap<String, Object> params);

    // ---------------------------------------------------------------------------------------------
    // 其他
    // ---------------------------------------------------------------------------------------------

    /**
     * 修改密码：uid、oldPassword、newPassword（均为sha256）
     */
    @POST("/account/setting/changePassword")
    Observable<BaseResultBean<Object>> changePassword(@Body HashMap<String, Object> params);

    /**
     * 意见反馈：uid、content
     */
    @POST("/account/feedback")
    Observable<BaseResultBean<Object>> sendFeedback(@Body HashMap<String, Object> params);

    // ---------------------------------------------------------------------------------------------
    // 作业（老师端）
    // ---------------------------------------------------------------------------------------------

    /**
     * 作业列表：accountId（0-所有老师）、groupId（0-所有群）
     */
    @POST("/homework/teacher/list")
    Observable<BaseResultBean<List<HomeworkTeacherListResultBean>>> getHomeworkTeacherList(@Body HomeworkTeacherLisParamBean paramBean);

    /**
     * 删除（取消）作业：teacherId、homeworkId
     */
    @POST("/homework/teacher/delete")
    Observable<BaseResultBean<Object>> deleteTeacherHomework(@Body HomeworkTeacherDeleteParamBean paramBean);

    /**
     * 一份作业的内容：homeworkId，返回 {homeworkId, homework:{title, groupId, questionList}}
     */
    @POST("/homework/info")
    Observable<JsonObject> getHomeworkByHomeworkId(@Body HashMap<String, Object> params);

    /**
     * 作业详情：作业内容、已交和未交作业的学生
     */
    @POST("/homework/teacher/detail")
    Observable<BaseResultBean<HomeworkTeacherDetailResultBean>> getHomeworkTeacherDetail(@Body HomeworkTeacherDetailParamBean paramBean);

    /**
     * 提醒学生交作业：teacherId、homeworkId、studentIdStr
     */
    @POST("/homework/teacher/remind")
    Observable<BaseResultBean<Object>> setHomeworkTeacherRemind(@Body HomeworkTeacherRemindParamBean paramBean);

    /**
     * 发布作业：content（{title, teacherId, groupId, questionList}）、pubSource（1-新建 2-作业库）、timingTime（-1 立即发布）
     * 返回 {homeworkId, createTime, emGroupId}
     */
    @POST("/homework/teacher/save")
    Observable<JsonObject> teacherSaveHomework(@Body HashMap<String, Object> params);

    /**
     * 修改作业：homeworkId、content
     */
    @POST("/homework/teacher/update")
    Observable<BaseResultBean<Object>> teacherUpdateHomework(@Body HashMap<String, Object> params);

    /**
     * 某学生的作答与批改：homeworkId、studentId，返回 {homework, theFirstTime:{answer, listComment}, theSecondTime}
     */
    @POST("/homework/teacher/correctInfo")
    Observable<JsonObject> getCorrectHomeworkInfo(@Body HashMap<String, Object> params);

    /**
     * 批改作业：answerId、studentId、content
     */
    @POST("/homework/teacher/comment")
    Observable<BaseResultBean<Object>> teacherAddComment2Student(@Body HashMap<String, Object> params);

    /**
     * 老师的群：teacherId
     */
    @POST("/group/teacher/list")
    Observable<BaseResultBean<TeacherGroupResultBean>> getTeacherGroupList(@Body HashMap<String, Object> params);

    // ---------------------------------------------------------------------------------------------
    // 作业库
    // ---------------------------------------------------------------------------------------------

    /**
     * 作业库的一级：parentId、courseType、level、lastFlag（1-列出课程下的作业），返回 {list:[...]}
     */
    @POST("/homework/lib/level")
    Observable<JsonObject> getHomeworkLibLevel(@Body HashMap<String, Object> params);

    /**
     * 作业库中的作业：bankId，返回 {homeworkQuestionBank:{id}, homeworkQuestionBankContent:{title, questionList}}
     */
    @POST("/homework/lib/detail")
    Observable<JsonObject> getHomeworkFromLibById(@Body HashMap<String, Object> params);

    /**
     * 添加作业到作业库：content、courseType、courseId
     */
    @POST("/homework/lib/add")
    Observable<BaseResultBean<Object>> homeworkAdd2Lib(@Body HashMap<String, Object> params);

    /**
     * 修改作业库中的作业：bankId、content
     */
    @POST("/homework/lib/update")
    Observable<BaseResultBean<Object>> homeworkLibUpdate(@Body HashMap<String, Object> params);

    /**
     * 删除作业库中的作业：bankId
     */
    @POST("/homework/lib/delete")
    Observable<BaseResultBean<Object>> homeworkLibDelete(@Body HashMap<String, Object> params);

    // ---------------------------------------------------------------------------------------------
    // 作业（学生端）
    // ---------------------------------------------------------------------------------------------

    /**
     * 学生的作业列表：uid、groupId、pageIndex、pageSize
     */
    @POST("/homework/student/list")
    Observable<BaseResultBean<HomeworkStudentListResultBean>> getHomeworkStudentList(@Body HomeworkStudentLisParamBean paramBean);

    /**
     * 学生作业详情：作业内容、作答与评语的列表
     */
    @POST("/homework/student/detail/v2")
    Observable<BaseResultBean<HomeworkStudentDetailV2ResultBean>> getHomeworkStudentDetailV2(@Body HomeworkStudentDetailParamBean paramBean);

    /**
     * 学生作业详情：{homework, theFirstTime:{answer, listComment}, theSecondTime, isCanWriteNew}
     */
    @POST("/homework/student/detail")
    Observable<JsonObject> getHomeworkStudentDetail(@Body HomeworkStudentDetailParamBean paramBean);

    /**
     * 交作业：homeworkId、content
     */
    @POST("/homework/student/save")
    Observable<BaseResultBean<Object>> studentSaveHomework(@Body HashMap<String, Object> params);

    /**
     * 修改还未批改的作业：homeworkId、answerId、content
     */
    @POST("/homework/student/update")
    Observable<BaseResultBean<Object>> studentUpdateHomework(@Body HashMap<String, Object> params);

    // ---------------------------------------------------------------------------------------------
    // 预约（学生端）
    // ---------------------------------------------------------------------------------------------

    /**
     * 老师某天的可预约时间：teacherId、date（yyyy-MM-dd），返回 {pointList:[{appointTime, flag, avatarOri, studentId, appointmentId}]}
     */
    @POST("/appointment/teacher/findTime")
    Observable<JsonObject> findTeacherAppointmentTime(@Body HashMap<String, Object> params);

    /**
     * 学生预约老师：teacherId、date（MM-dd）、time（HH:mm）、courseId，返回 {flag, type, returnMsg}
     */
    @POST("/appointment/student/order")
    Observable<JsonObject> studentOrderTeacher(@Body HashMap<String, Object> params);

    /**
     * 学生的预约列表：studentId
     */
    @POST("/appointment/student/list")
    Observable<BaseResultBean<SAppointmentResultBean>> getSAppointmentList(@Body HashMap<String, Object> params);

    // ---------------------------------------------------------------------------------------------
    // 排行榜
    // ---------------------------------------------------------------------------------------------

    /**
     * 学生本周的陪练时长排行：accountId、pageIndex、pageSize
     */
    @POST("/home/student/rankList")
    Observable<RankListResultBean> getStudentRankList(@Body RankListParamBean paramBean);
}
