/*
 * Drives the coordinate-format, general-format and font settings screens under Robolectric by
 * tapping their views, then reads back what AppManager stored. row() scrolls the RecyclerView and
 * lets the looper run, so the holder is bound before its views are read. Each choice is checked on
 * screen, where the selection marker moves, and again after AppManager.load(). The last test
 * presses Up on each screen and expects it to finish.
 */
package com.brirador.gpscamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brirador.gpscamera.utils.AppManager;
import com.brirador.gpscamera.utils.Font;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class FormatScreensTest {

    /**
     * findViewHolderForAdapterPosition returns null for a position that is not laid out, so the
     * scroll and TestDevice.pass(0) must come first.
     */
    private static RecyclerView.ViewHolder row(Activity activity, int position) {
        RecyclerView recView = activity.findViewById(R.id.recView);
        recView.scrollToPosition(position);
        TestDevice.pass(0);
        return recView.findViewHolderForAdapterPosition(position);
    }

    private static String text(RecyclerView.ViewHolder row, int id) {
        return ((TextView) row.itemView.findViewById(id)).getText().toString();
    }

    /**
     * The selected state of imgDot marks the chosen row.
     */
    private static boolean dot(Activity activity, int position) {
        return row(activity, position).itemView.findViewById(R.id.imgDot).isSelected();
    }

    /** A saved value, as a new process reads it. */
    private static AppManager reloaded() {
        AppManager.getInstance().load();
        return AppManager.getInstance();
    }

    @Test
    public void coordinateFormatsListsSevenSamplesAndATapMovesTheDot() {
        AppManager.getInstance().cordType = 2;
        CoordinateFormatsActivity activity = Robolectric.buildActivity(CoordinateFormatsActivity.class).setup().get();
        assertEquals(7, ((RecyclerView) activity.findViewById(R.id.recView)).getAdapter().getItemCount());
        assertEquals("MGRS, USNG", text(row(activity, 6), R.id.txtTitle));
        assertEquals("15S UD 03704 14710", text(row(activity, 6), R.id.txtCoord));
        assertTrue(dot(activity, 2));

        // pass(0) lets the adapter rebind after the click before the dots are read.
        row(activity, 5).itemView.performClick();
        TestDevice.pass(0);
        assertTrue(dot(activity, 5) && !dot(activity, 2));
        // The tap must both move the dot and store cordType 5.
        assertEquals(5, reloaded().cordType);
    }

    @Test
    public void generalFormatsShowsEachPatternTicksAndSavesTheChoices() {
        ActivityController<GeneralFormatsActivity> controller = Robolectric.buildActivity(GeneralFormatsActivity.class).setup();
        GeneralFormatsActivity activity = controller.get();
        Date now = new Date();
        int[] dates = {R.id.btnDateFormat1, R.id.btnDateFormat2, R.id.btnDateFormat3, R.id.btnDateFormat4};
        int[] times = {R.id.btnTimeFormat1, R.id.btnTimeFormat2, R.id.btnTimeFormat3, R.id.btnTimeFormat4};
        // The first two date buttons are pinned to literal patterns. The loop then checks all four
        // against getDateFormat: formatted date, three spaces, and the upper-cased pattern in
        // parentheses. Time buttons show only the formatted time.
        assertEquals(new SimpleDateFormat("MM.dd.yyyy", Locale.US).format(now) + "   (MM.DD.YYYY)",
                ((TextView) activity.findViewById(dates[0])).getText().toString());
        assertEquals(new SimpleDateFormat("dd.MM.yyyy", Locale.US).format(now) + "   (DD.MM.YYYY)",
                ((TextView) activity.findViewById(dates[1])).getText().toString());
        for (int type = 0; type < 4; type++) {
            String pattern = AppManager.getInstance().getDateFormat(type);
            assertEquals(new SimpleDateFormat(pattern, Locale.US).format(now) + "   (" + pattern.toUpperCase(Locale.US) + ")",
                    ((TextView) activity.findViewById(dates[type])).getText().toString());
            assertEquals(new SimpleDateFormat(AppManager.getInstance().getTimeFormat(type), Locale.US).format(now),
                    ((TextView) activity.findViewById(times[type])).getText().toString());
        }
        assertEquals("HH:mm:ss", AppManager.getInstance().getTimeFormat(0));
        assertEquals("hh:mm a", AppManager.getInstance().getTimeFormat(1));

        // Clearing the label and letting 1000 ms pass shows the time labels are refreshed while
        // the screen is open.
        TextView time = activity.findViewById(times[0]);
        time.setText("");
        TestDevice.pass(1000);
        assertNotEquals("", time.getText().toString());

        activity.findViewById(R.id.btnMagnetic).performClick();
        activity.findViewById(R.id.btnImperial).performClick();
        activity.findViewById(dates[3]).performClick();
        activity.findViewById(times[2]).performClick();
        assertTrue(activity.findViewById(R.id.btnMagnetic).isSelected() && !activity.findViewById(R.id.btnTrue).isSelected());
        assertTrue(activity.findViewById(dates[3]).isSelected() && !activity.findViewById(dates[0]).isSelected());
        assertTrue(activity.findViewById(times[2]).isSelected() && !activity.findViewById(times[0]).isSelected());
        // The saved values are read only after pause, which is where the screen is expected to
        // store the choices.
        controller.pause();
        AppManager saved = reloaded();
        // Magnetic maps to isTrueNorth false and Imperial to isMetric false.
        assertTrue(!saved.isTrueNorth && !saved.isMetric);
        // The types are the zero-based indexes of the tapped buttons, dates[3] and times[2].
        assertEquals(3, saved.dateFormatType);
        assertEquals(2, saved.timeFormatType);
    }

    @Test
    public void fontsListsEachFontInItselfAndATapStoresItsType() {
        FontsActivity activity = Robolectric.buildActivity(FontsActivity.class).setup().get();
        Font[] fonts = Font.values();
        // There is one row per Font constant.
        assertEquals(fonts.length, ((RecyclerView) activity.findViewById(R.id.recView)).getAdapter().getItemCount());
        RecyclerView.ViewHolder mono = row(activity, 1);
        assertEquals("Roboto Mono", text(mono, R.id.txtTitle));
        // assertSame requires the row to hold the very Typeface object that
        // ResourcesCompat.getFont returns for robotomono_regular.
        assertSame(ResourcesCompat.getFont(activity, R.font.robotomono_regular),
                ((TextView) mono.itemView.findViewById(R.id.txtDesc)).getTypeface());
        assertTrue(dot(activity, 0));

        // The stored type must be SHARE_TECH's, so row 6 follows the Font.values() order.
        row(activity, 6).itemView.performClick();
        TestDevice.pass(0);
        assertTrue(dot(activity, 6) && !dot(activity, 0));
        assertEquals(Font.SHARE_TECH.getType(), reloaded().fontType);
    }

    @Test
    public void upClosesEachScreen() {
        Class<?>[] screens = {CoordinateFormatsActivity.class, GeneralFormatsActivity.class, FontsActivity.class};
        for (Class<?> screen : screens) {
            // The cast is unchecked because buildActivity needs a Class of an Activity subtype.
            @SuppressWarnings("unchecked")
            Activity activity = Robolectric.buildActivity((Class<Activity>) screen).setup().get();
            // android.R.id.home is the action-bar Up item.
            shadowOf(activity).clickMenuItem(android.R.id.home);
            assertTrue(screen.getSimpleName(), activity.isFinishing());
        }
    }
}
