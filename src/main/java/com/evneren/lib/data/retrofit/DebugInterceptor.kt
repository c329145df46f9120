package com.evneren.lib.data.retrofit

/** The debug interceptor a new RetrofitConfig starts with: logs each call. */
class DebugInterceptor : RetrofitBaseInterceptor(enableCache = false, logEnabled = true)
