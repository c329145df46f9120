/*
 * Subclass of s_2 adding no behaviour, with message and no-message constructors.
 */
package org.tukaani.xz;

public class q_2 extends s_2 {
    private static final long serialVersionUID = 3L;

    public q_2(String s) {
        super(s);
    }

    public q_2() {
        super();
    }
}
