// Stand-in for the Paper 1.21 server API (no registry serves it): how a value is stored in a PersistentDataContainer.
package org.bukkit.persistence;

public interface PersistentDataType<P, C> {
    PersistentDataType<String, String> STRING = new Primitive<>(String.class);

    Class<P> getPrimitiveType();

    Class<C> getComplexType();

    P toPrimitive(C complex);

    C fromPrimitive(P primitive);

    record Primitive<T>(Class<T> type) implements PersistentDataType<T, T> {
        public Class<T> getPrimitiveType() {
            return type;
        }

        public Class<T> getComplexType() {
            return type;
        }

        public T toPrimitive(T complex) {
            return complex;
        }

        public T fromPrimitive(T primitive) {
            return primitive;
        }
    }
}
