/*
 * Implementers supply one PostModelParams bundle of URL, JSON text and content type.
 */
package com.renrozo.modal.auxiliary;

public interface PostModelInterface {
    public PostModelParams getParams();
}
