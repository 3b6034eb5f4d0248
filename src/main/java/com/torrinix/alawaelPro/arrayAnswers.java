/*
 * Holds one answer as three strings, its text, answerType and sequence, each set once by the
 * constructor.
 */
package com.torrinix.alawaelPro;

public class arrayAnswers {
    String answer;
    String answerType;
    String sequence;
    arrayAnswers(String ans,String ansType,String seq )
    {
        this.answer=ans;
        this.answerType=ansType;
        this.sequence=seq;
    }
}
