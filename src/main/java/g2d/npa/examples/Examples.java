package g2d.npa.examples;

import g2d.terms.Algebra;

/**
 * Example algebras.
 */
public class Examples {

    /**
     * Needham-Schroeder public-key protocol, as Maude-NPA declares it.
     */
    public static final Algebra NSPK = new Algebra(
            new String[][]{
                {"Msg", "Name", "Nonce", "Key", "Enc"},
                {"Name"},
                {"Nonce"},
                {"Key", "Name"},
                {"Enc"},
                {"Fresh"}},
            new String[][]{
                {"a", "Name"},
                {"b", "Name"},
                {"i", "Name"},
                {"pk", "Name", "Msg", "Enc"},
                {"sk", "Name", "Msg", "Enc"},
                {"n", "Name", "Fresh", "Nonce"},
                {"_;_", "Msg", "Msg", "Msg"}});
}
