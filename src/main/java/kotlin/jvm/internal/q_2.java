/*
 * Function reference whose constructors forward to p_2. Unbound forms pass NO_RECEIVER, and the
 * sg.f_2 form takes the owner class from h_2.j(), with flag 0 for a class owner and 1 otherwise.
 */
package kotlin.jvm.internal;

public class q_2 extends p_2 {
    public q_2(int arity, Class owner, String name, String signature, int access) {
        super(arity, f_2.NO_RECEIVER, owner, name, signature, access);
    }

    public q_2(int arity, Object receiver, Class owner, String name, String signature, int access) {
        super(arity, receiver, owner, name, signature, access);
    }

    public q_2(int arity, sg.f_2 owner, String name, String signature) {
        super(arity, f_2.NO_RECEIVER, ((h_2) owner).j(), name, signature, owner instanceof sg.d_2 ? 0 : 1);
    }
}
