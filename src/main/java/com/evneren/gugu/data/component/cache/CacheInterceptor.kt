/*
 * An OkHttp interceptor for Retrofit calls whose method carries a Cacheable annotation: it builds
 * a cache key and hands the chain to CacheRequest, and any other request proceeds unchanged.
 * resolveCache reads the Retrofit Invocation tag from the request. When the annotation gives no
 * cacheKey, it builds one from the declaring class, the method name and the arguments. Request
 * body arguments are read as text and passed through SecurityUtils.encode.
 */
package com.evneren.gugu.data.component.cache

import android.text.TextUtils
import com.evneren.lib.app.component.account.AccountProvider
import com.evneren.lib.core.common.CollectionUtils
import com.evneren.lib.core.security.SecurityUtils
import java.io.IOException
import java.net.URLDecoder
import java.nio.charset.Charset
import okhttp3.Interceptor
import okhttp3.RequestBody
import okhttp3.Response
import okio.Buffer
import retrofit2.Invocation

internal class CacheInterceptor : Interceptor {

    /**
     * The key has the shape ClassName.method() [arg1 , arg2 , ], and every argument, including the
     * last, is followed by " , ". If a body cannot be read, its toString is used instead.
     */
    private fun buildCacheKey(invocation: Invocation): String {
        val args = invocation.arguments()
        val sb = StringBuilder()
        sb.append('[')
        if (!CollectionUtils.isEmpty(args)) {
            args.forEach {
                if (it is Map<*, *>) {
                    sb.append(it)
                } else if (it is RequestBody) {
                    try {
                        sb.append(SecurityUtils.encode(readRequestBody(it)))
                    } catch (e: IOException) {
                        sb.append(it)
                    }
                } else {
                    sb.append(it)
                }
                sb.append(" , ")
            }
        }
        sb.append(']')
        return String.format("%s.%s() %s",
                invocation.method().declaringClass.name,
                invocation.method().name,
                sb.toString())
    }

    private fun resolveCache(chain: Interceptor.Chain): CacheRequest? {
        //避免无谓的解析
        val request = chain.request() ?: return null
        //获取Invocation对象
        val invocationTag = request.tag(Invocation::class.java) ?: return null
        //获取方法
        val method = invocationTag.method() ?: return null
        //获取注解
        val annotations = method.annotations ?: return null
        annotations.forEach {
            if (it is Cacheable) {
                var cacheKey = it.cacheKey
                if (TextUtils.isEmpty(cacheKey)) {
                    //没有指定cacheKey时，类名+方法名+参数的和表现层无关的字符拼接
                    val diffUser = it.isDiffUser
                    //使用Retrofit中的Invocation进行构造
                    cacheKey = buildCacheKey(invocationTag)
                    // Prefixing the account token gives each user a separate key, e.g.
                    // [token]Api.list() [1 , ].
                    if (diffUser) {
                        cacheKey = "[${AccountProvider.getToken()}]$cacheKey"
                    }
                }
                // Only the first Cacheable annotation found is used, and an explicit cacheKey is
                // kept as is, with no user prefix.
                return CacheRequest(chain, cacheKey, it)
            }
        }
        return null
    }

    private fun readRequestBody(body: RequestBody?): String {
        if (body == null) {
            return ""
        }
        val mediaType = body.contentType()
        // Uses the body's declared charset, or UTF-8 when there is no content type or no charset.
        var charset = mediaType?.charset(Charset.forName("UTF-8"))
        if (charset == null) {
            charset = Charset.forName("UTF-8")
        }
        val buffer = Buffer()
        body.writeTo(buffer)
        val src = buffer.readByteArray()
        var result = String(src, charset)
        // Percent-escapes are decoded, and if decoding fails the undecoded text is kept.
        try {
            result = URLDecoder.decode(result, charset.name())
        } catch (e: Exception) {
            //ignore this error
        }

        return result
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = resolveCache(chain)
        if (request != null) {
            //执行操作
            return request.execute()
        }
        //默认执行操作
        return chain.proceed(chain.request())
    }

}
