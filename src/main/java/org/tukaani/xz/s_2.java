/*
 * An IOException subtype carrying an optional message and nothing else.
 */
package org.tukaani.xz;

import java.io.IOException;

public class s_2 extends IOException {
    private static final long serialVersionUID = 3L;

    public s_2(String s) {
        super(s);
    }

    public s_2() {
        super();
    }
}
