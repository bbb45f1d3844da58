/*
 * Declares the Retrofit endpoints for accounts and albums, the student side of micro-courses,
 * teacher details and calls, and the teacher side of course management. Every method is a POST
 * whose single @Body argument becomes the request body. Every method returns an RxJava 1
 * Observable of BaseResultBean wrapping the typed payload. The presenters in this package get an
 * implementation through APIManager.getAPI(WeiKeAPI.class) and chain a FlatMap, so their callers
 * receive the payload type itself. Some calls declare Object or String as the payload, so no
 * structured reply is typed for them.
 */
package cn.com.garlevel.weike.http;

import cn.com.garlevel.common.http.BaseResultBean;
import cn.com.garlevel.weike.http.param.AccountSetParamBean;
import cn.com.garlevel.weike.http.param.AlbumListParamBean;
import cn.com.garlevel.weike.http.param.CollectionMicroWordParamBean;
import cn.com.garlevel.weike.http.param.CommentsListParamBean;
import cn.com.garlevel.weike.http.param.CoursePPTParamBean;
import cn.com.garlevel.weike.http.param.CoursePPTTeacherParamBean;
import cn.com.garlevel.weike.http.param.CoursePatternParamBean;
import cn.com.garlevel.weike.http.param.CourseQuestionParamBean;
import cn.com.garlevel.weike.http.param.CourseUpdateFinishStateParamBean;
import cn.com.garlevel.weike.http.param.DeleteTeacherTypeParamBean;
import cn.com.garlevel.weike.http.param.FindWordIdsParamBean;
import cn.com.garlevel.weike.http.param.FindWordParamBean;
import cn.com.garlevel.weike.http.param.LoginParamBean;
import cn.com.garlevel.weike.http.param.StudentCourseParamBean;
import cn.com.garlevel.weike.http.param.StudentCourseTypeListParamBean;
import cn.com.garlevel.weike.http.param.StudentStartParamBean;
import cn.com.garlevel.weike.http.param.TeacherApplyCourseParamBean;
import cn.com.garlevel.weike.http.param.TeacherApplyCoursesParamBean;
import cn.com.garlevel.weike.http.param.TeacherChangeStatusParamBean;
import cn.com.garlevel.weike.http.param.TeacherCollectionParamBean;
import cn.com.garlevel.weike.http.param.TeacherCourseDetailParamBean;
import cn.com.garlevel.weike.http.param.TeacherCourseParamBean;
import cn.com.garlevel.weike.http.param.TeacherCourseTypeListParamBean;
import cn.com.garlevel.weike.http.param.TeacherCourseTypeParamBean;
import cn.com.garlevel.weike.http.param.TeacherDetailsParamBean;
import cn.com.garlevel.weike.http.param.TeacherFindCourseParamBean;
import cn.com.garlevel.weike.http.result.AlbumListResultBean;
import cn.com.garlevel.weike.http.result.CoursePPTTeacherResultBean;
import cn.com.garlevel.weike.http.result.CoursePatternResultBean;
import cn.com.garlevel.weike.http.result.CoursePreviewResultBean;
import cn.com.garlevel.weike.http.result.FindWordIdsReasultBean;
import cn.com.garlevel.weike.http.result.FindWordReasultBean;
import cn.com.garlevel.weike.http.result.LoginResultBean;
import cn.com.garlevel.weike.http.result.StudentCourseResultBean;
import cn.com.garlevel.weike.http.result.StudentCourseTypeListResultBean;
import cn.com.garlevel.weike.http.result.StudentPPTBean;
import cn.com.garlevel.weike.http.result.StudentStartResultBean;
import cn.com.garlevel.weike.http.result.TeacherApplyCoursesResultBean;
import cn.com.garlevel.weike.http.result.TeacherChooseDetailBean;
import cn.com.garlevel.weike.http.result.TeacherCommentsResultBean;
import cn.com.garlevel.weike.http.result.TeacherCourseDetailBean;
import cn.com.garlevel.weike.http.result.TeacherCourseResultBean;
import cn.com.garlevel.weike.http.result.TeacherCourseTypeBean;
import cn.com.garlevel.weike.http.result.TeacherCourseTypeListResultBean;
import cn.com.garlevel.weike.http.result.TeacherDetailsResultBean;
import cn.com.garlevel.weike.http.result.TeacherFindCourseBean;

