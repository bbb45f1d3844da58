/*
 * Carries one push message, parsed from JSON extras, then completed with id, text and account.
 */
package cn.com.garlevel.push.bean

data class PushData(var msgId: String = "", var msg: String = "", var pageType: Int = 0, var params: String = "", var accoundId: Int = 0, var uid: String = "", var nickname: String = "", var phone: String = "", val content: String = "", val uuid: String = "")
