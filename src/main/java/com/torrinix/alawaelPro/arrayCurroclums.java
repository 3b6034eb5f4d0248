/*
 * Bundles one book's record: name, link, numeric id, float length, and a class id and name. The
 * constructor takes blen last, although BookLen sits in the middle of the fields.
 */
package com.torrinix.alawaelPro;

public class arrayCurroclums {
    String BookName;
    String Link;
    int BookId;
    float BookLen;
    int ClassID;
    String ClassName;
    arrayCurroclums(String bookname,String link,int bookid,int classId,String cname,float blen)
    {
        this.BookName=bookname;

        this.Link=link;
        this.BookId=bookid;
        this.BookLen=blen;
        this.ClassID=classId;
        this.ClassName=cname;
    }
}
