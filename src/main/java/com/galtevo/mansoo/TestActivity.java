/*
 * Runs a timed multiple-choice quiz for one category, loaded from the database, one question at a
 * time, and records how many the player got right. onCreate loads the category and its tests,
 * starts a 59-second MyCounter and shows the first question through getQuestion. onClick grades
 * each choice: a correct answer raises currentQuestion, which is both the score and the index of
 * the next test, and nextQuestion loads that test and starts a new timer. A wrong answer, a
 * timeout or leaving the screen ends the run through backToCategory or goToTest, which save
 * currentQuestion as the category score and release the timer and audio.
 */
package com.galtevo.mansoo;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galtevo.mansoo.db.DataBaseHelper;
import com.galtevo.mansoo.models.Category;
import com.galtevo.mansoo.models.Post;
import com.galtevo.mansoo.models.Test;
import com.galtevo.mansoo.utils.ForAll;
import com.galtevo.mansoo.utils.Setting_preference;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Acts as the click listener for the four choice buttons and for the replay and back buttons, and
 * tells them apart by comparing the clicked view with each field.
 */
public class TestActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * The test on screen; getQuestion sets it, and onClick and the answer-marking methods read its
     * answers.
     */
    private Test test;
    private Category category;
    private Button bReplay, bBack, bChoise1, bChoise2, bChoise3, bChoise4;
    private TextView tvQuestion, tvResponse, tvTitleQuestion, tvTitleResponse;
    private CardView cvQuestion;
    private RatingBar rbTest;
    private LinearLayout llBack;
    /**
     * Tests of the current category in database order; currentQuestion indexes into this list.
     */
    private List <Test> testList;
    private DataBaseHelper dataBaseHelper;
    private Setting_preference pref;
    private boolean prefLargeText, prefSound;
    private ProgressBar pbTimer;
    /**
     * Replaced by a new counter for each question in nextQuestion, so cancel calls only stop the
     * one for the current question.
     */
    private MyCounter timer = null;
    /**
     * currentQuestion counts correct answers and also picks the next test, because only a correct
     * answer moves on. savedtimer is the per-question time limit in seconds.
     */
    private int totalQuestions, currentQuestion, savedtimer;
    private AdView adView;
    private ImageView ivQuestion, ivPlay;
    private MediaPlayer mediaPlayer;
    private Toolbar toolbar;
    private Bitmap bmpCategory;
    private int color, darkColor, colorPrimary;
    private Animation animationBravo;
    /**
     * Set after the first correct pick on a two-answer question, so the next correct pick scores
     * the question.
     */
    private boolean firstAnswerClicked = false;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_activity);

        Typeface tfTitle = Typeface.createFromAsset(getAssets(), "fonts/ZahraBold.otf");
        Typeface tfText = Typeface.createFromAsset(getAssets(), "fonts/ZahraBold.otf");
        cvQuestion = findViewById(R.id.cv_question);
        animationBravo = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bravo);
        colorPrimary = ContextCompat.getColor(this, R.color.colorPrimary);
        toolbar = findViewById(R.id.toolbar);
        bReplay = findViewById(R.id.b_replay);
        bBack = findViewById(R.id.b_back);
        llBack = findViewById(R.id.ll_back);
        bChoise1 = findViewById(R.id.b_choise1);
        bChoise2 = findViewById(R.id.b_choise2);
        bChoise3 = findViewById(R.id.b_choise3);
        bChoise4 = findViewById(R.id.b_choise4);
        pbTimer = findViewById(R.id.pb_timer);
        tvQuestion = findViewById(R.id.tv_question);
        tvResponse = findViewById(R.id.tv_response);
        tvTitleQuestion = findViewById(R.id.tv_title_question);
        tvTitleResponse = findViewById(R.id.tv_title_response);
        rbTest = findViewById( R.id.rb_test );
        ivPlay = findViewById(R.id.iv_play);
        // Ten stars, one per correct answer, matching the 10-question limit in hasNextQuestion.
        rbTest.setNumStars(10);
        rbTest.setMax(10);

        ivQuestion = findViewById(R.id.iv_question);
        tvTitleQuestion.setTypeface(tfTitle);
        tvTitleResponse.setTypeface(tfTitle);
        tvQuestion.setTypeface(tfText);
        tvResponse.setTypeface(tfText);
        bChoise1.setTypeface(tfText);
        bChoise2.setTypeface(tfText);
        bChoise3.setTypeface(tfText);
        bChoise4.setTypeface(tfText);
        bReplay.setTypeface(tfTitle);
        bBack.setTypeface(tfTitle);

        pref = new Setting_preference(this);
        prefLargeText = pref.isLargeText();
        prefSound = pref.getsound();

        dataBaseHelper = new DataBaseHelper(this);
        // A missing extra falls back to id 0, and the category found is used for its tests, title,
        // image and score.
        category = dataBaseHelper.getCategoryById(getIntent().getIntExtra(Category.ID, 0));
        testList = dataBaseHelper.getTestsByCategory(category.getId());

        // If the category has no tests, no question is ever shown, but the timer still runs and
        // its onFinish returns to the category.
        totalQuestions = testList.size();
        currentQuestion = 0;
        // 59 seconds gives the progress bar a maximum of 59000, in the milliseconds that onTick
        // writes to it.
        savedtimer = 59;
        pbTimer.setMax(savedtimer * 1000);
        timer = new MyCounter(savedtimer * 1000, 1000);
        timer.start();

        if (prefLargeText){
            tvQuestion.setTextSize(18);
            tvResponse.setTextSize(18);
        } else {
            tvQuestion.setTextSize(16);
            tvResponse.setTextSize(16);
        }

        // Only a category with an image sets bmpCategory and the toolbar colors. Otherwise color
        // keeps its default of 0, which is fully transparent when the bravo animation uses it as a
        // card background.
        if (category.getImage() != null && !category.getImage().equals("")) {
            AssetManager assetManager = getAssets();
            InputStream instr = null;
            try {
                instr = assetManager.open("category_images/" + category.getImage());
            } catch (IOException e) {
                e.printStackTrace();
            }
            bmpCategory = BitmapFactory.decodeStream(instr);
            try {
                if (instr != null) instr.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            //toolbar background color
            color = colorPrimary;
            // The darker shade serves the status bar, the toolbar title and the rating stars, and
            // the status bar color is set only on Lollipop and later.
            darkColor = ForAll.darkColor(color);
            toolbar.setBackgroundColor(color);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) getWindow().setStatusBarColor(darkColor);
            toolbar.setTitleTextColor(darkColor);
            rbTest.getProgressDrawable().setColorFilter(darkColor, PorterDuff.Mode.SRC_IN);
        } else {
            rbTest.getProgressDrawable().setColorFilter(ContextCompat.getColor(this, R.color.testProgressBarTint), PorterDuff.Mode.SRC_IN);
        }
        pbTimer.getProgressDrawable().setColorFilter(ContextCompat.getColor(this, R.color.testProgressBarTint), PorterDuff.Mode.SRC_IN);

        // getQuestion sets the choice listeners, so until it runs no choice button responds.
        if (totalQuestions > 0) getQuestion(currentQuestion);

        bReplay.setOnClickListener(this);
        bBack.setOnClickListener(this);

        //show toolbar title & up action button
        toolbar.setTitle("" + category.getTitle());
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The toolbar's up arrow leaves through backToCategory, so the score is saved just as with
        // the back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backToCategory(category);
            }
        });


        RelativeLayout adContainar = findViewById(R.id.adViewContainer);
        adView = new AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_320_50);
        adContainar.addView(adView);
        adView.loadAd();
    }

    /**
     * Ends the question: stops its countdown, greys all four choices and removes their listeners
     * so nothing more can be picked until getQuestion restores them.
     */
    private void disableClick(){
        timer.cancel();
        bChoise1.setBackgroundResource(R.drawable.button_disabled);
        bChoise2.setBackgroundResource(R.drawable.button_disabled);
        bChoise3.setBackgroundResource(R.drawable.button_disabled);
        bChoise4.setBackgroundResource(R.drawable.button_disabled);
        bChoise1.setOnClickListener(null);
        bChoise2.setOnClickListener(null);
        bChoise3.setOnClickListener(null);
        bChoise4.setOnClickListener(null);
    }

    /**
     * Marks the button whose number matches the first answer. Answer values are compared as text,
     * so "1" to "4" pick a button and any other value marks none.
     */
    private void answerTrue(){
        switch(test.getAnswer()){
            case "1":
                bChoise1.setBackgroundResource(R.drawable.button_true);
                break;
            case "2":
                bChoise2.setBackgroundResource(R.drawable.button_true);
                break;
            case "3":
                bChoise3.setBackgroundResource(R.drawable.button_true);
                break;
            case "4":
                bChoise4.setBackgroundResource(R.drawable.button_true);
                break;
            default:break;
        }
    }

    /**
     * Marks the button for the second answer, using the same mapping of "1" to "4" as answerTrue.
     */
    private void answer2True(){
        switch(test.getAnswer2()){
            case "1":
                bChoise1.setBackgroundResource(R.drawable.button_true);
                break;
            case "2":
                bChoise2.setBackgroundResource(R.drawable.button_true);
                break;
            case "3":
                bChoise3.setBackgroundResource(R.drawable.button_true);
                break;
            case "4":
                bChoise4.setBackgroundResource(R.drawable.button_true);
                break;
            default:break;
        }
    }

    @Override
    public void onClick(View view) {
        // Replay and back cancel the timer first so its onFinish cannot also leave the screen
        // while the new screen opens.
        if (view == bReplay){
            timer.cancel();
            goToTest(category);
        } else if (view == bBack){
            timer.cancel();
            backToCategory(category);
        }
        else {
            // Any other click comes from a choice button, and its tag is compared as text with the
            // test's answer values.
            Button choise = (Button) view;
            String choiseTag = choise.getTag().toString();
            // With no second answer the question is graded on this one click, so every choice is
            // disabled before the result is shown.
            if (test.getAnswer2() == null || test.getAnswer2().equals("")){ //Single Correct Answer
                disableClick();
                // A correct pick raises the score and the star rating together. With score 3, a
                // correct pick makes it 4 and shows the fifth test, at index 4.
                if (test.getAnswer().equals(choiseTag)){
                    currentQuestion ++;
                    rbTest.setRating(currentQuestion);
                    playsound(1);
                    // nextQuestion waits 100 ms before loading, so the green mark stays visible
                    // for a moment.
                    if (hasNextQuestion()){
                        nextQuestion(100);
                    }
                    else {
                        // No next question means 10 correct answers or the category's tests are
                        // used up. The applause and card animation play, and the screen returns to
                        // the category when the animation ends.
                        playsound(5);
                        cvQuestion.setBackgroundColor(color);
                        cvQuestion.startAnimation(animationBravo);
                        // The listener is set on the animation just started on the card, so
                        // onAnimationEnd runs after the bravo effect finishes.
                        cvQuestion.getAnimation().setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {}
                            @Override
                            public void onAnimationRepeat(Animation animation) {}
                            @Override
                            public void onAnimationEnd(Animation animation) {
                                cvQuestion.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.testBackground));
                                backToCategory(category);
                            }
                        });
                    }
                } else {
                    // A wrong pick turns that button red and reveals the help text and the replay
                    // and back buttons, which are then the only way forward because the timer is
                    // cancelled.
                    choise.setBackgroundResource(R.drawable.button_false);
                    playsound(2);
                    tvResponse.setVisibility(View.VISIBLE);
                    tvTitleResponse.setVisibility(View.VISIBLE);
                    llBack.setVisibility(View.VISIBLE);
                }
                // Marks the correct button in green after either outcome, so a wrong pick shows
                // both the red and the green choice.
                answerTrue();
            } else { // Two Correct Answers
                // Two-answer questions need both correct choices. The first correct click only
                // marks that button, removes its listener so the same button cannot count twice,
                // and sets firstAnswerClicked. A second correct click, on the other button, scores
                // the question.
                if (test.getAnswer().equals(choiseTag) || test.getAnswer2().equals(choiseTag)){
                    // This branch is the second correct pick, and it grades the question like a
                    // single-answer one, disabling all choices and resetting the flag.
                    if (firstAnswerClicked) {
                        disableClick();
                        firstAnswerClicked = false;
                        currentQuestion ++;
                        rbTest.setRating(currentQuestion);
                        playsound(1);
                        if (hasNextQuestion()){
                            nextQuestion(100);
                        }
                        else {
                            // On the last question both correct buttons are shown in green before
                            // the applause, since no next question will redraw the choices.
                            answerTrue();
                            answer2True();
                            playsound(5);
                            cvQuestion.setBackgroundColor(color);
                            cvQuestion.startAnimation(animationBravo);
                            cvQuestion.getAnimation().setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {}
                                @Override
                                public void onAnimationRepeat(Animation animation) {}
                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    cvQuestion.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.testBackground));
                                    backToCategory(category);
                                }
                            });
                        }
                    }
                    else {
                        // The first correct pick keeps the question open and the timer running,
                        // and only this button loses its listener.
                        playsound(1);
                        choise.setOnClickListener(null);
                        firstAnswerClicked = true;
                    }
                    // Runs for both the first and the second correct pick, marking the clicked
                    // button green.
                    choise.setBackgroundResource(R.drawable.button_true);
                } else {
                    // A wrong pick on a two-answer question ends it at once, even after one
                    // correct pick, and both correct buttons are then shown.
                    disableClick();
                    choise.setBackgroundResource(R.drawable.button_false);
                    playsound(2);
                    tvResponse.setVisibility(View.VISIBLE);
                    tvTitleResponse.setVisibility(View.VISIBLE);
                    llBack.setVisibility(View.VISIBLE);
                    answerTrue();
                    answer2True();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // A screen destroyed mid-question, as on rotation, keeps no timer or question audio.
        stopPlayer();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The system back key also saves the score and releases the timer and audio through
        // backToCategory.
        backToCategory(category);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_test, menu);

        // The sound icon reflects the preference read in onCreate, and onOptionsItemSelected swaps
        // it when sound is toggled.
        MenuItem item = menu.findItem(R.id.action_sound);
        if (!prefSound){
            item.setIcon(R.drawable.ic_volume_off_24dp);
        } else {
            item.setIcon(R.drawable.ic_volume_up_24dp);
        }

        // Fast info and help are hidden on this screen, so their cases below are not reached from
        // this menu.
        menu.findItem(R.id.action_fast_info).setVisible(false);
        menu.findItem(R.id.action_help).setVisible(false);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        // Each case that opens another screen first calls stopPlayer so the countdown and question
        // audio end here. These exits do not save a score, unlike backToCategory.
        switch (id) {
            case R.id.action_favorites:
                stopPlayer();
                ForAll.goToSearch(this, Post.TYPE_FAVORITE);
                break;
            case R.id.action_about:
                stopPlayer();
                ForAll.goToAbout(this);
                break;
            case R.id.action_home:
                stopPlayer();
                ForAll.goToCategories(this, null);
                break;
            case R.id.action_fast_info:
                stopPlayer();
                ForAll.goToOther(this);
                break;
            case R.id.action_help:
                stopPlayer();
                ForAll.goToHelp(this);
                break;
            case R.id.action_format:
                // Toggles question and help text between 16 and 18 and saves the choice, which
                // onCreate reads on the next test.
                if (prefLargeText) {
                    pref.updateLargeText(false);
                    prefLargeText = false;
                    tvQuestion.setTextSize(16);
                    tvResponse.setTextSize(16);
                } else {
                    pref.updateLargeText(true);
                    prefLargeText = true;
                    tvQuestion.setTextSize(18);
                    tvResponse.setTextSize(18);
                }
                break;
            // The toggle is saved and read by playsound and onTick on their next call. Audio
            // already playing is not stopped.
            case R.id.action_sound:
                if (!prefSound) {
                    prefSound = true;
                    item.setIcon(R.drawable.ic_volume_up_24dp);
                } else {
                    prefSound = false;
                    item.setIcon(R.drawable.ic_volume_off_24dp);
                }
                pref.updatesound(prefSound);
                break;

        }

        // The superclass result is returned even for handled items.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the test at the given index, which shadows the field of the same name. The caller must
     * pass an index below totalQuestions, as hasNextQuestion ensures.
     */
    private void getQuestion(int currentQuestion){
         test = testList.get(currentQuestion);
        // A choice with no text is greyed, shown as "-" and given no listener. The same four-step
        // pattern repeats for each button, and it also clears the disabled state left by
        // disableClick.
        if ( test.getChoise1()!=null && !test.getChoise1().equals("")){
            bChoise1.setOnClickListener(this);
            bChoise1.setText(test.getChoise1());
            bChoise1.setBackgroundResource(R.drawable.button_standard);
        } else {
            bChoise1.setOnClickListener(null);
            bChoise1.setText("-");
            bChoise1.setBackgroundResource(R.drawable.button_disabled);
        }
        if ( test.getChoise2()!=null && !test.getChoise2().equals("")){
            bChoise2.setOnClickListener(this);
            bChoise2.setText(test.getChoise2());
            bChoise2.setBackgroundResource(R.drawable.button_standard);
        } else {
            bChoise2.setOnClickListener(null);
            bChoise2.setText("-");
            bChoise2.setBackgroundResource(R.drawable.button_disabled);
        }
        if ( test.getChoise3()!=null && !test.getChoise3().equals("")){
            bChoise3.setOnClickListener(this);
            bChoise3.setText(test.getChoise3());
            bChoise3.setBackgroundResource(R.drawable.button_standard);
        } else {
            bChoise3.setOnClickListener(null);
            bChoise3.setText("-");
            bChoise3.setBackgroundResource(R.drawable.button_disabled);
        }
        if ( test.getChoise4()!=null && !test.getChoise4().equals("")){
            bChoise4.setOnClickListener(this);
            bChoise4.setText(test.getChoise4());
            bChoise4.setBackgroundResource(R.drawable.button_standard);
        } else {
            bChoise4.setOnClickListener(null);
            bChoise4.setText("-");
            bChoise4.setBackgroundResource(R.drawable.button_disabled);
        }
        tvQuestion.setText(test.getQuestion());
        tvResponse.setText(test.getHelp());
        // Adds one so the first question is shown as number 1, while the list index stays 0-based.
        tvTitleQuestion.setText(getString(R.string.question_number) + " " + (currentQuestion+1) + ":"); //+1 to read 1 instead of 0.

        // The question's own image is read from test_images in assets. Without one, the category
        // bitmap from onCreate is shown, which is null when the category has none.
        if (test.getImage() != null && !test.getImage().equals("")) { // Test question has an image
            AssetManager assetManager = getAssets();
            InputStream instr = null;
            try {
                instr = assetManager.open("test_images/" + test.getImage());
            } catch (IOException e) {
                e.printStackTrace();
            }
            Bitmap bmp = BitmapFactory.decodeStream(instr);
            try {
                if (instr != null) instr.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            ivQuestion.setImageBitmap(bmp);
        } else { // Test question does not have an image
            ivQuestion.setImageBitmap(bmpCategory);
        }

        // MediaPlayer
        if (mediaPlayer != null) {
            // Releases the previous question's audio before loading new audio, so only one
            // question player exists at a time.
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Question audio is read from test_audio in assets, prepared synchronously and started at
        // once. The play icon is visible only for such questions.
        if (test.getAudio() != null && !test.getAudio().equals("")) { // Test question has an audio
            ivPlay.setVisibility(View.VISIBLE);
            mediaPlayer = new MediaPlayer();
            try {
                AssetFileDescriptor assetFileDescriptor = getAssets().openFd("test_audio/" + test.getAudio());
                mediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
                assetFileDescriptor.close();
                mediaPlayer.prepare();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            catch (Exception e) {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
            mediaPlayer.start();
        } else { // Test question does not have an audio
            ivPlay.setVisibility(View.GONE);
            if (prefSound && currentQuestion + 1 <= 0){
                mediaPlayer = new MediaPlayer();
                try {
                    AssetFileDescriptor assetFileDescriptor = getAssets().openFd("sound/" + (currentQuestion + 1) + ".mp3");
                    mediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
                    assetFileDescriptor.close();
                    mediaPlayer.prepare();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                mediaPlayer.start();
            }
        }
    }

    /**
     * Loads the question for the updated currentQuestion after the delay, with a fresh 59-second
     * timer. It checks hasNextQuestion again when it runs and returns to the category if no
     * question remains.
     */
    private void nextQuestion(int delayTime){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (hasNextQuestion()) {
                    getQuestion(currentQuestion);
                    timer = new MyCounter(savedtimer * 1000, 1000);
                    timer.start();
                }
                else backToCategory(category);
            }
        }, delayTime);
    }

    /**
     * The test ends after 10 correct answers, matching the 10-star rating bar set in onCreate, or
     * once a smaller category's questions are all answered.
     */
    private boolean hasNextQuestion() {
        return currentQuestion < 10 && currentQuestion < totalQuestions;
    }

    /**
     * Cancels the countdown and releases the question audio player. The short effect players from
     * playsound and onTick release themselves on completion.
     */
    private void stopPlayer() {
        timer.cancel();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Saves the current score and opens the test again for the same category.
     */
    private void goToTest(Category category){
        category.setScore(currentQuestion);
        dataBaseHelper.addScore(category);
        stopPlayer();
        ForAll.goToTest(this, category);
    }

    /**
     * Saves currentQuestion as the category score, then stops timer and audio before leaving.
     */
    private void backToCategory(Category category){
        category.setScore(currentQuestion);
        dataBaseHelper.addScore(category);
        stopPlayer();

        // Categories with directgame equal to 1 return to the category list. Others open that
        // category's posts.
        if(category.getDirectgame() == 1) {
            ForAll.goToCategories(this, null);
        } else {
            ForAll.goToPostsByCategory(this, category, -1);
        }
    }

    /**
     * Plays a short effect from assets/sound when sound is on: 1 correct, 2 incorrect, 3 bonus, 4
     * alarm, 5 applause. Other values choose no file name.
     */
    public void playsound(int soundType){
        if (prefSound) {
            MediaPlayer player = new MediaPlayer();
            String soundFile = "";
            if (soundType == 1) {
                soundFile = "correct.mp3";
            } else if (soundType == 2) {
                soundFile = "incorrect.mp3";
            } else if (soundType == 3) {
                soundFile = "bonus.mp3";
            } else if (soundType == 4) {
                soundFile = "alarm.mp3";
            } else if (soundType == 5) {
                soundFile = "applause.mp3";
            }

            try {
                AssetFileDescriptor assetFileDescriptor = getAssets().openFd("sound/" + soundFile);
                player.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
                assetFileDescriptor.close();
                player.prepare();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (Exception e) {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
            player.start();
            // Each call creates its own player, and this listener releases it when playback ends.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
        }
    }


    /**
     * Counts down one question's time. Each one-second tick updates the progress bar and may play
     * a tick sound, and the finish counts as a wrong answer that ends the test.
     */
    public class MyCounter extends CountDownTimer {
        public MyCounter(long millisInFuture, long countDownInterval) {
            super(millisInFuture,countDownInterval);
        }

        @Override
        public void onFinish() {
            // A timeout plays the incorrect sound and leaves with the score reached so far.
            playsound(2);
            backToCategory(category);
        }

        @Override
        public void onTick(long millisUntilFinished) {

            // The remaining milliseconds become whole seconds; the modulo steps leave any value
            // under 60 unchanged. For example, 11500 ms gives 11 seconds and a progress of 11000.
            int seconds = ((int) millisUntilFinished / 1000) % 3600 % 60;
            pbTimer.setProgress(seconds * 1000);
            // The alert tint shows at 20 percent of the limit or less: 59 times 0.2 is 11.8, so 11
            // seconds and below turn the bar to the alert color.
            if (seconds <= savedtimer*0.2){
                pbTimer.getProgressDrawable().setColorFilter(ContextCompat.getColor(TestActivity.this, R.color.testAlertProgressBarTint), PorterDuff.Mode.SRC_IN);
            } else {
                pbTimer.getProgressDrawable().setColorFilter(ContextCompat.getColor(TestActivity.this, R.color.testProgressBarTint), PorterDuff.Mode.SRC_IN);
            }

            // When sound is on, each tick plays tick.mp3 in a new player that releases itself on
            // completion.
            if (prefSound){
                MediaPlayer player = new MediaPlayer();
                try {
                    AssetFileDescriptor assetFileDescriptor;
                    if (seconds <= savedtimer*0.2){
                        assetFileDescriptor = getApplicationContext().getAssets().openFd("sound/tick.mp3");
                    } else {
                        assetFileDescriptor = getApplicationContext().getAssets().openFd("sound/tick.mp3");
                    }
                    player.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
                    assetFileDescriptor.close();
                    player.prepare();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    Toast.makeText(TestActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                player.start();
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                    }
                });
            }
        }
    }

}
