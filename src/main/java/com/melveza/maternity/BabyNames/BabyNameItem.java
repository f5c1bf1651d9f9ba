/*
 * Holds one row of a names list: a name, its origin, its meaning and a type string. The reader
 * sets the type to "Name" for rows read from CSV and to "Header" for letter dividers, and the
 * activity checks it to style rows and skip headers.
 */
package com.melveza.maternity.BabyNames;

public class BabyNameItem {

    String mName = null;
    String mOrigin = null;
    String mMeaning = null;
    String mType = null;

    public void setName(String theName){
        mName = theName;
    }

    public String getName(){
        return mName;
    }

    public void setOrigin(String theOrigin){
        mOrigin = theOrigin;
    }

    public String getOrigin(){
        return mOrigin;    }

    public void setMeaning(String theMeaning){
        mMeaning = theMeaning;
    }

    public String getMeaning(){
        return mMeaning;    }

    public void setType(String theType){
        mType = theType;
    }

    public String getType(){
        return mType;
    }

}
