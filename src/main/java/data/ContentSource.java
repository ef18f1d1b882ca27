package data;

import cg.d_2;

import app.flow.f_2;

import yf.k0_2;

/**
 * String content that can be observed and saved.
 */
public interface ContentSource {
    f_2<String> observe();

    /**
     * Takes the new content plus a continuation; the result comes back as Object.
     */
    Object save(String content, d_2<? super k0_2> continuation);
}