import java.util.HashMap;
import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Retrofit builds the implementation from these annotations. A path beginning with '/' resolves
 * against the host of the configured base URL, replacing any path the base URL carries. Each
 * returned Observable is cold: nothing is sent until subscription, and each subscription sends its
 * own request, so subscribing twice posts twice.
 */
public interface WeiKeAPI {

    // ----------------------------------------------------------------------------------------------
    // 账号
    // ----------------------------------------------------------------------------------------------

    @POST("/account/login")
    Observable<BaseResultBean<LoginResultBean>> login(@Body LoginParamBean paramBean);

    /**
     * 变更用户在线状态
     */
    @POST("/account/setting/onlineStatus")
    Observable<BaseResultBean<Object>> setAccount(@Body AccountSetParamBean paramBean);

    /**
     * 老师相册列表
     */
    @POST("/album/list")
    Observable<BaseResultBean<AlbumListResultBean>> getAlbumList(@Body AlbumListParamBean paramBean);

    // ----------------------------------------------------------------------------------------------
    // 学生端 微课
    // ----------------------------------------------------------------------------------------------

    /**
     * 微课首页的学科分类
     */
    @POST("/weike/student/courseTypes")
    Observable<BaseResultBean<List<StudentCourseResultBean>>> getStudentCourseList(@Body StudentCourseParamBean paramBean);

    /**
     * 学科分类下的课程列表
     */
    @POST("/weike/student/courses")
    Observable<BaseResultBean<List<StudentCourseTypeListResultBean>>> getStudentCourseTypeList(@Body StudentCourseTypeListParamBean paramBean);

    /**
     * 课程及其PPT
     */
    @POST("/weike/course/ppt")
    Observable<BaseResultBean<StudentPPTBean>> getStudentCoursePPTByCourseId(@Body CoursePPTParamBean paramBean);

    /**
     * 可以上该课程的老师
     */
    @POST("/weike/course/teachers")
    Observable<BaseResultBean<List<CoursePPTTeacherResultBean>>> getCourseTeacherByCourseId(@Body CoursePPTTeacherParamBean paramBean);

    /**
     * 预习主页：课程信息及各模块完成状态
     */
    @POST("/weike/prepare/home")
    Observable<BaseResultBean<CoursePatternResultBean>> getCoursePattern(@Body CoursePatternParamBean paramBean);

    /**
     * 课程练习题
     */
    @POST("/weike/prepare/questions")
    Observable<BaseResultBean<List<CoursePreviewResultBean>>> getCourseQuestion(@Body CourseQuestionParamBean paramBean);

    /**
     * 更新学习模块的完成状态
     */
    @POST("/weike/prepare/finish")
    Observable<BaseResultBean<Object>> updateFinishState(@Body CourseUpdateFinishStateParamBean paramBean);

    /**
     * 收藏微课知识点
     */
    @POST("/weike/word/collect")
    Observable<BaseResultBean<Object>> setCollectionMicroWord(@Body CollectionMicroWordParamBean paramBean);

    /**
     * 取消收藏微课知识点
     */
    @POST("/weike/word/uncollect")
    Observable<BaseResultBean<Object>> setUnCollectionMicroWord(@Body CollectionMicroWordParamBean paramBean);

    /**
     * 某课程中已收藏的知识点id
     */
    @POST("/weike/word/collectedIds")
    Observable<BaseResultBean<List<FindWordIdsReasultBean>>> findWordIdsByAccountId(@Body FindWordIdsParamBean paramBean);

    /**
     * 已收藏的知识点
     */
    @POST("/weike/word/collected")
    Observable<BaseResultBean<List<FindWordReasultBean>>> findWordByAccountId(@Body FindWordParamBean paramBean);

    // ----------------------------------------------------------------------------------------------
    // 学生端 老师详情、关注、评论、呼叫
    // ----------------------------------------------------------------------------------------------

    @POST("/weike/teacher/details")
    Observable<BaseResultBean<TeacherDetailsResultBean>> getTeacherDetails(@Body TeacherDetailsParamBean paramBean);

    /**
     * Posts teacherId together with pageIndex, pageSize and rating. The payload wraps one
     * commentPage holding total and a rows list whose element type is what
     * TeacherCommentsAdapter.setDatas accepts. CommentsListParamBean uses primitive ints, so any
     * field the caller leaves unset carries Java's default 0.
     */
    @POST("/weike/teacher/comments")
    Observable<BaseResultBean<TeacherCommentsResultBean>> getTeacherComments(@Body CommentsListParamBean paramBean);

