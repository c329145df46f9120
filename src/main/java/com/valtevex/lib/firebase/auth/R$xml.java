/*
 * Maps five standalone_badge names and image_share_filepaths to XML resource IDs that share the
 * high 16 bits 0x7f15, inside a final class that cannot be instantiated.
 */
package com.valtevex.lib.firebase.auth;

public final class R$xml {
  public static final int standalone_badge = 0x7f150005;

  public static final int standalone_badge_gravity_bottom_end = 0x7f150006;

  public static final int standalone_badge_gravity_bottom_start = 0x7f150007;

  public static final int standalone_badge_gravity_top_start = 0x7f150008;

  public static final int standalone_badge_offset = 0x7f150009;

  public static final int image_share_filepaths = 0x7f150002;

  private R$xml() {}
}
