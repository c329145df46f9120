/*
 * Declares one parameterless Retrofit GET call that returns the list of alert dialogs as an Rx
 * Observable.
 */
package com.valtevex.avacut.home.dialog.api;

import com.evneren.lib.data.retrofit.ApiEndpoint;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;

public interface AlertApi {

    @ApiEndpoint("list")
    @GET("/ava-animation/alert/get_alert_list")
    Observable<List<AlertDialogData>> getAlertList();
}
