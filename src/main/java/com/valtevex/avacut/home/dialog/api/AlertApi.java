package com.valtevex.avacut.home.dialog.api;

import com.evneren.lib.data.retrofit.ApiEndpoint;

import io.reactivex.j_2;

import java.util.List;

import t9.f_2;

public interface AlertApi {

    @ApiEndpoint("list")
    @f_2("/ava-animation/alert/get_alert_list")
    j_2<List<AlertDialogData>> getAlertList();
}
