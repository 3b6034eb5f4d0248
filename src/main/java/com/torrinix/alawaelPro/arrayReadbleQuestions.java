/*
 * Pairs a question number with its material number, both kept as strings.
 */
package com.torrinix.alawaelPro;

public class arrayReadbleQuestions {
    String questNo;
    String materialno;
    arrayReadbleQuestions(String qNo,String mNo)
    {
        this.questNo=qNo;
        this.materialno=mNo;

    }
}
