/*
 * Holds a response as either a list of string maps or a single string map, chosen by the type code
 * given to the constructor.
 */
package com.biz.lu;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;

public class Result {
    public static final int LIST = 0;
    public static final int MAP = 1;
    private ArrayList<HashMap<String,String >> list;
    private HashMap<String ,String> map;
    private int dataType ;
    public Result(int dataType){
        this.dataType = dataType ;
        // Only the structure for the chosen type is created: put, get and getMap need MAP, add
        // needs LIST, and any other code leaves both null.
        switch (dataType){
            case LIST:
                list = new ArrayList<>();
                break;
            case MAP:
                map = new HashMap<>();
                break;
        }
    }

    public void put(@NonNull String key, @Nullable String value){
        map.put(key, value);
    }

    public String get(@NonNull String key){
        // A missing key yields an empty string instead of null, but a key stored with a null value
        // still returns null.
        return map.containsKey(key)?map.get(key):"";
    }

    public HashMap<String ,String> getMap(){
        return map;
    }

    public void add(HashMap<String,String> item){
        list.add(item);
    }

    public ArrayList<HashMap<String,String>> getList(){
        return list;
    }

    public void setList(ArrayList<HashMap<String, String>> list) {
        this.list = list;
    }
}
