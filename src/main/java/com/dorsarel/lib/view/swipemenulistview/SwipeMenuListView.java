/*
 * Lets list rows slide sideways to reveal menu buttons. setAdapter wraps any adapter in
 * MenuAdapter, which returns each row inside a new SwipeItemLayout that holds a menu from
 * menuCreator. On a down, onInterceptTouchEvent notes the point and the row under it, or closes
 * another open row instead. On a move that is mostly horizontal and past the touch slop it takes
 * the gesture, and onTouchEvent then shifts touchView with the finger and lets the row settle on
 * up or cancel. downX, downY, startOffset and swiping carry one gesture across these calls.
 */
package com.dorsarel.lib.view.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

import com.dorsarel.swipemenu.SwipeItemLayout;
import com.dorsarel.swipemenu.SwipeMenu;
import com.dorsarel.swipemenu.SwipeMenuCreator;
import com.dorsarel.swipemenu.SwipeableAdapter;

/**
 * A ListView whose rows can be swiped left to show the buttons the menu creator gives them.
 * touchView is the row that was last swiped or opened.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public SwipeMenuCreator menuCreator;
    public OnMenuItemClickListener onMenuItemClickListener;
    public SwipeItemLayout touchView;
    public float downX;
    public float downY;
    public float startOffset;
    public boolean swiping;
    /**
     * Distance in pixels, scaled for the display, that a finger must travel before a move counts
     * as a swipe.
     */
    public final int touchSlop;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // A null adapter is passed on as null so the list can be emptied; MenuAdapter never wraps
        // null.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    public final SwipeItemLayout rowAt(float x, float y) {
        int position = pointToPosition((int) x, (int) y);
        if (position == INVALID_POSITION) {
            return null;
        }
        // pointToPosition gives an adapter position, while getChildAt counts visible children:
        // position 12 with 9 as the first visible position is child 3.
        View child = getChildAt(position - getFirstVisiblePosition());
        // A child that is not a SwipeItemLayout gives null and cannot be swiped.
        return child instanceof SwipeItemLayout ? (SwipeItemLayout) child : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                SwipeItemLayout row = rowAt(downX, downY);
                // A touch outside the open row closes it and is used up.
                if (touchView != null && touchView.isOpen() && row != touchView) {
                    touchView.closeMenu();
                    touchView = null;
                    return true;
                }
                // touchView is replaced even by null, so a down between rows leaves no row to
                // swipe.
                touchView = row;
                if (row != null) {
                    // The row's current offset is kept so a drag resumes from it: a row at -120
                    // dragged 30 px to the right is placed at -90.
                    startOffset = row.offset;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // A swipe needs a row with menu buttons, travel past the slop, and more sideways
                // than vertical movement. With a slop of 16, dx 40 and dy 10 start a swipe, while
                // dx 40 and dy 50 leave the gesture to list scrolling.
                if (touchView != null && touchView.menuWidth > 0 && Math.abs(dx) > touchSlop
                        && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    swiping = true;
                    // Returning true makes the list take the rest of the gesture in onTouchEvent,
                    // and the child under the finger receives ACTION_CANCEL.
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Without a swipe in progress, every event goes to ListView's own scrolling and item
        // clicks.
        if (swiping && touchView != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    touchView.applyOffset(startOffset + ev.getX() - downX);
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // The row decides where it comes to rest; swiping is cleared so the next
                    // gesture starts fresh.
                    touchView.settle();
                    swiping = false;
                    return true;
                default:
                    return true;
            }
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Wraps each row of the given adapter into a SwipeItemLayout with its own menu.
     */
    public class MenuAdapter extends BaseAdapter implements WrapperListAdapter {
        public final ListAdapter adapter;

        public MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers are registered straight on the wrapped adapter, so its
            // notifyDataSetChanged reaches the list without passing through this wrapper.
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // a row the list recycles again may have given its content to a newer row already
            View oldContent = convertView instanceof SwipeItemLayout
                    && ((SwipeItemLayout) convertView).contentView.getParent() == convertView ? ((SwipeItemLayout) convertView).contentView : null;
            // The wrapped adapter gets content to recycle only when that content is still inside
            // its old layout; otherwise it gets null and builds a new view.
            View content = adapter.getView(position, oldContent, parent);
            SwipeMenu menu = new SwipeMenu(getContext());
            // An adapter that is not a SwipeableAdapter makes every row swipeable. A row that is
            // not swipeable, or any row when menuCreator is null, gets a menu the creator never
            // filled.
            boolean swipeable = !(adapter instanceof SwipeableAdapter) || ((SwipeableAdapter) adapter).isSwipeEnabled(position);
            if (menuCreator != null && swipeable) {
                menuCreator.create(menu);
            }
            if (oldContent != null) {
                ((SwipeItemLayout) convertView).removeView(oldContent);
            }
            // A new layout is built on every call instead of reusing convertView, so each bound
            // row gets its own menu and click listener.
            SwipeItemLayout layout = new SwipeItemLayout(content, menu);
            // The position is stored on the row so the button callback reports the row this layout
            // was built for.
            layout.position = position;
            layout.buttonClickListener = (row, rowMenu, index) -> {
                // Only a listener that returns true keeps the menu open; with no listener the row
                // always closes after a click.
                boolean keepOpen = onMenuItemClickListener != null
                        && onMenuItemClickListener.onMenuItemClick(row.position, rowMenu, index);
                if (!keepOpen) {
                    row.closeMenu();
                }
            };
            return layout;
        }
    }
}
