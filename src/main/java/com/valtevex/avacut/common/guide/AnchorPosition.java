/*
 * Names eight anchor points as bit flags, where 1 is left, 2 is top, 4 is right and 8 is bottom;
 * the has*Flag methods test single bits, and getAll returns a fresh array.
 */
package com.valtevex.avacut.common.guide;

public enum AnchorPosition {

  LEFT_TOP(3),

  TOP_RIGHT(6),

  BOTTOM_RIGHT(12),

  LEFT_BOTTOM(9),

  /**
   * The centre values set three sides, so 7 = 1 + 2 + 4 reports left, top and right.
   */
  TOP_CENTER(7),

  BOTTOM_CENTER(13),

  LEFT_CENTER(11),

  RIGHT_CENTER(14);

  // Bit flags: 1 = left, 2 = top, 4 = right, 8 = bottom
  private final int flag;

  AnchorPosition(int i) {
    this.flag = i;
  }

  public static final AnchorPosition[] getAll() {
    return new AnchorPosition[]{LEFT_TOP, TOP_RIGHT, BOTTOM_RIGHT, LEFT_BOTTOM, TOP_CENTER,
        BOTTOM_CENTER, LEFT_CENTER, RIGHT_CENTER};
  }

  public final boolean hasLeftFlag() {
    return 1 == (this.flag & 1);
  }

  public final boolean hasTopFlag() {
    return 2 == (this.flag & 2);
  }

  public final boolean hasRightFlag() {
    return 4 == (this.flag & 4);
  }

  public final boolean hasBottomFlag() {
    return 8 == (this.flag & 8);
  }
}
