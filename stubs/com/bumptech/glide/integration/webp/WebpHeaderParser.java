// Stand-in for Glide's WebP integration header check (com.bumptech.glide.integration.webp.WebpHeaderParser): not served here.
// Reads the RIFF/WEBP container header (the first 21 bytes) and tells the kind of WebP image, or NONE_WEBP.
package com.bumptech.glide.integration.webp;

public final class WebpHeaderParser {

    public enum WebpImageType {
        WEBP_SIMPLE(false), WEBP_LOSSLESS(false), WEBP_LOSSLESS_WITH_ALPHA(true), WEBP_EXTENDED(false),
        WEBP_EXTENDED_WITH_ALPHA(true), WEBP_EXTENDED_ANIMATED(true), NONE_WEBP(false);

        private final boolean alpha;

        WebpImageType(boolean alpha) {
            this.alpha = alpha;
        }

        public boolean hasAlpha() {
            return alpha;
        }
    }

    private WebpHeaderParser() {
    }

    public static WebpImageType getType(byte[] header) {
        if (header == null || header.length < 21 || !tag(header, 0, "RIFF") || !tag(header, 8, "WEBP")) {
            return WebpImageType.NONE_WEBP;
        }
        if (tag(header, 12, "VP8 ")) {
            return WebpImageType.WEBP_SIMPLE;
        }
        if (tag(header, 12, "VP8L")) {
            // The lossless header's alpha hint is bit 4 of the byte after the signature and size fields.
            return (header[20] & 0x10) != 0 ? WebpImageType.WEBP_LOSSLESS_WITH_ALPHA : WebpImageType.WEBP_LOSSLESS;
        }
        if (tag(header, 12, "VP8X")) {
            int flags = header[20];
            if ((flags & 0x02) != 0) {
                return WebpImageType.WEBP_EXTENDED_ANIMATED;
            }
            return (flags & 0x10) != 0 ? WebpImageType.WEBP_EXTENDED_WITH_ALPHA : WebpImageType.WEBP_EXTENDED;
        }
        return WebpImageType.NONE_WEBP;
    }

    private static boolean tag(byte[] data, int offset, String tag) {
        for (int i = 0; i < 4; i++) {
            if (data[offset + i] != (byte) tag.charAt(i)) {
                return false;
            }
        }
        return true;
    }
}
