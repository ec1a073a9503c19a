/*
 * Draws one month as a 6×7 grid of day cells, each with an attendance marker bitmap under its day
 * number, and turns taps on faded neighbour-month days into month changes. refreshCard fills the
 * reused Row and Cell objects from the shown month and the per-day status array, then posts a
 * message to a main-looper handler whose invalidate makes onDraw paint every cell. The shown month
 * is a static field, so all instances read and move the same month. Each month change clears the
 * statuses, rebuilds the grid and calls the listener, and statuses come in later through
 * updateAttendData.
 */
package mtx.andorid.mtxparent.attendmanager.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import common.util.CalendarUtil;
import common.util.StringUtil;

import mtx.andorid.mtxparent.R;
import mtx.andorid.mtxparent.attendmanager.entity.DateEntity;

public class CalendarCard extends View {

    /**
     * A status equal to this draws normalBitmap. Any other non-empty status draws exceptionBitmap.
     */
    private static final String DAY_STATUS_NORMAL = "NORMAL";
    private static final String DAT_STATUS_SICK_LEAVE = "SICK_LEAVE";
    private static final String DAT_STATUS_AFFAIR_LEAVE = "AFFAIR_LEAVE";
    /**
     * Cells are numbered row by row, 0 to 41, by position = row * 7 + column.
     */
    private static final int TOTAL_COL = 7;
    private static final int TOTAL_ROW = 6;
    private Paint mTextPaint;
    private Paint mRectPaint;
    private Row rows[] = new Row[TOTAL_ROW];
    private onCardListener mCardListener;
    private Boolean isTouched = false;
    /**
     * Static, so every CalendarCard shares one shown month, and a change made by one card is read
     * by the next card that refreshes.
     */
    private static DateEntity mShowDate;
    private DateEntity lastSelectedDay;
    private DateEntity cursorDate;
    private Bitmap normalBitmap;
    private Bitmap exceptionBitmap;
    private Bitmap emptyBitmap;

    private int mCellSpaceW, mCellSpaceH;
    private int mViewWidth, mViewHeight, mTouchSlop;
    private int normalWidth,normalHeight;
    private int exceptionWidth,exceptionHeight;
    private int emptyWidth,emptyHeight;
    private int selectedRow = -1, selectedCell = -1;
    private int todayRow = -1, todayCell = -1;
    /**
     * Scratch values written by each refresh pass and read only within it.
     */
    int currentMonthDays, firstDayWeek, lastMonthDays, monthDay;
    boolean isCurrentMonth = false;
    int day = 0, position = 0;
    private float mDownX, mDownY;
    /**
     * Indexed by day of month starting at 1, so it needs more slots than the month has days. A
     * null array means no data, and every cell then shows the empty bitmap.
     */
    private String[] dayStatus = null;

    enum State {
        TODAY,
        CURRENT_MONTH_DAY,
        PAST_MONTH_DAY,
        NEXT_MONTH_DAY,
        UNREACHED_DAY,
        SELECTED_DAY,
    }

    /**
     * The listener must be non-null, because init calls it during construction.
     */
    public CalendarCard(Context context, onCardListener listener) {
        super(context);
        mCardListener = listener;
        init(context);
    }

