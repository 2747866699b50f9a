/*
 * Pairs a chart child with a detail-card child and drives the card from touch. A press held for
 * getShowCardTime schedules a show through the handler, moves while the card is up re-pick the
 * item under the finger, and lifting or a large vertical drift schedules a dismissal after
 * getDissmissCardTime. Handler message 0 hides the card and dash line, and message 1 shows it for
 * a raw x coordinate. A DismissCardEvent posted on the default EventBus cancels both pending
 * messages and hides the card at once. Touches do nothing until setData has supplied a non-empty
 * list.
 */
package com.draledor.stock.ui.market.widget;

import android.content.Context;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import skin.support.widget.SkinCompatRelativeLayout;

public class BaseGraphicsLayout<E> extends SkinCompatRelativeLayout {

    /**
     * Side the card sits on: true places it at showViewXLeft, false at showViewXRight, and each
     * ACTION_DOWN resets it to true.
     */
    protected boolean isLeft = true;
    protected ArrayList<E> eList;

    protected CardView2 dataShowView;
    protected GraphicsView dataGraphicsView;

    /**
     * Card bounds taken from the chart's table rect on every touch. The right value already
     * subtracts the card width, so placing the card's left edge there keeps its right edge inside
     * the table.
     */
    protected int showViewXLeft;
    protected int showViewXRight;
    protected int showViewTop;
    /**
     * Set by showCard and cleared by dismissCard; while false, ACTION_MOVE does not move the card.
     */
    private boolean cardShowing = false;
    private float touchStartY = 0;
    /**
     * Created with the constructing thread's looper; what 0 dismisses, and what 1 shows using a
     * Float raw x carried in obj.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 0:
                    dismissCard();
                    break;
                case 1:
                    showCard((Float) msg.obj);
                    break;
            }
        }
    };

    public BaseGraphicsLayout(Context context) {
        super(context);
    }

    public BaseGraphicsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseGraphicsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Registers as soon as inflation finishes. onAttachedToWindow registers again only after a
        // detach has unregistered, since registering an already registered subscriber makes
        // EventBus throw.
        EventBus.getDefault().register(this);
        init();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Every child that implements GraphicsView becomes the chart and every other child is cast to
     * CardView2, so the layout must hold only these two kinds; with duplicates the last one wins.
     */
    private void init() {

        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (v instanceof GraphicsView) {
                dataGraphicsView = (GraphicsView) v;
            } else {
                dataShowView = (CardView2) v;
            }
        }
        if (dataGraphicsView == null || dataShowView == null) {
            new IllegalAccessException("Missing View!");
        }

        // The card starts hidden until a long press shows it.
        dataShowView.hideCardView();
    }

    public void setData(ArrayList<E> list) {
        eList = list;
        // The chart is not known yet if this runs before inflation finishes; eList is still kept
        // for touch handling.
        if (dataGraphicsView != null) {
            dataGraphicsView.setDataList(list);
        }
    }

    @Override
    public void applySkin() {
        super.applySkin();

    }

    public void dismissCard() {
        if (dataShowView != null) {
            dataShowView.hideCardView();
        }
        if (dataGraphicsView != null) {
            dataGraphicsView.dismissDashLine();
        }
        cardShowing = false;

    }

    /**
     * Consumes the whole gesture and never forwards it to children; with no data every event is
     * swallowed unhandled.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (eList == null || eList.isEmpty()) {
            return true;
        }
        updateShowViewBounds();
        ViewParent parent = getParent();
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                touchStartY = ev.getY();
                // A new press cancels a pending dismissal, so a card from the last gesture stays
                // visible until the delayed show replaces its content.
                handler.removeMessages(0);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = ev.getRawX();
                handler.sendMessageDelayed(msg, getShowCardTime());

                isLeft = true;
                if (parent != null) {
                    // Keeps a scrolling parent from stealing the drag while the finger tracks the
                    // chart.
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (cardShowing) {
                    showCard(ev.getRawX());
                }
                // Vertical drift over 100 px from the press, e.g. down at y 200 and now at 320,
                // hands the gesture back to the parent and schedules the card to hide.
                if (Math.abs(ev.getY() - touchStartY) > 100) {
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(false);
                    }
                    handler.sendEmptyMessageDelayed(0, getDissmissCardTime());

                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Removing the pending show means a press shorter than getShowCardTime (500 ms)
                // never opens the card.
                handler.removeMessages(1);
                handler.sendEmptyMessageDelayed(0, getDissmissCardTime());
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(false);
                }
                break;

            default:
                break;
        }
        return true;
    }

    /**
     * Flips the card away from the finger: with the table spanning 0 to 1000 and a 300 px card,
     * showViewXRight is 700; x 250 is below 300 so the card moves to 700, x 800 is past 700 so it
     * moves to 0, and x 500 keeps the current side.
     */
    protected void needMoveShowView(float x) {
        if (x < showViewXLeft + dataShowView.getWidth()) {
            isLeft = false;
        } else if (x > showViewXRight) {
            isLeft = true;
        }
        dataShowView.moveCardView(showViewTop, isLeft ? showViewXLeft : showViewXRight);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notifyDismissCard(BaseGraphicsLayout.DismissCardEvent dismissCard) {
        // Both pending messages are removed so a queued show cannot reopen the card after this
        // event.
        handler.removeMessages(0);
        handler.removeMessages(1);
        dismissCard();
    }

    /**
     * 更新屏宽矩形
     */
    private void updateShowViewBounds() {
        showViewXLeft = (int) dataGraphicsView.getTableRect().left;
        showViewXRight = (int) dataGraphicsView.getTableRect().right - dataShowView.getWidth();
        showViewTop = (int) dataGraphicsView.getTableRect().top;
    }

    protected void showCard(float x) {
        cardShowing = true;
        if (eList == null || eList.isEmpty()) {
            return;
        }
        // setTouchX returns the data index under x in slot 0 and the x used for card placement in
        // slot 1.
        int[] xPosition = dataGraphicsView.setTouchX(x);
        if (xPosition.length < 1) {
            return;
        }
        // Out-of-range indexes clamp to the ends: with 10 items, -2 shows item 0 and 12 shows item
        // 9.
        if (xPosition[0] < 0) {
            dataShowView.setE(eList.get(0));
        } else if (xPosition[0] > eList.size() - 1) {
            dataShowView.setE(eList.get(eList.size() - 1));
        } else {
            dataShowView.setE(eList.get(xPosition[0]));
        }
        needMoveShowView(xPosition[1]);
    }

    /**
     * Delay in ms before a held press shows the card; subclasses may override both timings.
     */
    protected int getShowCardTime() {
        return 500;
    }

    protected int getDissmissCardTime() {
        return 3 * 1000;
    }


    /**
     * Any instance posted on the default EventBus hides the card in every registered layout; value
     * is not read here.
     */
    public static class DismissCardEvent {
        public DismissCardEvent(int value) {
            this.value = value;
        }

        public int value;
    }

    public interface CardView2<E> {
        void moveCardView(int top, int left);

        void setE(E e);

        void hideCardView();

        int getWidth();
    }

    public interface GraphicsView<E> {
        /**
         * Returns the index and placement x for a raw touch x; showCard reads both slots.
         */
        int[] setTouchX(float x);

        void dismissDashLine();

        @NonNull RectF getTableRect();

        void setDataList(ArrayList<E> list);
    }
}
