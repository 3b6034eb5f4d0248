package com.torrinix.alawaelPro;

/**
 * Pairs a question number with a material number; the first argument is the question number.
 */
public class arrayReadbleQuestions {
    String questNo;
    String materialno;
    arrayReadbleQuestions(String seoul,String rdbNo)
    {
        this.questNo=seoul;
        this.materialno=rdbNo;

    }
}
