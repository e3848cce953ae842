/*
 * Single-method contract that produces the built object.
 */
package org.pririnia.plugin.sdhubpvp.internal.builder;

public interface Builder<T> {

    T build();

}
