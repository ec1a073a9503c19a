/*
 * Hosts the attendance calendar: a ViewPager over three reused CalendarCard views, a month label,
 * two arrow buttons and a list of exception reasons. Paging, or pressing an arrow, makes the card
 * at the page index modulo three move the shared month by one. That card's listener then sets the
 * label and calls requestAttendData. The request clears the reason list, records the month in
 * requestedDate and posts the year and month. A successful reply for that month fills the card's
 * status array and the reason list.
 */
package mtx.andorid.mtxparent.attendmanager.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;

import common.exception.BaseException;
import common.requset.clz.ClassRequestCallback;
import common.requset.clz.MapRequestData;
import common.requset.clz.ResponseData;
import common.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import mtx.andorid.mtxparent.R;
import mtx.andorid.mtxparent.attendmanager.adapter.AttendDataListAdapter;
import mtx.andorid.mtxparent.attendmanager.adapter.CalendarViewAdapter;
import mtx.andorid.mtxparent.attendmanager.entity.AttendEntity;
import mtx.andorid.mtxparent.attendmanager.entity.DateEntity;
import mtx.andorid.mtxparent.attendmanager.request.AttendDataRequest;

public class CalendarFragment extends Fragment {

    /**
     * Created once when the class loads and not handed out: newInstance returns a new fragment for
     * each screen, so no closed screen's views stay held here.
     */
    private static CalendarFragment calendarFragment = new CalendarFragment();
    private TextView currentMonthTV;
    private ViewPager directionalViewPager;
    /**
     * The last selected page index, compared with each new one to tell the slide direction.
     */
    private int mCurrentIndex;
    private SlideDirection mDirection;
    private ImageView addSlide, descSlide;

    private CalendarViewAdapter<CalendarCard> cardAdapter;
    /**
     * The three cards rotate through pages by index modulo 3.
     */
    private CalendarCard[] mRotateCard;
    private AttendDataRequest attendDataRequest;
    private ClassRequestCallback<List<AttendEntity>> callback;
    private AttendEntity attendEntity;
    /** The month last requested, which the label and the visible card show. */
    private DateEntity requestedDate;
    private ListView attendDataListView;

    /**
     * The list adapter holds this same list, so it is cleared and refilled in place and never
     * replaced.
     */
    private List<AttendEntity.ExceptionReason> exceptionReasons = new ArrayList<>();

    private AttendDataListAdapter attendDataListAdapter;

    public static CalendarFragment newInstance() {
        return new CalendarFragment();
    }

    public enum SlideDirection {
        ADD_MONTH, DESC_MONTH, NO_SLIDE;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater,container,savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_calendar, container,false);
        attendDataListView = (ListView) rootView.findViewById(R.id.attend_data_list);
        // The list adapter and the label must exist before the cards are built, because each card
        // constructor calls its listener, which uses both.
        attendDataListAdapter = new AttendDataListAdapter(getActivity(),exceptionReasons);
        attendDataListView.setAdapter(attendDataListAdapter);

        directionalViewPager = (ViewPager) rootView.findViewById(R.id.calendar_view_pager);
        currentMonthTV = (TextView) rootView.findViewById(R.id.current_month_tv);
        descSlide = (ImageView) rootView.findViewById(R.id.desc_slide);
        addSlide = (ImageView) rootView.findViewById(R.id.add_slide);

        // Matches the page set in setViewPager. 498 % 3 = 0, so the first page shown is card 0.
        mCurrentIndex = 498;

