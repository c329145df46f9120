/*
 * Whichever CacheRegion is found first, or the new one, is stored under one resource key, so later
 * calls on the same batch return it from the first lookup.
 */
@file:JvmName("RegionCacheKt")

package cn.sydelia.android.creation.core.gdx.graphics.g2d

import app.render.ShapeBatch

/**
 * 获取缓存的 [CacheRegion]：依次取资源缓存、当前批处理、基础批处理中的 [CacheRegion]，
 * 均没有时新建一个；取到的结果写入资源缓存
 */
fun ShapeBatch.getOrCreateCacheRegion(): CacheRegion {
    return (resources.get(RESOURCE_CACHE_REGION) as? CacheRegion)
        ?: (this.currentBatch as? CacheRegion)?.also {
            resources.put(RESOURCE_CACHE_REGION, it)
        } ?: (this.baseBatch as? CacheRegion)?.also {
            resources.put(RESOURCE_CACHE_REGION, it)
        } ?: CacheRegion().also {
            resources.put(RESOURCE_CACHE_REGION, it)
        }
}

/**
 * Single key shared by every read and write above; a value under it that is not a CacheRegion
 * fails the safe cast, and the batches are then checked.
 */
private const val RESOURCE_CACHE_REGION = 1
