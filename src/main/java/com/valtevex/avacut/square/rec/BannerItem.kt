package com.valtevex.avacut.square.rec

import com.valtevex.avacut.common.banner.HomeBannerInfo

/**
 * The banner row at the head of a post list: the banners that BannerAdapter shows.
 */
class BannerItem(val banner: List<HomeBannerInfo>)
