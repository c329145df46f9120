/*
 * Stores BiEvent records in an ObjectBox box and uploads them for BiCore. Events are read back
 * oldest first, split into batches of consecutive events that share user, session and login state,
 * and posted with one BiCommonInfo header to biServer's /apm/bulk path. initStorage must run after
 * biServer is set, because it fetches the server timestamp before creating listener; until then
 * hasPendingEvents is false and reportEvents returns false. Connectivity broadcasts and
 * construction push into eventSubject, which starts an IP lookup. The lookup result, the Firebase
 * installation ID and the network type are cached in fields and copied into listener once it
 * exists.
 */
package com.valtevex.avacut.common.network2

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Build
import androidx.core.content.ContextCompat
import app.api.ApiProvider
import errors.ApiException
import app.network.type.NetworkUtils
import app.util.AppContext
import cn.sydelia.lib.bi.BiCore
import com.google.firebase.installations.FirebaseInstallations
import com.evneren.lib.core.common.LogUtils
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import json.util.JsonUtils
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import store.BoxStoreHolder
import java.util.LinkedList
import java.util.UUID

class AVAcutBiEventStrategy : BiCore.EventStrategy<BiEvent>() {
    /**
     * Base URL for the /apm/timestamp and /apm/bulk requests; set through BiTracker.setBiServer,
     * and while it is null or empty initStorage throws.
     */
    internal var biServer: String? = null
    /**
     * Header for every batch; stays null until initStorage succeeds.
     */
    internal var listener: BiCommonInfo? = null
        set(value) {
            field = value
        }

    /**
     * Kept so a listener created later in initStorage can still receive the installation ID as
     * deviceId.
     */
    private var installationId: String? = null
    private var resolvedId: String? = null
    /**
     * Copied onto each new BiEvent by BiTracker and replaced in onSessionChanged.
     */
    internal var sessionId = generateUuid()

    /**
     * Name of the last resumed page, which BiTracker uses as screen name when the caller passes
     * none.
     */
    internal var pushToken: String? = null
    private val serviceLazy: Lazy<IpApi> = lazy { ApiProvider.getApi(IpApi::class.java) }
    private val service get() = serviceLazy.value
    private var networkType: String? = null
    /**
     * Each emission starts an IP lookup; switchMap drops a lookup still running when a newer
     * emission arrives.
     */
    private val eventSubject = PublishSubject.create<Unit>()
    private val eventBox = BoxStoreHolder.boxStore.boxFor(BiEvent::class.java)
    /**
     * Sorted by actTime ascending, so loadEvents gets the oldest events first.
     */
    private val eventQuery = eventBox.query()
        .order(BiEventInfo.actTime)
        .build()

