package com.ll;

public class CustomEventStrings {
	
	public static String [] customEvents={
		"kIntroductionPageLogin", //介绍页面登陆按钮
		"kClickLoginCamera",//点击登录页面摄影机
		"kIntroductionPageRegin",//介绍页面注册按钮
		"kClickReginCamera",//点击注册页面摄影机
		"kClickSeekForeignBtnUKey",//点击找外教按钮
		"kCheckinputNickname",//输入昵称
		"kClickHomepageCollectBtnUKey",//点击主页面切换到收藏
		"kCheckTeacherHeadImageUKey",//点击教师头像查看
		"kCheckTeacherAudioUKey",//点击教师个人音频查看
		"kCheckTeacherVideoUKey",//点击查看教师视频个人资料
		"kClickTeacherHomepageCollectBtnUKey",//收藏教师
		"kClickTeacherHomepageTextChat",//打开新聊天界面点击教师文字
		"kClickCallingBtnUKey",//点击callingPage一次点击
		"kTelephoneOverShareCancel",//点击通话完成分享取消
		"kTelephoneOverShare",//点击通话完成分享
		"kTelephoneOverTeacherGrade",//点击通话完成给外教赞分数
		"kTelephoneOverOutComment",//点击通话完成输入评论内容
		"kTelephoneOverSubmitComment",//提交评论按钮
		"kTelephoneOverTeacherGradereturn",//提交评论直接返回
		"kClickHangupBtnUKey",//点击Callingpage挂机
		"kClickMessageBtnUKey",//点击消息
		"kClickSystemMessageBtnUKey",//点击系统消息
		"kClickGarleVelHelperBtnUKey",//点击大联小助手
		"kClickPersonalCenterBtnUKey",//点击個人中心按鈕
		"kClickPersonalInformationBtnUKey",//点击个人信息按钮
		"kClickAccountBalanceBtnUKey",//点击账户余额
		"kClickPayBtnUKey",//点击充值按钮
		"kClickAliPayBtnUKey",//点击余额充值
		"kClickStudyRecordBtnUKey",//点击学习记录
		"kClickRankListBtnUKey",//点击邀请榜单
		"kClickFeedBackBtnUKey",//点击反馈按钮
		"kFeedBackSubmitBtnUKey",//反馈提交按钮
		"kClickInviteStudentBtnUKey",//点击邀请同学
		"kClickImmediateInviteStudentBtnUKey",//点击立即邀请同学按钮
		"KClickApplytobeTeacherBtnUKey",//点击申请成为教师按钮
		"kClickSettingBtnUKey",//设置按钮
		"kClickDenyMessageBtnUKey",// 点击 showai取消按钮 不发送地址
		"kClickGiveGoodCommentBtnUKey "//按钮点此去好评 设置页面赞个好评
	};
}
