/*
 * A GridView whose items can be long-pressed and dragged onto another item, which the
 * GroupGridAdapter then turns into a group. A touch-down arms the long-click listener. The long
 * click snapshots the item into an overlay window, hides the original and starts editing in the
 * adapter. onTouchEvent then moves the overlay and passes the hovered position to the adapter. A
 * drop on another item runs animateReorder, which slides the later items into the gap and creates
 * the group. Folders, long clicks while disabled, and users with a nonzero right never start a
 * drag. The drag state lives in fields that these methods share.
 */
package com.belretor.oden.dxyled_telink.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.lib.util.os.timer.DelayTimer;
import com.belretor.oden.dxyled_telink.app.Activity.BlesDeviceActivity;
import com.belretor.oden.dxyled_telink.app.adapter.GroupGridAdapter;
import com.belretor.oden.dxyled_telink.app.util.BleUtils;
import com.belretor.oden.dxyled_telink.app.util.LogUtil;
import com.belretor.oden.dxyled_telink.app.util.ToastUtil;
import com.belretor.oden.leoled.R;

/**
 * 支持长按拖动分组的gridview
 */

@SuppressWarnings("deprecation")
public class MyGrideView extends GridView {

    public int touchDownX;
    public int touchDownY;

    public int touchX;
    public int touchY;

    int dragOffsetX;
    int dragOffsetY;

    int itemWidth;
    int itemHeight;

    int dragViewOffsetX;
    int dragViewOffsetY;

    Vibrator vibrator;

    String lastAnimationTag;


    Context context;

    /**
     * 用户的权限类型:非0时无权拖动
     */

    int userRight = 0;
    /**
     * When false, the long-click handler does nothing except consume the long click.
     */
    boolean clickable = true;

    private View dragView = null;

    private WindowManager windowManager = null;

    private WindowManager.LayoutParams dragLayoutParams = null;

    private double scale = 1.2;

    private int horizontalSpacing = 0;
    private int verticalSpacing = 28;
    private int columns = 4;

    /**
     * 上次移动落在的位置号
     */

    private int animIndex;



    ItemLongClickCallback itemLongClickCallback;

    /**
     * 选中的位置
     */
    int originalPosition = -1;

    private int hoverPosition = -1;

    /**
     * 标记是否在拖动
     */

    boolean dragging = false;

    private int currentPosition = -1;

    public int dragPosition;

    private boolean moved = false;

    private DelayTimer moveTimer = null;

    boolean animating = false;

    public MyGrideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public MyGrideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public interface ItemLongClickCallback {
        void onItemLongClick(AdapterView<?> parent, View view, int position, long id);
    }

