package com.evneren.gugu.common.imageloader

/**
 * A started image load, returned by ImageRequest.load; the engine's implementation holds its target.
 */
interface ImageLoadRequest
