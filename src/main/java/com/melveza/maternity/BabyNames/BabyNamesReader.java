/*
 * Loads boy and girl names from CSV files in the app's assets into BabyNameItem lists. It can also
 * copy a list with a letter header item inserted before each run of names sharing a first letter.
 * The activity loads a gender list first and then passes it through getListWithHeaders. The reader
 * keeps only the Context and the most recently opened CSVReader.
 */
package com.melveza.maternity.BabyNames;

import android.content.Context;

import au.com.bytecode.opencsv.CSVReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;

public class BabyNamesReader {

    Context theContext;
    CSVReader theReader;
    public BabyNamesReader(Context context){
        theContext = context;
    }

    /**
     * Reads BabyNamesGirls.csv row by row, taking columns 0, 1 and 2 as name, origin and meaning,
     * and types every row "Name". On an IOException the trace is printed and whatever rows were
     * read so far are returned.
     */
    public ArrayList<BabyNameItem> getBabyGirlNames(){


        ArrayList<BabyNameItem> mBabyGirlNames = new ArrayList<BabyNameItem>();
        try {
            InputStream myInput;

            myInput = theContext.getAssets().open("BabyNamesGirls.csv");

            Reader reader = new InputStreamReader(myInput);

             theReader = new CSVReader(reader);

            String[] nextLine;

            // throws IOException
            while ((nextLine = theReader.readNext()) != null) {

                // nextLine[] is an array of values from the line

                BabyNameItem oneBabyNameItem = new BabyNameItem();

                oneBabyNameItem.setName(nextLine[0]);
                oneBabyNameItem.setOrigin(nextLine[1]);
                oneBabyNameItem.setMeaning(nextLine[2]);
                // Must stay the literal string, because the activity tells names from headers by
                // reference comparison.
                oneBabyNameItem.setType("Name");

                mBabyGirlNames.add(oneBabyNameItem);
            }

            theReader.close();

        } catch (IOException e) {
            e.printStackTrace();
        }

        return mBabyGirlNames;



    }


    /**
     * Returns a new list. The original items are added unchanged, and a header is inserted
     * whenever the first letter changes. For example, [Adam, Alan, Ben] becomes [A, Adam, Alan, B,
     * Ben]. A letter that reappears after a different one gets a second header, so the input is
     * expected grouped by letter.
     */
    public ArrayList<BabyNameItem> getListWithHeaders(ArrayList<BabyNameItem> oldList){

        ArrayList<BabyNameItem> newList = new ArrayList<BabyNameItem>();

        String tmpLetter = "";
        String currentLetter;

        for (int j = 0 ; j < oldList.size(); j++) {
            BabyNameItem currentItem = oldList.get(j);
                currentLetter = currentItem.getName().substring(0, 1);

                if (!currentLetter.equals(tmpLetter)) {
                    BabyNameItem indexItem = new BabyNameItem();
                    indexItem.setName(currentLetter);
                    indexItem.setType("Header");

                    newList.add(indexItem);
                    tmpLetter = currentLetter;
                }

            newList.add(currentItem);
        }

        return newList;
    }

    /**
     * Same as getBabyGirlNames, but reading BabyNamesBoys.csv.
     */
    public ArrayList<BabyNameItem> getBabyBoyNames(){

        ArrayList<BabyNameItem> mBabyBoyNames = new ArrayList<BabyNameItem>();

        try {
            InputStream myInput;

            myInput = theContext.getAssets().open("BabyNamesBoys.csv");

            Reader reader = new InputStreamReader(myInput);

            theReader = new CSVReader(reader);
            String[] nextLine;

            // throws IOException
            while ((nextLine = theReader.readNext()) != null) {

                // nextLine[] is an array of values from the line

                BabyNameItem oneBabyNameItem = new BabyNameItem();

                oneBabyNameItem.setName(nextLine[0]);
                oneBabyNameItem.setOrigin(nextLine[1]);
                oneBabyNameItem.setMeaning(nextLine[2]);
                oneBabyNameItem.setType("Name");

                mBabyBoyNames.add(oneBabyNameItem);
            }

            theReader.close();

        } catch (IOException e) {
            e.printStackTrace();
        }

        return mBabyBoyNames;



    }

}
