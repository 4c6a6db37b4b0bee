/*
 * Plain data holder for one chat row: the text, a speaker name, and an int type that tells the
 * adapter which frame to show. `section` is a public, freely writable tag stored alongside them.
 */
package com.example.jared.uitest;

public class Msg {
    //引入3个TYPE，分别表示聊天框的三种方位
    public static final int TYPE_LEFT = 0;
    public static final int TYPE_RIGHT = 1;
    public static final int TYPE_MID = 2;
    //引入一个空消息
    public static final int TYPE_EMPTY = 3;

    private String content; //消息内容
    private int type;//消息类型，左中右
    private String name;//名字，也用于选择头像

    //消息的方位标记
    public String section;

    //Msg类的构造函数
    public Msg(String content, String name, int type, String section){
        this.content = content;
        this.type = type;
        this.name = name;
        // Arguments are stored as given, with no check that type is one of the four constants.
        this.section = section;
    }

    //三个get方法，供后期调用
    public String getContent(){
        return content;
    }
    public int getType(){
        return type;
    }
    public String getName() {
        return name;
    }


}
