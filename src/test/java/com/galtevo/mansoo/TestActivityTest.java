/*
 * Robolectric tests drive TestActivity, a timed multiple-choice quiz, through clicks, menu items
 * and the main looper's clock, then check its views, the stored score and the screen it starts
 * next. setUp seeds two categories of questions through Rows before each test. open builds a fresh
 * activity for a category and stores it in the field that every view helper reads, so once a test
 * opens a second screen, the helpers check that one. idle stands in for waiting: timers, the pause
 * between questions and the end animation run only when it advances the clock. assertLeft is the
 * shared check for every way out of the quiz.
 */
package com.galtevo.mansoo;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.AdView;
import com.galtevo.mansoo.models.Category;
import com.galtevo.mansoo.models.Post;
import com.galtevo.mansoo.utils.ForAll;
import com.galtevo.mansoo.utils.Setting_preference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

    /**
     * Maps choice numbers 1 to 4 to button ids; choose and background index it with the number
     * minus one.
     */
    private static final int[] CHOICES = {R.id.b_choise1, R.id.b_choise2, R.id.b_choise3, R.id.b_choise4};
    private TestActivity activity;

    @Before
    public void setUp() {
        // The device's sound output: Robolectric's player plays each asset for a second.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Category 1, posts first: ten single-answer questions, the right choice 2, no choice 4.
        Rows.category(1, "Maths", 0, 0);
        for (int i = 1; i <= 10; i++) {
            // The fifth value is the right choice and the sixth a second right one, empty for
            // none. The seventh is the help shown after a wrong answer, then come choices 1 to 4;
            // an empty fourth shows as "-" and is disabled.
            Rows.insert("test", i, 1, null, "Q" + i, "2", "", "H" + i, "a", "b", "c", "", null);
        }
        // Category 2, a direct game: two-answer questions, the right choices 1 and 3.
        Rows.category(2, "Games", 0, 1);
        for (int i = 11; i <= 12; i++) {
            Rows.insert("test", i, 2, null, "Q" + i, "1", "3", "H" + i, "a", "b", "c", "d", null);
        }
    }

    /**
     * setup() takes the activity through create, start, resume and visible, and the category
     * arrives as the Category.ID extra. The controller is returned so a test can drive later
     * lifecycle steps, as the rotation case does.
     */
    private ActivityController<TestActivity> open(int category) {
        ActivityController<TestActivity> controller = Robolectric.buildActivity(TestActivity.class,
                new Intent().putExtra(Category.ID, category)).setup();
        activity = controller.get();
        return controller;
    }

    private static void idle(long millis) {
        // Robolectric's paused main looper runs nothing posted with a delay until its clock is
        // advanced, so each call fires exactly what falls due within these milliseconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private <T extends View> T view(int id) {
        // The cast to T happens at the caller's assignment, so asking for the wrong view type
        // throws ClassCastException there.
        return activity.findViewById(id);
    }

    private void choose(int choice) {
        view(CHOICES[choice - 1]).performClick();
    }

    private int background(int choice) {
        // Reads back the drawable resource the button's background was inflated from, so it can be
        // compared with R.drawable ids.
        return shadowOf(view(CHOICES[choice - 1]).getBackground()).getCreatedFromResId();
    }

    private String title() {
        return ((TextView) view(R.id.tv_title_question)).getText().toString();
    }

    private float stars() {
        return ((RatingBar) view(R.id.rb_test)).getRating();
    }

    /** Asserts the quiz has left for this screen with this score stored for the category. */
    private Intent assertLeft(Class<?> screen, int category, int score) {
        assertTrue(activity.isFinishing());
        // getNextStartedActivity removes the intent it returns, so a later null means nothing else
        // was started after this check.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // The score is reread through a new helper, so the activity must already have written it
        // to the database.
        assertEquals(score, Rows.db().getCategoryById(category).getScore());
        return next;
    }

    @Test
    public void openingShowsFirstQuestionAndRunsTheTimer() {
        open(1);
        assertEquals("Maths", ((Toolbar) view(R.id.toolbar)).getTitle().toString());
        assertEquals(activity.getString(R.string.question_number) + " 1:", title());
        assertEquals("Q1", ((TextView) view(R.id.tv_question)).getText().toString());
        assertEquals("a", ((Button) view(R.id.b_choise1)).getText().toString());
        assertEquals(R.drawable.button_standard, background(1));
        assertEquals("-", ((Button) view(R.id.b_choise4)).getText().toString());
        assertEquals(R.drawable.button_disabled, background(4));
        assertFalse(view(R.id.b_choise4).hasOnClickListeners());
        assertEquals(View.GONE, view(R.id.tv_response).getVisibility());
        assertEquals(View.GONE, view(R.id.ll_back).getVisibility());
        assertEquals(10, ((RatingBar) view(R.id.rb_test)).getNumStars());
        assertEquals(0f, stars(), 0f);
        assertTrue(((RelativeLayout) view(R.id.adViewContainer)).getChildAt(0) instanceof AdView);

        ProgressBar timer = view(R.id.pb_timer);
        assertEquals(59000, timer.getMax());
        int progress = timer.getProgress();
        // Progress counts down in milliseconds: one second of idling lowers it by exactly 1000.
        idle(1000);
        assertEquals(progress - 1000, timer.getProgress());
    }

    @Test
    public void allRightAnswersPlayBravoThenLeaveWithTheScore() {
        open(1);
        for (int i = 1; i <= 10; i++) {
            assertEquals(activity.getString(R.string.question_number) + " " + i + ":", title());
            choose(2);
            assertEquals(i, stars(), 0f);
            // The pause lets the next question load; after the tenth, the bravo animation starts
            // instead.
            if (i < 10) idle(100);
        }
        // The bravo animation runs, and its end leaves.
        assertNotNull(view(R.id.cv_question).getAnimation());
        // Two seconds covers the animation, so its end stores 10 and returns category 1 to
        // PostsActivity.
        idle(2000);
        assertEquals(1, assertLeft(PostsActivity.class, 1, 10).getIntExtra(Category.ID, 0));

        // A category of fewer than ten questions ends once each is answered right.
        open(2);
        // Category 2 has two questions, each needing choices 1 and 3, so the run scores 2 and, as
        // a direct game, returns to the categories.
        choose(1);
        choose(3);
        idle(100);
        choose(1);
        choose(3);
        assertNotNull(view(R.id.cv_question).getAnimation());
        idle(2000);
        assertLeft(CategoriesActivity.class, 2, 2);
    }

    @Test
    public void wrongAnswerShowsTheRightOneAndHelpThenBackOrReplayStoreTheScore() {
        open(1);
        choose(2);
        idle(100);
        // Question 2, answered with the wrong choice 1, marks it false, shows the right choice 2,
        // disables choice 3 and keeps the single star from question 1.
        choose(1);
        assertEquals(R.drawable.button_false, background(1));
        assertEquals(R.drawable.button_true, background(2));
        assertEquals(R.drawable.button_disabled, background(3));
        assertEquals(View.VISIBLE, view(R.id.tv_response).getVisibility());
        assertEquals("H2", ((TextView) view(R.id.tv_response)).getText().toString());
        assertEquals(View.VISIBLE, view(R.id.ll_back).getVisibility());
        assertEquals(1f, stars(), 0f);

        view(R.id.b_replay).performClick();
        // Replay stores the score of 1 and restarts the quiz for the same category.
        assertEquals(1, assertLeft(TestActivity.class, 1, 1).getIntExtra(Category.ID, 0));

        open(1);
        choose(3);
        view(R.id.b_back).performClick();
        // A new run with no right answer stores 0 over the earlier 1, so the stored score is the
        // last run's, not the best.
        assertLeft(PostsActivity.class, 1, 0);
    }

    @Test
    public void twoAnswerQuestionNeedsBothRightChoices() {
        open(2);
        choose(1);
        assertEquals(R.drawable.button_true, background(1));
        // Clicking the same right choice again does not count as the second answer: after the
        // pause the quiz is still on question 1 with no star.
        choose(1);
        idle(100);
        assertEquals(0f, stars(), 0f);
        assertEquals(activity.getString(R.string.question_number) + " 1:", title());
        choose(3);
        assertEquals(1f, stars(), 0f);
        idle(100);
        assertEquals(activity.getString(R.string.question_number) + " 2:", title());

        // A wrong choice after a right one ends the question and shows both right ones.
        choose(3);
        // Question 2: a right choice 3, then the wrong choice 2.
        choose(2);
        assertEquals(R.drawable.button_false, background(2));
        assertEquals(R.drawable.button_true, background(1));
        assertEquals(R.drawable.button_true, background(3));
        assertEquals(View.VISIBLE, view(R.id.ll_back).getVisibility());
        assertEquals(1f, stars(), 0f);

        // A direct game goes back to the categories.
        activity.onBackPressed();
        assertLeft(CategoriesActivity.class, 2, 1);
    }

    private void assertTimerTint(int colour) {
        Drawable progress = ((LayerDrawable) ((ProgressBar) view(R.id.pb_timer)).getProgressDrawable())
                .findDrawableByLayerId(android.R.id.progress);
        assertEquals(new PorterDuffColorFilter(ContextCompat.getColor(activity, colour), PorterDuff.Mode.SRC_IN),
                progress.getColorFilter());
    }

    @Test
    public void timerTurnsAlertAtElevenSecondsAndLeavesAtZero() {
        open(1);
        choose(2);
        idle(100);
        // After the first answer, the pause loads question 2 with a fresh 59000 ms timer. 47000 ms
        // later it stands at 12000 with the normal tint, and one more second, at 11000, turns it
        // to the alert tint.
        idle(47000);
        assertEquals(12000, ((ProgressBar) view(R.id.pb_timer)).getProgress());
        assertTimerTint(R.color.testProgressBarTint);
        idle(1000);
        assertTimerTint(R.color.testAlertProgressBarTint);
        assertFalse(activity.isFinishing());
        // The last 11000 ms bring the timer to zero, which leaves with the score of 1 from
        // question 1.
        idle(11000);
        assertLeft(PostsActivity.class, 1, 1);

        // A screen destroyed mid-question, as on rotation, leaves no timer running.
        open(2).pause().stop().destroy();
        // A minute covers a whole timer; the activity field still holds the destroyed screen, and
        // nothing was started from it.
        idle(60000);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void menuChangesTextSizeAndSoundThenLeavesWithTheTimerStopped() {
        open(1);
        // Reads the same application's preferences, so it sees what the menu stores.
        Setting_preference pref = new Setting_preference(RuntimeEnvironment.getApplication());
        TextView question = view(R.id.tv_question);
        // Sizes are in pixels, which match sp at Robolectric's default mdpi density.
        assertEquals(16f, question.getTextSize(), 0f);
        shadowOf(activity).clickMenuItem(R.id.action_format);
        assertEquals(18f, question.getTextSize(), 0f);
        assertTrue(pref.isLargeText());

        Menu menu = ((Toolbar) view(R.id.toolbar)).getMenu();
        // clickMenuItem hands the id straight to the activity, so the hidden fast-info item can
        // still be exercised further down.
        assertFalse(menu.findItem(R.id.action_fast_info).isVisible());
        assertTrue(pref.getsound());
        // Uses the toolbar's own item rather than clickMenuItem, so the icon change can be read
        // back from that item.
        activity.onOptionsItemSelected(menu.findItem(R.id.action_sound));
        assertFalse(pref.getsound());
        assertEquals(R.drawable.ic_volume_off_24dp,
                shadowOf(menu.findItem(R.id.action_sound).getIcon()).getCreatedFromResId());
        shadowOf(activity).clickMenuItem(R.id.action_home);
        // Leaving with nothing answered stores 0.
        assertLeft(CategoriesActivity.class, 1, 0);

        // A new screen reads the stored settings.
        open(1);
        assertEquals(18f, ((TextView) view(R.id.tv_question)).getTextSize(), 0f);
        assertEquals(R.drawable.ic_volume_off_24dp, shadowOf(((Toolbar) view(R.id.toolbar)).getMenu()
                .findItem(R.id.action_sound).getIcon()).getCreatedFromResId());

        shadowOf(activity).clickMenuItem(R.id.action_favorites);
        assertEquals(Post.TYPE_FAVORITE, assertLeft(PostsActivity.class, 1, 0).getIntExtra(ForAll.TYPE, 0));
        // Idling past a whole timer starts nothing more, so leaving stopped the timer.
        idle(60000);
        assertNull(shadowOf(activity).getNextStartedActivity());

        open(1);
        shadowOf(activity).clickMenuItem(R.id.action_about);
        assertLeft(AboutActivity.class, 1, 0);
        open(1);
        shadowOf(activity).clickMenuItem(R.id.action_fast_info);
        assertLeft(FastInfoActivity.class, 1, 0);
    }
}
