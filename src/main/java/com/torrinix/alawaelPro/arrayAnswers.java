package com.torrinix.alawaelPro;

/**
 * Holds one answer's text, type and sequence, all as strings.
 */
public class arrayAnswers {
    String answer;
    String answerType;
    String sequence;
    arrayAnswers(String aanswer,String ansType,String seq )
    {
        this.answer=aanswer;
        this.answerType=ansType;
        this.sequence=seq;
    }
}
