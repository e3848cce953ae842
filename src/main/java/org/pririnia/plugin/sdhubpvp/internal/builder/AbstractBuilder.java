/*
 * Builder template whose build always runs validate before create.
 */
package org.pririnia.plugin.sdhubpvp.internal.builder;

public abstract class AbstractBuilder<T>
        implements ValidatableBuilder<T> {

    @Override
    public T build() {
        validate();
        return create();
    }

    protected abstract T create();
}