        mRotateCard = new CalendarCard[3];
        for (int i = 0; i < mRotateCard.length; i++) {
            mRotateCard[i] = new CalendarCard(getActivity(), new CalendarCard.onCardListener() {
                @Override
                public void updateCard(CalendarCard view, DateEntity date) {
                    currentMonthTV.setText(date.getYear() + "年" + date.getMonth() + "月");
                    requestAttendData(view, date);
                }
            });
        }
        cardAdapter = new CalendarViewAdapter<>(mRotateCard);
        setViewPager();
        descSlide.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The arrows change the month on the current card without changing the page.
                mRotateCard[directionalViewPager.getCurrentItem() % mRotateCard.length].descSlide();
            }
        });
        addSlide.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mRotateCard[directionalViewPager.getCurrentItem() % mRotateCard.length].addSlide();
            }
        });
        return rootView;
    }

    private void setViewPager() {
        directionalViewPager.setAdapter(cardAdapter);
        // The start page is set before the change listener is attached, so it does not trigger an
        // extra slide.
        directionalViewPager.setCurrentItem(498);
        directionalViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                measureDirection(position);
                updateCalendarView(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void requestAttendData(final CalendarCard view, DateEntity date){

        // A new callback is made for each request, holding the card and the month it was asked
        // for.
        callback = new ClassRequestCallback<List<AttendEntity>>() {
            @Override
            public TypeToken<List<AttendEntity>> getTypeToken() {
                return new TypeToken<List<AttendEntity>>() {
                };
            }

            @Override
            public void onSuccess(ResponseData<List<AttendEntity>> result) {
                // A reply for a month no longer shown, e.g. after a quick switch, is dropped.
                if (date.getYear() != requestedDate.getYear() || date.getMonth() != requestedDate.getMonth()) {
                    return;
                }
                // Only the first entry of the returned list is read.
                if("SUCCESS".equals(result.getCode()) && result.getData() != null){
                    attendEntity = result.getData().get(0);
                    List<AttendEntity.DayCheck> dayChecks = attendEntity.getDailyCheckInfoList();
                    // 32 slots indexed directly by day number, so each returned day must lie
                    // between 0 and 31. Slot 0 is not read by the card.
                    String[] dayStatus = new String[32];
                    for (AttendEntity.DayCheck dayCheck : dayChecks){
                        dayStatus[dayCheck.getDay()] = dayCheck.getCheckCode();
                    }
                    view.updateAttendData(dayStatus);
                    exceptionReasons.clear();
                    exceptionReasons.addAll(attendEntity.getExceptionReasonList());
                    attendDataListAdapter.notifyDataSetChanged();
                }else {
                    // Any reply other than success with data clears the card's markers and shows
                    // the server's user message.
                    view.updateAttendData(null);
                    ToastUtil.show(result.getUsrMsg());
                }
            }

            @Override
            public void onFailure(int code, BaseException error, String msg) {
                // A failure leaves the card and the list as they were after the clearing done when
                // the request was sent.
                super.onFailure(code, error, msg);
                ToastUtil.showNetWorkError();
            }
        };

        // Cleared before sending, so the previous month's reasons are not shown while the reply is
        // pending.
        exceptionReasons.clear();
        attendDataListAdapter.notifyDataSetChanged();
        // Set before posting, so the month check in onSuccess compares against the latest request.
        requestedDate = date;
        MapRequestData requestData = new MapRequestData();
        requestData.add("year", date.getYear());
        requestData.add("month", date.getMonth());
        attendDataRequest = new AttendDataRequest<>(callback, requestData);
        attendDataRequest.doPost();
    }


    private void measureDirection(int position) {

        // An equal position leaves mDirection unchanged. updateCalendarView resets it to NO_SLIDE,
        // so no slide follows.
        if (position > mCurrentIndex) {
            mDirection = SlideDirection.ADD_MONTH;
        } else if (position < mCurrentIndex) {
            mDirection = SlideDirection.DESC_MONTH;
        }
        mCurrentIndex = position;
    }

    private void updateCalendarView(int position) {

        mRotateCard = cardAdapter.getAllItems();
        if (mDirection == SlideDirection.ADD_MONTH) {
            mRotateCard[position % mRotateCard.length].addSlide();
        } else if (mDirection == SlideDirection.DESC_MONTH) {
            mRotateCard[position % mRotateCard.length].descSlide();
        }
        // Reset so that a later selection of the same page does not repeat the last slide.
        mDirection = SlideDirection.NO_SLIDE;
    }
}
