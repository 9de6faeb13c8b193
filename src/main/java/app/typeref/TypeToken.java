/*
 * Captures a full generic type, including type arguments that erasure would drop, as a canonical
 * Gson Type with its raw class and a cached hash. Equality compares the canonical types.
 */
package app.typeref;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class TypeToken<T> {
    public final Class<? super T> rawClass;
    public final Type type;
    public final int hash;

    public TypeToken() {
        Type superclass = getClass().getGenericSuperclass();
        // A subclass written without a type argument has a plain Class superclass, so there is
        // nothing to read. For new TypeToken<List<String>>(){} the argument is List<String> and
        // rawClass is List.
        if (superclass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }
        Type typeArgument = ((ParameterizedType) superclass).getActualTypeArguments()[0];
        this.type = $Gson$Types.canonicalize(typeArgument);
        @SuppressWarnings("unchecked")
        Class<? super T> raw = (Class<? super T>) $Gson$Types.getRawType(this.type);
        this.rawClass = raw;
        this.hash = this.type.hashCode();
    }

    public TypeToken(Type type) {
        // Calling getClass() on a null type throws NullPointerException before anything is stored.
        type.getClass();
        this.type = $Gson$Types.canonicalize(type);
        @SuppressWarnings("unchecked")
        Class<? super T> raw = (Class<? super T>) $Gson$Types.getRawType(this.type);
        this.rawClass = raw;
        this.hash = this.type.hashCode();
    }

    @Override
    public final int hashCode() {
        return this.hash;
    }

    @Override
    public final boolean equals(Object o) {
        return o instanceof TypeToken && $Gson$Types.equals(this.type, ((TypeToken<?>) o).type);
    }

    @Override
    public final String toString() {
        return $Gson$Types.typeToString(this.type);
    }
}
