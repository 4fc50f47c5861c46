/*
 * Holds one quiz question row, filled by column index, with four choice texts and the tags of the
 * right choices in answer and answer2. No setters exist, so a question stays as it was read.
 */
package com.galtevo.mansoo.models;

import android.database.Cursor;

/**
 * A row of table test: one quiz question. Answer and answer2 hold the tag ("1".."4") of the right
 * choice; answer2 is empty for a question with a single right choice.
 */
public class Test {

    private int id, categeryId;
    private String image, question, answer, answer2, help, choise1, choise2, choise3, choise4, audio;

    /**
     * Index 1 is te_category_id, the column getTestsByCategory filters on; the choices sit at 7 to
     * 10, so choise1 is index 7.
     */
    public Test(Cursor c) {
        id = c.getInt(0);
        categeryId = c.getInt(1);
        image = c.getString(2);
        question = c.getString(3);
        answer = c.getString(4);
        answer2 = c.getString(5);
        help = c.getString(6);
        choise1 = c.getString(7);
        choise2 = c.getString(8);
        choise3 = c.getString(9);
        choise4 = c.getString(10);
        audio = c.getString(11);
    }

    public int getId() { return id; }
    public int getCategeryId() { return categeryId; }
    public String getImage() { return image; }
    public String getQuestion() { return question; }
    public String getAnswer() { return answer; }
    public String getAnswer2() { return answer2; }
    public String getHelp() { return help; }
    public String getChoise1() { return choise1; }
    public String getChoise2() { return choise2; }
    public String getChoise3() { return choise3; }
    public String getChoise4() { return choise4; }
    public String getAudio() { return audio; }
}
