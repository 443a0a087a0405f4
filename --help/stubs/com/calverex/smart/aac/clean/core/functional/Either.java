// Stand-in for the vendor clean-architecture kit's result value.
package com.calverex.smart.aac.clean.core.functional;

import kotlin.jvm.functions.Function1;

public final class Either<L, R> {
    private final L left;
    private final R right;

    private Either(L left, R right) {
        this.left = left;
        this.right = right;
    }

    public static <L, R> Either<L, R> left(L value) {
        return new Either<>(value, null);
    }

    public static <L, R> Either<L, R> right(R value) {
        return new Either<>(null, value);
    }

    public Object fold(Function1<? super L, ?> fnL, Function1<? super R, ?> fnR) {
        return left != null ? fnL.invoke(left) : fnR.invoke(right);
    }
}
