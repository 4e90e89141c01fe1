/*
 * Five-column date and time picker built from ScrollerNumberPicker wheels for year, month, day,
 * hour and minute. onFinishInflate inflates the wheel layout into this view, finds the wheels,
 * fills them with labelled values, sets starting positions and registers end-of-selection
 * listeners. Each finished selection writes its label into selector_str and posts a REFRESH_VIEW
 * message, whose handler calls the registered OnSelectingListener. A listener is therefore told
 * after every wheel stop and can read getSlectText for the combined label.
 */
package com.mibenia.app.zhitou.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.mibenia.app.zhitou.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class TimeSelector extends LinearLayout {

    private String city_string;
    private String city_code_string;

    private CitycodeUtil citycodeUtil;

    /**
     * Codes passed to getArray to choose which label list it builds.
     */
    private final int YEAR = 1;
    private final int MOTH = 2;
    private final int DAY = 3;
    private final int HOUR = 4;
    private final int MIN = 5;


    private Context context;

    private static ArrayList<String> province_list_code = new ArrayList<String>();
    private static ArrayList<String> city_list_code = new ArrayList<String>();
    private static ArrayList<String> couny_list_code = new ArrayList<String>();
    private OnSelectingListener onSelectingListener;
    private static final int REFRESH_VIEW = 1;


    Calendar cal = Calendar.getInstance();
    String hour1 = String.valueOf(cal.get(Calendar.HOUR));
    String minute1 = String.valueOf(cal.get(Calendar.MINUTE));

    private ScrollerNumberPicker day;
    private ScrollerNumberPicker hour;
    private ScrollerNumberPicker min;
    private ScrollerNumberPicker moth;
    private ScrollerNumberPicker year;

    /**
     * Current label of each wheel, in year, month, day, hour, minute order; the starting values
     * match the default wheel positions set in onFinishInflate, so getSlectText is valid before
     * any scroll.
     */
    String[] selector_str = new String[]{"2015年", "02月","02日","02时","02分"};


    /**
     * Joins the five labels in order with no separators, for example "2015年" + "02月" + "02日" +
     * "02时" + "02分".
     */
    public String getSlectText(){
        String str = "";
        for (int x = 0; x < selector_str.length; x++) {
           str +=  selector_str[x];
        }
        return str;
    }



    public TimeSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }


    public TimeSelector(Context context) {
        super(context);
        this.context = context;
    }


    private int tempProvinceIndex = -1, temCityIndex = -1, tempCounyIndex = -1;
    private List<Cityinfo> province_list = new ArrayList<Cityinfo>();
    private HashMap<String, List<Cityinfo>> city_map = new HashMap<String, List<Cityinfo>>();
    private HashMap<String, List<Cityinfo>> couny_map = new HashMap<String, List<Cityinfo>>();

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout must be inflated before initView, because its findViewById calls look for the
        // wheels among the new children; initData then fills the wheels before the default
        // positions are set.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_timecotoller, this);
        citycodeUtil = CitycodeUtil.getSingleton();
        initView();
        initData();


        // Defaults are list indexes: year 15 is 2000 + 15 = 2015年, month 1 is 02月, day 1 is 02日,
        // hour 2 is 02时 and minute 2 is 02分.
        year.setDefault(15);
        moth.setDefault(1);
        day.setDefault(1);
        hour.setDefault(2);
        min.setDefault(2);


        year.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                // Empty text leaves the stored label and the listener untouched; the other wheels
                // follow the same pattern, each with its own slot in selector_str.
                if (!text.equals("") && text != null) {
                    tempProvinceIndex = id;
                    // The listener is reached through a queued message rather than a direct call,
                    // so it runs after this callback returns.
                    Message message = new Message();
                    message.what = REFRESH_VIEW;
                    handler.sendMessage(message);
                    selector_str[0] = text;

                }
            }


            @Override
            public void selecting(int id, String text) {

            }
        });


        moth.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                if (!text.equals("") && text != null) {
                    selector_str[1] = text;
                    temCityIndex = id;
                    Message message = new Message();
                    message.what = REFRESH_VIEW;
                    handler.sendMessage(message);

                }
            }

            @Override
            public void selecting(int id, String text) {
            }
        });


        day.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                if (!text.equals("") && text != null) {
                    selector_str[2] = text;
                    tempCounyIndex = id;
                    Message message = new Message();
                    message.what = REFRESH_VIEW;
                    handler.sendMessage(message);

                }
            }

            @Override
            public void selecting(int id, String text) {

            }
        });


        hour.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                if(!text.equals("") &&text!=null){
                    selector_str[3] = text;
                    tempCounyIndex = id;
                    Message message = new Message();
                    message.what = REFRESH_VIEW;
                    handler.sendMessage(message);
                }


            }


            @Override
            public void selecting(int id, String text) {

            }
        });


        min.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                if(!text.equals("") &&text!=null) {
                    selector_str[4] = text;
                    tempCounyIndex = id;
                    Message message = new Message();
                    message.what = REFRESH_VIEW;
                    handler.sendMessage(message);
                }

            }


            @Override
            public void selecting(int id, String text) {

            }
        });

    }

    /**
     * Built without a Looper argument, so it handles messages on the thread that created the view;
     * REFRESH_VIEW calls the listener with true and does nothing when none is set.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REFRESH_VIEW:
                    if (onSelectingListener != null) {
                        onSelectingListener.selected(true);
                    }
                    break;
            }
        }

    };


    private void initData() {

        year.setData(getArray(YEAR));
        moth.setData(getArray(MOTH));
        day.setData(getArray(DAY));

        hour.setData(getArray(HOUR));
        min.setData(getArray(MIN));
    }







    /**
     * Builds the label list for one wheel: 50 years from 2000 to 2049, months 01 to 12, days 01 to
     * 31 for every month, hours 00 to 23 and minutes 00 to 59, padded to two digits by %02d; an
     * unknown code returns an empty list.
     */
    private ArrayList getArray(int order){
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int mothCode = cal.get(Calendar.MONTH)+1;
        int dayyue = cal.get(Calendar.DAY_OF_MONTH);
        int hour1 = cal.get(Calendar.HOUR_OF_DAY);
        int min = cal.get(Calendar.MINUTE);


        ArrayList<String> arr = new ArrayList<>();
        if(order==YEAR){
            for (int x = 0; x < 50; x++) {
                arr.add((x + 2000) + "年");
            }
        }else if(order == MOTH){
            for (int x = 0; x < 12; x++) {
                arr.add(String.format("%02d月", x + 1));
            }
        }else if(order ==DAY){

            for (int x = 0; x < 31; x++) {
                arr.add(String.format("%02d日", x + 1));
            }
        }else if(order ==HOUR){
            for (int x = 0; x < 24; x++) {
                arr.add(String.format("%02d时", x));
            }
        }else if(order ==MIN){

            for (int x = 0; x < 60; x++) {
                arr.add(String.format("%02d分", x));
            }
        }

        return  arr ;
    }




    private void initView() {
        year = (ScrollerNumberPicker) findViewById(R.id.year);
        //选择月
        moth = (ScrollerNumberPicker) findViewById(R.id.moth);

        //选择日
        day = (ScrollerNumberPicker) findViewById(R.id.day);
        //选择时
        hour = (ScrollerNumberPicker) findViewById(R.id.hour);
        //选择分
        min = (ScrollerNumberPicker) findViewById(R.id.min);
    }

    /**
     * The listener can be set or replaced at any time; messages already queued call whichever
     * listener is set when they are handled.
     */
    public void setOnSelectingListener(OnSelectingListener onSelectingListener) {
        this.onSelectingListener = onSelectingListener;
    }

    /**
     * Callback for finished wheel selections; the handler always passes true.
     */
    public interface OnSelectingListener {
        void selected(boolean selected);
    }
}
