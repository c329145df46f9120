package com.evneren.gugu.data.component.buffer

import io.reactivex.Observable
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RequestBufferTest {
    /** A key observed again as soon as its request ends (a file downloaded again) gets a request of its own. */
    @Test
    fun aKeyObservedAgainAsItsRequestEndsStartsAFreshRequest() {
        val answers = mutableListOf("first", "second")
        val buffer = object : RequestBuffer<String>() {
            override fun createSource(vararg params: Any?): Observable<String> = Observable.just(answers.removeAt(0))
        }

        buffer.observe("url").concatWith(buffer.observe("url")).test().assertResult("first", "second")
    }
}
