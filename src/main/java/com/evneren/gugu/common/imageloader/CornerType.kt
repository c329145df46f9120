package com.evneren.gugu.common.imageloader

/**
 * Which corners of an image are rounded. SimpleImageView maps its cornerType attribute to these in
 * its attribute values 1..14 (anything else is ALL).
 */
enum class CornerType {
    ALL,
    LEFT,
    TOP,
    RIGHT,
    BOTTOM,
    TOP_LEFT,
    TOP_RIGHT,
    BOTTOM_LEFT,
    BOTTOM_RIGHT,
    OTHER_TOP_LEFT,
    OTHER_TOP_RIGHT,
    OTHER_BOTTOM_LEFT,
    OTHER_BOTTOM_RIGHT,
    DIAGONAL_FROM_TOP_LEFT,
    DIAGONAL_FROM_TOP_RIGHT,
}
