package com.valtevex.avacut.square.oc

/**
 * The header of the OC post list: the first selected OC posts, shown as a row of covers.
 */
data class OCPostHeader(val items: List<Any>)
