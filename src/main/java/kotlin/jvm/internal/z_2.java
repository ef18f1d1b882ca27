/*
 * Adds sg.h_2 on top of h0_2 and passes every constructor argument through unchanged.
 */
package kotlin.jvm.internal;

public abstract class z_2 extends h0_2 implements sg.h_2 {
    public z_2(Object receiver, Class<?> owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, flags);
    }
}
