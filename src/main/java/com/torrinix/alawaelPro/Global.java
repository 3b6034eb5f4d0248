/*
 * Holds static values shared between screens: MainActivity fills the material lists, class names
 * and defaults from the defaultval table, and AQ reads MatNo and MatName to choose its material.
 * Only databaseAccess is an instance field.
 */
package com.torrinix.alawaelPro;

import java.util.ArrayList;

public class Global {

    public static  String MatName;
    public static  String MatNo;
    public static  String FileName;


    public static int  ClassNo=0;
    public static int MathLevel=0;
    public  static  int SoundMute=0;


    public static  int AyaNo=0;
    public static  int ExcerNo=0;
    public static  int curExerNoPage=0;


    public static  int ivar1=0;
    public static  int ivar2=0;

    /**
     * Filled anew in MainActivity.onCreate.
     */
    public static ArrayList<String> materName=new ArrayList<String>();
    public static ArrayList<String> materNO =new ArrayList<String>();
    public static ArrayList<String> ClassName=new ArrayList<String>();
    DatabaseAccess databaseAccess ;


}
