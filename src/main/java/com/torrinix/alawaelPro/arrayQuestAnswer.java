/*
 * Holds four strings for one question-and-answer pair: material, question number, question text
 * and answer.
 */
package com.torrinix.alawaelPro;

public class arrayQuestAnswer {
    String  material;
    String questNo;
    String question;
    String answer;
    arrayQuestAnswer(String mat, String qno, String qst,String ans)
    {
        material=mat;
        questNo=qno;
        question=qst;
        answer=ans;

    }
}
