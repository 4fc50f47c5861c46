/*
 * Exports five database tables, Other, Category, Post, Test and Quote, each to its own
 * comma-separated text file under /sdcard, with selected text columns encrypted through
 * AESCrypt.encrypt. onCreate sets this activity as the click listener of five buttons. onClick
 * matches the clicked view against each button, disables that button, reads all rows of the
 * matching table from DataBaseHelper, builds the whole file as one String (a header line, then one
 * line per row) and writes it to a fixed path. Back, the toolbar arrow and the home menu item all
 * open CategoriesActivity and finish this one.
 */
package com.galtevo.mansoo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.galtevo.mansoo.db.DataBaseHelper;
import com.galtevo.mansoo.models.Category;
import com.galtevo.mansoo.models.Other;
import com.galtevo.mansoo.models.Post;
import com.galtevo.mansoo.models.Quote;
import com.galtevo.mansoo.models.Test;
import com.scottyab.aescrypt.AESCrypt;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.security.GeneralSecurityException;
import java.util.List;

public class CryptActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Each export button is compared by reference in onClick to pick which table to export.
     */
    private Button buttonQuote;
    private Button buttonTest;
    private Button buttonPost;
    private Button buttonCategory;
    private Button buttonOther;
    /**
     * Created once in onCreate and used by every export branch to read whole tables.
     */
    private DataBaseHelper dataBaseHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.crypt_activity);
        Toolbar toolbar = findViewById(R.id.toolbar);

        buttonTest = findViewById(R.id.buttonTest);
        buttonQuote = findViewById(R.id.buttonQuote);
        buttonPost = findViewById(R.id.buttonPost);
        buttonCategory = findViewById(R.id.buttonCategory);
        buttonOther = findViewById(R.id.buttonOther);

        dataBaseHelper = new DataBaseHelper(this);

        toolbar.setTitle(getString(R.string.crypt));
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here only because setSupportActionBar was called on the
        // line before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backToHome();
            }
        });

        // All five buttons share this activity's onClick, so the branches there must test v
        // against each field.
        buttonOther.setOnClickListener(this);
        buttonCategory.setOnClickListener(this);
        buttonPost.setOnClickListener(this);
        buttonTest.setOnClickListener(this);
        buttonQuote.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        backToHome();

    }

    /**
     * Finishing after startActivity removes this screen from the back stack, so going back from
     * the categories screen does not return here.
     */
    private void backToHome() {
        startActivity(new Intent(getApplicationContext(),CategoriesActivity.class));
        finish();
    }

    @Override
    public void onClick(View v) {
        // Shown on every click, before the branch for the clicked button runs.
        Toast.makeText(this,"haaaa lcryptage bda", Toast.LENGTH_SHORT).show();

        if(v==buttonOther){
            // Removing the listener and swapping the background means each table can be exported
            // at most once per instance of this activity.
            buttonOther.setOnClickListener(null);
            buttonOther.setBackgroundResource(R.drawable.button_disabled);

            List<Other> otherList = dataBaseHelper.getAllOther();
            // The header fixes the column order, and each data line below must append its fields
            // in this same order.
            String str_file = "ot_id,ot_title,ot_content,ot_bookmark"+"\n";
            for (int x =0; x <otherList.size(); x++){

                try {
                    // Commas in title and content become spaces before encryption, so decrypting
                    // gives the text with spaces in place of commas; id and bookmark are written
                    // as plain values.
                    str_file += otherList.get(x).getId()+","+AESCrypt.encrypt("xxxx",otherList.get(x).getTitle().replace(",", " "))+","+AESCrypt.encrypt("xxxx",otherList.get(x).getContent().replace(",", " "))+","+otherList.get(x).getBookmark()+"\n";
                } catch (GeneralSecurityException e) {
                    // The whole right-hand side is evaluated before += assigns, so if either
                    // encryption throws, nothing of this row is appended and the loop moves on to
                    // the next row.
                    System.out.print("eror general security ");
                }

            }
            try {

                // createNewFile returns false when the file already exists, and the
                // FileOutputStream then truncates it, so each export replaces the previous file.
                File myFile = new File("/sdcard/almadrassa_db_other_crypt.txt");
                myFile.createNewFile();
                FileOutputStream fOut = new FileOutputStream(myFile);
                // The writer uses the platform default charset, and closing it flushes the
                // buffered text to the file.
                OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);
                myOutWriter.append(str_file);
                myOutWriter.close();
                fOut.close();
            }catch (Exception ex){
                // Any write failure, such as missing storage access, is printed and shown, and
                // the completed message is skipped.
                System.out.print("eror general security f tsjal");
                Toast.makeText(this,"generate almadrassa_db_crypt txt failed", Toast.LENGTH_SHORT).show();
                return;
            }

            // Shown only once the file was written.
            Toast.makeText(this,"generate almadrassa_db_crypt txt completed", Toast.LENGTH_SHORT).show();


        }

        // Same export flow as the Other branch, but some columns are optional and image paths are
        // written as plain text.
        if(v==buttonCategory){
            buttonCategory.setOnClickListener(null);
            buttonCategory.setBackgroundResource(R.drawable.button_disabled);

            List<Category> categoryList = dataBaseHelper.getAllCategories();
            // Fourteen columns; each row must end up with thirteen separators plus the final
            // newline.
            String str_file = "cat_id,cat_title,cat_content,cat_note,cat_image,cat_thumbnail,cat_ismain,cat_parent,cat_order,cat_directgame,cat_directringtones,cat_score,cat_bookmark,cat_test"+"\n";
            for (int x =0; x <categoryList.size(); x++){

                try {
                    // Title is always encrypted, so it must not be null; a NullPointerException is
                    // not a GeneralSecurityException and is not caught here.
                    str_file += categoryList.get(x).getId()+","+AESCrypt.encrypt("xxxx",categoryList.get(x).getTitle().replace(",", " "))+",";
                    // Null or empty content gives an empty field, only the separator; for example
                    // "" writes "," so the next column starts directly after it.
                    if(categoryList.get(x).getContent() != null ) {
                        if ((categoryList.get(x).getContent().equals(""))) {
                            str_file += ",";
                        } else {
                            str_file += AESCrypt.encrypt("xxxx", categoryList.get(x).getContent().replace(",", " ")) + ",";
                        }
                    }else{
                        str_file += ",";
                    }


                    if(categoryList.get(x).getNote() != null ){
                        if((categoryList.get(x).getNote().equals(""))){
                            str_file += ",";
                        }else{
                            str_file += AESCrypt.encrypt("xxxx",categoryList.get(x).getNote().replace(",", " "))+",";
                        }
                    }else{
                        str_file += ",";
                    }

                    // Image and thumbnail are neither encrypted nor stripped of commas; null and
                    // empty both produce an empty field.
                    if(categoryList.get(x).getImage()==null ||  (categoryList.get(x).getImage().equals(""))){
                        str_file += ",";
                    }else{
                        str_file += categoryList.get(x).getImage()+",";
                    }

                    if(categoryList.get(x).getThumbnail()==null ||  (categoryList.get(x).getThumbnail().equals(""))){
                        str_file += ",";
                    }else{
                        str_file += categoryList.get(x).getThumbnail()+",";
                    }

                    // The numeric and flag columns are written as plain values, and the last one
                    // ends the line with a newline instead of a comma.
                    str_file += categoryList.get(x).getIsmain()+","+ categoryList.get(x).getParent()+","+ categoryList.get(x).getOrder()+","+ categoryList.get(x).getDirectgame()+","+ categoryList.get(x).getDirectringtones()+","+ categoryList.get(x).getScore()+","+ categoryList.get(x).getBookmark()+","+ categoryList.get(x).getTest()+"\n";
                } catch (GeneralSecurityException e) {
                    System.out.print("eror general security ");
                }

            }
            try {

                File myFile = new File("/sdcard/almadrassa_db_category_crypt.txt");
                myFile.createNewFile();
                FileOutputStream fOut = new FileOutputStream(myFile);
                OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);
                myOutWriter.append(str_file);
                myOutWriter.close();
                fOut.close();
            }catch (Exception ex){
                System.out.print("eror general security f tsjal");
                Toast.makeText(this,"generate almadrassa_db_crypt txt failed", Toast.LENGTH_SHORT).show();
                return;
            }

            Toast.makeText(this,"generate almadrassa_db_crypt txt completed", Toast.LENGTH_SHORT).show();


        }

        // Post export: title, content and note are optional and encrypted, tags are plain with
        // commas replaced, and media paths are plain.
        if(v==buttonPost){
            buttonPost.setOnClickListener(null);
            buttonPost.setBackgroundResource(R.drawable.button_disabled);

            List<Post> postList = dataBaseHelper.getAllPosts();
            // Sixteen columns, written in this order by the appends below.
            String str_file = "po_id,po_category_id,po_child_category_id,po_title,po_content,po_note,po_tags,po_youtube,po_image,po_thumbnail,po_audio,po_ishtml,po_isread,po_isfavorite,po_autoplay,po_bookmark"+"\n";
            for (int x =0; x <postList.size(); x++){
                try {
                    // Id and both category ids are written plain, before any optional column.
                    str_file += postList.get(x).getId()+","+ postList.get(x).getCategeryId()+","+ postList.get(x).getChildCategeryId()+",";
                    // Unlike the Other and Category exports, the post title may be null or empty,
                    // which leaves its field empty.
                    if(postList.get(x).getTitle() != null ) {
                        if ((postList.get(x).getTitle().equals(""))) {
                            str_file += ",";
                        } else {

                            str_file += AESCrypt.encrypt("xxxx", postList.get(x).getTitle().replace(",", " ")) + ",";
                        }
                    }else{
                        str_file += ",";
                    }


                    if(postList.get(x).getContent() != null ) {
                        if ((postList.get(x).getContent().equals(""))) {
                            str_file += ",";
                        } else {

                            str_file += AESCrypt.encrypt("xxxx", postList.get(x).getContent().replace(",", " "))+",";
                        }
                    }else{
                        str_file += ",";
                    }

                    if(postList.get(x).getNote() != null ) {
                        if ((postList.get(x).getNote().equals(""))) {
                            str_file += ",";
                        } else {
                            str_file += AESCrypt.encrypt("xxxx", postList.get(x).getNote().replace(",", " "))+ ",";
                        }
                    }else{
                        str_file += ",";
                    }

                    // Tags are written as plain text, but commas become spaces so each tag list
                    // stays inside one column; for example "a,b" is written as "a b".
                    if(postList.get(x).getTags()==null ||  (postList.get(x).getTags().equals(""))){
                        str_file += ",";
                    }else{
                        str_file += postList.get(x).getTags().replace(",", " ")+ ",";
                    }

                    // YouTube, image, thumbnail and audio values are copied as they are; null and
                    // empty both give an empty field.
                    if(postList.get(x).getYoutube()==null ||  (postList.get(x).getYoutube().equals(""))){
                        str_file += ",";
                    }else{
                        str_file += postList.get(x).getYoutube()+",";
                    }

                    if(postList.get(x).getImage()==null ||  (postList.get(x).getImage().equals(""))){
                        str_file += ",";
                    }else{
                        str_file += postList.get(x).getImage() + ",";
                    }

                    if(postList.get(x).getThumbnail()==null ||  (postList.get(x).getThumbnail().equals(""))){
                        str_file += ",";
                    }else{
                        str_file += postList.get(x).getThumbnail()+ ",";
                    }

                    if(postList.get(x).getAudio()==null ||  (postList.get(x).getAudio().equals(""))){
                        str_file += ",";
                    }else{
                        str_file += postList.get(x).getAudio()  + ",";
                    }

                    // Plain flag columns close the line, the last one followed by a newline.
                    str_file += postList.get(x).getIshtml()+","+ postList.get(x).getIsread()+","+ postList.get(x).getIsfavorite()+","+ postList.get(x).getAutoplay()+","+ postList.get(x).getBookmark()+ "\n";
                } catch (GeneralSecurityException e) {
                    System.out.print("eror general security ");
                }

            }
            try {

                File myFile = new File("/sdcard/almadrassa_db_post_crypt.txt");
                myFile.createNewFile();
                FileOutputStream fOut = new FileOutputStream(myFile);
                OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);
                myOutWriter.append(str_file);
                myOutWriter.close();
                fOut.close();
            }catch (Exception ex){
                System.out.print("eror general security f tsjal");
                Toast.makeText(this,"generate almadrassa_db_crypt txt failed", Toast.LENGTH_SHORT).show();
                return;
            }

            Toast.makeText(this,"generate almadrassa_db_crypt txt completed", Toast.LENGTH_SHORT).show();


        }

        // Test export: the question, the help text and all four choices are encrypted, while the
        // two answers and the media paths are plain.
        if(v==buttonTest){
            buttonTest.setOnClickListener(null);
            buttonTest.setBackgroundResource(R.drawable.button_disabled);
            List<Test> testList = dataBaseHelper.getAllTest();
            // Twelve columns, with audio last.
            String str_file = "te_id,te_category_id,te_image,te_question,te_answer,te_answer2,te_help,te_choise1,te_choise2,te_choise3,te_choise4,te_audio"+"\n";
            for (int x =0; x <testList.size(); x++){
                try {
                    str_file += testList.get(x).getId()+","+testList.get(x).getCategeryId()+",";
                    if(testList.get(x).getImage()==null ||  (testList.get(x).getImage().equals(""))){
                        str_file += ",";
                    }else{
                        str_file += testList.get(x).getImage()+",";
                    }

                    // Question, help, choise1 and choise2 are required and encrypted; answer and
                    // answer2 are written plain, without comma replacement.
                    str_file += AESCrypt.encrypt("xxxx",testList.get(x).getQuestion().replace(",", " "))+","+testList.get(x).getAnswer()+","+testList.get(x).getAnswer2()+","+AESCrypt.encrypt("xxxx",testList.get(x).getHelp().replace(",", " "))+","+AESCrypt.encrypt("xxxx",testList.get(x).getChoise1().replace(",", " "))+","+AESCrypt.encrypt("xxxx",testList.get(x).getChoise2().replace(",", " "))+",";

                    // Choices three and four are optional: null or empty leaves the field empty,
                    // otherwise the text is encrypted.
                    if(testList.get(x).getChoise3() != null ) {
                        if ((testList.get(x).getChoise3().equals(""))) {
                            str_file += ",";
                        } else {
                            str_file += AESCrypt.encrypt("xxxx", testList.get(x).getChoise3().replace(",", " "))+",";
                        }
                    }else{
                        str_file += ",";
                    }

                    if(testList.get(x).getChoise4() != null ) {
                        if ((testList.get(x).getChoise4().equals(""))) {
                            str_file += ",";
                        } else {
                            str_file += AESCrypt.encrypt("xxxx", testList.get(x).getChoise4().replace(",", " "))+",";
                        }
                    }else{
                        str_file += ",";
                    }

                    // Audio is the last column, so it gets no trailing separator; null or empty
                    // adds nothing before the newline.
                    if(testList.get(x).getAudio()==null ||  (testList.get(x).getAudio().equals(""))){

                    }else{
                        str_file += testList.get(x).getAudio();
                    }
                    str_file += "\n";
                } catch (GeneralSecurityException e) {
                    System.out.print("eror general security ");
                }

            }
            try {

                File myFile = new File("/sdcard/almadrassa_db_test_crypt.txt");
                myFile.createNewFile();
                FileOutputStream fOut = new FileOutputStream(myFile);
                OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);
                myOutWriter.append(str_file);
                myOutWriter.close();
                fOut.close();
            }catch (Exception ex){
                System.out.print("eror general security f tsjal");
                Toast.makeText(this,"generate almadrassa_db_crypt txt failed", Toast.LENGTH_SHORT).show();
                return;
            }

            Toast.makeText(this,"generate almadrassa_db_crypt txt completed", Toast.LENGTH_SHORT).show();


        }

        // Quote export: author and content are both required and encrypted.
        if(v==buttonQuote){
            buttonQuote.setOnClickListener(null);
            buttonQuote.setBackgroundResource(R.drawable.button_disabled);
            List<Quote> quoteList = dataBaseHelper.getAllQuote();
            String str_file = "qu_id,qu_author,qu_content"+"\n";
            for (int x =0; x <quoteList.size(); x++){

                try {
                    // As in the Other branch, an encryption failure leaves this whole row out
                    // because the assignment never completes.
                    str_file += quoteList.get(x).getId()+","+AESCrypt.encrypt("xxxx",quoteList.get(x).getAuthor().replace(",", " "))+","+AESCrypt.encrypt("xxxx",quoteList.get(x).getContent().replace(",", " "))+"\n";
                } catch (GeneralSecurityException e) {
                    System.out.print("eror general security ");
                }

            }
            try {

                File myFile = new File("/sdcard/almadrassa_db_quote_crypt.txt");
                myFile.createNewFile();
                FileOutputStream fOut = new FileOutputStream(myFile);
                OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);
                myOutWriter.append(str_file);
                myOutWriter.close();
                fOut.close();
            }catch (Exception ex){
                System.out.print("eror general security f tsjal");
                Toast.makeText(this,"generate almadrassa_db_crypt txt failed", Toast.LENGTH_SHORT).show();
                return;
            }

            Toast.makeText(this,"generate almadrassa_db_crypt txt completed", Toast.LENGTH_SHORT).show();


        }
    }

    /**
     * Returning true makes the inflated menu show in the toolbar.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_crypt, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // After backToHome finishes the activity, the call still falls through to the superclass
        // handler.
        if(id == R.id.action_home){
            backToHome();
        }

        return super.onOptionsItemSelected(item);
    }

}