    /**
     * Concern and unconcern post the same TeacherCollectionParamBean, teacherId plus studentId, to
     * different paths. The payload is typed Object, so no field of the reply is typed.
     */
    @POST("/weike/teacher/concern")
    Observable<BaseResultBean<Object>> setTeacherConcern(@Body TeacherCollectionParamBean paramBean);

    /**
     * Same body and Object payload as setTeacherConcern; only the path differs.
     */
    @POST("/weike/teacher/unconcern")
    Observable<BaseResultBean<Object>> setTeacherUnconcern(@Body TeacherCollectionParamBean paramBean);

    /**
     * 学生发起呼叫前取通话信息（剩余时间、老师设备）
     */
    @POST("/talk/student/start")
    Observable<BaseResultBean<StudentStartResultBean>> getStudentStart(@Body StudentStartParamBean paramBean);

    /**
     * Overload of getStudentStart that posts to the same path, with the body built from a HashMap
     * instead of a bean. The keys and value types are whatever the caller puts in.
     * TeacherDetailsPresenter.getStudentStart uses this overload and documents studentId,
     * teacherId and an optional courseId as the keys. Both overloads return the same
     * StudentStartResultBean payload.
     */
    @POST("/talk/student/start")
    Observable<BaseResultBean<StudentStartResultBean>> getStudentStart(@Body HashMap<String, Object> params);

    // ----------------------------------------------------------------------------------------------
    // 教师端 微课
    // ----------------------------------------------------------------------------------------------

    /**
     * 教师的课程类型
     */
    @POST("/weike/teacher/courseTypes")
    Observable<BaseResultBean<List<TeacherCourseTypeListResultBean>>> getTeacherCourseTypeList(@Body TeacherCourseTypeListParamBean paramBean);

    /**
     * 教师某一课程类型下的课程及上课状态
     */
    @POST("/weike/teacher/courses")
    Observable<BaseResultBean<List<TeacherCourseDetailBean>>> getTeacherStateDetail(@Body TeacherCourseDetailParamBean paramBean);

    /**
     * 教师上课/下课
     */
    @POST("/weike/teacher/course/status")
    Observable<BaseResultBean<TeacherChooseDetailBean>> getTeacherCourseStatus(@Body TeacherChangeStatusParamBean paramBean);

    /**
     * 教师已完课及上课中的课程（讲义下载）
     */
    @POST("/weike/teacher/applyCourses")
    Observable<BaseResultBean<TeacherApplyCoursesResultBean>> findTeacherApplyCourses(@Body TeacherApplyCoursesParamBean paramBean);

    /**
     * Posts teacherId and courseId. The payload is typed as a plain String rather than a bean, and
     * unset ids carry Java's default 0.
     */
    @POST("/weike/teacher/course/apply")
    Observable<BaseResultBean<String>> getTeacherApplyState(@Body TeacherApplyCourseParamBean paramBean);

    /**
     * Posts teacherId and typeId, the same pair TeacherCourseDetailParamBean sends to
     * getTeacherStateDetail. The payload is a String.
     */
    @POST("/weike/teacher/courseType/delete")
    Observable<BaseResultBean<String>> getDeleteTeacherType(@Body DeleteTeacherTypeParamBean paramBean);

    /**
     * Posts only teacherId and returns a list of TeacherCourseResultBean, each carrying just an id
     * and a title.
     */
    @POST("/weike/teacher/openCourses")
    Observable<BaseResultBean<List<TeacherCourseResultBean>>> getTeacherCourseList(@Body TeacherCourseParamBean paramBean);

    /**
     * Also keyed only by teacherId. Each returned TeacherCourseTypeBean holds an id and a name,
     * fewer fields than the getTeacherCourseTypeList rows, which add nameEn and courseCount.
     */
    @POST("/weike/teacher/subjects")
    Observable<BaseResultBean<List<TeacherCourseTypeBean>>> getTeacherCourseType(@Body TeacherCourseTypeParamBean paramBean);

    /**
     * Takes a typeId rather than a teacher id and returns teachers as accountId and nickName
     * pairs.
     */
    @POST("/weike/teacher/find")
    Observable<BaseResultBean<List<TeacherFindCourseBean>>> getTeacherFindCourse(@Body TeacherFindCourseParamBean paramBean);
}
