// Stand-in for DataFixerUpper (stubs/), written for this project; not Mojang's code.
package com.mojang.serialization;

/** Turns values of A into a format's values and back. */
public interface Codec<A> {
    <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input);

    <T> DataResult<A> parse(DynamicOps<T> ops, T input);
}
