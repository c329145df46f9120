/*
 * Contract for event extensions that parcel themselves and render as a JsonObject.
 */
package com.evneren.lib.bi;

import android.os.Parcelable;

import com.google.gson.JsonObject;

interface EventExt extends Parcelable {

    JsonObject asJson();
}
