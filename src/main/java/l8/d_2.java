/*
 * Generic static entry point that passes the block straight to e_2.a.
 */
package l8;

import o7.b0_2;

import y7.p_2;

public final class d_2 {
    public static final <T> b_2<T> a(p_2<? super c_2<? super T>, ? super r7.d_2<? super b0_2>, ? extends Object> block) {
        return e_2.a(block);
    }
}
