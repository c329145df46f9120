@file:JvmName("RandomIds")

package utils

import kotlin.random.Random

/**
 * A random positive int as a string: the id of a newly made track.
 */
fun getRandomInt(): String = Random.nextInt(1, Int.MAX_VALUE).toString()
