package com.mibenia.app.zhitou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.mibenia.app.zhitou.activity.Action_Comment;
import com.mibenia.app.zhitou.activity.Center_ManageCircle;
import com.mibenia.app.zhitou.activity.Menu_Circle;
import com.mibenia.app.zhitou.activity.SysToast;
import com.mibenia.app.zhitou.dto.PersonDto;
import com.mibenia.app.zhitou.ener.SE_Scroll;
import com.mibenia.app.zhitou.views.ScrollView;
import com.mibenia.app.zhitou.widget.CharacterParser;
import com.mibenia.app.zhitou.widget.PinyinComparator;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The shared rules the lists rest on, and the screens that nothing in the app opens. */
public class RulesTest extends AppTest {

    @Test
    public void characterParserGivesPinyinAndInitials() {
        assertEquals("zhangsan", CharacterParser.getInstance().getSelling("张三"));
        assertEquals("zs", CharacterParser.getFirstSpell("张三"));
        // Latin letters have no pinyin reading, so getSelling keeps them unchanged.
        assertEquals("abc", CharacterParser.getInstance().getSelling("abc"));
    }

    @Test
    public void pinyinComparatorPutsHashBeforeLetters() {
        List<PersonDto> list = new ArrayList<PersonDto>();
        for (String letter : new String[] {"Z", "#", "A", "L"}) {
            PersonDto p = new PersonDto();
            p.setSortLetters(letter);
            list.add(p);
        }
        Collections.sort(list, new PinyinComparator());
        StringBuilder order = new StringBuilder();
        for (PersonDto p : list) {
            order.append(p.getSortLetters());
        }
        // The letters go in as Z, #, A, L and must come out with # first and then A, L, Z.
        assertEquals("#ALZ", order.toString());
    }

    @Test
    public void scrollViewReportsTheBottomOnlyThere() {
        Context ac = RuntimeEnvironment.getApplication();
        ScrollView scroll = new ScrollView(ac);
        View tall = new View(ac);
        tall.setMinimumHeight(2000);
        scroll.addView(tall);
        // A 500 px high window over a 2000 px child makes 2000 - 500 = 1500 the furthest scroll.
        scroll.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        scroll.layout(0, 0, 100, 500);
        final int[] calls = new int[2];
        scroll.setOnScrollChange(new SE_Scroll() {
            public void onScrollChanged(ScrollView v, int l, int t, int oldl, int oldt) {
                calls[0]++;
            }

            public void onScrollButtom() {
                calls[1]++;
            }
        });
        scroll.scrollTo(0, 600);
        // A scroll to 600 is short of the bottom, so onScrollButtom must not have fired yet.
        assertEquals(0, calls[1]);
        scroll.scrollTo(0, 1500);
        // One scroll change is expected for each scrollTo. Reaching 1500 must fire the bottom
        // callback exactly once.
        assertTrue(calls[0] >= 2);
        assertEquals(1, calls[1]);
    }

    @Test
    public void screensNothingOpensStillOpen() {
        for (Class<? extends Activity> cls : new Class[] {Action_Comment.class, Center_ManageCircle.class, Menu_Circle.class, SysToast.class}) {
            // The class name labels the failure. The screen must still be open once setup has
            // finished.
            assertFalse(cls.getSimpleName(), start(cls).isFinishing());
        }
    }
}
