/*
 * Type parameter whose nested static helper a_2, reached through t, renders an sg.p_2 as text with
 * its variance prefix.
 */
package kotlin.jvm.internal;

public final class v0_2 implements sg.p_2 {

    public static final a_2 t = new a_2(null);

    public static final class a_2 {
        private a_2() {
        }

        /**
         * The argument only selects this constructor and is never used.
         */
        public a_2(k_2 marker) {
            this();
        }

        /**
         * An OUT parameter named T gives "out T", and IN gives "in T". Any other variance adds no
         * prefix, so the result is just the name.
         */
        public final String a(sg.p_2 typeParameter) {
            t_2.j(typeParameter, "typeParameter");
            StringBuilder sb = new StringBuilder();
            switch (typeParameter.n()) {
                case IN:
                    sb.append("in ");
                    break;
                case OUT:
                    sb.append("out ");
                    break;
                default:
                    break;
            }
            sb.append(typeParameter.getName());
            String sb2 = sb.toString();
            t_2.i(sb2, "toString(...)");
            return sb2;
        }
    }
}
