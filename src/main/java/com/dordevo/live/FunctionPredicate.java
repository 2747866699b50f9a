/*
 * Adapts a Kotlin one-argument function to java.util.function.Predicate. test hands the stored
 * function and its argument to RecommendVideoFragment$PredicateHelper.invokePredicate and returns
 * that boolean. and, negate and or build composed predicates through the static helpers in
 * Predicate$_CC, each using this object as the left operand.
 */
package com.dordevo.live;

import j$.util.function.Predicate$_CC;

import java.util.function.Predicate;

import kotlin.jvm.functions.Function1;

/** Wrapper class for a Kotlin function acting as a {@link Predicate}. */
public final class FunctionPredicate implements Predicate {
    public final Function1 function;

    public FunctionPredicate(Function1 function) {
        this.function = function;
    }

    public Predicate and(Predicate predicate) {
        return Predicate$_CC.$default$and(this, predicate);
    }

    public Predicate negate() {
        return Predicate$_CC.$default$negate(this);
    }

    public Predicate or(Predicate predicate) {
        return Predicate$_CC.$default$or(this, predicate);
    }

    @Override
    public final boolean test(Object p0) {
        return RecommendVideoFragment$PredicateHelper.invokePredicate(this.function, p0);
    }
}
