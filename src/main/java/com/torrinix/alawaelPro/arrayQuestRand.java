/*
 * Holds four strings per question, lenths, number, text and material number, set in constructor
 * order.
 */
package com.torrinix.alawaelPro;

public class arrayQuestRand {
    String lenths;
    String questNo;
    String question;
    String materialNo;
    arrayQuestRand(String len, String qNo, String qst,String mNo)
    {
        lenths=len;
        questNo=qNo;
        question=qst;
        materialNo=mNo;

    }
}
