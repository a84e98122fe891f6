/*
 * Robolectric tests of the chess topic pages. DescriptionActivity picks its title and content from
 * AppClass.Position, which the menus set before opening it. The tests build the page's first list
 * row straight from the adapter and check its title, paragraph count, fonts and images. They also
 * check the back buttons and the path to a topic when ads are removed.
 */
package com.hk.lanlatec.chess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.codesgood.views.JustifiedTextView;
import com.hk.lanlatec.chess.Activities.DescriptionActivity;
import com.hk.lanlatec.chess.Activities.HomeActivity;
import com.hk.lanlatec.chess.Utils.AppClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TopicsTest {

    /**
     * Each index is the AppClass.Position value that shows that title.
     */
    private static final String[] TITLES = {"Introduction", "History Of Chess", "The Motive of Chess",
            "How The Pieces Move?", "Chess Opening Movement", "The End Of Game (Winning)",
            "Benefits Of Playing Chess", "Common Aims In Chess", "Special Moves In Chess", "Chess Strategy",
            "Chess Tactics", "Chess Traps"};
    /**
     * The number of justified paragraphs expected on each position's page. For example, position 3
     * ("How The Pieces Move?") expects 7.
     */
    private static final int[] BLOCKS = {1, 2, 1, 7, 2, 3, 5, 4, 3, 5, 6, 8};

    private static Activity tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        return AppRun.next(screen);
    }

    private static View page(Activity description) {
        ListView list = description.findViewById(R.id.desclist);
        // Asking the adapter for row 0 builds the page content directly, without waiting for the
        // ListView to lay out its rows.
        return list.getAdapter().getView(0, null, list);
    }

    private static String title(Activity description) {
        return ((TextView) description.findViewById(R.id.atvb_title)).getText().toString();
    }

    @Test
    public void homeTopicOpensItsPage() {
        Activity home = tap(AppRun.launch(), R.id.iv_start);
        Activity page = tap(home, R.id.iv_what_is_chess);
        assertTrue(page instanceof DescriptionActivity);
        assertEquals("Introduction", title(page));
        // The title uses AGENCY-BOLD.TTF, while the paragraphs use ROCK.TTF.
        assertEquals("AGENCY-BOLD.TTF", AppRun.font(page.findViewById(R.id.atvb_title)));
        TextView text = page(page).findViewById(R.id.jtv_introduction_of_chess_text);
        assertTrue(text.getText().toString().startsWith("Chess is a board game for two players"));
    }

    @Test
    public void chessRulesTopicOpensItsPageAndBackLeaves() {
        Activity rules = tap(tap(AppRun.launch(), R.id.iv_start), R.id.iv_chess_rules);
        Activity page = tap(rules, R.id.iv_chess_traps);
        assertEquals("Chess Traps", title(page));
        TextView lasker = page(page).findViewById(R.id.jtv_lasker_trap_text);
        assertTrue(lasker.getText().toString().contains("Albin Countergambit"));

        page.findViewById(R.id.iv_back).performClick();
        assertTrue(page.isFinishing());
        rules.findViewById(R.id.iv_back).performClick();
        assertTrue(rules.isFinishing());
    }

    @Test
    public void everyPositionShowsItsTitleAndBlocks() throws InterruptedException {
        for (int position = 0; position < TITLES.length; position++) {
            AppClass.Position = position;
            Activity page = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), DescriptionActivity.class));
            assertEquals(TITLES[position], title(page));
            View item = page(page);
            List<JustifiedTextView> texts = AppRun.find(item, JustifiedTextView.class, new ArrayList<JustifiedTextView>());
            assertEquals("blocks of position " + position, BLOCKS[position], texts.size());
            for (JustifiedTextView text : texts) {
                // More than 40 characters shows that each paragraph holds real content and not an
                // empty or short placeholder view.
                assertTrue(text.getText().length() > 40);
                assertEquals("ROCK.TTF", AppRun.font(text));
            }
            if (position == 3) {
                ImageView king = item.findViewById(R.id.iv_move_king);
                // Glide loads the picture off the main thread, so the test waits up to 100 × 50 ms
                // = 5 s, idling the main looper each time so the result is delivered.
                for (int i = 0; i < 100 && king.getDrawable() == null; i++) {
                    Thread.sleep(50);
                    shadowOf(Looper.getMainLooper()).idle();
                }
                assertNotNull("Glide fills the piece pictures", king.getDrawable());
            }
        }
    }

    @Test
    public void topicWithAdsRemovedGoesStraightToThePage() {
        FastSave.getInstance().saveBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", true);
        // With ads removed on a Play install, the home screen's ad slot is GONE and the topic tap
        // opens the page immediately.
        FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
        Activity home = tap(AppRun.launch(), R.id.iv_start);
        assertTrue(home instanceof HomeActivity);
        assertEquals(View.GONE, home.findViewById(R.id.ad_layout).getVisibility());
        Activity page = tap(home, R.id.iv_winning_chess_game);
        assertEquals("The End Of Game (Winning)", title(page));

        // Back on home finishes home but leaves the page that was already opened running.
        home.onBackPressed();
        assertTrue(home.isFinishing());
        assertFalse(page.isFinishing());
    }
}
