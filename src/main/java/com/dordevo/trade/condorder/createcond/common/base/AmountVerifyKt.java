/*
 * Static bodies for AmountVerifyInterface's default methods, each taking the interface instance as
 * $this. The verify methods and their alias wrappers route to dispatchDirection or dispatchOrder.
 * Those pick one take* suspend call from the direction, or from the trade way and order action.
 * Each follows the Kotlin coroutine rule: if the callee returns COROUTINE_SUSPENDED, that marker
 * is passed up so the caller suspends; otherwise Unit is returned. startVerify and endVerify
 * forward to the start and end hooks, which do nothing here.
 */
package com.dordevo.trade.condorder.createcond.common.base;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** {@link AmountVerifyInterface} 默认方法的静态实现 */
public final class AmountVerifyKt {
    public static void onVerifyStart(AmountVerifyInterface $this, int tradeWay) {
    }

    public static void onVerifyEnd(AmountVerifyInterface $this, int tradeWay) {

    }

    @Nullable
    public static Object verifyDirection(AmountVerifyInterface $this, int direction, int subDirection, @NotNull Continuation<? super Unit> $completion) {
        return dispatchDirection($this, direction, subDirection, $completion);
    }

    @Nullable
    public static Object verifyOrder(AmountVerifyInterface $this, int orderAction, int tradeWay, @NotNull Continuation<? super Unit> $completion) {
        return dispatchOrder($this, orderAction, tradeWay, $completion);
    }

    public static void startVerify(AmountVerifyInterface $this, int tradeWay) {
        onVerifyStart($this, tradeWay);
    }

    public static void endVerify(AmountVerifyInterface $this, int tradeWay) {
        onVerifyEnd($this, tradeWay);
    }

    /**
     * Alias entry points that behave the same as verifyDirection and verifyOrder.
     */
    public static Object directionVerify(AmountVerifyInterface $this, int direction, int subDirection, Continuation<? super Unit> $completion) {
        return verifyDirection($this, direction, subDirection, $completion);
    }

    public static Object orderVerify(AmountVerifyInterface $this, int orderAction, int tradeWay, Continuation<? super Unit> $completion) {
        return verifyOrder($this, orderAction, tradeWay, $completion);
    }

    /**
     * Directions 1 to 4 select long buy, long sell, short buy and short sell; only short sell also
     * receives subDirection. Any other value, such as 0, returns Unit without calling anything.
     */
    public static Object dispatchDirection(AmountVerifyInterface $this,
                                           int freeStockDirection, int subDirection, Continuation<? super Unit> $completion
    ) {
        switch (freeStockDirection) {
            case 1: //多买
                Object targetBorrow2 = $this.takeLongBuy($completion);
                // The suspended marker must be returned unchanged; returning Unit instead would
                // tell the caller the step finished while the callee is still pending.
                if (targetBorrow2 == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    return targetBorrow2;
                }
                return Unit.INSTANCE;
            case 2: //多卖
                Object targetBorrow3 = $this.takeLongSell($completion);
                if (targetBorrow3 == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    return targetBorrow3;
                }
                return Unit.INSTANCE;
            case 3: //空买
                Object targetBorrow4 = $this.takeShortBuy($completion);
                if (targetBorrow4 == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    return targetBorrow4;
                }
                return Unit.INSTANCE;
            case 4: //空卖
                Object targetBorrow5 = $this.takeShortSell(subDirection, $completion);
                if (targetBorrow5 == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    return targetBorrow5;
                }
                return Unit.INSTANCE;
            default:
                return Unit.INSTANCE;
        }
    }

    /**
     * Here tradeWay picks the branch and orderAction 1 means buy; any other action takes the
     * selling path. For example, tradeWay 1 with action 2 calls takeLongSell, tradeWay 2 with
     * action 1 calls takeShortBuy, and tradeWay 5 returns Unit.
     */
    public static Object dispatchOrder(AmountVerifyInterface $this,
                                       int orderAction, int tradeWay, Continuation<? super Unit> $completion
    ) {
        switch (tradeWay) {
            case 0:
                // Trade ways 0 and 1 both check a buy through takeLongBuy; they differ only on the
                // sell side.
                if (orderAction == 1) { //买
                    Object targetBorrow1 = $this.takeLongBuy($completion);
                    if (targetBorrow1 == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                        return targetBorrow1;
                    }
                    return Unit.INSTANCE;
                }
                // Selling under trade way 0 goes to takeShortSell, with tradeWay itself (0) passed
                // as the sub-direction argument.
                Object targetBorrow2 = $this.takeShortSell(tradeWay, $completion);
                if (targetBorrow2 == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    return targetBorrow2;
                }
                return Unit.INSTANCE;
            case 1:
                if (orderAction == 1) { //买
                    Object targetBorrow3 = $this.takeLongBuy($completion);
                    if (targetBorrow3 == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                        return targetBorrow3;
                    }
                    return Unit.INSTANCE;
                }
                Object targetBorrow4 = $this.takeLongSell($completion);
                if (targetBorrow4 == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    return targetBorrow4;
                }
                return Unit.INSTANCE;
            case 2: {

                if (orderAction == 1) { //买
                    Object targetBorrow5 = $this.takeShortBuy($completion);
                    if (targetBorrow5 == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                        return targetBorrow5;
                    }
                    return Unit.INSTANCE;
                }
                // Selling under trade way 2 also reaches takeShortSell, but with 2 as the
                // sub-direction value instead of 0.
                Object targetBorrow6 = $this.takeShortSell(tradeWay, $completion);
                if (targetBorrow6 == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    return targetBorrow6;
                }
                return Unit.INSTANCE;
            }
            default:
                return Unit.INSTANCE;
        }
    }
}
