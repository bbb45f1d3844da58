/*
 * Declares the Retrofit endpoint that posts a map of push-registration fields and returns the raw
 * JSON reply as an Observable.
 */
package cn.com.garlevel.push.http

import com.google.gson.JsonObject

import java.util.HashMap

import retrofit2.http.Body
import retrofit2.http.POST

import rx.Observable

interface PushApi {

    @POST("/account/setting/set")
    fun setPushToken(@Body map: HashMap<String, Any>): Observable<JsonObject>
}
