/*
 * Reflection factory whose reference hooks (a, d, e, f, g) return their argument unchanged, typed
 * as its sg interface, while b and c wrap a Class in new i_2 or a0_2 objects; h and i render a
 * lambda's type as text.
 */
package kotlin.jvm.internal;

public class p0_2 {
    public sg.g_2 a(p_2 reference) {
        return reference;
    }

    public sg.d_2 b(Class clazz) {
        return new i_2(clazz);
    }

    public sg.f_2 c(Class jClass, String moduleName) {
        return new a0_2(jClass, moduleName);
    }

    public sg.i_2 d(x_2 reference) {
        return reference;
    }

    public sg.l_2 e(b0_2 reference) {
        return reference;
    }

    public sg.m_2 f(d0_2 reference) {
        return reference;
    }

    public sg.n_2 g(f0_2 reference) {
        return reference;
    }

    public String h(o_2 lambda) {
        // Uses the lambda class's first declared generic interface, type arguments included, as
        // its text form.
        String result = lambda.getClass().getGenericInterfaces()[0].toString();
        if (result.startsWith("kotlin.jvm.functions.")) {
            return result.substring(21); // removes "kotlin.jvm.functions." part
        }
        return result;
    }

    public String i(v_2 lambda) {
        // v_2 lambdas are rendered exactly as o_2 ones.
        return h(lambda);
    }
}
