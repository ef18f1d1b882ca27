/*
 * Base for property references that take one receiver. The reflected object comes from o0_2.e, d()
 * and h() forward to it, and invoking the reference reads the property through get.
 */
package kotlin.jvm.internal;

public abstract class x_2 extends z_2 implements sg.i_2 {
    public x_2(Object receiver, Class<?> owner, String name, String signature, int flags) {
        super(receiver, owner, name,  signature, flags);
    }

    @Override
    protected sg.c_2 computeReflected() {
        return o0_2.e(this);
    }

    @Override
    public sg.m_2.a_2 d() {
        // getReflected() yields the computeReflected() result, cast back to sg.i_2.
        return ((sg.i_2)getReflected()).d();
    }

    @Override
    public sg.i_2.a_2 h() {
        return ((sg.i_2)getReflected()).h();
    }

    @SuppressWarnings("MethodDoesntCallSuperMethod")
    @Override
    public Object invoke(Object receiver) {
        return get(receiver);
    }
}