    init {
        val application = AppContext.application
        // If the permissions are missing, networkType stays null.
        networkType = if (hasNetworkPermission(application)) {
            NetworkUtils.getNetworkType().typeName
        } else {
            null
        }
        eventSubject
            .switchMap {
                // onErrorReturn sits inside switchMap so a failed lookup yields "" instead of
                // ending the outer subscription, which would stop all later lookups.
                IpApi.Defaults.`getIPv4$default`(service, "", 1, null)
                    .map { it.address.orEmpty() }
                    .onErrorReturn { error ->
                        LogUtils.e(error)
                        ""
                    }
                    .doOnNext { id ->
                        resolvedId = id
                        // Before initStorage, listener is null and the result is kept only in
                        // resolvedId.
                        listener?.ipv4 = id
                    }
                    .subscribeOn(Schedulers.io())
            }
            .subscribe()
        // Completes asynchronously; if it finishes before initStorage, initStorage copies
        // installationId into the new listener.
        FirebaseInstallations.getInstance().id.addOnCompleteListener {
            if (it.isSuccessful) {
                installationId = it.result
                listener?.deviceId = it.result
            } else {
                LogUtils.e(it.exception)
            }
        }
        AppContext.application.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // The network type refresh needs the permissions, but the IP lookup below runs
                // either way.
                if (hasNetworkPermission(context)) {
                    networkType = NetworkUtils.getNetworkType().typeName
                    listener?.netType = networkType
                }
                eventSubject.onNext(Unit)
            }
        }, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        eventSubject.onNext(Unit)
    }

    override fun saveEvent(core: BiCore<BiEvent>, event: BiEvent) {
        eventBox.put(event)
    }

    /**
     * Reports readiness, not whether events are stored: true only once biServer is non-empty and
     * initStorage has built listener.
     */
    override fun hasPendingEvents(core: BiCore<BiEvent>): Boolean {
        return listener != null && !biServer.isNullOrEmpty()
    }

    override fun initStorage(core: BiCore<BiEvent>) {
        val server = biServer
        if (server.isNullOrEmpty()) throw IllegalStateException("biServer is not ready")
        // execute() is synchronous and blocks the calling thread.
        val response = service.getIpInfo("$server/apm/timestamp").execute()
        val timestamp = response.body()
        if (!response.isSuccessful || timestamp == null) {
            // A non-2xx response or an empty body throws, so listener stays null and reporting
            // stays off.
            throw ApiException(response.code().toString(), response.message())
        }
        // ipv4 is not passed here; it is filled by the next lookup's doOnNext.
        listener = BiCommonInfo(
            date = timestamp.date,
            syncTime = timestamp.syncTime,
            sessionId = sessionId,
            deviceId = installationId,
            netType = networkType,
        )
    }

    override fun loadEvents(core: BiCore<BiEvent>, limit: Int): List<BiEvent> {
        // Offset 0 always yields the oldest limit events; they stay in the box until onEventsSent
        // removes them.
        return eventQuery.find(0, limit.toLong())
    }

    // Batches only consecutive events that share the same user, session and login state.
    override fun drainQueue(
        core: BiCore<BiEvent>,
        queue: LinkedList<BiEvent>,
        limit: Int,
        events: MutableList<BiEvent>
    ) {
        // 0 means no event has been taken yet. For example, with queue A, A, B and limit 5, A and
        // A are taken, B differs and goes back to the head, and B starts the next batch.
        var groupToken = 0
        repeat(limit) {
            // An empty queue ends the batch early.
            val event = queue.pollFirst() ?: return
            val eventToken = event.eventGroupKey()
            if (groupToken != 0 && groupToken != eventToken) {
                // Putting the event back at the front keeps queue order for the next call.
                queue.addFirst(event)
                return
            }
            events += event
            groupToken = eventToken
        }
    }

    override fun reportEvents(core: BiCore<BiEvent>, events: MutableList<BiEvent>): Boolean {
        if (listener == null) return false
        if (events.isNotEmpty()) {
            // The header's user, session and login values come from the batch's first event;
            // drainQueue guarantees that every event in the batch shares them.
            val lastEvent = events.first()
            listener?.apply {
                time = System.currentTimeMillis()
                userId = lastEvent.userId
                sessionId = lastEvent.sessionId
                isLogin = lastEvent.isLogin
            }
            val json = JsonUtils.toJson2(ReportPayload(listener, events))
            val response =
                service.postBody(
                    "$biServer/apm/bulk",
                    RequestBody.create("application/json".toMediaTypeOrNull(), json)
                ).execute()
            LogUtils.d("BiCore", "report ${response.isSuccessful} : $json")
            // Returns false on a non-2xx status; exceptions thrown by execute() propagate to the
            // caller.
            return response.isSuccessful
        }
        // An empty batch counts as reported and sends no request.
        return true
    }

    override fun onEventsSent(core: BiCore<BiEvent>, events: MutableList<BiEvent>) {
        eventBox.remove(events)
    }

    override fun onError(core: BiCore<BiEvent>, error: Throwable, action: (Long) -> Unit) {
        super.onError(core, error, action)
        // Passes a 10-second delay to action after the base handling.
        action.invoke(10_000L)
    }

    override fun onSessionChanged(core: BiCore<BiEvent>, forceUpdate: Boolean) {
        super.onSessionChanged(core, forceUpdate)
        // Only events tracked later get the new UUID; stored events keep the old one, so
        // eventGroupKey puts them in separate batches.
        sessionId = generateUuid()
    }

    override fun onPageResumed(core: BiCore<BiEvent>, name: String?) {
        super.onPageResumed(core, name)
        pushToken = name
    }

    override fun onPagePaused(core: BiCore<BiEvent>, name: String?) {
        super.onPagePaused(core, name)
        // Cleared only when the paused page is the stored one, so pausing an older page after a
        // newer one resumed keeps the newer name.
        if (pushToken == name) {
            pushToken = null
        }
    }

    private fun BiEvent.eventGroupKey(): Int {
        // A null field becomes the text "null"; for example, userId "u1", sessionId "s1" and
        // logged in hash "u1_s1_true".
        return "${userId}_${sessionId}_$isLogin".hashCode()
    }

    private fun hasNetworkPermission(context: Context): Boolean {
        // Above API level Q, READ_PHONE_STATE is also required; ACCESS_NETWORK_STATE is required
        // on all versions.
        return (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q || ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.READ_PHONE_STATE
        ) == PackageManager.PERMISSION_GRANTED) && ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_NETWORK_STATE
        ) == PackageManager.PERMISSION_GRANTED
    }

    private fun generateUuid(): String {
        return UUID.randomUUID().toString()
    }
}