    private void init(Context context) {

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        mShowDate = new DateEntity();
        // The listener is called before the bitmaps are decoded and before the grid exists, so it
        // must not expect a drawn card.
        mCardListener.updateCard(this, mShowDate);

        normalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.calendar_select_2x);
        exceptionBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.calendar_unselect_2x);
        emptyBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.calendar_empty_2x);
        normalWidth = normalBitmap.getWidth();
        normalHeight = normalBitmap.getHeight();
        exceptionWidth = exceptionBitmap.getWidth();
        exceptionHeight = exceptionBitmap.getHeight();
        emptyWidth = emptyBitmap.getWidth();
        emptyHeight = emptyBitmap.getHeight();

        refreshCard();
    }

    public void initCard() {
        // Clearing the statuses first makes the new grid show empty markers instead of the
        // previous month's data.
        dayStatus = null;
        refreshCard();
    }

    public void refreshCard() {
        Thread thread = new Thread(new mCellStateRunnable());
        // run() is called directly, so the grid is filled on the calling thread before refreshCard
        // returns. Only the redraw is deferred, through uiHandler.
        thread.run();
    }

    private class mCellStateRunnable implements Runnable {
        @Override
        public void run() {
            monthDay = CalendarUtil.getCurrentMonthDay();
            lastMonthDays = CalendarUtil.getMonthDays(mShowDate.year, mShowDate.month - 1); // 上个月天数
            currentMonthDays = CalendarUtil.getMonthDays(mShowDate.year, mShowDate.month); // 当前月天数
            firstDayWeek = CalendarUtil.getWeekDayFromDate(mShowDate.year, mShowDate.month); //当前月第一天的星期
            isCurrentMonth = CalendarUtil.isCurrentMonth(mShowDate);
            day = 0;
            for (int j = 0; j < TOTAL_ROW; j++) {
                // Rows and cells are created on the first pass and then reused, so later passes
                // overwrite their date, state and status in place.
                rows[j] = (rows[j] == null) ? new Row(j) : rows[j];
                for (int i = 0; i < TOTAL_COL; i++) {
                    rows[j].cells[i] = (rows[j].cells[i] == null) ? new Cell() : rows[j].cells[i];
                    position = j * TOTAL_COL + i; // 单元格位置
                    // firstDayWeek is used as the number of leading cells. For example, with
                    // firstDayWeek 3 and a 30-day month, positions 3 to 32 hold days 1 to 30.
                    if (position >= firstDayWeek && position < firstDayWeek + currentMonthDays) {
                        day++;
                        cursorDate = DateEntity.modifyDay(mShowDate, day);//	当前单元格日期
                        rows[j].cells[i].setCell(cursorDate, State.CURRENT_MONTH_DAY, i, j);
                        // Entries that are missing, null or empty give no status, and the cell
                        // draws the empty bitmap.
                        if(dayStatus!=null && !StringUtil.isNull(dayStatus[day])){
                            rows[j].cells[i].setAttendState(dayStatus[day]);
                        }else {
                            rows[j].cells[i].setAttendState(null);
                        }
                    } else if (position < firstDayWeek) { //	前月日期
                        rows[j].cells[i].setCell(
                                new DateEntity(mShowDate.year, mShowDate.month - 1, lastMonthDays - (firstDayWeek - position - 1)),
                                State.PAST_MONTH_DAY, i, j);
                        rows[j].cells[i].setAttendState(null);
                    } else if (position >= firstDayWeek + currentMonthDays) { // 下个月日期
                        rows[j].cells[i].setCell(new DateEntity(mShowDate.year, mShowDate.month + 1,
                                        position - firstDayWeek - currentMonthDays + 1), State.NEXT_MONTH_DAY,
                                i, j);
                        rows[j].cells[i].setAttendState(null);
                    }
                }
            }
            // Posting to the main looper runs invalidate on the UI thread, whatever thread did the
            // refresh.
            uiHandler.sendMessage(new Message());
        }
    }

    private Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            invalidate();
        }
    };

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < TOTAL_ROW; i++) {
            if (rows[i] != null) {
                rows[i].drawCells(canvas);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldWidth, int oldHeight) {
        super.onSizeChanged(w, h, oldWidth, oldHeight);
        mViewWidth = w;
        mViewHeight = h;
        // Integer division, so for example a 700×600 view gives cells of 100 by 100, a text size
        // of 33, and up to 6 leftover pixels at the right and bottom.
        mCellSpaceW = mViewWidth / TOTAL_COL;
        mCellSpaceH = mViewHeight / TOTAL_ROW;
        mTextPaint.setTextSize(Math.min(mCellSpaceH, mCellSpaceW) / 3);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        isTouched = true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                float disX = event.getX() - mDownX;
                float disY = event.getY() - mDownY;
                // A tap counts only if the finger moved less than the system touch slop on both
                // axes between down and up. Larger moves are left to the pager as swipes.
                if (Math.abs(disX) < mTouchSlop && Math.abs(disY) < mTouchSlop) {
                    // The down point, not the up point, picks the cell.
                    int col = (int) (mDownX / mCellSpaceW);
                    int row = (int) (mDownY / mCellSpaceH);
                    measureClickCell(col, row);
                }
                break;
            default:
                break;
        }
        // Returning true for every event keeps the following move and up events coming to this
        // view after ACTION_DOWN.
        return true;
    }

    private void measureClickCell(int col, int row) {
        // Guards the upper bounds, for taps in the leftover pixels past the last full cell.
        if (col >= TOTAL_COL || row >= TOTAL_ROW)
            return;
        if (rows[row] != null) {
            lastSelectedDay = rows[row].cells[col].date;
            // Tapping a faded day of the next or previous month slides the shared month by one.
            // The refresh that follows then redraws the grid again.
            if (rows[row].cells[col].state.equals(State.NEXT_MONTH_DAY)) {
                addSlide();
            }
            if (rows[row].cells[col].state.equals(State.PAST_MONTH_DAY)) {
                descSlide();
            }
            refreshCard();
        }
    }

    public interface onCardListener {
        public void updateCard(CalendarCard view, DateEntity date);
    }

    /**
     * The grid is rebuilt for the new month at once, with no statuses until its reply arrives.
     */
    public void descSlide() {
        // A new DateEntity replaces the shared month rather than changing it, keeping the same day
        // number.
        mShowDate = new DateEntity(mShowDate.year, mShowDate.month - 1, mShowDate.day);
        initCard();
        mCardListener.updateCard(this, mShowDate);
    }

    public void addSlide() {
        mShowDate = new DateEntity(mShowDate.year, mShowDate.month + 1, mShowDate.day);
        initCard();
        mCardListener.updateCard(this, mShowDate);
    }

    /**
     * Takes a day-indexed status array, or null to clear all statuses, and rebuilds the grid with
     * it.
     */
    public void updateAttendData(String[] dayStatus){
        this.dayStatus = dayStatus;
        refreshCard();
    }

    /**
     * One grid square. i is its column and j its row, both used directly as multipliers of the
     * cell size when drawing.
     */
    private class Cell {
        public DateEntity date;
        public State state;
        public String dayStatus = null;
        public int i, j;

        public Cell() {
        }

        public void setCell(DateEntity date, State state, int i, int j) {
            this.date = date;
            this.state = state;
            this.i = i;
            this.j = j;
        }

        public void setAttendState(String dayStatus){
            this.dayStatus = dayStatus;
        }

        public void drawSelf(Canvas canvas) {
            mTextPaint.setUnderlineText(false);
            // Picks one of three bitmaps: "NORMAL" gives the normal marker, any other non-empty
            // status gives the exception marker, and no status gives the empty marker.
            if (!StringUtil.isNull(dayStatus)
                    && DAY_STATUS_NORMAL.equals(dayStatus)) {
                // Centred across the cell but bottom-aligned, since the top is the cell height
                // minus the bitmap height.
                canvas.drawBitmap(normalBitmap,
                        i * mCellSpaceW + (mCellSpaceW - normalWidth) / 2,
                        j * mCellSpaceH + (mCellSpaceH - normalHeight), null);
            } else if (!StringUtil.isNull(dayStatus)) {
                canvas.drawBitmap(exceptionBitmap,
                        i * mCellSpaceW + (mCellSpaceW - exceptionWidth) / 2,
                        j * mCellSpaceH + (mCellSpaceH - exceptionHeight), null);
            } else {
                canvas.drawBitmap(emptyBitmap,
                        i * mCellSpaceW + (mCellSpaceW - emptyWidth) / 2,
                        j * mCellSpaceH + (mCellSpaceH - emptyHeight), null);
            }
            // The paint is shared by all cells, so states not listed here keep whatever colour the
            // previous cell set.
            switch (state) {
                case CURRENT_MONTH_DAY:
                    mTextPaint.setColor(Color.BLACK);
                    break;
                case PAST_MONTH_DAY:
                case NEXT_MONTH_DAY:
                    mTextPaint.setColor(getResources().getColor(R.color.gray));
                    break;
                default:
                    break;
            }

            String content = date.day + "";
            // The number is centred horizontally by subtracting half its measured width. For
            // example, in column 2 with 100-pixel cells the centre is at x 250. The baseline sits
            // at 0.8 of the cell height, raised by half the width of "1".
            canvas.drawText(content, (float) ((i + 0.5) * mCellSpaceW - mTextPaint.measureText(content) / 2),
                    (float) ((j + 0.8) * mCellSpaceH - mTextPaint.measureText("1") / 2),
                    mTextPaint);
        }
    }

    private class Row {
        /**
         * A fixed array of seven slots, filled by the refresh pass. drawCells skips slots that are
         * still null.
         */
        public Cell cells[] = new Cell[TOTAL_COL];
        public int j;

        Row(int j) {
            this.j = j;
        }

        public void drawCells(Canvas canvas) {
            for (int i = 0; i < cells.length; i++) {
                if (cells[i] != null) {
                    cells[i].drawSelf(canvas);
                }
            }
        }
    }
}
