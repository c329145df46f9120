/*
 * Supplies a stream that wraps the input in p_2 with a DefaultByteFilter built from false and the
 * inherited field b; options is ignored.
 */
package org.tukaani.xz;

import java.io.InputStream;

import filters.DefaultByteFilter;

public class r_2 extends d_2 {
    @Override
    public InputStream c(InputStream in, c_2 options) {
        return new p_2(in, new DefaultByteFilter(false, b));
    }

    public r_2() {
        super(1);
    }
}
