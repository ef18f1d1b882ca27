/*
 * Unbound one-receiver property reference whose get calls the reflected d() object with the
 * receiver to read the value.
 */
package kotlin.jvm.internal;

public class y_2 extends x_2 {
    public y_2(Class<?> owner, String name, String signature, int flags) {
        super(f_2.NO_RECEIVER, owner, name,  signature, flags);
    }

    public y_2(sg.f_2 owner, String name, String signature) {
        // The owner class comes from h_2.j(). The flag is 0 when the owner is a class and 1
        // otherwise.
        super(f_2.NO_RECEIVER, ((h_2)owner).j(), name, signature, owner instanceof sg.d_2 ? 0 : 1);
    }

    @SuppressWarnings({"MethodDoesntCallSuperMethod", "deprecation"})
    @Override
    public Object get(Object receiver) {
        return d().call(receiver);
    }
}