    public void setOnItemLongClickcallback(ItemLongClickCallback callback) {
        itemLongClickCallback = callback;
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // Each touch-down records its position, sends the stop-scan broadcast, and re-registers
        // the long-click listener bound to a copy of this event (the framework recycles the event
        // itself). The drag later uses the copy's coordinates.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownX = (int) ev.getX();
            touchDownY = (int) ev.getY();
            touchX = (int) ev.getX();
            touchY = (int) ev.getY();
            BleUtils.sendAction(BlesDeviceActivity.activity, "com.belretor.oden.ACTION_STOP_SCAN");
            startDragOnLongClick(MotionEvent.obtain(ev));
        }
        return super.onInterceptTouchEvent(ev);
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Drag handling runs only while a floating copy exists, from a successful long-click start
        // until the drop; otherwise the grid handles the event as usual.
        if (dragView != null && dragPosition != -1) {

            // These locals shadow the fields, so the fields keep the touch-down point that the
            // long-click handler reads.
            int touchX = (int) ev.getX();
            int touchY = (int) ev.getY();

            GroupGridAdapter adapter = (GroupGridAdapter) this.getAdapter();

            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    updateDragViewPosition(touchX, touchY, (int) ev.getRawX(), (int) ev.getRawY());

                    // pointToPosition returns INVALID_POSITION when the finger is over no item,
                    // for example in the spacing between items or past the last cell.
                    currentPosition = pointToPosition(touchX, touchY);

                    if (currentPosition != AdapterView.INVALID_POSITION) {
                        // Over another item, the position goes to beginGrouping and moved arms a
                        // drop; over the item's own slot, or over no item, endGrouping is called
                        // and moved is cleared.
                        if (currentPosition != originalPosition) {
                            adapter.beginGrouping(pointToPosition(touchX, touchY));
                            moved = true;
                        } else {
                            adapter.endGrouping();
                            moved = false;
                        }
                    } else {
                        adapter.endGrouping();
                        moved = false;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // A drop on another item removes the floating copy and hands over to
                    // animateReorder; unlike the other branch, this one calls neither endDrag nor
                    // requestDisallowInterceptTouchEvent itself.
                    if (moved) {
                        removeDragView();
                        //悬停位置 != 初始位置
                        if (currentPosition != originalPosition) {
                            animateReorder();
                        }

                    } else {
                        // A release with no target removes the copy, ends editing through endDrag,
                        // and lets parent views intercept touches again.
                        removeDragView();
                        endDrag();
                        requestDisallowInterceptTouchEvent(false);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // A cancelled gesture ends the drag with no change, like a drop on the origin.
                    removeDragView();
                    adapter.endGrouping();
                    endDrag();
                    requestDisallowInterceptTouchEvent(false);
                    break;


                // A down event while a copy is still showing only refreshes the stored touch-down
                // point.
                case MotionEvent.ACTION_DOWN:
                    touchDownX = (int) ev.getX();
                    this.touchX = (int) ev.getX();

                    touchDownY = (int) ev.getY();
                    this.touchY = (int) ev.getY();
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    /**
     * After a drop, slides each item behind the dragged one back by one slot to close the gap, and
     * has the adapter create the group when the last slide ends. movecount is the number of items
     * after the dragged one: with 8 items and a drag from position 2 it is 5, covering indexes 3
     * to 7.
     */
    public void animateReorder() {

        final GroupGridAdapter adapter = (GroupGridAdapter) this.getAdapter();
        /**
         * 移动的个数
         */

        int movecount = adapter.getItems().size() - originalPosition-1;

        lastAnimationTag = null;
        LogUtil.info("movecount:" + movecount + ",mDragAdapter.getBleList().size(): " + adapter.getItems().size());

        // Lists with more than 20 items skip the animation and create the group at once.
        if (adapter.getItems().size() > 20) {
            adapter.createGroup();
        } else {
            // When the dragged item was the last one, there is nothing to slide, so the group is
            // created and editing ends here.
            if (movecount == 0) {
                adapter.createGroup();
                endDrag();
            } else {
                // prevX and prevY are one slot step measured in the item's own size, because the
                // animation uses RELATIVE_TO_SELF values; with horizontal spacing 0, prevX is 1.0,
                // and with 28 px vertical spacing and a 140 px item, prevY is 1.2.
                float prevX = 1 + (float) horizontalSpacing / itemWidth;
                float prevY = 1 + (float) verticalSpacing / itemHeight;

                float moveX;
                float moveY;

                for (int i = 0; i < movecount; i++) {
                    if (movecount > 0) {
                        // With 4 columns and a drag from 2, index 3 shares row 0 and moves left,
                        // index 4 starts row 1 and moves to slot 3, and indexes 5 to 7 each move
                        // left.
                        animIndex = originalPosition + 1 + i;

                        // An item in the dragged item's row moves one slot left. A first-column
                        // item moves up a row and three slots right, to the previous row's last
                        // column.
                        if (dragPosition / columns == animIndex / columns) {
                            moveY = 0;
                            moveX = -prevX;
                        } else {
                            if (((animIndex % columns)) == 0) {
                                moveY = -prevY;
                                moveX = 3 * prevX;
                            } else {
                                moveY = 0;
                                moveX = -prevX;
                            }
                        }
                    } else {
                        moveX = prevX;
                        moveY = prevY;
                    }

                    // getChildAt counts only visible children, hence the subtraction; if a
                    // following item is not laid out as a child, the method returns at once, so
                    // later items are not animated and no timer is started.
                    ViewGroup moveViewGroup = (ViewGroup) this.getChildAt(animIndex - getFirstVisiblePosition());

                    Animation moveAnimation = createMoveAnimation(moveX, moveY);

                    if (moveViewGroup == null) {
                        LogUtil.info("OnMove moveViewGroup == null");
                        return;
                    }
                    moveViewGroup.startAnimation(moveAnimation);

                    // Only the last item's animation is recorded in lastAnimationTag and starts
                    // the one-second DelayTimer with an AnimatorEndListener; animating is cleared
                    // here and set again when any animation starts.
                    if (animIndex == adapter.getItems().size() - 1) {
                        lastAnimationTag = moveAnimation.toString();

                        /**
                         * 开启定时器监听滑动
                         */
                        LogUtil.debug("new timer");
                        animating = false;
                        moveTimer = new DelayTimer(1000L, new AnimatorEndListener(this, adapter));
                        moveTimer.start();
                    }
                    moveAnimation.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {
                            animating = true;
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Every listener compares against the tag of the last item's
                            // animation, so only the end of that animation creates the group.
                            if (animation.toString().equalsIgnoreCase(lastAnimationTag)) {
                                adapter.createGroup();
                            }
                        }
                    });
                }
            }
        }
    }


    /**
     * Puts a scaled bitmap copy of the dragged item into its own overlay window; any earlier copy
     * is removed first, so at most one copy window is shown.
     */
    public void showDragView(Bitmap bitmap, int x, int y) {
        removeDragView();

        dragLayoutParams = new WindowManager.LayoutParams();
        dragLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        dragLayoutParams.x = x - (dragViewOffsetX);
        dragLayoutParams.y = y - dragViewOffsetY;

        // The window is 1.2 times the bitmap size; for example, a 100 x 120 px item gives a 120 x
        // 144 px window.
        dragLayoutParams.width = (int) (scale * bitmap.getWidth());
        dragLayoutParams.height = (int) (scale * bitmap.getHeight());

        // FLAG_NOT_TOUCHABLE keeps the copy from taking touches, so MOVE and UP events keep
        // reaching the grid; FLAG_NOT_FOCUSABLE leaves input focus where it was.
        dragLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;

        dragLayoutParams.format = PixelFormat.TRANSLUCENT;
        dragLayoutParams.windowAnimations = 0;

        ImageView iv = new ImageView(getContext());

        iv.setImageBitmap(bitmap);

        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

        windowManager.addView(iv, dragLayoutParams);

        dragView = iv;
    }

    /**
     * Setting dragView to null after removal is what makes onTouchEvent stop its drag handling.
     */
    private void removeDragView() {
        if (dragView != null) {
            windowManager.removeView(dragView);
            dragView = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // A drag still running when the grid leaves its window takes its floating copy along.
        removeDragView();
        super.onDetachedFromWindow();
    }

    private void updateDragViewPosition(int x, int y, int rawx, int rawy) {
        if (dragView == null)
            return;
        // The copy turns translucent on its first move and follows the raw screen point, keeping
        // the finger's offset within it.
        dragLayoutParams.alpha = 0.6f;
        dragLayoutParams.x = rawx - (dragViewOffsetX);
        dragLayoutParams.y = rawy - dragViewOffsetY;
        windowManager.updateViewLayout(dragView, dragLayoutParams);
    }

    /**
     * Clears the adapter's editing state and redraws the grid from the adapter's data.
     */
    private void endDrag() {
        GroupGridAdapter adapter = (GroupGridAdapter) this.getAdapter();
        adapter.stopEditing();

        adapter.notifyDataSetChanged();
    }

    /**
     * Values are fractions of the view's own size, and fill-after keeps the view at the end offset
     * once the 300 ms animation finishes.
     */
    public Animation createMoveAnimation(float xValue, float yValue) {
        Animation animation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, xValue,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, yValue);

        animation.setFillAfter(true);

        animation.setDuration(300);

        return animation;
    }

    public void setUserRight(int right) {
        userRight = right;
    }

    /**
     * Installs a long-click listener bound to the copied touch-down event; a drag starts only for
     * a plain item, while long clicks are enabled and userRight is 0.
     */
    public void startDragOnLongClick(final MotionEvent ev) {
        this.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, final View view, final int position, long id) {
                if(clickable) {
                    final GroupGridAdapter adapter = (GroupGridAdapter) MyGrideView.this.getAdapter();
                    // The cell at the item count, one past the last item, is consumed without
                    // starting a drag.
                    if (position == adapter.getItems().size()) {
                        return true;
                    }
                    // Folders do not drag; their long click goes to itemLongClickCallback, which
                    // must be set before this point.
                    if (adapter.isFolderAt(position)) {
                        Log.d("oden", "isgroup!");
                        itemLongClickCallback.onItemLongClick(parent, view, position, id);
                        return true;
                    }
                    if (userRight != 0) {
                        ToastUtil.showToast(context, context.getString(R.string.no_enough_permission));
                        return true;
                    }

                    int x = (int) ev.getX();
                    int y = (int) ev.getY();

                    dragPosition = position;

                    ViewGroup dragView = (ViewGroup) MyGrideView.this.getChildAt(dragPosition - MyGrideView.this.getFirstVisiblePosition());

                    TextView introduceView = (TextView) dragView.findViewById(R.id.introduce);
                    vibrator.vibrate(50);
                    introduceView.setSelected(true);
                    introduceView.setEnabled(false);

                    // The item size is kept for the slide steps in animateReorder and is also
                    // published in AppConfig.
                    itemHeight = dragView.getHeight();
                    itemWidth = dragView.getWidth();

                    AppConfig.dragItemWidth = itemWidth;
                    AppConfig.dragItemHeight = itemHeight;

                    if (dragPosition == AdapterView.INVALID_POSITION) {
                        return true;
                    }

                    // The finger's offset inside the item, taken from the touch-down point and
                    // used to place the floating copy.
                    dragViewOffsetX = touchX - dragView.getLeft();
                    dragViewOffsetY = touchY - dragView.getTop();

                    dragOffsetX = (int) (ev.getRawX() - x);
                    dragOffsetY = (int) (ev.getRawY() - y);

                    // Destroying the old cache first makes the snapshot show the item as it looks
                    // now.
                    dragView.destroyDrawingCache();

                    dragView.setDrawingCacheEnabled(true);

                    Bitmap bm = Bitmap.createBitmap(dragView.getDrawingCache());

                    vibrator.vibrate(50);

                    originalPosition = dragPosition;

                    dragging = true;
                    // Each drag starts unmoved, so a release in place is no drop on the last target.
                    moved = false;

                    // startEditing receives the origin before the copy appears; the real item is
                    // then hidden so that only the floating copy is seen.
                    adapter.startEditing(originalPosition);

                    showDragView(bm, (int) ev.getRawX(), (int) ev.getRawY());

                    dragView.setVisibility(View.INVISIBLE);

                    if (parent.getChildAt(position - parent.getFirstVisiblePosition()) != null)
                        parent.getChildAt(position - parent.getFirstVisiblePosition()).setVisibility(View.INVISIBLE);

                    // Stops parent views from intercepting, so the rest of this gesture's moves
                    // reach onTouchEvent.
                    requestDisallowInterceptTouchEvent(true);
                }

                return true;
            }
        });
    }

    /**
     * 设置是否响应长按事件
     */

    public void setIsClickAble(boolean clickable){
        this.clickable = clickable;
    }
}
